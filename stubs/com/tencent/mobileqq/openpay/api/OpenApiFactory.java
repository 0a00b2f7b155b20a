// Stand-in for the QQ wallet SDK's factory. The API looks for mobile QQ through the package
// manager; without it nothing is executed. A callback intent (extras "openpay_serial_number",
// "openpay_ret_code", "openpay_ret_msg") is handed to the listener as a PayResponse; a payment
// the intent doesn't say is done comes back cancelled (retCode -1).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String EXTRA_SERIAL_NUMBER = "openpay_serial_number";
    public static final String EXTRA_RET_CODE = "openpay_ret_code";
    public static final String EXTRA_RET_MSG = "openpay_ret_msg";

    public static IOpenApi getInstance(Context context, String appId) {
        return new OpenApi(context, appId);
    }

    private static class OpenApi implements IOpenApi {
        private final Context context;
        private final String appId;

        OpenApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            if (!PayApi.API_NAME.equals(apiName)) {
                return false;
            }
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean execApi(BaseApi api) {
            // No mobile QQ transport here: nothing is executed, so nothing is paid.
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || listener == null || !intent.hasExtra(EXTRA_SERIAL_NUMBER)) {
                return false;
            }
            PayResponse response = new PayResponse();
            response.apiName = PayApi.API_NAME;
            // Only the serial number, code and message are read into the response. transactionId,
            // payTime, totalFee and the other PayResponse fields stay null, whereas the QQ wallet
            // SDK fills them from its callback.
            response.serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER);
            response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
            response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
            listener.onOpenResponse(response);
            return true;
        }
    }
}
