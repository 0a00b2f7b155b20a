/*
 * Plain Activity base that classifies the signed-in user from session data and saved preferences.
 * It also offers helpers to read a string preference, start an activity by class, and open the
 * BigC screen on an earnings page URL built from the session's user id and token.
 */
package com.welvetor.torrevia.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.activity.BigC;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@NBSInstrumented
public class FullScreenActivity extends Activity {

    protected static final int NOT_LOGIN = 0;

    protected static final int BIGC_LOGINED = 1;

    protected static final int NORMAL_LOGINED = 2;

    /**
     * An empty or null userid gives NOT_LOGIN before any flag is checked. Otherwise, a cust_flag
     * of "1" in either the session or the torrevia preferences file gives BIGC_LOGINED; anything
     * else gives NORMAL_LOGINED.
     */
    protected int getUserStatus() {
        String cust_flag = getSharePref("torrevia", "cust_flag", "");
        Object uid = SessionData.get().getVal("userid");
        if(uid == null || "".equals(uid)){
            return NOT_LOGIN;
        }
        if("1".equals(SessionData.get().getVal("cust_flag")) || "1".equals(cust_flag)){
            return BIGC_LOGINED;
        }
        return NORMAL_LOGINED;
    }

    public String getSharePref(String filename, String key,
                               String default_result) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedata = getSharedPreferences(filename, 0);
        String result = sharedata.getString(key, default_result);

        return result;
    }

    public void go(Class<?> goto_class) {
        // A null class is ignored and nothing starts.
        if (goto_class != null) {
            Intent in = new Intent(this, goto_class);
            startActivity(in);
        }
    }

    /**
     * Builds the URL as domain plus earnings path, then userid, token, ver and platform. userid
     * and token are appended without encoding. ver is the URL-encoded version name, or empty if
     * encoding fails. The screen opens with a slide-in-from-bottom animation.
     */
    public void entryBigC() {
        Intent intent = new Intent(this, BigC.class);
        String userId = (String) SessionData.get().getVal("userid");
        String token = (String) SessionData.get().getVal("token");
        StringBuilder sb = new StringBuilder(IpConfig.bigc_domain);
        sb.append(this.getResources().getString(R.string.url_my_earning));
        sb.append("?userid=").append(userId).append("&token=").append(token);
        String versionName = "";
        try {
            versionName = URLEncoder.encode(
                    MobileUtil.getVersionName(this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&ver=").append(versionName);
        sb.append("&platform=android");
        intent.putExtra("title", "加油客");
        intent.putExtra("url", sb.toString());
        startActivity(intent);
        this.overridePendingTransition(R.anim.push_in_bottom, 0);
    }
}
