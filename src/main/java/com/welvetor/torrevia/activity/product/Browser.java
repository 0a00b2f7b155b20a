/*
 * An Android activity that shows web pages in a ProgressWebView and links them to native screens.
 * initView reads the URL, title, POST body and offline-package id from the launching intent. It
 * then loads an offline package, hands an in-app "jtjr" URL to AppFunctionDispatch, or loads or
 * POSTs the URL, adding auth info only for the app's own hosts. Page JavaScript reaches native
 * code through JsObject, registered as "jtjrJSBridge", and the WebViewHolder callbacks here save
 * the pending jsAction that onActivityResult later answers through onJsCallback. Menus are cached
 * in Application under baseUrl, rebuilt on resume and cleared on destroy.
 */
package com.welvetor.torrevia.activity.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.net.Uri;
import android.app.Dialog;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrevia.core.ui.webview.ProgressWebView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.CustomItem;
import com.welvetor.torrevia.entity.pojo.CustomMenuWrapper;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.trusteeship.PingAnCommonRes;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.system.webview.WebViewFeature;
import com.welvetor.torrevia.system.webview.WebViewHolder;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.welvetor.torrevia.ui.view.NetTipsBar;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.JumpUtil;
import com.welvetor.torrevia.utils.OfflineHtmlHelper;
import com.welvetor.torrevia.utils.Util;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依靠native框架的浏览器
 */
@SuppressLint("NewApi")
public class Browser extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, WebViewHolder {
	public static final String KEY_FLAG = "flag";
	public static final String KEY_ZIP_ID = "zip_id";
	private final String TAG_GET_ORDER_LOADER = "get_order";
	/**
	 * The loader's tag is what onSuccessResult compares against to recognise the order response
	 * started by getOrderRequest.
	 */
	private CacheDataLoader getOrderLoader = new CacheDataLoader(TAG_GET_ORDER_LOADER, this);
	// url
	public static final String KEY_URL = "url";
	// 扩展业务参数
	public static final String KEY_EXTRA_PARAMS = "params";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SINGLE_PAGE = "single_page";

	public static final String KEY_CLOEABLE = "closeable";

	protected ProgressWebView mWebView = null;
	private CustomSwipeRefreshLayout mSwiperefreshLayout;
	private CustomMenuWrapper mCustomMenuWrapper;// 菜单

	private WebViewFeature webViewFeature;
	private Handler mHandler = new Handler();

	public static final int TYPE_SECURE_VERIFY = 1;
	// 页面类型
	private int page_type = -1;
	/**
	 * When non-empty, the start URL is loaded with postUrl and this body instead of a GET.
	 */
	protected String postData;

	private JsObject jsObject;
	private Dialog progressDialog;
	/**
	 * Last action name saved by the bridge; onActivityResult uses it as the callback name when a
	 * launched screen returns.
	 */
	private String jsAction;

	/**
	 * newurl and newtitle are filled by paramsPretreatment and read only by request codes 2 and 3
	 * in onActivityResult.
	 */
	private String newurl;
	private String newtitle;
	private LocationManager locationManager;
	/**
	 * Set by onBackExec; the next back press goes to the page's "backExec" handler instead of
	 * navigating, then the flag is cleared.
	 */
	private boolean onCustomBack;
	/**
	 * Set by invokeGoBack and consumed in onPageFinished, so the page reached by going back is
	 * reloaded once.
	 */
	private boolean refreshPage;
	private TextView loadingTips;
	private View errorLayout;
	private TextView tips;
	private String zipID;
	private String title;
	private String baseUrl;
	private String extraParams;
	/**
	 * URL of the page currently tracked for statistics; also the source of getPageName.
	 */
	private String currentUrl;
	/**
	 * Cleared when the intent extra "paramless" is exactly "true", which stops auth info being
	 * appended to app-host and offline URLs.
	 */
	protected boolean addJybAuthInfo = true;

	@Override
	protected String getPageName() {
		// Before any URL is tracked, the page name falls back to the base activity's name.
		if (!TextUtils.isEmpty(currentUrl)) {
			return getUrlWithoutParam(currentUrl);
		} else {
			return super.getPageName();
		}
	}

	private String getUrlWithoutParam(String url) {
		if (url.indexOf("?") != -1) {
			Map<String, String> param = JumpUtil.parse(url);
			url = removeParamFromUrl(url, param, "userid");
			url = removeParamFromUrl(url, param, "token");
			url = removeParamFromUrl(url, param, "login");
			url = removeParamFromUrl(url, param, "platform");
			url = removeParamFromUrl(url, param, "ver");
			url = removeParamFromUrl(url, param, "_t");
			url = removeParamFromUrl(url, param, "accid");
			url = removeParamFromUrl(url, param, "prd_inst_id");
			url = removeParamFromUrl(url, param, "price");
			url = removeParamFromUrl(url, param, "free_inst_id");
			url = removeParamFromUrl(url, param, "free_id");
			url = removeParamFromUrl(url, param, "ord_id");
			url = removeParamFromUrl(url, param, "sign");
			url = removeParamFromUrl(url, param, "t");
			url = removeParamFromUrl(url, param, "ts");
			url = removeParamFromUrl(url, param, "_ts");
			url = removeParamFromUrl(url, param, "tabIndex");
			url = removeParamFromUrl(url, param, "signID");
		}
		return url;
	}

	/**
	 * Keys absent from the parsed map leave the URL unchanged. String.replace removes every
	 * occurrence of the "key=value" text anywhere in the URL.
	 */
	private String removeParamFromUrl(String url, Map<String, String> param, String key) {
		if (param.containsKey(key)) {
			url = url.replace(key + "=" + param.get(key), "");
		}
		return url;
	}

	@Override
	protected void initMenu() {
		// Without a wrapper from the bridge, the menu is looked up in Application's cache under
		// baseUrl.
		if (mCustomMenuWrapper == null) {
			mCustomMenuWrapper = Application.getInstance().getAppMenus(baseUrl);
		}
		// A missing or empty item list clears the menu via setMenu(null, null).
		if (mCustomMenuWrapper == null || mCustomMenuWrapper.getMenuItems() == null
				|| mCustomMenuWrapper.getMenuItems().size() <= 0) {
			setMenu(null, null);
		} else {
			final List<CustomItem> menuItems = mCustomMenuWrapper.getMenuItems();
			List<CustomMenuItem> customMenuItems = new ArrayList<CustomMenuItem>();
			for (int i = 0; i < menuItems.size(); i++) {
				String title = menuItems.get(i).getName();
				CustomMenuItem item = new CustomMenuItem();
				// Item ids are 1-based, so a click on position 1 maps to menuItems index 0 in the
				// listener below.
				item.setItemId(i + 1);
				item.setMenuText(title);
				customMenuItems.add(item);
			}
			setMenu(new CustomMenu(mCustomMenuWrapper.getTitle(), mCustomMenuWrapper.getIcon(), customMenuItems), new CustomMenuItem.OnMenuClickListener() {
				@Override
				public void onClick(int position) {
					// Positions outside 1..size are ignored, so a stale id cannot index past the
					// list.
					if (position >= 1 && position <= menuItems.size()) {
						String url = menuItems.get(position - 1).getUrl();
						// Items whose URL starts with "jtjr" or "http" open natively. Any other
						// item is reported to the page as an "on" event named by the item's key,
						// with status "1"/"completed".
						if (!TextUtils.isEmpty(url) && (url.startsWith("jtjr") || url.startsWith("http"))) {
							new AppFunctionDispatch(Browser.this).gotoUrl(url, null);
						} else {
							JSONObject object = new JSONObject();
							try {
								object.put("key", menuItems.get(position - 1).getKey());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							jsObject.onJsCallback(menuItems.get(position - 1).getKey(), "on", jsObject.getCallbackString("1", "completed", null));
						}
					}
				}
			});
		}
	}

	@Override
	protected void onBtnBack() {
		// Takes precedence over web history; the flag is reset so only one back press is routed to
		// the page.
		if (onCustomBack) {
			jsObject.onJsCallback("backExec", "on", jsObject.getCallbackString("1", "completed", new JSONObject()));
			onCustomBack = false;
		} else {
			// A single-page launch finishes with RESULT_CANCELED and the slide-out animation.
			if (this.getIntent().getBooleanExtra(KEY_SINGLE_PAGE, false)) {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				// After going back, the close button stays visible only while more history
				// remains.
				if (mWebView.canGoBack()) {
					showCloseBtn();
				} else {
					hideCloseBtn();
				}
			} else {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}
		}
	}

	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
		// JsObject must exist before initView, because initWebView registers it as the JavaScript
		// bridge.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		jsObject = new JsObject(this, locationManager);
		initView();
	}

	protected void initView() {
		// A netStatus of 0 is treated as no connection, which shows the retry layout in the else
		// branch instead of the web view.
		if (NetStatusReceiver.netStatus != 0) {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 先用以前提供的布局文件
			this.setContentView(R.layout.product_detail_brief_layout);
			mWebView = (ProgressWebView) this.findViewById(R.id.wv_pkg_detail);
			if(!Util.isHuawei()) {
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			mSwiperefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swiperefresh_layout);
			mSwiperefreshLayout.setColorSchemeResources(R.color.highlight_text_color);
			mSwiperefreshLayout.setOnRefreshListener(this);
			// Pull-to-refresh starts disabled; when enabled, onRefresh reloads baseUrl.
			mSwiperefreshLayout.setEnabled(false);

			loadingTips = (TextView) findViewById(R.id.tv_loading_tip);
			errorLayout = findViewById(R.id.error_layout);
			tips = (TextView) findViewById(R.id.tv_refresh_tip);
			// The retry text reverses what onReceivedError did and reloads the current page.
			tips.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorLayout.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					mWebView.reload();
				}

			});

			Intent intent = getIntent();
			postData = intent.getStringExtra("post_data");
			extraParams = intent.getStringExtra(KEY_EXTRA_PARAMS);
			baseUrl = intent.getStringExtra(KEY_URL);
			title = intent.getStringExtra(KEY_TITLE);
			zipID = intent.getStringExtra(KEY_ZIP_ID);
			page_type = intent.getIntExtra("page_type", page_type);
			if ("true".equals(intent.getStringExtra("paramless"))) {
				addJybAuthInfo = false;
			}

			// Runs before any load, so the bridge and WebViewFeature are attached to the first
			// page.
			initWebView();
			// 加载离线包
			if (!TextUtils.isEmpty(zipID)) {
				// The helper resolves the offline-package id to a URL. The loading tip is hidden
				// on both success and failure, and an empty URL loads nothing.
				loadingTips.setVisibility(View.VISIBLE);
				new OfflineHtmlHelper(this).loadHtml(zipID, new OfflineHtmlHelper.LoadListener() {
					@Override
					public void onSuccess(String url) {
						loadingTips.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(url)) {
							if (addJybAuthInfo) {
								baseUrl = WebViewFeature.addAuthInfo(url, extraParams);
							} else {
								baseUrl = url;
							}
							mWebView.loadUrl(baseUrl);
						}
					}

					@Override
					public void onFail() {
						loadingTips.setVisibility(View.GONE);
					}
				});
			} else {
				if (TextUtils.isEmpty(baseUrl)) {
					String data = getIntent().getDataString();
					String jtjrScheme = "jtjr://";
					if (!TextUtils.isEmpty(data) && data.startsWith(jtjrScheme)) {
						String browserUrl = jtjrScheme + "browser?url=";
						if (!data.startsWith(browserUrl)) {
							baseUrl = data;
							new AppFunctionDispatch(Browser.this).gotoUrl(data, null);
							finish();
							return;
						} else {
							baseUrl = data.substring(browserUrl.length());
						}
					}
				}
				if (!TextUtils.isEmpty(baseUrl)) {
					// With no POST body the URL is loaded by GET; otherwise it is posted
					// unchanged, with no host check or auth info.
					if (TextUtils.isEmpty(postData)) {
						// An in-app scheme passed as KEY_URL is dispatched and this activity
						// closes without loading anything.
						if (baseUrl.startsWith("jtjr")) {
							// 应用内部Scheme
							new AppFunctionDispatch(this).gotoUrl(baseUrl, null);
							finish();
						} else {
							// Only URLs on the app's own hosts get auth info; other pages also
							// lose the bridge registered in initJsInterface.
							boolean appHost = isAppHost(baseUrl);
							if (addJybAuthInfo && appHost) {
								baseUrl = WebViewFeature.addAuthInfo(baseUrl, extraParams);
							}
							if (!appHost) {
								// 外部页面不带登录信息，也不能调用jtjrJSBridge
								mWebView.removeJavascriptInterface("jtjrJSBridge");
							}
							currentUrl = baseUrl;
							mWebView.loadUrl(baseUrl);
						}
					} else {
						currentUrl = baseUrl;
						// String.getBytes() encodes the body with the platform default charset.
						mWebView.postUrl(baseUrl, postData.getBytes());
					}
				}
			}
		} else {
			// Offline layout: the retry view reruns initView on finger-up once netStatus is
			// non-zero. Returning true consumes every touch on it.
			this.setContentView(R.layout.activity_main_net_unavailable);

			netTipsBar = (NetTipsBar) findViewById(R.id.net_tips_bar);
			if (NetStatusReceiver.netStatus == 0) {
				netTipsBar.setVisibility(View.VISIBLE);
			} else {
				netTipsBar.setVisibility(View.GONE);
			}
			TextView mTvRetry = (TextView) findViewById(R.id.tv_refresh_tip);
			mTvRetry.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (NetStatusReceiver.netStatus != 0) {
							initView();
						}
					}
					return true;
				}
			});

		}

	}

	protected void initWebView() {
		initJsInterface();
		webViewFeature = new WebViewFeature(mWebView, this, this);
		// A null or whitespace-only title leaves the current title untouched.
		if (title != null && !TextUtils.isEmpty(title.trim())) {
			this.setCustomTitle(title);
		}
	}

	// 页面是否在应用自己的域名（IpConfig各域名及服务器地址）上
	private static boolean isAppHost(String url) {
		// Compares the URL's host case-insensitively with the host of each configured domain and
		// of the read base URL. A URL with no host, or a null domain, never matches.
		String host = Uri.parse(url).getHost();
		for (String domain : new String[] { IpConfig.bigc_domain, IpConfig.protocol_domain, IpConfig.h5_domain,
				IpConfig.sweb_domain, HttpReqFactory.getREAD_BASE_URL() }) {
			if (host != null && domain != null && host.equalsIgnoreCase(Uri.parse(domain).getHost())) {
				return true;
			}
		}
		return false;
	}

	private void initJsInterface() {
		// The name must match the one removed for external pages in initView, or those pages would
		// keep the bridge.
		mWebView.addJavascriptInterface(jsObject, "jtjrJSBridge");
	}

	// 切换到新的http页面时，结束旧页面统计并开始新页面统计
	@Override
	public boolean webViewClientOnPageStarted(final WebView view, final String url, Bitmap bitmap) {
		// Statistics switch pages only when an http(s) URL differs from the tracked one. Example:
		// tracked A, page B starts, so A is ended with stripped parameters and B begun. Nothing is
		// tracked until currentUrl has been set once.
		if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equals(url)) {
			if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
				StatService.onPause(this);
				StatService.trackEndPage(this, getUrlWithoutParam(currentUrl));
				currentUrl = url;
				StatService.onResume(this);
				StatService.trackBeginPage(this, getUrlWithoutParam(currentUrl));
			}
		}
		return false;
	}

	@Override
	public void webViewClientOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	}

	@Override
	public boolean webViewClientShouldOverrideUrlLoading(WebView webView, String url) {
		return false;
	}

	@Override
	public Activity getHolderActivity() {
		return this;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void finishPage() {
		finish();
		overridePendingTransition(0, R.anim.out_from_right);
	}

	@Override
	public void paramsPretreatment(String url) {
		if (url.contains("?")) {
			Map<String, String> param = JumpUtil.parse(url);
			if (param != null) {
				newtitle = param.get("title");
				newurl = param.get("url");
				try {
					if (!TextUtils.isEmpty(newurl)) {
						newurl = URLDecoder.decode(newurl, "UTF-8");
					}
					if (!TextUtils.isEmpty(title)) {
						title = URLDecoder.decode(title, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		// Hides the web view and shows the error layout; the retry text in initView restores both.
		mWebView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void saveJsAction(String action) {
		this.jsAction = action;
	}

	@Override
	public void saveJsActionAndParam(String action, String params) {
		// Besides saving the action, parses the parameters into newurl and newtitle for a later
		// request code 2 or 3 result.
		this.jsAction = action;
		paramsPretreatment(params);
	}

	@Override
	public void finishPage(boolean isBaiduCrack) {
		finishPage();
	}

	@Override
	public void showDialog(String message) {
		showOkCustomDialog(message);
	}

	@Override
	public void showProgressDialog() {
		// Any open dialog is dismissed first so that only one is tracked in progressDialog.
		dismissProgressDialog();
		progressDialog = showProgressDialog(true, true, null);
	}

	@Override
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void toAppSettings(String title, String message) {
		showYesNoCustomDialog(title, message, getString(R.string.cancel), null,
				getString(R.string.web_go_settings), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the system details screen for this app through a "package:" URI.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					}
				});
	}

	@Override
	public void getCreditStatusRequest() {
	}

	@Override
	public void trusteeshipOrderPay(PingAnCommonRes pay) {
	}

	@Override
	public void invokeGoBack(boolean refreshPage) {
		// goBack is posted to the main handler so the WebView is touched on the UI thread whatever
		// thread calls this. With no history the activity simply finishes.
		this.refreshPage = refreshPage;
		if (mWebView != null && mWebView.canGoBack()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.goBack();
					if (mWebView.canGoBack()) {
						showCloseBtn();
					} else {
						hideCloseBtn();
					}
				}
			});
		} else {
			finish();
			overridePendingTransition(0, R.anim.out_from_right);
		}
	}

	@Override
	public void invokeUpdateOptionMenu(CustomMenuWrapper customMenuWrapper) {
		this.mCustomMenuWrapper = customMenuWrapper;
		// Caching under baseUrl lets onResume rebuild the same menu; initMenu is posted to the UI
		// thread.
		Application.getInstance().addMenu(this.baseUrl, this.mCustomMenuWrapper);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				initMenu();
			}
		});
	}

	@Override
	public void invokeUpdateOptionMenu() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				initMenu();
			}
		});
	}

	@Override
	public void onBackExec() {
		onCustomBack = true;
	}

	@Override
	public void onEventReport(String name, String paramStr, String page) {
		// Stores the page id on the launching intent; name and paramStr are not used here.
		getIntent().putExtra("pageId", page);
	}

	@Override
	public void onJsJump(String url) {
		jsObject.doJump(url);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A null or blank page title falls back to the app name.
		if (title != null && !TextUtils.isEmpty(title.trim())) {
			this.setCustomTitle(title.trim());
		} else {
			if (title != null && !TextUtils.isEmpty(title.trim())) {
				this.setCustomTitle(title);
			} else {
				this.setCustomTitle(getString(R.string.app_name));
			}
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Title priority: the web view's trimmed title, then the intent's title, then the app
		// name.
		if (view.getTitle() != null && !TextUtils.isEmpty(view.getTitle().trim())) {
			this.setCustomTitle(view.getTitle().trim());
		} else {
	        if (title != null && !TextUtils.isEmpty(title.trim())) {
	            this.setCustomTitle(title);
	        } else {
	            this.setCustomTitle(getString(R.string.app_name));
	        }
		}
		// Consumes the flag from invokeGoBack so the reload happens once.
		if (refreshPage) {
			mWebView.reload();
			refreshPage = false;
		}
	}

	@Override
	protected void onErrorTips(String tag, String errorMsg, String code) {
		super.onErrorTips(tag, errorMsg, code);
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData msg) {
		super.onSuccessResult(tag, msg);
		if (TAG_GET_ORDER_LOADER.equals(tag)) {
			// Data that is not an Order, or a payOrder call that returns false, both end in the
			// order-error toast.
			if (msg != null && msg.getData() instanceof Order) {
				Order order = (Order) msg.getData();
				if (jsObject.payOrder(order)) {
					return;
				}
			}
			showToast(this.getString(R.string.order_info_error));
		}
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData msg) {
		super.onErrorResult(tag, msg);
	}

	@Override
	public void getOrderRequest(String orderId) {
		OrderReq orderReq = new OrderReq();
		orderReq.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
		orderReq.setOrder_id(orderId);
		// The request carries the GET_ORDER command; the loader's tag routes the result back to
		// onSuccessResult.
		HttpDataRequest request = HttpReqFactory.getInstance().post(orderReq, this);
		getOrderLoader.loadData(2, request);
	}

	@Override
	public void onQueryError(BaseDataLoader baseLoader, HttpEngine.HttpCode resultCode, String msg) {
		super.onQueryError(baseLoader, resultCode, msg);
	}

	@Override
	public void onQueryComplete(BaseDataLoader baseLoader, boolean isCache) {
		super.onQueryComplete(baseLoader, isCache);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 6 and 100 pass file-chooser results to WebViewFeature. Codes 2, 3, 4, 5, 7 and 8
		// answer the saved jsAction with "1"/"completed" and a map of result fields, or
		// "-1"/"cancel" when the result is not RESULT_OK.
		switch (requestCode) {
		case 6:
			webViewFeature.onFileChooseResult(resultCode, data);
			break;
		case 100:
			webViewFeature.onFileChooseResult50(resultCode, data);
			break;
		case 1:
			if (resultCode == RESULT_CANCELED) {
				if (!TextUtils.isEmpty(baseUrl)) {
				}
			}
			break;
		case 2:
		case 3:
			if (resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(newurl)) {
					String closeable = "closeable";
					// Opens newurl in a fresh Browser and finishes this one; the broadcast and
					// callback below still run.
					Intent intent = new Intent(this, Browser.class);
					intent.putExtra(KEY_TITLE, newtitle);
					intent.putExtra(KEY_URL, newurl);
					intent.putExtra(KEY_FLAG, true);
					intent.putExtra(closeable, false);
					intent.putExtra("single_page", false);
					if (data != null && !TextUtils.isEmpty(data.getStringExtra("new_register_ad"))) {
						intent.putExtra("new_register_ad", data.getStringExtra("new_register_ad"));
					}
					this.startActivity(intent);
					finish();
				}
				sendRefreshBroadcast();
				// Session token and user id are read after the result returns and sent to the page
				// as "userId" and "token".
				String token = (String) SessionData.get().getVal("token");
				String userId = (String) SessionData.get().getVal("userid");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("token", token);
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackStringFromMap("1", "completed", map));
			} else {
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackString("-1", "cancel", null));
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				Map<String, String> map = new HashMap<String, String>();
				// With null data the map stays empty but is still reported as completed.
				if (data != null) {
					String realName = data.getStringExtra("cust_name");
					String idNum = data.getStringExtra("identity_no");
					map.put("name", realName);
					map.put("identityNo", idNum);
				}
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackStringFromMap("1", "completed", map));
			} else {
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackString("-1", "cancel", null));
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				Map<String, String> map = new HashMap<String, String>();
				if (data != null) {
					String token = data.getStringExtra("pay_token");
					map.put("token", token);
				}
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackStringFromMap("1", "completed", map));
			} else {
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackString("-1", "cancel", null));
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				Map<String, String> map = new HashMap<String, String>();
				if (data != null) {
					String cardId = data.getStringExtra("acc_id");
					String cardNo = data.getStringExtra("card_no");
					String bankCode = data.getStringExtra("bank_code");
					String bankName = data.getStringExtra("bank_name");
					map.put("cardId", cardId);
					map.put("cardNo", cardNo);
					map.put("bankCode", bankCode);
					map.put("bankName", bankName);
				}
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackStringFromMap("1", "completed", map));
			} else {
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackString("-1", "cancel", null));
			}
			break;
		case 8:
			if (resultCode == RESULT_OK) {
				Map<String, String> map = new HashMap<String, String>();
				if (data != null) {
					String cardHolder = data.getStringExtra("card_holder");
					String cardNo = data.getStringExtra("card_no");
					String cardTel = data.getStringExtra("tel");
					String cardType = data.getStringExtra("card_type");
					String gasType = data.getStringExtra("gas_type");
					map.put("name", cardHolder);
					map.put("cardNo", cardNo);
					map.put("phoneNo", cardTel);
					map.put("provider", gasType);
					map.put("cardType", cardType);
				}
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackStringFromMap("1", "completed", map));
			} else {
				jsObject.onJsCallback(jsAction, "invoke", jsObject.getCallbackString("-1", "cancel", null));
			}
			break;
		}
		// The base class sees every result after the cases above have been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void sendRefreshBroadcast() {
		Intent intent = new Intent("jyb.main.REFRESH");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same order as onBtnBack: page handler, then web history, then close. For
		// TYPE_SECURE_VERIFY with no history it returns false without calling super, so nothing
		// here acts on the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onCustomBack) {
				jsObject.onJsCallback("backExec", "on", jsObject.getCallbackString("1", "completed", new JSONObject()));
				onCustomBack = false;
			} else {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
					if (mWebView.canGoBack()) {
						showCloseBtn();
					} else {
						hideCloseBtn();
					}
				} else {
					if (page_type == TYPE_SECURE_VERIFY) {
						// 不处理返回键
						return false;
					} else {
						finish();
						overridePendingTransition(0, R.anim.out_from_right);
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
		if (!TextUtils.isEmpty(baseUrl)) {

			// Re-reads the cache because invokeUpdateOptionMenu may have replaced the menu stored
			// under baseUrl.
			mCustomMenuWrapper = Application.getInstance().getAppMenus(this.baseUrl);
			initMenu();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this page's cached menu and the location listener held by JsObject.
		Application.getInstance().clearAppMenu(baseUrl);
		jsObject.removeLocationListener();
	}

	public void loadUrl(String url) {
		// Does nothing when mWebView is null, as it stays when initView showed the offline layout.
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}
	@Override
	public void onRefresh() {
		if(NetStatusReceiver.netStatus != 0) {
			if(mWebView != null) {
				// The spinner is cleared at once rather than when the page finishes; without
				// network nothing is reloaded.
				mSwiperefreshLayout.setRefreshing(false);
				mWebView.loadUrl(baseUrl);
			}
		} else {
			mSwiperefreshLayout.setRefreshing(false);
		}
	}

}
