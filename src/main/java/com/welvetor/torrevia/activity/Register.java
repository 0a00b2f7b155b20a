/*
 * Runs a phone-number sign-up screen: the user enters a phone number, a password twice and an SMS
 * code, then ticks the terms box. Tapping the code button first sends a check-phone request. If
 * the number is not yet registered, its success handler sends the SMS-code request, and that
 * request's success starts a 60-second countdown on the button. The register button validates
 * phone and password locally, then posts them with the SMS code. On success the handler stores the
 * session and preferences, navigates away and sends follow-up reports. Every request goes through
 * its own CacheDataLoader, and the result callbacks route on that loader's tag.
 */
package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.entity.pojo.VerifyRegisterReq;
import com.welvetor.torrevia.entity.pojo.VerifyRegisterResp;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.model.req.RegisterReq;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields hold views found in initView and the per-request loaders, and the overridden callbacks
 * react to those loaders' results.
 */
public class Register extends BaseActivity {

	private Button mRegisterBtn = null;
	private Button mValidateCodeBtn = null;
	private ClearEditText mPhoneEdit = null;
	private ClearEditText mPassEdit = null;
	private ClearEditText mConfirmPassEdit = null;
	private ClearEditText mValidateCodeEdit = null;
	private EditText mFakeEdit = null;
	/**
	 * Created in onCreate; the error and already-registered paths call cancel() then onFinish() to
	 * reset the button at once.
	 */
	private CountDownTimer time;
	private TextView mServiceItemText = null;
	private CheckBox mServiceItemCheck = null;
	private Dialog mWatingDialog = null;
	private String smscode = "";

	 // 添加新的CacheDataLoader请注意更新如下2处
	 // 1,增加TAG
	 // 2,增加loader
	 private final String TAG_REGISTER_LOADER = "register";
	 /**
	  * Each loader below is built with one of these tags, and the cmd passed to onSuccessResult
	  * and onErrorResult is compared with them to pick a branch.
	  */
	 private final String TAG_JPUSH_REPORT_LOADER = "jpush";
	 private final String TAG_SMSCODE_LOADER = "smscode";
	 private final String TAG_CHECKPHONE_LOADER = "checkphone";
	 private final String TAG_AD_LOADER = "ad";

	 private CacheDataLoader registerLoader = new
	 CacheDataLoader(TAG_REGISTER_LOADER, this);
	 private CacheDataLoader jpushLoader = new
	 CacheDataLoader(TAG_JPUSH_REPORT_LOADER, this);
	 private CacheDataLoader smscodeLoader = new
	 CacheDataLoader(TAG_SMSCODE_LOADER, this);
	 private CacheDataLoader checkPhoneLoader = new
	 CacheDataLoader(TAG_CHECKPHONE_LOADER, this);
	 private CacheDataLoader adLoader = new
	 CacheDataLoader(TAG_AD_LOADER, this);
	/**
	 * True whenever no countdown is running; the phone-only watcher stops changing the code button
	 * while it is false, so editing the number cannot re-enable the button mid-count.
	 */
	private boolean countFinshed = true;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
		initListener();
		initAdRequest();
		
		// 60000 ms total with 1000 ms ticks; a tick with millisUntilFinished 59998 shows 59998 /
		// 1000 = 59, so the label reads "59秒".
		time = new CountDownTimer(60000, 1000) {
			// 计时完毕时触发
			@Override
			public void onFinish() {
				mValidateCodeBtn.setText("重新获取");
				mValidateCodeBtn.setEnabled(true);
				countFinshed = true;
			}

			// 计时过程显示
			@Override
			public void onTick(long millisUntilFinished) {
				// Disabling on every tick keeps the button off for the whole count, whatever other
				// handlers did in between.
				mValidateCodeBtn.setEnabled(false);
				mValidateCodeBtn.setText(millisUntilFinished / 1000 + "秒");
				countFinshed = false;
			}

		};
	}

	/**
	 * The response arrives in onSuccessResult's ad branch, where the first ImgRes of a non-empty
	 * list is shown by initAdView.
	 */
	private void initAdRequest() {
		LastestActReq req = new LastestActReq();
		req.setAct_type("12");
		req.setPlatform("android");
		req.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
		HttpDataRequest httpReq = HttpReqFactory.getInstance().post(req, this);
		adLoader.loadData(2, httpReq);
	}

	public void initView() {
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mValidateCodeBtn = (Button) findViewById(R.id.obtain_validate_code);
		mPhoneEdit = (ClearEditText) findViewById(R.id.phoneNo);
		mPassEdit = (ClearEditText) findViewById(R.id.password);
		mConfirmPassEdit = (ClearEditText) findViewById(R.id.confirm_password);
		mValidateCodeEdit = (ClearEditText) findViewById(R.id.validate_code);
		mFakeEdit = (EditText) findViewById(R.id.et_fake_focus);
		mServiceItemText = (TextView) findViewById(R.id.agree_tip);
		mServiceItemCheck = (CheckBox) findViewById(R.id.agree);
		mRegisterBtn.setTextColor(getResources().getColor(R.color.font_color_white));
		mValidateCodeBtn.setTextColor(getResources().getColor(R.color.font_color_white));
		
		// initView runs before initListener, so this setText fires no text watcher; the code
		// button is therefore enabled here directly, without running StringUtil.isPhoneNo on the
		// number.
		String tel = getIntent().getStringExtra("tel");
		if(!TextUtils.isEmpty(tel)){
			mPhoneEdit.setText(tel);
			mPhoneEdit.setSelection(tel.length());
			mValidateCodeBtn.setEnabled(true);
		}else{
			mValidateCodeBtn.setEnabled(false);
		}
	}

	public void initListener() {
		// Shared by all four fields: after any edit the register button is enabled only when
		// emptyValueCheck passes, which also requires the terms box to be ticked.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (emptyValueCheck()) {
					mRegisterBtn.setEnabled(true);
				} else {
					mRegisterBtn.setEnabled(false);
				}

			}
		};
		mPhoneEdit.addTextChangedListener(watcher);
		mPassEdit.addTextChangedListener(watcher);
		mConfirmPassEdit.addTextChangedListener(watcher);
		mValidateCodeEdit.addTextChangedListener(watcher);
		
		// A second watcher on the phone field only, which controls the code button from
		// StringUtil.isPhoneNo while no countdown is running.
		mPhoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!countFinshed){
					return;
				}
				if(StringUtil.isPhoneNo(mPhoneEdit.getText().toString())){
					mValidateCodeBtn.setEnabled(true);
				}else{
					mValidateCodeBtn.setEnabled(false);
				}

			}
		});
		
		// Ticking the box alone is not enough; all four fields must also be non-blank for the
		// register button to turn on.
		mServiceItemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (emptyValueCheck()&&isChecked) {
					mRegisterBtn.setEnabled(true);
				} else {
					mRegisterBtn.setEnabled(false);
				}	
			}
		});

		mRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves focus to the et_fake_focus field so that none of the real input fields
				// keeps it.
				mFakeEdit.requestFocus();
				// Only the phone and password are checked here; the SMS code is sent as typed.
				// Because && short-circuits, at most one error dialog appears.
				if (checkPhone(true) && checkPass(true)) {
					mWatingDialog = showProgressDialog(false, false, null);
					RegisterReq reg = new RegisterReq();
					reg.setCmd(HttpTagDispatch.HttpTag.REGIST);
					reg.setChannel(Application.getInstance().getChannelId());
					reg.setPlatform("android");
					reg.setTel(mPhoneEdit.getText().toString());
					reg.setSmscode(mValidateCodeEdit.getText().toString());
					// The password is sent only as the result of SHA1.crypt, never as the typed
					// text.
					reg.setPwd(SHA1.crypt(mPassEdit.getText().toString()));
					HttpDataRequest req = HttpReqFactory.getInstance().post(reg, Register.this);
					registerLoader.loadData(2, req);
				}
			}
		});

		mValidateCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// addSmsReceiver is called before the request goes out, and a code delivered later
				// is passed to onVCodeReceived.
				addSmsReceiver();
				VerifyRegisterReq verifyReq = new VerifyRegisterReq();
				verifyReq.setCmd(HttpTagDispatch.HttpTag.VERIFY_REGISTER);
				verifyReq.setTel(mPhoneEdit.getText().toString());
				HttpDataRequest verifyHttpReq = HttpReqFactory.getInstance().post(verifyReq, Register.this);
				checkPhoneLoader.loadData(2, verifyHttpReq);
				// Disabled at once to stop repeat taps. The check-phone and SMS error handlers
				// re-enable it, and so does the countdown's onFinish.
				mValidateCodeBtn.setEnabled(false);
			}
		});
		
		mServiceItemText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch; the terms page opens only on ACTION_UP, at
                // IpConfig.protocol_domain followed by the url_service_item string.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    	startMyBrowser(getResources().getString(R.string.service_item), IpConfig.protocol_domain+getResources().getString(R.string.url_service_item), false, false, false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

	}

	@Override
	protected void onErrorTips(String loader, String code, String msg) {

	}

	@Override
	public void onQueryComplete(BaseDataLoader dataLoader, boolean isCacheData) {
		super.onQueryComplete(dataLoader, isCacheData);

	}

	@Override
	protected void onSuccessResult(String cmd, BaseHttpResponseData responseData) {
		super.onSuccessResult(cmd, responseData);
		if (cmd.equals(TAG_REGISTER_LOADER)) {
			if(mWatingDialog!=null){
				mWatingDialog.dismiss();
			}
			// For the register tag the response payload is cast to CustomerPojo; this branch
			// dismisses the progress dialog before anything else.
			CustomerPojo regRes = (CustomerPojo) responseData.getData();
			// The crash reporter is given the user id only when it is non-empty.
			if(!TextUtils.isEmpty(regRes.getUserid())){
				CrashReport.setUserId(regRes.getUserid());
			}
			// SessionData holds these values; the SharedPreferences below keep userid and
			// phone_num under "torrevia", and commit() writes them before returning.
			SessionData.get().setVal("userid", regRes.getUserid());
			SessionData.get().setVal("token", regRes.getToken());
			SessionData.get().setVal("phone", mPhoneEdit.getText().toString());
			SessionData.get().setVal("cust_flag", regRes.getCust_flag());
			
			SharedPreferences.Editor editor = Application
					.getInstance()
					.getApplication()
					.getSharedPreferences("torrevia", Context.MODE_PRIVATE)
					.edit();
			editor.putString("userid", regRes.getUserid());
			editor.putString("phone_num", mPhoneEdit.getText().toString());
			editor.commit();
			// A cust_flag of "1" gives user status 1. Any other value, including null since
			// "1".equals is used, gives status 2.
			if("1".equals(regRes.getCust_flag())){
				Application.getInstance().setUserStatus(1);
			}else{
				Application.getInstance().setUserStatus(2);
			}
			
			IMUtils.loginBackground();

			 resetAutoVCodeFlag();
			 
			// The extra defaults to true when the caller did not set it. In that case RESULT_OK is
			// returned and any URL from the response is dispatched before finishing.
			boolean from_home = getIntent().getBooleanExtra("from_home", true);
			if (from_home) {
				setResult(RESULT_OK, new Intent());
				if (!TextUtils.isEmpty(regRes.getUrl())) {
					AppFunctionDispatch dispatch = new AppFunctionDispatch(Register.this);
					dispatch.gotoUrl(regRes.getUrl(), null);
				}
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			} else {
				// Finishes every tracked activity except Register, Login and MainTabActivity, then
				// opens MainTabActivity with the response URL as "new_register_ad".
				List<Activity> list = Application.getInstance().activityList;
				if (list != null && list.size() > 0) {
					for (Activity activity : list) {
						if (activity != null
								&& !(activity instanceof Register)
								&& !(activity instanceof Login)
								&& !(activity instanceof MainTabActivity)) {// 除了Register、Login和MainTabActivity其他都关闭
							activity.finish();
						}

					}
				}
				Intent intent = new Intent();
				intent.setClass(this, MainTabActivity.class);
				intent.putExtra("new_register_ad", regRes.getUrl());
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.push_out_bottom);
				StringUtil.saveUsername(this,mPhoneEdit.getText().toString());
			}
			
			// These calls still run after finish() above, because finish() only schedules the
			// activity's end.
			new UserInfoLoader(this).getUserInfoRequest();
			initPropRequest();

			 // The push id is reported through jpushLoader only when Application has one.
			 String jpushId = Application.getInstance().getJPushId();
			 if (!TextUtils.isEmpty(jpushId)) {
				 ReportCustPropReq req = new ReportCustPropReq();
				 req.setCmd(HttpTagDispatch.HttpTag.REPORT_CUST_PROP);
				 Map<String, String> pairs = new HashMap<String, String>();
				 pairs.put("jpush_id", jpushId);
				 req.setPairs(pairs);
				 HttpDataRequest dataReq = HttpReqFactory.getInstance().post(req, this);
				 jpushLoader.loadData(2, dataReq);
			 }
			 DeviceRegister.updateAllPushChannel(this);
		}

		if (cmd.equals(TAG_SMSCODE_LOADER)) {
			// The countdown starts only after the server confirms the SMS request, not when the
			// button is tapped.
			time.start();
		}
		
		if (cmd.equals(TAG_CHECKPHONE_LOADER)) {
			VerifyRegisterResp verifyRegRes = (VerifyRegisterResp) responseData.getData();
			// An exists value of "1" leads to the go-back/go-to-login dialog. Any other value
			// chains the SMS-code request, whose scene is the REGIST tag converted to a string.
			if("1".equals(verifyRegRes.getExists())){
				showYesNoCustomDialog(getResources().getString(R.string.phone_has_been_registered), getResources().getString(R.string.go_back), null,
						getResources().getString(R.string.goto_login),new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// If a Login activity is already in activityList, this screen
								// returns RESULT_CANCELED with the phone as "tel" and finishes.
								// Otherwise it starts a new Login with that extra.
								boolean isLoginFind = false; 
								List<Activity> list = Application.getInstance().activityList;
								if(list!=null && list.size()>0){
									for(Activity activity : list){
										if(activity !=null && activity instanceof Login){
											isLoginFind = true;
										}
									}
								}
								if(isLoginFind){
									Intent intent = new Intent();
									intent.putExtra("tel", mPhoneEdit.getText().toString());
									setResult(RESULT_CANCELED, intent);
									finish();
									overridePendingTransition(0, R.anim.out_from_right);
								}else{
									Intent intent = new Intent(Register.this,Login.class);
									intent.putExtra("tel", mPhoneEdit.getText().toString());
									startActivity(intent);
									finish();
									overridePendingTransition(0, R.anim.out_from_right);
								}
								
							}
						});
				// cancel() alone does not run onFinish, so onFinish is called by hand to restore
				// "重新获取", enable the button and set countFinshed back to true.
				time.cancel();
				time.onFinish();
			}else{
				VerifyCodeReq req = new VerifyCodeReq();
				req.setCmd(HttpTagDispatch.HttpTag.SMSCODE);
				req.setTel(mPhoneEdit.getText().toString());
				req.setScene(String.valueOf(HttpTagDispatch.HttpTag.REGIST));
				HttpDataRequest httpReq = HttpReqFactory.getInstance().post(req, this);
				smscodeLoader.loadData(2, httpReq);
			}
		}
		
		if(cmd.equals(TAG_AD_LOADER)){
			// Only a List payload is used, and only its first element; an empty list leaves the ad
			// view untouched.
			if(responseData.getData() instanceof List){
				List<ImgRes> entrance_icon = (List<ImgRes>)responseData.getData();
				if(entrance_icon!=null && entrance_icon.size()>0){
					ImgRes tmp = entrance_icon.get(0);	
					initAdView(tmp);
				}
			}
		}
	}

	/**
	 * Glide loads the ad's pic URL into the register_adimg view.
	 */
	private void initAdView(ImgRes ad) {
		String url = ad.getPic();
		ImageView img = (ImageView)findViewById(R.id.register_adimg);
		Glide.with(this).load(url).into(img);
	}

	@Override
	protected void onErrorResult(String cmd, BaseHttpResponseData responseData) {
		super.onErrorResult(cmd, responseData);
		// Every register error dismisses the progress dialog, then picks a message by response
		// code.
		if (cmd.equals(TAG_REGISTER_LOADER)) {
			if(mWatingDialog!=null){
				mWatingDialog.dismiss();
			}
			// This code gets the same register-or-login dialog that the check-phone success branch
			// shows.
			if("10100104".equals(responseData.getCode())){
				showYesNoCustomDialog(getResources().getString(R.string.phone_has_been_registered), getResources().getString(R.string.go_back), null,
						getResources().getString(R.string.goto_login),new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								boolean isLoginFind = false; 
								List<Activity> list = Application.getInstance().activityList;
								if(list!=null && list.size()>0){
									for(Activity activity : list){
										if(activity !=null && activity instanceof Login){
											isLoginFind = true;
										}
									}
								}
								if(isLoginFind){
									Intent intent = new Intent();
									intent.putExtra("tel", mPhoneEdit.getText().toString());
									setResult(RESULT_CANCELED, intent);
									finish();
									overridePendingTransition(0, R.anim.out_from_right);
								}else{
									Intent intent = new Intent(Register.this,Login.class);
									intent.putExtra("tel", mPhoneEdit.getText().toString());
									startActivity(intent);
									finish();
									overridePendingTransition(0, R.anim.out_from_right);
								}
								
							}
						});
			}else if("10000102".equals(responseData.getCode())){
				// When this dialog is dismissed, the typed code is cleared and the countdown is
				// reset, so a new code can be requested right away.
				showOkCustomDialog(getResources().getString(R.string.validate_code_not_correct),new DialogBuilder.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						mValidateCodeEdit.setText("");
						time.cancel();
						time.onFinish();
					}
				});
			}else if(!TextUtils.isEmpty(responseData.getMsg())){
				showOkCustomDialog(responseData.getMsg());
			}else{
				showToast(getResources().getString(R.string.string_http_service_error));
			}
		}
		
		if (cmd.equals(TAG_SMSCODE_LOADER)){
			// Re-enables the code button so the user can retry; the countdown never started for
			// this request.
			mValidateCodeBtn.setEnabled(true);
			if (!TextUtils.isEmpty(responseData.getMsg()))
				showOkCustomDialog(responseData.getMsg());
			else
				showToast(getResources().getString(R.string.get_validate_code_fail));
		}
		
		if(cmd.equals(TAG_CHECKPHONE_LOADER)){
			// Re-enables the code button that its click handler disabled, then reports the error.
			mValidateCodeBtn.setEnabled(true);
			if (!TextUtils.isEmpty(responseData.getMsg()))
				showOkCustomDialog(responseData.getMsg());
			else
				showToast(getResources().getString(R.string.string_http_service_error));
		}
	}

	/**
	 * Handles failures of the request itself, as opposed to error responses, which arrive in
	 * onErrorResult.
	 */
	@Override
	public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errorCode, String errorMsg) {
		super.onQueryError(dataLoader, errorCode, errorMsg);
		if (dataLoader.getTag().equals(TAG_REGISTER_LOADER)) {
			if(mWatingDialog!=null){
				mWatingDialog.dismiss();
			}
		}
		if (dataLoader.getTag().equals(TAG_JPUSH_REPORT_LOADER)) {
		}
		
		if (dataLoader.getTag().equals(TAG_SMSCODE_LOADER)){
			// After a failed SMS request the button is re-enabled and a generic error toast is
			// shown.
			mValidateCodeBtn.setEnabled(true);
			showToast(getResources().getString(R.string.string_http_service_error));
		}
		
		if (dataLoader.getTag().equals(TAG_CHECKPHONE_LOADER)){
		}
	}
	
	/**
	 * A cancelled register request must also dismiss the progress dialog, or it would stay on
	 * screen.
	 */
	@Override
	public void onQueryCanceled(BaseDataLoader dataLoader) {
		super.onQueryCanceled(dataLoader);
		if (dataLoader.getTag().equals(TAG_REGISTER_LOADER)) {
			if(mWatingDialog!=null){
				mWatingDialog.dismiss();
			}
		}
		
	}
	
	/**
	 * Returns true only when all four fields are non-blank after trimming and the box is ticked.
	 * For example, a password of "   " trims to empty and fails.
	 */
	private boolean emptyValueCheck() {
		String phone = mPhoneEdit.getText().toString();
		String pass = mPassEdit.getText().toString();
		String confirm = mConfirmPassEdit.getText().toString();
		String vCode = mValidateCodeEdit.getText().toString();
		return phone != null && !TextUtils.isEmpty(phone.trim()) && pass != null && !TextUtils.isEmpty(pass.trim()) && confirm != null
				&& !TextUtils.isEmpty(confirm.trim()) && vCode != null && !TextUtils.isEmpty(vCode.trim()) && mServiceItemCheck.isChecked();
	}
	
	/**
	 * Blank input returns false with no dialog. Otherwise the typed code must equal smscode
	 * exactly, and a mismatch shows a tip when showTips is set.
	 */
	private boolean checkVerifyCode(boolean showTips) {
		String vCode = mValidateCodeEdit.getText().toString();
		boolean isValidate = false;
		if (!TextUtils.isEmpty(vCode.trim())) {
			if (!vCode.equals(smscode)) {
				if(showTips){
					showOkCustomDialog("验证码不正确");
				}
			} else
				isValidate = true;
		}
		return isValidate;
	}

	/**
	 * Checks in order: at least 6 characters, then only digits and ASCII letters, then
	 * confirmation equal. "abc12" fails on length, "abc12!" fails the pattern, and "abc123"
	 * against "abc124" fails the match. An empty field returns false silently.
	 */
	private boolean checkPass(boolean showTips) {
		boolean isBothSame = false;
		String pass = mPassEdit.getText().toString();
		String confirm = mConfirmPassEdit.getText().toString();
		if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(confirm)) {
			if (pass.length() < 6) {
				if(showTips){
					showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
				}
			} else if (!pass.matches("[\\da-zA-Z]+")) {
				if(showTips){
					showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
				}
			} else if (!confirm.equals(pass)) {
				if(showTips){
					showOkCustomDialog(getResources().getString(R.string.reg_pass_not_same));
				}
			} else
				isBothSame = true;
		}
		return isBothSame;
	}

	/**
	 * An empty field returns false with no dialog. Otherwise the trimmed number must pass
	 * StringUtil.isPhoneNo.
	 */
	private boolean checkPhone(boolean showTips) {
		boolean phoneValide = false;
		String phone = mPhoneEdit.getText().toString();
		if (!TextUtils.isEmpty(phone)) {
			if (!StringUtil.isPhoneNo(phone.trim())) {
				if(showTips){
					showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
				}
			} else
				phoneValide = true;
		}
		return phoneValide;
	}

	@Override
	public void onVCodeReceived(String code) {
		// The received code is written only into an empty field, so a code the user already typed
		// is never overwritten.
		if(TextUtils.isEmpty(mValidateCodeEdit.getText().toString())){
			mValidateCodeEdit.setText(code);
		}
	}

	

}
