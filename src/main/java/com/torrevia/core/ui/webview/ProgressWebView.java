/*
 * Shows a WebView with a thin WebViewProgressBar laid over it as a child view. The caller feeds
 * load progress through onProgressChanged: the bar appears while progress is below 100, and a
 * Handler hides it 200 ms after progress reaches 100. loadUrl URL-decodes a few schemes once
 * unless setDonotDecode(true) was called. MyWebClient sends link navigation back through that
 * loadUrl so the same decoding applies, and reports page start, finish and errors to WebViewTrace.
 */
package com.torrevia.core.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrelor.agent.android.instrumentation.webview.WebViewTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProgressWebView extends WebView {

    private WebViewProgressBar progressBar;

    private Handler handler;
    /**
     * Runs on the Handler created in the constructor, which belongs to the thread that built the
     * view.
     */
    private Runnable runnable =new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(GONE);
        }
    };
    /**
     * Gives MyWebClient this view's overridden loadUrl, so clicked links are decoded the same way.
     */
    private WebView _this;
    private boolean donotDecode;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        addView(progressBar);

        handler = new Handler();
        _this = this;
    }

    public void onProgressChanged(int progress) {
        // At 100 the bar is filled and its hide is posted 200 ms later, leaving the full bar
        // briefly on screen.
        if (progress == 100) {
            progressBar.setProgress(100);
            handler.postDelayed(runnable, 200);
        } else {
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
            }
        }
        // Clamps very early progress so that, for example, a value of 2 still draws a 5% sliver
        // rather than almost nothing.
        if (progress < 5) progress = 5;
        progressBar.setProgress(progress);
    }

    /**
     * 是否decode url
     * @param donotDecode
     */
    public void setDonotDecode(boolean donotDecode){
        this.donotDecode = donotDecode;
    }
    @Override
    public void loadUrl(String url) {

        // Only these schemes are URL-decoded once, unless donotDecode is set; http and https
        // addresses keep their escaped parameters. Decoding turns "%20" and "+" into spaces.
        if (!donotDecode && (url.startsWith("weixin://") || url.startsWith("jtjr://") || url.startsWith("file://"))){
            try {
                // If decoding throws, the assignment never happens and the original URL is loaded
                // unchanged.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        super.loadUrl(url);
    }

    class MyWebClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            _this.loadUrl(s);
            // Returning true stops WebView from loading the link itself, since _this.loadUrl above
            // has already started it.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewTrace.webClientFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewTrace.webClientStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebViewTrace.webClientReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
