/*
 * Stores server-supplied system properties. It copies selected map entries into the "torrevia"
 * shared preferences and, for the three domain keys, also overrides static IpConfig fields.
 * Everything is written through one editor and saved with a single synchronous commit.
 */
package com.welvetor.torrevia.engine;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.system.Application;

import java.util.Map;

public class CacheEngine {

    /**
     * Writes server-supplied system properties to the "torrevia" preferences. A null map stores
     * the defaults below, for example "0" for order_reuire_card.
     */
    public static void saveSystemProps(Map<String, String> map) {

        // These defaults apply only when the map is null. A non-null map replaces each one with
        // map.get, so a key missing from the map becomes null rather than the default.
        String service_phone = "";
        String order_reuire_card = "0";
        String settings_items = "";
        String profile_items = "";
        String goto_comment_items = "";
        String comment_style = "";
        String bankcard_for_verify_identity = "";
        String tingyun_moniter = "";
        String im_pwd = "";
        String service_time = "";
        String bigc_url = "";
        String bigc_title = "";
        // The three domain values default to null, and h5_domain is the only one of them also
        // written to preferences.
        String bigc_domain = null;
        String protocol_domain = null;
        String h5_domain = null;

        if (null != map) {

            service_phone = map.get("service_phone");
            order_reuire_card = map.get("card_required");
            settings_items = map.get("settings");
            profile_items = map.get("profile");
            goto_comment_items = map.get("comment");
            comment_style = map.get("comment_style");
            bigc_domain = map.get("bigc_domain");
            protocol_domain = map.get("protocol_domain");
            h5_domain = map.get("h5_domain");
            // An IpConfig domain changes only when the server sends a non-empty value, so an empty
            // or missing entry keeps the domain already set.
            if (!TextUtils.isEmpty(bigc_domain)) {
                IpConfig.bigc_domain = bigc_domain;
            }
            if (!TextUtils.isEmpty(protocol_domain)) {
                IpConfig.protocol_domain = protocol_domain;
            }
            if (!TextUtils.isEmpty(h5_domain)) {
                IpConfig.h5_domain = h5_domain;
            }

            bankcard_for_verify_identity = map.get("bankcard_for_verify_identity");
            tingyun_moniter = map.get("tingyun_moniter");
            im_pwd = map.get("open_im_password");
            service_time = map.get("service_time");
            bigc_url = map.get("bigc_url");
            bigc_title = map.get("bigc_title");
        }


        // Mode 0 is Context.MODE_PRIVATE. Passing null to putString removes that key, so keys
        // absent from a non-null map are cleared rather than left at an old value.
        SharedPreferences sp = Application.getInstance().getApplication()
                .getSharedPreferences("torrevia", 0);
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putString("service_phone", service_phone);
        editor.putString("order_reuire_card", order_reuire_card);
        editor.putString("settings_items", settings_items);
        editor.putString("profile_items", profile_items);
        editor.putString("goto_comment_items", goto_comment_items);
        editor.putString("comment_style", comment_style);
        editor.putString("bankcard_for_verify_identity", bankcard_for_verify_identity);
        editor.putString("tingyun_moniter", tingyun_moniter);
        editor.putString("im_pwd", im_pwd);
        editor.putString("service_time", service_time);
        editor.putString("bigc_url", bigc_url);
        editor.putString("bigc_title", bigc_title);
        editor.putString("h5_domain", h5_domain);
        // commit writes synchronously on the calling thread, so the values are persisted by the
        // time the method returns.
        editor.commit();
    }

}
