/*
 * Baidu wallet entry screen: on creation it posts a BAIDU_WALLET request. When the reply has code
 * "0" and a BaiduWallet payload, it stores the transaction number and hands the order info to the
 * BaiduPay SDK, with this activity as the callback. The SDK then reports through onPayResult,
 * which either checks the order status or closes the screen with a toast or a result code. The
 * shouldFinish flag, set in onPause and cleared in onPayResult, lets onResume close the screen
 * when the user comes back without a result.
 */
package com.welvetor.torrevia.activity.purchase;

import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.PayCallBack;
import com.baidu.paysdk.api.BaiduPay;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaiduWallet;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.BaiduWalletReq;
import com.welvetor.torrevia.ui.view.CustomToast;

import java.util.HashMap;

public class BaiduPayEntryActivity extends BasePayEntryActivity implements
		PayCallBack {

	private final String TAG_BAIDU_WALLET_LOADER = "baidu_wallet";
	private CacheDataLoader baiduWalletLoader = new CacheDataLoader(
			TAG_BAIDU_WALLET_LOADER, this);

	private boolean shouldFinish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toBaiduWalletPay();
	}

	private void toBaiduWalletPay() {
		BaiduWalletReq baiduWalletReq = new BaiduWalletReq();
		baiduWalletReq.setCmd(HttpTagDispatch.HttpTag.BAIDU_WALLET);
		baiduWalletReq.setOrder_id(orderId);
		baiduWalletReq.setPrd_desc(prdName);
		baiduWalletReq.setAmount(amount);
		HttpDataRequest hdr = HttpReqFactory.getInstance().post(baiduWalletReq, this);
		baiduWalletLoader.loadData(2, hdr);
	}

	@Override
	protected void onPause() {
		super.onPause();
		shouldFinish = true;
	}

	// Closes the page when returning from the wallet without a pay result
	@Override
	protected void onResume() {
		super.onResume();
		if (shouldFinish) {
			shouldFinish = false;
			finish();
			overridePendingTransition(0, R.anim.out_from_right);
		}
	}

	@Override
	public void onPayResult(int status, String statusMessage) {
		// Clearing the flag keeps onResume from closing the screen once a result has arrived, so
		// the status check or toast below can complete.
		shouldFinish = false;
		switch (status) {
		// Statuses 0 and 1 keep the screen open and show the progress bar while checkOrderStatus
		// runs. Status 2 closes at once and reports result 2.
		case 0:
		case 1:
			if (null != progressBar) {
				progressBar.setVisibility(View.VISIBLE);
			}
			checkOrderStatus();
			break;
		case 2:
			finish();
			overridePendingTransition(0, R.anim.out_from_right);
			callbackPayResult(2);
			break;
		case 3:
			// Statuses 3, 4, 5 and 7 each hide the progress bar at once, and the screen closes
			// only when the toast is dismissed, through the listener passed here.
			showToast("不支持该种支付方式", new CustomToast.OnDismissListener() {

				@Override
				public void dismiss() {
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			});
			if (null != progressBar) {
				progressBar.setVisibility(View.GONE);
			}
			break;
		case 4:
			showToast("无效的登陆状态", new CustomToast.OnDismissListener() {

				@Override
				public void dismiss() {
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			});
			if (null != progressBar) {
				progressBar.setVisibility(View.GONE);
			}
			break;
		case 5:
			showToast("登陆失败", new CustomToast.OnDismissListener() {

				@Override
				public void dismiss() {
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			});
			if (null != progressBar) {
				progressBar.setVisibility(View.GONE);
			}
			break;
		case 7:
			showToast("退出登录", new CustomToast.OnDismissListener() {

				@Override
				public void dismiss() {
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			});
			if (null != progressBar) {
				progressBar.setVisibility(View.GONE);
			}
			break;

		// Any other status, such as 6, also checks the order, but passes "2" and the SDK's message
		// to the two-argument checkOrderStatus.
		default:
			if (null != progressBar) {
				progressBar.setVisibility(View.VISIBLE);
			}
			checkOrderStatus("2", statusMessage);
			break;
		}
	}

	@Override
	public boolean isHideLoadingDialog() {
		return false;
	}

	@Override
	protected String getPayType() {
		return "7";
	}

	@Override
	public void onQueryComplete(BaseDataLoader dataLoader, boolean isLocalData) {
		super.onQueryComplete(dataLoader, isLocalData);
		if (TAG_BAIDU_WALLET_LOADER.equals(dataLoader.getTag())) {
			if (dataLoader.getData() instanceof BaseHttpResponseData) {
				BaseHttpResponseData baseHttpResponseData = (BaseHttpResponseData) dataLoader.getData();
				// Only a response with code "0" and a BaiduWallet payload starts the payment.
				// Other codes or payload types take no action in this branch.
				if (null != baseHttpResponseData && "0".equals(baseHttpResponseData.getCode())
						&& baseHttpResponseData.getData() instanceof BaiduWallet) {
					BaiduWallet baiduWallet = (BaiduWallet) baseHttpResponseData.getData();
					BaiduPayEntryActivity.this.tx_no = baiduWallet.getTx_no();
					if (null != progressBar) {
						progressBar.setVisibility(View.GONE);
					}
					BaiduPay.getInstance().doPay(BaiduPayEntryActivity.this,
							baiduWallet.getOrderinfo(), BaiduPayEntryActivity.this, new HashMap<String, String>());
				}
			} else {
				// When the loader's data is not a BaseHttpResponseData at all, the screen closes
				// and reports result 2, the same outcome as SDK status 2.
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
				callbackPayResult(2);
			}
		}
	}

	@Override
	protected void onToastDismiss() {
		finish();
		overridePendingTransition(0, R.anim.out_from_right);
		// Unlike the Alipay screen, dismissing a toast here also reports result 0 after closing.
		callbackPayResult(0);
	}

	@Override
	public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode httpCode,
			String message) {
		super.onQueryError(dataLoader, httpCode, message);
	}
}
