/*
 * Binds IdentityInfo's five view fields to views found by resource id, and later sets each back to
 * null. IdentityInfo calls ButterKnife.inject right after setting activity_realname_info, so every
 * id must exist in that layout. The field btnSubmit is bound to R.id.btn_submit.
 */
package com.welvetor.torrevia.activity.mine;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class IdentityInfo$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.mine.IdentityInfo target, Object source) {
    target.iv_auth = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_auth, "field 'iv_auth'");
    target.tv_auth = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_auth, "field 'tv_auth'");
    target.tv_auth_tips = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_auth_tips, "field 'tv_auth_tips'");
    target.btnSubmit = (android.widget.Button) finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.id_authed = (android.view.View) finder.findRequiredView(source, R.id.id_authed, "field 'id_authed'");
  }

  public static void reset(com.welvetor.torrevia.activity.mine.IdentityInfo target) {
    target.iv_auth = null;
    target.tv_auth = null;
    target.tv_auth_tips = null;
    target.btnSubmit = null;
    target.id_authed = null;
  }
}
