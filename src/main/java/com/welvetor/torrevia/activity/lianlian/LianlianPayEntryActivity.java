/*
 * Starts a payment from the order string passed in the launching intent and handles the
 * asynchronous reply through a Handler. onCreate passes the "order_info" extra to gotoPay, which
 * calls MobileSecurePayer.payAuth with mPayHandler and RQF_PAY. The handler parses the reply with
 * string2JSON and branches on its ret_code. Success or in-process replies go to checkOrderStatus,
 * a cancel closes the screen and reports code 2, and any other code either reports the failure to
 * the caller or opens PayFail. The tracking aspect runs after onCreate even when its body throws.
 */
package com.welvetor.torrevia.activity.lianlian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;
import com.welvetor.torrevia.activity.purchase.PayFail;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class LianlianPayEntryActivity extends BasePayEntryActivity {
	
	public static final int BASE_ID = 0;
	/**
	 * Return codes are compared with the reply's ret_code using equals, so they must match
	 * exactly, leading zeros included.
	 */
	public static final String RET_CODE_SUCCESS = "0000";
	public static final String RET_CODE_PROCESS = "2008";
	public static final String RET_CODE_CANCEL = "1006";
	/**
	 * Values of result_pay, which are compared ignoring case.
	 */
	public static final String RESULT_PAY_SUCCESS = "SUCCESS";
	public static final String RESULT_PAY_PROCESSING = "PROCESSING";
	public static final String RESULT_PAY_REFUND = "REFUND";
	public static final String RESULT_PAY_FAILURE = "FAILURE";
	/**
	 * The what code passed to payAuth and matched in the handler; messages with any other what are
	 * ignored.
	 */
	public static final int RQF_PAY = 1;

	// Join point describing onCreate for the UBC tracking aspect
	private static JoinPoint.StaticPart onCreateStaticPart = null;

	static {
		// The static join point is built once per class, so each onCreate call only creates a
		// JoinPoint from it.
		Factory factory = new Factory("LianlianPayEntryActivity.java", LianlianPayEntryActivity.class);
		onCreateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate",
				"com.welvetor.torrevia.activity.lianlian.LianlianPayEntryActivity", "android.os.Bundle",
				"savedInstanceState", "", "void"), 36);
	}
	
	@Override
	protected String getPayType() {
		// This fixed value is what BasePayEntryActivity receives as the pay type for this entry
		// screen.
		return "13";
	}
	
	
    /**
     * Created in a field initializer, so the no-argument Handler binds to the Looper of the thread
     * that constructs the activity, and handleMessage runs there.
     */
    private Handler mPayHandler = createHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();
            String order_info = intent.getStringExtra("order_info");
            gotoPay(order_info);
        } finally {
            // This is in finally, so the tracking call runs even if super.onCreate or gotoPay
            // throws; the exception still propagates.
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }
    
	private Handler createHandler() {
		Handler h = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		String strRet = null;
        		String retCode = null;
        		String retMsg = null;
        		JSONObject jsonResult = null;
        		
        		switch (msg.what) {
        		case RQF_PAY:
        			strRet = (String) msg.obj;
        			// A reply that isn't valid JSON becomes an empty object, so retCode reads as
        			// "" and reaches the final else branch.
        			jsonResult = string2JSON(strRet);
        			retCode = jsonResult.optString("ret_code");
        			retMsg = jsonResult.optString("ret_msg");
        			
        			// A successful ret_code still depends on result_pay. Anything but SUCCESS or
        			// PROCESSING, for example REFUND or FAILURE, is verified as a failure with
        			// status "2". Otherwise the spinner is shown and the order is verified.
        			if (RET_CODE_SUCCESS.equals(retCode)) {
        				
        				// 商户可以根据自己的需求处理支付结果
        				String agreeno = jsonResult.optString("agreementno", "");
        				String payResult = jsonResult.optString("result_pay");
        				if (!RESULT_PAY_SUCCESS.equalsIgnoreCase(payResult)
        						&& !RESULT_PAY_PROCESSING.equalsIgnoreCase(payResult)) {
        					
        					// 交易失败 验证支付结果
    						checkOrderStatus("2", retMsg);
        				} else {
        					if (progressBar != null) {
    							progressBar.setVisibility(View.VISIBLE);
    						}
    						// 交易成功 验证支付结果
        					checkOrderStatus();
        				}
        			} else if (RET_CODE_PROCESS.equals(retCode)) {
        				// For the in-process code the value of result_pay doesn't change the
        				// outcome; the spinner is shown and the order is verified either way.
        				String payResult = jsonResult.optString("result_pay");
        				if (RESULT_PAY_PROCESSING.equalsIgnoreCase(payResult)) {
        				}
        				if (progressBar != null) {
							progressBar.setVisibility(View.VISIBLE);
						}
        				// 交易已经提交银行，验证结果
        				checkOrderStatus();
        			} else if (RET_CODE_CANCEL.equals(retCode)) {
        				// On cancel the screen closes with a slide-out animation and reports
        				// result 2, without verifying the order.
        				finish();
            			overridePendingTransition(0, R.anim.out_from_right);
        				callbackPayResult(2);
        			} else {
        				// For any other code, when prdType is "-1" the failure and retMsg are
        				// reported back. Otherwise the launching intent is reused, so its extras
        				// reach PayFail along with error_code and cause_of_error.
        				if (("-1").equals(prdType)) {
        					finish();
        					overridePendingTransition(0, R.anim.out_from_right);
            				callbackPayResult(0, retMsg);
        				} else {
        					Intent intent = getIntent();
		        			intent.setClass(LianlianPayEntryActivity.this,
		        					PayFail.class);
		        			intent.putExtra("error_code", retCode);
		        			intent.putExtra("cause_of_error", retMsg);
		        			startActivity(intent);
		        			finish();
        				}
        			}
        			break;
        		default:
        			break;
        		}
        		super.handleMessage(msg);
        	}
        };
		return h;
	}
	
	/**
	 * Never returns null: a parse failure is logged and replaced by an empty JSONObject, so
	 * callers can use optString without checks.
	 */
	public static JSONObject string2JSON(String strResult) {
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(strResult);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonResult = new JSONObject();
		}
		return jsonResult;
	}
	
    private void gotoPay(String order_info) {
    	MobileSecurePayer msp = new MobileSecurePayer();
        boolean bRet = msp.payAuth( order_info, mPayHandler, RQF_PAY, this, false );
        
        // On true only the spinner is hidden. On false a failure toast is shown, and the activity
        // finishes once the toast is dismissed.
        if ( bRet ) {
        	if (progressBar != null) {
    			progressBar.setVisibility(View.GONE);
    		}
        } else {
        	showToast(getString(R.string.pay_fail_tip1), new CustomToast.OnDismissListener() {
				
				@Override
				public void dismiss() {
					finish();
				}
			});
        	if (progressBar != null) {
    			progressBar.setVisibility(View.GONE);
    		}
        }
    }
}
