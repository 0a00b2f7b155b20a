/*
 * Binds SettingCenter's three @InjectView fields to their layout views by id, using ButterKnife's
 * required lookup; reset clears them back to null.
 */
package com.welvetor.torrevia.activity.setting;

import butterknife.ButterKnife;

public class SettingCenter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.welvetor.torrevia.activity.setting.SettingCenter target, Object source) {
    // Each cast must match the view's type in the layout; the string names the field for lookup
    // failure messages.
    target.ipSpinner = (android.widget.Spinner) finder.findRequiredView(source, com.welvetor.torrevia.R.id.ip_spinner, "field 'ipSpinner'");
    target.layoutSrvSwitch = (android.widget.LinearLayout) finder.findRequiredView(source, com.welvetor.torrevia.R.id.layout_srv_switch, "field 'layoutSrvSwitch'");
    target.rnView = finder.findRequiredView(source, com.welvetor.torrevia.R.id.test_rn_view, "field 'rnView'");
  }

  public static void reset(com.welvetor.torrevia.activity.setting.SettingCenter target) {
    target.ipSpinner = null;
    target.layoutSrvSwitch = null;
    target.rnView = null;
  }
}
