/*
 * Lets the user set a trade password for the first time, or reset an existing one, after entering
 * a real name, an ID number, a six-digit password twice and, when resetting, an SMS code. onCreate
 * reads the stored set-password flag into pwdSetted. That flag picks the title, whether the SMS
 * panel shows, which command is sent and whether the code field is required. Submit runs checkIDNo
 * and checkPass, then posts through resetTradePwdLoader. Replies come back in onSuccessResult and
 * onErrorResult, told apart by loader tag, which close the progress dialog, run the SMS countdown
 * and, on success, broadcast refreshes and finish.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.TimeCount;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.SmsCodeDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.VerifyCodePojo;
import com.welvetor.torrevia.model.req.ResetTradePwdReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;

public class SettingModifyTradePwd extends BaseActivity {

	@InjectView(R.id.btn_realname_auth)
	Button submitButton;

	@InjectView(R.id.obtain_validate_code)
	Button validateButton;

	@InjectView(R.id.identity_no)
	ClearEditText et_identity_no;

	@InjectView(R.id.cust_name)
	ClearEditText et_cust_name;

	@InjectView(R.id.pay_pwd)
	ClearEditText et_pay_pwd;

	@InjectView(R.id.confirm_pay_pwd)
	ClearEditText et_confirm_pay_pwd;

	@InjectView(R.id.validate_code)
	ClearEditText et_validate_code;

	@InjectView(R.id.phone_no)
	ClearEditText txtPhoneNo;

	@InjectView(R.id.smscode_panel)
	View smsCodePanel;

	private Dialog mDialog;

	private String title;

	/**
	 * Holds the unmasked number read from the session in initView; it is sent unchanged in both
	 * the SMS request and the reset request, while the field shows only the masked form.
	 */
	private String phoneNo = "";

	/**
	 * True when Application reports the set-password flag as "1". It selects the reset flow (SMS
	 * code required, RESET_TRADE_PASSWORD) over the first-time flow (no code, SET_TRADE_PASSWORD).
	 */
	private boolean pwdSetted;

	private final String TAG_RESET_TRADE_PWD = "resetTradePwd";

	private TimeCount time;

	private SmsCodeDataLoader smsloader;

	/**
	 * Its tag is what onSuccessResult and onErrorResult compare against to recognise replies to
	 * the submit request.
	 */
	private CacheDataLoader resetTradePwdLoader = new CacheDataLoader(
			TAG_RESET_TRADE_PWD, this);

	private String smsCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first: it sets the content view and injects the fields, and
		// smsCodePanel is used just below.
		initView();
		pwdSetted = "1".equals(Application.getInstance().getSetPwd());
		if (pwdSetted) {
			title = getString(R.string.title_pay_pwd);
			smsCodePanel.setVisibility(View.VISIBLE);
		} else {
			title = getString(R.string.title_set_pay_pwd);
			smsCodePanel.setVisibility(View.GONE);
		}
		setCustomTitle(title);

		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_modify_pay_pwd);
		ButterKnife.inject(this);

		// Below API level 8 the three bordered panels get the normal_border_deep background
		// instead of the layout's own.
		if (Build.VERSION.SDK_INT < 8) {
			findViewById(R.id.ll_border1).setBackgroundResource(
					R.drawable.normal_border_deep);
			findViewById(R.id.ll_border2).setBackgroundResource(
					R.drawable.normal_border_deep);
			findViewById(R.id.smscode_panel).setBackgroundResource(
					R.drawable.normal_border_deep);
		}
		submitButton.setTextColor(getResources().getColor(R.color.white));

		// 60-second countdown ticking once a second, tied to validateButton; it starts only when
		// the SMS request succeeds and is stopped early when the server rejects the code.
		time = new TimeCount(60000L,
				1000L,
				validateButton);

		phoneNo = (String) SessionData.get().getVal("phone");
		txtPhoneNo.setText(SensetiveInfoUtils.getPhoneNum(phoneNo));
	}

	private void initListener() {
		// One watcher is shared by the five inputs and reruns emptyValueCheck after every edit, so
		// submit stays disabled until each required field has non-blank text; txtPhoneNo is not
		// watched.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (emptyValueCheck()) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		};
		et_identity_no.addTextChangedListener(watcher);
		et_cust_name.addTextChangedListener(watcher);
		et_pay_pwd.addTextChangedListener(watcher);
		et_confirm_pay_pwd.addTextChangedListener(watcher);
		et_validate_code.addTextChangedListener(watcher);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With &&, checkPass is skipped when the ID number fails, so at most one error
				// dialog appears per click.
				boolean checkResult = checkIDNo(true) && checkPass(true);
				if (checkResult) {
					String realName = et_cust_name.getText().toString().trim();
					// Spaces are removed and letters upper-cased, e.g. "11 22 33x" is sent as
					// "112233X".
					String identityNo = et_identity_no.getText().toString()
							.replace(" ", "").toUpperCase();

					String validate  = null;
					ResetTradePwdReq req = new ResetTradePwdReq();
					HttpDataRequest httpRequest = null;
					// Only the reset flow sends the phone number and SMS code; the set flow sends
					// just name, identity and password.
					if (pwdSetted) {
						validate = et_validate_code.getText().toString().trim();
						req.setCmd(HttpTagDispatch.HttpTag.RESET_TRADE_PASSWORD);
						req.setTel(phoneNo);
						req.setSmscode(validate);
					}
					else {
						req.setCmd(HttpTagDispatch.HttpTag.SET_TRADE_PASSWORD);
					}
					req.setName(realName);
					req.setIdentity(identityNo);
					// The password goes out as SHA1.crypt of the trimmed text, not as typed.
					req.setPwd(SHA1.crypt(et_pay_pwd.getText().toString().trim()));
					
					httpRequest = HttpReqFactory.getInstance().post(req, SettingModifyTradePwd.this);
					// The progress dialog opened here is closed by onSuccessResult, by
					// onErrorResult for this tag, or by onQueryError.
					resetTradePwdLoader.loadData(2,
							httpRequest);
					mDialog = showProgressDialog(true, false, null);
				}
			}
		});

		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSmsReceiver();

				VerifyCodePojo vpojo = new VerifyCodePojo();
				vpojo.setCmd(HttpTagDispatch.HttpTag.SMSCODE);
				vpojo.setTel(phoneNo);
				// The scene is RESET_TRADE_PASSWORD, the only flow in which the SMS panel is
				// visible.
				vpojo.setScene(HttpTagDispatch.HttpTag.RESET_TRADE_PASSWORD.toString());
				HttpDataRequest request = HttpReqFactory.getInstance().post(
						vpojo, SettingModifyTradePwd.this);

				// A new loader is made on every click. The button stays disabled until success
				// hands it to the countdown, or failure or cancel re-enables it.
				smsloader = new SmsCodeDataLoader(SettingModifyTradePwd.this);
				smsloader.loadData(2, request);
				validateButton.setEnabled(false);
			}
		});

	}
	
	@Override
	public void onVCodeReceived(String code) {
		// Fills the code only when the field is empty, so a code the user already typed is not
		// overwritten.
		if(TextUtils.isEmpty(et_validate_code.getText().toString()))
		{
			et_validate_code.setText(code);
		}
	}

	@Override
	protected void onErrorTips(String tag, String msg, String code) {
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String msg) {
		super.onQueryError(loader, httpCode, msg);
		// Runs for any failed query, not only submit; mDialog stays null until submit has been
		// pressed once.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData obj) {
		super.onErrorResult(tag, obj);

		if (tag.equals(TAG_RESET_TRADE_PWD)) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			
			String code = obj.getCode();
			String msg = obj.getMsg();

			// For this code, dismissing the dialog clears the entered code and calls the timer's
			// onFinish then cancel, ending the countdown early.
			if ("10000102".equals(code)) {
				showOkCustomDialog(
							getResources().getString(R.string.validate_code_not_correct),
							new DialogBuilder.OnDismissListener() {

								@Override
								public void onDismiss() {
									et_validate_code.setText("");
									time.onFinish();
									time.cancel();
								
								}
							});
			} else {
				// 失败
				if (!TextUtils.isEmpty(msg))
					showOkCustomDialog(msg);
				else
					showOkCustomDialog(title
							+ getResources().getString(R.string.common_error));
			}

		} else if (tag.equals("tag_smscode_loader")) {
			// Re-enables the button the SMS click disabled; the server message is shown if
			// present, otherwise a toast.
			validateButton.setEnabled(true);
			if(!TextUtils.isEmpty(obj.getMsg()))
			{
				showOkCustomDialog(obj.getMsg());
			}
			else
			{
				showToast(getResources().getString(R.string.get_validate_code_fail));
			}
		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData obj) {
		super.onSuccessResult(tag, obj);

		if (tag.equals(TAG_RESET_TRADE_PWD)) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// The activity finishes only when the user dismisses this dialog, while the refresh
			// broadcast below is sent at once.
			showOkCustomDialog(title + getResources().getString(R.string.common_success), 
					new DialogBuilder.OnDismissListener() {

						@Override
						public void onDismiss() {
							SettingModifyTradePwd.this.setResult(RESULT_OK);
							SettingModifyTradePwd.this.finish();
							overridePendingTransition(0, R.anim.out_from_right);
						}
					});
			sendRefreshBroadCast();
		} else if (tag.equals("tag_smscode_loader")) {
			// The countdown starts only after the server accepts the SMS request.
			time.start();
		}

	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean success) {
		super.onQueryComplete(loader, success);
	}

	/**
	 * Re-fetches user info and stores the flag as "1", so the next visit opens in reset mode. It
	 * then notifies the profile screen (refresh_mark 2) and the balance screen through
	 * LocalBroadcastManager.
	 */
	private void sendRefreshBroadCast() {
		UserInfoLoader infor=new UserInfoLoader(SettingModifyTradePwd.this);
		infor.getUserInfoRequest();
		
		Application.getInstance().setSetPwd("1");
		Intent int_ = new Intent("com.welvetor.torrevia.MyProfile.refresh");
		int_.putExtra("refresh_mark",
				2);
		LocalBroadcastManager.getInstance(this).sendBroadcast(int_);
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(Balance.ACTION_REFRESH_BALANCE_DATA));
	}

	private void setTradePwdFailed(String code, String msg) {
		String info = null;
		if (!TextUtils.isEmpty(msg))
			info = msg;
		else {
			info = title
					+ getResources().getString(R.string.common_error);
			
			if ("10101802".equals(code)) {
				info = title
						+ getResources().getString(R.string.common_error);
			} else if ("10101801".equals(code)) {
				//用户身份校验失败
				info = getResources().getString(
						R.string.identity_info_verify_failed);
			} else if ("10000102".equals(code)) {
				info = getResources().getString(
						R.string.validate_code_not_correct);
			} 
		}
		showOkCustomDialog(info);
	}

	/**
	 * Public because the text watcher calls it. It checks only that fields are non-blank and
	 * leaves format to checkIDNo and checkPass; the code field counts only when pwdSetted is true.
	 */
	public boolean emptyValueCheck() {
		String realName = et_cust_name.getText().toString();
		if (realName == null
				|| TextUtils.isEmpty(realName.trim().replace(" ", ""))) {
			return false;
		}

		String cardNo = et_identity_no.getText().toString();
		if (cardNo == null
				|| TextUtils.isEmpty(cardNo.trim().replace(" ", ""))) {
			return false;
		}

		String pass = et_pay_pwd.getText().toString();
		if (pass == null || TextUtils.isEmpty(pass.trim())) {
			return false;
		}

		String repass = et_confirm_pay_pwd.getText().toString();
		if (repass == null || TextUtils.isEmpty(repass.trim())) {
			return false;
		}
		if (pwdSetted) {
			String validate = et_validate_code.getText().toString();
			if (validate == null
					|| TextUtils.isEmpty(validate.trim())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查身份证是否合法
	 */
	private boolean checkIDNo(boolean showTips) {
		boolean valid = false;
		String cardNo = et_identity_no.getText().toString();

		// Verifies the input with all spaces removed, the same form submit sends, though submit
		// also upper-cases it.
		if (!IDCard.getInstance()
				.verify(cardNo.trim().replace(" ", ""))) {
			if (showTips)
				showOkCustomDialog(getResources().getString(
						R.string.identity_card_not_correct));
		} else {
			valid = true;
		}
		return valid;
	}

	private boolean checkPass(boolean showTips) {
		boolean valid = false;
		String pass = et_pay_pwd.getText().toString();
		String repass = et_confirm_pay_pwd.getText().toString();

		// Empty input returns false without a dialog.
		if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(repass)) {
		} else {
			// The password must be exactly six digits: "123456" passes, "12345" and "12a456" fail.
			// The untrimmed text is matched here, while submit hashes the trimmed text.
			Pattern pass_pattern = Pattern.compile("\\d{6}");
			Matcher pass_matcher = pass_pattern.matcher(pass);

			// 密码合法性判断
			if (!pass_matcher.matches()) {
				if (showTips)
					showOkCustomDialog(getResources().getString(
							R.string.trade_pass_limit));
			} else if (!repass.equals(pass)) {// 密码和重复密码不一致
				if (showTips) {
					
					showOkCustomDialog(getResources().getString(
							R.string.reg_pass_not_same));
				}
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		// Only a cancelled SMS request is handled: the button is re-enabled and a failure toast is
		// shown.
		if(loader.getTag().equals("tag_smscode_loader"))
		{
			validateButton.setEnabled(true);
			Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
		}
	}
}
