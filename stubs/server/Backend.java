/*
 * Stand-in backend (see StubServer): its state and the answer to each command. Users (phone, login
 * password, trade password, identity), SMS codes it issues and checks, sessions, bank cards, oil cards,
 * orders and their payments, balance and its flow, coupons, messages and their read state; the fixed
 * data (products, dictionary, config, version, banks) comes from ServerData. Amounts are in fen, as the
 * app sends and reads them; where a screen shows a field as it comes, the field is that text (yuan).
 * Holdings are paid orders: their returns (a loan's, month by month) and oil charges are planned from
 * the order and go by the stand-in's own day (the real one, moved on as a test calls passDays): a
 * return whose day has come is paid back, its bonus income. Payment channels never pay: an order
 * paid through one stays "not paid" unless a test calls markPaid itself. A bound card pays by its
 * bank: a 招商银行 card (bank code CMB) through YeePay, which sends an SMS code to the card's phone and
 * checks it on the confirm; any other card through Lianlian.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welvetor.torrevia.http.HttpTagDispatch.HttpTag;
import com.welvetor.torrevia.rn.utils.DiffMatchPatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend {

    public static final String CODE_OK = "0";
    /** The app logs out and opens the login page on this code. */
    public static final String CODE_SESSION = "10000008";
    /** The app clears the SMS code field on this code. */
    public static final String CODE_SMS = "10000102";
    public static final String CODE_PARAM = "10001001";
    /** The register screen offers to log in on this code. */
    public static final String CODE_USER_EXISTS = "10100104";
    /** The login screen offers to register on this code. */
    public static final String CODE_USER_UNKNOWN = "10100207";
    public static final String CODE_PASSWORD = "10001004";
    public static final String CODE_TRADE_PASSWORD = "10001005";
    public static final String CODE_BALANCE = "10001006";
    public static final String CODE_NOT_FOUND = "10001007";
    public static final String CODE_STATE = "10001008";
    public static final String CODE_IDENTITY = "10001009";
    public static final String CODE_BAD_REQUEST = "10009001";
    public static final String CODE_BAD_SIGN = "10009002";
    public static final String CODE_UNKNOWN_CMD = "10009003";
    public static final String CODE_SYSTEM = "10009999";

    /** Order states. */
    public static final String ORDER_UNPAID = "0";
    public static final String ORDER_PAID = "1";
    public static final String ORDER_CANCELLED = "2";

    /** Coupon states, as the coupon lists show them. */
    public static final String COUPON_UNUSED = "0";
    public static final String COUPON_IN_USE = "1";
    public static final String COUPON_USED = "2";
    public static final String COUPON_EXPIRED = "3";

    /** Payment result states, as GetOrderLoader reads them. */
    public static final String PAY_PROCESSING = "0";
    public static final String PAY_SUCCESS = "1";
    public static final String PAY_CANCELLED = "-1";

    static final int TRADE_PASSWORD_TRIES = 5;
    static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;

    static final class SmsCode {
        final String code;
        final String scene;
        final long time;

        SmsCode(String code, String scene, long time) {
            this.code = code;
            this.scene = scene;
            this.time = time;
        }
    }

    /** What the server answers: the envelope's code and msg, and the data (null for none). */
    public static final class Answer {
        public final String code;
        public final String msg;
        public final JsonElement data;

        Answer(String code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class User {
        public final String id;
        public String tel;
        public String pwd;
        public String tradePwd;
        public String name;
        public String idNo;
        public long balance;
        public int tradePwdFails;
        public String registerTime;
        /**
         * "1" for a full (partner) customer, whom the app shows the partner pages: an account whose
         * identity is set; "0" for others.
         */
        public String custFlag = "0";
        /**
         * The depository bank ("1" XW, "2" PingAn, "0" none) and whether the account there is open
         * ("1" XW, "2" PingAn, "0" not): PingAn's opening form opens it with the SMS code, the bank's
         * own pages never do.
         */
        public String custodyChannel = "0";
        public String managed = "0";
        /** How the app asks for the opening: "0" never, "1" before every money screen, "3" now and then. */
        public String trusteeshipStyle = "0";
        public final List<Card> cards = new ArrayList<Card>();
        public final List<GasCard> gasCards = new ArrayList<GasCard>();
        public final List<Coupon> coupons = new ArrayList<Coupon>();
        public final List<Flow> flows = new ArrayList<Flow>();
        public final List<JsonObject> messages = new ArrayList<JsonObject>();
        public final Set<String> readMessages = new HashSet<String>();
        public final Map<String, String> props = new LinkedHashMap<String, String>();

        User(String id) {
            this.id = id;
        }

        public boolean verified() {
            return name != null && idNo != null;
        }
    }

    public static final class Card {
        public String accId;
        public String accNbr;
        public String accName;
        public String bankCode;
        public String bankName;
        public String tel;
        public String idNo;
        public String payment = "0";
        public String scope = "1";
    }

    public static final class GasCard {
        public String cardNo;
        public String cardType;
        public String gasType;
        public String name;
        public String tel;
        public long charged;
        public boolean lost;
    }

    public static final class Coupon {
        public String id;
        public String name;
        public String desc;
        public long amount;
        public long minOrder;
        public String fitPrds;
        public String expire;
        public String status = COUPON_UNUSED;
    }

    public static final class Flow {
        public String txNo;
        /** "1" withdraw (the app opens its withdraw detail), "2" purchase, "3" refund, "4" recharge. */
        public String type;
        public String text;
        public long amount;
        public long balance;
        public String time;
        public String status = "1";
        public String orderId;
        /** The card a withdraw goes to. */
        public String bankName;
        public String accNbr;
    }

    public static final class Order {
        public String id;
        public String userId;
        public String kind;
        public String prdId;
        public String prdName;
        public String prdType;
        public int num;
        public long total;
        public long accAmount;
        public long couponAmount;
        public String couponId;
        public String couponName;
        public String status = ORDER_UNPAID;
        public String createTime;
        public String payTime;
        public String cardNo;
        public final List<Payment> payments = new ArrayList<Payment>();

        public long payAmount() {
            return Math.max(0, total - accAmount - couponAmount);
        }
    }

    public static final class Payment {
        public String txNo;
        public String orderId;
        public String channel;
        public long amount;
        public String status = PAY_PROCESSING;
        public String time;
        /** The phone the channel sends its SMS code to before the confirm, or null when it asks none. */
        public String smsTel;
    }

    private final ServerData data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new LinkedHashMap<String, User>();
    private final Map<String, User> usersByTel = new HashMap<String, User>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, List<SmsCode>> smsCodes = new HashMap<String, List<SmsCode>>();
    private final Map<String, String> lastSmsByTel = new HashMap<String, String>();
    private final Map<String, String> payTokens = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Payment> payments = new HashMap<String, Payment>();
    private final Map<String, Long> sold = new HashMap<String, Long>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private JsonObject latestVersion;
    /** The events the app reported (SEND_UBC_EVENT, SEND_PUSH_EVENT), in the order they came. */
    private final List<JsonObject> ubcEvents = new ArrayList<JsonObject>();
    private final List<JsonObject> pushEvents = new ArrayList<JsonObject>();
    /** The React Native hot-fix files it serves under static/app/rn/, by path. */
    private final Map<String, byte[]> reactFiles = new HashMap<String, byte[]>();
    private int userSeq = 100000;
    private int seq = 1000;
    /** The days the stand-in's clock runs ahead of the real one (passDays). */
    private long daysPassed;

    Backend(ServerData data) {
        this.data = data;
    }

    // ---------------------------------------------------------------- for tests

    /**
     * Publishes a newer app version (as a release would): "1" may update, "2" must update. Until a
     * test calls this, the data file's version is the latest.
     */
    public synchronized void publishVersion(String version, String flag, String description) {
        latestVersion = obj("version", version, "flag", flag, "url", str(data.object("version"), "url"),
                "md5", "", "description", description);
    }

    /**
     * A registered user, as REGIST leaves one (welcome coupons and message included); pwd is the
     * login password as the app sends it (its SHA1 form).
     */
    public synchronized User createUser(String tel, String pwd) {
        if (!isPhone(tel) || usersByTel.containsKey(tel)) {
            throw new IllegalArgumentException("phone taken or not valid: " + tel);
        }
        return newUser(tel, pwd);
    }

    /** The last SMS code issued to this phone (any scene), or null. */
    public synchronized String lastSmsCode(String tel) {
        return lastSmsByTel.get(tel);
    }

    public synchronized User user(String tel) {
        return usersByTel.get(tel);
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<Order>(orders.values());
    }

    /**
     * A payment channel reported this order paid. Only a test calls this: no channel of the stand-in
     * ever pays by itself.
     */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || !ORDER_UNPAID.equals(order.status)) {
            return false;
        }
        for (Payment payment : order.payments) {
            payment.status = PAY_SUCCESS;
        }
        completeOrder(order, usersById.get(order.userId));
        return true;
    }

    /** Lets days pass on the stand-in's clock, so that what falls due in them (returns, charges) comes. */
    public synchronized void passDays(int days) {
        daysPassed += days;
    }

    /** The behaviour events (SEND_UBC_EVENT) received so far, each as the app sent it. */
    public synchronized List<JsonObject> ubcEvents() {
        return new ArrayList<JsonObject>(ubcEvents);
    }

    /**
     * Publishes a React Native hot fix from bundle version "from" to "to", as the release tool does:
     * the text patch of DiffMatchPatch (each line of both bundles ending in a newline, as PatchUtil
     * reads them) in patch_{from}_{to}.zip, and the update list static/app/rn/android_update with
     * the md5 of that zip and of the new bundle. appVersion is the lowest app version it is for.
     */
    public synchronized void publishReactPatch(int from, String fromBundle, int to, String toBundle,
                                               String appVersion) {
        DiffMatchPatch dmp = new DiffMatchPatch();
        dmp.Diff_Timeout = 0;
        String patch = dmp.patch_toText(dmp.patch_make(lines(fromBundle), lines(toBundle)));
        String name = "patch_" + from + "_" + to;
        byte[] zip = zip(name, patch.getBytes(StubServer.UTF_8));
        reactFiles.put("static/app/rn/patch/" + name + ".zip", zip);
        JsonObject md5 = obj(from + "_" + to, md5(zip), "bundle", md5(toBundle.getBytes(StubServer.UTF_8)));
        JsonObject version = obj("v", String.valueOf(to), "m", appVersion, "r", "0", "udate", "",
                "url", data.string("base", "") + "static/app/rn/patch");
        version.add("md5", md5);
        JsonArray versions = new JsonArray();
        versions.add(version);
        JsonObject update = new JsonObject();
        update.add("versions", versions);
        reactFiles.put("static/app/rn/android_update", update.toString().getBytes(StubServer.UTF_8));
    }

    /**
     * A file it serves by GET (path without the leading "/"), or null: the installer of the latest
     * version (download/..., a zip that names its version) and the hot-fix files.
     */
    public synchronized byte[] file(String path) {
        if (path.startsWith("download/")) {
            JsonObject version = latestVersion != null ? latestVersion : data.object("version");
            return zip("version.txt", str(version, "version").getBytes(StubServer.UTF_8));
        }
        return reactFiles.get(path);
    }

    private static String lines(String text) {
        return text.isEmpty() || text.endsWith("\n") ? text : text + "\n";
    }

    private static byte[] zip(String entry, byte[] content) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream out = new ZipOutputStream(bytes);
            // A fixed time: the same content gives the same bytes, whenever it is asked for.
            ZipEntry zipEntry = new ZipEntry(entry);
            zipEntry.setTime(0L);
            out.putNextEntry(zipEntry);
            out.write(content);
            out.closeEntry();
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    public synchronized Answer handle(JsonObject req, Map<String, String> params) {
        String cmd = str(req, "cmd");
        HttpTag tag = HttpTag.fromString(cmd);
        if (tag == null) {
            return new Answer(CODE_UNKNOWN_CMD, "不支持的请求", null);
        }
        try {
            payReturns();
            return new Answer(CODE_OK, "", dispatch(tag, req, params));
        } catch (Failure f) {
            return new Answer(f.code, f.getMessage(), null);
        }
    }

    private JsonElement dispatch(HttpTag tag, JsonObject req, Map<String, String> params) {
        switch (tag) {
            // start chain and app config
            case GET_APP_DIALOG_CONFIG:
                return byPos(data.array("dialogs"), str(req, "pos"));
            case GET_APP_NOTICE_CONFIG:
                return byPos(data.array("notices"), str(req, "pos"));
            case GET_LATEST_ACT:
                return latestAct(req);
            case GET_NOTICE_HOME:
                return data.array("home_notices");
            case GET_HOME_CORNERS:
                return corners(req);
            case GET_HOME_INFO:
            case GET_HOME_INFO_NOTLOGIN:
                return homeInfo(req, "home");
            case FREE_MALL_INDEX:
                return homeInfo(req, "free_mall");
            case NEW_HOME_INFO:
                return modules(req, "home_modules");
            case GET_PRD_LIST:
                return modules(req, "product_modules");
            case GET_STORE_INDEX:
                return data.object("store");
            case GET_STORE_GOODS_MORE:
                return storeMore(req);
            case GET_LASTEST_VERSION:
                return version(params);
            case GET_SYS_DICT:
                return sysDict(req);
            case GET_OP_DATA:
                return data.object("op_data");
            case GET_CUST_PROP:
                return custProp(req);
            case REPORT_CUST_PROP:
                return reportCustProp(req);
            case GET_MSG_NUM:
                return msgNum(req);
            case GET_BADGE:
                return badges(req);
            case GET_MARK_STATUS:
                return markStatus(req);
            case GET_INCOME_TIPS:
                return incomeTips(req);
            case MY_ACCOUNT:
            case MY_ACCOUNT_NOTLOGIN:
                return myAccount(req);
            case MY_PROPERTY:
            case MY_PROPERTY_NOT_LOGIN:
                return myProperty(req);
            case MY_TODO:
            case MY_TODO_NOT_LOGIN:
                return myTodo(req);
            case REGISTER_DEVICE:
                return registerDevice(req, params);
            case UPDATE_PUSH_CHANNEL:
                return null;
            case REPORT_PUSH:
            case GET_UBC_STRATEGY:
                return data.object("ubc_strategy");
            case REPORT_PUSH_ACTION:
                return reportPushAction(req);
            case SEND_UBC_EVENT:
            case SEND_PUSH_EVENT:
                keepEvents(tag, req);
                return obj("reported_count", countEvents(req), "count", countEvents(req));

            // sign-in and the user
            case SMSCODE:
            case SMSCODE_NEW:
            case FETCH_SMSCODE:
            case FETCH_SMSCODE_CHECKLOGIN:
            case BIND_CARD_SMS_CODE:
            case PA_SMS_CODE:
                return smsCode(tag, req);
            case VERIFY_REGISTER:
                return obj("exists", usersByTel.containsKey(str(req, "tel")) ? "1" : "0");
            case REGIST:
                return register(req);
            case LOGIN:
                return login(req);
            case SHORTCUT_LOGIN:
                return shortcutLogin(req);
            case FORGET_PASSWORD:
                return forgetPassword(req);
            case LOGOUT:
                return logout(req);
            case CHANGE_PWD:
                return changePassword(req);
            case VERIFY_LOGIN_PWD:
                return verifyLoginPassword(req);
            case GET_USER_INFO:
                return userInfo(requireUser(req));
            case USER_IDENTITY_INFO:
                return identityInfo(requireUser(req));
            case SET_TRADE_PASSWORD:
            case SET_TRADE_PASSWORD_NEW:
                return setTradePassword(req);
            case RESET_TRADE_PASSWORD:
                return resetTradePassword(req);
            case CHECK_TRADE_PWD:
                return checkTradePassword(req);
            case ID_ONLY:
                return setIdentity(req);
            case ID_CARD_CHECK:
                return obj("is_bind_card", requireUser(req).cards.isEmpty() ? "0" : "1");
            case CHECK_IDENTITY:
                return checkIdentity(req);
            case CHANGE_TEL:
            case COMMIT_NEWPHONE:
                return changeTel(req);

            // products, orders, payment
            case GET_PRDS:
            case GET_PRDS_NOTLOGIN:
                return packages(req);
            case GET_PETROL_PRDS:
                return petrolProducts(req);
            case GET_PRD:
                return productInfo(req);
            case GET_PAY_METHOD:
                return payMethods(req);
            case CREATE_ORDER:
                return createOrder(req);
            case GET_ORDER:
                return orderJson(requireOrder(req));
            case GET_ORDER_LIST:
                return orderList(req);
            case ORDER_CANCEL:
                return cancelOrder(req);
            case CONFIRM_ORDER_PAYTOKEN:
                return confirmOrderPayToken(req);
            case CHANGE_PAY:
                return changePay(req);
            case WAP_PAY:
            case AGENT_CHARGE:
            case AGENT_CHARGE_NEW:
            case WX_APP_PAY:
            case UNION_PAY:
            case ALI_PAY:
            case JD_PAY:
            case QQ_PAY:
            case BFWAP_PAY:
            case ALIWAP_PAY:
            case BAIDU_WALLET:
            case PC_PAY:
            case YEEPAY_REQUEST_PAY:
            case YEEPAY_QUICK_PAY:
                return yeePay(tag, req);
            case YEEPAY_PAY_CONFIRM:
                return yeePayConfirm(req);
            case NOA_PAY_CONFIRM:
            case PROTOCOL_BIND_PAY:
                return channelPay(tag, req);
            case CLIENT_PAY_COMPLETE:
                requireUser(req);
                return null;
            case GET_PAY_RESULT:
                return payResult(req);
            case GET_PRD_INSTS:
                return productInstances(req);
            case GET_PRDINST_INFO:
                return productInstance(req);
            case GET_PRD_INST_LOGS:
                return productInstanceLogs(req);
            case GET_MY_BONUS:
            case GET_MY_BONUS_LIST:
                return income(req);
            case INCOME_CALC:
                return incomeCalc(req);
            case GET_EXPIRE_OPS:
                return data.object("expire_ops");
            case TAG_GET_ADDITIONS_PERSON:
                return purchaseCounts(req);

            // balance
            case GET_MY_BALANCE:
                return myBalance(req);
            case GET_BALANCE_LOGS:
            case CHANGE_TRANS_LOGS:
                return balanceLogs(req);
            case CASH_ACCOUNT_TX_LOG:
                return txLogs(req);
            case BALANCE_RECHARGE:
            case CHANGE_RECHARGE:
                return recharge(req);
            case BALANCE_RECHARGE_DESC:
            case CHANGE_RECHARGE_DESC:
                return rechargeDesc(tag, req);
            case WITHDRAW_APPLY:
            case CHANGE_WITHDRAW:
                return withdraw(tag, req);
            case WITHDRAW_DETAIL:
                return withdrawDetail(req);
            case WITHDRAW_SUPPORT_BANK:
                return data.array("banks");
            case WITHDRAW_CITY_CODE:
                return data.object("city_codes");
            case GET_BANK_LIMIT_LIST:
                return data.array("bank_limits");

            // bank cards
            case BANK_CARD_LIST:
                return bankCards(req);
            case BANK_CARD_CHECK:
                return str(req, "order_id") != null ? cardPay(req) : bindBankCard(req);
            case BIND_BANK_CARD:
            case RISK_VALIDATE_BIND_BANK_CARD:
                return bindBankCard(req);
            case GET_CARD_DETAIL_INFO:
            case GET_CARD_VERIFY_INFO:
                return cardJson(requireCard(req));
            case DEL_BANK_CARD:
            case UN_BIND_BANK_CARD:
            case DELETE_CARD_PROMISE:
                return unbindBankCard(req);
            case SET_CARD_PAYMENT:
                return setCardPayment(req);

            // oil cards
            case MY_CARD:
                return gasCards(req);
            case CARD_INFO:
                return gasCardJson(requireUser(req), requireGasCard(req));
            case ADD_GAS_CARD:
                return addGasCard(req);
            case DEL_CARD:
                return deleteGasCard(req);
            case CHECK_GASONLINE_CARD:
            case CHECK_OIL_CARD:
                return checkGasCard(tag, req);
            case GET_MY_PETROL:
                return myPetrol(req);

            // coupons
            case GET_COUPON:
                return obj("debits", usableCoupons(requireUser(req), str(req, "prd_id"), amount(req, "amount")));
            case GET_MY_COUPON:
                return myCoupons(req);

            // messages
            case GET_PUSH_MSG:
                return pushMessages(req);

            case GET_GAS_CHARGE_LOGS:
                return gasChargeLogs(req);
            case GET_CHARGE_DETAIL:
                return chargeDetail(req);
            case GET_MY_GAS_LIST:
                return gasCards(req);
            case GET_MY_GAS_DETAIL:
                return gasCardJson(requireUser(req), requireGasCard(req));
            case REPORT_LOSS:
                return reportGasCardLoss(req);
            case MY_GAS_LOSS:
            case MY_GAS_CHANGE:
                requireGasCard(req);
                throw new Failure(CODE_STATE, "请联系发卡网点办理");
            case MY_GAS_RECHARGE:
            case GAS_CHARGE_ORDERS:
                return gasChargeLogs(req);
            case GET_OIL_CARD_RECHARGE_INFO:
                return oilCardRechargeInfo(req);
            case GET_RED_PACKAGE_LIST_FOR_OIL:
                return usableCoupons(requireUser(req), str(req, "prd_id"), amount(req, "amount"));

            // renewals, loans, change
            case PRD_RENEW:
            case PRD_LOOP_RENEW:
                return setRenew(req, "1");
            case PRD_CANCEL_RENEW:
                return setRenew(req, "0");
            case RENEW_NEW_ORDER_ID:
                return productInstance(req);
            case RENEW_INDEX:
            case RENEW_ORDERS:
                return productInstances(req);
            case GET_RECLAIM_PLAN:
                return reclaimPlan(req);
            case GET_MY_LOAN_LIST:
                return myLoans(req);
            case GET_LOAN_PURCHASE_LIST:
                return loanPurchases(req);
            case LOAN_DETAIL:
                return loanDetail(req);
            case GET_REPAY_DETAIL:
                return repayDetail(req);
            case CHANGE_INDEX:
            case CHANGE_INCOME_DETAIL:
                return myBalance(req);
            case GET_DUTY_LOGS:
                return incomeLogs(req);
            case CHANGE_INVOICE:
                return changeInvoice(req);
            case GET_CONTINUE_BUY_INFO:
                return continueBuy(req);
            case REPURCHASE:
                requireUser(req);
                return null;

            // free mall
            case FREE_MALL_CLASS_LIST:
                return data.array("free_mall_classes");
            case FREE_MALL_GOODS_LIST:
                return freeMallGoods(req);

            // identity checks, risk, uploads
            case CREDIT_STATUS:
                return creditStatus(req);
            case CREDIT_SUBMIT:
                return creditSubmit(req);
            case ID_CARD_OCR:
            case FACE_CHECK:
                requireUser(req);
                // No image is read here: recognition always fails with CODE_IDENTITY.
                throw new Failure(CODE_IDENTITY, "识别未通过，请手动填写");
            case RISK_VALIDATE_ACTION:
                requireUser(req);
                // Every risk check passes here, with nothing examined.
                return obj("status", "1", "message", "", "verified", "1", "auth_type", "", "auth_mode", "",
                        "auth_action", "");
            case RISK_VALIDATION_RESULT:
                requireUser(req);
                return obj("status", "1", "message", "");
            case GET_SIGN_INFO:
            case GET_COS_SIGN:
                return uploadSign(req);
            case APPROVE_CHANGEPHONE:
            case COMMIT_NEW_PHONE_APPROVE:
                requireUser(req);
                return null;

            // bank-side pages (trusteeship, bank card check): the bank's page never completes here
            case BIND_CARD:
                return bindGasCardToInstance(req);
            case YEEPAY_CARD_CHECK:
                return bindBankCard(req);
            case YEEPAY_VALIDATE:
                return yeePaySms(tag, req);
            case NOA_VALIDATE:
            case NOA_CHECKCARD_CONFIRM:
                return channelPay(tag, req);
            case BIND_CARD_PROMISE:
                return obj("acc_id", str(bindBankCard(req).getAsJsonObject(), "acc_id"));
            case CHANGE_BANK:
                return unbindBankCard(req);
            case TRUSTEESHIP_PROTOCOL:
                return data.array("trusteeship_protocols");
            case PA_TRUSTSHIP_REGISTER:
                return paOpening(req);
            case PA_TRUSTSHIP_REGISTER_OLD:
            case PA_PRE_TRUSTSHIP_REGISTER:
            case PA_PRE_TRUSTSHIP_REGISTER_OLD:
            case PA_BIND_CARD:
            case PA_UNBIND_CARD:
            case PA_PRD_TENDER:
            case PA_AUTO_TENDER:
            case PA_SET_TRADE_PWD:
            case PA_RESET_TRADE_PWD:
            case PA_RECHARGE:
            case PA_WITH_DRAW:
            case PA_WITH_DRAW_OLD:
            case PA_BIND_CARD_H5:
            case PA_CHANGE_CARD:
            case PA_CHANGE_PHONE:
            case SIGN_PURCHASE:
            case XW_OPENING:
            case XW_WITHDRAW:
            case XW_BIND_CARD:
            case XW_UNBIND_CARD:
            case XW_CHANGE_PHONENO:
            case XW_CHECK_PWD:
            case XW_RESET_PWD:
                return bankPage(tag, req);
            case PA_AUTHORIZATION_INFO:
                requireUser(req);
                return obj("logs", new JsonArray());
            case TRANSFER_PAY_CONFIRM:
                return transferPay(req);
            case TRANSFER_PAY_PROGRESS:
                return transferProgress(req);
            case GET_TRANSFER_INFO:
                return payResult(req);

            // customer service
            case CUSTOMER_SERVICE_CENTER:
                return data.object("customer_service");
            case COMMON_QUESTION:
            case CUSTOMER_SERVICE_CENTER_SEARCH:
                return searchQuestions(req);
            case GET_QUESTION:
                return question(req);
            case QUESTION_VOTE:
                return null;
            default:
                throw new Failure(CODE_UNKNOWN_CMD, "该功能暂不可用");
        }
    }

    // ---------------------------------------------------------------- sessions

    /** The signed-in user of this request, or null. */
    private User sessionUser(JsonObject req) {
        String token = str(req, "token");
        if (token == null) {
            return null;
        }
        String userId = sessions.get(token);
        if (userId == null) {
            return null;
        }
        String claimed = str(req, "userid");
        if (claimed != null && !claimed.equals(userId)) {
            return null;
        }
        return usersById.get(userId);
    }

    private User requireUser(JsonObject req) {
        User user = sessionUser(req);
        if (user == null) {
            throw new Failure(CODE_SESSION, "登录已失效，请重新登录");
        }
        return user;
    }

    private JsonObject openSession(User user) {
        String token = hex(16);
        sessions.put(token, user.id);
        return obj("userid", user.id, "token", token, "cust_flag", user.custFlag,
                "tel", user.tel);
    }

    // ---------------------------------------------------------------- SMS codes

    private JsonElement smsCode(HttpTag tag, JsonObject req) {
        String tel = str(req, "tel");
        if (tel == null) {
            User user = sessionUser(req);
            tel = user == null ? null : user.tel;
        }
        if (!isPhone(tel)) {
            throw new Failure(CODE_PARAM, "请输入正确的手机号");
        }
        String scene = str(req, "scene");
        if (scene == null) {
            scene = tag.toString();
        }
        // The code is only kept, for checkSms and for a test's lastSmsCode; no text message goes
        // to the phone.
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        List<SmsCode> issued = smsCodes.get(tel);
        if (issued == null) {
            issued = new ArrayList<SmsCode>();
            smsCodes.put(tel, issued);
        }
        issued.add(new SmsCode(code, scene, System.currentTimeMillis()));
        lastSmsByTel.put(tel, code);
        if (tag == HttpTag.BIND_CARD_SMS_CODE) {
            return obj("seq_code", hex(4), "chn_id", "sms");
        }
        return null;
    }

    /**
     * Checks and uses up a code issued to one of the phones within SMS_VALID_MILLIS. The scene an
     * app screen names when it asks for a code is not always the command that consumes it, so any
     * unused code of that phone serves.
     */
    private void checkSms(String[] tels, String code) {
        if (code != null) {
            long now = System.currentTimeMillis();
            for (String tel : tels) {
                List<SmsCode> issued = tel == null ? null : smsCodes.get(tel);
                if (issued == null) {
                    continue;
                }
                for (SmsCode each : issued) {
                    if (each.code.equals(code) && now - each.time <= SMS_VALID_MILLIS) {
                        issued.remove(each);
                        return;
                    }
                }
            }
        }
        throw new Failure(CODE_SMS, "验证码错误");
    }

    private void checkSms(String tel, String code) {
        checkSms(new String[] {tel}, code);
    }

    // ---------------------------------------------------------------- users

    private JsonElement register(JsonObject req) {
        String tel = str(req, "tel");
        String pwd = str(req, "pwd");
        if (!isPhone(tel)) {
            throw new Failure(CODE_PARAM, "请输入正确的手机号");
        }
        if (pwd == null) {
            throw new Failure(CODE_PARAM, "请设置登录密码");
        }
        if (usersByTel.containsKey(tel)) {
            throw new Failure(CODE_USER_EXISTS, "该手机号已注册");
        }
        checkSms(tel, first(req, "smscode", "sms_code"));
        return openSession(newUser(tel, pwd));
    }

    private User newUser(String tel, String pwd) {
        User user = new User(String.valueOf(++userSeq));
        user.tel = tel;
        user.pwd = pwd;
        user.registerTime = now();
        usersById.put(user.id, user);
        usersByTel.put(tel, user);
        for (JsonElement kind : data.array("welcome_coupons")) {
            user.coupons.add(newCoupon(kind.getAsJsonObject()));
        }
        addMessage(user, "注册成功", "欢迎加入，新人红包已放入您的账户。", "");
        return user;
    }

    private JsonElement login(JsonObject req) {
        String tel = str(req, "tel");
        User user = usersByTel.get(tel);
        if (user == null) {
            throw new Failure(CODE_USER_UNKNOWN, "该手机号未注册");
        }
        if (user.pwd == null || !user.pwd.equals(str(req, "pwd"))) {
            throw new Failure(CODE_PASSWORD, "手机号或密码错误");
        }
        return openSession(user);
    }

    private JsonElement shortcutLogin(JsonObject req) {
        String tel = str(req, "tel");
        User user = usersByTel.get(tel);
        if (user == null) {
            throw new Failure(CODE_USER_UNKNOWN, "该手机号未注册");
        }
        checkSms(tel, first(req, "smscode", "sms_code"));
        return openSession(user);
    }

    private JsonElement forgetPassword(JsonObject req) {
        String tel = str(req, "tel");
        User user = usersByTel.get(tel);
        if (user == null) {
            throw new Failure(CODE_USER_UNKNOWN, "该手机号未注册");
        }
        String pwd = str(req, "pwd");
        if (pwd == null) {
            throw new Failure(CODE_PARAM, "请设置新的登录密码");
        }
        checkSms(tel, first(req, "smscode", "sms_code"));
        user.pwd = pwd;
        dropSessions(user);
        return openSession(user);
    }

    private JsonElement logout(JsonObject req) {
        String token = str(req, "token");
        if (token != null) {
            sessions.remove(token);
        }
        return null;
    }

    private JsonElement changePassword(JsonObject req) {
        User user = requireUser(req);
        String pwd = str(req, "pwd");
        if (pwd == null) {
            throw new Failure(CODE_PARAM, "请设置新的登录密码");
        }
        String oldPwd = first(req, "old_pwd", "oldpwd");
        if (oldPwd != null) {
            if (!oldPwd.equals(user.pwd)) {
                throw new Failure(CODE_PASSWORD, "原密码错误");
            }
        } else {
            checkSms(user.tel, first(req, "smscode", "sms_code"));
        }
        user.pwd = pwd;
        return null;
    }

    private JsonElement verifyLoginPassword(JsonObject req) {
        User user = requireUser(req);
        if (user.pwd == null || !user.pwd.equals(str(req, "pwd"))) {
            throw new Failure(CODE_PASSWORD, "登录密码错误");
        }
        return null;
    }

    private void dropSessions(User user) {
        sessions.values().removeIf(id -> id.equals(user.id));
    }

    private JsonElement userInfo(User user) {
        long capital = 0;
        long bonus = 0;
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status)) {
                capital += order.total;
                bonus += expectedBonus(order);
            }
        }
        return obj("user_name", user.name == null ? "" : user.name,
                "tel", user.tel,
                "identity", user.idNo == null ? "" : maskId(user.idNo),
                "total_amount", String.valueOf(capital),
                "total_return", "0",
                "total_bonus", String.valueOf(bonus),
                "verified", user.verified() ? "1" : "0",
                "set_passwd", user.tradePwd != null ? "1" : "0",
                "cash_balance", String.valueOf(user.balance));
    }

    private JsonElement identityInfo(User user) {
        int payment = 0;
        for (Card card : user.cards) {
            if ("1".equals(card.payment)) {
                payment++;
            }
        }
        return obj("tel", user.tel,
                "usr_name", user.name == null ? "" : user.name,
                "id_no", user.idNo == null ? "" : maskId(user.idNo),
                "card_bind", user.cards.isEmpty() ? "0" : "1",
                "bindcard_count", String.valueOf(user.cards.size()),
                "payment_card_num", String.valueOf(payment),
                "managed", user.managed,
                "custody_chh", user.custodyChannel,
                "trusteeship_style", user.trusteeshipStyle,
                "verified", user.verified() ? "1" : "0",
                "set_password", user.tradePwd != null ? "1" : "0",
                "is_set_trade_passwd", user.tradePwd != null ? "1" : "0",
                "is_auto_tender", "0",
                "custody_upgrade", "0",
                "custody_authopt_flag", "0",
                "notice_inteval", data.string("notice_interval", "86400"));
    }

    /** Sets name and identity number once; later calls must give the same ones. */
    private void bindIdentity(User user, String name, String identity) {
        if (name == null && identity == null) {
            if (!user.verified()) {
                throw new Failure(CODE_IDENTITY, "请先完成实名认证");
            }
            return;
        }
        String id = identity == null ? null : identity.replace(" ", "").toUpperCase(Locale.US);
        if (user.verified()) {
            // The app only holds the masked number that identity info gave it, and sends that back.
            if (!user.name.equals(name) || !(user.idNo.equals(id) || maskId(user.idNo).equals(id))) {
                throw new Failure(CODE_IDENTITY, "姓名或身份证号与实名信息不一致");
            }
            return;
        }
        // Only the form and the check character of the number are tested (isIdNumber); name and
        // number are not checked against any register.
        if (name == null || name.trim().length() == 0 || !isIdNumber(id)) {
            throw new Failure(CODE_IDENTITY, "请输入正确的姓名和身份证号");
        }
        for (User other : usersById.values()) {
            if (other != user && id.equals(other.idNo)) {
                throw new Failure(CODE_IDENTITY, "该身份证号已被其他账户认证");
            }
        }
        user.name = name.trim();
        user.idNo = id;
        // With a real name the account is a full customer: the app shows it the partner pages.
        user.custFlag = "1";
    }

    private JsonElement setTradePassword(JsonObject req) {
        User user = requireUser(req);
        String pwd = str(req, "pwd");
        if (user.tradePwd != null && pwd != null) {
            throw new Failure(CODE_STATE, "交易密码已设置");
        }
        bindIdentity(user, str(req, "name"), str(req, "identity"));
        if (pwd != null) {
            user.tradePwd = pwd;
            user.tradePwdFails = 0;
        }
        return null;
    }

    private JsonElement resetTradePassword(JsonObject req) {
        User user = requireUser(req);
        String pwd = str(req, "pwd");
        if (pwd == null) {
            throw new Failure(CODE_PARAM, "请设置交易密码");
        }
        checkSms(user.tel, first(req, "smscode", "sms_code"));
        bindIdentity(user, str(req, "name"), str(req, "identity"));
        user.tradePwd = pwd;
        user.tradePwdFails = 0;
        return null;
    }

    private JsonElement checkTradePassword(JsonObject req) {
        User user = requireUser(req);
        if (user.tradePwd == null) {
            throw new Failure(CODE_TRADE_PASSWORD, "请先设置交易密码");
        }
        if (user.tradePwdFails >= TRADE_PASSWORD_TRIES) {
            throw new Failure(CODE_TRADE_PASSWORD, "交易密码错误次数过多，请重置交易密码");
        }
        if (!user.tradePwd.equals(str(req, "pwd"))) {
            user.tradePwdFails++;
            int left = TRADE_PASSWORD_TRIES - user.tradePwdFails;
            throw new Failure(CODE_TRADE_PASSWORD, left > 0 ? "交易密码错误，还可输入" + left + "次"
                    : "交易密码错误次数过多，请重置交易密码");
        }
        user.tradePwdFails = 0;
        String token = hex(12);
        String scene = str(req, "scene");
        payTokens.put(token, user.id + "|" + (scene == null ? "" : scene));
        return obj("left_times", String.valueOf(TRADE_PASSWORD_TRIES), "pay_token", token);
    }

    /** Uses up a pay token that CHECK_TRADE_PWD gave this user. */
    private void usePayToken(User user, String token) {
        String owner = token == null ? null : payTokens.remove(token);
        if (owner == null || !owner.startsWith(user.id + "|")) {
            throw new Failure(CODE_TRADE_PASSWORD, "请输入交易密码");
        }
    }

    private JsonElement setIdentity(JsonObject req) {
        User user = requireUser(req);
        bindIdentity(user, first(req, "name", "cust_name"), first(req, "identity", "identity_no", "id_no"));
        return obj("name", user.name, "identity_no", maskId(user.idNo), "verified", "1");
    }

    private JsonElement checkIdentity(JsonObject req) {
        User user = requireUser(req);
        String id = first(req, "identity", "identity_no", "id_no");
        if (!user.verified() || id == null || !user.idNo.equalsIgnoreCase(id.replace(" ", ""))) {
            throw new Failure(CODE_IDENTITY, "身份信息不一致");
        }
        return null;
    }

    /**
     * CHANGE_TEL changes a bank card's reserved phone (acc_id, new_acc_tel); COMMIT_NEWPHONE the
     * user's own phone, with a code sent to the new one.
     */
    private JsonElement changeTel(JsonObject req) {
        User user = requireUser(req);
        String accId = str(req, "acc_id");
        if (accId != null) {
            Card card = requireCard(req);
            String tel = str(req, "new_acc_tel");
            if (!isPhone(tel)) {
                throw new Failure(CODE_PARAM, "请输入正确的手机号");
            }
            card.tel = tel;
            return null;
        }
        String tel = first(req, "new_tel", "tel", "new_acc_tel");
        if (!isPhone(tel) || tel.equals(user.tel)) {
            throw new Failure(CODE_PARAM, "请输入新的手机号");
        }
        if (usersByTel.containsKey(tel)) {
            throw new Failure(CODE_USER_EXISTS, "该手机号已注册");
        }
        checkSms(new String[] {tel}, first(req, "smscode", "sms_code", "code"));
        usersByTel.remove(user.tel);
        user.tel = tel;
        usersByTel.put(tel, user);
        return null;
    }

    // ---------------------------------------------------------------- config and home

    private static JsonArray byPos(JsonArray items, String pos) {
        if (pos == null) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            if (pos.equals(str(item.getAsJsonObject(), "pos"))) {
                out.add(item);
            }
        }
        return out;
    }

    private JsonElement latestAct(JsonObject req) {
        String type = str(req, "act_type");
        JsonArray out = new JsonArray();
        int size = StubServer.parseInt(str(req, "size"), Integer.MAX_VALUE);
        for (JsonElement item : data.array("acts")) {
            JsonObject act = item.getAsJsonObject();
            if ((type == null || type.equals(str(act, "act_type"))) && out.size() < size) {
                act.remove("act_type");
                out.add(act);
            }
        }
        return out;
    }

    private JsonElement corners(JsonObject req) {
        JsonArray all = data.array("corners");
        JsonElement wanted = req.get("corner_id");
        if (wanted == null || !wanted.isJsonArray()) {
            return all;
        }
        Set<String> ids = new HashSet<String>();
        for (JsonElement id : wanted.getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement corner : all) {
            if (ids.contains(str(corner.getAsJsonObject(), "corner_id"))) {
                out.add(corner);
            }
        }
        return out;
    }

    private JsonElement homeInfo(JsonObject req, String name) {
        JsonObject home = data.object(name);
        User user = sessionUser(req);
        String group = user == null ? "0" : (hasPaidOrder(user) ? "2" : "1");
        JsonObject op = data.object("op_data");
        home.addProperty("cust_group", group);
        home.addProperty("current_group", group);
        home.addProperty("unreads", String.valueOf(unreadCount(user)));
        home.addProperty("verified", user != null && user.verified() ? "1" : "0");
        home.addProperty("valid_debits", user == null ? "0" : String.valueOf(usableCoupons(user, null, 0).size()));
        home.addProperty("total_customer", String.valueOf(Math.max(0, StubServer.parseInt(str(op, "total_customer"), 0))
                + usersById.size()));
        // The home page shows the total as it comes, so it goes out in 万元 (the data file holds fen).
        home.addProperty("total_amount", new java.math.BigDecimal(str(op, "total_amount")).movePointLeft(6)
                .stripTrailingZeros().toPlainString() + "万元");
        JsonElement modules = home.get("modules");
        if (modules != null && modules.isJsonArray()) {
            for (JsonElement module : modules.getAsJsonArray()) {
                JsonObject m = module.getAsJsonObject();
                String prdType = str(m, "prd_type");
                if (prdType != null) {
                    m.add("prds", productItems(prdType));
                }
            }
        }
        return home;
    }

    /** Products of a type as the module lists show them (ModuleItem: name is the rate, more the term). */
    private JsonArray moduleItems(String prdType) {
        JsonArray items = new JsonArray();
        for (JsonObject product : products(prdType, null)) {
            items.add(obj("title", str(product, "prd_name"), "name", str(product, "year_bonus_rate") + "%",
                    "desc", "预期年化", "more", str(product, "bonus_cycle_desc"), "detail", str(product, "tips"),
                    "text", str(product, "prd_desc"), "badgeText", str(product, "highlight_txt"),
                    "url", "jtjr://makeOrder?prdId=" + str(product, "prd_id") + "&prdType=" + str(product, "prd_type")));
        }
        return items;
    }

    /** Products of a type as the home and product lists show them (HomeFunctionItem). */
    private JsonArray productItems(String prdType) {
        JsonArray items = new JsonArray();
        for (JsonObject product : products(prdType, null)) {
            JsonObject item = new JsonObject();
            item.addProperty("prd_id", str(product, "prd_id"));
            item.addProperty("type", str(product, "prd_type"));
            item.addProperty("title", str(product, "prd_name"));
            item.addProperty("name", str(product, "prd_name"));
            item.addProperty("desc", str(product, "prd_desc"));
            item.addProperty("txt", str(product, "tips"));
            item.addProperty("text", str(product, "year_bonus_rate") + "%");
            item.addProperty("amount", str(product, "min_amount"));
            item.addProperty("detail", str(product, "bonus_cycle_desc"));
            item.addProperty("ret", str(product, "year_bonus_rate"));
            item.addProperty("highlight_txt", str(product, "highlight_txt"));
            String url = "jtjr://makeOrder?prdId=" + str(product, "prd_id") + "&prdType=" + str(product, "prd_type");
            item.addProperty("url", url);
            item.addProperty("act_url", url);
            items.add(item);
        }
        return items;
    }

    /**
     * The module list of the data file; a module with "prd_type" gets the products of that type as
     * its items.
     */
    private JsonElement modules(JsonObject req, String name) {
        JsonObject wrapper = data.object(name);
        User user = sessionUser(req);
        wrapper.addProperty("cust_group", user == null ? "0" : (hasPaidOrder(user) ? "2" : "1"));
        JsonElement modules = wrapper.get("modules");
        if (modules != null && modules.isJsonArray()) {
            for (JsonElement module : modules.getAsJsonArray()) {
                JsonObject m = module.getAsJsonObject();
                String prdType = str(m, "prd_type");
                if (prdType != null) {
                    m.add("items", moduleItems(prdType));
                    m.remove("prd_type");
                }
            }
        }
        return wrapper;
    }

    /** The store module of this act_id / type_id, its items paged by index and page_size. */
    private JsonElement storeMore(JsonObject req) {
        JsonObject store = data.object("store");
        JsonElement modules = store.get("modules");
        String actId = str(req, "act_id");
        String typeId = str(req, "type_id");
        if (modules != null && modules.isJsonArray()) {
            for (JsonElement module : modules.getAsJsonArray()) {
                JsonObject m = module.getAsJsonObject();
                if ((actId == null || actId.equals(str(m, "act_id"))) && (typeId == null || typeId.equals(str(m, "type_id")))) {
                    JsonElement items = m.get("items");
                    if (items != null && items.isJsonArray()) {
                        JsonObject paging = obj("start", str(req, "index"), "pagesize", str(req, "page_size"));
                        m.add("items", page(toList(items.getAsJsonArray()), paging));
                    }
                    return m;
                }
            }
        }
        throw new Failure(CODE_NOT_FOUND, "没有更多商品了");
    }

    /**
     * The version of the data file; flag "0" when the app (its "ver" parameter) is already at it,
     * else the file's flag ("1" may update, "2" must update).
     */
    private JsonElement version(Map<String, String> params) {
        JsonObject version = latestVersion != null ? latestVersion.deepCopy() : data.object("version");
        String appVersion = params.get("ver");
        if (appVersion != null && compareVersion(appVersion, str(version, "version")) >= 0) {
            version.addProperty("flag", "0");
        }
        return version;
    }

    /** The dictionary of one type ("01": banks), a list of one-entry maps code -> name. */
    private JsonElement sysDict(JsonObject req) {
        JsonObject dict = data.object("sys_dict");
        String type = str(req, "type");
        JsonElement entries = type == null ? null : dict.get(type);
        return entries != null && entries.isJsonArray() ? entries : new JsonArray();
    }

    /** The app's system properties (data file), with what this user reported by REPORT_CUST_PROP. */
    private JsonElement custProp(JsonObject req) {
        User user = sessionUser(req);
        JsonObject out = data.object("cust_prop");
        if (user != null) {
            for (Map.Entry<String, String> entry : user.props.entrySet()) {
                out.addProperty(entry.getKey(), entry.getValue());
            }
        }
        return out;
    }

    private JsonElement reportCustProp(JsonObject req) {
        User user = requireUser(req);
        JsonElement pairs = req.get("pairs");
        if (pairs != null && pairs.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : pairs.getAsJsonObject().entrySet()) {
                user.props.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
        }
        return null;
    }

    private JsonElement msgNum(JsonObject req) {
        User user = sessionUser(req);
        int unread = unreadCount(user);
        return obj("num", String.valueOf(unread), "unread", String.valueOf(unread), "count", String.valueOf(unread));
    }

    /** The badges asked for by "ids" (all without), each valued from the user's state. */
    private JsonElement badges(JsonObject req) {
        User user = sessionUser(req);
        Set<String> ids = null;
        JsonElement wanted = req.get("ids");
        if (wanted != null && wanted.isJsonArray()) {
            ids = new HashSet<String>();
            for (JsonElement id : wanted.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (wanted != null && wanted.isJsonPrimitive()) {
            ids = new HashSet<String>(java.util.Arrays.asList(wanted.getAsString().split(",")));
        }
        JsonArray out = new JsonArray();
        for (JsonElement badge : data.array("badges")) {
            JsonObject b = badge.getAsJsonObject();
            if (ids != null && !ids.contains(str(b, "id"))) {
                continue;
            }
            int count = 0;
            if ("msg".equals(str(b, "id"))) {
                count = unreadCount(user);
            } else if ("coupon".equals(str(b, "id"))) {
                count = user == null ? 0 : usableCoupons(user, null, 0).size();
            }
            JsonArray value = new JsonArray();
            if (count > 0) {
                value.add(String.valueOf(count));
            }
            b.add("value", value);
            out.add(b);
        }
        return out;
    }

    private JsonElement markStatus(JsonObject req) {
        User user = requireUser(req);
        return obj("apply_status", user.verified() ? "1" : "0");
    }

    private JsonElement incomeTips(JsonObject req) {
        User user = sessionUser(req);
        JsonObject tips = data.object("income_tips");
        tips.addProperty("balance", user == null ? "0" : String.valueOf(user.balance));
        return tips;
    }

    private JsonElement myAccount(JsonObject req) {
        User user = sessionUser(req);
        JsonObject account = data.object(user == null ? "account_not_login" : "account");
        account.addProperty("unreadMsgCount", String.valueOf(unreadCount(user)));
        if (user != null) {
            JsonElement modules = account.get("modules");
            if (modules != null && modules.isJsonArray()) {
                for (JsonElement module : modules.getAsJsonArray()) {
                    JsonElement items = module.getAsJsonObject().get("items");
                    if (items == null || !items.isJsonArray()) {
                        continue;
                    }
                    for (JsonElement item : items.getAsJsonArray()) {
                        JsonObject i = item.getAsJsonObject();
                        String field = str(i, "value_of");
                        if (field != null) {
                            String value = accountValue(user, field);
                            i.addProperty("balance".equals(field) || "capital".equals(field) ? "amount" : "count", value);
                            i.remove("value_of");
                        }
                    }
                }
            }
        } else {
            stripValueOf(account);
        }
        return account;
    }

    private static void stripValueOf(JsonObject account) {
        JsonElement modules = account.get("modules");
        if (modules != null && modules.isJsonArray()) {
            for (JsonElement module : modules.getAsJsonArray()) {
                JsonElement items = module.getAsJsonObject().get("items");
                if (items != null && items.isJsonArray()) {
                    for (JsonElement item : items.getAsJsonArray()) {
                        item.getAsJsonObject().remove("value_of");
                    }
                }
            }
        }
    }

    private String accountValue(User user, String field) {
        if ("balance".equals(field)) {
            return String.valueOf(user.balance);
        } else if ("coupons".equals(field)) {
            return String.valueOf(usableCoupons(user, null, 0).size());
        } else if ("cards".equals(field)) {
            return String.valueOf(user.cards.size());
        } else if ("capital".equals(field)) {
            long capital = 0;
            for (Order order : userOrders(user, "prd")) {
                if (ORDER_PAID.equals(order.status)) {
                    capital += held(order);
                }
            }
            return String.valueOf(capital);
        }
        return "";
    }

    /** MyPropertyData: the held capital and the balance as BenefitItems, and the counts. */
    private JsonElement myProperty(JsonObject req) {
        User user = sessionUser(req);
        long capital = 0;
        long bonus = 0;
        if (user != null) {
            for (Order order : userOrders(user, "prd")) {
                if (ORDER_PAID.equals(order.status)) {
                    capital += held(order);
                    bonus += expectedBonus(order);
                }
            }
        }
        long balance = user == null ? 0 : user.balance;
        // Total assets: what the user holds and the balance.
        JsonObject financial = obj("title", "我的理财", "total_txt", "持有本金(元)", "total_amount", String.valueOf(capital + balance),
                "detail_txt", "预期收益(元)", "detail_amount", String.valueOf(bonus),
                "cash_balance", String.valueOf(balance), "cash_balance_desc", "账户余额(元)", "cash_balance_url", "jtjr://balance",
                "isbought", user != null && hasPaidOrder(user) ? "1" : "0", "last_day_bonus", "0",
                // The bonus earned so far (as My income's total).
                "total_bonus", user == null ? "0" : String.valueOf(bonusBack(user, false)),
                "url", user == null ? "jtjr://login" : "jtjr://myProfit",
                "no_info_desc", user == null ? "登录后查看资产" : "", "remind_desc", "", "tips", "", "icon", "",
                "total_amount_desc", "总资产(元)");
        JsonArray accountInfo = new JsonArray();
        accountInfo.add(obj("title", "账户余额", "total_amount", String.valueOf(balance),
                "total_amount_desc", fen2yuan(balance), "url", "jtjr://balance"));
        long couponAmount = 0;
        if (user != null) {
            for (JsonElement coupon : usableCoupons(user, null, 0)) {
                couponAmount += parseAmount(str(coupon.getAsJsonObject(), "coupon_amount"));
            }
        }
        // The mine tab shows the coupons' worth as it comes.
        JsonObject out = obj("coupon_amount", yuan(couponAmount),
                "bank_cards", user == null ? "0" : String.valueOf(user.cards.size()),
                "oil_card", user == null ? "0" : String.valueOf(user.gasCards.size()));
        out.add("financial_info", financial);
        out.add("account_info", accountInfo);
        return out;
    }

    private JsonElement myTodo(JsonObject req) {
        User user = sessionUser(req);
        JsonArray todo = new JsonArray();
        if (user != null) {
            if (!user.verified()) {
                todo.add(obj("txt", "完成实名认证", "url", "jtjr://identityAuth"));
            }
            if (user.cards.isEmpty()) {
                todo.add(obj("txt", "绑定银行卡", "url", "jtjr://addBankCard"));
            }
            for (Order order : userOrders(user, null)) {
                if (ORDER_UNPAID.equals(order.status)) {
                    todo.add(obj("txt", "订单待支付：" + order.prdName, "url", "jtjr://myProfit"));
                }
            }
        }
        return obj("todo_list", todo);
    }

    private JsonElement registerDevice(JsonObject req, Map<String, String> params) {
        String device = first(req, "devid", "register_id");
        if (device == null) {
            device = params.get("devid");
        }
        if (device == null) {
            device = hex(8);
        }
        String id = devices.get(device);
        if (id == null) {
            // The register id is random for each device and reaches no push service.
            id = hex(12);
            devices.put(device, id);
        }
        return obj("register_id", id);
    }

    private JsonElement reportPushAction(JsonObject req) {
        User user = sessionUser(req);
        String msgId = str(req, "push_id");
        if (user != null && msgId != null) {
            user.readMessages.add(msgId);
        }
        return data.object("ubc_strategy");
    }

    private void keepEvents(HttpTag tag, JsonObject req) {
        JsonElement list = req.get("data");
        if (list != null && list.isJsonArray()) {
            for (JsonElement event : list.getAsJsonArray()) {
                if (event.isJsonObject()) {
                    (tag == HttpTag.SEND_UBC_EVENT ? ubcEvents : pushEvents).add(event.getAsJsonObject());
                }
            }
        }
    }

    private static int countEvents(JsonObject req) {
        for (Map.Entry<String, JsonElement> entry : req.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                return entry.getValue().getAsJsonArray().size();
            }
        }
        return 1;
    }

    // ---------------------------------------------------------------- products

    /** Products of the data file of this type (any for null), with what is left after sales. */
    private List<JsonObject> products(String prdType, String returnType) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement element : data.array("products")) {
            JsonObject product = element.getAsJsonObject();
            if (prdType != null && !prdType.equals(str(product, "prd_type"))) {
                continue;
            }
            if (returnType != null && str(product, "return_type") != null
                    && !returnType.equals(str(product, "return_type"))) {
                continue;
            }
            out.add(withStock(product));
        }
        return out;
    }

    private JsonObject withStock(JsonObject dataProduct) {
        // A copy: the data file's "left" is the stock before any sale.
        JsonObject product = dataProduct.deepCopy();
        String id = str(product, "prd_id");
        product.add("time_pay_users", obj("prdid", id, "lastDayUsers", String.valueOf(buyers(id)), "nextTimeUsers", "0"));
        long total = parseAmount(str(product, "left"));
        if (total > 0) {
            Long soldAmount = sold.get(id);
            long left = Math.max(0, total - (soldAmount == null ? 0 : soldAmount));
            product.addProperty("left", String.valueOf(left));
            if (left == 0) {
                product.addProperty("buyable", "0");
            }
        }
        if ("1".equals(str(product, "return_type"))) {
            long days = Math.max(0, StubServer.parseInt(str(product, "bonus_cycle"), 0));
            product.addProperty("expire_date", dateFormat("yyyy-MM-dd").format(new Date(clock().getTime()
                    + days * 86400000L)));
            product.addProperty("bonus_rate", String.valueOf(parseDouble(str(product, "year_bonus_rate")) / 100.0 * days / 365.0));
        }
        return product;
    }

    private JsonObject product(String prdId) {
        if (prdId != null) {
            for (JsonElement element : data.array("products")) {
                JsonObject product = element.getAsJsonObject();
                if (prdId.equals(str(product, "prd_id"))) {
                    return withStock(product);
                }
            }
        }
        throw new Failure(CODE_NOT_FOUND, "产品不存在");
    }

    private JsonElement packages(JsonObject req) {
        User user = sessionUser(req);
        List<JsonElement> prds = new ArrayList<JsonElement>();
        // fit_prds: a coupon's link asks for the products the coupon fits.
        String fit = str(req, "fit_prds");
        for (JsonObject product : products(str(req, "prd_type"), str(req, "return_type"))) {
            if (fit == null || ("," + fit + ",").contains("," + str(product, "prd_id") + ",")) {
                prds.add(product);
            }
        }
        JsonObject out = new JsonObject();
        out.add("prds", page(prds, req));
        out.add("debits", user == null ? new JsonArray() : usableCoupons(user, null, 0));
        out.add("accs", accounts(user));
        out.add("return_type_list", data.array("return_types"));
        out.addProperty("verified", user != null && user.verified() ? "1" : "0");
        out.addProperty("authorized", user != null && user.verified() ? "1" : "0");
        out.addProperty("acc_status", user == null ? "0" : "1");
        out.addProperty("cash_balance", user == null ? "0" : String.valueOf(user.balance));
        out.addProperty("all_amount", user == null ? "0" : String.valueOf(user.balance));
        out.addProperty("beginner", user == null || !hasPaidOrder(user) ? "1" : "0");
        return out;
    }

    private JsonElement petrolProducts(JsonObject req) {
        User user = sessionUser(req);
        JsonArray prds = new JsonArray();
        for (JsonObject product : products(data.string("petrol_prd_type", "1"), null)) {
            prds.add(product);
        }
        JsonObject out = new JsonObject();
        out.add("prds", prds);
        out.add("coupons", user == null ? new JsonArray() : usableCoupons(user, null, 0));
        out.add("accs", accounts(user));
        out.addProperty("verified", user != null && user.verified() ? "1" : "0");
        out.addProperty("acc_status", user == null ? "0" : "1");
        out.addProperty("cash_balance", user == null ? "0" : String.valueOf(user.balance));
        out.addProperty("all_amount", user == null ? "0" : String.valueOf(user.balance));
        return out;
    }

    /** The user's identity as the product pages show it (Account). */
    private JsonArray accounts(User user) {
        JsonArray accs = new JsonArray();
        if (user != null && user.verified()) {
            accs.add(obj("acctype", "1", "name", user.name, "identity_no", maskId(user.idNo), "tel", user.tel,
                    "verified", "1"));
        }
        return accs;
    }

    /** The user's oil cards as the petrol order page reads them (Account: card_no, gas_type). */
    private JsonArray gasAccounts(User user) {
        JsonArray accs = new JsonArray();
        for (GasCard card : user == null ? new ArrayList<GasCard>() : user.gasCards) {
            accs.add(obj("acctype", "0", "card_no", card.cardNo, "gas_type", card.gasType, "card_type", card.cardType,
                    "name", card.name, "tel", card.tel));
        }
        return accs;
    }

    private JsonElement productInfo(JsonObject req) {
        JsonObject product = product(str(req, "prd_id"));
        User user = sessionUser(req);
        JsonObject out = new JsonObject();
        out.add("prd", product);
        // A petrol order takes its accs as the oil cards to charge.
        out.add("accs", data.string("petrol_prd_type", "1").equals(str(product, "prd_type")) ? gasAccounts(user)
                : accounts(user));
        out.add("desc", data.array("product_desc"));
        out.add("coupons", user == null ? new JsonArray() : usableCoupons(user, str(product, "prd_id"), 0));
        out.addProperty("buyable", str(product, "buyable") == null ? "1" : str(product, "buyable"));
        out.addProperty("btn_caption", "0".equals(str(product, "buyable")) ? "已售罄" : "立即购买");
        out.addProperty("set_passwd", user != null && user.tradePwd != null ? "1" : "0");
        out.addProperty("bind_verified_card", user != null && !user.cards.isEmpty() ? "1" : "0");
        out.addProperty("verified", user != null && user.verified() ? "1" : "0");
        out.addProperty("verified_type", "1");
        out.addProperty("acc_status", user == null ? "0" : "1");
        out.addProperty("cash_balance", user == null ? "0" : String.valueOf(user.balance));
        out.addProperty("all_amount", user == null ? "0" : String.valueOf(user.balance));
        return out;
    }

    private JsonElement payMethods(JsonObject req) {
        User user = requireUser(req);
        JsonArray avails = new JsonArray();
        // The balance pays for anything but a top-up of the balance itself.
        if (!data.string("balance_prd_id", "").equals(str(req, "prd_id"))) {
            avails.add(obj("type", "0", "code", "CHANGE", "name", "余额支付",
                    "available", user.balance > 0 ? "1" : "0", "remark", "可用余额 " + fen2yuan(user.balance) + " 元",
                    "status", "1"));
        }
        for (Card card : user.cards) {
            avails.add(obj("type", "1", "code", "BANK", "name", card.bankName,
                    "acc_id", card.accId, "acc_nbr", maskCard(card.accNbr), "acc_name", card.accName,
                    "bank_code", card.bankCode, "bank_name", card.bankName, "tel", card.tel, "card_type", "1",
                    "available", "1", "status", "1", "recommend", "1".equals(card.payment) ? "1" : "0"));
        }
        for (JsonElement channel : data.array("pay_channels")) {
            avails.add(channel);
        }
        return obj("avails", avails, "set_passwd", user.tradePwd != null ? "1" : "0", "expand", "0");
    }

    // ---------------------------------------------------------------- orders

    private JsonElement createOrder(JsonObject req) {
        User user = requireUser(req);
        JsonElement items = req.get("items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new Failure(CODE_PARAM, "请选择购买的产品");
        }
        JsonObject item = items.getAsJsonArray().get(0).getAsJsonObject();
        JsonObject product = product(str(item, "prd_id"));
        if ("0".equals(str(product, "buyable"))) {
            throw new Failure(CODE_STATE, "该产品已售罄");
        }
        int num = StubServer.parseInt(str(item, "num"), 0);
        long step = parseAmount(str(product, "amount"));
        if (num <= 0 || step <= 0) {
            throw new Failure(CODE_PARAM, "请输入购买金额");
        }
        // An oil product is bought per charge (num steps each) and charged charge_times times.
        long perCharge = step * num;
        long min = parseAmount(str(product, "min_amount"));
        if (perCharge < min) {
            throw new Failure(CODE_PARAM, "起购金额为 " + fen2yuan(min) + " 元");
        }
        long max = parseAmount(str(product, "max"));
        if (max > 0 && perCharge > max) {
            throw new Failure(CODE_PARAM, "单笔最多购买 " + fen2yuan(max) + " 元");
        }
        long total = perCharge * (data.string("petrol_prd_type", "1").equals(str(product, "prd_type"))
                ? Math.max(1, StubServer.parseInt(str(product, "charge_times"), 1)) : 1);
        long left = parseAmount(str(product, "left"));
        if (str(product, "left") != null && total > left) {
            throw new Failure(CODE_STATE, "剩余额度不足");
        }
        if (!user.verified()) {
            bindIdentity(user, str(req, "name"), str(req, "identity_no"));
        }

        Order order = new Order();
        order.id = nextId("O");
        order.userId = user.id;
        order.kind = "prd";
        order.prdId = str(product, "prd_id");
        order.prdName = str(product, "prd_name");
        order.prdType = str(product, "prd_type");
        order.num = num;
        order.total = total;
        // The oil card comes with the item (extdata), as the petrol order sends it.
        JsonObject extdata = item.has("extdata") && item.get("extdata").isJsonObject() ? item.getAsJsonObject("extdata") : null;
        order.cardNo = str(req, "card_no") != null ? str(req, "card_no") : extdata == null ? null : str(extdata, "card_no");
        order.createTime = now();

        String cid = str(req, "cid");
        if (cid != null) {
            Coupon coupon = findCoupon(user, cid);
            if (coupon == null || !COUPON_UNUSED.equals(coupon.status) || !couponFits(coupon, order.prdId, total)) {
                throw new Failure(CODE_STATE, "该红包不可用");
            }
            order.couponId = coupon.id;
            order.couponName = coupon.name;
            order.couponAmount = Math.min(coupon.amount, total);
        }
        long accAmount = parseAmount(str(req, "acc_amount"));
        if (accAmount > 0) {
            usePayToken(user, str(req, "pay_token"));
            if (accAmount > user.balance) {
                throw new Failure(CODE_BALANCE, "余额不足");
            }
            order.accAmount = Math.min(accAmount, total - order.couponAmount);
        }
        // From here the order holds what it takes: the coupon and the balance part.
        if (order.couponId != null) {
            findCoupon(user, order.couponId).status = COUPON_IN_USE;
        }
        if (order.accAmount > 0) {
            user.balance -= order.accAmount;
            addFlow(user, "2", "购买" + order.prdName, -order.accAmount, order.id);
        }
        orders.put(order.id, order);
        if (order.payAmount() == 0) {
            completeOrder(order, user);
        }
        return obj("order_id", order.id, "tx_no", order.id,
                "total_amount", String.valueOf(order.total),
                "pay_amount", String.valueOf(order.payAmount()),
                "acc_amount", String.valueOf(order.accAmount),
                "bonus", String.valueOf(expectedBonus(order)),
                "success_tips", ORDER_PAID.equals(order.status) ? "购买成功" : "订单已创建，请完成支付",
                "pay_amount_over_limit", "0");
    }

    private void completeOrder(Order order, User user) {
        order.status = ORDER_PAID;
        order.payTime = now();
        if (order.couponId != null && user != null) {
            Coupon coupon = findCoupon(user, order.couponId);
            if (coupon != null) {
                coupon.status = COUPON_USED;
            }
        }
        if ("prd".equals(order.kind)) {
            Long soldAmount = sold.get(order.prdId);
            sold.put(order.prdId, (soldAmount == null ? 0 : soldAmount) + order.total);
            if (user != null) {
                addMessage(user, "购买成功", "您已成功购买" + order.prdName + " " + fen2yuan(order.total) + " 元。",
                        "jtjr://prdDetail?prdInstId=I" + order.id + "&prdType=" + order.prdType + "&returnType="
                                + str(product(order.prdId), "return_type") + "&orderId=" + order.id);
            }
        } else if ("recharge".equals(order.kind) && user != null) {
            user.balance += order.total;
            addFlow(user, "4", "充值", order.total, order.id);
        }
    }

    private Order requireOrder(JsonObject req) {
        User user = requireUser(req);
        Order order = orders.get(first(req, "order_id", "ord_id", "tx_no"));
        if (order == null) {
            Payment payment = payments.get(str(req, "tx_no"));
            order = payment == null ? null : orders.get(payment.orderId);
        }
        if (order == null || !order.userId.equals(user.id)) {
            throw new Failure(CODE_NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private JsonObject orderJson(Order order) {
        JsonArray items = new JsonArray();
        User user = usersById.get(order.userId);
        items.add(obj("prd_id", order.prdId, "prd_type", order.prdType, "prd_name", order.prdName,
                "num", String.valueOf(order.num), "amount", String.valueOf(order.num == 0 ? order.total : order.total / order.num),
                "total_amount", String.valueOf(order.total), "prd_inst_id", ORDER_PAID.equals(order.status) ? "I" + order.id : "",
                "card_no", order.cardNo == null ? "" : order.cardNo, "tel", user == null ? "" : user.tel,
                "name", user == null || user.name == null ? "" : user.name));
        JsonArray payItems = new JsonArray();
        if (order.accAmount > 0) {
            payItems.add(obj("pay_type", "balance", "acc_type", "balance", "tx_no", order.id,
                    "pay_status", PAY_SUCCESS, "amount", String.valueOf(order.accAmount), "desc", "余额支付"));
        }
        for (Payment payment : order.payments) {
            payItems.add(obj("pay_type", payment.channel, "acc_type", payment.channel, "tx_no", payment.txNo,
                    "pay_status", payment.status, "amount", String.valueOf(payment.amount), "desc", payment.channel));
        }
        JsonObject out = obj("order_id", order.id, "status", order.status,
                "total_amount", String.valueOf(order.total),
                "pay_amount", String.valueOf(order.payAmount()),
                "acc_amount", String.valueOf(order.accAmount),
                "coupon_amount", String.valueOf(order.couponAmount),
                "coupon_name", order.couponName == null ? "" : order.couponName,
                "bonus", String.valueOf(expectedBonus(order)),
                "pay_time", order.payTime == null ? "" : order.payTime,
                "time_info", order.createTime,
                "expire_at", "",
                "front_paid", ORDER_PAID.equals(order.status) ? "1" : "0",
                "invoiced", "0");
        out.add("ord_items", items);
        out.add("pay_items", payItems);
        out.add("items", payItems.deepCopy());
        return out;
    }

    private List<Order> userOrders(User user, String kind) {
        List<Order> out = new ArrayList<Order>();
        if (user == null) {
            return out;
        }
        for (Order order : orders.values()) {
            if (order.userId.equals(user.id) && (kind == null || kind.equals(order.kind))) {
                out.add(order);
            }
        }
        return out;
    }

    private boolean hasPaidOrder(User user) {
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status)) {
                return true;
            }
        }
        return false;
    }

    private JsonElement orderList(JsonObject req) {
        User user = requireUser(req);
        String status = str(req, "status");
        String prdType = str(req, "prd_type");
        List<JsonElement> all = new ArrayList<JsonElement>();
        List<Order> mine = userOrders(user, "prd");
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order order = mine.get(i);
            if ((status == null || status.equals(order.status)) && (prdType == null || prdType.equals(order.prdType))) {
                all.add(orderJson(order));
            }
        }
        return page(all, req);
    }

    private JsonElement cancelOrder(JsonObject req) {
        Order order = requireOrder(req);
        if (!ORDER_UNPAID.equals(order.status)) {
            throw new Failure(CODE_STATE, "订单状态不允许取消");
        }
        User user = usersById.get(order.userId);
        order.status = ORDER_CANCELLED;
        for (Payment payment : order.payments) {
            payment.status = PAY_CANCELLED;
        }
        if (order.accAmount > 0) {
            user.balance += order.accAmount;
            addFlow(user, "3", "取消订单退回", order.accAmount, order.id);
        }
        if (order.couponId != null) {
            Coupon coupon = findCoupon(user, order.couponId);
            if (coupon != null) {
                coupon.status = COUPON_UNUSED;
            }
        }
        return null;
    }

    /** The trade password was checked for an unpaid order: its balance part is taken now. */
    private JsonElement confirmOrderPayToken(JsonObject req) {
        Order order = requireOrder(req);
        User user = usersById.get(order.userId);
        usePayToken(user, str(req, "pay_token"));
        if (!ORDER_UNPAID.equals(order.status)) {
            throw new Failure(CODE_STATE, "订单状态不允许支付");
        }
        long due = order.payAmount();
        if (due > 0 && user.balance >= due) {
            user.balance -= due;
            order.accAmount += due;
            addFlow(user, "2", "购买" + order.prdName, -due, order.id);
            completeOrder(order, user);
        }
        return null;
    }

    /** Pays what the order still owes from the balance, with a pay token from CHECK_TRADE_PWD. */
    private JsonElement changePay(JsonObject req) {
        Order order = requireOrder(req);
        User user = usersById.get(order.userId);
        usePayToken(user, str(req, "pay_token"));
        if (!ORDER_UNPAID.equals(order.status)) {
            throw new Failure(CODE_STATE, "订单状态不允许支付");
        }
        long due = order.payAmount();
        if (due > user.balance) {
            throw new Failure(CODE_BALANCE, "余额不足");
        }
        user.balance -= due;
        order.accAmount += due;
        addFlow(user, "2", "购买" + order.prdName, -due, order.id);
        completeOrder(order, user);
        return obj("tx_no", order.id);
    }

    /**
     * A payment channel: the order gets a pending payment; the channel's stand-in never pays, so the
     * payment stays "processing" (not paid) until cancelled or marked paid by a test.
     */
    private JsonElement channelPay(HttpTag tag, JsonObject req) {
        Order order = requireOrder(req);
        if (!ORDER_UNPAID.equals(order.status)) {
            throw new Failure(CODE_STATE, "订单状态不允许支付");
        }
        Payment payment = newPayment(order, tag.name().toLowerCase(Locale.US));
        String payUrl = data.string("pay_page", "") + "?tx_no=" + payment.txNo;
        // Where the channel's page sends the user back when it is done with the payment.
        String resUrl = data.string("pay_page", "") + "/return?tx_no=" + payment.txNo;
        JsonObject out = obj("tx_no", payment.txNo, "order_id", order.id, "amount", String.valueOf(payment.amount),
                "pay_url", payUrl, "res_url", resUrl, "status", PAY_PROCESSING);
        if (tag == HttpTag.WX_APP_PAY) {
            JsonObject flat = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : out.entrySet()) {
                flat.addProperty(entry.getKey(), entry.getValue().getAsString());
            }
            flat.addProperty("prepayid", payment.txNo);
            return flat;
        }
        return out;
    }

    /**
     * A card payment through the card channel: the pending payment's number (txno) and whether the
     * bank asks for an SMS code first (smsconfirm "1"); this bank's stand-in asks none.
     */
    private JsonElement yeePay(HttpTag tag, JsonObject req) {
        JsonObject out = (JsonObject) channelPay(tag, req);
        out.addProperty("txno", out.get("tx_no").getAsString());
        out.addProperty("smsconfirm", "0");
        return out;
    }

    /**
     * The confirm of a card payment: the SMS code is checked when the payment asked one, then the
     * pending payment it names goes on processing (the channel never pays).
     */
    private JsonElement yeePayConfirm(JsonObject req) {
        Payment payment = requireYeePayment(req);
        if (payment.smsTel != null) {
            checkSms(payment.smsTel, first(req, "smscode", "sms_code"));
        }
        return obj("tx_no", payment.txNo, "order_id", payment.orderId, "status", PAY_PROCESSING);
    }

    /** The SMS code of a card payment that asks one, sent to its card's phone. */
    private JsonElement yeePaySms(HttpTag tag, JsonObject req) {
        Payment payment = requireYeePayment(req);
        if (payment.smsTel == null) {
            throw new Failure(CODE_STATE, "该支付无需验证码");
        }
        return smsCode(tag, obj("tel", payment.smsTel));
    }

    /** The pending payment (txno) of the user's order. */
    private Payment requireYeePayment(JsonObject req) {
        Order order = requireOrder(req);
        for (Payment payment : order.payments) {
            if (payment.txNo.equals(str(req, "txno"))) {
                return payment;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "支付流水不存在");
    }

    private Payment newPayment(Order order, String channel) {
        Payment payment = new Payment();
        payment.txNo = nextId("T");
        payment.orderId = order.id;
        payment.channel = channel;
        payment.amount = order.payAmount();
        payment.time = now();
        order.payments.add(payment);
        payments.put(payment.txNo, payment);
        return payment;
    }

    /** The bank whose cards pay through YeePay; the cards of every other bank pay through Lianlian. */
    static final String YEEPAY_BANK = "CMB";

    /**
     * A payment with a bound card (BANK_CARD_CHECK of an order, after the trade password): the
     * card's quick-pay channel takes it, YeePay for a YEEPAY_BANK card (pay_url names the pending
     * payment and asks the SMS code first) and Lianlian for any other (pay_url hands the app the
     * order for that channel's SDK). Like every channel here, it stays unpaid until marked paid by a test.
     */
    private JsonElement cardPay(JsonObject req) {
        Order order = requireOrder(req);
        User user = usersById.get(order.userId);
        Card card = requireCard(req);
        usePayToken(user, str(req, "pay_token"));
        if (!ORDER_UNPAID.equals(order.status)) {
            throw new Failure(CODE_STATE, "订单状态不允许支付");
        }
        if (YEEPAY_BANK.equals(card.bankCode)) {
            Payment payment = newPayment(order, "yeepay");
            payment.smsTel = card.tel;
            return obj("acc_id", card.accId, "bank_name", card.bankName, "tx_no", payment.txNo, "chk_url", "",
                    "pay_url", "jtjr://pay/yee?bind=1&smsconfirm=1&cardtype=1&bankcode=" + card.bankCode
                    + "&txno=" + payment.txNo, "status", PAY_PROCESSING);
        }
        Payment payment = newPayment(order, "llpay");
        String orderInfo = obj("no_order", payment.txNo, "money_order", fen2yuan(payment.amount),
                "card_no", card.accNbr, "acct_name", card.accName, "id_no", card.idNo).toString();
        String payUrl;
        try {
            payUrl = "jtjr://llpay?tx_no=" + payment.txNo + "&orderinfo=" + URLEncoder.encode(orderInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return obj("acc_id", card.accId, "bank_name", card.bankName, "tx_no", payment.txNo,
                "chk_url", "", "pay_url", payUrl, "status", PAY_PROCESSING);
    }

    private JsonElement payResult(JsonObject req) {
        Order order = requireOrder(req);
        String status;
        if (ORDER_PAID.equals(order.status)) {
            status = PAY_SUCCESS;
        } else if (ORDER_CANCELLED.equals(order.status)) {
            status = PAY_CANCELLED;
        } else {
            status = PAY_PROCESSING;
        }
        String remark = PAY_SUCCESS.equals(status) ? "支付成功" : PAY_CANCELLED.equals(status) ? "支付已取消" : "支付未完成";
        return obj("status", status, "remark", remark, "order_id", order.id);
    }

    // ---------------------------------------------------------------- holdings and income

    private long days(Order order) {
        JsonObject product = product(order.prdId);
        return Math.max(0, StubServer.parseInt(str(product, "bonus_cycle"), 0));
    }

    private long expectedBonus(Order order) {
        if (!"prd".equals(order.kind)) {
            return 0;
        }
        JsonObject product;
        try {
            product = product(order.prdId);
        } catch (Failure e) {
            return 0;
        }
        double rate = parseDouble(str(product, "year_bonus_rate"));
        long days = Math.max(0, StubServer.parseInt(str(product, "bonus_cycle"), 0));
        return Math.round(order.total * rate / 100.0 * days / 365.0);
    }

    private String endDate(Order order) {
        if (order.payTime == null) {
            return "";
        }
        try {
            SimpleDateFormat format = dateFormat("yyyy-MM-dd HH:mm:ss");
            Date paid = format.parse(order.payTime);
            return dateFormat("yyyy-MM-dd").format(new Date(paid.getTime() + days(order) * 86400000L));
        } catch (Exception e) {
            return "";
        }
    }

    private JsonElement productInstances(JsonObject req) {
        User user = requireUser(req);
        String prdType = str(req, "prd_type");
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status) && (prdType == null || prdType.equals(order.prdType))) {
                all.add(obj("prd_inst_id", "I" + order.id, "prd_name", order.prdName, "prd_type", order.prdType,
                        "total_amount", String.valueOf(order.total), "return_amount", "0",
                        "return_balance", String.valueOf(order.total), "next_date", endDate(order),
                        "next_amount", String.valueOf(order.total + expectedBonus(order)), "status", "1",
                        "card_no", order.cardNo == null ? "" : order.cardNo));
            }
        }
        return page(all, req);
    }

    /** A paid order of the user (a holding), by prd_inst_id ("I" and the order's id) or order_id. */
    private Order requireInstance(JsonObject req) {
        User user = requireUser(req);
        String id = str(req, "prd_inst_id");
        Order order = id != null && id.startsWith("I") ? orders.get(id.substring(1))
                : orders.get(first(req, "order_id", "ord_id"));
        if (order == null || !order.userId.equals(user.id) || !ORDER_PAID.equals(order.status)) {
            throw new Failure(CODE_NOT_FOUND, "持有产品不存在");
        }
        return order;
    }

    private JsonElement productInstance(JsonObject req) {
        Order order = requireInstance(req);
        User user = usersById.get(order.userId);
        // The detail shows what comes back at the end (total_amount, fen), the number bought, and the
        // parts paid by balance and coupon as texts (none: no row).
        JsonObject out = obj("prd_inst_id", "I" + order.id, "order_id", order.id, "prd_name", order.prdName,
                "prd_type", order.prdType, "amount", String.valueOf(order.total), "prd_count", String.valueOf(order.num),
                "total_amount", String.valueOf(order.total + (isPetrol(order) ? 0 : expectedBonus(order))),
                "pay_amount", String.valueOf(order.payAmount()),
                "acc_amount", order.accAmount > 0 ? yuan(order.accAmount) : "",
                "coupon_amount", order.couponAmount > 0 ? yuan(order.couponAmount) : "",
                "return_amount", "0", "return_balance", String.valueOf(order.total),
                "next_amount", String.valueOf(order.total + expectedBonus(order)), "next_date", endDate(order),
                "end_date", endDate(order), "pay_time", order.payTime, "status", held(order) > 0 ? "1" : "5",
                "status_desc", held(order) > 0 ? "持有中" : "已到期",
                "identity_no", user.idNo == null ? "" : maskId(user.idNo), "tel", user.tel,
                "name", user.name == null ? "" : user.name, "invoiced", invoiced(order), "renew_able", "0",
                "auto_renew", "0", "prd_url", str(product(order.prdId), "prd_url"), "card_no", order.cardNo);
        if (isPetrol(order)) {
            addPetrolState(user, order, out);
        }
        return out;
    }

    private String invoiced(Order order) {
        String invoiced = usersById.get(order.userId).props.get("invoice." + order.id);
        return invoiced == null ? "0" : invoiced;
    }

    private boolean isPetrol(Order order) {
        return data.string("petrol_prd_type", "1").equals(order.prdType);
    }

    /** A loan: a product of the income type whose returns come month by month. */
    private boolean isLoan(Order order) {
        return "2".equals(order.prdType) && !"1".equals(str(product(order.prdId), "return_type"));
    }

    /** The card the user's returns and transfers go by: the payment card, else the first, else none. */
    private static Card returnCard(User user) {
        for (Card card : user.cards) {
            if ("1".equals(card.payment)) {
                return card;
            }
        }
        return user.cards.isEmpty() ? null : user.cards.get(0);
    }

    /** The capital (fen) a holding still holds: an oil holding's part not yet charged, else that of its returns to come. */
    private long held(Order order) {
        long held = 0;
        for (Step step : returns(order)) {
            held += "0".equals(step.status) ? step.capital : 0;
        }
        return isPetrol(order) ? order.total - charged(charges(order)) : held;
    }

    /** Pays each return that has come back, once: into the balance, a loan's to the user's returnCard if any. */
    private void payReturns() {
        for (Order order : orders.values()) {
            if (!"prd".equals(order.kind) || !ORDER_PAID.equals(order.status) || isPetrol(order)) {
                continue;
            }
            User user = usersById.get(order.userId);
            List<Step> plan = returns(order);
            for (int k = 0; k < plan.size(); k++) {
                Step step = plan.get(k);
                // For a loan whose user has a return card, the step is only marked paid in props:
                // no money moves, because no card transfer takes place here.
                if ("1".equals(step.status) && user.props.put("paid." + order.id + "-" + (k + 1), "1") == null
                        && (!isLoan(order) || returnCard(user) == null)) {
                    user.balance += step.capital + step.bonus;
                    addFlow(user, "3", order.prdName + "回款", step.capital + step.bonus, order.id);
                }
            }
        }
    }

    /** One step of a plan: a return (capital and bonus) or an oil charge (capital), its day and state. */
    static final class Step {
        final String date;
        final long capital;
        final long bonus;
        final String status;

        Step(String date, long capital, long bonus, String status) {
            this.date = date;
            this.capital = capital;
            this.bonus = bonus;
            this.status = status;
        }
    }

    /**
     * The returns of an amount (fen) of a product from a time: one at the end of the term when it
     * returns capital and bonus at the end (return_type "1"), else one a month on the day it was
     * bought (charge_times of them), each an equal part of the bonus, the capital with the last.
     * One whose day has come is paid back ("1").
     */
    private List<Step> returns(JsonObject product, long amount, long start) {
        double rate = parseDouble(str(product, "year_bonus_rate"));
        long days = Math.max(0, StubServer.parseInt(str(product, "bonus_cycle"), 0));
        long bonus = Math.round(amount * rate / 100.0 * days / 365.0);
        boolean atEnd = "1".equals(str(product, "return_type"));
        int times = atEnd ? 1 : StubServer.parseInt(str(product, "charge_times"), (int) Math.max(1, (days + 29) / 30));
        List<Step> plan = new ArrayList<Step>();
        for (int k = 1; k <= times; k++) {
            String date = atEnd ? dateFormat("yyyy-MM-dd").format(new Date(start + days * 86400000L)) : monthsLater(start, k);
            plan.add(new Step(date, k == times ? amount : 0,
                    k == times ? bonus - bonus / times * (times - 1) : bonus / times,
                    date.compareTo(today()) <= 0 ? "1" : "0"));
        }
        return plan;
    }

    /** The day (yyyy-MM-dd) some months after a time, the same day of the month where it has one. */
    private static String monthsLater(long start, int months) {
        java.util.Calendar day = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.US);
        day.setTimeInMillis(start);
        day.add(java.util.Calendar.MONTH, months);
        return dateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private List<Step> returns(Order order) {
        return returns(product(order.prdId), order.total, paidAt(order));
    }

    private long paidAt(Order order) {
        try {
            return dateFormat("yyyy-MM-dd HH:mm:ss").parse(order.payTime).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * The charges of an oil holding: charge_times equal parts, the first when it is paid, then one
     * a month. A charge whose day has come goes to the oil company ("1", charging) once the order
     * has a card, and stays there: the stand-in hears of no completed charge.
     */
    private List<Step> charges(Order order) {
        int times = Math.max(1, StubServer.parseInt(str(product(order.prdId), "charge_times"), 1));
        String today = today();
        List<Step> plan = new ArrayList<Step>();
        for (int k = 0; k < times; k++) {
            String date = monthsLater(paidAt(order), k);
            long part = k == times - 1 ? order.total - order.total / times * (times - 1) : order.total / times;
            plan.add(new Step(date, part, 0, order.cardNo != null && date.compareTo(today) <= 0 ? "1" : "0"));
        }
        return plan;
    }

    private static final String[] CHARGE_STATES = {"待充值", "充值中", "充值成功", "充值失败", "已退款"};

    private static long charged(List<Step> charges) {
        long sum = 0;
        for (Step charge : charges) {
            sum += "0".equals(charge.status) ? 0 : charge.capital;
        }
        return sum;
    }

    /** What the oil detail shows of the card and its charges: the last one sent, the next, how many are left. */
    private void addPetrolState(User user, Order order, JsonObject out) {
        List<Step> charges = charges(order);
        Step last = null;
        Step next = null;
        int left = 0;
        for (Step charge : charges) {
            if ("0".equals(charge.status)) {
                left++;
                next = next == null ? charge : next;
            } else {
                last = charge;
            }
        }
        GasCard card = null;
        for (GasCard each : user.gasCards) {
            card = each.cardNo.equals(order.cardNo) ? each : card;
        }
        out.addProperty("gas_type", order.cardNo == null ? "" : gasTypeOf(order.cardNo));
        out.addProperty("card_type", card == null ? "1" : card.cardType);
        if (card != null && card.name != null) {
            out.addProperty("name", card.name);
        }
        out.addProperty("charge_type", charges.size() > 1 ? "2" : "1");
        out.addProperty("charge_remain_times", String.valueOf(left));
        out.addProperty("next_charge_time", next == null ? "" : next.date);
        out.addProperty("last_charge_amount", last == null ? "" : yuan(last.capital));
        out.addProperty("last_charge_time", last == null ? "" : last.date);
        out.addProperty("charge_curent_status", last == null ? "0" : last.status);
        out.addProperty("charge_process_msg", last == null ? "" : "油卡充值处理中，请耐心等待");
        out.addProperty("charge_complete_time", "");
        out.add("process_flows", last == null ? new JsonArray() : chargeSteps(last));
    }

    private static JsonArray chargeSteps(Step charge) {
        JsonArray steps = new JsonArray();
        steps.add(obj("title", "充值申请已提交", "time", charge.date, "status", "1"));
        steps.add(obj("title", "油卡充值处理中", "time", "", "status", "0"));
        return steps;
    }

    private JsonElement productInstanceLogs(JsonObject req) {
        Order order = requireInstance(req);
        JsonArray logs = new JsonArray();
        if (isPetrol(order)) {
            // The charge plan shows each amount as it comes, in yuan.
            List<Step> charges = charges(order);
            for (int k = 0; k < charges.size(); k++) {
                Step charge = charges.get(k);
                logs.add(obj("return_date", charge.date, "return_amount", yuan(charge.capital),
                        "return_balance", String.valueOf(order.total - charged(charges.subList(0, k + 1))),
                        "op_type", "1", "status", charge.status,
                        "status_desc", CHARGE_STATES[StubServer.parseInt(charge.status, 0)],
                        "flow_num", order.id + "-" + (k + 1), "fee", "0", "err_msg", ""));
            }
        } else {
            long left = order.total;
            for (Step step : returns(order)) {
                left -= step.capital;
                logs.add(obj("return_date", step.date, "return_amount", String.valueOf(step.capital + step.bonus),
                        "return_balance", String.valueOf(left), "op_type", "1", "status", step.status,
                        "status_desc", "0".equals(step.status) ? "待回款" : "已回款",
                        "flow_num", order.id, "fee", "0", "err_msg", ""));
            }
        }
        JsonObject out = obj("prd_inst_id", "I" + order.id, "prd_inst_name", order.prdName, "buy_time", order.payTime);
        out.add("logs", logs);
        return out;
    }

    private JsonElement income(JsonObject req) {
        User user = requireUser(req);
        long capital = 0;
        long bonus = 0;
        JsonArray insts = new JsonArray();
        List<Order> mine = userOrders(user, "prd");
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order order = mine.get(i);
            if (!ORDER_PAID.equals(order.status)) {
                continue;
            }
            capital += held(order);
            bonus += expectedBonus(order);
            insts.add(obj("prd_inst_id", "I" + order.id, "ord_id", order.id, "prd_name", order.prdName,
                    "capital", String.valueOf(order.total), "bonus", String.valueOf(expectedBonus(order)),
                    "end_date", endDate(order), "status", held(order) > 0 ? "1" : "5",
                    "status_desc", held(order) > 0 ? "持有中" : "已到期", "isrenew", "0",
                    "renew_able", "0", "return_type", str(product(order.prdId), "return_type")));
        }
        JsonObject out = obj("total_capital", String.valueOf(capital),
                "total_bonus", String.valueOf(bonusBack(user, false)),
                "pre_bonus", String.valueOf(bonus), "total_profit", "0", "prd_type", str(req, "prd_type"));
        out.add("insts", page(toList(insts), req));
        return out;
    }

    /** The return plan of an amount (fen) of a product: one row per month of its term, then the total. */
    private JsonElement incomeCalc(JsonObject req) {
        JsonObject product = product(str(req, "prd_id"));
        long amount = parseAmount(str(req, "amount"));
        if (amount <= 0) {
            throw new Failure(CODE_PARAM, "请输入金额");
        }
        double rate = parseDouble(str(product, "year_bonus_rate"));
        List<Step> plan = returns(product, amount, clock().getTime());
        long bonus = 0;
        JsonArray values = new JsonArray();
        for (int k = 0; k < plan.size(); k++) {
            Step step = plan.get(k);
            bonus += step.bonus;
            values.add(obj("col1", String.valueOf(k + 1), "col2", step.date, "col3", fen2yuan(step.capital),
                    "col4", fen2yuan(step.bonus), "col5", fen2yuan(step.capital + step.bonus)));
        }
        // In yuan, as the calculator shows them beside its unit.
        JsonObject out = obj("month_amount", fen2yuan(Math.round(amount * rate / 100.0 / 12.0)),
                "total_bonus", fen2yuan(bonus));
        out.add("col_head", obj("col1", "期数", "col2", "日期", "col3", "本金(元)", "col4", "收益(元)", "col5", "合计(元)"));
        out.add("col_value", values);
        return out;
    }

    /** One charge of an oil product holding: its amount, card and progress. */
    /** One charge of an oil holding (flow_num: the order's id and the charge's number), as its plan has it. */
    private JsonElement chargeDetail(JsonObject req) {
        Order order = requireInstance(req);
        String flow = str(req, "flow_num");
        List<Step> charges = isPetrol(order) ? charges(order) : new ArrayList<Step>();
        int k = flow != null && flow.startsWith(order.id + "-") ? StubServer.parseInt(flow.substring(order.id.length() + 1), 0) : 0;
        if (k < 1 || k > charges.size()) {
            throw new Failure(CODE_NOT_FOUND, "充值记录不存在");
        }
        Step charge = charges.get(k - 1);
        JsonObject out = obj("charge_amount", String.valueOf(charge.capital),
                "card_no", order.cardNo == null ? "" : order.cardNo, "charge_curent_status", charge.status,
                "charge_process_msg", "0".equals(charge.status) ? "" : "油卡充值处理中，请耐心等待",
                "charge_delay_status", "0", "charge_complete_time", "", "charge_create_time", charge.date);
        out.add("process_flows", chargeSteps(charge));
        return out;
    }

    private JsonElement purchaseCounts(JsonObject req) {
        JsonArray out = new JsonArray();
        for (JsonObject product : products(null, null)) {
            out.add(product.get("time_pay_users"));
        }
        return out;
    }

    /** How many paid orders a product has. */
    private int buyers(String prdId) {
        int buyers = 0;
        for (Order order : orders.values()) {
            if (ORDER_PAID.equals(order.status) && prdId.equals(order.prdId)) {
                buyers++;
            }
        }
        return buyers;
    }

    // ---------------------------------------------------------------- balance

    private void addFlow(User user, String type, String text, long amount, String orderId) {
        Flow flow = new Flow();
        flow.txNo = nextId("F");
        flow.type = type;
        flow.text = text;
        flow.amount = amount;
        flow.balance = user.balance;
        flow.time = now();
        flow.orderId = orderId;
        user.flows.add(flow);
    }

    private JsonElement myBalance(JsonObject req) {
        User user = requireUser(req);
        JsonObject out = obj("cash_balance", String.valueOf(user.balance),
                "withdraw_amount", String.valueOf(user.balance),
                "min_amount", data.string("min_withdraw_amount", "100"),
                "prd_id", data.string("balance_prd_id", ""));
        return out;
    }

    private JsonArray flowList(User user, String type) {
        JsonArray logs = new JsonArray();
        for (int i = user.flows.size() - 1; i >= 0; i--) {
            Flow flow = user.flows.get(i);
            if (type != null && !type.equals(flow.type)) {
                continue;
            }
            // The deal list shows amount, balance and msg (the state) as they come: yuan texts.
            logs.add(obj("tx_no", flow.txNo, "type", flow.type, "msg", "0".equals(flow.status) ? "处理中" : "",
                    "text", flow.text, "amount", (flow.amount > 0 ? "+" : "") + fen2yuan(flow.amount),
                    "balance", fen2yuan(flow.balance),
                    "time", flow.time, "date", flow.time.substring(0, 10), "status", flow.status,
                    "url", ""));
        }
        return logs;
    }

    private JsonElement balanceLogs(JsonObject req) {
        User user = requireUser(req);
        String type = first(req, "type", "filter");
        if ("0".equals(type) || "".equals(type)) {
            type = null;
        }
        JsonObject out = obj("cash_balance", String.valueOf(user.balance));
        out.add("logs", page(toList(flowList(user, type)), req));
        out.add("fliters", data.array("balance_filters"));
        return out;
    }

    private JsonElement txLogs(JsonObject req) {
        User user = requireUser(req);
        return page(toList(flowList(user, null)), req);
    }

    /**
     * The income records (收益记录): the bonus (fen) of each return of the user's holdings that has
     * come back, the latest first; the account tab's total_bonus is their sum.
     */
    private JsonElement incomeLogs(JsonObject req) {
        User user = requireUser(req);
        List<JsonElement> logs = new ArrayList<JsonElement>();
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status) && !isPetrol(order)) {
                for (Step step : returns(order)) {
                    if (!"0".equals(step.status) && step.bonus > 0) {
                        logs.add(0, obj("tx_no", order.id, "text", order.prdName + "收益",
                                "amount", String.valueOf(step.bonus), "time", step.date, "msg", ""));
                    }
                }
            }
        }
        logs.sort((a, b) -> str(b.getAsJsonObject(), "time").compareTo(str(a.getAsJsonObject(), "time")));
        return obj("logs", page(logs, req));
    }

    /** The bonus (fen) of the returns of the user's holdings (of its loans only, if loans) that has come back. */
    private long bonusBack(User user, boolean loans) {
        long sum = 0;
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status) && !isPetrol(order) && (!loans || isLoan(order))) {
                for (Step step : returns(order)) {
                    sum += "0".equals(step.status) ? 0 : step.bonus;
                }
            }
        }
        return sum;
    }

    private JsonElement recharge(JsonObject req) {
        User user = requireUser(req);
        long amount = parseAmount(str(req, "amount"));
        if (amount <= 0) {
            throw new Failure(CODE_PARAM, "请输入充值金额");
        }
        Order order = new Order();
        order.id = nextId("R");
        order.userId = user.id;
        order.kind = "recharge";
        order.prdId = data.string("balance_prd_id", "");
        order.prdName = "余额充值";
        order.num = 1;
        order.total = amount;
        order.createTime = now();
        orders.put(order.id, order);
        return obj("order_id", order.id, "tx_no", order.id, "amount", String.valueOf(amount));
    }

    private JsonElement rechargeDesc(HttpTag tag, JsonObject req) {
        User user = requireUser(req);
        JsonObject out = data.object("recharge_desc");
        out.addProperty("balance", String.valueOf(user.balance));
        out.addProperty("prd_id", data.string("balance_prd_id", ""));
        return out;
    }

    private JsonElement withdraw(HttpTag tag, JsonObject req) {
        User user = requireUser(req);
        long amount = parseAmount(str(req, "amount"));
        long min = parseAmount(data.string("min_withdraw_amount", "100"));
        if (amount <= 0 || amount < min) {
            throw new Failure(CODE_PARAM, "提现金额不能低于 " + fen2yuan(min) + " 元");
        }
        // The fee comes out of the amount, so an amount must be more than the fee.
        if (amount <= parseAmount(data.string("withdraw_fee_amount", "0"))) {
            throw new Failure(CODE_PARAM, "提现金额不能低于手续费");
        }
        Card card = findCard(user, first(req, "acc_id", "to_acc_id"));
        if (card == null) {
            throw new Failure(CODE_NOT_FOUND, "请选择提现银行卡");
        }
        usePayToken(user, str(req, "pay_token"));
        if (amount > user.balance) {
            throw new Failure(CODE_BALANCE, "余额不足");
        }
        user.balance -= amount;
        addFlow(user, "1", "提现至" + card.bankName + "(" + tail(card.accNbr) + ")", -amount, null);
        Flow flow = user.flows.get(user.flows.size() - 1);
        // The withdrawal stays in processing: no bank transfer is made, and nothing later
        // completes it.
        flow.status = "0";
        flow.bankName = card.bankName;
        flow.accNbr = card.accNbr;
        return obj("tx_no", flow.txNo);
    }

    private JsonElement withdrawDetail(JsonObject req) {
        User user = requireUser(req);
        long fee = parseAmount(data.string("withdraw_fee_amount", "0"));
        String txNo = str(req, "tx_no");
        for (Flow flow : user.flows) {
            if (flow.txNo.equals(txNo) && "1".equals(flow.type)) {
                JsonObject out = obj("status", flow.status, "withdraw_amount", String.valueOf(-flow.amount),
                        "payment_amount", String.valueOf(-flow.amount - fee), "fee_amount", yuan(fee),
                        "apply_time", flow.time, "complete_time", "", "delay_status", "0", "err_msg", "",
                        "withdraw_bank", flow.bankName, "withdraw_acc_name", user.name == null ? "" : user.name,
                        "withdraw_acc_nbr", flow.accNbr);
                JsonArray steps = new JsonArray();
                steps.add(obj("title", "提现申请已提交", "time", flow.time, "status", "1"));
                steps.add(obj("title", "银行处理中", "time", "", "status", "0"));
                out.add("process_flows", steps);
                return out;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "提现记录不存在");
    }

    // ---------------------------------------------------------------- bank cards

    private Card findCard(User user, String accId) {
        if (accId != null) {
            for (Card card : user.cards) {
                if (accId.equals(card.accId)) {
                    return card;
                }
            }
        }
        return null;
    }

    private Card requireCard(JsonObject req) {
        User user = requireUser(req);
        Card card = findCard(user, str(req, "acc_id"));
        if (card == null) {
            String number = first(req, "card_no", "acc_nbr");
            for (Card each : user.cards) {
                if (number != null && number.replace(" ", "").equals(each.accNbr)) {
                    card = each;
                }
            }
        }
        if (card == null) {
            throw new Failure(CODE_NOT_FOUND, "银行卡不存在");
        }
        return card;
    }

    private JsonObject cardJson(Card card) {
        return obj("acc_id", card.accId, "acc_name", card.accName, "acc_nbr", maskCard(card.accNbr),
                "bank_code", card.bankCode, "bank_name", card.bankName, "tel", card.tel,
                "identity_no", maskId(card.idNo), "status", "1", "payment", card.payment, "type", "1",
                "card_type", "1", "removable", "1", "checkable", "0", "scope", card.scope, "custody", "0",
                "chk_msg", "", "city_code", "", "province_name", "", "city_name", "", "unbind_addr", "",
                "replace_review_status", "0");
    }

    private JsonElement bankCards(JsonObject req) {
        User user = requireUser(req);
        long fee = parseAmount(data.string("withdraw_fee_amount", "0"));
        JsonArray cards = new JsonArray();
        for (Card card : user.cards) {
            cards.add(cardJson(card));
        }
        JsonObject out = obj("verified", user.verified() ? "1" : "0",
                "set_password", user.tradePwd != null ? "1" : "0",
                "min_withdraw_amount", data.string("min_withdraw_amount", "100"),
                "need_fee", "0", "fee", yuan(fee), "fee_amount", String.valueOf(fee), "non_fee", yuan(fee),
                "fee_tips", "", "arrival_tips", data.string("arrival_tips", ""));
        out.add("bank_cards", cards);
        return out;
    }

    /** The bank of a card number by its leading digits, from the data file. */
    private JsonObject bankOf(String number) {
        for (JsonElement element : data.array("card_bins")) {
            JsonObject bin = element.getAsJsonObject();
            if (number.startsWith(str(bin, "bin"))) {
                return bin;
            }
        }
        return null;
    }

    private JsonElement bindBankCard(JsonObject req) {
        User user = requireUser(req);
        String number = first(req, "acc_nbr", "card_no");
        number = number == null ? null : number.replace(" ", "");
        if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) {
            throw new Failure(CODE_PARAM, "请输入正确的银行卡号");
        }
        // The card is checked only by Luhn and by its leading digits. No bank confirms the number,
        // holder or phone, and when no SMS code is sent, none is asked for.
        JsonObject bank = bankOf(number);
        if (bank == null) {
            throw new Failure(CODE_PARAM, "暂不支持该银行卡");
        }
        String tel = first(req, "acc_tel", "tel");
        if (!isPhone(tel)) {
            throw new Failure(CODE_PARAM, "请输入银行预留手机号");
        }
        bindIdentity(user, first(req, "acc_name", "name"), first(req, "id_no", "identity_no"));
        String smsCode = first(req, "sms_code", "smscode");
        if (smsCode != null) {
            checkSms(new String[] {tel, user.tel}, smsCode);
        }
        for (User other : usersById.values()) {
            for (Card card : other.cards) {
                if (card.accNbr.equals(number)) {
                    throw new Failure(CODE_STATE, "该银行卡已绑定");
                }
            }
        }
        Card card = new Card();
        card.accId = nextId("A");
        card.accNbr = number;
        card.accName = user.name;
        card.idNo = user.idNo;
        card.tel = tel;
        card.bankCode = str(bank, "bank_code");
        card.bankName = str(bank, "bank_name");
        card.scope = str(req, "scope") == null ? "1" : str(req, "scope");
        card.payment = user.cards.isEmpty() ? "1" : "0";
        user.cards.add(card);
        return obj("acc_id", card.accId, "bank_name", card.bankName, "tx_no", card.accId,
                "chk_url", "", "pay_url", "", "status", "1");
    }

    private JsonElement unbindBankCard(JsonObject req) {
        User user = requireUser(req);
        Card card = requireCard(req);
        String smsCode = first(req, "sms_code", "smscode");
        if (smsCode != null) {
            checkSms(new String[] {user.tel, card.tel}, smsCode);
        }
        user.cards.remove(card);
        if ("1".equals(card.payment) && !user.cards.isEmpty()) {
            user.cards.get(0).payment = "1";
        }
        return null;
    }

    private JsonElement setCardPayment(JsonObject req) {
        User user = requireUser(req);
        Card card = requireCard(req);
        if (str(req, "pay_token") != null) {
            usePayToken(user, str(req, "pay_token"));
        }
        String payment = str(req, "payment") == null ? "1" : str(req, "payment");
        if ("1".equals(payment)) {
            for (Card each : user.cards) {
                each.payment = "0";
            }
        }
        card.payment = payment;
        return null;
    }

    // ---------------------------------------------------------------- oil cards

    private GasCard requireGasCard(JsonObject req) {
        User user = requireUser(req);
        String cardNo = str(req, "card_no");
        for (GasCard card : user.gasCards) {
            if (card.cardNo.equals(cardNo)) {
                return card;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "油卡不存在");
    }

    /**
     * An oil card with the oil holdings charged to it, what has gone to it so far and what is still
     * to go (return_amount, the list's "待返还").
     */
    private JsonObject gasCardJson(User user, GasCard card) {
        JsonArray insts = new JsonArray();
        long charged = card.charged;
        long toCome = 0;
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status) && isPetrol(order) && card.cardNo.equals(order.cardNo)) {
                long sent = charged(charges(order));
                charged += sent;
                toCome += order.total - sent;
                insts.add(obj("prd_inst_id", "I" + order.id, "prd_type", order.prdType, "prd_name", order.prdName,
                        "next_amount", String.valueOf(sent), "card_no", card.cardNo));
            }
        }
        JsonObject out = obj("card_no", card.cardNo, "card_type", card.cardType, "gas_type", card.gasType,
                "name", card.name, "tel", card.tel, "charged_amount", String.valueOf(charged),
                "return_amount", String.valueOf(toCome), "card_desc", "0".equals(card.gasType) ? "中石化" : "中石油");
        out.add("prd_insts", insts);
        return out;
    }

    private JsonElement gasCards(JsonObject req) {
        User user = requireUser(req);
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (GasCard card : user.gasCards) {
            all.add(gasCardJson(user, card));
        }
        return page(all, req);
    }

    private JsonElement addGasCard(JsonObject req) {
        User user = requireUser(req);
        String cardNo = str(req, "card_no");
        String gasType = gasTypeOf(cardNo);
        if (gasType == null) {
            throw new Failure(CODE_PARAM, "请输入正确的油卡卡号");
        }
        for (GasCard card : user.gasCards) {
            if (card.cardNo.equals(cardNo)) {
                throw new Failure(CODE_STATE, "该油卡已添加");
            }
        }
        GasCard card = new GasCard();
        card.cardNo = cardNo;
        card.gasType = gasType;
        card.cardType = str(req, "card_type") == null ? "1" : str(req, "card_type");
        card.name = first(req, "name", "card_holder");
        card.tel = str(req, "tel") == null ? user.tel : str(req, "tel");
        user.gasCards.add(card);
        return null;
    }

    private JsonElement deleteGasCard(JsonObject req) {
        GasCard card = requireGasCard(req);
        requireUser(req).gasCards.remove(card);
        return null;
    }

    /** Sinopec cards ("0"): 19 digits starting 100011; PetroChina ("1"): 16 digits starting 9. */
    private static String gasTypeOf(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        if (cardNo.matches("100011\\d{13}")) {
            return "0";
        }
        if (cardNo.matches("9\\d{15}")) {
            return "1";
        }
        return null;
    }

    private JsonElement checkGasCard(HttpTag tag, JsonObject req) {
        String cardNo = str(req, "card_no");
        String gasType = gasTypeOf(cardNo);
        if (gasType == null) {
            throw new Failure(CODE_PARAM, "请输入正确的油卡卡号");
        }
        User user = sessionUser(req);
        // The holder is the signed-in user's name, not one looked up for the card: no oil company
        // is asked.
        String holder = user != null && user.name != null ? user.name : "";
        if (tag == HttpTag.CHECK_GASONLINE_CARD) {
            return obj("card_holder", holder);
        }
        return obj("card_no", cardNo, "gas_type", gasType, "card_holder", holder, "valid", "1");
    }

    /**
     * REPORT_LOSS: the holder (name, phone and identity number, which must be the user's own) reports
     * the oil card card_no lost.
     */
    private JsonElement reportGasCardLoss(JsonObject req) {
        User user = requireUser(req);
        GasCard card = requireGasCard(req);
        String id = str(req, "identity");
        if (str(req, "link_name") == null || !isPhone(str(req, "tel"))) {
            throw new Failure(CODE_PARAM, "请填写持卡人姓名和手机号");
        }
        if (!user.verified() || id == null || !user.idNo.equalsIgnoreCase(id)) {
            throw new Failure(CODE_IDENTITY, "身份信息不一致");
        }
        card.lost = true;
        return null;
    }

    /** BIND_CARD: one of the user's oil cards takes the charges of a petrol holding (prd_inst_id). */
    private JsonElement bindGasCardToInstance(JsonObject req) {
        Order order = requireInstance(req);
        order.cardNo = requireGasCard(req).cardNo;
        return null;
    }

    private JsonElement myPetrol(JsonObject req) {
        User user = requireUser(req);
        JsonArray insts = new JsonArray();
        long charged = 0;
        for (Order order : userOrders(user, "prd")) {
            if (ORDER_PAID.equals(order.status) && data.string("petrol_prd_type", "1").equals(order.prdType)) {
                charged += order.total;
                insts.add(obj("prd_inst_id", "I" + order.id, "prd_name", order.prdName,
                        "total_amount", String.valueOf(order.total), "card_no", order.cardNo == null ? "" : order.cardNo,
                        "status", "1"));
            }
        }
        JsonObject out = obj("total_saved", "0", "balance", String.valueOf(user.balance),
                "charge", String.valueOf(charged), "prd_tpye", data.string("petrol_prd_type", "1"));
        out.add("insts", insts);
        return out;
    }

    // ---------------------------------------------------------------- coupons

    private Coupon newCoupon(JsonObject kind) {
        Coupon coupon = new Coupon();
        coupon.id = nextId("C");
        coupon.name = str(kind, "coupon_name");
        coupon.desc = str(kind, "coupon_desc");
        coupon.amount = parseAmount(str(kind, "coupon_amount"));
        coupon.minOrder = parseAmount(str(kind, "min_order"));
        coupon.fitPrds = str(kind, "fit_prds");
        int validDays = StubServer.parseInt(str(kind, "valid_days"), 30);
        coupon.expire = dateFormat("yyyy-MM-dd").format(new Date(clock().getTime() + validDays * 86400000L));
        return coupon;
    }

    private Coupon findCoupon(User user, String id) {
        for (Coupon coupon : user.coupons) {
            if (coupon.id.equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    private boolean couponFits(Coupon coupon, String prdId, long amount) {
        if (coupon.fitPrds != null && prdId != null && !("," + coupon.fitPrds + ",").contains("," + prdId + ",")) {
            return false;
        }
        if (today().compareTo(coupon.expire) > 0) {
            return false;
        }
        return amount <= 0 || amount >= coupon.minOrder;
    }

    private JsonObject couponJson(Coupon coupon) {
        String status = coupon.status;
        if (COUPON_UNUSED.equals(status) && today().compareTo(coupon.expire) > 0) {
            status = COUPON_EXPIRED;
        }
        // The least order (fen) of each product the coupon fits, by product id, as CouponUtil reads it.
        JsonObject limit = new JsonObject();
        // 立即使用 opens the list of the products it fits, of the type of the first (prdSelect, as the app routes it).
        String url = "";
        for (JsonElement product : data.array("products")) {
            String prdId = str(product.getAsJsonObject(), "prd_id");
            if (couponFits(coupon, prdId, 0)) {
                limit.addProperty(prdId, String.valueOf(coupon.minOrder));
                url = url.length() > 0 ? url : "jtjr://prdSelect?type=" + str(product.getAsJsonObject(), "prd_type")
                        + "&returnType=" + str(product.getAsJsonObject(), "return_type") + "&prdId=" + prdId
                        + (coupon.fitPrds == null ? "" : "&fit_prds=" + coupon.fitPrds);
            }
        }
        // fit_type "0": any product; "3": only the products of fit_prds.
        JsonObject out = obj("coupon_id", coupon.id, "coupon_name", coupon.name, "coupon_desc", coupon.desc,
                "coupon_amount", String.valueOf(coupon.amount), "expired_time", coupon.expire,
                "fit_type", coupon.fitPrds == null ? "0" : "3", "fit_prds", coupon.fitPrds == null ? "" : coupon.fitPrds,
                "status", status, "coupon_type", "1", "deduct_type", "1", "deduct_amt", String.valueOf(coupon.amount),
                "url", url);
        out.add("ord_amt_lmt", limit);
        return out;
    }

    private JsonArray usableCoupons(User user, String prdId, long amount) {
        JsonArray out = new JsonArray();
        for (Coupon coupon : user.coupons) {
            if (COUPON_UNUSED.equals(coupon.status) && couponFits(coupon, prdId, amount)) {
                out.add(couponJson(coupon));
            }
        }
        return out;
    }

    /** type "1": not used up (unused, held by an unpaid order); "2": used or expired; none: all. */
    private JsonElement myCoupons(JsonObject req) {
        User user = requireUser(req);
        String type = str(req, "type");
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (Coupon coupon : user.coupons) {
            JsonObject json = couponJson(coupon);
            String status = str(json, "status");
            boolean spent = COUPON_USED.equals(status) || COUPON_EXPIRED.equals(status);
            if (type == null || ("1".equals(type) && !spent) || ("2".equals(type) && spent)) {
                all.add(json);
            }
        }
        return page(all, req);
    }

    // ---------------------------------------------------------------- messages

    private void addMessage(User user, String title, String body, String url) {
        JsonObject message = obj("msg_id", nextId("M"), "push_id", "", "title", title, "body", body,
                "pic", "", "type", url.startsWith("jtjr") ? "1" : url.startsWith("http") ? "2" : "0", "url", url, "time", now());
        user.messages.add(message);
    }

    private List<JsonObject> messagesOf(User user) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        if (user != null) {
            for (int i = user.messages.size() - 1; i >= 0; i--) {
                all.add(user.messages.get(i).deepCopy());
            }
        }
        for (JsonElement message : data.array("messages")) {
            all.add(message.getAsJsonObject());
        }
        for (JsonObject message : all) {
            String id = str(message, "msg_id");
            message.addProperty("push_id", id);
            message.addProperty("status", user != null && user.readMessages.contains(id) ? "1" : "0");
        }
        return all;
    }

    private int unreadCount(User user) {
        if (user == null) {
            return 0;
        }
        int unread = 0;
        for (JsonObject message : messagesOf(user)) {
            if ("0".equals(str(message, "status"))) {
                unread++;
            }
        }
        return unread;
    }

    private JsonElement pushMessages(JsonObject req) {
        User user = sessionUser(req);
        List<JsonElement> all = new ArrayList<JsonElement>(messagesOf(user));
        return obj("pushs", page(all, req));
    }

    // ---------------------------------------------------------------- customer service

    private JsonElement searchQuestions(JsonObject req) {
        String key = first(req, "keyvalue", "keyword", "key", "content", "question");
        JsonArray out = new JsonArray();
        for (JsonElement element : data.array("faq")) {
            JsonObject faq = element.getAsJsonObject();
            if (key == null || String.valueOf(str(faq, "title")).contains(key)) {
                out.add(faq);
            }
        }
        return out;
    }

    private JsonElement question(JsonObject req) {
        String id = first(req, "faqid", "question_id", "id");
        for (JsonElement element : data.array("faq")) {
            JsonObject faq = element.getAsJsonObject();
            if (id == null || id.equals(str(faq, "faqid"))) {
                return faq;
            }
        }
        throw new Failure(CODE_NOT_FOUND, "问题不存在");
    }

    // ---------------------------------------------------------------- more

    private JsonElement gasChargeLogs(JsonObject req) {
        User user = requireUser(req);
        JsonArray logs = new JsonArray();
        long total = 0;
        List<Order> mine = userOrders(user, "prd");
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order order = mine.get(i);
            if (ORDER_PAID.equals(order.status) && data.string("petrol_prd_type", "1").equals(order.prdType)) {
                total += order.total;
                logs.add(obj("tx_no", order.id, "type", "1", "msg", order.prdName, "text", order.prdName,
                        "amount", String.valueOf(order.total), "balance", String.valueOf(total),
                        "time", order.payTime, "date", order.payTime.substring(0, 10), "status", "1", "url", ""));
            }
        }
        JsonObject out = obj("total_balance", String.valueOf(total));
        out.add("logs", page(toList(logs), req));
        return out;
    }

    private JsonElement oilCardRechargeInfo(JsonObject req) {
        User user = requireUser(req);
        JsonArray cards = new JsonArray();
        for (GasCard card : user.gasCards) {
            cards.add(obj("card_no", card.cardNo, "card_type", card.cardType, "gas_type", card.gasType,
                    "name", card.name, "tel", card.tel, "acctype", "2"));
        }
        JsonArray prds = new JsonArray();
        for (JsonObject product : products(data.string("petrol_prd_type", "1"), null)) {
            prds.add(product);
        }
        JsonObject out = obj("cash_balance", String.valueOf(user.balance), "verified", user.verified() ? "1" : "0",
                "acc_status", "1", "set_passwd", user.tradePwd != null ? "1" : "0", "gas_type", str(req, "gas_type"));
        out.add("oil_card_list", cards);
        out.add("prds", prds);
        out.add("charge_info_list", new JsonArray());
        return out;
    }

    private JsonElement setRenew(JsonObject req, String renew) {
        Order order = requireInstance(req);
        User user = usersById.get(order.userId);
        user.props.put("renew." + order.id, renew);
        return null;
    }

    /**
     * The return plan of a holding as the plan screen shows it, in yuan: day, capital, then the
     * bonus (monthly returns) or the capital left, the sum and the state of each return.
     */
    private JsonElement reclaimPlan(JsonObject req) {
        Order order = requireInstance(req);
        // The third column is the bonus where the screen heads it so (return_type "2"), else the capital left.
        boolean monthly = "2".equals(str(req, "return_type"));
        List<Step> steps = returns(order);
        JsonArray plan = new JsonArray();
        long left = order.total;
        long sum = 0;
        int remain = 0;
        for (int k = 0; k < steps.size(); k++) {
            Step step = steps.get(k);
            left -= step.capital;
            remain += "0".equals(step.status) ? 1 : 0;
            sum += step.capital + step.bonus;
            plan.add(obj("item_id", order.id + "-" + (k + 1), "value1", step.date, "value2", fen2yuan(step.capital),
                    "value3", fen2yuan(monthly ? step.bonus : left), "value4", fen2yuan(step.capital + step.bonus),
                    "value5", "0".equals(step.status) ? "待回款" : "已回款", "status", "0".equals(step.status) ? "0" : "2"));
        }
        JsonObject out = obj("repay_title", order.prdName, "remain_num_txt", "剩余" + remain + "期",
                "sum_amount", fen2yuan(sum));
        out.add("repay_plan", plan);
        return out;
    }

    /**
     * The returns of a loan plan step (item_id as the reclaim plan gives it: the order's id and the
     * step's number), or else of all the user's loans on repay_date (as My loans asks): a page each,
     * the amount in fen, to the card the returns go to.
     */
    private JsonElement repayDetail(JsonObject req) {
        User user = requireUser(req);
        String itemId = str(req, "item_id");
        String date = str(req, "repay_date");
        Card card = returnCard(user);
        JsonArray out = new JsonArray();
        for (Order order : userOrders(user, "prd")) {
            if (!ORDER_PAID.equals(order.status) || !isLoan(order)) {
                continue;
            }
            List<Step> steps = returns(order);
            for (int k = 0; k < steps.size(); k++) {
                Step step = steps.get(k);
                boolean asked = itemId != null && itemId.equals(order.id + "-" + (k + 1));
                if (asked || step.date.equals(date)) {
                    JsonObject item = obj("repay_amount", String.valueOf(step.capital + step.bonus),
                            "repay_date", step.date, "detail_date", step.date, "status", step.status,
                            "bank_name", card == null ? "账户余额" : card.bankName,
                            "acc_nbr", card == null ? "" : maskCard(card.accNbr),
                            "bank_code", card == null ? "" : card.bankCode);
                    JsonArray flows = new JsonArray();
                    flows.add(obj("title", "待回款", "time", step.date, "status", "0"));
                    flows.add(obj("title", "已回款", "time", "0".equals(step.status) ? "" : step.date,
                            "status", step.status));
                    item.add("process_flows", flows);
                    out.add(item);
                }
            }
        }
        if (out.size() == 0) {
            throw new Failure(CODE_NOT_FOUND, "回款记录不存在");
        }
        return out;
    }

    /** My loans: the account the returns go to, its capital still out and what came back, day by day ("2" back). */
    private JsonElement myLoans(JsonObject req) {
        User user = requireUser(req);
        Map<String, long[]> byDate = new java.util.TreeMap<String, long[]>();
        long remain = 0;
        long repaid = 0;
        long bonus = 0;
        for (Order order : userOrders(user, "prd")) {
            if (!ORDER_PAID.equals(order.status) || !isLoan(order)) {
                continue;
            }
            List<Step> steps = returns(order);
            for (int k = 0; k < steps.size(); k++) {
                Step step = steps.get(k);
                remain += "0".equals(step.status) ? step.capital : 0;
                repaid += "0".equals(step.status) ? 0 : step.capital + step.bonus;
                bonus += "0".equals(step.status) ? 0 : step.bonus;
                long[] day = byDate.computeIfAbsent(step.date, d -> new long[3]);
                day[0] += step.capital;
                day[1] += step.bonus;
                day[2] = Math.max(day[2], steps.size() - k - 1);
            }
        }
        JsonArray records = new JsonArray();
        if (!byDate.isEmpty()) {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, long[]> day : byDate.entrySet()) {
                JsonArray payments = new JsonArray();
                String back = day.getKey().compareTo(today()) <= 0 ? "2" : "0";
                String backDesc = "0".equals(back) ? "待回款" : "已回款";
                payments.add(obj("status", back, "txt", "本金", "status_desc", backDesc, "amount",
                        String.valueOf(day.getValue()[0]), "detail_date", day.getKey()));
                payments.add(obj("status", back, "txt", "收益", "status_desc", backDesc, "amount",
                        String.valueOf(day.getValue()[1]), "detail_date", day.getKey()));
                JsonObject item = obj("title", day.getKey(), "remain_num", "剩余" + day.getValue()[2] + "期",
                        "repay_date", day.getKey());
                item.add("payment_items", payments);
                items.add(item);
            }
            Card card = returnCard(user);
            JsonObject record = obj("bank_code", card == null ? "" : card.bankCode,
                    "bank_name", card == null ? "账户余额" : card.bankName,
                    "acc_nbr", card == null ? "" : maskCard(card.accNbr), "total_remain", String.valueOf(remain),
                    "total_repaid", String.valueOf(repaid), "total_bonus", String.valueOf(bonus), "repay_acc_id", card == null ? "" : card.accId);
            record.add("plan_items", items);
            records.add(record);
        }
        return obj("acc_record", records, "url", data.string("loan_buy_url", ""));
    }

    /** The user's loans, newest first: type "0" those with returns to come, type "1" (ended) those all come back. */
    private JsonElement loanPurchases(JsonObject req) {
        User user = requireUser(req);
        boolean ended = "1".equals(str(req, "type"));
        List<JsonElement> records = new ArrayList<JsonElement>();
        long capital = 0;
        List<Order> mine = userOrders(user, "prd");
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order order = mine.get(i);
            if (ORDER_PAID.equals(order.status) && isLoan(order)) {
                capital += order.total;
                List<Step> steps = returns(order);
                if (ended != "0".equals(steps.get(steps.size() - 1).status)) {
                    records.add(obj("ord_id", order.id, "prd_name", order.prdName, "remain_amount", String.valueOf(order.total),
                            "bonus", String.valueOf(expectedBonus(order)), "status", ended ? "已完成" : "回款中"));
                }
            }
        }
        JsonObject out = obj("total_amount", String.valueOf(capital), "total_bonus", String.valueOf(bonusBack(user, true)));
        out.add("records", page(records, req));
        return out;
    }

    /** A loan as its detail screen shows it; the amounts paid by balance and coupon as texts. */
    private JsonElement loanDetail(JsonObject req) {
        Order order = requireInstance(req);
        User user = usersById.get(order.userId);
        List<Step> steps = returns(order);
        long bonus = 0;
        int remain = 0;
        for (Step step : steps) {
            bonus += step.bonus;
            remain += "0".equals(step.status) ? 1 : 0;
        }
        Card card = returnCard(user);
        return obj("ord_id", order.id, "prd_name", order.prdName, "prd_url", str(product(order.prdId), "prd_url"),
                "pay_amount", String.valueOf(order.payAmount()),
                "acc_amount", order.accAmount > 0 ? yuan(order.accAmount) : "",
                "coupon_amount", order.couponAmount > 0 ? yuan(order.couponAmount) : "",
                "create_time", order.payTime, "remain_num", "剩余" + remain + "期",
                "month_amt", String.valueOf(steps.get(0).capital + steps.get(0).bonus),
                "repay_day", steps.size() > 1 ? "每月" + order.payTime.substring(8, 10) + "日" : steps.get(0).date,
                "total_repay_amount", String.valueOf(order.total + bonus), "capital", fen2yuan(order.total),
                "bonus", fen2yuan(bonus), "total_bonus", fen2yuan(bonus),
                "repay_acc", card == null ? "账户余额" : card.bankName + "(" + tail(card.accNbr) + ")",
                "end_date", steps.get(steps.size() - 1).date, "status", "1", "status_desc", "回款中",
                "renew", "0", "auto_renew", "0");
    }

    private JsonElement changeInvoice(JsonObject req) {
        Order order = requireInstance(req);
        usersById.get(order.userId).props.put("invoice." + order.id, str(req, "invoiced") == null ? "1" : str(req, "invoiced"));
        return null;
    }

    private JsonElement continueBuy(JsonObject req) {
        Order order = requireInstance(req);
        JsonObject product = product(order.prdId);
        return obj("prd_id", order.prdId, "prd_name", order.prdName, "amount", String.valueOf(order.total),
                "buyable", str(product, "buyable") == null ? "1" : str(product, "buyable"));
    }

    private JsonElement freeMallGoods(JsonObject req) {
        String classId = first(req, "class_id", "sub_class_id");
        for (JsonElement element : data.array("free_mall_goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (classId == null || classId.equals(str(goods, "class_id"))) {
                return goods;
            }
        }
        return new JsonObject();
    }

    private JsonElement creditStatus(JsonObject req) {
        User user = requireUser(req);
        return obj("id_card_state", user.verified() ? "1" : "0", "bank_card_state", user.cards.isEmpty() ? "0" : "1",
                "face_state", "0", "id_card", user.idNo == null ? "" : maskId(user.idNo),
                "name", user.name == null ? "" : user.name);
    }

    private JsonElement creditSubmit(JsonObject req) {
        User user = requireUser(req);
        if (!user.verified() || user.cards.isEmpty()) {
            return obj("re_code", "1", "remark", "请先完成实名认证并绑定银行卡", "result_url", "");
        }
        // Face recognition is never done here, so credit is never granted.
        return obj("re_code", "2", "remark", "人脸识别未完成，暂无法授信", "result_url", "");
    }

    /** A signature for an upload: HMAC of the user, bucket and time, good for this server only. */
    private JsonElement uploadSign(JsonObject req) {
        User user = requireUser(req);
        String bucket = data.string("upload_bucket", "upload");
        String text = user.id + "|" + bucket + "|" + System.currentTimeMillis() / 1000;
        return obj("appid", data.string("upload_appid", "stub"), "bucket", bucket,
                "authorization", com.torrevia.safe.CryptEngine.getSign(null, text));
    }

    /**
     * PingAn's opening form: the code sent to the phone it names opens the depository account under
     * the name and ID it gives, and the account then reads as open there (managed "2").
     */
    private JsonElement paOpening(JsonObject req) {
        User user = requireUser(req);
        checkSms(new String[] {str(req, "tel"), user.tel}, str(req, "sms_code"));
        bindIdentity(user, str(req, "card_name"), str(req, "identity"));
        user.custodyChannel = "2";
        user.managed = "2";
        return null;
    }

    /** The bank's own page: the server hands its URL; nothing there ever completes. */
    private JsonElement bankPage(HttpTag tag, JsonObject req) {
        requireUser(req);
        String txNo = nextId("B");
        String url = data.string("bank_page", "") + "?tx_no=" + txNo + "&cmd=" + tag.toString();
        JsonObject out = obj("tx_no", txNo, "url", url, "page_url", url, "redirectUrl", url, "method", "GET",
                "success_tips", "");
        out.add("post_action", new JsonObject());
        return out;
    }

    /**
     * The transfer for an unpaid order: the platform's account, and the user's card it comes from
     * with the amount and the code to write in the transfer's note (the order's id).
     */
    private JsonElement transferPay(JsonObject req) {
        Order order = requireOrder(req);
        if (!ORDER_UNPAID.equals(order.status)) {
            throw new Failure(CODE_STATE, "订单状态不允许支付");
        }
        User user = usersById.get(order.userId);
        Card card = returnCard(user);
        JsonObject out = obj("title", "转账支付");
        out.add("company_account", data.object("company_account"));
        out.add("user_account", obj("acc_name", user.name == null ? "" : user.name,
                "acc_nbr", card == null ? "" : maskCard(card.accNbr),
                "bank_name", card == null ? "" : card.bankName,
                "bankcode", card == null ? "" : card.bankCode,
                "amount", String.valueOf(order.payAmount()), "certificate_code", order.id));
        return out;
    }

    /**
     * The user says the transfer is made: the order gets a pending transfer payment, which stays
     * unpaid until the bank reports it (a test's markPaid).
     */
    private JsonElement transferProgress(JsonObject req) {
        Order order = requireOrder(req);
        if (!ORDER_UNPAID.equals(order.status) || !order.id.equals(str(req, "certificate_code"))) {
            throw new Failure(CODE_STATE, "订单状态不允许支付");
        }
        for (Payment payment : order.payments) {
            if ("transfer".equals(payment.channel) && PAY_PROCESSING.equals(payment.status)) {
                return payResult(req);
            }
        }
        newPayment(order, "transfer");
        return payResult(req);
    }

    // ---------------------------------------------------------------- helpers

    /** The page of the list that "start" (page index from 0) and "pagesize" ask for. */
    private static JsonArray page(List<JsonElement> all, JsonObject req) {
        int size = StubServer.parseInt(first(req, "pagesize", "page_size", "limit"), 0);
        int start = StubServer.parseInt(first(req, "start", "page"), 0);
        JsonArray out = new JsonArray();
        if (size <= 0) {
            for (JsonElement element : all) {
                out.add(element);
            }
            return out;
        }
        for (int i = start * size; i < all.size() && i < (start + 1) * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static List<JsonElement> toList(JsonArray array) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonElement element : array) {
            out.add(element);
        }
        return out;
    }

    static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            String value = element.getAsString();
            return value.length() == 0 ? null : value;
        }
        return element.toString();
    }

    static String first(JsonObject object, String... keys) {
        for (String key : keys) {
            String value = str(object, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** A JSON object of key, value pairs; values are strings, JSON elements or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                out.add((String) pairs[i], (JsonElement) value);
            } else if (value == null) {
                out.add((String) pairs[i], JsonNull.INSTANCE);
            } else {
                out.add((String) pairs[i], new JsonPrimitive(String.valueOf(value)));
            }
        }
        return out;
    }

    private static long amount(JsonObject req, String key) {
        return parseAmount(str(req, key));
    }

    /** Fen from text such as "10000" or "10000.0". */
    static long parseAmount(String text) {
        return Math.round(parseDouble(text));
    }

    static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String fen2yuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    /** An amount as the app's own texts show it: yuan without trailing zeros, and the unit ("1元", "12.5元"). */
    static String yuan(long fen) {
        return java.math.BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString() + "元";
    }

    private String nextId(String prefix) {
        return prefix + dateFormat("yyyyMMdd").format(new Date()) + (++seq);
    }

    private String hex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder out = new StringBuilder();
        for (byte b : raw) {
            out.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return out.toString();
    }

    static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format;
    }

    /** The stand-in's time: the real one, moved on by the days passed. */
    private Date clock() {
        return new Date(System.currentTimeMillis() + daysPassed * 86400000L);
    }

    /** The stand-in's day (yyyy-MM-dd). */
    private String today() {
        return dateFormat("yyyy-MM-dd").format(clock());
    }

    String now() {
        return dateFormat("yyyy-MM-dd HH:mm:ss").format(clock());
    }

    static boolean isPhone(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }

    /** 18-character resident identity number with its check character. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks.charAt(sum % 11) == id.charAt(17);
    }

    static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static String maskId(String id) {
        if (id == null || id.length() < 8) {
            return id;
        }
        return id.substring(0, 3) + "***********" + id.substring(id.length() - 4);
    }

    static String maskCard(String number) {
        if (number == null || number.length() < 8) {
            return number;
        }
        return number.substring(0, 4) + " **** **** " + tail(number);
    }

    static String tail(String number) {
        return number == null || number.length() < 4 ? number : number.substring(number.length() - 4);
    }

    /** Compares dotted versions ("4.2.0" against "4.3"); numeric parts, missing parts count 0. */
    static int compareVersion(String a, String b) {
        if (b == null) {
            return 1;
        }
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? StubServer.parseInt(left[i].replaceAll("\\D", ""), 0) : 0;
            int r = i < right.length ? StubServer.parseInt(right[i].replaceAll("\\D", ""), 0) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
