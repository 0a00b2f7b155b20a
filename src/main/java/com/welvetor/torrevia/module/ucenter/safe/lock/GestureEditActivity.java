/*
 * Asks for the same gesture twice through a GestureContentView and saves it to SharedPreferences
 * when both drawings match. onInput holds the whole flow: a short code is rejected without
 * touching mFirstPassword, the first accepted code is stored, and the second either saves and
 * finishes or clears mFirstPassword so the user starts over. Each path ends with
 * clearDrawlineState, because the drawing view locks itself after every stroke.
 */
package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.system.Application;

/**
 * 设置（或修改）手势密码：同一手势绘制两次，一致后保存并开启手势锁。
 */
public class GestureEditActivity extends BaseActivity {

    /* 手势密码最少连接的点数 */
    private static final int MIN_POINTS = 4;

    private TextView mTextTip;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;

    /* 第一次绘制的手势 */
    private String mFirstPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        setTitle(getIntent().getBooleanExtra("isModify", false)
                ? getString(R.string.gesture_title_modify) : getString(R.string.gesture_title_set));
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextTip.setText(R.string.gesture_tip_draw);

        // 设置模式：不校验，输入的手势交给回调
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                onInput(inputCode);
            }

            @Override
            public void checkedSuccess() {
            }

            @Override
            public void checkedFail() {
            }
        });
        mGestureContentView.setParentView(mGestureContainer);
    }

    private void onInput(String inputCode) {
        // The length counts characters of the code, one per node while node numbers are single
        // digits: three nodes give "123", length 3, which is below MIN_POINTS. A short second
        // drawing keeps mFirstPassword, so the next attempt is still compared with it.
        if (inputCode == null || inputCode.length() < MIN_POINTS) {
            showError(getString(R.string.gesture_tip_too_short));
            // The 1300 ms delay keeps the rejected path and the error visible before the view
            // resets.
            mGestureContentView.clearDrawlineState(1300L);
            return;
        }
        if (mFirstPassword == null) {
            mFirstPassword = inputCode;
            mTextTip.setText(R.string.gesture_tip_draw_again);
            // A delay of 0 clears the first drawing right away, so the confirmation starts on an
            // empty grid.
            mGestureContentView.clearDrawlineState(0L);
            return;
        }
        if (mFirstPassword.equals(inputCode)) {
            // The code is stored with set_gesture_lock_status set to 1 and the failure counter
            // restarted at 0; commit writes synchronously before finish.
            SharedPreferences.Editor editor = getSharedPreferences("torrevia", Context.MODE_PRIVATE).edit();
            editor.putString("gesture_lock_pwd", inputCode);
            editor.putInt("set_gesture_lock_status", 1);
            editor.putInt("gesture_failure_times", 0);
            editor.commit();
            // 刚设置完成，视为已解锁
            Application.getInstance().setScreenUnlocked(true);
            // The last running time is set to now, together with the unlocked flag.
            Application.getInstance().setLastRunningTime(System.currentTimeMillis());
            mGestureContentView.clearDrawlineState(0L);
            showToast(getString(R.string.gesture_set_success));
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // 两次不一致，重新开始
            mFirstPassword = null;
            showError(getString(R.string.gesture_tip_not_same));
            mGestureContentView.clearDrawlineState(1300L);
        }
    }

    private void showError(String msg) {
        // The message is wrapped in a font tag and rendered through Html.fromHtml, then the tip
        // plays the shake animation.
        mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>" + msg + "</font>"));
        mTextTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the content view when onCreate got far enough to create it.
        if (mGestureContentView != null) {
            mGestureContentView.recycle();
        }
    }
}
