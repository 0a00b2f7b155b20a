/*
 * Reads order details from the launching Intent, shows only a spinner on a transparent window, and
 * sends the chosen PayMethod to the matching payment flow. onCreate fills the fields through
 * initData, then handlePay picks one of three paths: the bound-card path (trade password screen,
 * then card check, both returning through onActivityResult), a direct hand-off that retargets the
 * same Intent to an entry activity, or a server request on a CacheDataLoader. Server replies come
 * back in onSuccessResult, matched by loader tag, and either open the next screen or poll the
 * order through GetOrderLoader. Hand-off branches call finish right after starting the next
 * screen.
 */
package com.welvetor.torrevia.activity.purchase;

import com.welvetor.torrevia.module.pay.PayProcessingActivity;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.activity.qqwallet.QQWalletPayEntryActivity;
import com.welvetor.torrevia.activity.scanner.ScannerPreActivity;
import com.welvetor.torrevia.activity.transferpay.TransferPayConfirmActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.module.pay.unionpay.UnionPayEntryActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.PayRes;
import com.welvetor.torrevia.entity.pojo.PayResUrl;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.UnionPayData;
import com.welvetor.torrevia.entity.req.ChangePayReq;
import com.welvetor.torrevia.entity.req.EpayaccReq;
import com.welvetor.torrevia.model.req.WxPayReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.GetOrderLoader;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.util.UBCAspectJ;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class PayMethodDispatch extends BaseActivity implements
    IWXAPIEventHandler {

  /**
   * Request code for ConfirmWithdraw; onActivityResult sends its result to checkPassword.
   */
  private static final int REQCODE_CHECK_TRADE_PWD = 1;

  /**
   * Request code for CheckBankCardActivity; onActivityResult sends its result to checkBankCard.
   */
  private static final int REQCODE_CHECK_BANK_CARD = 3;

  public static final String TYPE_CHARGE_BALANCE = "1";
  public static final String TYPE_CHARGE_CHANGE = "2";

  // Join point handed to the UBC aspect around onCreate
  private static final JoinPoint.StaticPart ON_CREATE_PART = createOnCreatePart();

  /**
   * Order fields are filled once by initData from Intent extras and are null when an extra is
   * missing; most hand-off methods copy them back onto the Intent they start.
   */
  private String order_id = null;
  private String charge_type = null;
  private String prd_type = null;
  private String return_type = null;
  private String amount = null;
  private String purchase_number = null;
  /**
   * When present, its prd_type overrides the prd_type extra, and its name and description feed
   * request descriptions and extras.
   */
  private ProductPojo prd_select = null;
  /**
   * Read from the "pay_method_obj" extra; if it is null, handlePay returns at once and nothing
   * navigates or finishes.
   */
  private PayMethod selectedMethod;
  private ProgressBar progressBar;
  /**
   * Created only in initWxpay, after the WX prepay reply arrives.
   */
  private IWXAPI mWxapi = null;

  private String set_passwd;
  /**
   * Set by initWxpay; onSuccessResult sends the WX request only when it is true.
   */
  private boolean isWxPaySupported;
  /**
   * From the "pay_token" extra; when non-empty, the bound-card and CHANGE paths skip the trade
   * password screen.
   */
  private String payToken;

  /**
   * Each loader tag is also the requestTag that onSuccessResult compares against to pick the
   * response handler, so tag and handler must stay in step.
   */
  private final String TAG_EPAYACC_LOADER = "epayacc";

  private CacheDataLoader epayccLoader = new CacheDataLoader(TAG_EPAYACC_LOADER,
      this);
  private final String TAG_WX_PAY_LOADER = "wx_pay";
  private CacheDataLoader wxPayLoader = new CacheDataLoader(TAG_WX_PAY_LOADER,
      this);

  private final String TAG_UNIONPAY_LOADER = "union_pay";
  private CacheDataLoader unionpayLoader = new CacheDataLoader(TAG_UNIONPAY_LOADER, this);

  private final String TAG_BAIDU_WALLET_LOADER = "baidu_wallet";
  private CacheDataLoader baiduWalletLoader = new CacheDataLoader(
      TAG_BAIDU_WALLET_LOADER, this);

  private final String TAG_CHANGE_PAY_LOADER = "change_pay";
  private CacheDataLoader changePayLoader = new CacheDataLoader(
      TAG_CHANGE_PAY_LOADER, this);

  /**
   * Runs once at class init and builds the static join point that describes onCreate's signature;
   * onCreate passes it to UBCAspectJ.
   */
  private static JoinPoint.StaticPart createOnCreatePart() {
    Factory factory = new Factory("PayMethodDispatch.java", PayMethodDispatch.class);
    return factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onCreate",
            "com.welvetor.torrevia.activity.purchase.PayMethodDispatch",
            "android.os.Bundle", "bundle", "", "void"), 117);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The join point is made before any setup so that the finally block can report it to
    // UBCAspectJ even when setup throws.
    JoinPoint joinPoint = Factory.makeJP(ON_CREATE_PART, this, this,
        savedInstanceState);
    try {
      withToolBar = false;
      super.onCreate(savedInstanceState);

      setContentView(R.layout.default_progress_dialog);

      progressBar = (ProgressBar) findViewById(R.id.progress_bar);
      progressBar.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(
          this).build());

      // A fully transparent background leaves only the progress indicator visible over the
      // previous screen.
      getWindow().setBackgroundDrawable(new ColorDrawable(
          Color.argb(0, 0, 0, 0)));
      setTitle("");
      // initData must run before handlePay, because every pay branch reads the fields it fills.
      initData();
      selectedMethod = (PayMethod) getIntent().getSerializableExtra(
          "pay_method_obj");
      handlePay();
    } finally {
      UBCAspectJ.aspectOf().onCreate(joinPoint);
    }
  }

  private void initData() {
    order_id = getIntent().getStringExtra("order_id");
    amount = getIntent().getStringExtra("pay_amount");
    charge_type = getIntent().getStringExtra("pay_charge_type");
    purchase_number = getIntent().getStringExtra("purchase_number");
    prd_select = (ProductPojo) getIntent().getSerializableExtra("prd_selected");
    payToken = getIntent().getStringExtra("pay_token");
    // prd_select's own type takes priority over the prd_type extra.
    if (prd_select != null) {
      prd_type = prd_select.getPrd_type();
    } else {
      prd_type = getIntent().getStringExtra("prd_type");
    }
    return_type = getIntent().getStringExtra("return_type");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the two request codes are handled; super.onActivityResult still runs for every code.
    switch (requestCode) {
      case REQCODE_CHECK_TRADE_PWD:
        checkPassword(resultCode, data);
        break;
      case REQCODE_CHECK_BANK_CARD:
        checkBankCard(resultCode, data);
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * On RESULT_OK it takes pay_token from the result (null if data is null) and continues with
   * CHANGE pay or bank-card pay depending on the method code; on RESULT_CANCELED it finishes; any
   * other result code leaves the activity open.
   */
  private void checkPassword(int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      String pay_token = null;
      if (data != null) {
        pay_token = data.getStringExtra("pay_token");
      }
      if (selectedMethod != null) {
        if ("CHANGE".equals(selectedMethod.getCode())) {
          toChangePay(pay_token);
        } else {
          toBankCardPay(pay_token);
        }
      }
    } else if (resultCode == RESULT_CANCELED) {
      finish();
    }
  }

  /**
   * Only result code 2 goes on to the trade password screen; every other code, RESULT_OK included,
   * finishes the activity.
   */
  private void checkBankCard(int resultCode, Intent data) {
    if (resultCode == 2) {
      if (selectedMethod != null) {
        toCheckTradePwd(selectedMethod);
      }
    } else {
      finish();
    }

  }

  /**
   * Posts a WX_APP_PAY request; the reply comes back in onSuccessResult under TAG_WX_PAY_LOADER.
   */
  private void sendWxPayRequest(String order_id, String prdsumAmount,
      String name) {
    WxPayReq request = new WxPayReq();
    request.setCmd(HttpTagDispatch.HttpTag.WX_APP_PAY);
    request.setOrder_id(order_id);
    request.setAmount(prdsumAmount);
    request.setPrd_desc(name);
    HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(request,
        this);
    wxPayLoader.loadData(2, httpDataRequest);
  }

  /**
   * Reuses the launching Intent, so every original extra reaches CheckBankCardActivity along with
   * the card details; its result comes back through checkBankCard, and the spinner is hidden while
   * that screen runs.
   */
  private void toBankCardPay(String payToken) {
    Intent intent = getIntent();

    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }

    intent.putExtra("acc_id", selectedMethod.getAcc_id());
    intent.putExtra("bank_card_no", selectedMethod.getAcc_nbr());
    intent.putExtra("bank_name", selectedMethod.getBank_name());

    String tel = selectedMethod.getTel();
    // bank_tel is added only when the phone passes StringUtil.isPhoneNo.
    if (!TextUtils.isEmpty(tel) && StringUtil.isPhoneNo(tel)) {
      intent.putExtra("bank_tel", tel);
    }

    // With an empty token (for example the trusteeship path, which passes null), no pay_token
    // extra is added here.
    if (!TextUtils.isEmpty(payToken)) {
      intent.putExtra("pay_token", payToken);
    }
    intent.putExtra("operate", "bind_card_pay");

    intent.setClass(this, CheckBankCardActivity.class);
    startActivityForResult(intent, REQCODE_CHECK_BANK_CARD);
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Sets operate to 8 for CHANGE and 6 for any other method, and passes the method as
   * bank_selected; ConfirmWithdraw reports back through checkPassword.
   */
  private void toCheckTradePwd(PayMethod selectedMethod) {
    Intent intent = getIntent();
    intent.setClass(this, ConfirmWithdraw.class);
    if ("CHANGE".equals(selectedMethod.getCode())) {
      intent.putExtra("operate", 8);
    } else {
      intent.putExtra("operate", 6);
    }
    intent.putExtra("bank_selected", selectedMethod);
    startActivityForResult(intent, REQCODE_CHECK_TRADE_PWD);
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Fallback for any method code that gotoPay does not match, with that code sent as bank_code;
   * the reply is handled under TAG_EPAYACC_LOADER.
   */
  private void toWapPay(String order_id, String amount, String bankCode) {
    EpayaccReq request = new EpayaccReq();
    request.setCmd(HttpTagDispatch.HttpTag.WAP_PAY);
    request.order_id = order_id;
    request.bank_code = bankCode;
    request.amount = amount;
    String tel;
    // The session phone becomes an empty string when it is missing, so tel is never null.
    if (SessionData.get().getVal("phone") == null) {
      tel = "";
    } else {
      tel = SessionData.get().getVal("phone").toString();
    }
    request.tel = tel;
    String prdName = "";
    if (prd_select != null) {
      prdName = prd_select.getPrd_name();
    }
    // Joins the parts with "-". For order "A1", product "P", purchase "3" and no phone this gives
    // "A1-P-3-". Without prd_select it gives "A1--3-", and a null purchase_number appears as
    // "null".
    request.desc = order_id + "-" + prdName + "-" + purchase_number + "-"
        + tel;

    HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(
        request, this);
    epayccLoader.loadData(2, httpDataRequest);
  }

  /**
   * Copies the order fields onto the launching Intent, retargets it to targetClass, starts it and
   * finishes. toAliPay, toQQPay and toBaiduPay follow the same pattern, each with a fixed target.
   */
  private void toBankPay(String order_id, Class targetClass) {
    Intent intent = getIntent();

    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }
    intent.setClass(this, targetClass);
    startActivity(intent);
    finish();
  }

  private void toAliPay(String order_id) {
    Intent intent = getIntent();

    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }

    intent.setClass(this, AliPayEntryActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Turns the code into a pay_method int: JD 1, BFWAP 2, ALIWAP 3. Any other code adds no
   * pay_method. All three codes open JDPayEntryActivity.
   */
  private void toJDPay(String payMethod) {
    Intent intent = getIntent();

    if ("BFWAP".equals(payMethod)) {
      intent.putExtra("pay_method", 2);
    } else if ("JD".equals(payMethod)) {
      intent.putExtra("pay_method", 1);
    } else if ("ALIWAP".equals(payMethod)) {
      intent.putExtra("pay_method", 3);
    }
    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }

    intent.setClass(this, JDPayEntryActivity.class);
    startActivity(intent);
    finish();
  }

  private void toQQPay() {
    Intent intent = getIntent();
    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }

    intent.setClass(this, QQWalletPayEntryActivity.class);
    startActivity(intent);
    finish();
  }

  private void toBaiduPay() {
    Intent intent = getIntent();
    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }

    intent.setClass(this, BaiduPayEntryActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * The same hand-off as the others, plus the method's url as pc_pay_url for ScannerPreActivity;
   * that url is skipped when selectedMethod is null.
   */
  private void toPCPay() {
    Intent intent = getIntent();
    intent.putExtra("order_id", order_id);
    intent.putExtra("pay_amount", amount);
    intent.putExtra("purchase_number", purchase_number);
    if (prd_select != null) {
      intent.putExtra("prd_type", prd_select.getPrd_type());
      intent.putExtra("prd_name", prd_select.getPrd_name());
    }
    if (selectedMethod != null) {
      intent.putExtra("pc_pay_url", selectedMethod.getUrl());
    }
    intent.setClass(this, ScannerPreActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Posts CHANGE_PAY with the given token; prd_desc is left unset when prd_select is null. The
   * reply goes on to checkOrderStatus through onSuccessResult.
   */
  private void toChangePay(String payToken) {
    ChangePayReq request = new ChangePayReq();
    request.setCmd(HttpTagDispatch.HttpTag.CHANGE_PAY);
    request.setOrder_id(order_id);
    request.setAmount(amount);
    if (prd_select != null) {
      request.setPrd_desc(prd_select.getPrd_desc());
    }
    request.setPay_token(payToken);
    HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(request,
        this);
    changePayLoader.loadData(2, httpDataRequest);
  }

  /**
   * Forwards the launching Intent unchanged to TransferPayConfirmActivity.
   */
  private void toTransferPay() {
    Intent intent = getIntent();
    intent.setClass(this, TransferPayConfirmActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * A non-empty account number marks a bound card, and that path takes priority over the method
   * code; only methods without one reach gotoPay.
   */
  private void handlePay() {
    if (selectedMethod == null) {
      return;
    }
    // 银行卡方式
    if (!TextUtils.isEmpty(selectedMethod.getAcc_nbr())) {
      // In trusteeship with useXinWang, card pay starts with a null token and never visits the
      // trade password screen.
      if (TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.useXinWang()) {
        toBankCardPay(null);
      } else if (!TextUtils.isEmpty(payToken)) {
        toBankCardPay(payToken);
      } else {
        toCheckTradePwd(selectedMethod);
      }
      // Each pay branch records three events under its own key: an event name, the product label
      // from toPrdType, and the amount from StringUtil.fen2yuan with the monetary_unit string
      // appended.
      MTA.trackEvent("pay.card", "\u4e8b\u4ef6\u540d\u79f0", "\u5df2\u7ed1\u5361\u652f\u4ed8");
      MTA.trackEvent("pay.card", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.card", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }
    gotoPay(selectedMethod.getCode());
  }

  /**
   * Must be called with the appId from the prepay reply. handleIntent passes the launching Intent
   * with this activity as handler, and support requires an installed app whose API level is at
   * least the given constant.
   */
  private void initWxpay(String appKey) {
    mWxapi = WXAPIFactory.createWXAPI(this, appKey);
    mWxapi.registerApp(appKey);
    mWxapi.handleIntent(getIntent(), this);

    isWxPaySupported = mWxapi.isWXAppInstalled()
        && mWxapi.getWXAppSupportAPI() >= 570425345;
  }

  /**
   * The first matching code wins, and each named branch returns after its tracking. Codes with no
   * match fall through to toWapPay, and CMB and ALIPAY only add tracking after that call. "ALI"
   * opens AliPayEntryActivity, while "ALIPAY" goes through wap pay.
   */
  private void gotoPay(String code) {
    if ("WX".equals(code)) {
      String name = "";
      if (prd_select != null) {
        name = prd_select.getPrd_name();
      }
      sendWxPayRequest(order_id, amount, name);
      MTA.trackEvent("pay.wechat", "\u4e8b\u4ef6\u540d\u79f0", "\u5fae\u4fe1\u652f\u4ed8");
      MTA.trackEvent("pay.wechat", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.wechat", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }
    if ("BANK".equals(code)) {
      // If checkId returns false, it has already opened CardAndIdentity and finished, so this
      // branch returns without tracking.
      if (!checkId()) {
        return;
      }
      toBankPay(order_id, BankCardPay.class);
      MTA.trackEvent("pay.bank", "\u4e8b\u4ef6\u540d\u79f0", "\u94f6\u884c\u5361\u652f\u4ed8");
      MTA.trackEvent("pay.bank", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.bank", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }

    if ("ALI".equals(code)) {
      toAliPay(order_id);
      MTA.trackEvent("pay.alipay", "\u4e8b\u4ef6\u540d\u79f0", "\u652f\u4ed8\u5b9d");
      MTA.trackEvent("pay.alipay", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.alipay", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }

    if ("BAIDU".equals(code)) {
      toBaiduPay();
      MTA.trackEvent("pay.baiduwallet", "\u4e8b\u4ef6\u540d\u79f0", "\u767e\u5ea6\u94b1\u5305\u652f\u4ed8");
      MTA.trackEvent("pay.baiduwallet", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.baiduwallet", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));

      return;
    }

    if ("JD".equals(code)) {
      toJDPay(code);
      MTA.trackEvent("pay.jd", "\u4e8b\u4ef6\u540d\u79f0", "\u4eac\u4e1c\u652f\u4ed8");
      MTA.trackEvent("pay.jd", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.jd", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }
    if ("BFWAP".equals(code)) {
      toJDPay(code);
      MTA.trackEvent("pay.bfwap", "\u4e8b\u4ef6\u540d\u79f0", "\u5b9d\u4ed8WAP\u652f\u4ed8");
      MTA.trackEvent("pay.bfwap", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.bfwap", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }

    if ("ALIWAP".equals(code)) {
      toJDPay(code);
      MTA.trackEvent("pay.aliwap", "\u4e8b\u4ef6\u540d\u79f0", "\u652f\u4ed8\u5b9dWAP\u652f\u4ed8");
      MTA.trackEvent("pay.aliwap", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.aliwap", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }
    if ("QQ".equals(code)) {
      toQQPay();
      MTA.trackEvent("pay.qqwallet", "\u4e8b\u4ef6\u540d\u79f0", "QQ\u94b1\u5305\u652f\u4ed8");
      MTA.trackEvent("pay.qqwallet", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.qqwallet", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }
    if ("PC".equals(code)) {
      toPCPay();
      MTA.trackEvent("pay.pc", "\u4e8b\u4ef6\u540d\u79f0", "PC\u652f\u4ed8");
      MTA.trackEvent("pay.pc", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.pc", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }

    if ("CHANGE".equals(code)) {
      // Uses the same token shortcut as the bound-card path: a token skips the password screen.
      if (!TextUtils.isEmpty(payToken)) {
        toChangePay(payToken);
      } else {
        toCheckTradePwd(selectedMethod);
      }
      MTA.trackEvent("pay.change", "\u4e8b\u4ef6\u540d\u79f0", "\u96f6\u94b1\u652f\u4ed8");
      MTA.trackEvent("pay.change", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.change", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }

    if ("TRANSFER".equals(code)) {
      toTransferPay();
      MTA.trackEvent("pay.pc", "\u4e8b\u4ef6\u540d\u79f0", "\u8f6c\u5e10\u652f\u4ed8");
      MTA.trackEvent("pay.pc", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.pc", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }

    toWapPay(order_id, amount, code);
    if ("CMB".equals(code)) {
      MTA.trackEvent("pay.cmb", "\u4e8b\u4ef6\u540d\u79f0", "\u62db\u5546\u94f6\u884c");
      MTA.trackEvent("pay.cmb", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.cmb", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
      return;
    }
    if ("ALIPAY".equals(code)) {
      MTA.trackEvent("pay.alipay", "\u4e8b\u4ef6\u540d\u79f0", "\u652f\u4ed8\u5b9d\u7f51\u9875");
      MTA.trackEvent("pay.alipay", "\u5957\u9910\u7c7b\u578b",
          toPrdType(prd_type));
      MTA.trackEvent("pay.alipay", "\u91d1\u989d",
          StringUtil.fen2yuan(amount) + getString(R.string.monetary_unit));
    }
  }

  /**
   * Returns true when no identity info is loaded, when the user is managed, or when getVerified is
   * "1". Otherwise it opens CardAndIdentity with flag true, finishes and returns false.
   */
  private boolean checkId() {
    ResUserIdentityInfo userIdentityInfo = Application.getInstance()
        .getUserIdentityInfo();
    if (userIdentityInfo != null) {
      if (userIdentityInfo.isManaged()) {
        return true;
      }
      if ("1".equals(Application.getInstance().getVerified())) {
        return true;
      }
      Intent intent = getIntent();
      intent.setClass(this, CardAndIdentity.class);
      intent.putExtra("flag", true);
      startActivity(intent);
      finish();
      return false;

    }
    return true;
  }

  @Override
  protected void onErrorTips(String requestTag, String code, String message) {
    // For code 10000014 no toast is shown and the activity stays open. Any other code shows the
    // server message, or the generic service error when the message is empty, and finishes when
    // the toast is dismissed.
    if (!"10000014".equals(code)) {
      if (!TextUtils.isEmpty(message)) {
        showToast(message, new CustomToast.OnDismissListener() {
          @Override
          public void dismiss() {
            finish();
          }
        });
      } else {
        showToast(getString(R.string.string_http_service_error),
            new CustomToast.OnDismissListener() {
              @Override
              public void dismiss() {
                finish();
              }
            });
      }
    }
  }

  @Override
  public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode,
                           String errorMsg) {
    super.onQueryError(loader, httpCode, errorMsg);
  }

  @Override
  protected void onErrorResult(String requestTag, BaseHttpResponseData result) {
    super.onErrorResult(requestTag, result);
    // After base handling, code 10012620 posts a PayResultMessageEvent with status 0 and an empty
    // tx_no.
    if ("10012620".equals(result.getCode())) {
      EventBus.getDefault().post(new PayResultMessageEvent(
          0, "", result.getCode()));
    }
  }

  @Override
  protected void onSuccessResult(String requestTag,
                                 BaseHttpResponseData result) {
    super.onSuccessResult(requestTag, result);
    // wap pay
    if (requestTag.equals(TAG_EPAYACC_LOADER)) {
      PayResUrl resUrl = (PayResUrl) result.getData();
      // A null payload still finishes the activity, just without opening H5Pay.
      if (resUrl != null) {
        String url = resUrl.getPay_url();
        String res_url = resUrl.getRes_url();

        Intent intent = getIntent();
        intent.setClass(this, H5Pay.class);
        intent.putExtra("url", url);
        intent.putExtra("res_url", res_url);

        intent.putExtra("pay_amount", amount);
        intent.putExtra("order_id", order_id);
        if (prd_select != null) {
          intent.putExtra("prd_type", prd_select.getPrd_type());
        }
        intent.putExtra("method_code", selectedMethod.getCode());
        intent.putExtra("wap_pay_title", selectedMethod.getName());
        startActivity(intent);
      }
      finish();
    } else if (requestTag.equals(TAG_WX_PAY_LOADER)) {
      // The reply map may be null; then every PayReq field except appId stays unset and txNo stays
      // null.
      HashMap<String, String> map = (HashMap<String, String>) result.getData();
      if (map != null) {
        Set<String> keySet = map.keySet();
        for (String str : keySet) {
        }
      }
      PayReq req = new PayReq();
      String appId = map != null ? map.get("appid") : null;
      // When the reply has no appid, a fixed literal is used instead, so initWxpay always gets a
      // non-empty id.
      req.appId = !TextUtils.isEmpty(appId) ? appId : "WX_APP_ID_PLACEHOLDER";
      String txNo = null;
      if (map != null) {
        req.partnerId = map.get("partnerid");
        req.prepayId = map.get("prepayid");
        req.nonceStr = map.get("noncestr");
        req.timeStamp = map.get("timestamp");
        req.sign = map.get("sign");
        req.packageValue = map.get("package");
        txNo = map.get("tx_no");
      }

      // Order details are stored on Application before the request is sent, because this activity
      // finishes right after sendReq and its fields are gone after that.
      Map<String, String> map1 = new HashMap<String, String>();
      map1.put("order_id", order_id);
      map1.put("tx_no", txNo);
      if (prd_select != null) {
        map1.put("prd_id", prd_select.getPrd_id());
      }
      map1.put("prd_type", prd_type);
      map1.put("return_type", return_type);
      map1.put("page_from", getIntent().getStringExtra("page_from"));
      map1.put("extra_data", getIntent().getStringExtra("extra_data"));
      Application.getInstance().setOrderInfoMapForWx(map1);
      initWxpay(req.appId);
      // sendReq runs only when the app check passed and req.checkArgs accepts the fields;
      // otherwise the spinner is hidden and a message finishes the activity when dismissed.
      if (isWxPaySupported) {
        if (req.checkArgs()) {
          mWxapi.sendReq(req);
          finish();
        } else {
          progressBar.setVisibility(View.GONE);
          showToast("参数错误", new CustomToast.OnDismissListener() {
            @Override
            public void dismiss() {
              finish();
            }
          });
        }
      } else {
        progressBar.setVisibility(View.GONE);
        showOkCustomDialog("微信版本不支持或未安装微信",
            new DialogBuilder.OnDismissListener() {
              @Override
              public void onDismiss() {
                finish();
              }
            });
      }
    } else if (requestTag.equals(TAG_CHANGE_PAY_LOADER)) {
      PayRes payRes = (PayRes) result.getData();
      // The tx_no from the CHANGE_PAY reply drives the status check.
      checkOrderStatus(payRes.getTx_no());
    } else if (requestTag.equals(TAG_UNIONPAY_LOADER)) {
      UnionPayData payInfo = (UnionPayData) result.getData();
      // A fresh Intent is built here, so unlike the other hand-offs only the listed extras reach
      // UnionPayEntryActivity.
      Intent intent = new Intent(this, UnionPayEntryActivity.class);
      intent.putExtra("order_id", order_id);
      intent.putExtra("prd_type", prd_type);
      intent.putExtra("return_type", return_type);
      intent.putExtra("page_from", getIntent().getStringExtra("page_from"));
      intent.putExtra("extra_data", getIntent().getStringExtra("extra_data"));
      intent.putExtra("union_pay_data", payInfo);
      intent.putExtra("pay_amount", amount);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Posts status 1 with the tx_no before navigating. Charge product types finish at once. Other
   * types query the order and open PayOkActivity, PayProcessingActivity or PayFail to match the result.
   */
  private void checkOrderStatus(String txNo) {
    EventBus.getDefault().post(
        new PayResultMessageEvent(1, txNo,
            ""));
    // For charge product types, the posted event is the only result; no order query runs.
    if (ProductPojo.prdTypeIsCharge(prd_type)) {
      finish();
      overridePendingTransition(0, R.anim.out_from_right);
    } else {
      // Every callback below starts the matching result screen (or none, for cancel) and finishes
      // with the same exit animation.
      GetOrderLoader loader = new GetOrderLoader(this, order_id, txNo, "");
      loader.getOrder(new GetOrderLoader.GetOrderCallback() {
        @Override
        public void onOrderSuccess(Order order) {
          Intent intent = getIntent();
          intent.setClass(PayMethodDispatch.this, PayOkActivity.class);
          if (order != null) {
            intent.putExtra("prd_inst_id", order.getPrdInstId());
          }
          intent.putExtra("tx_no", txNo);
          intent.putExtra("order_id", order_id);
          intent.putExtra("prd_type", prd_type);

          startActivity(intent);
          finish();
          overridePendingTransition(0, R.anim.out_from_right);
        }

        @Override
        public void onError(String requestTag, String msg) {
          // A query error is shown as processing with no order, and onNetworkError goes through
          // here, so network failures also end on PayProcessingActivity.
          onOrderProcessing(null);
        }

        @Override
        public void onNetworkError(String errMsg) {
          onError(null, errMsg);
        }
        @Override
        public void onOrderProcessing(Order order) {
          Intent intent = getIntent();
          intent.setClass(PayMethodDispatch.this, PayProcessingActivity.class);
          intent.putExtra("order_id", order_id);
          if (order != null) {
            intent.putExtra("prd_inst_id", order.getPrdInstId());
          }
          intent.putExtra("tx_no", txNo);
          intent.putExtra("prd_type", prd_type);
          startActivity(intent);
          finish();
          overridePendingTransition(0, R.anim.out_from_right);
        }

        @Override
        public void onOrderFailed(String payTips) {
          Intent intent = getIntent();
          intent.setClass(PayMethodDispatch.this, PayFail.class);
          // PayFail always gets an empty error_code; only the tips explain the failure.
          intent.putExtra("error_code", "");
          intent.putExtra("cause_of_error", payTips);

          startActivity(intent);
          finish();
          overridePendingTransition(0, R.anim.out_from_right);
        }

        @Override
        public void onResultSuccess(String tipMessage) {
          Intent intent = getIntent();
          intent.setClass(PayMethodDispatch.this, PayOkActivity.class);
          intent.putExtra("tx_no", txNo);
          intent.putExtra("order_id", order_id);
          intent.putExtra("prd_type", prd_type);
          intent.putExtra("pay_tips", tipMessage);

          startActivity(intent);
          finish();
          overridePendingTransition(0, R.anim.out_from_right);
        }

        @Override
        public void onResultProcessing(String tipMessage) {
          progressBar.setVisibility(View.GONE);
          Intent intent = getIntent();
          intent.setClass(PayMethodDispatch.this, PayProcessingActivity.class);
          intent.putExtra("order_id", order_id);
          intent.putExtra("tx_no", txNo);
          intent.putExtra("prd_type", prd_type);
          intent.putExtra("pay_tips", tipMessage);
          startActivity(intent);
          finish();
          overridePendingTransition(0, R.anim.out_from_right);
        }

        @Override
        public void onResultCancel() {
          // On cancel the activity finishes without opening any result screen.
          finish();
          overridePendingTransition(0, R.anim.out_from_right);
        }
      });
    }

  }

  @Override
  public void onQueryComplete(BaseDataLoader loader, boolean fromCache) {
    super.onQueryComplete(loader, fromCache);
  }

  @Override
  public void onReq(BaseReq req) {

  }

  @Override
  public void onResp(BaseResp resp) {

  }

  /**
   * Maps "1" and "2" to the product labels used in tracking; any other id, null included, gives an
   * empty string.
   */
  public String toPrdType(String id) {
    if ("1".equals(id)) {
      return "加油";
    }
    if ("2".equals(id)) {
      return "理财";
    }
    return "";
  }

}
