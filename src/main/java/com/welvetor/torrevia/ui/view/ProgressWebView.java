/*
 * A WebView that draws its own progress bar as a child view and URL-decodes some addresses before
 * loading them. The host must feed page progress into onProgressChanged: the bar appears below
 * 100, shows at least 5, and hides 200 ms after 100 arrives. The inner client routes followed
 * links back through loadUrl, so decoding applies to them too, and forwards page start, finish and
 * error events to WebViewTrace.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrelor.agent.android.instrumentation.webview.WebViewTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProgressWebView extends WebView {

	private Handler handler;
	/**
	 * Same object as this, used by the inner client to reach the outer loadUrl.
	 */
	private WebView _this;
	private WebViewProgressBar progressBar;

	private boolean donotDecode;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new WebViewProgressBar(context);
		progressBar
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		handler = new Handler();
		_this = this;
	}

	/**
	 * Example: progress 0 shows 5 and 40 shows 40. At 100 the bar is set to 100 and a hide is
	 * posted, and the final setProgress then sets 100 again.
	 */
	public void onProgressChanged(int progress){
		if(progress == 100){
			progressBar.setProgress(100);
			handler.postDelayed(runnable, 200);
		} else {
			if(progressBar.getVisibility()==View.GONE){
				progressBar.setVisibility(View.VISIBLE);
       		}
       	}
		int tmp = progress;
		if(tmp<5){
			tmp = 5;
		}
		progressBar.setProgress(tmp);
	}

	/**
	 * 如果是直接设置 Html文本，不要解码
	 */
	public void setDonotDecode(boolean donotDecode) {
		this.donotDecode = donotDecode;
	}

	/**
	 * 加载新的URL
	 * 对 weixin、jtjr、file 前缀的地址做UTF-8解码
	 */
	@Override
	public void loadUrl(String url) {
		// Decoding applies only to these three schemes and only when donotDecode is off.
		// URLDecoder also turns '+' into a space, and if it throws, url keeps its undecoded value.
		if (!donotDecode&&(url.startsWith("weixin://")||url.startsWith("jtjr://")||url.startsWith("file://"))) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		super.loadUrl(url);
	}

	/**
	 * Posted by onProgressChanged on each 100; posting it more than once just hides the bar again.
	 */
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			progressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Returning true after calling loadUrl itself makes navigation go through the decoding
	 * override instead of the WebView's default handling.
	 */
	class MyWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			_this.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			WebViewTrace.webClientFinished(view,url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			WebViewTrace.webClientStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			WebViewTrace.webClientReceivedError(view,errorCode,description,failingUrl);
		}

	}
}
