/*
 * Ping An variant of the trusteeship screen: it turns intent extras into bind-card, unbind-card
 * and withdraw requests. Each request is posted through its own CacheDataLoader, and that loader's
 * tag comes back to the result callbacks. onSuccessResult and onErrorResult both hide the loading
 * view, branch on the tag to set the activity result and close, and also pass the reply to the
 * superclass. Opening, phone change and the two password operations do nothing here, and the
 * opening and pay-type methods return null.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.content.Intent;
import android.view.View;

import com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.UnbindBankcardReq;
import com.welvetor.torrevia.entity.req.WithdrawReq;
import com.welvetor.torrevia.model.req.trusteeship.PABindCardReq;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.utils.UserInfoLoader;

public class PingAnBankTrusteeshipEntry extends TrusteeshipBaseActivity implements BaseDataLoader.DataLoaderCallback{

	/**
	 * Each tag is paired with its loader and is matched again in the result callbacks, so every
	 * tag must stay unique within this class.
	 */
	private final String TAG_PA_BIND_CARD_LOADER   = "pa_bind_card";
	private CacheDataLoader paBindCardLoader        = new CacheDataLoader(TAG_PA_BIND_CARD_LOADER, this);
	private final String TAG_PA_UNBIND_CARD_LOADER = "pa_unbind_card";
	private CacheDataLoader paUnbindCardLoader     = new CacheDataLoader(TAG_PA_UNBIND_CARD_LOADER, this);
	private final String TAG_PA_WITHDRAW_LOADER    = "pa_withdraw";
	private CacheDataLoader paWithdrawLoader       = new CacheDataLoader(TAG_PA_WITHDRAW_LOADER, this);
	
	@Override
	protected String trusteeshipOpen() {
		return null;
	}

	@Override
	protected void bindCard() {
		// The caller must supply all four extras. A missing extra reaches the request as null.
		String custName   = getIntent().getStringExtra("cust_name");
		String identityNo = getIntent().getStringExtra("identity_no");
		String bankCardNo = getIntent().getStringExtra("bank_card_no");
		String bankTel    = getIntent().getStringExtra("bank_tel");
		
		PABindCardReq req = new PABindCardReq();
		req.setCmd(HttpTagDispatch.HttpTag.PA_BIND_CARD);
		req.setCard_name(custName);
		req.setIdentity(identityNo);
		req.setCard_no(bankCardNo);
		req.setTel(bankTel);
		
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		paBindCardLoader.loadData(2, request);
	}
	
	@Override
	protected void unbindCard() {
		UnbindBankcardReq req = new UnbindBankcardReq();
		req.setCmd(HttpTagDispatch.HttpTag.PA_UNBIND_CARD);
		// The card to unbind is identified by the "bank_card_no" extra, unlike the XW unbind,
		// which uses the account id.
		String bankCardNo = getIntent().getStringExtra("bank_card_no");
		req.setCard_no(bankCardNo);
		
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		paUnbindCardLoader.loadData(2, request);
	}

	@Override
	protected void withdrawApply() {
		WithdrawReq req = new WithdrawReq();
		req.setCmd(HttpTagDispatch.HttpTag.PA_WITH_DRAW_OLD);
		String withdrawCash = getIntent().getStringExtra("withdraw_cash");
		String accId = getIntent().getStringExtra("acc_id");
		
		req.setAmount(withdrawCash);
		req.setAcc_id(accId);
		
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		paWithdrawLoader.loadData(2, request);
	}

	@Override
	protected void changePhone() {
	}

	@Override
	protected void checkPwd() {
	}

	@Override
	protected void resetPwd() {
	}

	@Override
	protected String getPayType() {
		return null;
	}

	@Override
	protected void onErrorTips(String tag, String errCode, String errDesc) {
        // Withdraw errors skip the generic error tip because onErrorResult hands the server
        // message back to the caller instead.
        if (TAG_PA_WITHDRAW_LOADER.equals(tag)) {
        	return;
        }
        
        super.onErrorTips(tag, errCode, errDesc);
	}

	@Override
	protected void onToastDismiss() {
    	finishActivity();
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData res) {
		if (null != mLoadingIndicatorView) {
			mLoadingIndicatorView.setVisibility(View.GONE);
		}
		
		if (TAG_PA_BIND_CARD_LOADER.equals(tag)) {
			// RESULT_OK is set and the screen closed only when the toast is dismissed. The
			// mine-page refresh and the user info reload below start at once, without waiting for
			// the toast.
			showToast("绑卡成功", new CustomToast.OnDismissListener() {
				@Override
				public void dismiss() {
					setResult(RESULT_OK);
					onToastDismiss();
				}
			});
			refreshMinePage(this);
			new UserInfoLoader(this).getUserInfoRequest();
		} else if (TAG_PA_UNBIND_CARD_LOADER.equals(tag)) {
			// Unbind and withdraw successes close immediately with RESULT_OK and show no toast.
			setResult(RESULT_OK);
			finishActivity();
		} else if (TAG_PA_WITHDRAW_LOADER.equals(tag)) {
			setResult(RESULT_OK);
			finishActivity();
		}
		
		super.onSuccessResult(tag, res);
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData res) {
		if (null != mLoadingIndicatorView) {
			mLoadingIndicatorView.setVisibility(View.GONE);
		}
		super.onErrorResult(tag, res);
		
		// Bind and unbind failures get only the superclass handling above; only a withdraw failure
		// returns to the caller here.
		if (TAG_PA_BIND_CARD_LOADER.equals(tag)) {
		} else if (TAG_PA_UNBIND_CARD_LOADER.equals(tag)) {
		} else if (TAG_PA_WITHDRAW_LOADER.equals(tag)) {
			// A withdraw failure returns result code 2 with the server message under "errmsg", the
			// same result code the XW screen uses for its withdraw failure.
			Intent data = new Intent();
			data.putExtra("errmsg", res.getMsg());
			setResult(2, data);
			finishActivity();
		}
	}
	
}
