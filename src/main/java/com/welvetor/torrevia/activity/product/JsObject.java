/*
 * Connects page script to native screens through a WebViewHolder, which supplies the activity, the
 * handler, the web view and the store for pending actions. Calls arrive on the WebView's bridge
 * thread in invoke and are posted to the holder's handler. dispatch then either answers at once
 * through onJsCallback, or saves the action name in the holder and opens a screen for a result
 * without answering itself. The only state kept here between calls is the pending location
 * listener, which removeLocationListener drops.
 */
package com.welvetor.torrevia.activity.product;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.Register;
import com.welvetor.torrevia.activity.card.CardSelector;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.cashmgr.MyBankCard;
import com.welvetor.torrevia.activity.mine.SettingIdentity;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.CustomMenuWrapper;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.OrderItem;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.rn.components.ReactUserInfoNative;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.webview.WebViewHolder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.torrevia.core.utils.MobileUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the pages reach as window.jtjrJSBridge.
 * <p>
 * A page calls {@code jtjrJSBridge.invoke(action, paramsJson)}; the answer comes back through
 * {@code jwebview.callback(action, "invoke", result)}, and events that the page listens to (the
 * custom back key after {@code jtjrJSBridge.on("backExec")}, a custom menu item) through
 * {@code jwebview.callback(action, "on", result)}. A result is {"code":..,"msg":..,"data":{..}},
 * code "1" for done and "-1" for cancelled or failed.
 * <p>
 * Actions: isLogin, getUserInfo, login, register, realName, tradePwdAuth, selectBankCard,
 * selectGasCard, pay, jump, close, goBack, setTitle, setMenu, eventReport, getLocation,
 * getAppInfo, copy, showDialog, showLoading, hideLoading, toAppSettings.
 */
public class JsObject {

	private static final String TYPE_INVOKE = "invoke";
	private static final String TYPE_ON = "on";

	private static final String CODE_OK = "1";
	private static final String CODE_CANCEL = "-1";

	private WebViewHolder holder;
	/**
	 * May be null, in which case getLocation answers "no permission".
	 */
	private LocationManager locationManager;
	/**
	 * The one pending single-update request, or null; getLocation replaces it and
	 * removeLocationListener clears it.
	 */
	private LocationListener locationListener;

	public JsObject(WebViewHolder holder, LocationManager locationManager) {
		this.holder = holder;
		this.locationManager = locationManager;
	}

	/**
	 * Registers the page for a native event. "backExec": the back key and the title bar's back
	 * button are handed to the page once instead of going back.
	 */
	@JavascriptInterface
	public void on(String action) {
		// Runs directly on the bridge thread and ignores every other event name.
		if ("backExec".equals(action)) {
			holder.onBackExec();
		}
	}

	@JavascriptInterface
	public void invoke(final String action, final String params) {
		// An empty action gets no answer, since a callback needs an action name.
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// JavascriptInterface methods run on a WebView background thread. Posting moves parsing
		// and dispatch to the holder's handler, where screens are started and views are touched.
		holder.getHandler().post(new Runnable() {
			@Override
			public void run() {
				dispatch(action, parseParams(params));
			}
		});
	}

	private void dispatch(String action, JSONObject params) {
		Activity activity = holder.getHolderActivity();
		// With no activity the call is dropped, and the page never hears back.
		if (activity == null) {
			return;
		}
		if ("isLogin".equals(action)) {
			JSONObject data = new JSONObject();
			try {
				// isLogin is always answered with code "1"; the flag itself carries the login
				// state.
				data.put("isLogin", isLogin());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", data));
		} else if ("getUserInfo".equals(action)) {
			if (isLogin()) {
				onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", getUserInfo()));
			} else {
				onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_CANCEL, "not login", null));
			}
		} else if ("login".equals(action)) {
			// When already logged in, it answers at once with the user info, as a finished login
			// would.
			if (isLogin()) {
				onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", getUserInfo()));
			} else {
				// Screen-opening actions store their name in the holder first and send no answer
				// here. The request code tells the returning results apart.
				holder.saveJsAction(action);
				startForResult(new Intent(activity, Login.class), WebViewHolder.REQCODE_LOGIN);
				activity.overridePendingTransition(R.anim.push_in_bottom, 0);
			}
		} else if ("register".equals(action)) {
			holder.saveJsAction(action);
			startForResult(new Intent(activity, Register.class), WebViewHolder.REQCODE_REGISTER);
		} else if ("realName".equals(action)) {
			holder.saveJsAction(action);
			startForResult(new Intent(activity, SettingIdentity.class), WebViewHolder.REQCODE_REALNAME);
		} else if ("tradePwdAuth".equals(action)) {
			holder.saveJsAction(action);
			Intent intent = new Intent(activity, ConfirmWithdraw.class);
			intent.putExtra("operate", ConfirmWithdraw.OPERATE_CHECK_PWD_H5);
			// A missing title or desc becomes an empty extra, because optString yields "" for
			// absent keys.
			intent.putExtra("trade_pwd_title", params.optString("title"));
			intent.putExtra("trade_pwd_desp", params.optString("desc"));
			startForResult(intent, WebViewHolder.REQCODE_TRADEPWD_AUTH);
		} else if ("selectBankCard".equals(action)) {
			holder.saveJsAction(action);
			Intent intent = new Intent(activity, MyBankCard.class);
			// accScope defaults to "1" when the page sends none.
			intent.putExtra("acc_scope", params.optString("accScope", "1"));
			intent.putExtra("flag", MyBankCard.FLAG_SELECT_BANK_CARD);
			startForResult(intent, WebViewHolder.REQCODE_SELECT_BANKCARD);
		} else if ("selectGasCard".equals(action)) {
			holder.saveJsAction(action);
			Intent intent = new Intent(activity, CardSelector.class);
			intent.putExtra("card_no", params.optString("cardNo"));
			startForResult(intent, WebViewHolder.REQCODE_SELECT_GASCARD);
		} else if ("pay".equals(action)) {
			String orderId = params.optString("orderId");
			// Without an order id the page is answered with "-1" at once. Otherwise the holder
			// loads the order and nothing is sent here.
			if (TextUtils.isEmpty(orderId)) {
				onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_CANCEL, "no order", null));
			} else {
				holder.saveJsAction(action);
				holder.getOrderRequest(orderId);
			}
		} else if ("jump".equals(action)) {
			doJump(params.optString("url"));
		} else if ("close".equals(action)) {
			holder.finishPage();
		} else if ("goBack".equals(action)) {
			// refresh is false when absent.
			holder.invokeGoBack(params.optBoolean("refresh"));
		} else if ("setTitle".equals(action)) {
			// The title goes through the same holder path as a title the page itself reports.
			holder.onReceivedTitle(holder.getWebView(), params.optString("title"));
		} else if ("setMenu".equals(action)) {
			CustomMenuWrapper wrapper = null;
			try {
				// Gson reads the whole params object. An empty object still yields a wrapper; only
				// a parse error falls back to the no-argument menu update.
				wrapper = new Gson().fromJson(params.toString(), CustomMenuWrapper.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (wrapper != null) {
				holder.invokeUpdateOptionMenu(wrapper);
			} else {
				holder.invokeUpdateOptionMenu();
			}
		} else if ("eventReport".equals(action)) {
			String eventId = params.optString("eventId");
			String param = params.optString("param");
			// pageId is null, not empty, when absent.
			String pageId = params.optString("pageId", null);
			HashMap<String, String> map = null;
			// param is parsed into a flat string map only for the second reporter; the holder gets
			// the raw text. A param that isn't such a map is still reported, with a null map.
			if (!TextUtils.isEmpty(param)) {
				try {
					Type type = new TypeToken<HashMap<String, String>>() {
					}.getType();
					map = new Gson().fromJson(param, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			holder.onEventReport(eventId, param, pageId);
			new AppFunctionDispatch(activity).onUBCEventReport(eventId, map, pageId);
		} else if ("getLocation".equals(action)) {
			getLocation(action);
		} else if ("getAppInfo".equals(action)) {
			JSONObject data = new JSONObject();
			try {
				data.put("appVersion", MobileUtil.getVersionName(activity));
				data.put("platform", "Android");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", data));
		} else if ("copy".equals(action)) {
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// A missing content copies an empty string and still answers "1".
			cmb.setPrimaryClip(ClipData.newPlainText("Label", params.optString("content")));
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", null));
		} else if ("showDialog".equals(action)) {
			// These UI actions, like jump, close, goBack, setTitle and setMenu, send no answer to
			// the page.
			holder.showDialog(params.optString("message"));
		} else if ("showLoading".equals(action)) {
			holder.showProgressDialog();
		} else if ("hideLoading".equals(action)) {
			holder.dismissProgressDialog();
		} else if ("toAppSettings".equals(action)) {
			holder.toAppSettings(params.optString("title"), params.optString("message"));
		} else {
			// Any other action name is answered with "-1" and "unsupported".
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_CANCEL, "unsupported", null));
		}
	}

	/**
	 * A jtjr:// link from the page. Login and register open their screens for a result, so that
	 * the page (or the "url" the link names) is told when the user comes back; every other link
	 * goes through the app's router.
	 */
	public void doJump(String url) {
		Activity activity = holder.getHolderActivity();
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// Login and register links are intercepted only while logged out. Once logged in, they go
		// to the router like any other link.
		if (AppFunctionDispatch.FN_LOGIN.equals(host) && !isLogin()) {
			// The holder receives the whole link before the screen opens.
			holder.paramsPretreatment(url);
			holder.saveJsAction("login");
			startForResult(new Intent(activity, Login.class), WebViewHolder.REQCODE_LOGIN);
			activity.overridePendingTransition(R.anim.push_in_bottom, 0);
		} else if (AppFunctionDispatch.FN_REGISTER.equals(host) && !isLogin()) {
			holder.paramsPretreatment(url);
			holder.saveJsAction("register");
			startForResult(new Intent(activity, Register.class), WebViewHolder.REQCODE_REGISTER);
		} else {
			new AppFunctionDispatch(activity).gotoUrl(url, null);
		}
	}

	/**
	 * Starts the payment of an order that the page named, as the order detail screen does.
	 * Returns false when the order can't be paid here.
	 */
	public boolean payOrder(Order order) {
		Activity activity = holder.getHolderActivity();
		// Refused when there is no activity or order id, or when front_paid is "1".
		if (activity == null || order == null || TextUtils.isEmpty(order.getOrder_id())
				|| "1".equals(order.getFront_paid())) {
			return false;
		}
		OrderItem item = null;
		List<OrderItem> items = order.getOrd_items();
		if (items != null && items.size() > 0) {
			// Only the first item describes the product. With no items, the product and account
			// stay empty and the purchase number is "0".
			item = items.get(0);
		}
		ProductPojo productPojo = new ProductPojo();
		Account account = new Account();
		String purchaseNumber = "0";
		if (item != null) {
			productPojo.setPrd_id(item.getPrd_id());
			productPojo.setPrd_name(item.getPrd_name());
			productPojo.setPrd_type(item.getPrd_type());
			account.setIdentity_no(item.getIdentity_no());
			purchaseNumber = item.getNum();
		}
		Intent intent = new Intent(activity, PayMethodChooser.class);
		intent.putExtra("order_id", order.getOrder_id());
		intent.putExtra("pay_amount", order.getPay_amount());
		// The cast picks the Serializable overload of putExtra.
		intent.putExtra("prd_selected", (Serializable) productPojo);
		intent.putExtra("account_info", account);
		intent.putExtra("purchase_number", purchaseNumber);
		startForResult(intent, WebViewHolder.REQCODE_H5PAY);
		return true;
	}

	/**
	 * Hands a result to the page: type "invoke" answers a call, "on" fires an event.
	 */
	public void onJsCallback(final String action, final String type, final String result) {
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// Posted so that it can be called from any thread, including location callbacks.
		holder.getHandler().post(new Runnable() {
			@Override
			public void run() {
				WebView webView = holder.getWebView();
				if (webView != null) {
					// action and type are quoted as JS string literals, while result is spliced in
					// raw and must be a valid JSON expression; null becomes the null literal. The
					// window.jwebview check makes the call a no-op on pages without the bridge
					// script. Example: copy yields
					// javascript:window.jwebview&&jwebview.callback("copy","invoke",{"code":"1","msg":"completed","data":{}}).
					webView.loadUrl("javascript:window.jwebview&&jwebview.callback("
							+ JSONObject.quote(action) + "," + JSONObject.quote(type) + ","
							+ (result == null ? "null" : result) + ")");
				}
			}
		});
	}

	public String getCallbackString(String code, String msg, JSONObject data) {
		JSONObject object = new JSONObject();
		try {
			object.put("code", code);
			object.put("msg", msg);
			// data is never null in the result, so the page can read its fields without a null
			// check.
			object.put("data", data == null ? new JSONObject() : data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public String getCallbackStringFromMap(String code, String msg, Map<String, String> map) {
		JSONObject data = new JSONObject();
		if (map != null) {
			try {
				// Each entry becomes a string field of data.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					data.put(entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return getCallbackString(code, msg, data);
	}

	public void removeLocationListener() {
		if (locationManager != null && locationListener != null) {
			// Clearing the field makes a second call a no-op.
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}

	private void getLocation(final String action) {
		Activity activity = holder.getHolderActivity();
		// && binds tighter than ||, so this reads: no manager, or neither fine nor coarse
		// permission granted.
		if (locationManager == null
				|| ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_CANCEL, "no permission", null));
			return;
		}
		// GPS is used when enabled, else network. If network is also off, the page gets "location
		// disabled".
		String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		if (!locationManager.isProviderEnabled(provider)) {
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_CANCEL, "location disabled", null));
			return;
		}
		// A cached fix is answered at once, with no check of its age.
		Location last = locationManager.getLastKnownLocation(provider);
		if (last != null) {
			onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", locationToJson(last)));
			return;
		}
		// An earlier pending request is dropped without an answer, so only one request per
		// JsObject is outstanding at a time.
		removeLocationListener();
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Removed first, so the field no longer holds a finished listener.
				removeLocationListener();
				onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_OK, "completed", locationToJson(location)));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
				removeLocationListener();
				onJsCallback(action, TYPE_INVOKE, getCallbackString(CODE_CANCEL, "location disabled", null));
			}
		};
		// A null looper delivers callbacks on the calling thread. Here that is the holder's
		// handler thread, since dispatch runs there.
		locationManager.requestSingleUpdate(provider, locationListener, null);
	}

	private JSONObject locationToJson(Location location) {
		JSONObject data = new JSONObject();
		try {
			data.put("latitude", location.getLatitude());
			data.put("longitude", location.getLongitude());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	private boolean isLogin() {
		// Any non-zero user status counts as logged in.
		return Application.getInstance().getUserStatus() != 0;
	}

	private JSONObject getUserInfo() {
		JSONObject data = new JSONObject();
		ReactUserInfoNative.ReactUserInfo userInfo = ReactUserInfoNative.ReactUserInfo.getUserInfo();
		if (userInfo != null) {
			try {
				// The user info is round-tripped through Gson into a fresh JSON object. Gson
				// leaves out null fields, and with no user info the object is empty.
				JSONObject object = new JSONObject(new Gson().toJson(userInfo));
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					data.put(key, object.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	private JSONObject parseParams(String params) {
		// Empty or malformed params become an empty object, so dispatch never sees null and the
		// opt getters return their defaults.
		if (!TextUtils.isEmpty(params)) {
			try {
				return new JSONObject(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	private void startForResult(Intent intent, int requestCode) {
		// The activity is fetched again, and the start is skipped if it is gone. The result
		// arrives in that activity's onActivityResult with requestCode.
		Activity activity = holder.getHolderActivity();
		if (activity != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
