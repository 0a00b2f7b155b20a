/*
 * Routes a WebViewClient's page-started, page-finished and error callbacks to a
 * RenrelorWebViewClient kept for each web view, so one client sees all three events for its view.
 */
package com.renrelor.agent.android.instrumentation.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hooks that a WebViewClient calls: each web view gets its own tracing client.
 */
public class WebViewTrace {
    /**
     * Keys are held weakly, so a view with no other references drops out of the map. Access is
     * synchronized because WeakHashMap is not thread-safe.
     */
    private static final Map<WebView, RenrelorWebViewClient> clients = new WeakHashMap<WebView, RenrelorWebViewClient>();

    private WebViewTrace() {
    }

    public static void webClientStarted(WebView view, String url, Bitmap favicon) {
        // The favicon is not passed on.
        clientOf(view).pageStarted(view, url);
    }

    public static void webClientFinished(WebView view, String url) {
        clientOf(view).onPageFinished(view, url);
    }

    public static void webClientReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        clientOf(view).onReceivedError(view, errorCode, description, failingUrl);
    }

    private static RenrelorWebViewClient clientOf(WebView view) {
        // Lookup and creation happen under one lock, so two threads cannot make two clients for
        // the same view.
        synchronized (clients) {
            RenrelorWebViewClient client = clients.get(view);
            if (client == null) {
                client = new RenrelorWebViewClient();
                clients.put(view, client);
            }
            return client;
        }
    }
}
