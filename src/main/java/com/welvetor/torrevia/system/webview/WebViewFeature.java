/*
 * Connects a ProgressWebView to a WebViewHolder. A WebViewClient serves two scripts from assets
 * and routes custom-scheme, tel, sms and payment-app links to intents. After a started page
 * finishes, it injects a bridge script. A WebChromeClient forwards titles and progress, asks the
 * user about geolocation and opens file pickers, and a download listener hands URLs to a viewing
 * activity. The chooser callbacks and cameraImageUri are shared state: the host must pass its
 * activity results to onFileChooseResult or onFileChooseResult50 so that each stored callback is
 * answered once and cleared.
 */
package com.welvetor.torrevia.system.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevia.core.ui.webview.ProgressWebView;
import com.torrevia.core.utils.LogUtils;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.JumpUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every file-picker launch casts context to Activity for startActivityForResult, so the context
 * must be an Activity whenever the page opens a chooser.
 */
public class WebViewFeature {
	private ProgressWebView webView;
	private WebViewHolder holder;
	private Context context;
	private String bridgeScript;
	/**
	 * Set in onPageStarted and cleared once the bridge script is injected, so only the finish
	 * event that matches the last started URL injects the script.
	 */
	private String currentUrl;

	/**
	 * Single-Uri callback from the openFileChooser overloads. onFileChooseResult answers it and
	 * clears it.
	 */
	private ValueCallback<Uri> fileCallback;

	/**
	 * Uri-array callback from onShowFileChooser. It is answered and cleared by
	 * onFileChooseResult50, onFileChooserPermissionDenied, or by a later chooser that replaces it.
	 */
	public ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * Camera output target chosen by createImageCaptureIntent. It becomes the result when the
	 * picker returns no data.
	 */
	public Uri cameraImageUri;
	// accept type
	private String acceptType;

	private List<String> permissions;

	public WebViewFeature(ProgressWebView webView,
			WebViewHolder holder, Context context) {
		this.webView = webView;
		this.holder = holder;
		this.context = context;
		permissions = new ArrayList<String>();
		// Runs during construction, so holder.getHolderActivity() must already return an activity,
		// because the geolocation database path dereferences it.
		initWebView();
	}

	@TargetApi(VERSION_CODES.JELLY_BEAN)
	public void initWebView() {

		webView.setWebViewClient(new WebViewClient() {
			@TargetApi(VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
				if (Build.VERSION.SDK_INT >= 11) {
					// Matching is by substring, so any URL containing the name (for example
					// ".../lib/sea-zepto.js?v=2") gets the bundled asset. If the asset cannot be
					// opened, the request falls through to normal network loading.
					if (url.contains("sea-zepto.js")) {
						try {
							return new WebResourceResponse("text/html","UTF-8",
									context.getAssets().open("sea-zepto.js"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else if(url.contains("jwebview.js")){
						try {
							return new WebResourceResponse("text/html", "UTF-8",
									context.getAssets().open("jwebview.js"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
				return super.shouldInterceptRequest(view, url);
			}

			// The default implementation forwards to the String overload above, so the asset
			// substitution still applies on newer API levels.
			@TargetApi(VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The URL is recorded before the holder is consulted, so onPageFinished can still
				// match it even when the holder consumes the event.
				currentUrl = url;
				if(holder.webViewClientOnPageStarted(view,url,favicon)){
					return ;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				holder.onPageFinished(view, url);
				// Example: start "a.html", then finish "a.html": the script is injected and
				// currentUrl is cleared. A second finish for "a.html" sees currentUrl null and
				// returns early. A finish with an empty URL always proceeds to injection.
				if (!TextUtils.isEmpty(url)
						&& (TextUtils.isEmpty(currentUrl) || !url.equals(currentUrl))) {
					LogUtils.d(currentUrl + " twice !！");
					return;
				}
				loadBridgeScript();
				currentUrl = null;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The holder is notified first, and then the load is cancelled in every case,
				// whatever the holder did with the handler.
				holder.webViewClientOnReceivedSslError(view, handler, error);
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				holder.onReceivedError(errorCode,description,failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Tested with contains, so the scheme anywhere in the URL diverts it to
				// holder.onJsJump, and the WebView does not load it.
				if (url.contains("jtjr://")){
					holder.onJsJump(url);
					return true;
				}
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					context.startActivity(intent);
					return true;
				}

				if (url.startsWith("sms:")) {
					String body = "";
					// Example: "sms:12345?body=hi%20there" gives phoneNumber "12345", and
					// JumpUtil.parse plus URLDecoder give the body "hi there". Without a '?', the
					// rest of the URL is the number.
					int index = url.indexOf("sms:") + "sms:".length();
					String phoneNumber = url.contains("?") ? url.substring(
							index, url.indexOf("?")) : url.substring(index);
					Map<String, String> param = JumpUtil.parse(url);
					// If parse returns null, body stays "". If it has no "body" key, body becomes
					// null and is still put as the sms_body extra.
					if (param != null) {
						body = param.get("body");
						try {
							if (!TextUtils.isEmpty(body)) {
								body = URLDecoder.decode(body, "UTF-8");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					Uri uri = Uri.parse("smsto:" + phoneNumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", body);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return true;
				}
				if (!TextUtils.isEmpty(url)
						&& (url.startsWith("weixin://")
								|| url.startsWith("alipays:") || url
									.startsWith("alipay"))) {
					try {
						if (url.startsWith("weixin://")) {
							// Only weixin URLs are URL-decoded before parsing. If decoding fails,
							// the link goes back to default WebView handling.
							url = URLDecoder.decode(url, "UTF-8");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return super.shouldOverrideUrlLoading(view, url);
					}
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					List<ResolveInfo> list = context.getPackageManager()
							.queryIntentActivities(intent,
									PackageManager.GET_INTENT_FILTERS);
					// The app is launched only when some activity resolves the intent. True is
					// returned either way, so the WebView never tries to load these schemes
					// itself.
					if (list != null && list.size() > 0) {
						context.startActivity(intent);
					}
					return true;
				}
				// False lets the WebView load every other URL (http, https and so on) itself.
				return false;
			}
		});
		webView.setDownloadListener(new WebViewDownLoadListener());

		WebSettings settings = webView.getSettings();
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, http sub-resources on https pages are blocked.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		settings.setDomStorageEnabled(true);
		// The application cache lives in the app-private "cache" directory created by getDir.
		String appCacheDir = context.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCacheDir);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAllowFileAccess(true);

		// Example: a default agent "Mozilla/5.0 ... Mobile Safari/537.36" with version name
		// "2.1.0" becomes "Mozilla/5.0 ... Mobile Safari/537.36/torrevia 2.1.0".
		settings.setUserAgentString(settings.getUserAgentString() + "/torrevia " + MobileUtil.getVersionName(context));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			settings.setBlockNetworkLoads(false);
		}
		settings.setSupportMultipleWindows(true);
		settings.setSavePassword(false);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		// The geolocation database is stored in the host activity's private "database" directory.
		settings.setGeolocationDatabasePath(holder.getHolderActivity()
				.getDir("database", Context.MODE_PRIVATE).getPath());

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				holder.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress goes to ProgressWebView's own indicator before the default handling.
				WebViewFeature.this.webView.onProgressChanged(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			// Not annotated @Override. These overloads match the hidden chooser hooks that older
			// WebView builds look up by signature. Each stores the single-Uri callback for
			// onFileChooseResult.
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				if (uploadFile == null) {
					return;
				}
				fileCallback = uploadFile;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				((Activity) context).startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						WebViewHolder.FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				if (uploadMsg == null) {
					return;
				}
				fileCallback = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// This variant opens any file type, and its acceptType argument is not used.
				i.setType("*/*");
				((Activity) context).startActivityForResult(Intent
						.createChooser(i, "File Browser"),
						WebViewHolder.FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile,
					String acceptType, String capture) {
				if (uploadFile == null) {
					return;
				}
				fileCallback = uploadFile;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				((Activity) context).startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						WebViewHolder.FILECHOOSER_RESULTCODE);
			}

			@Override
			@TargetApi(VERSION_CODES.LOLLIPOP)
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// A still-pending earlier callback is answered with null before it is replaced, so
				// that page request is closed out.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
					mFilePathCallback = null;
				}

				if (cameraImageUri != null) {
					cameraImageUri = null;
				}

				acceptType = "image/*";
				String[] acceptTypes = fileChooserParams.getAcceptTypes();
				if (acceptTypes != null && acceptTypes.length > 0
						&& !TextUtils.isEmpty(acceptTypes[0])) {
					acceptType = acceptTypes[0];
				}

				mFilePathCallback = filePathCallback;

				// Camera and storage must both be granted. Otherwise the callback is kept,
				// permission request 106 is sent, and true is returned, because the listener later
				// answers through doShowFileChooser or onFileChooserPermissionDenied.
				if (!AndPermission.hasPermission(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					AndPermission.with((Activity) context).requestCode(106).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.callback(new PermissionListener() {
								@Override
								public void onSucceed(int requestCode, List<String> grantPermissions) {
									doShowFileChooser();
								}

								@Override
								public void onFailed(int requestCode, List<String> deniedPermissions) {
									onFileChooserPermissionDenied();
									holder.toAppSettings("权限申请", filterPermissionMessage(deniedPermissions));
								}
							}).send();
					return true;
				}

				return doShowFileChooser();
			}

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// Each button or cancel answers the callback exactly once. retain is false, so the
				// origin is asked again on its next request.
				new AlertDialog.Builder(context)
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		webView.requestFocus();
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);

		CookieManager cookieManager = CookieManager.getInstance();
		// Cookies are enabled through the process-wide CookieManager singleton, so this applies to
		// every WebView in the app.
		cookieManager.setAcceptCookie(true);
	}

	/**
	 * Answers a pending array callback with null, which the page sees as a cancelled selection.
	 */
	public void onFileChooserPermissionDenied() {
		if (mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		}
	}

	/**
	 * Depends on acceptType having been set by onShowFileChooser. It opens a document picker for
	 * that type, offers a capture intent as an extra entry, and the result returns under
	 * REQUEST_SELECT_FILE to onFileChooseResult50.
	 */
	public boolean doShowFileChooser() {
		List<Intent> allIntents = new ArrayList<>();
		String title;

		if (acceptType.contains("video")) {
			final Intent captureIntent = createVideoCaptureIntent();
			allIntents.add(captureIntent);

			title = "视频选择";

		} else {
			// Building the image capture intent also sets cameraImageUri as a side effect.
			final Intent captureIntent = createImageCaptureIntent();
			allIntents.add(captureIntent);

			title = "图片选择";

		}

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType(acceptType);
		final Intent chooserIntent = Intent.createChooser(i, title);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				allIntents.toArray(new Parcelable[]{}));
		try {
			((Activity) context).startActivityForResult(chooserIntent,
					WebViewHolder.REQUEST_SELECT_FILE);
			return true;
		} catch (ActivityNotFoundException ex) {
			mFilePathCallback = null;
			return false;
		}
	}

	private Intent createImageCaptureIntent() {
		final Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Photos go to DCIM/browser-photo under public external storage. Each is named after the
		// current millisecond time with a ".jpg" suffix, so new captures do not overwrite old
		// ones.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File imageStorageDir = new File(dir.getAbsolutePath()
				+ File.separator + "browser-photo");
		if (!imageStorageDir.exists()) {
			imageStorageDir.mkdirs();
		}
		File file = new File(imageStorageDir.getAbsolutePath()
				+ File.separator + System.currentTimeMillis() + ".jpg");
		cameraImageUri = Uri.fromFile(file);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		return captureIntent;
	}

	private Intent createVideoCaptureIntent() {
		final Intent captureIntent = new Intent(
				MediaStore.ACTION_VIDEO_CAPTURE);
		return captureIntent;
	}

	/**
	 * Two denied entries give the combined camera-and-storage text. One entry gives the camera
	 * text if it is CAMERA, otherwise the storage text. Any other size returns null.
	 */
	public String filterPermissionMessage(List<String> list) {
		String message = null;

		if (list.size() == 2) {
			message = "未获得您的相机使用权限和读取手机储存权限，请前往应用权限设置授权加油宝访问相机和读取储存。";
		} else if (list.size() == 1) {
			if (Manifest.permission.CAMERA.equals(list.get(0))) {
				message = "未获得您的相机使用权限，请前往应用权限设置授权加油宝访问相机。";
			} else {
				message = "未获得您的读取手机存储使用权限，请前往应用权限设置授权加油宝读取手机存储。";
			}
		}

		return message;
	}

	/**
	 * The parameter named requestCode is compared with RESULT_OK, so the caller must pass the
	 * activity result code. A cancelled result or a missing intent delivers null, and the callback
	 * is cleared after one answer.
	 */
	public void onFileChooseResult(int requestCode, Intent intent) {
		if (null == fileCallback) {
			return;
		}
		Uri result = intent == null || requestCode != Activity.RESULT_OK ? null
				: intent.getData();
		fileCallback.onReceiveValue(result);
		fileCallback = null;
	}

	@TargetApi(VERSION_CODES.LOLLIPOP)
	public void onFileChooseResult50(int requestCode, Intent intent) {
		if (requestCode == Activity.RESULT_OK) {
			if (null == mFilePathCallback) {
				return;
			}
			Uri[] results = WebChromeClient.FileChooserParams.parseResult(requestCode, intent);
			// Example: a photo taken with EXTRA_OUTPUT returns no data Uri, parseResult yields
			// null, and the page receives {cameraImageUri}. With no camera file, it receives an
			// empty array.
			if (results == null) {
				if (cameraImageUri != null) {
					results = new Uri[]{cameraImageUri};
				} else {
					results = new Uri[]{};
				}
			}
			mFilePathCallback.onReceiveValue(results);
			mFilePathCallback = null;

		} else {
			// Any non-OK result answers the pending callback with null.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
				mFilePathCallback = null;
			}
		}
	}

	/**
	 * Downloads are handed to whatever app views the URL. User agent, disposition, MIME type and
	 * length are ignored.
	 */
	class WebViewDownLoadListener implements DownloadListener {

		private WebViewDownLoadListener() {
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}

	}

	/**
	 * Reads android-bridge.js from assets once, caches the text in bridgeScript, and passes it
	 * as-is to loadUrl on the holder's WebView after each matched page finish.
	 */
	private void loadBridgeScript() {
		if (TextUtils.isEmpty(bridgeScript) && holder.getHolderActivity() != null) {
			try {
                // 读取assets的android-bridge.js
                InputStream is = holder.getHolderActivity().getAssets().open("android-bridge.js");
                int lenght = 0;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies the asset in 1 KB chunks until read stops returning positive counts.
                // toString then decodes the bytes with the platform default charset.
                while ((lenght = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, lenght);
                }
                bridgeScript = baos.toString();
				if (holder.getWebView() != null) {
					holder.getWebView().loadUrl(bridgeScript);
				}
			} catch (IOException e) {
			}
		} else {
			if (holder.getWebView() != null) {
				holder.getWebView().loadUrl(bridgeScript);
			}
		}
	}

	public static String addAuthInfo(String url, String extReq) {
		if (url == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("ver=");
		sb.append(MobileUtil.getVersionName(Application.getInstance()
				.getApplication().getApplicationContext()));
		sb.append("&platform=Android");
		String hs = null;
		// The fragment is split at the last '#' so it can be re-appended after all added
		// parameters.
		if (url.contains("#")) {
			hs = url.substring(url.lastIndexOf("#"), url.length());
			url = url.substring(0, url.lastIndexOf("#"));
		}
		StringBuilder orgUrl = new StringBuilder(url);
		// The two checks run in sequence. After the '&' branch appends, the URL still contains
		// '?', so the second branch never adds a second separator.
		if (orgUrl.indexOf("?") != -1) {
			orgUrl.append("&" + sb.toString());
		}
		if (orgUrl.indexOf("?") == -1) {
			orgUrl.append("?" + sb.toString());
		}
		String fullUrl = orgUrl.toString();
		// Both session values must be non-null before either is appended. They are cast to String.
		if (SessionData.get().getVal("userid") != null
				&& SessionData.get().getVal("token") != null) {
			String userId = (String) SessionData.get().getVal(
					"userid");
			String token = (String) SessionData.get().getVal(
					"token");
			fullUrl += "&userid=";
			fullUrl += userId;

			fullUrl += "&token=";
			fullUrl += token;
		}

		if (!TextUtils.isEmpty(extReq)) {
			fullUrl += "&";
			fullUrl += extReq;
		}

		// The timestamp is always appended, so two calls with otherwise equal inputs give
		// different URLs.
		fullUrl += "&timestamp=" + System.currentTimeMillis();

		if (!TextUtils.isEmpty(hs)) {
			fullUrl += hs;
		}

		return fullUrl;
	}
}
