/*
 * Shows a transparent spinner-only screen, asks the server to check a bank card, and hands the
 * user to a payment or card-verification screen chosen from the response. The "operate" extra
 * picks one of two modes. In verify mode (id_verify or add_bank_card) the caller's serialized bind
 * request is posted as is and the response's chk_url is used. In pay mode a BankPayReq is built
 * from payment extras and pay_url is used. The fields acc_id, card_no and isJustVerify are set in
 * onCreate and read by every later callback. If the server reports a card to be replaced, a
 * confirm dialog unbinds the old card and then sends the check again.
 */
package com.welvetor.torrevia.activity.purchase;

import com.welvetor.torrevia.module.pay.NoaPayActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.pellavio.PellavioEntryActivity;
import com.welvetor.torrevia.activity.lianlian.LianlianPayEntryActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCheckRes;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.RmsData;
import com.welvetor.torrevia.entity.req.BankPayReq;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.entity.req.UnbindBankcardReq;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * Results given to the caller. RESULT_OK with acc_id and pay_result is returned when no further
 * step is needed or when a screen started for result returns. RESULT_OK alone is returned after
 * handing the flow to a payment screen. Code 2, with cause_of_error in verify mode, is returned on
 * failure or cancel.
 */
public class CheckBankCardActivity extends BaseActivity{

    /**
     * Request code for the screens started for result in verify mode; onActivityResult acts only
     * on this code.
     */
    public static final int REQCODE_CHECK_CARD = 122;

    /**
     * Values of the "operate" extra. Only the first two are compared; any other value, or none,
     * selects pay mode.
     */
    public static final String OP_ID_VERIFY = "id_verify";
    public static final String OP_ADD_BANK_CARD = "add_bank_card";
    public static final String OP_BIND_CARD_PAY = "bind_card_pay";
    public static final String OP_NEW_CARD_PAY = "new_card_pay";

    private String operateType ;// 操作类型
    /**
     * True only for id_verify and add_bank_card. It selects the request type, the URL used from
     * the response, and whether the handoff waits for a result.
     */
    private boolean isJustVerify;

    /**
     * Filled only in pay mode and null in verify mode. card_no is the exception: in verify mode it
     * comes from the bind request.
     */
    private String order_id = null;
    private String prd_name = null;
    private String prd_type = null;
    private String amount = null;
    private String phone_no;
    private String card_no;
    private String pay_token;
    /**
     * Overwritten by the check response, and in verify mode by a non-empty acc_id URL parameter
     * during a handoff. Returned to the caller in onActivityResult.
     */
    private String acc_id;
    private String purchase_num;


    /**
     * The loader tags are what onSuccessResult and onErrorResult compare mNetTag against to tell
     * the two requests apart.
     */
    public static final String TAG_CHECK_CARD_LOADER = "check_card_loader";
    private CacheDataLoader checkCardLoader = new CacheDataLoader(
            TAG_CHECK_CARD_LOADER, this);
    private final String TAG_UNBIND_BANKCARD = "unbind_bankcard";
    private CacheDataLoader unbindBankcardLoader = new CacheDataLoader(
            TAG_UNBIND_BANKCARD, this);
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        withToolBar = false;
        super.onCreate(bundle);

        // The layout only holds a progress bar, and the window background has alpha 0. The screen
        // therefore appears as a floating spinner over the previous one.
        setContentView(R.layout.default_progress_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(this).build());

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        setTitle("");

        operateType = getIntent().getStringExtra("operate");
        // Decides the mode once. All later branches read isJustVerify rather than operateType.
        if (OP_ID_VERIFY.equals(operateType) || OP_ADD_BANK_CARD
                .equals(operateType)) {
            isJustVerify = true;
            // Here only the card number is taken from the request, for forwarding to payment
            // screens and for the replace-card tip. The request itself is read again when it is
            // sent.
            BindBankCardReqObj requestBody = (BindBankCardReqObj) getIntent()
                    .getSerializableExtra("bindbankcard_req");
            if (requestBody != null) {
                card_no = requestBody.getAcc_nbr();
            }
        } else {
            // Any missing extra stays null; checkBankCardRequest skips only empty acc_id, phone
            // and token.
            acc_id = getIntent().getStringExtra("acc_id");
            card_no = getIntent().getStringExtra("bank_card_no");
            phone_no = getIntent().getStringExtra("bank_tel");
            order_id = getIntent().getStringExtra("order_id");
            prd_type = getIntent().getStringExtra("prd_type");
            prd_name = getIntent().getStringExtra("prd_name");
            amount = getIntent().getStringExtra("pay_amount");
            purchase_num = getIntent().getStringExtra("purchase_number");
            pay_token = getIntent().getStringExtra("pay_token");
        }

        // The check starts at once; this screen takes no user input.
        checkBankCardRequest();
    }

    /**
     * Maps the delegated screen's result to pay_result: RESULT_OK becomes 1, RESULT_CANCELED
     * becomes -1, and any other code (for example 2) becomes 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQCODE_CHECK_CARD:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("acc_id", acc_id);
                if (resultCode == RESULT_OK) {
                    resultIntent.putExtra("pay_result", 1);
                } else if (resultCode == RESULT_CANCELED) {
                    resultIntent.putExtra("pay_result", -1);
                } else {
                    resultIntent.putExtra("pay_result", 0);
                }
                // The caller always gets RESULT_OK here and must read pay_result to learn the
                // outcome.
                this.setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds and sends the check request. It is also called again after the old card is unbound,
     * and builds the same request from the same fields.
     */
    private void checkBankCardRequest() {
        if (isJustVerify) {
            BindBankCardReqObj requestBody = (BindBankCardReqObj) getIntent()
                    .getSerializableExtra("bindbankcard_req");
            // Posts the caller's bind request object unchanged; no field of it is altered here.
            HttpDataRequest request = HttpReqFactory.getInstance().post(requestBody, this);
            checkCardLoader.loadData(2, request);
        } else {
            BankPayReq req = new BankPayReq();
            req.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_CHECK);
            // acc_id, phone and pay token are set only when non-empty. Card number, order id,
            // amount and product name are always set, even if null.
            if (!TextUtils.isEmpty(acc_id)) {
                req.setAcc_id(acc_id);
            }
            req.setCard_no(card_no);
            if (!TextUtils.isEmpty(phone_no)) {
                req.setCard_tel(phone_no);
            }
            if (!TextUtils.isEmpty(pay_token)) {
                req.setPay_token(pay_token);
            }
            req.setOrder_id(order_id);
            req.setAmount(amount);
            // The product name is sent as the description field.
            req.setPrd_desc(prd_name);
            HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
            checkCardLoader.loadData(2, request);
        }
    }

    /**
     * Transport-level failure. In pay mode no result is set, so the caller receives the platform
     * default RESULT_CANCELED.
     */
    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errCode,
                             String errorMsg) {
        super.onQueryError(dataLoader, errCode, errorMsg);
        if (isJustVerify) {
            Intent intent = new Intent();
            intent.putExtra("cause_of_error", errorMsg);
            setResult(2, intent);
        }
        finish();
    }

    /**
     * Base error tips are suppressed for the check request, because onErrorResult shows its own
     * toast or dialog for it. Only unbind errors reach the base tips.
     */
    @Override
    protected void onErrorTips(String mNetTag, String code, String msg) {
        if (TAG_UNBIND_BANKCARD.equals(mNetTag)) {
            super.onErrorTips(mNetTag, code, msg);
        }
    }

    /**
     * Handles server-side error codes for both requests.
     */
    @Override
    protected void onErrorResult(String mNetTag, BaseHttpResponseData resData) {
        super.onErrorResult(mNetTag, resData);
        String msg = null;
        if (mNetTag.equals(TAG_CHECK_CARD_LOADER)) {
            if ("11012217".equals(resData.getCode())) { // [11012217]用户已验证过银行卡，且银行卡需要替换
                // The replace dialog needs a BankCheckRes with a non-empty rms list. Its first
                // entry is taken as the old card.
                if (resData.getData() != null && resData.getData() instanceof BankCheckRes) {
                    List<RmsData> rms = ((BankCheckRes) resData.getData()).getRms();
                    if (rms != null && rms.size() > 0) {
                        final RmsData oldCard = rms.get(0);

                        // Fills placeholders with the bank names and the last four digits of each
                        // card. For example, "123456789" gives "6789", while a number of four
                        // digits or fewer gives "". The #n_ keys do not contain the plain keys as
                        // substrings, so the replacement order does not matter.
                        String tips = getString(R.string.replace_bank_card)
                                .replace("#bank_name", oldCard.getBank_name())
                                .replace("#card_no",
                                        (oldCard.getCard_no() == null) ? ""
                                                : (oldCard.getCard_no().length() > 4) ? oldCard
                                                .getCard_no().substring(oldCard.getCard_no().length() - 4) : "")
                                .replace("#n_bank_name", ((BankCheckRes) resData.getData()).getBank_name())
                                .replace(
                                        "#n_card_no",
                                        (card_no == null) ? "" : (card_no.length() > 4) ? card_no
                                                .substring(card_no.length() - 4) : "");
                        // Cancel finishes, passing a cause in verify mode. OK shows the spinner
                        // again and unbinds the old card; the unbind success then re-sends the
                        // check from onSuccessResult.
                        showYesNoCustomDialog(tips,
                                getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isJustVerify) {
                                            Intent intent = new Intent();
                                            intent.putExtra(
                                                    "cause_of_error", "用户取消");
                                            setResult(2, intent);
                                        }
                                        finish();
                                    }
                                }, getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                        delOldCard(oldCard);
                                    }
                                });
                        // Returning skips the toast below, so the activity stays open behind the
                        // dialog.
                        return;
                    } else {
                        // Fallback chain for this code: server message, then the data-fail string,
                        // then the generic service-error string at 227.
                        msg = resData.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.string_http_data_fail);
                        }
                    }
                } else {
                    msg = resData.getMsg();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.string_http_service_error);
                }
            } else if ("10012620".equals(resData.getCode())) {
                // For this code the caller gets result 2 with no extras.
                this.setResult(2);
                finish();
            } else {
                msg = resData.getMsg();
            }
            // Finishing waits for the toast to dismiss. The cause sent in verify mode is the raw
            // server message, which can be null even when a fallback text was shown.
            showToast(!TextUtils.isEmpty(msg) ? msg : getString(R.string.string_http_service_error), new CustomToast.OnDismissListener() {
                @Override
                public void dismiss() {
                    if (isJustVerify) {
                        Intent intent = new Intent();
                        intent.putExtra("cause_of_error", resData.getMsg());
                        setResult(2, intent);
                    }
                    finish();
                }
            });
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else if (mNetTag.equals(TAG_UNBIND_BANKCARD)) {
            finish();
        }
    }

    /**
     * Handles the check and unbind successes.
     */
    @Override
    protected void onSuccessResult(String mNetTag, BaseHttpResponseData resData) {
        super.onSuccessResult(mNetTag, resData);
        String msg;
        if (mNetTag.equals(TAG_CHECK_CARD_LOADER)) {
            if (resData.getData() != null && resData.getData() instanceof BankCheckRes) {

                // Taken from the response even when null, which drives the no-URL branch below.
                acc_id = ((BankCheckRes) resData.getData()).getAcc_id();
                String rspShow = null;

                if (isJustVerify) {
                    // Verify mode follows the check URL; pay mode follows the payment URL.
                    rspShow = ((BankCheckRes) resData.getData()).getChk_url();
                } else {
                    rspShow = ((BankCheckRes) resData.getData()).getPay_url();
                }

                if (!TextUtils.isEmpty(rspShow)) {
                    // Dispatches on the URL's function type. Each to* helper returns false when
                    // required parameters are missing, which leaves a message naming the channel
                    // for the toast below.
                    String fnType = AppFunctionDispatch.getFnType(rspShow);
                    if ("pay/yee".equals(fnType)) {
                        if (toYeePay(rspShow)) {
                            return;
                        }
                        msg = "缺少参数，易宝支付！";
                    } else if ("pay/eco".equals(fnType) || "payeco/chk".equals(fnType)) {
                        if (toEcoPay(rspShow)) {
                            return;
                        }
                        msg = "缺少参数，易联支付！";
                    } else if ("webbank/chk".equals(fnType) || "webbank/pay".equals(fnType)) {
                        if (toH5Pay(rspShow)) {
                            return;
                        }
                        msg = "缺少参数，H5支付！";
                    } else if ("noa/pay".equals(fnType) || "noa/chk".equals(fnType) || "noa/paycfm".equals(fnType)) {
                        if (toNoaPay(rspShow, fnType)) {
                            return;
                        }
                        msg = "缺少参数，诺亚支付！";
                    }else if ("llpay".equals(fnType)) {
                        if (toLianlianPay(rspShow, fnType)) {
                            return;
                        }
                        msg = "缺少参数，连连支付！";
                    } else if ("pay/pellavio".equals(fnType) || "pellavio".equals(fnType) || "pay/bfody".equals(fnType)) {
                        if (toPellavioPay(rspShow, fnType)) {
                            return;
                        }
                        msg = "缺少参数，宝付支付！";
                    } else if ("webpay".equals(fnType)) {
                        // This channel reads its parameters from the response object, not from the
                        // URL.
                        if (toXwH5Pay((BankCheckRes) resData.getData())) {
                            return;
                        }
                        msg = "缺少参数，新网支付！";
                    } else {
                        msg = "参数错误！";
                    }
                } else {
                    // With no URL but an account id, the card needs no further step and the caller
                    // gets pay_result 1. With neither, the data-fail message is shown.
                    if (TextUtils.isEmpty(acc_id)) {
                        msg = getString(R.string.string_http_data_fail);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("acc_id", acc_id);
                        intent.putExtra("pay_result", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                }
            } else {
                msg = getString(R.string.string_http_data_fail);
            }
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.string_http_service_error);
            }
            // A final copy of msg for the anonymous listener. Unlike the error path, the cause
            // sent here is the text actually shown.
            final String finalMsg = msg;
            showToast(msg, new CustomToast.OnDismissListener() {
                @Override
                public void dismiss() {
                    if (isJustVerify) {
                        Intent intent = new Intent();
                        intent.putExtra("cause_of_error", finalMsg);
                        setResult(2, intent);
                    }
                    finish();
                }
            });
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else if (TAG_UNBIND_BANKCARD.equals(mNetTag)) {
            // The old card is now unbound, so the original check is sent again.
            checkBankCardRequest();
        }
    }

    /**
     * Hides the spinner after either request completes, whether it succeeded or failed.
     */
    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isError) {
        super.onQueryComplete(dataLoader, isError);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unbinds by the old card's account id. The outcome returns under the unbind tag.
     */
    private void delOldCard(RmsData card) {
        UnbindBankcardReq requestBody = new UnbindBankcardReq();
        requestBody.setCmd(HttpTagDispatch.HttpTag.UN_BIND_BANK_CARD);
        requestBody.setAcc_id(card.getAcc_id());
        HttpDataRequest request = HttpReqFactory.getInstance().post(requestBody, this);
        unbindBankcardLoader.loadData(2, request);
    }

    /**
     * Retargets this activity's own intent, so all original extras (operate, order fields and so
     * on) carry over alongside the new ones. This happens in both modes, and the channel never
     * waits for a result.
     */
    private boolean toPellavioPay(String rspShow, String fnType) {
        Map<String, String> mapShow = StringUtil.parseUrlParams(rspShow);
        if (mapShow != null && mapShow.size() > 0) {
            String txNo = mapShow.get("tx_no");
            String outNo = mapShow.get("out_tx_no");

            // order_id is replaced by the URL value, and becomes null if the URL has none.
            order_id = mapShow.get("order_id");

            Intent intent = getIntent();
            intent.setClass(this, PellavioEntryActivity.class);
            // Only pay/bfody marks the flow as managed.
            if ("pay/bfody".equals(fnType)) {
                intent.putExtra("isManaged", true);
            }
            intent.putExtra("tx_no", txNo);
            // out_tx_no is forwarded under the key "pellavio_txno".
            intent.putExtra("pellavio_txno", outNo);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            this.setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Needs a non-empty params map. The form body comes from the params string, and the return URL
     * defaults to "order/result" when the response gives none.
     */
    private boolean toXwH5Pay(BankCheckRes bankCheckRes) {
        Map mapShow = bankCheckRes.getParams();
        if (mapShow != null && mapShow.size() > 0) {
            Intent intent = getIntent();
            intent.setClass(this, H5Pay.class);
            intent.putExtra("url", bankCheckRes.getUrl());
            intent.putExtra("post_data", bankCheckRes.getParamsStr());
            String redirectUrl = "order/result";
            if (!TextUtils.isEmpty(bankCheckRes.getRedirectUrl())) {
                redirectUrl = bankCheckRes.getRedirectUrl();
            }
            intent.putExtra("res_url", redirectUrl);
            intent.putExtra("tx_no", bankCheckRes.getTx_no());
            startActivity(intent);
            this.setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Both tx_no and orderinfo must be non-empty, otherwise it returns false. orderinfo is
     * URL-decoded; on a decode exception the raw value is kept.
     */
    private boolean toLianlianPay(String rspShow, String mFnType) {
        Map<String, String> mapShow = StringUtil.parseUrlParams(rspShow);
        if (mapShow != null && mapShow.size() > 0) {
            String txNo = mapShow.get("tx_no");
            String orderInfo = mapShow.get("orderinfo");
            if (!TextUtils.isEmpty(txNo)) {
                if (!TextUtils.isEmpty(orderInfo)) {
                    try {
                        orderInfo = URLDecoder.decode(orderInfo, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    return false;
                }
                Intent intent = getIntent();
                intent.setClass(this, LianlianPayEntryActivity.class);
                intent.putExtra("order_info", orderInfo);
                intent.putExtra("tx_no", txNo);

                startActivity(intent);
                this.setResult(RESULT_OK);
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * noa/chk and noa/pay forward card and holder details with noa_bind false. noa/paycfm forwards
     * only the common fields, with noa_bind true.
     */
    private boolean toNoaPay(String rspShow, String mFnType) {
        Map<String, String> mapShow = StringUtil.parseUrlParams(rspShow);
        if (mapShow != null && mapShow.size() > 0) {
            Intent intent = getIntent();
            intent.setClass(this, NoaPayActivity.class);
            if ("noa/chk".equals(mFnType) || "noa/pay".equals(mFnType)) {
                intent.putExtra("card_type", mapShow.get("cardtype"));
                intent.putExtra("bank_code", mapShow.get("bankcode"));
                intent.putExtra("bank_name", mapShow.get("bankname"));
                intent.putExtra("cust_name", mapShow.get("acc_name"));
                intent.putExtra("identity_no", mapShow.get("id_no"));
                intent.putExtra("noa_bind", false);

            } else {
                intent.putExtra("noa_bind", true);
            }
            intent.putExtra("bank_card_no", card_no);
            // This channel reads the transaction number from "txno" and the phone from "acc_tel",
            // not from the keys the other channels use.
            intent.putExtra("bank_tel", mapShow.get("acc_tel"));
            intent.putExtra("tx_no", mapShow.get("txno"));
            intent.putExtra("isJustVerify", isJustVerify);

            // Verify mode waits for the result so onActivityResult can report pay_result; pay mode
            // hands off and closes.
            if (isJustVerify) {
                startActivityForResult(intent, REQCODE_CHECK_CARD);
            } else {
                startActivity(intent);
                this.setResult(RESULT_OK);
                finish();
            }

            return true;
        }
        return false;
    }

    /**
     * bind equal to "1" opens the quick screen with the SMS flag. Any other value, including a
     * missing one, opens the bind-card screen.
     */
    private boolean toYeePay(String rspShow) {
        Map<String, String> mapShow = StringUtil.parseUrlParams(rspShow);
        if (mapShow != null && mapShow.size() > 0) {
            Intent intent = getIntent();
            String bind = mapShow.get("bind");
            intent.putExtra("bind", bind);
            if ("1".equals(bind)) {
                intent.setClass(this, YeePayQuick.class);
                intent.putExtra("smsconfirm", mapShow.get("smsconfirm"));
            } else {
                intent.setClass(this, YeePayBindCard.class);
            }
            intent.putExtra("tx_no", mapShow.get("txno"));
            intent.putExtra("bank_card_no", card_no);
            intent.putExtra("card_type", mapShow.get("cardtype"));
            intent.putExtra("bank_code", mapShow.get("bankcode"));
            intent.putExtra("bank_name", mapShow.get("bankname"));
            // The phone comes from the pay-mode extra, so it is null in verify mode.
            intent.putExtra("bank_tel", phone_no);
            intent.putExtra("isJustVerify", isJustVerify);
            if (isJustVerify) {
                // acc_id is replaced only by a non-empty parameter, so a missing one keeps the
                // value from the check response.
                if (!TextUtils.isEmpty(mapShow.get("acc_id"))) {
                    acc_id = mapShow.get("acc_id");
                }
                startActivityForResult(intent, REQCODE_CHECK_CARD);
            } else {
                startActivity(intent);
                this.setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the Lianlian path, a missing orderinfo does not fail here; null is forwarded as
     * payeco_req.
     */
    private boolean toEcoPay(String rspShow) {
        Map<String, String> mapShow = StringUtil.parseUrlParams(rspShow);
        if (mapShow != null && mapShow.size() > 0) {
            Intent intent = getIntent();
            intent.setClass(this, EcoPayEntryActivity.class);

            String txNo = mapShow.get("tx_no");
            String orderInfo = mapShow.get("orderinfo");
            if (!TextUtils.isEmpty(orderInfo)) {
                try {
                    orderInfo = URLDecoder.decode(orderInfo, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }

            intent.putExtra("tx_no", txNo);
            intent.putExtra("payeco_req", orderInfo);
            intent.putExtra("isJustVerify", isJustVerify);
            if (isJustVerify) {
                if (!TextUtils.isEmpty(mapShow.get("acc_id"))) {
                    acc_id = mapShow.get("acc_id");
                }
                startActivityForResult(intent, REQCODE_CHECK_CARD);
            } else {
                startActivity(intent);
                this.setResult(RESULT_OK);
                finish();
            }

            return true;
        }
        return false;
    }

    /**
     * Needs at least one URL parameter. redirect, return and title are URL-decoded when present,
     * and absent values are forwarded as null.
     */
    private boolean toH5Pay(String rspShow) {
        Map<String, String> mapShow = StringUtil.parseUrlParams(rspShow);
        if (mapShow != null && mapShow.size() > 0) {
            Intent intent = getIntent();
            intent.setClass(this, H5Pay.class);

            String redirect = mapShow.get("redirect");
            String returnSync = mapShow.get("return");
            String txNo = mapShow.get("tx_no");
            String wap_pay_title = mapShow.get("title");
            try {
                if (!TextUtils.isEmpty(redirect)) {
                    redirect = URLDecoder.decode(redirect, "UTF-8");
                }
                if (!TextUtils.isEmpty(returnSync)) {
                    returnSync = URLDecoder.decode(returnSync, "UTF-8");
                }
                if (!TextUtils.isEmpty(wap_pay_title)) {
                    wap_pay_title = URLDecoder.decode(wap_pay_title, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
            }
            intent.putExtra("url", redirect);
            intent.putExtra("res_url", returnSync);
            intent.putExtra("wap_pay_title", wap_pay_title);
            intent.putExtra("isJustVerify", isJustVerify);
            intent.putExtra("tx_no", txNo);
            if (isJustVerify) {
                if (!TextUtils.isEmpty(mapShow.get("acc_id"))) {
                    acc_id = mapShow.get("acc_id");
                }
                startActivityForResult(intent, REQCODE_CHECK_CARD);
            } else {
                startActivity(intent);
                this.setResult(RESULT_OK);
                finish();
            }

            return true;
        }
        return false;
    }

    /**
     * Only delegates; a cancelled request leaves the spinner screen open.
     */
    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {
        super.onQueryCanceled(dataLoader);
    }

}
