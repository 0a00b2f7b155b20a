package com.welvetor.torrevia.system.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.welvetor.torrevia.entity.pojo.CustomMenuWrapper;
import com.welvetor.torrevia.entity.pojo.trusteeship.PingAnCommonRes;

public interface WebViewHolder {
	static final int REQCODE_SELECT_BANKCARD = 0x07;

	static final int REQCODE_SELECT_GASCARD = 0x08;

	/**
	 * Request code of the legacy openFileChooser path. Its result belongs to onFileChooseResult.
	 */
	static final int FILECHOOSER_RESULTCODE = 6;

	/**
	 * 0x64 is 100. This is the request code of the Lollipop picker, whose result belongs to
	 * onFileChooseResult50.
	 */
	static final int REQUEST_SELECT_FILE = 0x64;

	static final int REQCODE_H5PAY = 0x1;

	static final int REQCODE_LOGIN = 0x2;

	static final int REQCODE_REGISTER = 0x3;

	static final int REQCODE_REALNAME = 0x4;

	static final int REQCODE_TRADEPWD_AUTH = 0x5;
	/**
	 * 普通风险验证
	 */
	static final int REQCODE_RISK_VALIDATE = 0x9;

	static final int REQCODE_SELECT_CONTACT = 0x0A;

	boolean webViewClientShouldOverrideUrlLoading(WebView view, String url);

	/**
	 * WebViewFeature cancels the handler right after this returns, whatever the implementation
	 * does.
	 */
	void webViewClientOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

	/**
	 * Returning true skips the WebViewClient default, but the URL has already been recorded for
	 * bridge injection.
	 */
	boolean webViewClientOnPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(int errorCode,String description,String failingUrl);

	void onReceivedTitle(WebView view, String title);


	/**
	 * 存
	 * @param action
	 */
	public void saveJsAction(String action);

	/**
	 * 存params
	 * @param params
	 */
	public void paramsPretreatment(String params);

	/**
	 * 存action,params
	 * @param action
	 * @param params
	 */
	public void saveJsActionAndParam(String action,String params);

	/**
	 * 关闭页面
	 */
	public void finishPage();

	/**
	 * 关闭页面
	 */
	public void finishPage(boolean isBaiduCrack);

	/**
	 * 获取Handler
	 * @return
	 */
	public Handler getHandler();

	/**
	 * 获取当前act
	 * @return
	 */
	public Activity getHolderActivity();

	/**
	 * 获取当前WebView
	 * @return
	 */
	public WebView getWebView();

	/**
	 * goBack
	 */
	public void onBackExec();

	public void invokeUpdateOptionMenu();

	public void invokeUpdateOptionMenu(CustomMenuWrapper wrapper);

	public void dismissProgressDialog();

	public void invokeGoBack(boolean goBack);

	public void showDialog(String message);

	public void showProgressDialog();

	public void getOrderRequest(String orderId);

	public void onEventReport(String kye, String keyString, String page);
	
	public void onJsJump(String url);

	/**
	 * Called with the title "权限申请" and a message from filterPermissionMessage, which may be null.
	 */
	public void toAppSettings(String title, String message);

	public void getCreditStatusRequest();

	/**
	 * 去第三方支付
	 * @param pay
	 */
	public void trusteeshipOrderPay(PingAnCommonRes pay);
}
