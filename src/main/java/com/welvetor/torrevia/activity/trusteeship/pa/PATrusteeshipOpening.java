/*
 * Runs the bank depository account opening screen. On create it only asks the server for prefill
 * data. When that answer arrives it inflates the layout, binds the views, fills and locks the
 * known fields, and requests the protocol links. Typing into any field reruns a shared validator
 * that enables the submit button. The SMS button validates the input, asks for a code and starts a
 * 60-second countdown, and the sequence it returns is sent with the final register request. All
 * four requests report back through `onSuccessResult` and `onErrorResult`, matched against the
 * loader tag strings. After a successful registration the screen reloads user info, broadcasts a
 * refresh, and opens identity info or finishes.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.model.event.TrusteeshipResultEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.trusteeship.PABankSMSCodeRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.TrusteeshipProtocol;
import com.welvetor.torrevia.entity.pojo.trusteeship.TrustshipRegisterPreRes;
import com.welvetor.torrevia.model.pojo.trusteeship.TrustshipRegisterReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PATrusteeshipOpening extends InputBaseActivity{

	@InjectView(R.id.root_view)
	View mRootView;
	
	@InjectView(R.id.acc_name)
	EditText mAccName;
	
	@InjectView(R.id.acc_id)
	EditText mAccId;
	
	@InjectView(R.id.edit_bank_card_no)
	EditText mCardNo;
	
	@InjectView(R.id.iv_bank_icon)
    ImageView mBankIcon;
	
	@InjectView(R.id.edit_phone_no)
	EditText mEditPhoneNo;
	
	@InjectView(R.id.sms_code)
	EditText mSmsCode;
	
	@InjectView(R.id.obtain_sms_code)
	TextView mGetSmsCode;
	
	@InjectView(R.id.error_tips)
	TextView mErrorTips;
	
	@InjectView(R.id.btn_agree)
	Button mBtnAgree; 
	
	@InjectView(R.id.protocol_view)
	LinearLayout mProtocolView; 
	
	private CountDownTimer mTimer;

	/**
	 * Cleared on every countdown tick and set again when the countdown finishes.
	 */
	private boolean countFinshed = true;

	/**
	 * These hold the unmasked values that are sent to the server. For fields prefilled from the
	 * server they keep the server value while the EditText shows a masked form, because
	 * `emptyValueCheck` only re-reads enabled fields.
	 */
	private String strAccName;
	private String strAccId;
	private String strCardNo;
	private String strPhoneNo;
	private String strSMSCode;
	/**
	 * Stays null until an SMS code response arrives, then it is sent along with the register
	 * request.
	 */
	private String strSMSSeq;
	private String strBankCode;
	
	/**
	 * Each tag names its loader and comes back as the `method` argument in the result callbacks,
	 * which is how responses are told apart.
	 */
	private final String TAG_TRUSTSHIP_REGISTER = "trustship_register";
	private final String TAG_PRE_TRUSTSHIP_REGISTER = "pre_trustship_register";
	private final String TAG_GET_SMS_CODE = "validate_trustship_register";
	private final String TAG_GET_TRUSTEESHIP_PROTOCOL = "get_trusteeship_protocol";
	

	
	private CacheDataLoader registerDataLoader = new CacheDataLoader(TAG_TRUSTSHIP_REGISTER, this);
	private CacheDataLoader preRegisterDataLoader = new CacheDataLoader(TAG_PRE_TRUSTSHIP_REGISTER, this);
	private CacheDataLoader getSmsCodeDataloader = new CacheDataLoader(TAG_GET_SMS_CODE, this);
	private CacheDataLoader getTrusteeshipProtocol = new CacheDataLoader(TAG_GET_TRUSTEESHIP_PROTOCOL, this);
	/**
	 * Comes from the `show_trusteeship_result` extra and defaults to true.
	 */
	private boolean showResult;
	/**
	 * Never null once `initView` runs, because a response without the expected data type is
	 * replaced by an empty object.
	 */
	private TrustshipRegisterPreRes mTrustshipRegisterPre;
	/**
	 * Only the most recent dialog is kept, so a dialog from an earlier request that is still open
	 * can no longer be dismissed through this field.
	 */
	Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		showResult = getIntent().getBooleanExtra("show_trusteeship_result", true);
		// The layout is not set here. The views stay unbound until the pre-register success
		// callback calls `initView`.
		initLoadingView();
		preTrustshipRegister();
		// Creates the countdown without starting it; it starts only after an SMS code request
		// succeeds.
		initValidationCodeTimer();
	}
	
	private void initView(){
		// Must run after `mTrustshipRegisterPre` is assigned, because `initData` reads it straight
		// away.
		setContentView(R.layout.activity_trusteeship_opening);
		ButterKnife.inject(this);
		initListener();
		initData();
		getTrusteeshipProtocol();
	}
	
	private void initData(){
		//是否使用从服务器端获取的帐户
		strAccName = mTrustshipRegisterPre.getCard_name();
		if(!TextUtils.isEmpty(strAccName)){
			mAccName.setEnabled(false);
			mAccName.setFocusable(false);
			mAccName.setText(SensetiveInfoUtils.getName(strAccName));
		}
		
		strAccId = mTrustshipRegisterPre.getIdentity();
		if(!TextUtils.isEmpty(strAccId)){
			mAccId.setEnabled(false);
			mAccId.setFocusable(false);
			mAccId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
			mAccId.setText(SensetiveInfoUtils.getIdentityNo(strAccId));
		}
		
		strCardNo = mTrustshipRegisterPre.getCard_no();
		if(!TextUtils.isEmpty(strCardNo)){
			mCardNo.setEnabled(false);
			mCardNo.setFocusable(false);
			mCardNo.setText(SensetiveInfoUtils.getBankNum(strCardNo));
		}
		
		strPhoneNo = mTrustshipRegisterPre.getTel();
		if(!TextUtils.isEmpty(strPhoneNo)){
			mEditPhoneNo.setEnabled(false);
			mEditPhoneNo.setFocusable(false);
			mEditPhoneNo.setText(SensetiveInfoUtils.getPhoneNum(strPhoneNo));
		}
		
		strBankCode = mTrustshipRegisterPre.getBank_code();
		if(!TextUtils.isEmpty(strBankCode)){
			// The bank code is mapped to a drawable name. `getIdentifier` returns 0 for an unknown
			// name, and `setBackgroundResource(0)` then just leaves the icon without a background.
			String iconName = BankcodeIconMap.getInstance().get(strBankCode);
			try {
				if (!TextUtils.isEmpty(iconName)){  
					int resource = getResources().getIdentifier(getPackageName()+":drawable/"+iconName,null,null);  
					mBankIcon.setBackgroundResource(resource);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends one centered, link-colored TextView per protocol to `mProtocolView`. It does not
	 * clear views added earlier.
	 */
	private void initProtocolView(List<TrusteeshipProtocol> dataList){
		for (final TrusteeshipProtocol trusteeshipProtocol : dataList) {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			linearParams.gravity = Gravity.CENTER_HORIZONTAL;
			linearParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.margin_m9));
			TextView textView = new TextView(this);
			textView.setLayoutParams(linearParams);
			textView.setTextColor(getResources().getColor(R.color.link_word_color));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size_f11_3));
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TrusteeshipProtocol.Params trusteeProtocolParams = trusteeshipProtocol.getParams();
					try {
						// Builds a form-style body from the protocol's merchant, terminal, sign
						// and request parameters. The Browser activity receives this body together
						// with the protocol URL.
						String postData = String.format("merchant_id=%1$s&terminal_id=%2$s&sign=%3$s&requestParams=%4$s",
								trusteeProtocolParams.getMerchant_id(), trusteeProtocolParams.getTerminal_id(), 
								trusteeProtocolParams.getSign(), trusteeProtocolParams.getRequestParams());
						Intent intent = new Intent(PATrusteeshipOpening.this, Browser.class);
						intent.putExtra("url", trusteeshipProtocol.getProtocol_url());
						intent.putExtra("post_data", postData);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			// A protocol with an empty title still gets a clickable view, just with no text.
			if(!TextUtils.isEmpty(trusteeshipProtocol.getProtocol_title())){
				textView.setText(trusteeshipProtocol.getProtocol_title());
			}
			mProtocolView.addView(textView);
		}
	}
	
	private void getTrusteeshipProtocol(){
		ReqObj reqObj = new ReqObj();
		reqObj.setCmd(HttpTagDispatch.HttpTag.TRUSTEESHIP_PROTOCOL);
		HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, this);
		// The response is handled in `onSuccessResult` under `TAG_GET_TRUSTEESHIP_PROTOCOL`.
		getTrusteeshipProtocol.loadData(2, req);
	}
	
	private void initListener() {
		TextWatcher textWatcher = new TextWatcher() {
			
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
				// Passes false, so no toasts appear while typing. In this mode an SMS code is
				// required, so the button enables only when all five values pass.
				boolean enable = emptyValueCheck(false);
				mBtnAgree.setEnabled(enable);
			}
		};
		mAccName.addTextChangedListener(textWatcher);
		mAccId.addTextChangedListener(textWatcher);
		mCardNo.addTextChangedListener(textWatcher);
		mEditPhoneNo.addTextChangedListener(textWatcher);
		mSmsCode.addTextChangedListener(textWatcher);
		
		// Groups the card number into blocks of four digits separated by spaces
		TextWatcher formattingWatcher = new TextWatcher() {
	        // Number of digits (spaces removed) before the current edit, recorded in
	        // `beforeTextChanged`.
	        private int previousLength;
	        private StringBuffer formatBuffer = new StringBuffer();
	        // Set only when the digit count changed and is above 4. It is the signal for
	        // `afterTextChanged` to regroup the text.
	        boolean formatting = false;

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            // For example, typing a fifth digit moves the count from 4 to 5, so `formatting`
	            // flips to true. Deleting a space leaves the count unchanged, so `formatting`
	            // stays false and the text is not regrouped.
	            int curLen = s.toString().replaceAll(" ", "").length();
	            if (curLen != previousLength && curLen > 4) {
	                if (!formatting) {
	                    formatting = true;
	                } else {
	                    formatting = false;
	                }
	            }else{
	            	 formatting = false;
	            }
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            previousLength = s.toString().replaceAll(" ", "").length();
	        }

	        // Counts the spaces before the cursor, so the cursor can be mapped back to a digit
	        // position. It is reset to 0 after each use.
	        int tempCar = 0;

	        @Override
	        public void afterTextChanged(Editable s) {
	            int index = 0;

	            if (formatting && s!=null) {
	                int selectionEnd = mCardNo.getSelectionEnd();
	                if(s.length()>0){
	                    for (int i = 0; i < selectionEnd&&i<s.toString().length(); i++) {
	                        if (s.toString().charAt(i) == ' ')
	                        	tempCar++;
	                    }
	                    // Cursor position measured in digits only. It is clamped at 0.
	                    index = selectionEnd-tempCar;
	                    if(index<0){
	                        index = 0;
	                    }
	                    tempCar = 0;
	                    formatBuffer.delete(0, formatBuffer.length());
	                    formatBuffer.append(s.toString().replaceAll(" ", ""));
	                    // Inserts a space after every fourth digit; the `i++` skips over the space
	                    // just inserted. For example, "12345678" becomes "1234 5678".
	                    for (int i = 0; i < formatBuffer.length(); i++) {
	                        if (i % 5 == 4) {
	                            formatBuffer.insert(i, ' ');
	                            i++;
	                        }
	                    }
	                    // Adds roughly one space per four digits before the cursor. For example,
	                    // with 8 digits and the cursor at the end, 8 + 2 = 10, which is then
	                    // clamped to the string length of 9.
	                    index+=(index<4?0:index/4);
	                    String str = formatBuffer.toString();
	                    if(index> str.length()){
	                        index = str.length();
	                    }else if(index<0){
	                        index = 0;
	                    }
	                    // Cleared before `setText`. The nested watcher calls triggered by
	                    // `setText` then see the same digit count, keep `formatting` false, and do
	                    // not reformat a second time.
	                    formatting = false;
	                    mCardNo.setText(str);
	                    mCardNo.setSelection(index);
	                }
	            }
	        }
	    };
	    mCardNo.addTextChangedListener(formattingWatcher);
	    
	    // The SMS button, the submit button and the root view all share one listener that branches
	    // on the view id.
	    mGetSmsCode.setOnClickListener(onClickListener);
		mBtnAgree.setOnClickListener(onClickListener);
		
		mRootView.setOnClickListener(onClickListener);
	}
	
	/**
	 * Checks name, ID, card, phone and SMS code in that order and stops at the first failure. With
	 * `showTips` set, a failure shows a toast and focuses the field. With `showTips` set, an empty
	 * SMS code still returns true, which lets the SMS button pass before any code exists. Without
	 * `showTips`, an empty SMS code returns false.
	 */
	protected boolean emptyValueCheck(boolean showTips) {
		boolean flag = false;
		mErrorTips.setText("");
		// Disabled fields are not re-read, so the unmasked server values stay in place instead of
		// their masked text.
		if(mAccName.isEnabled())
			strAccName = mAccName.getText().toString().trim().replaceAll(" ", "");
		if(mAccId.isEnabled())
			strAccId = mAccId.getText().toString().trim().replaceAll(" ", "");
		if(mCardNo.isEnabled())
			strCardNo = mCardNo.getText().toString().trim().replaceAll(" ", "");
		if(mEditPhoneNo.isEnabled())
			strPhoneNo = mEditPhoneNo.getText().toString().trim().replaceAll(" ", "");
		if(mSmsCode.isEnabled())
			strSMSCode = mSmsCode.getText().toString().trim().replaceAll(" ", "");
		
		if(TextUtils.isEmpty(strAccName)){
			if(showTips){
				showToast(getResources().getString(R.string.accname_error));
				mAccName.requestFocus();
			}
		}else if(!checkIDNo(strAccId, false)){
			if(showTips){
				showToast(getResources().getString(R.string.accid_error));
				mAccId.requestFocus();
			}
		}else if(!checkBankNum(strCardNo, false)){
			if(showTips){
				showToast(getResources().getString(R.string.cardno_error));
				mCardNo.requestFocus();
			}
		}else if(!checkPhone(strPhoneNo, false)){
			if(showTips){
				showToast(getResources().getString(R.string.phoneno_error));
				mEditPhoneNo.requestFocus();
			}
		}else{
			if(TextUtils.isEmpty(strSMSCode)){
				if(showTips){
					mEditPhoneNo.requestFocus();
					flag = true;
				}
			}else flag = true;
		}
		return flag;
	}

	/**
	 * This class uses the boolean overload instead; this one always reports failure.
	 */
	@Override
	protected boolean emptyValueCheck() {return false;}
	
	/**
	 * Sends every value together with the SMS sequence from the earlier code request. The progress
	 * dialog opened here stays up through the user info reload that follows success.
	 */
	private void trustshipRegister() {
		TrustshipRegisterReq req = new TrustshipRegisterReq();
		req.setIdentity(strAccId);
		req.setCard_name(strAccName);
		req.setCard_no(strCardNo);//银行卡号
		req.setSms_code(strSMSCode);//验证码
		req.setSms_seq(strSMSSeq);
		req.setTel(strPhoneNo);
		req.setCmd(HttpTagDispatch.HttpTag.PA_TRUSTSHIP_REGISTER);
		HttpDataRequest api = HttpReqFactory.getInstance().post(req, PATrusteeshipOpening.this);
		registerDataLoader.loadData(2, api);
		progressDialog = showProgressDialog(true, false, null);
	}
	
	/**
	 * Same as the register request but without a code or sequence. The sequence in the reply is
	 * stored for `trustshipRegister`.
	 */
	private void getSmsCode() {
		TrustshipRegisterReq req = new TrustshipRegisterReq();
		req.setIdentity(strAccId);
		req.setCard_name(strAccName);
		req.setCard_no(strCardNo);//银行卡号
		req.setTel(strPhoneNo);
		req.setCmd(HttpTagDispatch.HttpTag.PA_SMS_CODE);
		HttpDataRequest api = HttpReqFactory.getInstance().post(req, PATrusteeshipOpening.this);
		getSmsCodeDataloader.loadData(2, api);
		progressDialog = showProgressDialog(true, false, null);
	}
	
	private void preTrustshipRegister(){
		ReqObj reqObj = new ReqObj();
		reqObj.setCmd(HttpTagDispatch.HttpTag.PA_PRE_TRUSTSHIP_REGISTER);
		HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, this);
		preRegisterDataLoader.loadData(2, req);
	}
	
	private void initValidationCodeTimer(){
		// Runs for 60 s with 1 s ticks. Each tick disables the button and shows the remaining
		// seconds, for example "59秒". On finish the button is re-enabled with the "obtain again"
		// text.
		mTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				mGetSmsCode.setEnabled(false);
				mGetSmsCode.setText(millisUntilFinished / 1000 + "秒");
				countFinshed = false;
			}
			public void onFinish() {
				mGetSmsCode.setEnabled(true);
				mGetSmsCode.setText(R.string.obtain_again);
				countFinshed = true;
			}

		};
	}
	
	@Override
	protected void onSuccessResult(String method,
			BaseHttpResponseData xManBaseHttpResponseDataP) {
		super.onSuccessResult(method, xManBaseHttpResponseDataP);
		// A register success keeps the dialog open; the user info callbacks dismiss it later.
		if(!TAG_TRUSTSHIP_REGISTER.equals(method) && progressDialog!=null)
			progressDialog.dismiss();
		
		if(TAG_PRE_TRUSTSHIP_REGISTER.equals(method)){
			if(xManBaseHttpResponseDataP.getData() instanceof TrustshipRegisterPreRes){
				mTrustshipRegisterPre = (TrustshipRegisterPreRes)xManBaseHttpResponseDataP.getData();
			}else{
				mTrustshipRegisterPre = new TrustshipRegisterPreRes();
			}
			// A failed pre-register never reaches this line, so the screen keeps no layout in that
			// case.
			initView();
		} else if(TAG_TRUSTSHIP_REGISTER.equals(method)){
			// The tag is set before `performClick`, so whatever handles the root view's click sees
			// this event value.
			mRootView.setTag(R.id.track_event_tag, getString(R.string.depos_success));
			mRootView.performClick();
			
			// Waits 2 s, then reloads user info, which leads on to the result screen.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					refreshUserInfo();
				}
			}, 2000L);
		}else if(TAG_GET_SMS_CODE.equals(method)){
			mRootView.setTag(R.id.track_event_tag, getString(R.string.depos_dxsucess));
			mRootView.performClick();
			
			// The countdown starts only once the server has accepted the code request.
			mTimer.start();
			if(xManBaseHttpResponseDataP.getData() instanceof PABankSMSCodeRes){
				strSMSSeq = ((PABankSMSCodeRes)xManBaseHttpResponseDataP.getData()).getSms_seq();
			}
		}else if(TAG_GET_TRUSTEESHIP_PROTOCOL.equals(method)){
			// Each list element is assumed to be a `TrusteeshipProtocol`; the cast is unchecked.
			if(xManBaseHttpResponseDataP.getData() instanceof List){
				initProtocolView((List<TrusteeshipProtocol>) xManBaseHttpResponseDataP.getData());
			}
		}
	}
	
	@Override
	protected void onErrorResult(String method,
			BaseHttpResponseData xManBaseHttpResponseDataP) {
		super.onErrorResult(method, xManBaseHttpResponseDataP);
		
		// Pre-register opens no dialog, so its failure skips the dismiss.
		if(!TAG_PRE_TRUSTSHIP_REGISTER.equals(method) && progressDialog!=null)
			progressDialog.dismiss();
		
		if(TAG_PRE_TRUSTSHIP_REGISTER.equals(method)){
			// When a pre-register failure carries this specific code, the screen continues into
			// the user info reload and result flow as after a successful registration.
			if("10000322".equals(xManBaseHttpResponseDataP.getCode())){
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						refreshUserInfo();
					}
				}, 2000L);
			}
		} else if(TAG_TRUSTSHIP_REGISTER.equals(method)){
			mRootView.performClick();
		}else if(TAG_GET_SMS_CODE.equals(method)){
			// Stops any running countdown after a failed code request.
			mTimer.cancel();
		}
	}

	@Override
	public void onQueryError(BaseDataLoader bz, HttpEngine.HttpCode hc, String errorMsg) {
		super.onQueryError(bz, hc, errorMsg);
		// A transport-level error dismisses the dialog whatever request it belongs to.
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	private void showTrusteeshipResult(){
		sendRefreshBroadCast();
		// A password counts as set only when the stored value is "1".
		boolean setPwd = Application.getInstance().getSetPwd().equals("1");

		// When the caller asked not to show the result and a password is already set, the screen
		// only shows a toast and closes.
		if(!showResult && setPwd){
			showToast(getString(R.string.trusteeship_opening_result));
			finishActivity();
			return;
		}
		EventBus.getDefault().post(new TrusteeshipResultEvent());
		String ver = Application.getInstance().getVerified();
		boolean isInfoFill = true;
		if(!"1".equals(ver)){
			isInfoFill = true;
		}

		String custName = Application.getInstance().getName();
		// Falls back to the values entered on this screen when the stored profile has no name or
		// ID number.
		if(TextUtils.isEmpty(custName)){
			custName = strAccName;
		}
		String identityNo = Application.getInstance().getIdentity_no();
		if(TextUtils.isEmpty(identityNo)){
			identityNo = strAccId;
		}

		Intent intent = new Intent(this, IdentityInfo.class);
		intent.putExtra("flag", isInfoFill);
		intent.putExtra("cust_name", custName);
		intent.putExtra("identity_no", identityNo);
		intent.putExtra("need_check_id", false);
		intent.putExtra("is_trusteeship", true);
		startActivity(intent);
		finish();
	}

	private void refreshUserInfo(){
		UserInfoLoader loader = new UserInfoLoader(this);
		// Both callbacks do the same thing, so the flow reaches `showTrusteeshipResult` whether
		// the reload succeeds or fails.
		loader.setCallback(new UserInfoLoader.UserInfoCallback() {

			@Override
			public void onLoadFailed() {
				if(progressDialog!=null)
					progressDialog.dismiss();
				showTrusteeshipResult();
			}

			@Override
			public void onLoadEnd() {
				if(progressDialog!=null)
					progressDialog.dismiss();
				showTrusteeshipResult();
			}

		});
		loader.getUserInfoRequest();
	}
	
	/**
	 * 发送本地刷新广播
	 */
	private void sendRefreshBroadCast() {
		// Uses local broadcasts, so only receivers in this app process get them. The profile
		// refresh carries a `refresh_mark` of 2.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);

		Intent personCenterIntent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
		personCenterIntent.putExtra("refresh_mark", 2);
		lbm.sendBroadcast(personCenterIntent);

		Intent homeIntent = new Intent("jyb.main.REFRESH");
		lbm.sendBroadcast(homeIntent);
	}
	
	/**
	 * A single listener serves three views, and the `switch` statement dispatches on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.root_view:
				if(v.getTag(R.id.track_event_tag)!=null){
					v.setTag(R.id.track_event_tag, v.getTag(R.id.track_event_tag));
				}
				if(v.getTag(R.id.track_event_params)!=null){
					v.setTag(R.id.track_event_params, v.getTag(R.id.track_event_params));
				}
				break;
			case R.id.obtain_sms_code: // 获取验证码
				// Validates with toasts enabled. Because an empty SMS code passes in this mode,
				// the request can be sent before any code exists.
				boolean flag = emptyValueCheck(true);
				if(flag) {
					getSmsCode();
				}
				break;
			case R.id.btn_agree: //立即开通
				// Rapid repeated taps are ignored, so the register request is not sent twice.
				if(!ButtonClickControl.isFastDoubleClick()){
					// Only editable fields are re-checked with the view-based overloads; values
					// prefilled by the server skip this check.
					if (mAccId.isEnabled() && !checkIDNo(mAccId, false)) {
						mErrorTips.setText(R.string.identity_card_not_correct);
					} else if (mEditPhoneNo.isEnabled() && !checkPhone(mEditPhoneNo, false)) {
						mErrorTips.setText(R.string.phone_no_not_correct);
					}else{
						trustshipRegister();
						// The submit event tag is set on the button after the request has been
						// sent.
						v.setTag(R.id.track_event_tag, getString(R.string.depos_submit));
					}
					
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void initMenu() {
		List<CustomMenuItem> menus = new ArrayList<>();
		CustomMenuItem customMenuItem = new CustomMenuItem();
		customMenuItem.setItemId(1);
		customMenuItem.setMenuText(getString(R.string.menu_description));
		menus.add(customMenuItem);
		setMenu(new CustomMenu(menus), new CustomMenuItem.OnMenuClickListener() {

			@Override
			public void onClick(int itemId) {
				startMyBrowser("http://beta.branch.example:8901/app_842/public/index.html");
			}
		});
	}
}
