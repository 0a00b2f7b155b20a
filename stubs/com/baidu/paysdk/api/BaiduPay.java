// Stand-in for the Baidu wallet SDK's entry point. There is no wallet here: every payment answers
// "cancelled" (status 2) to the callback, on the main thread.
package com.baidu.paysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {
    public static final int PAY_STATUS_CANCEL = 2;

    private static final BaiduPay INSTANCE = new BaiduPay();

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    public void doPay(Context context, String orderInfo, final PayCallBack callBack,
            Map<String, String> extras) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(PAY_STATUS_CANCEL, "cancelled");
            }
        });
    }
}
