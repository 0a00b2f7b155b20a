/*
 * onCreate reads pay_method, with TYPE_JD as the default, and jdpayRequest posts an AliPayReq
 * through the loader tagged jd_pay, choosing the command by that method. The response comes back
 * in onQueryComplete. When its code is "0" and its body is a JDPayRes, it stores tx_no and decodes
 * the URL. It then attaches the order info either as post data or as URL query text via
 * addOrderInfo, and starts H5Pay with the activity's own intent before finishing. Every other
 * response is left to the inherited handling.
 */
package com.welvetor.torrevia.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.JDPayRes;
import com.welvetor.torrevia.model.req.AliPayReq;
import com.welvetor.ubc.util.UBCAspectJ;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Asks the server for a payment URL for the current order, then hands it to H5Pay and closes. One
 * screen serves JD, Pellavio and Alipay WAP payment.
 */
public class JDPayEntryActivity extends BasePayEntryActivity {

    /**
     * Compared with loader.getTag() in the query callbacks so that only this loader's results are
     * handled here.
     */
    private final String TAG_JDPAY_LOADER = "jd_pay";
    private int payMethod;
    private CacheDataLoader jdpayLoader;
    /**
     * Result URL sent to H5Pay when the server returns no return_url.
     */
    private static final String RESULT_URL = "/order/result";
    /**
     * Accepted values of the pay_method extra; they choose the request command, how orderInfo is
     * attached and the page title.
     */
    public static final int TYPE_JD = 1;
    public static final int TYPE_PELLAVIO = 2;
    public static final int TYPE_ALIPAY = 3;

    private static JoinPoint.StaticPart onCreateStaticPart = null;

    static {
        initStaticParts();
    }

    // Join point description reported to the UBC aspect
    private static void initStaticParts() {
        Factory factory = new Factory("JDPayEntryActivity.java", JDPayEntryActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.welvetor.torrevia.activity.purchase.JDPayEntryActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 39);
    }

    public JDPayEntryActivity() {
        // The loader is built in the constructor with this activity passed to it; its results are
        // matched by TAG_JDPAY_LOADER in the callbacks.
        jdpayLoader = new CacheDataLoader(TAG_JDPAY_LOADER, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            // Any value other than the three TYPE_ constants gets no command and no title below,
            // and orderInfo goes through the Alipay URL branch.
            payMethod = getIntent().getIntExtra("pay_method", TYPE_JD);
            jdpayRequest();
        } finally {
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    private void jdpayRequest() {
        AliPayReq req = new AliPayReq();
        if (payMethod == TYPE_PELLAVIO) {
            req.setCmd(HttpTagDispatch.HttpTag.BFWAP_PAY);
        } else if (payMethod == TYPE_JD) {
            req.setCmd(HttpTagDispatch.HttpTag.JD_PAY);
        } else if (payMethod == TYPE_ALIPAY) {
            req.setCmd(HttpTagDispatch.HttpTag.ALIWAP_PAY);
        }
        // orderId, prdName and amount are inherited fields, already set by super.onCreate.
        req.setOrder_id(orderId);
        req.setPrd_desc(prdName);
        req.setAmount(amount);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req,
                this);
        jdpayLoader.loadData(2, request);
    }

    @Override
    protected String getPayType() {
        return "16";
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isSwitchCache) {
        super.onQueryComplete(loader, isSwitchCache);
        if (TAG_JDPAY_LOADER.equals(loader.getTag())) {
            if (loader.getData() instanceof BaseHttpResponseData) {
                BaseHttpResponseData baseHttpResponseData = (BaseHttpResponseData) loader
                        .getData();
                if (baseHttpResponseData != null
                        && "0".equals(baseHttpResponseData.getCode())) {
                    Object object = baseHttpResponseData.getData();
                    if (object instanceof JDPayRes) {
                        JDPayRes jdPayRes = (JDPayRes) object;
                        tx_no = jdPayRes.getTx_no();
                        String pay_url = jdPayRes.getPay_url();
                        // Reuses the launch intent and only changes its target class, so every
                        // extra this screen received also reaches H5Pay.
                        Intent intent = getIntent();
                        intent.setClass(this, H5Pay.class);
                        try {
                            if (!TextUtils.isEmpty(pay_url)) {
                                pay_url = URLDecoder.decode(pay_url, "UTF-8");
                            }
                        } catch (UnsupportedEncodingException e) {
                            // keep the undecoded url
                        }
                        String orderInfo = jdPayRes.getOrderInfoStr();

                        // JD and Pellavio get orderInfo as post data. Alipay gets it appended to the
                        // URL query instead.
                        if (payMethod == TYPE_PELLAVIO || payMethod == TYPE_JD) {
                            intent.putExtra("url", pay_url);
                            intent.putExtra("post_data", orderInfo);
                        } else {
                            // An empty orderInfo leaves the Alipay URL as it is.
                            if (!TextUtils.isEmpty(orderInfo)) {
                                pay_url = addOrderInfo(pay_url, orderInfo);
                            }
                            intent.putExtra("url", pay_url);
                        }
                        intent.putExtra("res_url",
                                TextUtils.isEmpty(jdPayRes.getReturn_url()) ? RESULT_URL
                                        : jdPayRes.getReturn_url());
                        // Always false here, so H5Pay is never in verify-only mode from this
                        // screen.
                        intent.putExtra("isJustVerify", false);
                        intent.putExtra("tx_no", tx_no);
                        if (payMethod == TYPE_PELLAVIO) {
                            intent.putExtra("wap_pay_title",
                                    getString(R.string.title_baofu_pay));
                        } else if (payMethod == TYPE_JD) {
                            intent.putExtra("wap_pay_title",
                                    getString(R.string.title_jd_pay));
                        } else if (payMethod == TYPE_ALIPAY) {
                            intent.putExtra("wap_pay_title", getString(R.string.zfb));
                        }
                        startActivity(intent);
                        // Finishes after the launch so that going back from H5Pay does not return
                        // to this screen.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Joins orderInfo into the URL query before any '#' fragment. For example, "h/p#f" with "a=1"
     * becomes "h/p?a=1#f", "h/p?x=1" becomes "h/p?x=1&a=1", and a null URL becomes "?a=1".
     */
    private String addOrderInfo(String url, String orderInfo) {
        String newurl;
        if (url == null) {
            newurl = "";
        } else {
            // 包含#拼接带#url
            if (url.contains("#")) {
                StringBuilder stringBuilder = new StringBuilder(url);
                // The search for '?' covers the whole URL, including any text after '#', and its
                // result chooses '&' or '?'.
                if (stringBuilder.indexOf("?") != -1) {
                    // The index comes from the unmodified url, which is valid because nothing has
                    // been inserted yet. The second check then sees the '?' still present and
                    // skips.
                    stringBuilder.insert(url.indexOf("#"), "&" + orderInfo);
                }
                if (stringBuilder.indexOf("?") == -1){
                    stringBuilder.insert(url.indexOf("#"), "?" + orderInfo);
                }
                newurl = stringBuilder.toString();
            }else {
                newurl = url;
            }
            // 不包含#拼接不带#url
            if ( !newurl.contains("#")) {
                StringBuilder stringBuilder = new StringBuilder(newurl);
                if (stringBuilder.indexOf("?") != -1) {
                    stringBuilder.append("&" + orderInfo);
                }
                if (stringBuilder.indexOf("?") == -1){
                    stringBuilder.append("?" + orderInfo);
                }
                newurl = stringBuilder.toString();
            }
        }
        return newurl;
    }


    @Override
    protected void onToastDismiss() {
        // Closes with the same slide-out animation used by the other payment screens.
        finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode err_code, String message) {
        super.onQueryError(loader, err_code,message);
        if (TAG_JDPAY_LOADER.equals(loader.getTag())) {

        }
    }
}
