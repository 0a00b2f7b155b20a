/*
 * Hooks that a WebView client forwards to. On page start they enable JavaScript and related
 * settings, record the start time and the WebView in JavaScriptBase64, and register a new
 * RenrelorJavaScriptBridge as renreLorJs. On page finish they record the finish time and URL and,
 * when WebView collection is enabled, report basic info and inject the monitoring script. Load
 * errors are passed to the current bridge.
 */
package com.renrelor.agent.android.instrumentation.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.renrelor.agent.android.harvest.AgentConfigManager;
import com.renrelor.agent.android.instrumentation.HttpInstrumentation;
import com.renrelor.agent.android.logging.AgentLog;
import com.renrelor.agent.android.logging.AgentLogManager;

@SuppressLint("SetJavaScriptEnabled")
public class RenrelorWebViewClient {

	private String url;
	/**
	 * Cleared on each page start and set after the first injection, so a second finish for the
	 * same page injects the other script.
	 */
	private boolean isInserJs;
	private WebView webView;
	private Handler mHandler;
	/**
	 * Set by injectJavascriptObject and consumed by the next pageStarted, which then skips its own
	 * registration.
	 */
	private boolean hasInjectObject = false;
	RenrelorJavaScriptBridge localBridge;
	private long startTime = 0;
	private static final AgentLog log = AgentLogManager.getAgentLog();

	@SuppressLint("NewApi") 
	public void pageStarted(WebView view, String url) {
		this.webView = view;
		this.url = url;
		isInserJs = false;
		try {

			log.info("sampleagent onPageStarted--");
			if (!view.getSettings().getJavaScriptEnabled()) {
				view.getSettings().setJavaScriptEnabled(true);// WebView具备执行的JS的权限
			}
			if (Build.VERSION.SDK_INT >= 7) {
				view.getSettings().setDomStorageEnabled(true);// WebView具备本地DOM
																// Storage存储的权限
			}

			view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// WebView具备打开新窗口，执行window_open JS的权限

			JavaScriptBase64.setStartTime(System.currentTimeMillis());
			JavaScriptBase64.setWebView(view);
			localBridge = new RenrelorJavaScriptBridge();

			// If the bridge was already registered through injectJavascriptObject, this load only
			// clears the flag instead of registering again. Below API 17 no interface is added.
			if (hasInjectObject) {
				hasInjectObject = false;
			} else if (Build.VERSION.SDK_INT >= 17) {
				view.addJavascriptInterface(localBridge, "renreLorJs");
			}

		} catch (Exception e) {
			log.error("onPageStarted--" + e.toString());
		}

	}

	public void onProgressChanged(int newProgress) {

	}

	public void onPageFinished(WebView view, String url) {
		try {
			log.info("sampleagent onPageFinished--");
			JavaScriptBase64.setBasicUrl(url);
			JavaScriptBase64.setFinishTime(System.currentTimeMillis());
			insertJs();
		} catch (Exception e) {
			log.error("onPageFinished--" + e.toString());
		}

	}

	private void insertJs() {

		String js = JavaScriptBase64.JsFinish();
		String conpeatjs = JavaScriptBase64.getConpeatjsfinished();

		String cross_process_id = HttpInstrumentation.generateTopologyHeader();

		if (isInjectJavascriptObject()) {
			// On API 19 and above the URL is reported with useage 1 and the script is injected;
			// below that only basic info is reported, with useage 0.
			if (Build.VERSION.SDK_INT >= 19) {
				boolean isCollect = AgentConfigManager.getInstance().getConfig().isCollect_ajax();

				localBridge.renreLorBasicInfo(url, 1);
				if (isInserJs) {
					// The script body is passed base64-encoded, decoded in the page with
					// window.atob, and placed in a script element appended to head.
					webView.loadUrl("javascript:(function() { " + "var parent = document.getElementsByTagName('head').item(0);"
							+ "var script =document.createElement('script');" + "script.type ='text/javascript';"
							+ "script.innerHTML = window.atob('" + conpeatjs + "');" + "parent.appendChild(script)" + "})()");

				} else {

					webView.loadUrl("javascript:(function() { " + "var parent = document.getElementsByTagName('head').item(0);"
							+ "var script =document.createElement('script');" + "script.type ='text/javascript';"
							+ "script.innerHTML = window.atob('" + js + "');" + "parent.appendChild(script)" + "})()");
					isInserJs = true;

				}

				// 是否启动ajax拦截

				if (isCollect) {
					// With ajax collection on, a second argument is added, giving for example
					// renreLorJsClass('id' ,'true'); otherwise only the topology header is passed.
					webView.loadUrl("javascript:renreLorJsClass('" + cross_process_id + "' ," + "'" + isCollect + "');");
				} else {
					webView.loadUrl("javascript:renreLorJsClass('" + cross_process_id + "');");
				}

			} else {
				localBridge.renreLorBasicInfo(url, 0);
			}
		}

	}

	public void injectJavascriptObject(WebView webView) {
		hasInjectObject = true;
		if (isInjectJavascriptObject()) {
			localBridge = new RenrelorJavaScriptBridge();
			if (Build.VERSION.SDK_INT >= 17) {
				webView.addJavascriptInterface(localBridge, "renreLorJs");
			}
		}
	}

	private boolean isInjectJavascriptObject() {
		// A missing config is treated as collection turned off.
		if (AgentConfigManager.getInstance().getConfig() == null) {
			return false;
		}
		// 如果开启h5监控

		return AgentConfigManager.getInstance().getConfig().isCollect_webview();
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		try {
			// Exceptions are logged instead of propagated, including the one raised when no page
			// has started and localBridge is still null.
			localBridge.webViewErrors(errorCode, description);
		} catch (Exception e) {

			log.error("webviewerror:" + e.toString());
		}
	}

}
