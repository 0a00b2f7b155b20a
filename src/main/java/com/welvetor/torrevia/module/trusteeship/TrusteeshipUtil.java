/*
 * Starts the activities that carry out trusteeship operations and answers questions about the
 * user's trusteeship state. Most launchers build an Intent holding an op-type code plus
 * operation-specific extras, pick XWBankTrusteeshipEntry, PingAnBankTrusteeshipEntry or
 * PATrusteeshipOpening, and treat a request code of 0 as a plain startActivity with no result
 * wanted. The provider choice comes from useXinWang() and usePingAn(). Every state query reads the
 * ResUserIdentityInfo held by Application at call time, so answers follow whatever that object
 * holds when asked. Most queries fall back to false when that object is null.
 */
package com.welvetor.torrevia.module.trusteeship;

import com.welvetor.torrevia.activity.trusteeship.pa.PATrusteeshipOpening;
import com.welvetor.torrevia.activity.trusteeship.xw.XWBankH5;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.KEY_TRUSTEESHIP_OP_TYPE;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.TRUSTEESHIP_BIND_CARD;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.TRUSTEESHIP_CHECK_PWD;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.TRUSTEESHIP_OPENING;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.TRUSTEESHIP_RESET_PWD;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.TRUSTEESHIP_UNBIND_CARD;
import static com.welvetor.torrevia.module.trusteeship.TrusteeshipBaseActivity.TRUSTEESHIP_WITHDRAW;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvetor.torrevia.entity.pojo.PAAuthorizationReq;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.trusteeship.PingAnCommonRes;
import com.welvetor.torrevia.module.trusteeship.pa.AuthorizationSettingActivity;
import com.welvetor.torrevia.activity.trusteeship.pa.PingAnBankTrusteeshipEntry;
import com.welvetor.torrevia.module.trusteeship.xw.XWBankTrusteeshipEntry;
import com.welvetor.torrevia.system.Application;

/**
 * 和托管相关的工具类
 */
public class TrusteeshipUtil {

    /**
     * 托管开户
     */
    public static void opening(Activity context, boolean showTrusteeshipResult) {
        // With request code 0 the XW branch launches without expecting a result; the PA branches
        // do not take this value and start with startActivity.
        int requestCode = 0;
        // useXinWang() is tested first, so a user for whom both flags are true goes to the XW
        // entry; if neither flag is true, nothing is started.
        if (useXinWang()) {
            startXinWangEntry(context, requestCode, TrusteeshipBaseActivity.TRUSTEESHIP_OPENING);
        } else if (usePingAn()) {
            // 如果第三方是平安的话，则必须要启动平安托管流程进行开户
            if (isNewPingAnStrategy()) {
                // 如果是新平安，则进入新平安的开户流程
                startPingAnOpening(context, showTrusteeshipResult);
            } else {
                startPingAnOpeningOld(context, showTrusteeshipResult);
            }
        }
    }

    /**
     * Same provider choice as the two-argument overload, but the PA branches call
     * startActivityForResult even when requestCode is 0, while the XW branch still treats 0 as no
     * result wanted.
     */
    public static void opening(Activity context, boolean showTrusteeshipResult, int requestCode) {
        if (useXinWang()) {
            startXinWangEntry(context, requestCode, TRUSTEESHIP_OPENING);
        } else if (usePingAn()) {
            if (isNewPingAnStrategy())
                startPingAnOpeningForResult(context, showTrusteeshipResult, requestCode);
            else
                startPingAnOpeningOldForResult(context, showTrusteeshipResult, requestCode);
        }
    }

    /**
     * 设置交易密码
     */
    public static void checkPwd(Activity context) {
        // Request code 0 makes startXinWangEntry call startActivity, so the caller receives no
        // onActivityResult for this launch.
        checkPwd(context, 0);
    }

    /**
     * 重置交易密码
     */
    public static void resetPwd(Activity context) {
        resetPwd(context, 0);
    }

    /**
     * 绑卡
     */
    public static boolean bindCard(Activity context) {
        // Passes on the request-code overload's answer: true only when the XW entry was launched.
        return bindCard(context, 0);
    }

    /**
     * 解绑卡
     */
    public static void unbindCard(Activity context, String cardNo) {
        unbindCard(context, 0, cardNo);
    }

    /**
     * 提现
     */
    public static void withdraw(Activity context, String amount, String accId) {
        withdraw(context, 0, amount, accId);
    }

    // ==================================华丽的分割线===============================================

    private static void startXinWangEntry(Activity context, int requestCode, int opType) {
        startXinWangEntry(context, requestCode, opType, null);
    }

    /**
     * accId is attached only when non-null, so the three-argument overload sends no acc_id extra
     * at all. A requestCode of 0 selects startActivity; any other value goes to
     * startActivityForResult.
     */
    private static void startXinWangEntry(Activity context, int requestCode, int opType, String accId) {
        Intent it = new Intent(context, XWBankTrusteeshipEntry.class);
        if (accId != null) {
            it.putExtra("acc_id", accId);
        }
        it.putExtra(TrusteeshipBaseActivity.KEY_TRUSTEESHIP_OP_TYPE, opType);
        if (0 != requestCode) {
            context.startActivityForResult(it, requestCode);
        } else {
            context.startActivity(it);
        }
    }

    /**
     * Unlike the other opening overloads, this one consults neither useXinWang() nor usePingAn()
     * and always targets the XW entry.
     */
    public static void opening(Activity context, int requestCode) {
        startXinWangEntry(context, requestCode, TRUSTEESHIP_OPENING);
    }

    /**
     * Targets the XW entry whatever the provider flags say.
     */
    public static void checkPwd(Activity context, int requestCode) {
        startXinWangEntry(context, requestCode, TRUSTEESHIP_CHECK_PWD);
    }

    /**
     * Like checkPwd, this always uses the XW entry, independent of the provider flags.
     */
    public static void resetPwd(Activity context, int requestCode) {
        startXinWangEntry(context, requestCode, TRUSTEESHIP_RESET_PWD);
    }

    /**
     * Returns false without starting anything when useXinWang() is false, including when no
     * identity info is loaded, so the caller must check the result.
     */
    public static boolean bindCard(Activity context, int requestCode) {
        if (useXinWang()) {
            startXinWangEntry(context, requestCode, TRUSTEESHIP_BIND_CARD);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always targets PingAnBankTrusteeshipEntry with the bind-card op type and passes the four
     * card-holder values as string extras; a null argument is stored as a null extra.
     */
    public static void doBindCard(Activity context, int requestCode, String custName,
                                  String identityCode, String cardNo, String phone) {
        Intent intent = new Intent(context, PingAnBankTrusteeshipEntry.class);
        intent.putExtra(KEY_TRUSTEESHIP_OP_TYPE, TRUSTEESHIP_BIND_CARD);
        intent.putExtra("cust_name", custName);
        intent.putExtra("identity_no", identityCode);
        intent.putExtra("bank_card_no", cardNo);
        intent.putExtra("bank_tel", phone);
        if (requestCode != 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Any user not on XW, including one with no identity info, falls to
     * PingAnBankTrusteeshipEntry. The same cardNo travels under acc_id for the XW entry but under
     * bank_card_no for the other entry.
     */
    public static void unbindCard(Activity context, int requestCode, String cardNo) {
        Intent it = new Intent();
        if (useXinWang()) {
            it.setClass(context, XWBankTrusteeshipEntry.class);
            it.putExtra("acc_id", cardNo);
        } else {
            it.setClass(context, PingAnBankTrusteeshipEntry.class);
            it.putExtra("bank_card_no", cardNo);
        }
        it.putExtra(KEY_TRUSTEESHIP_OP_TYPE, TRUSTEESHIP_UNBIND_CARD);
        if (0 != requestCode) {
            context.startActivityForResult(it, requestCode);
        } else {
            context.startActivity(it);
        }
    }

    /**
     * Provider choice matches unbindCard: XW when useXinWang() is true, otherwise
     * PingAnBankTrusteeshipEntry. Unlike startXinWangEntry, acc_id is put even when accId is null,
     * and the amount stays an unparsed String.
     */
    public static void withdraw(Activity context, int requestCode, String amount, String accId) {
        Intent it = new Intent(context,
                TrusteeshipUtil.useXinWang() ?
                        XWBankTrusteeshipEntry.class : PingAnBankTrusteeshipEntry.class);
        it.putExtra(KEY_TRUSTEESHIP_OP_TYPE, TRUSTEESHIP_WITHDRAW);
        it.putExtra("withdraw_cash", amount);
        it.putExtra("acc_id", accId);
        if (0 != requestCode) {
            context.startActivityForResult(it, requestCode);
        } else {
            context.startActivity(it);
        }
    }

    /**
     * 修改银行预留手机号: the XinWang entry changes the phone of the card "acc_id".
     */
    public static void changePhone(Activity context, int requestCode, String accId) {
        // This is the only changePhone overload that takes a requestCode; a null accId means no
        // acc_id extra is sent.
        startXinWangEntry(context, requestCode, TrusteeshipBaseActivity.TRUSTEESHIP_CHANGE_PHONE, accId);
    }

    /**
     * Targets PingAnBankTrusteeshipEntry with literal op type 14, which is not among the constants
     * in TrusteeshipBaseActivity, so a receiver built on that class would handle it in
     * otherOpType. It always starts without a result, and exa_data_phone_flag is fixed at N.
     */
    public static void changePhone(Activity context, String oldPhone, String newPhone, String roleType) {
        Intent it = new Intent(context, PingAnBankTrusteeshipEntry.class);
        it.putExtra("exa_data_role_type", roleType);
        it.putExtra("exa_data_old_tel", oldPhone);
        it.putExtra("exa_data_new_tel", newPhone);
        it.putExtra("exa_data_phone_flag", "N");
        it.putExtra(KEY_TRUSTEESHIP_OP_TYPE, 14);
        context.startActivity(it);
    }

    /**
     * Uses literal op type 13 and sends only the role type; like the phone change above, it never
     * asks for a result.
     */
    public static void changeBankCard(Activity context, String roleType) {
        Intent it = new Intent(context, PingAnBankTrusteeshipEntry.class);
        it.putExtra("exa_data_role_type", roleType);
        it.putExtra(KEY_TRUSTEESHIP_OP_TYPE, 13);
        context.startActivity(it);
    }

    /**
     * 开启平安设置授权流程
     */
    public static void jumpToPAAuthorizationSetting(Activity context, PAAuthorizationReq req) {
        // The request extra is added only when non-null, so the one-argument overload opens the
        // screen with no pa_authorization_req extra at all.
        Intent intent = new Intent(context, AuthorizationSettingActivity.class);
        if (req != null) {
            intent.putExtra("pa_authorization_req", req);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到平安授权设置页面
     */
    public static void jumpToPAAuthorizationSetting(Activity context) {
        jumpToPAAuthorizationSetting(context, null);
    }

    public static void jumpToPA(Activity activity, PingAnCommonRes resPA,
                                int requestCode, boolean isStartForResult) {
        // Opens XWBankH5 for the page described by resPA, which must not be null. requestCode also
        // goes into the request_type extra in both branches, so the web screen sees it even when
        // isStartForResult is false and no result comes back.
        Intent intent = new Intent(activity, XWBankH5.class);
        intent.putExtra("url", resPA.getUrl());
        intent.putExtra("post_data", resPA.getFormStr());
        intent.putExtra("request_type", requestCode);
        intent.putExtra("res_url", resPA.getPage_url());
        if (isStartForResult) {
            activity.startActivityForResult(intent,
                    requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Takes any Context rather than an Activity, never asks for a result, and passes the op type
     * on unchecked.
     */
    public static void jumpToPA(Context context, int opType) {
        Intent intent = new Intent(context, PingAnBankTrusteeshipEntry.class);
        intent.putExtra(TrusteeshipBaseActivity.KEY_TRUSTEESHIP_OP_TYPE, opType);
        context.startActivity(intent);
    }

    // ==================================华丽的分割线===========================================

    /**
     * 启动平安开户流程
     */
    private static void startPingAnOpening(Activity context, boolean showTrusteeshipResult) {
        // showTrusteeshipResult is forwarded as show_trusteeship_result for the opening screen to
        // read.
        Intent it = new Intent(context, PATrusteeshipOpening.class);
        it.putExtra("show_trusteeship_result", showTrusteeshipResult);
        context.startActivity(it);
    }

    private static void startPingAnOpeningForResult(Activity context, boolean showTrusteeshipResult,
                                                    int requestCode) {
        Intent it = new Intent(context, PATrusteeshipOpening.class);
        it.putExtra("show_trusteeship_result", showTrusteeshipResult);
        context.startActivityForResult(it, requestCode);
    }

    /**
     * 启动老平安流程
     */
    private static void startPingAnOpeningOld(Activity context, boolean showTrusteeshipResult) {
        Intent it = new Intent(context, PATrusteeshipOpening.class);
        it.putExtra("show_trusteeship_result", showTrusteeshipResult);
        context.startActivity(it);
    }

    private static void startPingAnOpeningOldForResult(Activity context, boolean showTrusteeshipResult,
                                                       int requestCode) {
        Intent it = new Intent(context, PATrusteeshipOpening.class);
        it.putExtra("show_trusteeship_result", showTrusteeshipResult);
        context.startActivityForResult(it, requestCode);
    }

    // ==================================华丽的分割线===================================================

    /**
     * 获取用户是否设置平安交易密码
     */
    public static final boolean isSetTradePwdPA() {
        // info is read only after isInTrusteeship() found identity info present; the flag counts
        // as set only for the exact string 1, so null or any other value gives false.
        if (isInTrusteeship() && usePingAn()) {
            ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
            return "1".equals(info.getIs_set_trade_passwd());
        } else {
            return false;
        }
    }

    /**
     * 获取用户是否开通平安自动投标
     */
    public static final boolean isAutoTenderPA() {
        // Same gate as isSetTradePwdPA; is_auto_tender must be exactly the string 1.
        if (isInTrusteeship() && usePingAn()) {
            ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
            return "1".equals(info.getIs_auto_tender());
        } else {
            return false;
        }
    }

    public static final boolean isNeedTrusteeship() {
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        // No identity info means no trusteeship is required.
        if (info == null) {
            return false;
        }
        return info.isNeedTrustship();
    }

    /**
     * Reads custody_upgrade without checking isManaged, so it can answer before the account is
     * opened; both opening overloads use it to choose between the two PA launchers.
     */
    public static final boolean isNewPingAnStrategy() {
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return false;
        }
        return "1".equals(info.getCustody_upgrade());
    }

    /**
     * 判断用户是否为新平安用户
     * 新平安用户是指已经托管开户，且开户时走的新平安流程
     */
    public static final boolean isNewPingAn() {
        // Differs from isNewPingAnStrategy only by the isManaged check: custody_upgrade 1 with
        // isManaged false gives isNewPingAnStrategy true but isNewPingAn false.
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return false;
        }
        if (info.isManaged()) {
            return "1".equals(info.getCustody_upgrade());
        } else {
            return false;
        }
    }

    public static final boolean isNeedAuthSetting() {
        // Every condition must hold: identity info present, account managed, custody_upgrade
        // exactly 1 and isNeedAuthorizationSetting true; any miss gives false.
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return false;
        }
        if (info.isManaged()) {
            return "1".equals(info.getCustody_upgrade())
                    && info.isNeedAuthorizationSetting();
        } else {
            return false;
        }
    }

    public static final String getPingAnStrategy() {
        // Returns an empty string only when identity info is absent; otherwise getCustody_upgrade
        // is passed on unchanged, so callers do their own comparison.
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return "";
        }
        return info.getCustody_upgrade();
    }

    /**
     * 是否是托管用户
     */
    public static final boolean isInTrusteeship() {
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return false;
        }
        return info.isManaged();
    }

    public static boolean usePingAn() {
        // usePingAn and useXinWang are read independently; the launchers above test useXinWang
        // first, so it wins when both are true.
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return false;
        }
        return info.usePA();
    }

    public static boolean useXinWang() {
        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if (info == null) {
            return false;
        }
        return info.useXW();
    }

}
