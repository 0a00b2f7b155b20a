/*
 * Hosts an H5 page in a ProgressWebView inside a pull-to-refresh layout, and acts as the
 * WebViewHolder that JsObject and WebViewFeature are built with. onCreateView reads the "title"
 * and "url" arguments and wires up the views. onActivityCreated reads them again, then runs
 * initView before refreshPage so the JavaScript bridge is registered before the first load.
 * Page-finished and error callbacks toggle the spinner and an error panel that reloads when
 * tapped. Order lookups requested through getOrderRequest go through a CacheDataLoader, and the
 * result reaches onSuccessResult, which hands it to JsObject.payOrder.
 */
package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.activity.product.JsObject;
import com.welvetor.torrevia.activity.product.WebViewFeature;
import com.welvetor.torrevia.activity.product.WebViewHolder;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CustomMenuWrapper;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.torrevia.core.ui.webview.ProgressWebView;

import java.util.List;

public class H5Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WebViewHolder {

    /**
     * Created on the thread that constructs the fragment and exposed through getHandler.
     */
    private Handler mHandler = new Handler();

    private LayoutInflater inflater;

    private View rootView;

    private ProgressWebView webView;

    private CustomSwipeRefreshLayout mSwipeRefreshLayout;

    private View errorLayout;

    private TextView tips;

    private JsObject jsObject;

    private WebViewFeature webViewFeature;

    private String title;

    private String url;

    private LocationManager locationManager;

    private String jsAction;

    /**
     * The loader reports back to this fragment with this tag, and onSuccessResult compares against
     * it to pick out order responses.
     */
    private final String TAG_GET_ORDER_LOADER = "get_order";
    private CacheDataLoader getOrderLoader = new CacheDataLoader(TAG_GET_ORDER_LOADER, this);



    @Override
    @JavascriptInterface
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Arguments are optional; a missing or empty value leaves the field unchanged, so url can
        // stay null and refreshPage then loads nothing. The url is stored only after
        // WebViewFeature.addAuthInfo has processed it, with null as the second argument.
        if (getArguments() != null) {
            String intentTitle = getArguments().getString("title", "");
            String intentUrl = getArguments().getString("url", "");
            if (!TextUtils.isEmpty(intentTitle))
                title = intentTitle;
            if (!TextUtils.isEmpty(intentUrl)) {
                url = WebViewFeature.addAuthInfo(intentUrl, null);
            }
        }

        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (ProgressWebView) rootView.findViewById(R.id.wv_pkg_detail);
        errorLayout = rootView.findViewById(R.id.error_layout);
        tips = (TextView) rootView.findViewById(R.id.tv_refresh_tip);
        // Tapping the tip hides the error panel and calls webView.reload(), which reloads the
        // WebView's current page rather than loading url again.
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });

        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.highlight_text_color);
        // Swipe gestures go to onRefresh, which checks the network status before reloading.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Repeats the argument parsing from onCreateView; both write the same fields, so the
        // result does not depend on which one runs.
        if (getArguments() != null) {
            String intentTitle = getArguments().getString("title", "");
            String intentUrl = getArguments().getString("url", "");
            if (!TextUtils.isEmpty(intentTitle))
                title = intentTitle;
            if (!TextUtils.isEmpty(intentUrl))
                url = WebViewFeature.addAuthInfo(intentUrl, null);
        }

        super.onActivityCreated(savedInstanceState);

        // initView needs getActivity() for the location service and WebViewFeature, so setup and
        // the first load happen only while the fragment is attached; initNetTipsBar runs either
        // way.
        if (isAdded()) {
            initView();
            refreshPage();
        }

        initNetTipsBar();

    }

    @Override
    public Activity getHolderActivity() {
        // Returns null when there is no context; otherwise it casts the context, which assumes
        // that the context is an Activity.
        Context mContext = getContext();
        if (mContext != null) {
            return (Activity) mContext;
        } else {
            return null;
        }
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public void onCreateMenu(List<CustomMenuItem> menuList) {

    }

    @Override
    public void onMenuItemSelected(int itemId) {

    }


    /**
     * 调用h5页面刷新结口
     */
    public void refreshPage() {
        // Without a url nothing is loaded and no spinner is shown; otherwise the spinner stays on
        // until onPageFinished clears it.
        if (!TextUtils.isEmpty(url)) {
            mSwipeRefreshLayout.setRefreshing(true);//显示刷新提示框
            webView.loadUrl(url);
        }

    }

    private void initView() {
        locationManager = (LocationManager) getActivity().getSystemService(Activity.LOCATION_SERVICE);

        //此处需要实例化javascript接口
        jsObject = new JsObject(this, locationManager);

        // The bridge is registered here, before refreshPage calls loadUrl, because a WebView
        // exposes an added interface only to pages loaded afterwards.
        webView.addJavascriptInterface(jsObject, "jtjrJSBridge");

        webViewFeature = new WebViewFeature(webView, this, getActivity());

    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        if (TAG_GET_ORDER_LOADER.equals(tag)) {
            // flag marks failure. It ends up true when the result is null, when its data is not an
            // Order, or when payOrder returns false, and only then is the error toast shown. For
            // example, data of any other type sets flag to true and shows the toast.
            boolean flag = false;
            if (result != null && result.getData() instanceof Order) {
                if (jsObject.payOrder((Order) result.getData())) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }

            if (flag) {
                showToast(getString(R.string.order_info_error));
            }
        }
    }

    @Override
    public void refresh() {
        refreshPage();
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void finishPage() {

    }

    @Override
    public void invokeGoBack(boolean nFlag) {

    }

    @Override
    public void invokeUpdateOptionMenu(CustomMenuWrapper p_menuWrap) {

    }

    @Override
    public void invokeUpdateOptionMenu() {


    }

    @Override
    public void onBackExec() {

    }

    @Override
    public void onJsJump(String jsonParams) {
        // jsObject is assigned only in initView, so this relies on initView having run.
        jsObject.doJump(jsonParams);
    }

    @Override
    public void paramsPretreatment(String jsonParams) {


    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Swaps the WebView for the error panel; the tip's click handler swaps them back.
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Ends the spinner that refreshPage or a swipe turned on.
        mSwipeRefreshLayout.setRefreshing(false);//隐藏刷新提示框
    }

    @Override
    public boolean webViewClientOnPageStarted(WebView view, String url, Bitmap favicon) {
        return false;
    }

    @Override
    public void webViewClientOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public boolean webViewClientShouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onEventReport(String name, String paramStr, String page) {

    }

    @Override
    public void getOrderRequest(String orderId) {

        // Builds a GET_ORDER request for the given order id, posts it through HttpReqFactory and
        // hands it to getOrderLoader; the reply comes back to onSuccessResult under
        // TAG_GET_ORDER_LOADER.
        OrderReq orderReq = new OrderReq();
        orderReq.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        orderReq.setOrder_id(orderId);
        HttpDataRequest req = HttpReqFactory.getInstance().post(orderReq, getContext());
        getOrderLoader.loadData(2, req);
    }

    @Override
    public void saveJsAction(String action) {
        jsAction = action;
    }

    /**
     * resume mSwipeRefreshLayout, judge NetStatus, before Refresh
     */
    @Override
    public void onRefresh() {
        // A netStatus of 0 ends the swipe by clearing the spinner without loading; any other value
        // reloads url through refreshPage.
        if (NetStatusReceiver.netStatus != 0) {
            refreshPage();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
