/*
 * Runs one of seven bank account flows: opening, card bind, card unbind, withdrawal, phone change,
 * password check and password reset. Each flow method posts a command through its own
 * CacheDataLoader, and the reply comes back to onSuccessResult under that loader's tag.
 * getReqcodeByTag turns the tag into a request code, and jumpToXw opens XWBankH5 with the page
 * data from the reply. When the page returns, onActivityResult switches on the same code to show a
 * message, set a result for the caller and finish. The loader tags and request codes must stay
 * paired one to one for this round trip to land in the right case.
 */
package com.welvetor.torrevia.module.trusteeship.xw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.engine.RefreshEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.trusteeship.XWBankRes;
import com.welvetor.torrevia.entity.req.UnbindBankcardReq;
import com.welvetor.torrevia.entity.req.UpdatePhoneNumReq;
import com.welvetor.torrevia.entity.req.WithdrawReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.trusteeship.xw.XWBankH5;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Activity with no screen of its own that runs one bank flow (opening, card bind or unbind,
 * withdrawal, phone change, password check or reset). Each flow asks the server for a bank page,
 * opens it in XWBankH5, and reacts to the page's result. It always ends by finishing itself.
 */
@NBSInstrumented
public class XWBankTrusteeshipEntry extends TrusteeshipBaseActivity implements
        BaseDataLoader.DataLoaderCallback, TraceFieldInterface {
    /**
     * Trace unit field required by TraceFieldInterface for the NBS instrumentation; this class
     * never reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Request codes given to startActivityForResult for XWBankH5. onActivityResult switches on
     * them, so each must stay distinct and nonzero, because 0 means "unknown tag" in
     * getReqcodeByTag.
     */
    private static final int REQCODE_OPENING = 21001;
    private static final int REQCODE_BIND_CARD = 21002;
    private static final int REQCODE_UNBIND_CARD = 21003;
    private static final int REQCODE_WITHDRAW = 21004;
    private static final int REQCODE_CHANGE_PHONE = 21005;
    private static final int REQCODE_CHECK_PWD = 21006;
    private static final int REQCODE_RESET_PWD = 21007;
    /**
     * Set from every successful server reply, but read only in the opening case; when it is null
     * or empty, a fixed default success text is shown instead.
     */
    private String successTips;
    /**
     * Each loader tag is compared in getReqcodeByTag to route a reply back to its flow; changing a
     * tag without updating that method sends the reply nowhere, and the activity simply finishes.
     */
    private final String TAG_XW_OPENING_LOADER = "xw_opening";
    private CacheDataLoader xwOpeningLoader = new CacheDataLoader(
            TAG_XW_OPENING_LOADER, this);
    private final String TAG_XW_BIND_CARD_LOADER = "xw_bind_card";
    private CacheDataLoader xwBindCardLoader = new CacheDataLoader(
            TAG_XW_BIND_CARD_LOADER, this);
    private final String TAG_XW_UNBIND_CARD_LOADER = "xw_unbind_card";
    private CacheDataLoader xwUnbindCardLoader = new CacheDataLoader(
            TAG_XW_UNBIND_CARD_LOADER, this);
    private final String TAG_XW_WITHDRAW_LOADER = "xw_withdraw";
    private CacheDataLoader xwWithdrawLoader = new CacheDataLoader(
            TAG_XW_WITHDRAW_LOADER, this);
    private final String TAG_XW_CHANGE_PHONE_LOADER = "xw_change_phone";
    private CacheDataLoader xwChangePhoneLoader = new CacheDataLoader(
            TAG_XW_CHANGE_PHONE_LOADER, this);
    private final String TAG_XW_CHECK_PWD_LOADER = "xw_check_pwd";
    private CacheDataLoader xwCheckPwdLoader = new CacheDataLoader(
            TAG_XW_CHECK_PWD_LOADER, this);
    private final String TAG_XW_RESET_PWD_LOADER = "xw_reset_pwd";
    private CacheDataLoader xwResetPwdLoader = new CacheDataLoader(
            TAG_XW_RESET_PWD_LOADER, this);

    @Override
    public String trusteeshipOpen() {
        // A bare ReqObj carries only the command; opening needs no account id.
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.XW_OPENING);
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        // The page data arrives later in onSuccessResult under TAG_XW_OPENING_LOADER, not through
        // the return value, which is always null here.
        xwOpeningLoader.loadData(
                2,
                request);
        return null;
    }

    @Override
    public void bindCard() {
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.XW_BIND_CARD);
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        xwBindCardLoader.loadData(2,
                request);
    }

    @Override
    public void unbindCard() {
        UnbindBankcardReq req = new UnbindBankcardReq();
        req.setCmd(HttpTagDispatch.HttpTag.XW_UNBIND_CARD);
        // The account id comes from the launching intent; if the extra is absent, getStringExtra
        // gives null and the request goes out without it.
        req.setAcc_id(getIntent().getStringExtra("acc_id"));
        HttpDataRequest request = HttpReqFactory.getInstance().post(req,
                this);
        xwUnbindCardLoader.loadData(
                2, request);
    }

    @Override
    public void withdrawApply() {
        WithdrawReq req = new WithdrawReq();
        req.setCmd(HttpTagDispatch.HttpTag.XW_WITHDRAW);
        // Amount and account id are passed through exactly as strings from the caller's intent,
        // with no parsing or checking here.
        String withdrawCash = getIntent().getStringExtra("withdraw_cash");
        String accId = getIntent().getStringExtra("acc_id");
        req.setAmount(withdrawCash);
        req.setAcc_id(accId);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        xwWithdrawLoader.loadData(2,
                request);
    }

    @Override
    public void changePhone() {
        UpdatePhoneNumReq req = new UpdatePhoneNumReq();
        req.setCmd(HttpTagDispatch.HttpTag.XW_CHANGE_PHONENO);
        // Phone change is tied to the account given by the caller's "acc_id" extra.
        req.setAcc_id(getIntent().getStringExtra("acc_id"));
        HttpDataRequest request = HttpReqFactory.getInstance().post(req,
                this);
        xwChangePhoneLoader.loadData(
                2, request);
    }

    @Override
    public void checkPwd() {
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.XW_CHECK_PWD);
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        xwCheckPwdLoader
                .loadData(2,
                        request);
    }

    @Override
    public void resetPwd() {
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.XW_RESET_PWD);
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        xwResetPwdLoader.loadData(
                2, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled bank page ends the flow at once, with no message and no result set for the
        // caller.
        if (RESULT_CANCELED == resultCode) {
            finishActivity();
            return;
        }

        if (RESULT_OK == resultCode) {
            String errMsg = null;
            String code = null;
            // With no result intent, code stays null. "0".equals(null) is false, so every case
            // takes its failure branch.
            if (data != null) {
                code = data.getStringExtra("code");
                errMsg = data.getStringExtra("errmsg");
            }
            // The loading indicator from the request phase is hidden before any message is shown
            // over it.
            if (mLoadingIndicatorView != null) {
                mLoadingIndicatorView.setVisibility(View.GONE);
            }
            String msg = null;
            switch (requestCode) {
                case REQCODE_OPENING:
                    if ("0".equals(code)) {
                        // Opening success uses the server's success_tips if present. For example,
                        // an empty success_tips shows the default text instead.
                        msg = TextUtils.isEmpty(successTips) ? "开通成功" : successTips;

                        // Opening uses a dialog rather than a toast; dismissing it finishes
                        // through onToastDismiss, and no RESULT_OK is set for this flow.
                        showOkCustomDialog(msg, new DialogBuilder.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                onToastDismiss();
                            }
                        });
                        //查user info
                        new UserInfoLoader(this).getUserInfoRequest();
                    } else {
                        msg = TextUtils.isEmpty(errMsg) ? "开通失败" : errMsg;

                        showOkCustomDialog(msg, new DialogBuilder.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                onToastDismiss();
                            }
                        });
                    }
                    break;
                case REQCODE_BIND_CARD:
                    if ("0".equals(code)) {
                        msg = "绑卡成功";
                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                // RESULT_OK is set inside the dismiss callback, so the caller sees
                                // success only once the toast has gone and the activity finishes.
                                setResult(RESULT_OK);
                                onToastDismiss();
                            }
                        });
                        // After a successful bind, the mine page and the user info are refreshed
                        // at once, while the toast is still showing.
                        RefreshEngine.refreshMinePage(this);
                        // 查user info
                        new UserInfoLoader(this).getUserInfoRequest();
                    } else {
                        msg = TextUtils.isEmpty(errMsg) ? "绑卡失败" : errMsg;
                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                onToastDismiss();
                            }
                        });

                    }
                    break;
                case REQCODE_UNBIND_CARD:
                    if ("0".equals(code)) {
                        // A successful unbind shows no message and finishes immediately; the
                        // caller is expected to react to RESULT_OK.
                        setResult(RESULT_OK);
                        finishActivity();
                    } else {
                        msg = TextUtils.isEmpty(errMsg) ? "解绑失败" : errMsg;
                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                onToastDismiss();
                            }
                        });
                    }

                    break;

                case REQCODE_WITHDRAW:
                    if ("0".equals(code)) {// 成功
                        setResult(RESULT_OK);

                        finishActivity();
                    } else {
                        // A failed withdrawal returns result code 2 together with the page's
                        // intent, so the caller receives the "code" and "errmsg" extras and can
                        // show them itself.
                        setResult(2, data);
                        finishActivity();
                    }
                    break;

                case REQCODE_CHANGE_PHONE:
                    if ("0".equals(code)) {
                        msg = "更换成功";

                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                setResult(RESULT_OK);
                                onToastDismiss();
                            }
                        });

                    } else {
                        msg = TextUtils.isEmpty(errMsg) ? "更换失败" : errMsg;

                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                onToastDismiss();
                            }
                        });
                    }

                    break;
                case REQCODE_CHECK_PWD:
                    // On a correct password the caller gets RESULT_OK after the toast. On a wrong
                    // one no result is set, so the caller sees RESULT_CANCELED.
                    if ("0".equals(code)) {
                        msg = "密码正确";
                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                setResult(RESULT_OK);
                                onToastDismiss();
                            }
                        });

                    } else {
                        msg = TextUtils.isEmpty(errMsg) ? "密码错误" : errMsg;

                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                onToastDismiss();
                            }
                        });
                    }
                    break;
                case REQCODE_RESET_PWD:
                    if ("0".equals(code)) {
                        // Reset success shows a toast but sets no result, so the caller cannot
                        // tell success from failure through the result code.
                        msg = "重置密码成功";
                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                onToastDismiss();
                            }
                        });

                    } else {
                        msg = TextUtils.isEmpty(errMsg) ? "重置密码失败" : errMsg;
                        showToast(msg, new CustomToast.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                onToastDismiss();
                            }
                        });
                    }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onErrorTips(String tag, String error, String errorcode) {

        super.onErrorTips(tag, error, errorcode);
    }

    /**
     * Every dismiss listener in onActivityResult routes here, so the activity closes only after
     * the user has seen the message.
     */
    @Override
    public void onToastDismiss() {
        // Toast dismiss 后
        finishActivity();
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData response) {
        // The reply data is cast to XWBankRes for every tag; a null body skips both the jump and
        // the finish, leaving handling to the base class.
        XWBankRes res = (XWBankRes) response.getData();
        if (null != res) {
            successTips = res.getSuccess_tips();
            // If the tag maps to no request code, jumpToXw refuses and the activity finishes
            // rather than staying open with nothing to show.
            if (!jumpToXw(getReqcodeByTag(tag), res)) {
                finishActivity();
            }
        }

        super.onSuccessResult(tag, response);
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData response) {

        super.onErrorResult(tag, response);
    }

    /**
     * Maps a loader tag to its request code by string equality; null or unknown tags give 0, which
     * jumpToXw treats as "do not open".
     */
    private int getReqcodeByTag(String tag) {
        if (TAG_XW_OPENING_LOADER.equals(tag)) {
            return REQCODE_OPENING;
        }
        if (TAG_XW_BIND_CARD_LOADER.equals(tag)) {
            return REQCODE_BIND_CARD;
        }
        if (TAG_XW_UNBIND_CARD_LOADER.equals(tag)) {
            return REQCODE_UNBIND_CARD;
        }
        if (TAG_XW_WITHDRAW_LOADER.equals(tag)) {
            return REQCODE_WITHDRAW;
        }
        if (TAG_XW_CHANGE_PHONE_LOADER.equals(tag)) {
            return REQCODE_CHANGE_PHONE;
        }
        if (TAG_XW_CHECK_PWD_LOADER.equals(tag)) {
            return REQCODE_CHECK_PWD;
        }
        if (TAG_XW_RESET_PWD_LOADER.equals(tag)) {
            return REQCODE_RESET_PWD;
        }
        return 0;
    }

    private boolean jumpToXw(int requestCode, XWBankRes res) {
        // Either guard failing makes the caller finish the activity instead of opening the bank
        // page.
        if (0 == requestCode || null == res) {
            return false;
        }

        // XWBankH5 gets the page url, the form data to post, and the redirect url. The requestCode
        // passed here picks the onActivityResult case.
        Intent intent = new Intent(this, XWBankH5.class);
        intent.putExtra("url", res.getUrl());
        intent.putExtra("post_data", res.getParamStr());
        intent.putExtra("res_url", res.getRedirectUrl());
        startActivityForResult(intent, requestCode);
        return true;
    }

    @Override
    public String getPayType() {
        return null;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the activity class name to the NBS tracing engine before
        // calling the framework method.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                this.getClass().getName());

        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                this.getClass().getName());

        super.onStop();
    }

}
