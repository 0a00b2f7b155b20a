/*
 * Binds TrusteeshipResult's password button, learn-more text and password layout by id, and routes
 * clicks on the first two to the activity's single onClick, which switches on the view id. Both
 * listeners are DebouncingOnClickListener, so rapid repeated taps collapse into one doClick call.
 */
package com.welvetor.torrevia.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvetor.torrevia.R;

public class TrusteeshipResult$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.account.TrusteeshipResult target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_set_pwd, "field 'mBtnSetPwd' and method 'onClick'");
    target.mBtnSetPwd = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'mLearnMore' and method 'onClick'");
    target.mLearnMore = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // mSetPwdLayout gets no listener; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.set_pwd_layout, "field 'mSetPwdLayout'");
    target.mSetPwdLayout = view;
  }

  /**
   * Clears the three references; the click listeners set on the views stay attached to them.
   */
  public static void reset(com.welvetor.torrevia.activity.account.TrusteeshipResult target) {
    target.mBtnSetPwd = null;
    target.mLearnMore = null;
    target.mSetPwdLayout = null;
  }
}
