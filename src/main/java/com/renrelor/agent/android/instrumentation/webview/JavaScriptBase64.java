/*
 * Keeps, in static fields, the one web view page being traced, and hands out two page scripts as
 * base64 text. Every caller shares these fields, so setting a new view, URL or time replaces the
 * previous page's value. Each script accessor encodes its constant again on every call.
 */
package com.renrelor.agent.android.instrumentation.webview;

import android.util.Base64;
import android.webkit.WebView;

/**
 * State of the web view page being traced (its view, URL, start and finish times) and the page
 * scripts, base64-encoded for window.atob. The script hands the page's navigation timings (URL
 * first) to the bridge; the second one only hands them on again after the first has run.
 */
public class JavaScriptBase64 {
    /**
     * Defines a global function. Given a cross-process id, it first passes that id to setTrace.
     * Then, only if both performance timing and the bridge object exist, it sends the four values
     * as strings in one JSON array.
     */
    private static final String FINISH_SCRIPT =
            "function renreLorJsClass(crossProcessId, collectAjax) {"
            + " if (crossProcessId && window.renreLorJs) { window.renreLorJs.setTrace(crossProcessId); }"
            + " var t = window.performance && window.performance.timing;"
            + " if (!t || !window.renreLorJs) { return; }"
            + " window.renreLorJs.renreLorWebViewInfo(JSON.stringify([location.href,"
            + " String(t.navigationStart), String(t.domContentLoadedEventEnd), String(t.loadEventEnd)]));"
            + " }";
    /**
     * Calls the function with no arguments, so no trace id is set, and does nothing if the first
     * script has not defined it.
     */
    private static final String FINISHED_AGAIN_SCRIPT =
            "if (window.renreLorJsClass) { renreLorJsClass(); }";

    private static WebView webView;
    private static String basicUrl;
    private static long startTime;
    private static long finishTime;

    private JavaScriptBase64() {
    }

    public static String JsFinish() {
        return encode(FINISH_SCRIPT);
    }

    public static String getConpeatjsfinished() {
        return encode(FINISHED_AGAIN_SCRIPT);
    }

    public static WebView getWebView() {
        return webView;
    }

    public static void setWebView(WebView view) {
        webView = view;
    }

    public static String getBasicUrl() {
        return basicUrl;
    }

    public static void setBasicUrl(String url) {
        basicUrl = url;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static long getFinishTime() {
        return finishTime;
    }

    public static void setFinishTime(long time) {
        finishTime = time;
    }

    private static String encode(String script) {
        // NO_WRAP keeps the output on one line, since a line break would split the string it is
        // placed in; the bytes come from the platform's default charset.
        return Base64.encodeToString(script.getBytes(), Base64.NO_WRAP);
    }
}
