/*
 * Shows a trade-password entry dialog over this activity and sends the SHA1 hash of the entered
 * password to the server for checking. It then hands the outcome back to the caller as the
 * activity result. onCreate reads the operate code from the intent, builds the dialog, fills in
 * its type and amount text for that code, and wires the listeners. Finishing the password input
 * calls sendCheckTxPass, which tags the request with a scene chosen by the same operate code. The
 * loader callbacks close the progress dialog and finish with RESULT_OK plus a pay_token extra on
 * success, or with RESULT_CANCELED on the failure paths, some of them only after an OK dialog is
 * dismissed.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CheckTradePassRes;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.req.CheckTradePwdReqObj;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.welvetor.torrevia.ui.view.PayPasswordView;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmWithdraw extends BaseActivity {
    /**
     * Password dialog fragment: created in initDialogFragment and first shown at the end of
     * initPageElement, so those two must run in that order.
     */
    private GeneralDialogFragment mDialog;
    /**
     * Root view of the inflated dialog layout. Its click listener, set in initListener, only
     * attaches a tracking tag, and onCancel fires it through performClick.
     */
    private View mView;
    private TextView mForgetPasswdText = null;
    private TextView mTypeText = null;
    private TextView mAmountText = null;
    private TextView mTitle = null;
    private ImageView mClose = null;
    // 请求期间显示的进度对话框
    Dialog progressDialog = null;
    // 当前操作类型，取值见 OPERATE_* 常量
    private int operateCode = 1; // 默认提现

    /**
     * Operate codes are only ever compared for equality, so their gaps and order carry no meaning.
     * The caller passes one as the "operate" intent extra.
     */
    public static final int OPERATE_WITHDRAW = 1; // 提现
    public static final int OPERATE_CHECK_PASS_FOR_CREATE_ORDER = 3;// 使用余额预付款创建订单
    public static final int OPERATE_YEEPAY = 4;// 易宝支付
    public static final int OPERATE_BANKPAY = 6;// 银行卡支付
    public static final int OPERATE_CHECK_PWD = 5;// 交易密码校验
    public static final int OPERATE_CHECK_PWD_H5 = 7;// H5交易密码校验
    public static final int OPERATE_CHANGE_PAY = 8; // 变更支付方式
    public static final int PAY_BY_BALANCE = 1;// 余额
    public static final int PAY_BY_BONUS = 2;// 红包

    /**
     * The loader is created with this tag, and the result callbacks below act only on responses
     * carrying it.
     */
    private final String TAG_CHECK_TX_PASSWD = "check_tx_passwd";
    /**
     * Built when the field is initialised, with this activity as the listener, so responses arrive
     * in the onQuery*, onErrorResult and onSuccessResult overrides below.
     */
    private CacheDataLoader checkTxPasswdLoader = new CacheDataLoader(TAG_CHECK_TX_PASSWD, this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A missing extra defaults to 1, which is OPERATE_WITHDRAW.
        operateCode = getIntent().getIntExtra("operate", 1);

        // Order matters: initPageElement and initListener use the views and mDialog that
        // initDialogFragment creates.
        initDialogFragment();
        initPageElement();
        initListener();
    }

    /**
     * 初始化交易密码输入对话框
     *
     */
    private void initDialogFragment() {
        // Inflated with no parent because the view becomes the content of the dialog fragment, not
        // of this activity.
        mView = LayoutInflater.from(this).inflate(R.layout.dialog_trading_password, null);
        mTypeText = (TextView) mView.findViewById(R.id.tv_type);
        mAmountText = (TextView) mView.findViewById(R.id.tv_amount);
        mForgetPasswdText = (TextView) mView.findViewById(R.id.tv_forget_pw);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        mClose = (ImageView) mView.findViewById(R.id.iv_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned further down in this method, but always before a click can
                // arrive.
                mDialog.getDialog().cancel();
            }
        });
        final PayPasswordView payPasswordView = (PayPasswordView) mView.findViewById(R.id.pay_password);
        payPasswordView.setPasswordCallback(new PayPasswordView.PasswordCallback() {
            @Override
            public void end(String password) {
                // The request is sent before the dialog is dismissed. dismissAllowingStateLoss
                // avoids the state-loss exception if the activity has already saved its state.
                sendCheckTxPass(password);
                mDialog.dismissAllowingStateLoss();
            }
        });
        mDialog = new GeneralDialogFragment();
        mTitle.setText(getString(R.string.pay_password_title));
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutSide(false);
        mDialog.showAnimation(true);
        mDialog.setCancelCallblack(new GeneralDialogFragment.CancelCallblack() {

            @Override
            public void onCancel() {
                // Runs mView's click listener, so the tracking tag for the current operate code is
                // set before the activity closes.
                mView.performClick();
                // Finishing waits for the system medium animation time so the dialog's exit
                // animation, enabled above by showAnimation(true), can play before the activity
                // goes away.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
        });
        // The keyboard request is delayed by 500 ms so that it comes after the dialog fragment has
        // been shown and the password view is attached.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(payPasswordView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }

    /**
     * Each condition below tests different operate codes, so at most one block writes the type and
     * amount lines. Any code without a block keeps the layout's own text. Amount strings go
     * through StringUtil.fen2yuan and are prefixed with the currency symbol.
     */
    private void initPageElement() {
        if (operateCode == OPERATE_WITHDRAW) {
            mTypeText.setText(getString(R.string.pay_password_type_withdraw));
            String mAmountMoney = getIntent().getStringExtra("withdraw_cash");
            mAmountText.setText(getString(R.string.symbol_for_rmb) + StringUtil.fen2yuan(mAmountMoney));
        }

        if (operateCode == OPERATE_YEEPAY || operateCode == OPERATE_BANKPAY || operateCode == OPERATE_CHANGE_PAY) {
            PayMethod payMethod = (PayMethod)getIntent().getSerializableExtra("bank_selected");

            if (operateCode == OPERATE_CHANGE_PAY) {
                mTypeText.setText(getString(R.string.pay_password_type_change));
            } else {
                mTypeText.setText(getString(R.string.pay_password_type_pay));
            }

            String mAmountMoney = getIntent().getStringExtra("pay_amount");
            mAmountText.setText(getString(R.string.symbol_for_rmb) + StringUtil.fen2yuan(mAmountMoney));
        }

        // 展示余额付款动态窗口显示
        if (operateCode == OPERATE_CHECK_PASS_FOR_CREATE_ORDER) {
            // The balance comes in as a double that defaults to 0, and only a positive value
            // replaces the text. It is turned into a string by concatenation, so 500.0 is passed
            // to fen2yuan as "500.0".
            double balance_payamount = getIntent().getDoubleExtra("balance_payamount", 0);
            if (balance_payamount > 0) {
                mTypeText.setText(getString(R.string.pay_password_type_balance));
                mAmountText.setText(getString(R.string.symbol_for_rmb) + StringUtil.fen2yuan(balance_payamount + ""));
            }
        }
        // 仅校验密码时隐藏类型和金额
        if (OPERATE_CHECK_PWD == operateCode) {
            mTypeText.setVisibility(View.GONE);
            mAmountText.setVisibility(View.GONE);
            mTitle.setText(getString(R.string.pay_password_confirm));
        }
        if (OPERATE_CHECK_PWD_H5 == operateCode) {
            // In H5 mode both lines are taken verbatim from intent extras, and the amount view
            // shows the description instead of a sum.
            mAmountText.setText(getIntent().getStringExtra("trade_pwd_desp"));
            mTypeText.setText(getIntent().getStringExtra("trade_pwd_title"));
            mTitle.setText(getString(R.string.pay_password_confirm));
        }
        // The dialog is shown only after every text has been set, under the fragment tag
        // "PayPassword".
        mDialog.show(getSupportFragmentManager(), "PayPassword");
    }

    private void initListener() {
        // The forget-password link closes the dialog and opens SettingTradePwd. It also finishes
        // this activity with RESULT_CANCELED, so the caller sees a cancel.
        mForgetPasswdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忘记密码：跳转到设置交易密码的页面并记录事件
                mDialog.dismissAllowingStateLoss();
                go(SettingTradePwd.class);
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_stay);
                MTA.trackEvent("paypass.forget", "事件名称", "忘记密码");
            }
        });

        // The only effect is a view tag under track_event_tag, set just for the create-order and
        // bank-pay codes; other codes leave no tag.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OPERATE_CHECK_PASS_FOR_CREATE_ORDER == operateCode) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("mm", "send");
                    v.setTag(R.id.track_event_tag, getString(R.string.syorder_buy));
                } else if (OPERATE_BANKPAY == operateCode) {
                    v.setTag(R.id.track_event_tag, getString(R.string.pay_inputpw));
                }

            }
        });
    }

    /**
     * Shows a progress dialog, builds the trade-password check request and posts it through
     * checkTxPasswdLoader. Every response path later dismisses that dialog.
     */
    private void sendCheckTxPass(String pwd) {
        progressDialog = showProgressDialog(false, false, null);
        CheckTradePwdReqObj params = new CheckTradePwdReqObj();
        params.setCmd(HttpTagDispatch.HttpTag.CHECK_TRADE_PWD);
        // Only the SHA1 digest of the typed password is put in the request; the plain text is not
        // kept in any field.
        params.setPwd(SHA1.crypt(pwd));

        switch (operateCode) {
            case OPERATE_WITHDRAW: // 提现的时候
                params.setScene(HttpTagDispatch.HttpTag.WITHDRAW_APPLY.toString());
                break;

            case OPERATE_CHECK_PASS_FOR_CREATE_ORDER:// 预创建订单
                params.setScene(HttpTagDispatch.HttpTag.CREATE_ORDER.toString());
                break;

            case OPERATE_YEEPAY:// 易宝支付
                params.setScene(HttpTagDispatch.HttpTag.YEEPAY_PAY_CONFIRM.toString());
                break;

            case OPERATE_BANKPAY:// 银行卡支付
                params.setScene(HttpTagDispatch.HttpTag.BANK_CARD_CHECK.toString());
                break;
            case OPERATE_CHANGE_PAY: // 变更支付方式
                params.setScene(HttpTagDispatch.HttpTag.CHANGE_PAY.toString());
                break;
            // 把校验密码的场景传递过来
            case OPERATE_CHECK_PWD:
            case OPERATE_CHECK_PWD_H5:
                // For the generic check modes the scene is supplied by the caller through the
                // "scence" extra, as spelled, and may be null if the extra is absent.
                params.setScene(getIntent().getStringExtra("scence"));
                break;
            // Operate codes not listed here send the request without setting a scene.
            default:
                break;
        }
        // The request is posted with this activity as the context, and its response comes back
        // through the loader callbacks.
        HttpDataRequest request = HttpReqFactory.getInstance().post(params, ConfirmWithdraw.this);
        checkTxPasswdLoader.loadData(2, request);
    }

    @Override
    protected void onErrorTips(String tag, String errorMsg, String errorTitle) {
        // 不显示默认的错误提示
    }

    @Override
    protected void initMenu() {
        // 提现不需要取消菜单
        if (operateCode != OPERATE_WITHDRAW) {
            List<CustomMenuItem> menuList = new ArrayList<CustomMenuItem>();
            CustomMenuItem menuItem = new CustomMenuItem();
            menuItem.setItemId(1);
            menuItem.setMenuText(getString(R.string.cancel));
            menuList.add(menuItem);
            setMenu(new CustomMenu(menuList), new CustomMenuItem.OnMenuClickListener() {
                @Override
                public void onClick(int menuCode) {
                    if (operateCode == OPERATE_YEEPAY || operateCode == OPERATE_YEEPAY) {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_stay);
                }
            });
        }
    }

    @Override
    protected void onBtnBack() {
        // The keyboard is hidden and RESULT_CANCELED is set before the base back handling runs, so
        // the result is already in place when the activity closes.
        hideInputMethod();
        setResult(RESULT_CANCELED);
        super.onBtnBack();
    }

    @Override
    public void onQueryError(BaseDataLoader sender, HttpEngine.HttpCode code, String message) {
        // Called on transport-level failure: after the base handling, the progress dialog is
        // closed and the activity finishes cancelled with no dialog of its own.
        super.onQueryError(sender, code, message);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData errorResult) {
        // For the password-check tag, every branch shows an OK dialog whose dismissal finishes the
        // activity with RESULT_CANCELED; only the text differs.
        super.onErrorResult(tag, errorResult);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (TAG_CHECK_TX_PASSWD.equals(tag)) {
            CheckTradePassRes checkTradePassRes = null;

            if (errorResult.getData() instanceof CheckTradePassRes) {
                checkTradePassRes = (CheckTradePassRes) errorResult.getData();
            }
            // Logged for every error on this tag, before the message is chosen.
            MTA.trackEvent("paypass.error", "事件名称", "密码错误");

            // A non-empty server message takes priority over all the code-specific texts below.
            if (!TextUtils.isEmpty(errorResult.getMsg())) {
                showOkCustomDialog(String.valueOf(errorResult.getMsg()), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            } else if ("10102601".equals(errorResult.getCode())) {
                // times stays 0 unless left_times parses as an int. It is converted through
                // String.valueOf, so a null value becomes "null", fails to parse, is logged, and
                // leaves times at 0.
                int times = 0;
                if (checkTradePassRes != null) {
                    try {
                        times = Integer.parseInt(String.valueOf(checkTradePassRes.getLeft_times()));
                    } catch (NumberFormatException e) {
                        SLog.e(e.getMessage() + "");
                    }
                }
                // 密码输入错误
                String message = times > 0 ? getString(R.string.try_trade_pwd_tip).replace("#time", "" + times) : getString(R.string.beyond_the_largest_time);
                // With times 3, "#time" in try_trade_pwd_tip is replaced by "3". With times 0,
                // beyond_the_largest_time is shown instead, the same text as the next branch.
                showOkCustomDialog(message, new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            } else if ("10012600".equals(errorResult.getCode())) {
                showOkCustomDialog(getString(R.string.beyond_the_largest_time), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            } else if ("10012620".equals(errorResult.getCode())) {
                showOkCustomDialog(getString(R.string.string_http_service_error), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            } else if ("10012610".equals(errorResult.getCode())) {
                showOkCustomDialog(getString(R.string.string_http_service_error), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            } else {
                // Any other code gets the generic service-error text, the same as the two codes
                // just above.
                showOkCustomDialog(getString(R.string.string_http_service_error), new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData successResult) {
        // Base handling runs first, then the progress dialog is closed before the result is
        // examined.
        super.onSuccessResult(tag, successResult);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (TAG_CHECK_TX_PASSWD.equals(tag)) {
            CheckTradePassRes checkTradePassRes = null;

            if (successResult.getData() instanceof CheckTradePassRes) {
                checkTradePassRes = (CheckTradePassRes) successResult.getData();
            }

            // The condition lists every OPERATE_* constant. For any other operate value the
            // activity stays open and no result is set.
            if (operateCode == OPERATE_WITHDRAW || operateCode == OPERATE_YEEPAY || operateCode == OPERATE_BANKPAY || operateCode == OPERATE_CHANGE_PAY || OPERATE_CHECK_PWD == operateCode || OPERATE_CHECK_PWD_H5 == operateCode || operateCode == OPERATE_CHECK_PASS_FOR_CREATE_ORDER) {
                String pay_token = "";
                if (checkTradePassRes != null) {
                    pay_token = checkTradePassRes.getPay_token();
                }
                // A null or empty pay_token counts as failure, so the caller gets RESULT_CANCELED
                // with no extra.
                if (!TextUtils.isEmpty(pay_token)) {
                    Intent intent = new Intent();
                    // The caller reads the token from the "pay_token" extra of the RESULT_OK
                    // intent.
                    intent.putExtra("pay_token", pay_token);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_stay);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader succeed, boolean complete) {
        super.onQueryComplete(succeed, complete);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
