/*
 * Starts a Pellavio payment for the trade number in the "pellavio_txno" extra and hides the base
 * class's progress bar. The SDK result arrives in onActivityResult under request code 1001. Code
 * "0" or missing data closes the screen and reports result 2. Code "1" or "10" shows progress and
 * queries the order. Other codes query with status "2" and the SDK's message.
 */
package com.welvetor.torrevia.activity.pellavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellavio.verifypaysdk.PellavioPayUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;

public class PellavioEntryActivity extends BasePayEntryActivity {

	private static final int REQUEST_CODE_PELLAVIO_SDK = 101;
	private String tradeNo;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tradeNo = getIntent().getStringExtra("pellavio_txno");
		
		PellavioPayUtil pellavioPayUtil = new PellavioPayUtil(this);
		// Starts payment for the trade number passed in as "pellavio_txno".
		pellavioPayUtil.toPay(tradeNo, "white", "1");
		
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results under any other request code are ignored.
		if (requestCode == 1001) {
			// Missing result data is handled the same as code "0": close and report 2.
			if (data == null || data.getExtras() == null) {
				finish();
				overridePendingTransition(0,R.anim.out_from_right);
				callbackPayResult(2);
			} else {
				String errorCode = data.getExtras().getString("code");
				String message = data.getExtras().getString("message");
				if ("0".equals(errorCode)) {
					// 支付成功
					finish();
					overridePendingTransition(0,R.anim.out_from_right);
					callbackPayResult(2);
				} else if ("1".equals(errorCode) || "10".equals(errorCode)) {
					// 支付取消 , 支付中 , 去查单
					if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
					}
					checkOrderStatus();
				} else {
					// 支付失败
					if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
					}
					// The status "2" and the SDK's message are passed into the order check.
					checkOrderStatus("2", message);
				}
			}
		}
	}

	@Override
	protected String getPayType() {
		return "19";
	}

}
