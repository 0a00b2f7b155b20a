/*
 * Fragment that shows one web page inside a pull-to-refresh layout and serves as the WebViewHolder
 * for the shared web view helpers. Title and URL come from the fragment arguments, and auth info
 * is added to the URL. onCreateView builds the views; onActivityCreated then attaches the
 * JavaScript bridge and WebViewFeature and loads the page. Loading shows the spinner,
 * onPageFinished hides it, and onReceivedError swaps the web view for a retry layout. Most menu,
 * navigation and dialog callbacks are empty here. The only request it sends fetches an order for
 * the bridge to pay.
 */
package com.welvetor.torrevia.base;

import com.welvetor.torrevia.activity.product.BaseFragment;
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
import android.widget.Button;
import android.widget.TextView;

import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.torrevia.core.ui.webview.ProgressWebView;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CustomMenuWrapper;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.trusteeship.PingAnCommonRes;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.product.JsObject;
import com.welvetor.torrevia.system.webview.WebViewFeature;
import com.welvetor.torrevia.system.webview.WebViewHolder;

import java.util.List;

public class H5Fragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, WebViewHolder {

    /**
     * Also returned as the page name for getPageName.
     */
    private String title;

    /**
     * Holds the URL with auth info already added. It stays null until the arguments give a
     * non-empty URL, and while it is null refreshPage does nothing.
     */
    private String url;

    private LayoutInflater inflater;

    private TextView tips;

    private ProgressWebView webView;

    private View errorLayout;

    private LocationManager locationManager;

    private CustomSwipeRefreshLayout mSwipeRefreshLayout;

    private View rootView;

    private JsObject jsObject;

    private Button mBtnDo;

    /**
     * Created during construction and bound to the constructing thread's looper; getHandler
     * exposes it to the web helpers.
     */
    private Handler mHandler = new Handler();

    private WebViewFeature webViewFeature;

    private String jsAction;

    public H5Fragment() {
        // Required empty public constructor
    }

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    @JavascriptInterface
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read here and again in onActivityCreated; an empty title or URL leaves the
        // existing field unchanged.
        if (getArguments() != null) {
            String title = getArguments().getString("title", "");
            String url = getArguments().getString("url", "");
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            if (!TextUtils.isEmpty(url)) {
                this.url = WebViewFeature.addAuthInfo(url, null);
            }
        }

        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_webview,
                container, false);
        webView = rootView.findViewById(R.id.wv_pkg_detail);
        errorLayout = rootView.findViewById(R.id.view_placeholder);
        // Hidden until onReceivedError shows it.
        errorLayout.setVisibility(View.GONE);
        mBtnDo = rootView.findViewById(R.id.btn_do);
        // Retry restores the web view and reloads the current page.
        mBtnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.swiperefresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.highlight_text_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fields are set before initView and refreshPage run below, so the first load uses the
        // current arguments.
        if (getArguments() != null) {
            String title = getArguments().getString("title", "");
            String url = getArguments().getString("url", "");
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            if (!TextUtils.isEmpty(url)) {
                this.url = WebViewFeature.addAuthInfo(url, null);
            }
        }
        super.onActivityCreated(savedInstanceState);
        // The bridge is wired and the page loaded only while attached, because initView needs
        // getActivity.
        if (isAdded()) {
            initView();
            refreshPage();
        }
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
    public Activity getHolderActivity() {
        // Returns null when detached; the cast assumes the context is an Activity.
        Activity activity = null;
        if (getContext() != null) {
            activity = (Activity) getContext();
        }
        return activity;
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
    public String getPageId() {
        return "";
    }

    @Override
    public void invokeUpdateOptionMenu() {
    }

    @Override
    public void invokeUpdateOptionMenu(CustomMenuWrapper customMenuWrapper) {
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> list) {
    }

    @Override
    public void onBackExec() {
    }

    @Override
    public void onMenuItemSelected(int menuIndex) {
    }

    @Override
    public void finishPage() {
    }

    @Override
    public void finishPage(boolean isAfterIn) {
    }

    @Override
    public void invokeGoBack(final boolean isDirect) {
    }

    @Override
    public void refresh() {
        refreshPage();
    }

    /**
     * Does nothing when url is empty. Otherwise it shows the spinner before loading, and
     * onPageFinished clears it.
     */
    public void refreshPage() {
        if (!TextUtils.isEmpty(url)) {
            mSwipeRefreshLayout.setRefreshing(true);
            webView.loadUrl(url);
        }
    }


    /**
     * The bridge is registered under the name "jtjrJSBridge" before WebViewFeature is built around
     * the same web view and this holder.
     */
    private void initView() {
        locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);
        jsObject = new JsObject(this, locationManager);
        webView.addJavascriptInterface(jsObject, "jtjrJSBridge");
        webViewFeature = new WebViewFeature(webView, this, getActivity());
    }

    @Override
    public void onEventReport(final String label, final String values, final String page) {
    }

    @Override
    public void paramsPretreatment(String extend) {
        // do nothing
    }

    @Override
    public void saveJsAction(String action) {
        jsAction = action;
    }

    @Override
    public void saveJsActionAndParam(String action, String param) {
        jsAction = action;
    }


    @Override
    public boolean webViewClientOnPageStarted(WebView view, String url, Bitmap favicon) {
        return false;
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Hides the web view and shows the placeholder, whose button reloads.
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean webViewClientShouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void webViewClientOnReceivedSslError(WebView view, SslErrorHandler handler,
                                                SslError error) {
    }

    @Override
    public void showDialog(String msg) {
    }

    @Override
    public void getCreditStatusRequest() {
        //do nothing
    }

    @Override
    public void showProgressDialog() {
        //do nothing
    }

    @Override
    public void dismissProgressDialog() {
        //do nothing
    }

    @Override
    public void onRefresh() {
        // Any status other than 0 reloads; a status of 0 only stops the spinner that the pull
        // gesture started.
        int netStatus = NetUtil.getNetStatus(getContext());
        if (netStatus != 0) {
            refreshPage();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onJsJump(String url) {
        // Jump requests from the page are handed to the bridge.
        jsObject.doJump(url);
    }

    @Override
    public void trusteeshipOrderPay(PingAnCommonRes res) {

    }

    @Override
    public void toAppSettings(String title, String url) {
        //do nothing
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        //do nothing
    }

    /**
     * Tag that matches the order result in onSuccessResult.
     */
    private final String TAG_GET_ORDER_LOADER = "get_order";

    /**
     * Created with the fragment itself as the result listener, so results come back through
     * onSuccessResult.
     */
    private CacheDataLoader getOrderLoader = new CacheDataLoader(TAG_GET_ORDER_LOADER,
            this);

    @Override
    public void getOrderRequest(String orderId) {
        // Builds a GET_ORDER request for the given id, posts it through the request factory and
        // runs it on the order loader.
        OrderReq orderReq = new OrderReq();
        orderReq.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        orderReq.setOrder_id(orderId);
        HttpDataRequest req = HttpReqFactory.getInstance().post(orderReq, getContext());
        getOrderLoader.loadData(2, req);
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData response) {
        super.onSuccessResult(tag, response);
        // An Order result goes to the bridge's payOrder. A toast is shown when the data is
        // missing, is not an Order, or payOrder returns false. Other tags reach only the
        // superclass.
        if (TAG_GET_ORDER_LOADER.equals(tag)) {
            if (response != null && response.getData() instanceof Order) {
                Order order = (Order) response.getData();
                if (jsObject.payOrder(order)) {
                    return;
                }
            }
            showToast(getString(R.string.order_info_error));
        }
    }
}
