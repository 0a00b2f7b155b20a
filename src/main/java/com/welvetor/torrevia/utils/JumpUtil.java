/*
 * jump sends a url either to the app's Browser screen, through go with the url as the KEY_URL
 * extra, or as ACTION_VIEW to whatever system activity handles it. go builds an explicit Intent
 * and copies the map in as string extras. jump and go both add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, which Android needs to start an activity from another kind of
 * context. parse is independent of these: it splits a url's query into a map without decoding it.
 */
package com.welvetor.torrevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welvetor.torrevia.activity.product.Browser;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a screen with string extras, and reads the parameters of an url.
 */
public class JumpUtil {

    private final Context context;

    public JumpUtil(Context context) {
        this.context = context;
    }

    /**
     * Opens an url that no screen of the app claims: a web page in the app's browser, anything
     * else with the activity the system has for it, if any.
     */
    public void jump(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The trimmed url feeds both the scheme check and Uri.parse, so a link with leading spaces
        // still counts as http.
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(Browser.KEY_URL, trimmed);
            go(context, Browser.class, params);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trimmed));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // resolveActivity is null when no installed app handles the url; the url is then dropped
        // silently rather than letting startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void go(Context context, Class<?> cls) {
        go(context, cls, null);
    }

    /** Starts cls with each entry of params as a string extra. */
    public static void go(Context context, Class<?> cls, Map<String, String> params) {
        Intent intent = new Intent(context, cls);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The query parameters of url as they stand (not decoded), e.g. "sms:1?body=hi" gives
     * {body=hi}; null when url has no query.
     */
    public static Map<String, String> parse(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        // A trailing '?' with nothing after it counts as no query: "a?" gives null, not an empty
        // map.
        if (start < 0 || start == url.length() - 1) {
            return null;
        }
        String query = url.substring(start + 1);
        // A fragment ends the query: "a?x=1#top" gives {x=1}.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        Map<String, String> result = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            // Empty pairs from "&&" or a leading '&' are skipped.
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A key without '=' maps to "". Only the first '=' splits, so "k=a=b" maps k to "a=b",
            // and a repeated key keeps its last value.
            if (eq < 0) {
                result.put(pair, "");
            } else {
                result.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return result;
    }
}
