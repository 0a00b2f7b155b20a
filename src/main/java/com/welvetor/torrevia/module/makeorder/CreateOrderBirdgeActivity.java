/*
 * Turns the extras handed over by the order page into one create-order request and routes the
 * reply. onCreate builds the request. If balance_amount is above 0, it first starts
 * ConfirmWithdraw, and onActivityResult adds the returned pay token before sending; otherwise it
 * sends at once. onSuccessResult opens PayMethodChooser when money is still due, or PayOkActivity
 * when nothing is left to pay, then finishes with RESULT_OK; errors finish with RESULT_CANCELED.
 */
package com.welvetor.torrevia.module.makeorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.order.OrderItems;
import com.welvetor.torrevia.entity.pojo.order.ReqCreateOrder;
import com.welvetor.torrevia.entity.pojo.order.ResCreateOrder;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单
 * The order screen of the React Native pages hands over the chosen product (prd_id, prd_name,
 * prd_type, return_type), coupon (debit_selected), count (purchase_number) and amounts (pay_amount,
 * balance_amount). This screen has no page of its own: it asks for the trade password when balance
 * is used, creates the order, and goes on to the pay method chooser (or to the result when nothing
 * is left to pay). RESULT_OK tells the caller that the order was made.
 */
public class CreateOrderBirdgeActivity extends BaseActivity {

    /**
     * Given to the loader and checked in both callbacks, so replies carrying other tags are
     * ignored here.
     */
    private static final String TAG_CREATE_ORDER_LOADER = "create_order";
    /**
     * Request code of the trade password screen; onActivityResult reacts only to this code.
     */
    private static final int REQCODE_TRADE_PWD = 3;

    /**
     * Built once in onCreate and reused, so the pay token is added to this same object before it
     * is sent.
     */
    private ReqCreateOrder order;
    private String prdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_progress_dialog);
        // A fully transparent window, so only the progress layout shows over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        Intent intent = getIntent();
        prdType = intent.getStringExtra("prd_type");
        order = new ReqCreateOrder();
        order.setCmd(HttpTagDispatch.HttpTag.CREATE_ORDER);
        String couponId = intent.getStringExtra("debit_selected");
        // An empty or missing coupon extra leaves cid unset.
        if (!TextUtils.isEmpty(couponId)) {
            order.setCid(couponId);
        }
        // The order always holds exactly one item, made from the product and count in the extras;
        // the count is passed on as text.
        List<OrderItems> items = new ArrayList<OrderItems>();
        OrderItems item = new OrderItems();
        item.setNum(intent.getStringExtra("purchase_number"));
        item.setPrd_id(intent.getStringExtra("prd_id"));
        items.add(item);
        order.setItems(items);

        // Only a positive balance asks for the password: for example "12.5" opens ConfirmWithdraw,
        // while "0" or "-1" go straight to createOrder.
        double balanceAmount = StringUtil.parseDouble(intent.getStringExtra("balance_amount"));
        if (balanceAmount > 0) {
            // Paying with balance needs the trade password first; the order then goes with its token.
            order.setAcc_amount(intent.getStringExtra("balance_amount"));
            Intent pwd = new Intent(this, ConfirmWithdraw.class);
            pwd.putExtra("operate", 3);
            pwd.putExtra("pay_method", 1);
            pwd.putExtra("real_payamount", StringUtil.parseDouble(intent.getStringExtra("pay_amount")));
            pwd.putExtra("balance_payamount", balanceAmount);
            // The whole order object goes to the password screen too, together with both amounts
            // as doubles.
            pwd.putExtra("order_info", order);
            pwd.putExtra("prd_type", prdType);
            startActivityForResult(pwd, REQCODE_TRADE_PWD);
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        HttpDataRequest request = HttpReqFactory.getInstance().post(order, this);
        // The reply comes back through onSuccessResult or onErrorTips under
        // TAG_CREATE_ORDER_LOADER, and that tag is how they pick it out.
        new CacheDataLoader(TAG_CREATE_ORDER_LOADER, this).loadData(2, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQCODE_TRADE_PWD) {
            // A cancelled screen, missing data or an empty token all end the flow with
            // RESULT_CANCELED, and no order is created.
            String payToken = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("pay_token") : null;
            if (TextUtils.isEmpty(payToken)) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            order.setPay_token(payToken);
            createOrder();
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData res) {
        super.onSuccessResult(tag, res);
        // Other tags, null replies and data of another type return early and leave the screen
        // open.
        if (!TAG_CREATE_ORDER_LOADER.equals(tag) || res == null || !(res.getData() instanceof ResCreateOrder)) {
            return;
        }
        ResCreateOrder created = (ResCreateOrder) res.getData();
        Intent intent;
        // The server's pay_amount picks the next screen: for example "30.00" opens
        // PayMethodChooser, while "0" opens PayOkActivity.
        if (StringUtil.parseDouble(created.getPay_amount()) > 0) {
            ProductPojo product = new ProductPojo();
            product.setPrd_id(getIntent().getStringExtra("prd_id"));
            product.setPrd_name(getIntent().getStringExtra("prd_name"));
            product.setPrd_type(prdType);
            product.setReturn_type(getIntent().getStringExtra("return_type"));

            intent = new Intent(this, PayMethodChooser.class);
            intent.putExtra("prd_selected", (Serializable) product);
            intent.putExtra("pay_method_tips", created.getSuccess_tips());
            intent.putExtra("purchase_number", getIntent().getStringExtra("purchase_number"));
            intent.putExtra("return_type", getIntent().getStringExtra("return_type"));
            intent.putExtra("order_extra_data", created.getProfit_txt());
            // The pay token is forwarded only when the password step ran and returned one.
            if (!TextUtils.isEmpty(order.getPay_token())) {
                intent.putExtra("pay_token", order.getPay_token());
            }
        } else {
            // Nothing left to pay online: the order is already paid with balance and coupon.
            intent = new Intent(this, PayOkActivity.class);
            intent.putExtra("tx_no", created.getTx_no());
            intent.putExtra("prd_type", prdType);
            intent.putExtra("prd_id", getIntent().getStringExtra("prd_id"));
            intent.putExtra("pay_tips", created.getSuccess_tips());
        }
        // Both targets get the order id and the amount still due, taken from the reply.
        intent.putExtra("order_id", created.getOrder_id());
        intent.putExtra("pay_amount", created.getPay_amount());
        startActivity(intent);
        // RESULT_OK is set before finish, so the caller learns the order was made even though
        // another screen has taken over.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onErrorTips(String tag, String code, String errorMsg) {
        super.onErrorTips(tag, code, errorMsg);
        // Any error on this request closes the screen with RESULT_CANCELED; errors under other
        // tags get only the base handling.
        if (TAG_CREATE_ORDER_LOADER.equals(tag)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
