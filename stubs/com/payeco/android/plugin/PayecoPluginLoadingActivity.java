// Stand-in for the PayEco (易联) payment plug-in's entry screen. There is no plug-in here: it
// answers "cancelled" at once by broadcasting the result action named in the intent extra
// "Broadcast" with response code W101 ("cancelled" in the plug-in's codes), then closes.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayecoPluginLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("Broadcast");
        if (!TextUtils.isEmpty(action)) {
            Intent result = new Intent(action);
            result.setPackage(getPackageName());
            result.putExtra("upPay.Rsp", "{\"respCode\":\"W101\",\"respDesc\":\"cancelled\"}");
            sendBroadcast(result);
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
