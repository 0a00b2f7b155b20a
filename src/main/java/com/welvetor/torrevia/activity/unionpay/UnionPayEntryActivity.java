/*
 * Takes a UnionPay payment reply and confirms the order with the server before showing the success
 * screen. onCreate reads the payment data and order context from the launching intent and builds a
 * request XML document, closing at once if there is no payment data. A Handler message with an XML
 * reply is parsed by RspHandler into a code and a description. A success code starts order
 * polling, and anything else goes to the failure screen. The order callbacks query again until the
 * order shows a transaction number or the retry limit passes, then open the success screen with
 * the order details.
 */
package com.welvetor.torrevia.activity.unionpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.purchase.PayFail;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.constant.Constant;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.OrderItem;
import com.welvetor.torrevia.entity.pojo.PayItem;
import com.welvetor.torrevia.entity.pojo.UnionPayData;
import com.welvetor.torrevia.entity.req.OrderReq;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UnionPayEntryActivity extends BaseActivity {


    /**
     * The loader carries this tag, and onSuccessResult and onErrorResult compare against it so
     * that they act only on order-query responses.
     */
    private final String TAG_GET_ORDER_LOADER = "get_order";

    private UnionPayData mPayData;
    private String orderId;
    private String prdType;

    private String fromPage;
    private String extraData;

    private CacheDataLoader getOrderLoader = new CacheDataLoader(TAG_GET_ORDER_LOADER, this);

    /**
     * count is compared with count > retry_times, so a result skips the checks only after the
     * fourth query has been sent.
     */
    private int retry_times = 3;

    /**
     * Counts the order queries sent so far; getOrderRequest increments it right after each request
     * is issued.
     */
    private int count = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // All five extras are kept in fields because the order callbacks need them later, as
        // fallbacks and to pass on to the next screen.
        mPayData = (UnionPayData) getIntent().getSerializableExtra("union_pay_data");
        orderId = getIntent().getStringExtra("order_id");
        prdType = getIntent().getStringExtra("prd_type");
        fromPage = getIntent().getStringExtra("page_from");
        extraData = getIntent().getStringExtra("extra_data");
        if (mPayData != null) {
            // The XML is built from the payment data's four fields and put into a bundle with a
            // command constant.
            String data = buildUnionPayXml(mPayData);
            byte[] xml = data.getBytes();
            Bundle bundle = new Bundle();
            bundle.putByteArray("xml", xml);
            bundle.putString("action_cmd", Constant.UnionPayConst.CMD_PAY_PLUGIN);
            bundle.putBoolean("test", false);
        } else {
            // Without payment data there is nothing to pay for, so the screen closes immediately.
            finish();
        }
    }

    /**
     * Each call posts a new GET_ORDER request for the stored order id through the shared loader
     * and then increments count, which the callbacks use to decide when to stop retrying.
     */
    private void getOrderRequest() {
        OrderReq orderReq = new OrderReq();
        orderReq.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        orderReq.setOrder_id(orderId);
        HttpDataRequest request = HttpReqFactory.getInstance().post(orderReq, this);
        getOrderLoader.loadData(2, request);
        count++;
    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean result) {
        super.onQueryComplete(dataLoader, result);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData responseData) {
        super.onSuccessResult(tag, responseData);
        if (TAG_GET_ORDER_LOADER.equals(tag)) {
            // 解析数据进入到下一个页面
            Order data = (Order) responseData.getData();
            // Moves on once the retry budget is spent or the first pay item already has a
            // transaction number; otherwise it queries again. Example: if the first three
            // responses lack tx_no, the fourth query brings count to 4, and its response is
            // accepted whatever it contains.
            if ((count > retry_times) || (data != null
                    && data.getPay_items() != null && data.getPay_items().size() != 0
                    && !TextUtils.isEmpty(((PayItem) data.getPay_items().get(0)).getTx_no()))) {
                // These four values default to empty strings, so they are never null even when
                // data is null after the retry limit.
                String prd_inst_id = "";
                String tx_no = "";
                String appPrdType = "";
                String appOrderId = "";
                if (data != null) {
                    List<PayItem> pay_items = data.getPay_items();
                    appOrderId = data.getOrder_id();
                    if (pay_items != null && pay_items.size() > 0) {
                        tx_no = pay_items.get(0).getTx_no();
                    }
                    List<OrderItem> ord_items = data.getOrd_items();
                    if (ord_items != null && ord_items.size() > 0) {
                        appPrdType = ord_items.get(0).getPrd_type();
                        prd_inst_id = ord_items.get(0).getPrd_inst_id();
                    }
                }
                // Values from the server take priority; the ids from the launching intent are used
                // only when the order response gave none.
                if (TextUtils.isEmpty(appPrdType)) {
                    appPrdType = prdType;
                }
                if (TextUtils.isEmpty(appOrderId)) {
                    appOrderId = orderId;
                }
                Intent intent = new Intent(this, PayOkActivity.class);
                intent.putExtra("prd_inst_id", prd_inst_id);
                intent.putExtra("order_id", appOrderId);
                intent.putExtra("prd_type", appPrdType);
                intent.putExtra("tx_no", tx_no);
                intent.putExtra("page_from", fromPage);
                intent.putExtra("extra_data", extraData);
                startActivity(intent);
                finish();
            } else {
                getOrderRequest();
            }
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData responseData) {
        super.onErrorResult(tag, responseData);
        // Errors use the same budget as unmet successes. They query again until count passes
        // retry_times, then still open the success screen. That screen gets only the intent's
        // order id and product type, since no order data arrived.
        if (TAG_GET_ORDER_LOADER.equals(tag)) {
            if (count > retry_times) {
                Intent intent = new Intent(this, PayOkActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("prd_type", prdType);
                intent.putExtra("page_from", fromPage);
                intent.putExtra("extra_data", extraData);
                startActivity(intent);
                finish();
            } else {
                getOrderRequest();
            }
        }
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String desc) {
        super.onQueryError(dataLoader, code, desc);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The reply arrives as a byte array in msg.obj and is decoded as UTF-8 before parsing.
            byte[] xml = (byte[]) msg.obj;
            if (xml != null) {
                try {
                    String result = "";
                    result = new String(xml, "utf-8");
                    PayResult payResult = null;

                    payResult = parserRspXml(result);
                    // Only a respCode of exactly "0000" starts order polling. A null parse result,
                    // any other code, or an exception all lead to a failure path.
                    if (payResult != null && "0000".equals(payResult.getRespCode())) {
                        getOrderRequest();
                    } else {
                        // The launching intent is reused and pointed at PayFail, so the failure
                        // screen gets the same extras this screen was started with.
                        Intent intent = getIntent();
                        intent.setClass(UnionPayEntryActivity.this, PayFail.class);
                        if (payResult != null && !TextUtils.isEmpty(payResult.getRespDesc())) {
                            // For this one description the screen just closes without showing
                            // PayFail; any other non-empty description is passed on as
                            // cause_of_error.
                            if ("\u672a\u8fdb\u884c\u652f\u4ed8".equals(payResult.getRespDesc())) {
                                finish();
                                return;
                            }
                            intent.putExtra("cause_of_error", payResult.getRespDesc());
                        }
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    go(PayFail.class);
                    finish();
                }
            } else {
                go(PayFail.class);
                finish();
            }
        }
    };

    /**
     * Null or empty fields become empty elements rather than the text "null", so the document
     * always has all four child elements in a fixed order.
     */
    private String buildUnionPayXml(UnionPayData mPayData) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='UTF-8' ?>");
        sb.append("<upomp  application='LanchPay.Req' version='1.0.0' >");
        sb.append("<merchantId>").append(TextUtils.isEmpty(mPayData.getMerchant_id()) ? "" : mPayData.getMerchant_id()).append("</merchantId>");
        sb.append("<merchantOrderId>").append(TextUtils.isEmpty(mPayData.getMerchant_order_id()) ? "" : mPayData.getMerchant_order_id()).append("</merchantOrderId>");
        sb.append("<merchantOrderTime>").append(TextUtils.isEmpty(mPayData.getMerchant_order_time()) ? "" : mPayData.getMerchant_order_time()).append("</merchantOrderTime>");
        sb.append("<sign>").append(TextUtils.isEmpty(mPayData.getSign()) ? "" : mPayData.getSign()).append("</sign>");
        sb.append("</upomp>");
        return sb.toString();
    }

    /**
     * 解析结果
     */
    private PayResult parserRspXml(String result) {
        SAXParserFactory saxFac = SAXParserFactory.newInstance();
        // Turning off external general and parameter entities stops the parser from loading
        // outside content named in the reply. If the first setFeature throws, the second is
        // skipped, the catch ignores the error, and parsing goes on with the factory defaults.
        try {
            saxFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // parser does not support these features
        }
        PayResult payResult = null;
        // Any parse or I/O failure is swallowed, so the caller gets null and must treat it as a
        // failed payment.
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes());
            SAXParser saxParser = saxFac.newSAXParser();
            RspHandler rh = new RspHandler();
            saxParser.parse(stream, rh);
            payResult = rh.getPayResult();
        } catch (Exception e) {
        }
        return payResult;
    }

    /**
     * Holds the two reply fields; each stays null when its element is missing.
     */
    class PayResult {
        private String respCode;
        private String respDesc;

        private PayResult() {
        }

        public String getRespCode() {
            return respCode;
        }

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public void setRespDesc(String respDesc) {
            this.respDesc = respDesc;
        }
    }

    /**
     * A PayResult is created only when an upomp element starts. A reply without that element
     * leaves getPayResult null, even if respCode and respDesc appear.
     */
    public class RspHandler extends DefaultHandler {
        protected String mText, currentElement;
        private PayResult payResult;

        public PayResult getPayResult() {
            return payResult;
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {

            // Text can arrive in several chunks. Each chunk is trimmed and appended, so spaces at
            // chunk edges are dropped: "Pay " then "done" gives "Paydone".
            if (length == 0)
                return;
            char[] dest = new char[length];
            System.arraycopy(ch, start, dest, 0, length);
            String str = new String(dest).trim();
            if (str.length() > 0)
                mText = mText + str;

        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // mText holds only the text gathered since the latest startElement, so it belongs to
            // this element when the element has no children.
            if ("respCode".equals(localName)) {
                if (payResult != null) {
                    payResult.setRespCode(mText);
                }
            } else if ("respDesc".equals(localName)) {
                if (payResult != null) {
                    payResult.setRespDesc(mText);
                }
            }
        }

        @Override
        public void startElement(String uri, String localName,
                                 String qName, Attributes attributes) throws SAXException {
            currentElement = localName;
            // Resetting mText at every start keeps text from an earlier element out of the next
            // value.
            mText = "";
            if ("upomp".equals(currentElement)) {
                payResult = new PayResult();
            }
        }
    }
}
