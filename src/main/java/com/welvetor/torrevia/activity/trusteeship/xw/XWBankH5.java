/*
 * Hosts a web page in the app's browser screen and watches each page load for a return address
 * given by the caller. When a load begins at that address, the URL's parsed key-value pairs become
 * extras of an OK result and the screen closes. Any other load goes to the base browser.
 */
package com.welvetor.torrevia.activity.trusteeship.xw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.utils.JumpUtil;

import java.util.Map;

public class XWBankH5 extends Browser {
    private String redirectUrl;

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so any use of them during the base class's
        // own creation already sees these values. A missing res_url extra leaves redirectUrl null,
        // which turns off the check below.
        redirectUrl = this.getIntent().getStringExtra("res_url");
        addJybAuthInfo = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean webViewClientOnPageStarted(WebView view, String url,
                                              Bitmap favicon) {
        if (!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(url) && url.startsWith(redirectUrl)) {
            Map<String, String> result = JumpUtil.parse(url);
            if (result != null && result.size() > 0) {
                Intent intent = new Intent();
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                    System.out.println(entry.getKey() + "=" + entry.getValue());
                }
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.out_from_right);
            }
            return true;
        }
        return super.webViewClientOnPageStarted(view, url, favicon);
    }
}
