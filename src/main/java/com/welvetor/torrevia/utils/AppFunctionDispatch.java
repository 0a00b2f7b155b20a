/*
 * Routes link strings inside the app to the matching screen or web page. gotoUrl(url,
 * newRegisterAd, pageName) trims and parses the url, builds a shared Intent carrying "jump_url"
 * and "new_register_ad", and clears a SharedPreferences flag keyed by the url. For hierarchical
 * URIs it then runs the login check and the MTA/UBC event report. Links with the jtjr scheme go to
 * dispatchJtjrHost, which picks a screen by host, and http/https links open Browser. Per-call
 * state lives in instance fields, so nested gotoUrl calls (renew, change, makeOrder) overwrite it.
 * Click reports reach UBCAspectJ through onUBCEventReport and a join point built once in the
 * static initializer.
 */
package com.welvetor.torrevia.utils;

import com.welvetor.torrevia.thirdpart.mta.MTA;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torrevia.core.utils.SpUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.balance.BalanceRecharge;
import com.welvetor.torrevia.activity.balance.BalanceWithdraw;
import com.welvetor.torrevia.activity.cashmgr.DealDetail;
import com.welvetor.torrevia.activity.BonusList;
import com.welvetor.torrevia.activity.mine.IncomeInfoDetail;
import com.welvetor.torrevia.activity.mine.MyIncome;
import com.welvetor.torrevia.activity.cashmgr.AddBankCard;
import com.welvetor.torrevia.activity.cashmgr.BankCardDetail;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.activity.product.IncomePrdList;
import com.welvetor.torrevia.activity.freemall.FreeMallActivity;
import com.welvetor.torrevia.activity.loan.LoanInfoDetail;
import com.welvetor.torrevia.activity.loan.MyLoan;
import com.welvetor.torrevia.activity.card.AddCard;
import com.welvetor.torrevia.activity.purchase.PetrolPurchase;
import com.welvetor.torrevia.activity.mine.PetrolInfoDetail;
import com.welvetor.torrevia.module.setting.QuestionDetailActivity;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.module.ucenter.safe.AuthInfoForChangePhoneActivity;
import com.welvetor.torrevia.module.upgrade.AppVersionChecker;
import com.welvetor.torrevia.rn.components.ReactNavigation;
import com.welvetor.torrevia.rn.core.ReactComponentInfo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.util.EventUtil;
import com.welvetor.ubc.util.UBCAspectJ;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * App内部用户功能跳转中心
 */
public class AppFunctionDispatch {

    //app层代码的Function函数跳转
    public static final String FN_JYB = "jtjr";

    /**
     * Scheme values compared against uri.getScheme(); a link with either scheme opens the in-app
     * Browser rather than being dispatched by host.
     */
    public static final String FN_HTTP = "http";

    public static final String FN_HTTPS = "https";

    /**
     * The FN_ host constants below are compared with uri.getHost() in dispatchJtjrHost; a jtjr
     * link whose host matches none of them falls through to JumpUtil.jump(url).
     */
    public static final String FN_PRD_DETAIL = "prdDetail"; //公用的产品详情页跳转

    public static final String FN_PRD_SELECT = "prdSelect";

    public static final String FN_MAKE_ORDER = "makeOrder";

    public static final String FN_UPDATE_VER = "updateVer";

    public static final String FN_COUPON = "coupon";

    public static final String FN_ID_AUTH = "identityAuth";

    public static final String FN_ADD_BANKCARD = "addBankCard";

    public static final String FN_BANKCARD_DETAIL = "bankCardDetail";

    public static final String FN_MY_RECHARGE = "myRecharge";

    public static final String FN_MY_PROFIT = "myProfit";

    public static final String FN_BALANCE = "balance";

    public static final String FN_BALANCE_RECHARGE = "recharge";

    public static final String FN_BALANCE_WITHDRAW = "withdraw";

    /**
     * Both order hosts are matched so that they end dispatch without starting anything, instead of
     * reaching the JumpUtil fallback.
     */
    public static final String FN_ORDER_LIST = "orders";

    public static final String FN_ORDER = "order";

    public static final String FN_SCORE = "score";

    public static final String FN_WEB = "web";

    public static final String FN_OPEN_BROWSER = "openBrowser"; //跳转手机浏览器

    public static final String FN_MYLOAN = "myLoan";

    public static final String FN_CHAT = "chat";

    public static final String FN_LOGIN = "login";

    public static final String FN_REGISTER = "register";

    public static final String FN_MSG_CENTER = "msgCenter"; //消息中心

    public static final String FN_FREE_MALL = "freeMall"; //免费商城

    public static final String FN_QUESTION = "questionDetail"; //常见问题

    public static final String FN_CHANGE = "change"; //零钱明细

    public static final String FN_PAY = "pay";

    public static final String COMPONENTNAME_CHANGE = "changeindex";
    public static final String COMPONENTNAME_CHANGE_INCOME_DETAIL = "changeincomedetail";
    public static final String COMPONENTNAME_FREE_MALL = "FreeMallIndex";

    public static final String FN_RN = "react"; //跳转Rn页面
    public static final String FN_SYS_SETTING = "sys_setting"; // 系统设置页面
    public static final String FN_RENEW = "renew";
    public static final String FN_AUTH_INFO = "authidcard"; // 身份验证

    // RN新组件跳转
    public static final String FN_ADD_GASCARD = "addGasCard";// 添加加油卡

    //Path
    public static final String PAGE_CHANGE_INCOME = "income";

    /**
     * Values of the "page" query parameter read by the change host: "statement" opens DealDetail
     * and "income" (PAGE_CHANGE_INCOME) re-enters gotoUrl with RN_CHANGE_INCOME_DETAIL.
     */
    public static final String PAGE_STATEMENT = "statement";


    //RN入口URL
    public static final String RN_OIL_DETAIL = "jtjr://react/gasrechargedetail?title=加油明细";
    public static final String RN_V = "v";
    public static final String RN_OIL_CARD_HOME = "jtjr://react/mygascard"; // 加油卡首页
    public static final String RN_CHANGE_PHONE = "jtjr://react/ChangePhoneHome"; // 更改手机号首页
    public static final String RN_CHANGE_PHONE_RESULT = "jtjr://react/ChangePhoneResult?resultStatus=0"; // 更改手机号状态页
    public static final String RN_MY_BANK_CARD_HOME = "jtjr://react/bank/mycard"; //我的银行卡
    public static final String RN_SELECT_BANK_CARD = "jtjr://react/bank/selectBankCard"; // 银行卡选择页
    /**
     * Ends with "?" because the makeOrder branch appends the incoming encoded query directly after
     * it.
     */
    public static final String RN_MAKE_ORDER = "jtjr://react/finance/makeorder?";
    public static final String RN_RENEW_INDEX = "jtjr://react/finance/renewindex"; //账户续签
    public static final String RN_INCOME_DETAIL = "jtjr://react/asset/incomeDetail?title=收益明细"; //账户收益明细
    public static final String RN_CHANGE = "jtjr://react/change/index?pageId=change"; //零钱包tab
    public static final String RN_CHANGE_INCOME_DETAIL = "jtjr://react/change/incomeDetail?title=零钱明细"; //零钱包收益明细
    public static final String RN_MY_GAS_RECHARGE = "jtjr://react/myGasRecharge"; // 我的加油卡

    // onUBCEventReport 的切面连接点
    private static JoinPoint.StaticPart ubcEventReportPart;

    static {
        // Runs once when the class loads, so ubcEventReportPart is set before any instance can
        // call onUBCEventReport.
        initJoinPoints();
    }

    /**
     * Used for every startActivity call; the login and balance branches cast it to Activity or
     * FragmentActivity, so those paths need an activity context.
     */
    private Context context;

    /**
     * Recreated on each gotoUrl call with "jump_url" and "new_register_ad" already set; most
     * branches retarget this same Intent with setClass, so those extras travel with them, while
     * branches that build their own Intent drop them.
     */
    private Intent intent;

    /**
     * Trimmed copy of the link; the myRecharge branch overwrites it with the rewritten RN url
     * before re-dispatching.
     */
    private String url;

    /**
     * Parsed form of url; every branch reads host, path and query from it, and it is replaced
     * whenever url is rewritten or gotoUrl is re-entered.
     */
    private Uri uri;

    /**
     * When non-empty, the balance host opens this value in Browser instead of the balance screens.
     */
    private String newRegisterAd;

    /**
     * Explicit page name from the caller; resolvePageName prefers it over activity metadata, and
     * trackMtaEvent writes the resolved name back here.
     */
    private String pageName;

    /**
     * Builds the static part describing execution of onUBCEventReport(String, HashMap, String) so
     * each report needs only a cheap per-call JoinPoint from Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AppFunctionDispatch.java", AppFunctionDispatch.class);
        ubcEventReportPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onUBCEventReport", "com.welvetor.torrevia.utils.AppFunctionDispatch",
                        "java.lang.String:java.util.HashMap:java.lang.String", "elementId:param:pageId", "", "void"), 663);
    }

    /**
     * Keeps the caller's context; no url state exists until gotoUrl is called.
     */
    public AppFunctionDispatch(Context context) {
        this.context = context;
    }

    /**
     * Convenience form with no register-ad url and no page name.
     */
    public void gotoUrl(String url) {
        gotoUrl(url, null);
    }

    /**
     * The function an url names: "http" for a web page, otherwise its host and path, e.g. "pay/yee"
     * for "jtjr://pay/yee?...".
     */
    public static String getFnType(String url) {
        // Trims before parsing so stray spaces cannot change the scheme or authority.
        Uri fnUri = Uri.parse(url.trim());
        if (FN_HTTP.equals(fnUri.getScheme()) || FN_HTTPS.equals(fnUri.getScheme())) {
            return FN_HTTP;
        }
        // A link with no authority yields "" here, so the result is the path alone or an empty
        // string.
        String fn = fnUri.getAuthority() == null ? "" : fnUri.getAuthority();
        String path = fnUri.getPath();
        if (!TextUtils.isEmpty(path) && !"/".equals(path)) {
            fn = fn + (path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        }
        return fn;
    }

    /**
     * 跳转到app的对应页面,以及打开一个普通网页
     */
    public void gotoUrl(String url, String newRegisterAd) {
        // Delegates with a null page name, so resolvePageName falls back to activity metadata or
        // "otherPage".
        gotoUrl(url, newRegisterAd, null);
    }

    /**
     * Same as gotoUrl(url, newRegisterAd, pageName); the clicked view is handed on for the
     * click report.
     */
    public void gotoUrl(String url, String newRegisterAd, String pageName, View view) {
        // Only url, newRegisterAd and pageName are forwarded; nothing in the shown code reads
        // view.
        gotoUrl(url, newRegisterAd, pageName);
    }

    public void gotoUrl(String url, String newRegisterAd, String pageName){

        // Null or empty links are ignored before any field is touched, so the previous call's
        // state stays in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The trimmed url is what gets parsed and used as the SharedPreferences key, while
        // "jump_url" below receives the argument exactly as passed.
        this.url = url.trim();
        this.newRegisterAd = TextUtils.isEmpty(newRegisterAd) ? newRegisterAd : newRegisterAd.trim();
        this.pageName = pageName;
        uri = StringUtil.getUri(this.url);
        intent = new Intent();
        intent.putExtra("jump_url", url);
        intent.putExtra("new_register_ad", this.newRegisterAd);

        //已缓存的链接标记重置为false
        if (SpUtils.getSp(context).contains(this.url)) {
            // The flag is cleared only when the key already exists; links never stored are left
            // out of the preferences.
            SpUtils.putBoolean(context, this.url, false);
        }

        // Query lookups on an opaque Uri such as "mailto:x" throw UnsupportedOperationException,
        // so the login check and tracking, which both read query parameters, run only for
        // hierarchical links.
        if(!this.uri.isOpaque()){

            // When a login screen was opened the link is not dispatched at all; the target url is
            // passed to Login as "web_url" instead.
            if(handleLoginRequired()){
                return;
            }

            trackMtaEvent();
        }

        // Only the jtjr scheme and http/https are handled; a link with any other scheme starts
        // nothing.
        if (FN_JYB.equals(uri.getScheme())) { //内部URL拦截跳转

            dispatchJtjrHost();

        } else if (FN_HTTP.equals(uri.getScheme())
                || FN_HTTPS.equals(uri.getScheme())) {

            // Unlike the jtjr branches, this builds a fresh Intent, so "jump_url" and
            // "new_register_ad" are not passed to Browser.
            Intent viewItent = new Intent(context, Browser.class);
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                try {
                    // The title is decoded here before being handed over; if decoding fails the
                    // raw value is still used.
                    title = URLDecoder.decode(title, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                viewItent.putExtra("title", title);
            }
            // The full trimmed link, including any title parameter, is what Browser loads.
            viewItent.putExtra("url", this.url);
            viewItent.putExtra("flag", true);
            viewItent.putExtra("closeable", false);
            viewItent.putExtra("single_page", false);
            context.startActivity(viewItent);
        }
    }

    /**
     * 上报mta指令
     */
    private void trackMtaEvent(){
        // Links without an "mta_id" query parameter produce neither an MTA event nor a UBC report.
        String mtaid = uri.getQueryParameter("mta_id");
        if(TextUtils.isEmpty(mtaid)){
            return;
        }
        MTA.trackEvent(mtaid);

        // The element id joins page and id with an underscore, e.g. page "home" and mta_id
        // "banner1" report "home_banner1".
        pageName = resolvePageName();
        onUBCEventReport(pageName + "_" + mtaid, null, null);
    }

    /**
     * 处理登录页面跳转
     */
    private boolean handleLoginRequired(){
        // Only the exact text "true" requires login; "1" or "TRUE" do not.
        boolean loginRequired = "true".equals(uri.getQueryParameter("login"));

        // A user status of 0 is the only case that redirects; any other status lets the link
        // proceed.
        if (loginRequired && Application.getInstance().getUserStatus() == 0) {
            intent.setClass(context, Login.class);
            String webUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(webUrl)) {
                try {
                    // Decoded so Login receives a plain url; on failure the still-encoded value is
                    // passed on.
                    webUrl = URLDecoder.decode(webUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("web_url", webUrl);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_in_bottom, 0);
            // The cast assumes context is an Activity, since overridePendingTransition exists only
            // there; returning true tells gotoUrl to stop.
            return true;
        }

        return false;
    }

    private void dispatchJtjrHost(){
        // Compared against each FN_ constant in turn; the first match wins and unmatched hosts
        // reach JumpUtil at the end.
        String host = uri.getHost();

        if (FN_PRD_DETAIL.equals(host)) {

            // prdInstId decides the branch: when present prdType chooses the screen, and when
            // absent only an orderId with prdType "12" opens a screen.
            String prdInstId = uri.getQueryParameter("prdInstId");
            String prdType = uri.getQueryParameter("prdType");
            String orderId = uri.getQueryParameter("orderId");
            String instType = uri.getQueryParameter("returnType");

            if (!TextUtils.isEmpty(prdInstId)) {

                // prdType "1" opens PetrolInfoDetail; any value other than "1" or "2" with a
                // prdInstId starts nothing.
                if ("1".equals(prdType)) { //加油卡
                    intent.setClass(context, PetrolInfoDetail.class);
                    intent.putExtra("prd_inst_id", prdInstId);
                    intent.putExtra("prd_type", prdType);
                    context.startActivity(intent);
                } else if ("2".equals(prdType)) { //收益与贷款
                    // Within prdType "2", returnType "1" opens IncomeInfoDetail and every other
                    // returnType, including a missing one, opens LoanInfoDetail with order and
                    // return type.
                    if ("1".equals(instType)) {
                        intent.setClass(context, IncomeInfoDetail.class);
                        intent.putExtra("prd_inst_id", prdInstId);
                        intent.putExtra("prd_type", prdType);

                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoanInfoDetail.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("prd_inst_id", prdInstId);
                        intent.putExtra("prd_type", prdType);
                        intent.putExtra("return_type", instType);

                        context.startActivity(intent);
                    }
                }

            } else if (!TextUtils.isEmpty(orderId) && "12".equals(prdType)) {
                intent.setClass(context, LoanInfoDetail.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("prd_type", prdType);

                context.startActivity(intent);

            }

        } else if (FN_PRD_SELECT.equals(host)) {

                    /*
                     * 拦截参数
                     */
            if (uri.getQueryParameterNames().size() > 0) {
                // Gathers every query parameter so that extras not known here still reach the
                // target screen as "remain_params".
                HashMap<String, String> extraParams = new HashMap<>();
                for (String key : uri.getQueryParameterNames()) {
                    extraParams.put(key, uri.getQueryParameter(key));
                }
                /*
                 * 移除已经获取到的默认参数
                 */
                extraParams.remove("type");
                // Parameters already passed as named extras below are removed so they are not sent
                // twice.
                extraParams.remove("prdId");
                extraParams.remove("prdValue");
                extraParams.remove("couponId");
                extraParams.remove("returnType");
                extraParams.remove("title");

                if ("2".equals(uri.getQueryParameter("type"))) {
                    // A new Intent replaces the prepared one, so this screen does not receive
                    // "jump_url" or "new_register_ad".
                    intent = new Intent(context, IncomePrdList.class);
                } else {
                    intent = new Intent(context, PetrolPurchase.class);
                }

                intent.putExtra("prd_id", uri.getQueryParameter("prdId"));
                intent.putExtra("return_type", uri.getQueryParameter("returnType"));
                intent.putExtra("prd_value", uri.getQueryParameter("prdValue"));
                intent.putExtra("debit_id", uri.getQueryParameter("couponId"));
                intent.putExtra("title", uri.getQueryParameter("title"));

                intent.putExtra("remain_params", extraParams);

                context.startActivity(intent);
            } else {
                String webUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(webUrl)) {
                    intent.setClass(context, Browser.class);
                    intent.putExtra("url", webUrl);
                    intent.putExtra("flag", true);
                    intent.putExtra("closeable", false);
                    intent.putExtra("single_page", false);

                    context.startActivity(intent);
                }
            }

        } else if (FN_MAKE_ORDER.equals(host)) {

            // couponId and prdId are copied under the extra names "debit_id" and "prd_id" used by
            // the purchase screen.
            String prdId = uri.getQueryParameter("prdId");
            String couponId = uri.getQueryParameter("couponId");
            String prdType = uri.getQueryParameter("prdType");
            String prdValue = uri.getQueryParameter("prdValue");

            HashMap<String, String> params = new HashMap<>();
            params.put("debit_id", couponId);
            params.put("prd_id", prdId);

            if (!TextUtils.isEmpty(prdType)) {

                if ("2".equals(prdType)) {
                    params.put("prd_value", prdValue);
                    gotoUrl(RN_MAKE_ORDER + uri.getEncodedQuery());
                } else {
                    params.put("prd_value", prdValue);
                    JumpUtil.go(context, PetrolPurchase.class, params);
                }
            } else {
                // Without a prdType the original link is handed to JumpUtil, as for unknown hosts.
                new JumpUtil(context).jump(url);
            }
        } else if (FN_UPDATE_VER.equals(host)) {
            new AppVersionChecker(context, true).exe();

        } else if (FN_COUPON.equals(host)) {
            // Every query parameter goes to BonusList unchanged as "remain_params".
            HashMap<String, String> extraParams = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                extraParams.put(key, uri.getQueryParameter(key));
            }
            intent.putExtra("remain_params", extraParams);
            intent.setClass(context, BonusList.class);
            context.startActivity(intent);
        } else if (FN_ID_AUTH.equals(host)) {
            JumpUtil.go(context, IdentityInfo.class);

        } else if (FN_ADD_BANKCARD.equals(host)) {
            intent.setClass(context, AddBankCard.class);
            context.startActivity(intent);

        } else if (FN_BANKCARD_DETAIL.equals(host)) {
            intent.setClass(context, BankCardDetail.class);
            // The link's "id" parameter is passed on as "acc_id".
            intent.putExtra("acc_id", uri.getQueryParameter("id"));
            context.startActivity(intent);

        } else if (FN_MY_RECHARGE.equals(host)) {

            if (TextUtils.isEmpty(url)) {
                return;
            }
            int startIndex = url.indexOf("?");
            url = RN_MY_GAS_RECHARGE + ((startIndex > 0) ? url.substring(startIndex) : "");
            uri = StringUtil.getUri(url);
            if (intent != null) {
                intent.putExtra("jump_url", url);
            }
            // Re-enters the host switch directly rather than gotoUrl, so the login check and
            // tracking are not repeated; the new host "react" leads to the FN_RN branch.
            dispatchJtjrHost();

        } else if (FN_MY_PROFIT.equals(host)) {
            JumpUtil.go(context, MyIncome.class);

        } else if (FN_BALANCE.equals(host)) {

            if (!TextUtils.isEmpty(newRegisterAd)) {
                // A fresh Intent, so only the register-ad url and display flags reach Browser.
                Intent i = new Intent(context, Browser.class);
                i.putExtra("url", newRegisterAd);
                i.putExtra("flag", true);
                i.putExtra("closeable", false);
                i.putExtra("single_page", false);

                context.startActivity(i);
            } else {

                List<String> paths = uri.getPathSegments();
                //处理充值和提现子路径
                if (paths != null && paths.size() != 0) {
                    String subPath = paths.get(0);
                    // The listener's only action is UserEngine.toTrusteeshipOpen, which the status
                    // check can invoke on the activity when the account is not ready.
                    final UserEngine.OpeningAction action = new UserEngine.OpeningAction(false);
                    UserEngine.OpeningListener listener = new UserEngine.OpeningListener() {

                        @Override
                        public void toOpenAction(Activity activity, UserEngine.OpeningAction action) {
                            UserEngine.toTrusteeshipOpen(activity, action);
                        }

                        @Override
                        public String getCustomPageId() {
                            return null;
                        }

                        @Override
                        public void onCancel() {
                        }
                    };

                    if (FN_BALANCE_RECHARGE.equals(subPath)) {
                        // The cast requires a FragmentActivity context; when the check fails the
                        // method returns without opening BalanceRecharge or falling back to
                        // Balance.
                        if (UserEngine.isUserStatusOK((FragmentActivity) context, action, listener)) {
                            intent.setClass(context, BalanceRecharge.class);
                            context.startActivity(intent);
                        }
                        return;
                    } else if (FN_BALANCE_WITHDRAW.equals(subPath)) {
                        // Same gate as recharge: on failure nothing further opens here.
                        if (UserEngine.isUserStatusOK((FragmentActivity) context, action, listener)) {
                            intent.setClass(context, BalanceWithdraw.class);
                            context.startActivity(intent);
                        }
                        return;
                    }
                }
                // Reached with no path segment or with a first segment other than recharge or
                // withdraw.
                intent.setClass(context, Balance.class);
                context.startActivity(intent);
            }
        } else if (FN_ORDER_LIST.equals(host) || FN_ORDER.equals(host)) {

            /*订单页不做处理*/

        } else if (FN_SCORE.equals(host)) {
            // The market link targets this app's own package, so the store opens on the app's
            // detail page.
            String packageName = context.getPackageName();
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> appMarkets = packageManager.queryIntentActivities(
                    marketIntent, PackageManager.GET_INTENT_FILTERS
            );

            if (appMarkets != null && appMarkets.size() > 0) {
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            } else if (Util.isSamsung()) {//三星
                Uri sUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
                Intent sIntent = new Intent();
                sIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                sIntent.setData(sUri);
                try {
                    sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sIntent);
                } catch (ActivityNotFoundException e) {
                    // The explicit component may be missing on the device, so the start failure is
                    // caught and shown as a short toast.
                    Toast.makeText(context, "没有可用的应用市场", Toast.LENGTH_SHORT).show();
                }
            } else if (Util.isLetv()) { //乐视
                Intent lIntent = new Intent();
                lIntent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
                lIntent.setAction("com.letv.app.appstore.appdetailactivity");
                lIntent.putExtra("packageName", packageName);
                try {
                    lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "没有可用的应用市场", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "没有可用的应用市场", Toast.LENGTH_SHORT).show();
            }
        } else if (FN_WEB.equals(host)) {

            // Each query value here is already decoded by Uri.getQueryParameter; url and title are
            // passed through URLDecoder once more.
            String title = uri.getQueryParameter("title");
            String webUrl = uri.getQueryParameter("url");
            String zipId = uri.getQueryParameter("zipId");
            String entry = uri.getQueryParameter("entry");
            String fullscreen = uri.getQueryParameter("fullscreen");
            String paramless = uri.getQueryParameter("paramless");
            try {
                if (!TextUtils.isEmpty(webUrl)) {
                    webUrl = URLDecoder.decode(webUrl, "UTF-8");
                    Uri.Builder builder = Uri.parse(webUrl).buildUpon();
                    for (String key : uri.getQueryParameterNames()) {
                        if (!key.equals("url") && !key.equals("zipId") && !key.equals("entry") && !key.equals("fullscreen") && !key.equals("paramless")) {
                            builder.appendQueryParameter(key, uri.getQueryParameter(key));
                        }
                    }
                    webUrl = builder.toString();
                }

                // The title is also sent separately as the "title" extra, so it appears both in
                // the target url and as the page title.
                if (!TextUtils.isEmpty(title)) {
                    title = URLDecoder.decode(title, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // JumpUtil.go receives the values under the extra names Browser reads, such as
            // "zip_id" for zipId.
            HashMap<String, String> params = new HashMap<>();
            params.put("title", title);
            params.put("url", webUrl);
            params.put("zip_id", zipId);
            params.put("entry", entry);
            params.put("paramless", paramless);

            if ("true".equals(paramless)) {
                JumpUtil.go(context, Browser.class, params);
            } else {
                JumpUtil.go(context, Browser.class, params);
            }

        } else if (FN_OPEN_BROWSER.equals(host)) {
            String webUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(webUrl)) {
                try {
                    webUrl = URLDecoder.decode(webUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // No component is set on this Intent, so ACTION_VIEW resolves to whichever
                // installed app handles the url, typically the phone browser.
                intent.setAction(Intent.ACTION_VIEW);
                Uri openUri = Uri.parse(webUrl);
                intent.setData(openUri);
                context.startActivity(intent);
            }
        } else if (FN_CHAT.equals(host)) {

            intent.setClass(context, IMLoginActivity.class);
            context.startActivity(intent);

        } else if (FN_MYLOAN.equals(host)) {

            intent.setClass(context, MyLoan.class);
            context.startActivity(intent);

        } else if (FN_MSG_CENTER.equals(host)) {

            intent.setClass(context, MessageCenterActivity.class);
            context.startActivity(intent);

        } else if (FN_QUESTION.equals(host)) {

            intent.setClass(context, QuestionDetailActivity.class);
            String faqId = uri.getQueryParameter("faqId");
            // Without a faqId the question screen is not started.
            if (!TextUtils.isEmpty(faqId)) {
                intent.putExtra("faq_id", faqId);
                context.startActivity(intent);
            }

        } else if (FN_CHANGE.equals(host)) {

            // Any "page" value other than statement or income starts nothing; only a link with no
            // "page" parameter at all opens the change index.
            if (uri.getQueryParameterNames().contains("page")) {

                String page = uri.getQueryParameter("page");
                if (PAGE_STATEMENT.equals(page)) {
                    Intent detailIntent = new Intent(context, DealDetail.class);
                    detailIntent.putExtra("logType", "change");
                    context.startActivity(detailIntent);
                } else if (PAGE_CHANGE_INCOME.equals(page)) {

                    // Restarts gotoUrl with an RN url, so the nested call replaces url, uri and
                    // intent before returning here.
                    gotoUrl(RN_CHANGE_INCOME_DETAIL);
                }

            } else {

                gotoUrl(RN_CHANGE);
            }

        } else if (FN_FREE_MALL.equals(host)) {

            String classId = uri.getQueryParameter("classId");
            String subclassId = uri.getQueryParameter("subClassId");

            // Only non-empty class and subclass ids are added, so the mall opens with its defaults
            // when they are absent.
            Intent mallIntent = new Intent(context, FreeMallActivity.class);
            if (!TextUtils.isEmpty(classId)) {
                mallIntent.putExtra("class_id", classId);
            }
            if (!TextUtils.isEmpty(subclassId)) {
                mallIntent.putExtra("sub_class_id", subclassId);
            }

            context.startActivity(mallIntent);

        } else if (FN_RN.equals(host)) {
            // The path segments after "react" give the component name, e.g. from
            // RN_MY_BANK_CARD_HOME's "bank/mycard".
            String moduleName = StringUtil.getRNModuleName(uri.getPathSegments());

            ReactComponentInfo info = new ReactComponentInfo();
            info.setComponentName(moduleName);

            Bundle bundle = new Bundle();
            uri.getQueryParameterNames();
            // Every query parameter is passed to the RN component as a string in its launch
            // options Bundle.
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
            info.setLaunchOptions(bundle);
            ReactNavigation.pushReact(context, info, 0);

        } else if (FN_SYS_SETTING.equals(host)) {
            // Opens the system settings screen through its action string rather than an app
            // activity.
            Intent mIntent = new Intent();
            mIntent.setAction("android.settings.SETTINGS");
            context.startActivity(mIntent);
        } else if (FN_RENEW.equals(host)) {
            gotoUrl(RN_RENEW_INDEX);
        } else if (FN_AUTH_INFO.equals(host)) {
            String phone = uri.getQueryParameter("phone");
            String oldPhone = uri.getQueryParameter("oldPhone");
            // This local Intent shadows the field, so "jump_url" and "new_register_ad" are not
            // carried.
            Intent intent = new Intent(context, AuthInfoForChangePhoneActivity.class);
            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra("tel", phone);
            }
            if (!TextUtils.isEmpty(oldPhone)) {
                intent.putExtra("exa_key_old_phone", oldPhone);
            }
            context.startActivity(intent);
        } else if (FN_LOGIN.equals(host)) {
            String phone = uri.getQueryParameter("phone");
            // Opens Login regardless of the current user status, unlike the login=true check in
            // gotoUrl.
            Intent intent = new Intent(context, Login.class);
            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra("tel", phone);
            }
            context.startActivity(intent);
        } else if (FN_ADD_GASCARD.equals(host)) {
            Intent intent = new Intent(context, AddCard.class);
            context.startActivity(intent);
        } else {

            // Hosts not matched above, including an empty one, are handed unchanged to
            // JumpUtil.jump.
            new JumpUtil(context).jump(url);
        }
    }

    /**
     * 交由UBC切面上报事件
     */
    public void onUBCEventReport(String elementId, HashMap<String, String> param, String pageId){
        // The same object is passed as both this and target, with the three arguments in declared
        // order to match the signature built in initJoinPoints.
        JoinPoint point = Factory.makeJP(ubcEventReportPart, this, this, new Object[]{elementId, param, pageId});
        // Calls the aspect's advice directly with the join point and the raw arguments;
        // trackMtaEvent passes null for param and pageId.
        UBCAspectJ.aspectOf().onUBCEventReport(point, elementId, param, pageId);
    }

    private String resolvePageName(){
        // Local that shadows the field; activity metadata is only read when context is an
        // AppCompatActivity.
        String pageName = null;

        if(context instanceof AppCompatActivity){
            pageName = EventUtil.getMetaData((AppCompatActivity)context);
        }

        // A caller-supplied page name always wins; otherwise the activity metadata is used, and
        // "otherPage" when that is null too.
        if(this.pageName == null){
            pageName = pageName != null ? pageName : "otherPage";
        } else {
            pageName = this.pageName;
        }

        return pageName;
    }
}
