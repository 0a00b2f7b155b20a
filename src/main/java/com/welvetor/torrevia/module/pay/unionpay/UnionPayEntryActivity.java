/*
 * Receives an order's pay data through the launching Intent and builds a request XML from it. When
 * a result XML arrives as bytes in a Handler message, a nested SAX handler parses it into a code
 * and a description. A code of "0000" starts a loop of order queries through a CacheDataLoader.
 * The onSuccessResult and onErrorResult callbacks re-issue the query until the order carries a
 * transaction number or a shared counter passes its limit, and then open PayOkActivity. Any other
 * code, a parse exception or an empty message opens PayFail instead, except for one description
 * that just closes the screen.
 */
package com.welvetor.torrevia.module.pay.unionpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.constant.Constant;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.OrderItem;
import com.welvetor.torrevia.entity.pojo.PayItem;
import com.welvetor.torrevia.entity.pojo.UnionPayData;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.purchase.PayFail;
import com.welvetor.torrevia.module.pay.PayOkActivity;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UnionPayEntryActivity extends BaseActivity {

    private UnionPayData mPayData;

    /**
     * Holds the two values read from a result XML; a field stays null when its element is absent.
     */
    class PayResult {

        public String getRespCode() {
            return respCode;
        }

        private String respCode;

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public void setRespDesc(String respDesc) {
            this.respDesc = respDesc;
        }

        private String respDesc;
    }

    /**
     * SAX calls startElement, then characters zero or more times, then endElement for each
     * element, so the text gathered between a start tag and its end tag is what gets stored.
     */
    public class RspHandler extends DefaultHandler {

        protected String currentElement;

        public PayResult getPayResult() {
            return payResult;
        }

        /**
         * Created only when a upomp start tag is seen; it stays null otherwise, and parserRspXml
         * passes that null back for the Handler to treat as failure.
         */
        private PayResult payResult;

        /**
         * Text of the element being read. It is reset at every start tag and grown by characters,
         * so for <respCode>0000</respCode> it holds "0000" at the end tag.
         */
        protected String mText;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {

            if (length == 0) {
                return;
            }
            // A parser may deliver an element's text in several chunks, so each chunk is trimmed
            // and appended, and all-blank chunks are dropped.
            char[] buf = new char[length];
            System.arraycopy(ch, start, buf, 0, length);
            String s = new String(buf).trim();
            if (s.length() > 0) {
                mText += s;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Values are copied only if a upomp element opened earlier; elements with other names
            // are ignored.
            if ("respCode".equals(localName)) {
                if (payResult != null) {
                    payResult.setRespCode(mText);
                }
            } else if ("respDesc".equals(localName)){
                if (payResult != null) {
                    payResult.setRespDesc(mText);
                }
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            currentElement = localName;
            mText = "";

            // A new upomp element replaces any earlier result, so the last one in the document
            // wins.
            if ("upomp".equals(currentElement)) {
                payResult = new PayResult();
            }
        }

    }

    /**
     * Copied from the launching Intent in onCreate and forwarded unchanged to PayOkActivity;
     * orderId also keys the order query.
     */
    private String orderId, prdType, fromPage,
            extraData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        mPayData = (UnionPayData) getIntent().getSerializableExtra(
                "union_pay_data");
        orderId = getIntent().getStringExtra(
                "order_id");
        prdType = getIntent().getStringExtra(
                "prd_type");
        fromPage = getIntent().getStringExtra(
                "page_from");
        extraData = getIntent().getStringExtra(
                "extra_data");


        if (mPayData != null) {
            // Payment plugin parameters; the bundle is built but not handed on
            byte[] xmlByte = buildUnionPayXml(mPayData).getBytes();
            Bundle bundle = new Bundle();

            bundle.putByteArray("xml", xmlByte);
            bundle.putString("action_cmd", Constant.UnionPayConst.CMD_PAY_PLUGIN);
            bundle.putBoolean("test", false);

        } else {
            // Without pay data the activity closes immediately.
            finish();
        }


    }

    /**
     * Created with no Looper argument during construction, so it runs on the thread that built the
     * activity. It expects msg.obj to be the result XML as UTF-8 bytes; a missing object or any
     * exception while decoding or handling leads to PayFail.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                byte[] xmlUtf8 = (byte[]) msg.obj;
                try {
                    String data = new String(xmlUtf8, "utf-8");
                    PayResult result = parserRspXml(data);
                    // Only respCode "0000" moves on to checking the order with the server; a null
                    // result from parsing falls to the failure branch.
                    if (result != null && "0000".equals(result.getRespCode())) {
                        getOrderRequest();
                    } else {
                        // Reusing the launching Intent carries its extras, such as order_id and
                        // union_pay_data, over to PayFail.
                        Intent intent2 = getIntent();
                        intent2.setClass(UnionPayEntryActivity.this,
                                PayFail.class);
                        if (result!=null && !TextUtils.isEmpty(result.getRespDesc())) {
                            // This one description closes the screen with no failure page; any
                            // other non-empty description is passed on as cause_of_error.
                            if ("未进行支付".equals(result.getRespDesc())){
                                finish();
                                return;
                            }
                            intent2.putExtra("cause_of_error",result.getRespDesc());
                        }
                        startActivity(intent2);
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
     * The same string is the loader's tag and the cmd that the success and error callbacks compare
     * against, so the two must stay equal.
     */
    private final String TAG_GET_ORDER_LOADER = "get_order";
    private CacheDataLoader getOrderLoader = new CacheDataLoader(
            TAG_GET_ORDER_LOADER, this);

    private int retry_times = 3;

    /**
     * Counts order queries sent so far and is shared by the success and error paths. It is 1 after
     * the first query, and a retry is sent while it is at most retry_times. A retry therefore
     * follows at counts 1, 2 and 3, and at 4 the answer is used, so at most four queries go out.
     */
    private int count = 0;

    /**
     * Posts a GET_ORDER request for the order id taken from the Intent; the answer arrives
     * asynchronously in onSuccessResult or onErrorResult.
     */
    private void getOrderRequest() {
        OrderReq req = new OrderReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        req.setOrder_id(orderId);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, this);
        getOrderLoader
                .loadData(2, httpDataRequest);
        // Incremented after the load is started, so the retry checks see how many queries have
        // already been sent.
        count++;
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isFromLocal) {
        super.onQueryComplete(loader, isFromLocal);
    }

    @Override
    public void onSuccessResult(String cmd, BaseHttpResponseData response) {
        super.onSuccessResult(cmd, response);
        if (TAG_GET_ORDER_LOADER.equals(cmd)) {
            Order order = (Order) response.getData();
            // Query again while the order has no transaction number yet
            if (count <= retry_times
                    && (order == null
                    || order.getPay_items() == null
                    || order.getPay_items().size() == 0
                    || TextUtils.isEmpty(order.getPay_items().get(0).getTx_no()))) {

                getOrderRequest();
            }else {
                // Reached either with a tx_no or after the retries run out. Missing values stay
                // empty strings, and the product type and order id fall back to the Intent's
                // values.
                String txNo = "";
                String prdTypeEx  = "";
                String prdInstId  = "";
                // This local shadows the orderId field, so the fallback below has to use
                // this.orderId.
                String orderId = "";

                if (order!=null) {
                    List<PayItem> payItems = order.getPay_items();
                    orderId = order.getOrder_id();
                    if (payItems!=null && payItems.size() > 0) {
                        txNo = payItems.get(0).getTx_no();
                    }

                    // Only the first order item supplies the product type and instance id.
                    List<OrderItem> orderItems = order.getOrd_items();
                    if (orderItems!=null && orderItems.size() > 0) {
                        OrderItem orderItem = orderItems.get(0);
                        prdTypeEx = orderItem.getPrd_type();
                        prdInstId = orderItem.getPrd_inst_id();
                    }
                }

                if (TextUtils.isEmpty(prdTypeEx)) {
                    prdTypeEx = prdType;
                }
                if (TextUtils.isEmpty(orderId)) {
                    orderId = this.orderId;
                }

                Intent intent3 = new Intent(this, PayOkActivity.class);
                intent3.putExtra("prd_inst_id", prdInstId);
                intent3.putExtra("order_id", orderId);
                intent3.putExtra("prd_type", prdTypeEx);
                intent3.putExtra("tx_no", txNo);
                intent3.putExtra("page_from", fromPage);
                intent3.putExtra("extra_data", extraData);
                startActivity(intent3);
                finish();
            }
        }
    }

    @Override
    public void onErrorResult(String cmd, BaseHttpResponseData errorResponse) {
        super.onErrorResult(cmd, errorResponse);
        if (TAG_GET_ORDER_LOADER.equals(cmd)) {
            // Errors use up the same counter, so a mix of failed and incomplete answers still
            // stops after four queries.
            if (count <= retry_times) {
                getOrderRequest();
            } else {
                // When the last query failed, PayOkActivity still opens, with only the Intent's
                // values and no tx_no or prd_inst_id.
                Intent intent = new Intent(this, PayOkActivity.class);
                intent.putExtra("order_id",
                        orderId);
                intent.putExtra("prd_type",
                        prdType);
                intent.putExtra("page_from", fromPage);
                intent.putExtra("extra_data", extraData);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode,
                             String message) {
        super.onQueryError(loader, httpCode, message);
    }

    /**
     * Builds the request XML by string concatenation, and a null or empty field gives an empty
     * element. For example, merchant id "M1" yields <merchantId>M1</merchantId>, and a missing id
     * yields <merchantId></merchantId>.
     */
    private String buildUnionPayXml(UnionPayData payData) {

        String xmlHeader = "<?xml version='1.0' encoding='UTF-8' ?><upomp  application='LanchPay.Req' version='1.0.0' >";

        String merchantId = "<merchantId>"
                + (TextUtils.isEmpty(payData.getMerchant_id()) ? ""
                : payData.getMerchant_id()) + "</merchantId>";

        String merchantOrderId = "<merchantOrderId>"
                + (TextUtils.isEmpty(payData.getMerchant_order_id()) ? ""
                : payData.getMerchant_order_id())
                + "</merchantOrderId>";

        String merchantOrderTime = "<merchantOrderTime>"
                + (TextUtils.isEmpty(payData.getMerchant_order_time()) ? ""
                : payData.getMerchant_order_time())
                + "</merchantOrderTime>";

        String sign = "<sign>"
                + (TextUtils.isEmpty(payData.getSign()) ? "" : payData
                .getSign()) + "</sign>";

        String xmlEnd = "</upomp>";

        // Element order is fixed as merchantId, merchantOrderId, merchantOrderTime and sign, all
        // inside one upomp root.
        return xmlHeader + merchantId + merchantOrderId + merchantOrderTime
                + sign + xmlEnd;
    }

    /**
     * Returns the handler's PayResult, or null when the XML holds no upomp element or when the
     * parser or stream throws any exception.
     */
    private PayResult parserRspXml(String data) {

        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {

            RspHandler handler = null;

            ByteArrayInputStream input = new ByteArrayInputStream(
                    data.getBytes());

            SAXParser parser = factory.newSAXParser();

            handler = new RspHandler();

            // parse runs synchronously, so the handler's result is complete when it returns.
            parser.parse(input, handler);

            return handler.getPayResult();

        } catch (Exception e) {

            return null;
        }
    }
}
