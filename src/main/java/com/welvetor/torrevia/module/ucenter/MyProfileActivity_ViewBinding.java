/*
 * Connects a MyProfileActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, stores the ones the activity keeps as fields, and gives fifteen of them a
 * debouncing click listener that forwards to the activity's single click(View) method. Views that
 * carry a listener are also held in this object's own fields so that unbind() can detach the
 * listeners later. unbind() clears the activity's view fields and every stored listener, and it
 * may run only once per binding.
 */
package com.welvetor.torrevia.module.ucenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

/**
 * Each of the fifteen View fields below keeps a clickable view only so that unbind() can remove
 * its listener. The activity's own view fields are assigned directly on the target.
 */
public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * This is set in the constructor and cleared by unbind(). A null value marks the binding as
   * already released.
   */
  private MyProfileActivity target;

  private View trusteeshipPwdView;
  private View pwdHelpView;
  private View changePhoneView;
  private View developSettingView;
  private View trusteeshipHelpView;
  private View modifyPwdView;
  private View gestureSettingView;
  private View realNameView;
  private View payPwdView;
  private View aboutView;
  private View cleanCacheView;
  private View exitView;
  private View checkVersionView;
  private View bankCardContainerView;
  private View oilCardContainerView;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. Otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails straight away when the id is absent or has the wrong type. The
    // quoted text names the member in that failure message.
    target.mTvTrusteeship = Utils.findRequiredViewAsType(source, R.id.tv_trusteeship_value, "field 'mTvTrusteeship'", TextView.class);
    target.mTvPayPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd_value, "field 'mTvPayPwd'", TextView.class);
    // This view is both an activity field and a click target, so it is found once and then cast.
    // The same pattern is used for the next three such views.
    view = Utils.findRequiredView(source, R.id.trusteeship_pwd, "field 'mRlTrustPwd' and method 'click'");
    target.mRlTrustPwd = Utils.castView(view, R.id.trusteeship_pwd, "field 'mRlTrustPwd'", RelativeLayout.class);
    trusteeshipPwdView = view;
    // Every listener forwards to the same target.click(v), so the passed view is the only thing
    // that tells the fifteen sources apart. The debouncing listener drops repeat clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_help, "field 'mIvPwdHelp' and method 'click'");
    target.mIvPwdHelp = Utils.castView(view, R.id.iv_pwd_help, "field 'mIvPwdHelp'", ImageView.class);
    pwdHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "field 'mTvChangePhone' and method 'click'");
    target.mTvChangePhone = Utils.castView(view, R.id.tv_change_phone, "field 'mTvChangePhone'", TextView.class);
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.develop_setting, "field 'mRlDevelopSetting' and method 'click'");
    target.mRlDevelopSetting = Utils.castView(view, R.id.develop_setting, "field 'mRlDevelopSetting'", RelativeLayout.class);
    developSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // From here on, the views are click targets only. Nothing is stored on the activity, which is
    // why the message names only the method.
    view = Utils.findRequiredView(source, R.id.iv_trusteeship_help, "method 'click'");
    trusteeshipHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd, "method 'click'");
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_setting, "method 'click'");
    gestureSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name, "method 'click'");
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_pwd, "method 'click'");
    payPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_view, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache_view, "method 'click'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'click'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_version_view, "method 'click'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_container, "method 'click'");
    bankCardContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oil_card_container, "method 'click'");
    oilCardContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second call to unbind() throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated call fail at the check above before it reaches the
    // listener fields, which are already null by then.
    this.target = null;

    // Seven activity fields are cleared. Three are plain TextViews and four are also click
    // targets.
    target.mTvTrusteeship = null;
    target.mTvPayPwd = null;
    target.mRlTrustPwd = null;
    target.mIvPwdHelp = null;
    target.mTvPhone = null;
    target.mTvChangePhone = null;
    target.mRlDevelopSetting = null;

    // Each listener is detached before its reference is dropped, so the view no longer holds a
    // listener that reaches the activity.
    trusteeshipPwdView.setOnClickListener(null);
    trusteeshipPwdView = null;
    pwdHelpView.setOnClickListener(null);
    pwdHelpView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    developSettingView.setOnClickListener(null);
    developSettingView = null;
    trusteeshipHelpView.setOnClickListener(null);
    trusteeshipHelpView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    gestureSettingView.setOnClickListener(null);
    gestureSettingView = null;
    realNameView.setOnClickListener(null);
    realNameView = null;
    payPwdView.setOnClickListener(null);
    payPwdView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    bankCardContainerView.setOnClickListener(null);
    bankCardContainerView = null;
    oilCardContainerView.setOnClickListener(null);
    oilCardContainerView = null;
  }
}
