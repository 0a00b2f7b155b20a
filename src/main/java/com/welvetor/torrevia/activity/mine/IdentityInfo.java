/*
 * Shows the user's real-name verification and trusteeship status. onCreate registers with EventBus
 * and builds the view once. refreshAuthStatus then picks between two layouts: an authenticated one
 * with the masked name and id number and a button that goes either to setting the trade password
 * or to opening trusteeship, and an unauthenticated one whose button opens CardAndIdentity for a
 * result. A successful result redraws the authenticated state, a TrusteeshipResultEvent finishes
 * the activity, and onDestroy removes the EventBus registration.
 */
package com.welvetor.torrevia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.model.event.TrusteeshipResultEvent;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdentityInfo extends BaseActivity {
	@InjectView(R.id.iv_auth)
	ImageView iv_auth;
	@InjectView(R.id.tv_auth)
	TextView tv_auth;
	@InjectView(R.id.tv_auth_tips)
	TextView tv_auth_tips;
	@InjectView(R.id.btn_submit)
	Button btnSubmit;
	@InjectView(R.id.id_authed)
	View id_authed;

	/**
	 * Request code for CardAndIdentity, matched again in onActivityResult.
	 */
	public static final int REQCODE_REALNAME = 801;

	public IdentityInfo() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		boolean isAuthed = false;

		setContentView(R.layout.activity_realname_info);
		ButterKnife.inject(this);		
		// Intent extras take precedence; an empty name or id number falls back to the values
		// stored on Application.
		String name = getIntent().getStringExtra("cust_name");
		String identity_no = getIntent().getStringExtra("identity_no");
		if (TextUtils.isEmpty(name)) {
			name = Application.getInstance().getName();
		}
		if (TextUtils.isEmpty(identity_no)) {
			identity_no = Application.getInstance().getIdentity_no();
		}
		// A true "flag" extra forces the authenticated state; otherwise the user counts as
		// authenticated only when getVerified() returns "1".
		isAuthed = getIntent().getBooleanExtra("flag", false) ? true : "1"
				.equals(Application.getInstance().getVerified());
		refreshAuthStatus(isAuthed, name, identity_no,getIntent().getBooleanExtra("is_trusteeship", false));
	}

	private void refreshAuthStatus(boolean isAuthed, String name,
			String identity_no,boolean isPaTrusteeshipSuccess) {
		// Trusteeship counts as done when TrusteeshipUtil reports it or when the caller passed
		// is_trusteeship as true.
		boolean isTrusteeshipSuccess = TrusteeshipUtil.isInTrusteeship()||isPaTrusteeshipSuccess;
		// getSetPwd() must be non-null here, since equals is called on its result. isNeedSetPwd is
		// true only when trusteeship is done and this flag is not "1".
		boolean isPwdSet = Application.getInstance().getSetPwd().equals("1");
		boolean isNeedSetPwd = isTrusteeshipSuccess
				&& !isPwdSet;
		if (isAuthed) {
			setTitle(isTrusteeshipSuccess ? R.string.trusteeship_opened
					: R.string.real_name);
			iv_auth.setImageResource(isTrusteeshipSuccess ? R.drawable.icon_trusteeship_success
					: R.drawable.authed);
			tv_auth.setText(isTrusteeshipSuccess ? R.string.trusteeship_result_tips
					: R.string.realname_authed_1);
			id_authed.setVisibility(View.VISIBLE);
			tv_auth_tips
					.setText(isTrusteeshipSuccess ? R.string.pa_trusteeship_success_tips
							: R.string.add_bank_card_tips);
			tv_auth_tips
					.setVisibility(isTrusteeshipSuccess ? View.VISIBLE
							: View.GONE);
			initItem(R.id.cust_name,
					getResources().getText(R.string.cust_name),
					SensetiveInfoUtils.getName(name));
			initItem(R.id.identity_no,
					getResources().getText(R.string.identity),
					SensetiveInfoUtils.getIdentityNo(identity_no));
			btnSubmit
					.setText(isTrusteeshipSuccess ? R.string.go_to_set_pwd
							: R.string.goto_open_trusteeship);
			// If trusteeship is done, the button shows only when a password still needs setting;
			// if not, it shows only when TrusteeshipUtil.isNeedTrusteeship() is true.
			btnSubmit
					.setVisibility(isTrusteeshipSuccess ? (isNeedSetPwd ? View.VISIBLE
							: View.GONE)
							: (TrusteeshipUtil.isNeedTrusteeship() ? View.VISIBLE
									: View.GONE));
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNeedSetPwd) {
						//记录需要打点的view event
						v.setTag(R.id.track_event_tag,getString(R.string.depossucess_pass));
						// This activity's own intent is reused, extras included, so
						// SettingTradePwd receives the same cust_name, identity_no and flags; this
						// screen then finishes.
						Intent intent = getIntent();
						intent.setClass(IdentityInfo.this, SettingTradePwd.class);
						startActivity(intent);
						finish();
					} else {
						TrusteeshipUtil.opening(IdentityInfo.this, true);
					}
				}
			});
		} else {
			setTitle(com.welvetor.torrevia.R.string.real_name);
			iv_auth.setImageResource(R.drawable.not_auth);
			tv_auth.setText(R.string.realname_authed_0);
			tv_auth_tips.setText(R.string.add_bank_card_tips);
			tv_auth_tips.setVisibility(View.VISIBLE);
			id_authed.setVisibility(View.GONE);
			btnSubmit.setText(getResources().getText(R.string.add_bank_card));
			// Each call to refreshAuthStatus replaces the button's listener, so redrawing after a
			// result switches the button to the authenticated behaviour.
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(
							IdentityInfo.this, CardAndIdentity.class);
					startActivityForResult(intent, REQCODE_REALNAME);
				}
			});
		}
	}

	@Subscribe
	public void onTrusteeship(TrusteeshipResultEvent trusteeshipResultEvent) {
		// Any trusteeship result event closes this screen, whatever it contains.
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQCODE_REALNAME:
			// The view is redrawn only for RESULT_OK with data. isPaTrusteeshipSuccess is passed
			// as false, so trusteeship state then comes from TrusteeshipUtil alone.
			if (resultCode == RESULT_OK && data != null) {
				refreshAuthStatus(true, data.getStringExtra("cust_name"),
						data.getStringExtra("identity_no"),false);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the destroyed activity no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}
}
