/*
 * Shows the signed-in user's profile screen: masked account phone, real-name or custodial-account
 * status, login, custody and payment password rows, a gesture-lock switch and a logout button.
 * Profile values are copied from the Application singleton into fields, and are fetched again
 * through UserInfoLoader when verified data is incomplete, after a real-name or login screen
 * returns OK, or on resume after a local refresh broadcast. Row texts and the click handlers for
 * the real-name and payment-password rows are rebuilt from those fields by updateUserInfoView. The
 * gesture state lives in the "torrevia" SharedPreferences and is changed only through the gesture
 * verify and edit screens. Logout clears local lock data at once, then posts a logout request
 * whose success or error both end the session and close the screen.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureEditActivity;
import com.welvetor.torrevia.activity.lock.GestureVerifyActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;

/**
 * 个人资料
 *
 */
public class MyProfile extends BaseActivity {
	public static final String KEY_CODE = "code";
	/** 实名认证 */
	public static final int REQCODE_REALNAME = 1;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them.
	 */
	private static final int REQCODE_VERIFY_FOR_TURNOFF_GESTURE = 2;
	private static final int REQCODE_VERIFY_FOR_TURNON_GESTURE = 3;
	private static final int REQCODE_VERIFY_FOR_MODIFY_GESTURE = 4;
	private static final int REQCODE_SET_TRADE_PWD = 5;
	/**
	 * Tag given to logoutLoader; onSuccessResult and onErrorResult compare against it to recognise
	 * the logout response.
	 */
	private static final String exitTag = "logoutTag";
	private CacheDataLoader logoutLoader = new CacheDataLoader(exitTag, this);
	/**
	 * Value of the "refresh_mark" extra in an ACTION_REFRESH_DATA_LOADING broadcast that asks for
	 * a profile reload; it is not a request code, even though it shares the value 2.
	 */
	public static final int REFRESH_USERINFO_DATA = 2;
	public static final String ACTION_REFRESH_DATA_LOADING = "com.welvetor.torrevia.MyProfile.refresh";
	private final int REQ_CODE_SET_PWD = 100;
	private Switch gestureSwitch;
	/**
	 * One-shot flag set before the switch is reverted in code, so the checked-change listener
	 * ignores that callback instead of opening a gesture screen.
	 */
	private boolean rollbackSwitch;
	private Dialog mDialog;
	private View lineView;
	
	private boolean isAuth;
	private String set_passwd;
	private String authDesc;
	private String jybPwdDesc;
	private String mName;
	private String mIdentity;
	/**
	 * False only after a profile reload fails; while false, every row click is ignored and any
	 * switch toggle goes to the gesture edit screen.
	 */
	private boolean enabled;
	private boolean refreshUserInfoData = false;
	private View modifyGesturePwd;

	private BroadcastReceiver mRefreshReceiver = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// initViews must run before initListener because it assigns gestureSwitch, which
		// initListener attaches its listener to.
		initViews();
		initListener();

		// Verification is stored as a string; only "1" counts as verified, so null or any other
		// value means not verified.
		isAuth = "1".equals(Application.getInstance().getVerified());
		mName = Application.getInstance().getName();
		mIdentity = Application.getInstance().getIdentity_no();
		set_passwd = Application.getInstance().getSetPwd();

		// A verified user without a cached name or ID number triggers a network reload; otherwise
		// the cached values are shown right away. The real-name and payment rows receive their
		// click handlers only through updateUserInfoView, so until the reload ends they do
		// nothing.
		if(isAuth && (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mIdentity))){
			UserInfoLoader loader = new UserInfoLoader(this);
			loader.setCallback(new UserInfoLoader.UserInfoCallback() {
				@Override
				public void onLoadEnd() {
	                    isAuth = "1".equals(Application.getInstance().getVerified());
	                    mName = Application.getInstance().getName();
	                    mIdentity = Application.getInstance().getIdentity_no();
	                    set_passwd = Application.getInstance().getSetPwd();
	                    updateUserInfoView();
				}

				@Override
				public void onLoadFailed() {
					showToast("加载失败");
				}
			});

			loader.getUserInfoRequest();
		}else{
			updateUserInfoView();
		}

		mRefreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// The broadcast only raises a flag; the reload itself waits until onResume, so a
				// change made on another screen is picked up when the user returns here.
				if (ACTION_REFRESH_DATA_LOADING.equals(intent.getAction())) {
					int type = intent.getIntExtra("refresh_mark", -1);
					if (type == REFRESH_USERINFO_DATA) {// 刷新用户信息
						refreshUserInfoData = true;
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_DATA_LOADING);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered for the whole activity lifetime and unregistered in onDestroy.
		mLocalBroadcastManager.registerReceiver(mRefreshReceiver, filter);
	}

	@Override
	protected void onGoToLogin() {
		finish();
	}

	private void initViews() {
		setContentView(R.layout.activity_mine);

		enabled = true;

		lineView = findViewById(R.id.iv_line);
		// 登陆账号
		Object object = SessionData.get().getVal("phone");
		// Shows the session phone in masked form, or an empty value when the session holds no
		// phone.
		initItem(R.id.profile_account, getResources().getText(R.string.account), null != object ? SensetiveInfoUtils.getPhoneNum(object.toString()) : "");
		// 实名认证
		if (TrusteeshipUtil.isNeedTrusteeship()) {// 开启托管
			authDesc = getString(R.string.label_trusteeship);
			if(TrusteeshipUtil.useXinWang())
			{
				jybPwdDesc = getString(R.string.jyb_pay_pwd);
			}else{
				jybPwdDesc = getResources().getString(R.string.pay_pwd);
			}
		} else {
			authDesc = getResources().getString(R.string.real_name);
			jybPwdDesc = getResources().getString(R.string.pay_pwd);
		}
		
		initAuthView();
		
		initItem(R.id.modify_pwd, getResources().getText(R.string.login_password), getResources().getString(R.string.tips_modify));
		initPwdView();

		gestureSwitch = (Switch)findViewById(R.id.switch_gesture_pwd);
		modifyGesturePwd = findViewById(R.id.linear_modify_gesture);
		initOnClick(R.id.modify_gesture_pwd);
		updateGesturePwdView();
		
		Button btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A status of 0 counts as logged out, the value both logout handlers store, so the
				// button opens Login instead of asking to confirm.
				if (Application.getInstance().getUserStatus() != 0) {
					CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(
							MyProfile.this);
					builder.setMessage(getString(R.string.confirm_exit));
					builder.setNegativeButton(getString(R.string.cancel), null);
					builder.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// 退出IM
						    IMUtils.logout();
						        
							ReqObj obj = new ReqObj();
							obj.setCmd(HttpTagDispatch.HttpTag.LOGOUT);
							HttpDataRequest req = HttpReqFactory.getInstance()
									.post(obj, MyProfile.this);
							// The server request is only started here; session state is cleared in
							// onSuccessResult or onErrorResult when the response for exitTag
							// arrives.
							logoutLoader.loadData(2, req);

							// Local gesture and IM data are wiped immediately, without waiting for
							// the logout response.
							clearSession();
						}
					});
					
					builder.createDialog().show(getSupportFragmentManager());
				} else {
					Intent intentStart = new Intent(MyProfile.this, Login.class);
					// Login reuses REQCODE_REALNAME, so a successful login reloads the profile in
					// onActivityResult.
					startActivityForResult(intentStart, REQCODE_REALNAME);
					overridePendingTransition(R.anim.push_in_bottom, 0);
				}
			}
		});
	}

	private void initAuthView(){
		// Custody status has three cases: custody opened, verified but not yet opened, or neither.
		// Without custody only verified versus not verified matters.
		if (TrusteeshipUtil.isNeedTrusteeship()) {
			String authText;
			if (TrusteeshipUtil.isInTrusteeship()) {// 已开启托管
				authText = getString(R.string.trusteeship_opened);
			} else if (isAuth) {// 已实名认证尚未开户
				authText = getString(R.string.trusteeship_realname_unopened);
			} else {
				authText = getString(R.string.trusteeship_unopened);
			}

			initItem(R.id.real_name, authDesc, authText);
		} else {
			if (isAuth) {
				initItem(R.id.real_name, authDesc, getString(R.string.realname_authed));
			} else {
				initItem(R.id.real_name, authDesc, getString(R.string.goto_auth));
			}
		}
	}
	
	private void initPwdView(){
		// The custody password row is shown only when the user is already in custody and
		// useXinWang is true; in every other case it is hidden.
		if(TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.useXinWang()){
			findViewById(R.id.ll_trusteeship_pwd).setVisibility(View.VISIBLE);
			initItem(R.id.trusteeship_pwd, getResources().getText(R.string.trusteeship_pwd), getString(R.string.tips_modify));			
		}else{
			findViewById(R.id.ll_trusteeship_pwd).setVisibility(View.GONE);
		}
		
		// Like isAuth, set_passwd counts as set only when it equals "1".
		if ("1".equals(set_passwd)) {
			initItem(R.id.pay_pwd, jybPwdDesc, getString(R.string.tips_modify));
		} else {
			initItem(R.id.pay_pwd, jybPwdDesc, getString(R.string.goto_pay_pwd));
		}
	}
	
	private void initListener(){
		initOnClick(R.id.trusteeship_pwd);
		initOnClick(R.id.modify_pwd);
		initOnClick(R.id.modify_gesture_pwd);
		gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Consumes the callback caused by a revert in onActivityResult, then clears the
				// flag so the next real toggle is handled.
				if(rollbackSwitch){
					rollbackSwitch = false;
				}else if(!enabled || isChecked){
					Intent intent = new Intent(MyProfile.this, GestureEditActivity.class);
					startActivityForResult(intent, REQCODE_VERIFY_FOR_TURNON_GESTURE);
				}else{
					Intent intent = new Intent(MyProfile.this, GestureVerifyActivity.class);
					intent.putExtra("isJustVerify", true);
					startActivityForResult(intent, REQCODE_VERIFY_FOR_TURNOFF_GESTURE);
				}
			}
		});
	}

	/**
	 * 
	 * <p>根据ID设置点击事件
	 */
	public void initOnClick(int id) {
		View view = findViewById(id);
		// Rows missing from the layout are skipped, so calling this for any of the handled IDs
		// never throws.
		if (view == null) {
			return;
		}

		switch (id) {
		case R.id.real_name:
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each handler checks enabled and a fast double-click guard before acting, so
					// a failed reload or a quick repeat tap starts nothing.
					if(enabled && !ButtonClickControl.isFastDoubleClick()){
						// An unverified user with custody required goes to the custody opening
						// flow; everyone else sees IdentityInfo, with a null name or ID replaced
						// by "".
						if(TrusteeshipUtil.isNeedTrusteeship() && !isAuth){
							TrusteeshipUtil.opening(MyProfile.this, true);
						}else{
							Intent intent = new Intent(MyProfile.this, IdentityInfo.class);
							intent.putExtra("flag", isAuth);
							intent.putExtra("cust_name", mName != null ? mName : "");
							intent.putExtra("identity_no", mIdentity != null ? mIdentity : "");
							startActivity(intent);
						}
					}
				}
			});

			break;

		case R.id.modify_gesture_pwd:
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(enabled && !ButtonClickControl.isFastDoubleClick()){
						Intent intent = new Intent(MyProfile.this, GestureVerifyActivity.class);
						intent.putExtra("isJustVerify", true);
						startActivityForResult(intent, REQCODE_VERIFY_FOR_MODIFY_GESTURE);
					}
				}
			});
			
			break;
			
		case R.id.modify_pwd:
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(enabled && !ButtonClickControl.isFastDoubleClick())
						go(SettingModifyPwd.class);
				}
			});

			break;

		case R.id.trusteeship_pwd:
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(enabled && !ButtonClickControl.isFastDoubleClick()){
						TrusteeshipUtil.resetPwd(MyProfile.this,0);
					}
				}
			});
			break;
		case R.id.pay_pwd:
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(enabled && !ButtonClickControl.isFastDoubleClick()){
						// Reads the payment-password flag from the Application singleton, not from
						// set_passwd. An unverified user without a payment password is first sent
						// to IdentityInfo under REQCODE_REALNAME, so returning OK reloads the
						// profile.
						if(!isAuth){
							if("1".equals(Application.getInstance().getSetPwd())){
								go(SettingTradePwd.class);
							}else{
								Intent intent = new Intent(MyProfile.this, IdentityInfo.class);
								intent.putExtra("flag", isAuth);
								startActivityForResult(intent, REQCODE_REALNAME);
							}
						}else{
							go(SettingTradePwd.class);
						}
					}
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// 实名交易密码返回
		case REQCODE_REALNAME:
			// A cancelled result leaves the screen unchanged; a failed reload disables the rows
			// and blanks their values.
			if (resultCode == RESULT_OK) {
				UserInfoLoader loader = new UserInfoLoader(this);
				loader.setCallback(new UserInfoLoader.UserInfoCallback() {
					@Override
					public void onLoadEnd() {
	                    isAuth = "1".equals(Application.getInstance().getVerified());
	                    mName = Application.getInstance().getName();
	                    mIdentity = Application.getInstance().getIdentity_no();
	                    set_passwd = Application.getInstance().getSetPwd();
	                    updateUserInfoView();
					}

					@Override
					public void onLoadFailed() {
						updateUserInfoViewDisable();
					}
				});

				loader.getUserInfoRequest();
			}
			break;
		
		case REQCODE_VERIFY_FOR_TURNOFF_GESTURE:
			if(resultCode == RESULT_OK){
				SharedPreferences sharedPreferences = getSharedPreferences("torrevia", 0);
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        // Status 2 differs from 1, so updateGesturePwdView then shows the switch off and
		        // hides the modify row and divider.
		        editor.putInt("set_gesture_lock_status", 2);
		        editor.commit();
				updateGesturePwdView();
			}else{
				rollbackSwitch = true;
				// Verification was cancelled, so the switch goes back to on; the flag set first
				// stops the listener from reacting.
				gestureSwitch.setChecked(true);
			}
			break;
		case REQCODE_VERIFY_FOR_TURNON_GESTURE:
			if(resultCode == RESULT_OK){
				// The switch ends up on only if the preferences now hold status 1 and a non-empty
				// gesture; otherwise it is shown off.
				updateGesturePwdView();
			}else{
				rollbackSwitch = true;
				gestureSwitch.setChecked(false);
			}
			break;
		case REQCODE_VERIFY_FOR_MODIFY_GESTURE:
			// After the current gesture is verified, the edit screen opens in modify mode.
			if(resultCode == RESULT_OK){
				Intent intent = new Intent(this, GestureEditActivity.class);
				intent.putExtra("isModify", true);
				startActivity(intent);
			}
			break;
		case REQ_CODE_SET_PWD:
        case REQCODE_SET_TRADE_PWD:
            // Only the field changes here; the payment row text follows it the next time
            // initPwdView runs.
            if (RESULT_OK == resultCode) {
                set_passwd = "1";
            }
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSuccessResult(String tagName,
			BaseHttpResponseData responseData) {
		super.onSuccessResult(tagName, responseData);

		// The tag is trimmed before comparing here, but not in onErrorResult.
		if (tagName.trim().equals(exitTag)) {
			SessionData.get().clear();
			Application.getInstance().setUserStatus(0);

			refreshHomePage(this);
			// Only the successful logout reports RESULT_OK to the caller; the error path finishes
			// without setting a result.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, R.anim.out_from_right);
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader dataLoader,
			boolean isCache) {
		// Adds nothing to the base handling.
		super.onQueryComplete(dataLoader, isCache);
	}
	
	
	/** 更新手势密码视图 */
	private void updateGesturePwdView() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"torrevia", 0);
		String gesturePwd = sharedPreferences.getString("gesture_lock_pwd", "");
		int set_gesture_lock_status = sharedPreferences.getInt("set_gesture_lock_status", 0);
		
		// The gesture lock counts as on only when status is exactly 1 and a pattern is stored;
		// status 0, status 2 or an empty pattern all show it off.
		if(set_gesture_lock_status == 1 && !TextUtils.isEmpty(gesturePwd)){
			gestureSwitch.setChecked(true);
			modifyGesturePwd.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}else{
			gestureSwitch.setChecked(false);
			modifyGesturePwd.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
	}
	
	private void updateUserInfoViewDisable() {
		// Disables every row click and blanks the values of four rows, while keeping their labels.
		enabled = false;
		initItem(R.id.profile_account, getResources().getText(R.string.account), "");
		initItem(R.id.real_name, authDesc, "");
		initItem(R.id.modify_pwd, getResources().getText(R.string.login_password),"");
		initItem(R.id.pay_pwd, jybPwdDesc, "");
	}
	
	private void updateUserInfoView(){
		// Re-enables clicks and attaches the handlers for the two rows whose behaviour depends on
		// isAuth, then rewrites the texts from the current fields.
		enabled = true;
		initOnClick(R.id.real_name);
		initOnClick(R.id.pay_pwd);	
		
		initAuthView();
		initPwdView();
	}

	@Override
	protected void onErrorResult(String tagName,
			BaseHttpResponseData responseData) {
		super.onErrorResult(tagName, responseData);
		// Even when the logout request fails, the local session is cleared and the screen closes,
		// so the user is logged out locally either way.
		if (tagName.equals(exitTag)) {
			SessionData.get().clear();
			Application.getInstance().setUserStatus(0);

			refreshHomePage(this);

			finish();
			overridePendingTransition(0, R.anim.out_from_right);
		}
	}

	@Override
	public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code,
			String tips) {
		// Adds nothing to the base handling.
		super.onQueryError(dataLoader, code, tips);
	}
	
	
	/** 清除本地session, 退出登录时调用 */
	private void clearSession(){	
		// Resets the lock timing kept in Application and the stored gesture lock, failure count,
		// IM password and order tips, so the next user starts with no gesture lock.
		Application.getInstance().setScreenUnlocked(false);
		Application.getInstance().setLastRunningTime(0L);
		
		SharedPreferences sharedPreferences =
				getSharedPreferences("torrevia", 0);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("set_gesture_lock_status", 0);
		edit.putString("gesture_lock_pwd", "");
		edit.putInt("gesture_failure_times", 0);
		edit.putString("im_pwd", "");
		edit.putBoolean("order_tips", false);
		edit.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared as soon as the request starts, not when it ends, so one broadcast
		// produces exactly one reload.
		if (refreshUserInfoData) {
			UserInfoLoader loader = new UserInfoLoader(this);
			loader.setCallback(new UserInfoLoader.UserInfoCallback() {
				@Override
				public void onLoadEnd() {
	                    isAuth = "1".equals(Application.getInstance()
	                            .getVerified());
	                    mName = Application.getInstance().getName();
	                    mIdentity = Application.getInstance().getIdentity_no();
	                    set_passwd = Application.getInstance().getSetPwd();
	                    updateUserInfoView();
				}

				@Override
				public void onLoadFailed() {
					showToast("加载失败");
				}
			});

			loader.getUserInfoRequest();
			refreshUserInfoData = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check and reset make sure the receiver registered in onCreate is unregistered
		// only once.
		if (mRefreshReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
			mRefreshReceiver = null;
		}
	}
}
