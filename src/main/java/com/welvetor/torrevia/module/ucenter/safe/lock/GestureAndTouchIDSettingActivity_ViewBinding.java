/*
 * Binds the gesture-lock and fingerprint settings views into fields of
 * GestureAndTouchIDSettingActivity, and sends clicks on the include_modify_gesture view to its
 * onClick(View). Every lookup uses a required-view helper, so a layout missing any id fails during
 * construction. unbind() nulls the fields, detaches the one listener and may run only once.
 */
package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.R;

public class GestureAndTouchIDSettingActivity_ViewBinding implements Unbinder {
    private GestureAndTouchIDSettingActivity target;
    private View viewModifyGesture;

    @UiThread
    public GestureAndTouchIDSettingActivity_ViewBinding(GestureAndTouchIDSettingActivity target) {
        // Searches the whole window from the decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureAndTouchIDSettingActivity_ViewBinding(final GestureAndTouchIDSettingActivity target, View source) {
        this.target = target;
        // The switches are cast to the project's own Switch class, not the platform one.
        target.mSwitchGesture = (Switch) Utils.findRequiredViewAsType(source, R.id.switch_gesture_pwd, "field 'mSwitchGesture'", Switch.class);
        // The container views are bound as plain View with no cast, so any view type in the layout
        // is accepted.
        target.mViewModeifyGesture = Utils.findRequiredView(source, R.id.ll_modify_gesture, "field 'mViewModeifyGesture'");
        target.mSwitchGesturePath = (Switch) Utils.findRequiredViewAsType(source, R.id.switch_gesture_path, "field 'mSwitchGesturePath'", Switch.class);
        target.mViewGesturePathSetting = Utils.findRequiredView(source, R.id.ll_gesture_path, "field 'mViewGesturePathSetting'");
        target.mViewFingerprint = Utils.findRequiredView(source, R.id.rl_fingerprint, "field 'mViewFingerprint'");
        target.mSwitchFingerprint = (Switch) Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", Switch.class);
        target.mTvFingerprintTips = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_tips, "field 'mTvFingerprintTips'", TextView.class);
        // Only this view gets a listener; it is not stored in any activity field.
        View view = Utils.findRequiredView(source, R.id.include_modify_gesture, "method 'onClick'");
        this.viewModifyGesture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureAndTouchIDSettingActivity target = this.target;
        // A repeated unbind() throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSwitchGesture = null;
            target.mViewModeifyGesture = null;
            target.mSwitchGesturePath = null;
            target.mViewGesturePathSetting = null;
            target.mViewFingerprint = null;
            target.mSwitchFingerprint = null;
            target.mTvFingerprintTips = null;
            // Removing the listener drops the anonymous class's reference to the activity.
            viewModifyGesture.setOnClickListener(null);
            viewModifyGesture = null;
        }
    }
}
