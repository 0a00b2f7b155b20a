/*
 * XW variant of the trusteeship screen, built as a two-step round trip. Each operation first posts
 * a command through its own tagged CacheDataLoader. On success, the response's XWBankRes supplies
 * a URL, post data and a redirect URL, and the loader tag is mapped to a request code that
 * launches XWBankH5 for a result. When that page returns, onActivityResult reads its "code" and
 * "errmsg" extras and, depending on the request code, shows a toast or dialog or sets a result
 * before closing. successTips carries the server's success text from the first step to the second.
 */
package com.welvetor.torrevia.activity.trusteeship.xw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.activity.trusteeship.TrusteeshipBaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.trusteeship.XWBankRes;
import com.welvetor.torrevia.entity.req.UnbindBankcardReq;
import com.welvetor.torrevia.entity.req.UpdatePhoneNumReq;
import com.welvetor.torrevia.entity.req.WithdrawReq;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.UserInfoLoader;

public class XWBankTrusteeshipEntry extends TrusteeshipBaseActivity implements BaseDataLoader.DataLoaderCallback {
	
	/**
	 * Request codes for the XWBankH5 page. Each must be distinct and non-zero: 0 marks an unknown
	 * tag in getReqcodeByTag and is refused by jumpToXw, and onActivityResult tells operations
	 * apart only by this code.
	 */
	private static final int REQCODE_OPENING      = 21001;
	private static final int REQCODE_BIND_CARD    = 21002;
	private static final int REQCODE_UNBIND_CARD  = 21003;
	private static final int REQCODE_WITHDRAW     = 21004;
	private static final int REQCODE_CHANGE_PHONE = 21005;
	private static final int REQCODE_CHECK_PWD    = 21006;
	private static final int REQCODE_RESET_PWD    = 21007;
	
	/**
	 * The tags double as keys for getReqcodeByTag, so a new operation needs a tag, a loader, a
	 * request code and a mapping entry added together.
	 */
	private final String TAG_XW_OPENING_LOADER = "xw_opening";
	private CacheDataLoader xwOpeningLoader    = new CacheDataLoader(TAG_XW_OPENING_LOADER, this);
	private final String TAG_XW_BIND_CARD_LOADER = "xw_bind_card";
	private CacheDataLoader xwBindCardLoader     = new CacheDataLoader(TAG_XW_BIND_CARD_LOADER, this);
	private final String TAG_XW_UNBIND_CARD_LOADER = "xw_unbind_card";
	private CacheDataLoader xwUnbindCardLoader = new CacheDataLoader(TAG_XW_UNBIND_CARD_LOADER, this);
	private final String TAG_XW_WITHDRAW_LOADER    = "xw_withdraw";
	private CacheDataLoader xwWithdrawLoader       = new CacheDataLoader(TAG_XW_WITHDRAW_LOADER, this);
	private final String TAG_XW_CHANGE_PHONE_LOADER = "xw_change_phone";
	private CacheDataLoader xwChangePhoneLoader           = new CacheDataLoader(TAG_XW_CHANGE_PHONE_LOADER, this);
	private final String TAG_XW_CHECK_PWD_LOADER = "xw_check_pwd";
	private CacheDataLoader xwCheckPwdLoader        = new CacheDataLoader(TAG_XW_CHECK_PWD_LOADER, this);
	private final String TAG_XW_RESET_PWD_LOADER = "xw_reset_pwd";
	private CacheDataLoader xwResetPwdLoader       = new CacheDataLoader(TAG_XW_RESET_PWD_LOADER, this);
	
	// 用于成功返回时获取
	private String successTips;

	@Override
	protected String trusteeshipOpen() {
		// Posts only the command, because the reply's URL drives the next step; nothing useful is
		// returned to the caller.
		ReqObj obj = new ReqObj();
		obj.setCmd(HttpTagDispatch.HttpTag.XW_OPENING);
		HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
		xwOpeningLoader.loadData(2, request);
		return null;
	}

	@Override
	protected void bindCard() {
		ReqObj obj = new ReqObj();
		obj.setCmd(HttpTagDispatch.HttpTag.XW_BIND_CARD);
		HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
		xwBindCardLoader.loadData(2, request);
	}

	@Override
	protected void unbindCard() {
		UnbindBankcardReq req = new UnbindBankcardReq();
		req.setCmd(HttpTagDispatch.HttpTag.XW_UNBIND_CARD);
		// The card is identified by the account id from the "acc_id" extra rather than by card
		// number.
		req.setAcc_id(getIntent().getStringExtra("acc_id"));
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		xwUnbindCardLoader.loadData(2, request);
	}

	@Override
	protected void withdrawApply() {
		WithdrawReq req = new WithdrawReq();
		req.setCmd(HttpTagDispatch.HttpTag.XW_WITHDRAW);
		String withdrawCash = getIntent().getStringExtra("withdraw_cash");
		String accId = getIntent().getStringExtra("acc_id");
		req.setAmount(withdrawCash);
		req.setAcc_id(accId);
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		xwWithdrawLoader.loadData(2, request);
	}

	@Override
	protected void changePhone() {
		// Only the account id is sent; the new phone number itself is not part of this request.
		UpdatePhoneNumReq req = new UpdatePhoneNumReq();
		req.setCmd(HttpTagDispatch.HttpTag.XW_CHANGE_PHONENO);
		req.setAcc_id(getIntent().getStringExtra("acc_id"));
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		xwChangePhoneLoader.loadData(2, request);
	}

	@Override
	protected void checkPwd() {
		ReqObj obj = new ReqObj();
		obj.setCmd(HttpTagDispatch.HttpTag.XW_CHECK_PWD);
		HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
		xwCheckPwdLoader.loadData(2, request);
	}

	@Override
	protected void resetPwd() {
		ReqObj obj = new ReqObj();
		obj.setCmd(HttpTagDispatch.HttpTag.XW_RESET_PWD);
		HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
		xwResetPwdLoader.loadData(2, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled XWBankH5 page closes this screen without setting any result.
		if (RESULT_CANCELED == resultCode) {
			finishActivity();
		} else {
			if (RESULT_OK == resultCode) {
				// code 错误码，0交易成功
				// errmsg 错误信息
				String errcode = null;
				String errmsg  = null; 
				// With no result intent both values stay null, so every case below takes its
				// failure branch.
				if (null != data) {
					errcode = data.getStringExtra("code");
					errmsg  = data.getStringExtra("errmsg");
				}
				if (null != mLoadingIndicatorView) {
					mLoadingIndicatorView.setVisibility(View.GONE);
				}
				// Success throughout is errcode "0". Any other value, null included, counts as
				// failure and shows errmsg or a fixed fallback text, except for withdraw, which
				// shows nothing.
				switch (requestCode) {
				case REQCODE_OPENING:
					if ("0".equals(errcode)) {
						// An empty or missing server tip falls back to the fixed text. For
						// example, success_tips "" from the first step shows "开通成功". The dialog's
						// dismissal closes the screen, while the user info reload starts right
						// away.
						String tips = TextUtils.isEmpty(successTips) ? "开通成功" : successTips;
						showOkCustomDialog(tips, new DialogBuilder.OnDismissListener() {
							@Override
							public void onDismiss() {
								onToastDismiss();
							}
						});
						// 刷新用户信息
						new UserInfoLoader(this).getUserInfoRequest();
					} else {
						String tips = TextUtils.isEmpty(errmsg) ? "开通失败" : errmsg;
						showOkCustomDialog(tips, new DialogBuilder.OnDismissListener() {
							@Override
							public void onDismiss() {
								onToastDismiss();
							}
						});
					}
					break;
				case REQCODE_BIND_CARD:
					if ("0".equals(errcode)) {
						// RESULT_OK is set only when the toast is dismissed, while the mine page
						// and user info refreshes start immediately.
						showToast("绑卡成功", new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								setResult(RESULT_OK);
								onToastDismiss();
							}
						});
						refreshMinePage(this);
						new UserInfoLoader(this).getUserInfoRequest();
					} else {
						String tips = TextUtils.isEmpty(errmsg) ? "绑卡失败" : errmsg;
						showToast(tips, new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								onToastDismiss();
							}
						});
					}
					break;
				case REQCODE_UNBIND_CARD:
					// Unbind success closes at once with RESULT_OK and no toast; failure shows the
					// message and then closes without setting a result.
					if ("0".equals(errcode)) {
						setResult(RESULT_OK);
						finishActivity();
					} else {
						String tips = TextUtils.isEmpty(errmsg) ? "解绑失败" : errmsg;
						showToast(tips, new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								onToastDismiss();
							}
						});
					}
					break;
				case REQCODE_WITHDRAW:
					if ("0".equals(errcode)) {
						setResult(RESULT_OK);
						finishActivity();
					} else {
						// The page's own intent is passed back under result code 2, so the caller
						// receives its "code" and "errmsg" extras; no toast is shown here.
						setResult(2, data);
						finishActivity();
					}
					break;
				case REQCODE_CHANGE_PHONE:
					// Change-phone and password-check successes, like bind, set RESULT_OK only
					// when the toast is dismissed; their failures close without setting a result.
					if ("0".equals(errcode)) {
						showToast("更换成功", new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								setResult(RESULT_OK);
								onToastDismiss();
							}
						});
					} else {
						String tips = TextUtils.isEmpty(errmsg) ? "更换失败" : errmsg;
						showToast(tips, new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								onToastDismiss();
							}
						});
					}
					break;
				case REQCODE_CHECK_PWD:
					if ("0".equals(errcode)) {
						showToast("密码正确", new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								setResult(RESULT_OK);
								onToastDismiss();
							}
						});
					} else {
						String tips = TextUtils.isEmpty(errmsg) ? "密码错误": errmsg;
						showToast(tips, new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								onToastDismiss();
							}
						});
					}
					break;
				case REQCODE_RESET_PWD:
					if ("0".equals(errcode)) {
						showToast("重置密码成功", new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								onToastDismiss();
							}
						});
					} else {
						String tips = TextUtils.isEmpty(errmsg) ? "重置密码失败" : errmsg;
						showToast(tips, new CustomToast.OnDismissListener() {
							@Override
							public void dismiss() {
								onToastDismiss();
							}
						});
					}
					break;
				// Request codes not listed here show nothing, and this method takes no further
				// action for them.
				default:
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	@Override
	protected String getPayType() {
		return null;
	}

	@Override
	protected void onErrorTips(String tag, String errCode, String errDesc) {
		super.onErrorTips(tag, errCode, errDesc);
	}

	@Override
	protected void onToastDismiss() {
		finishActivity();
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData res) {
		// The cast assumes that every successful response reaching this callback carries XWBankRes
		// data. A null payload skips both the jump and the close.
		XWBankRes xwBankRes = (XWBankRes) res.getData();
			
		if (null != xwBankRes) {
			// Stored before the jump so that onActivityResult can show it when the opening page
			// returns.
			successTips = xwBankRes.getSuccess_tips();
			boolean jumped = jumpToXw(getReqcodeByTag(tag), xwBankRes);
			// Since res is already non-null here, the jump is skipped only for a tag that maps to
			// 0.
			if (!jumped) {
				// 未跳转时直接关闭
				finishActivity();
			}
		}
		
		super.onSuccessResult(tag, res);
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData res) {
		super.onErrorResult(tag, res);
	}

	/**
	 * 根据loader tag转换成请求码，未知tag返回0
	 */
	private int getReqcodeByTag(String tag){
		// For example, "xw_withdraw" gives 21004, which comes back as requestCode in
		// onActivityResult once XWBankH5 finishes.
		if (TAG_XW_OPENING_LOADER.equals(tag)) {
			return REQCODE_OPENING;
		} else if (TAG_XW_BIND_CARD_LOADER.equals(tag)) {
			return REQCODE_BIND_CARD;
		} else if (TAG_XW_UNBIND_CARD_LOADER.equals(tag)) {
			return REQCODE_UNBIND_CARD;
		} else if (TAG_XW_WITHDRAW_LOADER.equals(tag)) {
			return REQCODE_WITHDRAW;
		} else if (TAG_XW_CHANGE_PHONE_LOADER.equals(tag)) {
			return REQCODE_CHANGE_PHONE;
		} else if (TAG_XW_CHECK_PWD_LOADER.equals(tag)) {
			return REQCODE_CHECK_PWD;
		} else if (TAG_XW_RESET_PWD_LOADER.equals(tag)) {
			return REQCODE_RESET_PWD;
		}
		
		return 0;
	}
	
	private boolean jumpToXw(int reqcode, XWBankRes res) {
		boolean jumped = false;

		// XWBankH5 receives the url, post_data and res_url extras. The request code passed to
		// startActivityForResult is what routes its eventual reply to the matching case in
		// onActivityResult.
		if (0 != reqcode && null != res) {
			Intent it = new Intent(XWBankTrusteeshipEntry.this, XWBankH5.class);
			it.putExtra("url",      res.getUrl());
			it.putExtra("post_data",res.getParamStr());
			it.putExtra("res_url",  res.getRedirectUrl());
			startActivityForResult(it, reqcode);
			jumped = true;
		}
		
		return jumped;
	}
	
}
