/*
 * Runs a quick card payment in two server steps. When the intent marks the card as bound ("bind"
 * is "1"), it reads tx_no, pay_token and the SMS flag from the intent and either opens a
 * verification-code dialog or confirms straight away. Otherwise bindPayRequest asks the server
 * first, and onSuccessResult forwards an already-bound card to ConfirmWithdraw and an unbound card
 * to YeePayBindCard. A confirm reply that carries data continues into checkOrderStatus. tx_no,
 * pay_token, orderId and amount are shared between initView, the dialog callback and both
 * requests, and an error result from either loader finishes the activity.
 */
package com.welvetor.torrevia.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.RequestYeePayRes;
import com.welvetor.torrevia.entity.req.YeePayConfirmReq;
import com.welvetor.torrevia.model.req.YeeQuickPayReq;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.ValidateCodeCommitListener;
import com.welvetor.torrevia.ui.view.VerifyCodeDialog;

/**
 * Description:
 * <p>
 * 购买理财-选择支付方式-快付宝快捷支付
 */

public class YeePayQuick extends BasePayEntryActivity
{

    /**
     * 跳转确认验证码界面的请求码
     */
    private static final int REQCODE_CHECK_TRADE_PWD = 1;

    /**
     * Loader tags that onSuccessResult uses to tell the bind-check reply from the confirm reply.
     */
    public static final String TAG_BINDPAY_LOADER = "bindpay_loader";

    public static final String TAG_PAY_CONFIRM_LOADER = "pay_confirm_loader";

    /**
     * 用户绑定的银行卡卡号
     */
    private String card_no;

    /**
     * Both loaders report back to this activity, so every result comes through the same
     * onSuccessResult and is told apart by tag.
     */
    private CacheDataLoader bindPayLoader = new CacheDataLoader(TAG_BINDPAY_LOADER, this);

    private CacheDataLoader payConfirmLoader = new CacheDataLoader(TAG_PAY_CONFIRM_LOADER,
            this);

    /**
     * sms_confirm is compared with "1" to choose between the code dialog and a direct confirm;
     * pay_token is added to the confirm request only when it is non-empty.
     */
    private String sms_confirm;
    private String pay_token;

    private String tel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        //从intent内获取数据
        card_no = getIntent().getStringExtra("bank_card_no");
        // Any value other than "1", including a missing extra, starts with bindPayRequest instead
        // of using the confirm data from the intent.
        if ("1".equals(getIntent().getStringExtra("bind"))) {
            tx_no = getIntent().getStringExtra("tx_no");
            tel = getIntent().getStringExtra("bank_tel");
            // An empty tx_no on the bound path is treated as bad server data: a toast is shown and
            // the screen finishes when the toast is dismissed.
            if (!TextUtils.isEmpty(tx_no)) {
                sms_confirm = getIntent().getStringExtra("smsconfirm");
                pay_token = getIntent().getStringExtra("pay_token");
                // With "1" the progress bar is hidden and the screen waits for the user's code;
                // otherwise the confirm request goes out at once with a null SMS code.
                if ("1".equals(sms_confirm)) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    showValidateCodeInput(tel, orderId);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    payConfirmRequest(null, pay_token, tx_no);
                }
            } else {
                showToast(getString(R.string.data_err_from_srv),
                        new CustomToast.OnDismissListener()
                        {
                            @Override
                            public void dismiss()
                            {
                                finish();
                            }
                        });
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            //请求数据
            bindPayRequest();
        }
    }

    /**
     * The commit callback sends the typed code together with the pay_token and tx_no values
     * current at the moment of commit.
     */
    private void showValidateCodeInput(String telNo, String order_id)
    {
        VerifyCodeDialog dialog = new VerifyCodeDialog(this);
        dialog.setListener(new ValidateCodeCommitListener()
        {
            @Override
            public void commit(String smsConfirm)
            {
                hideInputMethod();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                payConfirmRequest(smsConfirm, pay_token, tx_no);
            }
        });
        dialog.setParams(telNo, order_id, tx_no);
        dialog.show(true);
    }

    /**
     * The body is empty, so this screen takes no action for error tips.
     */
    @Override
    protected void onErrorTips(String title, String tipsMsg, String content)
    {
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String error)
    {
        super.onQueryError(loader, httpCode, error);
    }

    /**
     * An error from either loader hides the progress bar and closes the screen.
     */
    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData response)
    {
        super.onErrorResult(tag, response);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData response)
    {
        super.onSuccessResult(tag, response);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (tag.equals(TAG_BINDPAY_LOADER)) {
            if (null != response.getData()) {
                RequestYeePayRes requestYeePayRes = (RequestYeePayRes) response.getData();
                // For a bound card, tx_no must be present. The launching intent is reused and
                // retargeted to ConfirmWithdraw with operate 4, and the result is requested under
                // REQCODE_CHECK_TRADE_PWD. This screen is not finished here.
                if ("1".equals(requestYeePayRes.getBind())) {
                    tx_no = requestYeePayRes.getTxno();
                    tel = requestYeePayRes.getTel();
                    if (!TextUtils.isEmpty(tx_no)) {
                        // Only the SMS flag is taken from this reply; pay_token keeps whatever
                        // value it already had.
                        sms_confirm = requestYeePayRes.getSmsconfirm();
                        //已绑定，调转确认验证码界面
                        Intent intent = getIntent();
                        intent.setClass(this, ConfirmWithdraw.class);
                        intent.putExtra("operate", 4);
                        startActivityForResult(intent, REQCODE_CHECK_TRADE_PWD);
                    } else {
                        showToast(getString(R.string.data_err_from_srv),
                                new CustomToast.OnDismissListener()
                                {
                                    @Override
                                    public void dismiss()
                                    {
                                        finish();
                                    }
                                });
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //跳转去绑定银行卡界面
                    Intent intent = getIntent();
                    // The launching intent is reused so its other extras carry over, and the card
                    // extras are re-put under the same keys. This screen then finishes, so the
                    // bind screen replaces it.
                    intent.setClass(this, YeePayBindCard.class);
                    intent.putExtra("bank_card_no", getIntent().getStringExtra("bank_card_no"));
                    intent.putExtra("card_type", getIntent().getStringExtra("card_type"));
                    intent.putExtra("bank_code", getIntent().getStringExtra("bank_code"));
                    intent.putExtra("bank_name", getIntent().getStringExtra("bank_name"));
                    startActivity(intent);
                    finish();
                }
            } else {
                // A bind-check reply with null data shows a load-failure toast and finishes when
                // the toast is dismissed.
                showToast(getString(R.string
                                .string_http_data_fail),
                        new CustomToast.OnDismissListener()
                        {
                            @Override
                            public void dismiss()
                            {
                                finish();
                            }
                        });
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else if (tag.equals(TAG_PAY_CONFIRM_LOADER)) {
            // A confirm reply with data shows the progress bar and moves on to the order-status
            // check; a reply with null data does nothing further and the progress bar stays
            // hidden.
            if (null != response.getData()) {
                //进入查询订单的界面并根据返回结果跳转
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                checkOrderStatus();
            }
        }

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isFromCache)
    {
        super.onQueryComplete(loader, isFromCache);
    }

    @Override
    protected String getPayType()
    {
        // Reports "8" as this screen's pay type to the base class.
        return "8";
    }

    /**
     * 快付宝请求接口
     */
    private void bindPayRequest()
    {
        //创建快付宝请求类
        YeeQuickPayReq yeePayReq = new YeeQuickPayReq();
        //设置属性
        yeePayReq.setOrder_id(orderId);
        // orderId and amount come from the base class and must already be set when this request is
        // built.
        yeePayReq.setCard_no(card_no);
        yeePayReq.setAmount(amount);
        //获取请求体
        HttpDataRequest request = HttpReqFactory.getInstance().post(yeePayReq, this);
        bindPayLoader.loadData(2, request);
    }

    /**
     * A null or empty sms_code or pay_token is left off the request, so the direct-confirm path
     * sends the order id and tx_no, plus the token only if one is present.
     */
    private void payConfirmRequest(String sms_code, String pay_token, String tx_no)
    {
        //创建YeePayConfirm请求类
        YeePayConfirmReq yeePayConfirmReq = new YeePayConfirmReq();
        //设置属性
        yeePayConfirmReq.setOrder_id(orderId);
        yeePayConfirmReq.setTxno(tx_no);
        if (!TextUtils.isEmpty(sms_code)) {
            yeePayConfirmReq.setSmscode(sms_code);
        }
        if (!TextUtils.isEmpty(pay_token)) {
            yeePayConfirmReq.setPay_token(pay_token);
        }
        //获取请求体
        HttpDataRequest request = HttpReqFactory.getInstance().post(yeePayConfirmReq, this);
        payConfirmLoader.loadData(2, request);
    }


}
