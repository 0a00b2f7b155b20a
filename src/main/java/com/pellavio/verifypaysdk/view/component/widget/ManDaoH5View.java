/*
 * A vertical LinearLayout that puts a native title bar above a WebView and lets the page's
 * JavaScript ask for native work. A page makes a request by navigating to a "mandaobridge" URL
 * shaped module/method/rid. The view then fetches that request's JSON parameters from the page
 * with mandaobridge.getParams (evaluateJavascript on API 19 and up, a JS prompt below that),
 * strips the quoting in analyParams and dispatches on module and method in handleResult. Results
 * go back through jsRequestCallback, which calls mandaobridge.native2web with the rid and a
 * status/failreson/data object. initChild must run before anything else, because it creates the
 * WebView and title views that every other method uses.
 */
package com.pellavio.verifypaysdk.view.component.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.verifypaysdk.view.component.bean.CodecBean;
import com.pellavio.verifypaysdk.view.component.bean.RemoteBean;
import com.pellavio.verifypaysdk.view.component.bean.StorageBean;
import com.pellavio.verifypaysdk.view.component.bean.UIBean;
import com.pellavio.verifypaysdk.view.component.extend.AH5ViewHandler;
import com.pellavio.verifypaysdk.view.component.utils.DataUtils;
import com.pellavio.verifypaysdk.view.component.utils.IdiUtils;
import com.pellavio.verifypaysdk.view.component.utils.JSBase64Utils;
import com.pellavio.verifypaysdk.view.component.utils.LogUtils;
import com.pellavio.verifypaysdk.view.component.utils.RequestUtils;
import com.pellavio.verifypaysdk.view.component.utils.SPUtils;
import com.pellavio.verifypaysdk.view.component.utils.SaveDataUtils;
import com.pellavio.verifypaysdk.view.component.utils.UiUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义H5的控件
 * 
 */
public class ManDaoH5View extends LinearLayout{

	/**
	 * The first page's URL; isOwnOrigin compares every bridge caller's scheme and authority
	 * against it.
	 */
	private String url;
	//记录导航栏左右功能ID
	String leftRid = "";
	/**
	 * An empty action means the page has set no handler: then a left-button click and goBack
	 * finish the Activity, and a right-button click does nothing.
	 */
	String leftAction = "";
	/**
	 * NavTitle sets leftRid and rightRid to the same rid, so the page can tell the two buttons
	 * apart only by the action value sent back.
	 */
	String rightRid = "";
	String rightAction = "";
	/**
	 * Fields holding the module, method and rid of the request being handled and the reply being
	 * built. Each handleResult call and each Confirm button overwrites them, so they are only
	 * meaningful inside one dispatch.
	 */
	String module = "";
	String method = "";
	String rid = "";
	String status = "";
	String failreson = "";
	Object data = null;
	private Context context;
	private AH5ViewHandler handler;
	private WebView webView;
	private RelativeLayout titleBorder;
	private TextView leftTitle;
	private ImageView leftImg;
	private TextView centerTitle;
	private ImageView centerImg;
	private TextView centerSubTitle;
	private TextView rightTitle;
	private ImageView rightImg;
	private View lineView;
	/**
	 * Used only below API 19. It maps rid to the split module/method/rid array, because onJsPrompt
	 * later receives only the rid (as defaultValue) and needs the array to dispatch.
	 */
	private Map<String,String[]> promptMap = new HashMap<String,String[]>();
	/**
	 * Latest document title from onReceivedTitle; NavTitle shows it when the page sends neither a
	 * main title nor an icon.
	 */
	private String webTitle;
	
	/**
	 * Inflation constructor: handler stays null, so every handler callback in this class is
	 * skipped.
	 */
	public ManDaoH5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public ManDaoH5View(Context context, AH5ViewHandler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		setOrientation(VERTICAL);
	}
	
	/**
	 * Sets up the WebView's clients and starts loading url before the views are attached, then
	 * builds the title bar. The title bar is added first, so in this vertical layout it sits above
	 * the WebView, which fills the rest.
	 */
	public void initChild(String url){
		this.url = url;
		LogUtils.d("H5控件:"+context+"....url:"+url);
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webTitle = title;
			}
			
			// Return channel below API 19: message carries the parameter JSON and defaultValue the
			// rid used as the promptMap key. The prompt is always confirmed and true is returned,
			// so the page never sees a native prompt dialog.
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				LogUtils.d("Prompt--->本地:"+promptMap.get(defaultValue)+"...返回的:message-"+message+"...defaultValue-"+defaultValue);
				// Empty messages and pages from another origin are ignored here, but the prompt is
				// still confirmed below.
				if(message != null && !message.equals("") && isOwnOrigin(url)){
					analyParams(promptMap.get(defaultValue), message);
				}
				result.confirm();
				return true;
			}
			
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d("请求-->总url:"+url);
				// Bridge URLs are handled natively and never loaded. Any other URL is loaded in
				// this same WebView, so links never leave the view; true is returned in both
				// cases.
				if(url.startsWith("mandaobridge")){
					//只有与初始页同源的页面可以调用mandaobridge
					if(isOwnOrigin(view.getUrl())){
						handRequest(url);
					}
				}else{
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtils.d("加载出错");
				// The host is told about load failures through LoadError, but only when a handler
				// was passed in.
				if(handler != null) handler.LoadError();
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Only http and https URLs are considered; any other scheme goes straight to the
				// default handling.
				if(url.contains("http://") || url.contains("https://")){
					if(url.contains("_t_=single") || url.contains("_t_=multi")){
						LogUtils.d("缓存机制-->come in-->single or multi url:"+url);
						//获取SDK的缓存文件路径
				    	String cacheFolderPath = context.getFilesDir()+"/baofu/sdkh5/cache";
				    	//缓存目录不存在时先创建
				    	File cacheFolder = new File(cacheFolderPath);
				    	// If the cache folder is missing it is only created, and the request falls
				    	// through to the network. So nothing is cached the first time through.
				    	if(cacheFolder.exists()){
				    		String key = null;
				    		if(url.contains("_t_=single")){
				    			key = url.substring(0, url.indexOf("?"));
				    		}else if(url.contains("_t_=multi")){
				    			key = url.substring(0, url.indexOf("&_t_"));
				    		}
				    		File cacheFile = new File(cacheFolderPath+"/"+DataUtils.MD5(key));
				    		if(cacheFile.exists()){
				    			LogUtils.d("缓存机制-->读取-->single or multi url:"+url);
				    			// Cache hit: the file is served instead of making a network
				    			// request.
				    			return SaveDataUtils.getWebResource(cacheFile, url);
				    		}else{
				    			LogUtils.d("缓存机制-->存-->single or multi url:"+url);
				    			// Cache miss: the resource is written to the file for later
				    			// requests, and this request still falls through to the network
				    			// below.
				    			SaveDataUtils.writeUrToStrealm(cacheFile, url);
				    		}
				    	}else{
				    		cacheFolder.mkdirs();
				    	}
					}else if(url.contains("_t_=preload")){
						String lastKey = url.substring(url.lastIndexOf("/")+1, url.indexOf("?"));					
						LogUtils.d("缓存机制-->come in-->preload url:"+url);
						InputStream jsStream = JSBase64Utils.getJSBase64Map(lastKey);
						if (jsStream != null) {
							return new WebResourceResponse("application/x-javascript", "UTF-8", jsStream);
						}
						
					}
				}
				Log.i("shouldInterceptRequest", "load resource from internet, url: " + url);
				return super.shouldInterceptRequest(view, url);
			}
		});
		webView.loadUrl(url);
		//设置WebView的宽高为父布局的全部
		LayoutParams webParams = new LayoutParams(-1,-1);
		webView.setLayoutParams(webParams);
		//构建TitleView
		titleBorder = new RelativeLayout(context);
		titleBorder.setBackgroundColor(Color.parseColor("#ffffff"));
		// The title bar is full width and 47dp tall. Every child starts GONE except the divider,
		// so a bare white bar shows until the page sends NavTitle.
		RelativeLayout.LayoutParams rePamras = new RelativeLayout.LayoutParams(-1,UiUtils.dip2px(context, 47));
		titleBorder.setLayoutParams(rePamras);
			//左边区 TEXT
		//LayoutParams-RelativeLayout
		RelativeLayout.LayoutParams leftTitleParams = new RelativeLayout.LayoutParams(-2,-2);
		leftTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftTitle = new TextView(context);
		leftTitle.setVisibility(View.GONE);
		leftTitle.setId(IdiUtils.generateViewId());
		leftTitle.setText("关闭");
		leftTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		// With no page action this finishes the host, so context must be an Activity. Otherwise
		// the click is reported to the page under leftRid as {"action": leftAction} with status
		// "1".
		leftTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(leftAction.equals("")){
					((Activity)context).finish();
				}else{
					Map<String,String> dataMap = new HashMap<String,String>();
					dataMap.put("action", leftAction);
					jsRequestCallback(leftRid, "1", "", dataMap);
				}
			}
		});
			//左边区 IMAGE
		RelativeLayout.LayoutParams leftImgParams = new RelativeLayout.LayoutParams(-2,-2);
		leftImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImg = new ImageView(context);
		leftImg.setVisibility(View.GONE);
		leftImg.setAdjustViewBounds(true);
		leftImg.setMaxHeight(UiUtils.dip2px(context, 37));
		leftImg.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		// The left icon behaves exactly like the left text, because NavTitle shows only one of the
		// two at a time.
		leftImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(leftAction.equals("")){
					((Activity)context).finish();
				}else{
					Map<String,String> dataMap = new HashMap<String,String>();
					dataMap.put("action", leftAction);
					jsRequestCallback(leftRid, "1", "", dataMap);
				}
			}
		});
			//中间区 TEXT
		RelativeLayout.LayoutParams centerTitleParams = new RelativeLayout.LayoutParams(-2,-2);
		centerTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		centerTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerTitle = new TextView(context);
		centerTitle.setVisibility(View.GONE);
		centerTitle.setId(IdiUtils.generateViewId());
		centerTitle.setText("标题");
		centerTitle.setTextSize(16);
		centerTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5));
		centerTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
			//中间区 IMAGE
		RelativeLayout.LayoutParams centerImgParams = new RelativeLayout.LayoutParams(-2,-2);
		centerImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerImg = new ImageView(context);
		centerImg.setVisibility(View.GONE);
		centerImg.setAdjustViewBounds(true);
		centerImg.setMaxHeight(UiUtils.dip2px(context, 27));
		centerImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
			//中间副标题
		RelativeLayout.LayoutParams centerSubTitleParams = new RelativeLayout.LayoutParams(-2,-2);
		centerSubTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerSubTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerSubTitle = new TextView(context);
		centerSubTitle.setVisibility(View.GONE);
		centerSubTitle.setId(IdiUtils.generateViewId());
		centerSubTitle.setText("副标题");
		centerSubTitle.setTextSize(11);
		centerSubTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5));
		centerSubTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
			//右边区 TEXT
		RelativeLayout.LayoutParams rightTitleParams = new RelativeLayout.LayoutParams(-2,-2);
		rightTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightTitleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTitle = new TextView(context);
		rightTitle.setVisibility(View.GONE);
		rightTitle.setId(IdiUtils.generateViewId());
		rightTitle.setText("确认");
		rightTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		// The right button does nothing until NavTitle has given it an action; it never closes the
		// page.
		rightTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!rightAction.equals("")){
					Map<String,String> dataMap = new HashMap<String,String>();
					dataMap.put("action", rightAction);
					jsRequestCallback(rightRid, "1", "", dataMap);
				}
			}
		});
			//右边区 IMAGE
		RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams(-2,-2);
		rightImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightImg = new ImageView(context);
		rightImg.setVisibility(View.GONE);
		rightImg.setAdjustViewBounds(true);
		rightImg.setMaxHeight(UiUtils.dip2px(context, 37));
		rightImg.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		// Same behavior as rightTitle, for when NavTitle shows an icon instead of text.
		rightImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!rightAction.equals("")){
					Map<String,String> dataMap = new HashMap<String,String>();
					dataMap.put("action", rightAction);
					jsRequestCallback(rightRid, "1", "", dataMap);
				}
			}
		});
		
			//底部分割线
		lineView = new View(context);
		lineView.setBackgroundColor(Color.parseColor("#edf0f2"));
		// A 1dp divider along the bottom edge of the title bar; NavTitle can recolor it with
		// splitline_color.
		RelativeLayout.LayoutParams linePamras = new RelativeLayout.LayoutParams(-1,UiUtils.dip2px(context, 1));
		linePamras.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		
		//将对应的View布局添加进TitleView
		titleBorder.addView(leftTitle, leftTitleParams);
		titleBorder.addView(leftImg, leftImgParams);
		titleBorder.addView(centerTitle, centerTitleParams);
		titleBorder.addView(centerImg, centerImgParams);
		titleBorder.addView(centerSubTitle, centerSubTitleParams);
		titleBorder.addView(rightTitle, rightTitleParams);
		titleBorder.addView(rightImg, rightImgParams);
		titleBorder.addView(lineView, linePamras);
		//将TitleView-添加到布局中
		this.addView(titleBorder);
		// Added after the title bar so it appears below it; its -1,-1 params make it take the
		// remaining height.
		this.addView(webView);
	}
	
	/**
	 * 页面是否与初始页url同源（协议、域名、端口）
	 */
	private boolean isOwnOrigin(String pageUrl){
		// A null page URL, such as a page that has not loaded yet, is never treated as
		// same-origin.
		if(pageUrl == null){
			return false;
		}
		Uri own = Uri.parse(url);
		Uri page = Uri.parse(pageUrl);
		return (own.getScheme()+"://"+own.getAuthority()).equalsIgnoreCase(page.getScheme()+"://"+page.getAuthority());
	}
	
	/**
	 * 解析mandaobridge请求并获取参数
	 */
	private void handRequest(String url){
	    url = url.substring(url.indexOf("//") + 2);
	    callJSMethodForReturnValue(url);
	}
	/**
	 * The split limit of 3 keeps any slashes inside the rid: "Remote/Ajax/a/b" gives
	 * ["Remote","Ajax","a/b"]. The request must have at least three segments, because paths[2] is
	 * read on both branches.
	 */
	private void callJSMethodForReturnValue(final String url) {
		if (Build.VERSION.SDK_INT >= 19) {
			final String[] paths = url.split("/", 3);
			LogUtils.d("paths:"+paths[0]+"..."+paths[1]+"...."+paths[2]);
			String jsMethodName = "mandaobridge.getParams('"+paths[2]+"')";
			// evaluateJavascript delivers the result as a JSON-encoded string literal, with outer
			// quotes and escaped inner quotes; analyParams removes these before parsing.
			webView.evaluateJavascript(jsMethodName, new ValueCallback<String>(){
				@Override
				public void onReceiveValue(String value) {
					LogUtils.d("调用js返回值:"+paths[2]+"--"+value);
					analyParams(paths, value);
				}
	        });
		}else{
			final String[] paths = url.split("/", 3);
			//更新promptMap：异步调用平台push消息时能够进行key-value对应
			promptMap.put(paths[2], paths);
			
			// The result does not come back from this call. It arrives later through onJsPrompt,
			// keyed by the rid stored in promptMap just above.
			webView.loadUrl("javascript:mandaobridge.getParams('!" + paths[2] + "')");
			LogUtils.d("Prompt请求:mandaobridge.getParams('!" + paths[2] + "')");
		}
	}
	
	/**
	 * 解析参数
	 * @param paths
	 * @param data
	 */
	private void analyParams(String[] paths, String data){
		// Unescapes quotes first, then trims one leading and one trailing quote:
		// "\"{\\\"key\\\":\\\"k\\\"}\"" becomes {"key":"k"}. Other escape sequences are left as
		// they are. data must be non-empty, since charAt(0) is read.
		data = data.replace("\\\"", "\"");
		if(data.charAt(0) == '"'){
			data = data.substring(1);
		}
		if(data.charAt(data.length()-1) == '"'){
			data = data.substring(0, data.length()-1);
		}
		LogUtils.d("调用js返回值去掉反斜杠&双引号:"+data);
		handleResult(paths, data);
	}
	
	/**
	 * 根据module和method作出对应的处理
	 * @param paths
	 * @param json
	 */
	private void handleResult(String[] paths, String json){
		// paths holds module, method and rid, in that order. Replies use status "1" for success
		// and go back under the request's rid.
		module = paths[0];
		method = paths[1];
		rid = paths[2];
		// SaveData stores the whole parameter JSON under its key. ReadData parses the stored JSON
		// back and returns only its "data" field, so a page saving {"key":"k","data":"v"} later
		// reads "v".
		if(module.equals("Storage")){
			Gson gson = new Gson();
			StorageBean storageBean = gson.fromJson(json, StorageBean.class);
			if(method.equals("SaveData")){
				SPUtils.setParam(context, storageBean.key, json);
				status = "1";
				failreson = "";
				data = "";
			}else if(method.equals("ReadData")){
				String value = (String) SPUtils.getParam(context, storageBean.key, "");
				Map<String,Object> dataMap = DataUtils.jsonToMap(value);
				status = "1";
				failreson = "";
				data = (String)dataMap.get("data");
			}
			jsRequestCallback(rid, status, failreson, data);
		}else if(module.equals("Codec")){
			Gson gson = new Gson();
			CodecBean codecBean = gson.fromJson(json, CodecBean.class);
			if(method.equals("Encode")){
				String type = codecBean.type;
				if(type.equals("base64")){
					
				}else if(type.equals("threedes")){
					
				}else if(type.equals("rsa")){
					
				}
				status = "1";
				failreson = "";
				data = "加密后的数据data";
			}else if(method.equals("Decode")){
				String type = codecBean.type;
				if(type.equals("base64")){
					
				}else if(type.equals("threedes")){
					
				}else if(type.equals("rsa")){
					
				}
				status = "1";
				failreson = "";
				data = "解密后的数据data";
			}
			
			jsRequestCallback(rid, status, failreson, data);
		}else if(module.equals("UI")){
			Gson gson = new Gson();
			final UIBean uiBean = gson.fromJson(json, UIBean.class);
			// Alert sends nothing back to the page; its button only dismisses the dialog.
			if(method.equals("Alert")){
				new AlertDialog.Builder(context)
				.setTitle(uiBean.options.title)
				.setMessage(uiBean.content)
				.setPositiveButton(uiBean.options.confirmBtn.title, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}else if(method.equals("Confirm")){
				// The rid is copied because the user may tap a button after later requests have
				// overwritten the rid field.
				final String confirmRid = rid;
				new AlertDialog.Builder(context)
				.setTitle(uiBean.options.title)
				.setMessage(uiBean.content)
			    .setPositiveButton(uiBean.options.confirmBtn.title, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	// Each button reports its configured action, so the page learns which one
			        	// was chosen from {"action": ...}.
			        	Map<String, String> dataMap = new HashMap<String,String>();
			        	dataMap.put("action", uiBean.options.confirmBtn.action);
			        	status = "1";
						failreson = "";
						data = dataMap;
						jsRequestCallback(confirmRid, status, failreson, data);
					}
			     })
			     .setNegativeButton(uiBean.options.cancelBtn.title, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	Map<String, String> dataMap = new HashMap<String,String>();
			        	dataMap.put("action", uiBean.options.cancelBtn.action);
			        	status = "1";
						failreson = "";
						data = dataMap;
						jsRequestCallback(confirmRid, status, failreson, data);
			        }
			     })
			     .show();
			}else if(method.equals("Toast")){
				// Toast sends nothing back to the page; the duration comes from the page's
				// options.
				UiUtils.showToastLong(context, uiBean.content, uiBean.options.duration);
			}else if(method.equals("NavTitle")){
				// For each side, the icon is checked after the title, so when both are set the
				// icon wins. Colors go through Color.parseColor and font sizes through
				// Integer.parseInt, so they must be "#rrggbb"-style strings and integer strings.
				leftRid = rid;
				rightRid = rid;
				leftAction = uiBean.leftBtn.action;
				rightAction = uiBean.rightBtn.action;
				titleBorder.setBackgroundColor(Color.parseColor(uiBean.background_color));
				lineView.setBackgroundColor(Color.parseColor(uiBean.splitline_color));
				//leftBtn
				if(!uiBean.leftBtn.title.equals("")){
					leftTitle.setVisibility(View.VISIBLE);
					leftImg.setVisibility(View.GONE);
					leftTitle.setText(uiBean.leftBtn.title);
					leftTitle.setTextColor(Color.parseColor(uiBean.leftBtn.style.font_color));
					leftTitle.setTextSize(Integer.parseInt(uiBean.leftBtn.style.font_size));
				}
				if(!uiBean.leftBtn.icon.equals("")){
					leftTitle.setVisibility(View.GONE);
					leftImg.setVisibility(View.VISIBLE);
					new DataUtils().setImageViewBitMap(leftImg, uiBean.leftBtn.icon);
				}
				//headMain
				if(!uiBean.headMain.title.equals("")){
					// Main title takes precedence over icon; when both are empty the page title
					// from onReceivedTitle is shown instead.
					centerTitle.setVisibility(View.VISIBLE);
					centerImg.setVisibility(View.GONE);
					centerSubTitle.setVisibility(View.GONE);
					centerTitle.setText(uiBean.headMain.title);
					centerTitle.setTextColor(Color.parseColor(uiBean.headMain.style.font_color));
					centerTitle.setTextSize(Integer.parseInt(uiBean.headMain.style.font_size));
					
				}else if(!uiBean.headMain.icon.equals("")){
					centerTitle.setVisibility(View.GONE);
					centerImg.setVisibility(View.VISIBLE);
					centerSubTitle.setVisibility(View.GONE);
					new DataUtils().setImageViewBitMap(centerImg, uiBean.headMain.icon);
				}else{
					//如果标题为空，那么取默认标题
					centerTitle.setVisibility(View.VISIBLE);
					centerTitle.setText(webTitle);
				}
				//headSub
				if(!uiBean.headSub.title.equals("")){
					// A subtitle forces the main title visible. It moves the main title to the top
					// and pins the subtitle to the bottom of the 47dp bar so the two stack.
					centerTitle.setVisibility(View.VISIBLE);
					centerImg.setVisibility(View.GONE);
					centerSubTitle.setVisibility(View.VISIBLE);
					//主标题生效，副标题应该靠下
					RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(-2,-2);
					subParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					subParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					centerSubTitle.setLayoutParams(subParams);
					
					centerSubTitle.setText(uiBean.headSub.title);
					centerSubTitle.setTextColor(Color.parseColor(uiBean.headSub.style.font_color));
					centerSubTitle.setTextSize(Integer.parseInt(uiBean.headSub.style.font_size));
					
					RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2,-2);
					titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					centerTitle.setLayoutParams(titleParams);
				}
				//rightBtn
				if(!uiBean.rightBtn.title.equals("")){
					rightTitle.setVisibility(View.VISIBLE);
					rightImg.setVisibility(View.GONE);
					rightTitle.setText(uiBean.rightBtn.title);
					rightTitle.setTextColor(Color.parseColor(uiBean.rightBtn.style.font_color));
					rightTitle.setTextSize(Integer.parseInt(uiBean.rightBtn.style.font_size));
				}
				// As on the left, a non-empty icon hides the right text even if a title was also
				// given.
				if(!uiBean.rightBtn.icon.equals("")){
					rightTitle.setVisibility(View.GONE);
					rightImg.setVisibility(View.VISIBLE);
					new DataUtils().setImageViewBitMap(rightImg, uiBean.rightBtn.icon);
				}
				
			}else if(method.equals("JumpTo")){
				// "_self" reloads this WebView, so intercepted caching applies. "_new" is
				// delegated to the host handler. "_browser" opens the URL with ACTION_VIEW outside
				// the app. "_native" does nothing.
				if(uiBean.target.equals("_self")){
					//在当前页面加载url--走缓存机制
					webView.loadUrl(uiBean.view);
				}else if(uiBean.target.equals("_new")){
					//在当前的应用新开一个页面，并加载url
					if(handler != null) handler._new(uiBean.view);
				}else if(uiBean.target.equals("_native")){
					
				}else if(uiBean.target.equals("_browser")){
					//在浏览器打开
					Intent intent= new Intent();
		            // Uses the VIEW action string directly; any app that handles the URI scheme
		            // may open it.
		            intent.setAction("android.intent.action.VIEW");    
		            Uri content_url = Uri.parse(uiBean.view);
		            intent.setData(content_url);
		            context.startActivity(intent);
				}
			}else if(method.equals("Loading")){
				// Loading, LoadFinish and Exit are forwarded to the host handler without replying
				// to the page.
				if(handler != null) handler.Loading(uiBean.sw);
			}else if(method.equals("Init")){
				status = "1";
				failreson = "";
				// Init's reply data is whatever the host handler supplies, or null when the view
				// was inflated without one.
				data = handler != null ? handler.Init() : null;
				jsRequestCallback(rid, status, failreson, data);
			}else if(method.equals("LoadFinish")){
				if(handler != null) handler.LoadFinish();
			}else if(method.equals("Exit")){
				if(handler != null) handler.Exit(uiBean.code, uiBean.message);
			}
		}else if(module.equals("Device")){
			// Reports the app's version name, device model and OS release; uuid is always sent
			// empty.
			if(method.equals("Env")){
				Map<String,String> dataMap = new HashMap<String,String>();
				dataMap.put("sdk", DataUtils.getAppVersionName(context));
				dataMap.put("model", Build.MODEL);
				dataMap.put("platform", "Android");
				dataMap.put("version", Build.VERSION.RELEASE);
				dataMap.put("uuid", "");
				LogUtils.d("设备信息:"+dataMap);
				status = "1";
				failreson = "";
				// data is already a JSON string here, so after jsRequestCallback it reaches the
				// page as a string nested inside the reply JSON.
				data = DataUtils.mapToJson(dataMap);
				jsRequestCallback(rid, status, failreson, data);
			}else if(method.equals("CellCall")){
				// isDerect must be present as a boolean, because the cast unboxes it. Both
				// branches only open the dialer with the number filled in; the non-direct branch
				// also adds FLAG_ACTIVITY_NEW_TASK.
				Map<String,Object> dataMap = DataUtils.jsonToMap(json);
				LogUtils.d("电话方式:"+(boolean)dataMap.get("isDerect"));
				if((boolean)dataMap.get("isDerect")){
					//直接拨打电话：打开拨号页面，由用户确认拨出
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+dataMap.get("cellnum")));
					context.startActivity(intent);
				}else{
					//进入拨号页面
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+dataMap.get("cellnum")));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				
			}
		}else if(module.equals("Remote")){
			// The rid is captured because the response arrives later, after other requests may
			// have changed the rid field.
			final String ajaxRid = rid;
				Gson gson = new Gson();
				RemoteBean remoteBean = gson.fromJson(json, RemoteBean.class);
				LogUtils.d("Remote-post请求::"+remoteBean.params);
				if(method.equals("Ajax")){
					LogUtils.d("Ajax请求");
					// A non-empty response is Base64-encoded with NO_WRAP before being sent ("ok"
					// becomes "b2s="). A null or empty response becomes status "0". The result is
					// posted to myHandler rather than sent to the WebView from this callback.
					RequestUtils ru = new RequestUtils(){
						@Override
						public void setResponseInfo(String response) {
							LogUtils.d("Remote-post请求:response:"+response);
							String ajaxState, ajaxReson, ajaxData;
							if(response != null && !"".equals(response)){
								ajaxState = "1";
								ajaxReson = "";
								ajaxData = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
							}else{
								ajaxState = "0";
								ajaxReson = "ajax请求异常";
								ajaxData = "";
							}
							myHandler.obtainMessage(1, new String[]{ajaxRid, ajaxState, ajaxReson, ajaxData}).sendToTarget();
						}
					};
					ru.sengPost(remoteBean.url, remoteBean.params);
				}
		}else if(module.equals("Extend")){
			Gson gson = new Gson();
			UIBean uiBean = gson.fromJson(json, UIBean.class);
			if(method.equals("Call")){
				
			}
		}
	}
	
	/**
	 * Created without an explicit Looper, so it runs on the thread that constructed this view.
	 * What 1 carries the reply array {rid, status, failreson, data} from the Ajax callback.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				//回调h5
				String[] ajax = (String[]) msg.obj;
				jsRequestCallback(ajax[0], ajax[1], ajax[2], ajax[3]);
			}
		}
	};
	
	/**
	 * 回调请求返回值js
	 * @param rid
	 * @param status
	 * @param failreson
	 * @param data
	 */
	private void jsRequestCallback(String rid, String status, String failreson, Object data){
		// Builds {"status","failreson","data"} and passes it to the page as one JSON-quoted
		// string. For example, rid r1 with status 1 yields
		// javascript:mandaobridge.native2web('r1', "{\"status\":\"1\",...}"). The rid is placed
		// inside single quotes as given.
		Map<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("status", status);
		dataMap.put("failreson", failreson);
		dataMap.put("data", data);
		String json = DataUtils.mapToJson(dataMap);
		String jsUrl = "javascript:mandaobridge.native2web('" + rid
                + "', " + JSONObject.quote(json) + ")";
		LogUtils.d("回调结果:"+jsUrl);
		webView.loadUrl(jsUrl);
	}
	
	/**
	 * Activity的返回接口
	 */
	public void goBack(){
		// Back-key order: a left action is reported first, then a right action, and only when
		// neither is set is the Activity finished. So a page with NavTitle actions must close
		// itself.
		LogUtils.d("物理返回键点击");
		if(!leftAction.equals("")){
			LogUtils.d("物理返回键点击1");
			Map<String,String> dataMap = new HashMap<String,String>();
			dataMap.put("action", leftAction);
			jsRequestCallback(leftRid, "1", "", dataMap);
		}else if(!rightAction.equals("")){
			Map<String,String> dataMap = new HashMap<String,String>();
			dataMap.put("action", rightAction);
			jsRequestCallback(rightRid, "1", "", dataMap);
			LogUtils.d("物理返回键点击2");
		}else{
			((Activity)context).finish();
			LogUtils.d("物理返回键点击3");
		}
	}
}
