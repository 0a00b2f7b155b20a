/*
 * Alipay entry screen: on creation it posts an ALI_PAY request built from the order id, product
 * name and amount inherited from BasePayEntryActivity. From the reply it stores the open order id,
 * transaction number and timeout. The loader tag routes the loader's replies to this class's
 * handlers, while the base class handles shared state and the other callbacks.
 */
package com.welvetor.torrevia.activity.purchase;

import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.AliPayRes;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.AliPayReq;

public class AliPayEntryActivity extends BasePayEntryActivity {


	private final String TAG_ALIPAY_LOADER = "ali_pay";
	private CacheDataLoader alipayLoader = new CacheDataLoader(
			TAG_ALIPAY_LOADER, this);

	private String openorderid;
	private String timeout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alipayRequest();
	}

	private void alipayRequest() {
		AliPayReq aliPayReq = new AliPayReq();
		aliPayReq.setCmd(HttpTagDispatch.HttpTag.ALI_PAY);
		aliPayReq.setOrder_id(orderId);
		aliPayReq.setPrd_desc(prdName);
		aliPayReq.setAmount(amount);
		HttpDataRequest hdr = HttpReqFactory.getInstance().post(aliPayReq,
				this);
		alipayLoader.loadData(2, hdr);
	}

	@Override
	protected String getPayType() {
		return "12";
	}

	@Override
	public void onQueryComplete(BaseDataLoader dataLoader, boolean isLocalData) {
		super.onQueryComplete(dataLoader, isLocalData);

	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		super.onSuccessResult(tag, data);

		// Only replies for the ali_pay loader are read here. A payload that is not an AliPayRes
		// leaves openorderid, tx_no and timeout unchanged.
		if (TAG_ALIPAY_LOADER.equals(tag)) {
			Object aliPayResObj = data.getData();
			if (aliPayResObj instanceof AliPayRes) {
				AliPayRes aliPayRes = (AliPayRes) aliPayResObj;
				openorderid = aliPayRes.getOpenorderid();
				tx_no = aliPayRes.getTx_no();
				timeout = aliPayRes.getTimeout();
			}
		}
	}

	@Override
	public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode httpCode, String message) {
		super.onQueryError(dataLoader, httpCode, message);
		if (TAG_ALIPAY_LOADER.equals(dataLoader.getTag())) {
		}
	}

	@Override
	protected void onToastDismiss() {
		// Passing 0 as the enter animation means only the slide-out plays. Unlike the Baidu
		// screen, no pay result is reported on this path.
		finish();
		overridePendingTransition(0, R.anim.out_from_right);
	}
}
