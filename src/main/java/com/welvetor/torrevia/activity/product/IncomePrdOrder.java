/*
 * Drives the purchase screen for one income product: it fetches the product, shows its terms, and
 * lets the user set an amount through an edit box or a scale view, pick a coupon and choose
 * whether to use their cash balance. Every network reply comes back through the tag-dispatched
 * callbacks. The first product reply inflates the layout and fires the expire-options and
 * common-question requests; later replies only refresh the views. Amount changes run
 * calculatePayAmount, which keeps the pay_amount field current. A purchase runs from the buy
 * button through makeOrder's login and card gates and order()'s balance and password branches to a
 * create-order request, whose reply opens payment or an order-status poll.
 */
package com.welvetor.torrevia.activity.product;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.PurchaseTimeCount;
import com.welvetor.torrevia.activity.cashmgr.AddBankCard;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.activity.mine.SettingIdentitySimple;
import com.welvetor.torrevia.activity.purchase.PayFail;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import com.welvetor.torrevia.module.pay.PayProcessingActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.ExpireOperation;
import com.welvetor.torrevia.entity.pojo.ExpireOperationList;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.PrdInfo;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.pojo.RenewPrd;
import com.welvetor.torrevia.entity.pojo.order.OrderItemExtdataReq;
import com.welvetor.torrevia.entity.pojo.order.OrderItems;
import com.welvetor.torrevia.entity.pojo.order.ReqCreateOrder;
import com.welvetor.torrevia.entity.pojo.order.ResCreateOrder;
import com.welvetor.torrevia.entity.req.CommonQuestionReq;
import com.welvetor.torrevia.model.req.PrdReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.welvetor.torrevia.ui.view.CountdownLayout;
import com.welvetor.torrevia.ui.view.ExpireOperationDialog;
import com.torrevia.core.ui.customview.ScaleView;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.CouponUtil;
import com.welvetor.torrevia.utils.GetOrderLoader;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomePrdOrder extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code for CardAndIdentity; a RESULT_OK reply marks the user as authorized and calls
	 * makeOrder again. SettingIdentitySimple is also started with the literal 2, which is the same
	 * value.
	 */
	static final public int REQUESTCODE_REALNAME = 2;

	/**
	 * Request code for CouponsSelector; the reply replaces currCoupon or sets the no-coupon
	 * choice, then recalculates.
	 */
	static final public int REQUESTCODE_COUPON_SELECT = 4;

	/**
	 * Request code for TrusteeshipUtil.checkPwd; a RESULT_OK reply sends the create-order request
	 * using the stored xwAccAmount.
	 */
	static final public int REQUESTCODE_XW_CHECK_PWD = 6;

	/**
	 * Loader tags let the shared callbacks tell the four requests apart: product info, create
	 * order, common questions and expire options.
	 */
	private final String TAG_GET_PRD_INFO = "prd_info";

	private final String TAG_CREATE_ORDER_LOADER = "create_order";
	
	private final String TAG_GET_COMMON_QUESTION = "get_common_question";

	private final String TAG_GET_EXPIRE_OPS = "get_expire_ops";

	/**
	 * Request code for the Login screen; success keeps the typed amount and reloads product info.
	 */
	private static final int REQCODE_LOGIN = 5;

	/**
	 * Threshold on the balance portion, in the same x100 units as pay_amount. Outside the
	 * trusteeship branch, a balance portion of 10000 or more (100.00 as typed) needs the trade
	 * password first.
	 */
	private static final double MIN_BALANCE_VALUE = 10000d;

	/**
	 * Upper cap on pay_amount in x100 units: 100000000 here equals 1,000,000.00 in the edit box.
	 * calculatePayAmount clamps to it.
	 */
	private static final double MAX_INPUT_AMOUNT = 100000000d;

	@InjectView(R.id.view_make_order)
	View makeOrderView;

	@InjectView(R.id.layout_notification)
	RelativeLayout notificationLayout;

	@InjectView(R.id.txt_notification)
	TextView txtNotification;

	@InjectView(R.id.tag_panel)
	LinearLayout tagPanel;

	@InjectView(R.id.final_pay_amount)
	TextView txtAmount;

	@InjectView(R.id.balance_amount)
	TextView balance_amount;

	@InjectView(R.id.linear_bonus)
	RelativeLayout couponLayout;

	@InjectView(R.id.txt_coupon_name)
	TextView txtCouponName;

	@InjectView(R.id.edit_amount)
	EditText amountEdit;

	@InjectView(R.id.txt_year_rate)
	TextView txtYearRate;

	@InjectView(R.id.txt_prd_desc)
	TextView txtPrdDesc;

	@InjectView(R.id.txt_deadline)
	TextView txtDeadline;

	@InjectView(R.id.linear_balance)
	RelativeLayout balanceLayout;

	@InjectView(R.id.txt_purchase_item)
	TextView txtPurchaseItem;

	@InjectView(R.id.switch_use_balance)
	Switch useBalanceSwitch;

	@InjectView(R.id.txt_balance_status)
	TextView balanceInUse;

	@InjectView(R.id.btn_make_order)
	Button makeOrderBtn;

	@InjectView(R.id.linear_append_cash)
	LinearLayout appendCachLayout;

	/**
	 * Product id from the "prd_id" intent extra; every request and result screen uses it.
	 */
	private String prdId;

	/**
	 * Latest product-info reply. refreshData and setupPrdDesc read from it, so it must be set
	 * before either runs.
	 */
	private PrdInfo prdInfo;

	private ProductPojo product;

	/**
	 * Cash balance parsed from the product reply, in the x100 units compared against the amount to
	 * pay.
	 */
	private double balance;

	private boolean isAuthorized;

	private boolean isSetPwd;

	private boolean isBindCard;

	/**
	 * True while makeOrder is waiting on a product-info refetch. While it is set, the next product
	 * success calls makeOrder again instead of redrawing the screen.
	 */
	private boolean keepSubmit;

	/**
	 * Verified-type rule from the product reply. makeOrder overwrites it with "2" before its
	 * checks outside trusteeship.
	 */
	private String buyRule;

	/**
	 * Only "1" lets the buy button be enabled, both in refreshData and in the amount watcher.
	 */
	private String buyable;

	private Dialog progressDialog;

	private Account mAccount;

	/**
	 * Minimum purchase and step size, both parsed from product strings in x100 units. The
	 * buy-button handler rounds amounts up to the step.
	 */
	private double min_amount;

	private double step_amount;

	/**
	 * Typed amount times 100, written by calculatePayAmount and capped at MAX_INPUT_AMOUNT. It
	 * feeds the item count, the order totals and the amounts passed to result screens.
	 */
	private double pay_amount;

	/**
	 * Set once a coupon has reshaped the amount, so later refreshes do not adjust it again.
	 */
	private boolean isAdjustAmount;

	/**
	 * Coupon id and default amount from the launching intent. def_amount falls back to product
	 * values in refreshData when empty.
	 */
	private String def_cid;

	private String def_amount;

	@InjectView(R.id.tv_return_type_desc)
	TextView returnTypeDesc;

	@InjectView(R.id.layout_prd_desc_content)
	LinearLayout prdDescContent;

	@InjectView(R.id.layout_prd_desc_footer)
	View prdDescFooterLayout;

	@InjectView(R.id.prd_desc_footer)
	ImageView prdDescFooter;

	@InjectView(R.id.layout_prd_desc)
	View prdDescLayout;

	@InjectView(R.id.tv_origin_amount)
	TextView originAmount;

	/**
	 * Coupons from the product reply. When null, the coupon row is hidden.
	 */
	private List<Debit> mCoupons;

	/**
	 * Coupon now applied. calculatePayAmount, order and makeOrderRequest all read it; null means
	 * no coupon.
	 */
	private Debit currCoupon;

	/**
	 * Token returned by ConfirmWithdraw. It is sent with the saved order and passed on to
	 * PayMethodChooser; the non-trusteeship path of order() clears it.
	 */
	private String payToken;

	/**
	 * Cancelled whenever a product-info request succeeds or fails.
	 */
	private PurchaseTimeCount timeCount;

	@InjectView(R.id.count_down_layout)
	CountdownLayout mCountdownLayout;

	@InjectView(R.id.layout_count_down)
	View mLayoutCountdown;

	@InjectView(R.id.scaleview)
	ScaleView mScaleView;

	@InjectView(R.id.tv_add_bonus)
	TextView mAddBonus;

	@InjectView(R.id.layout_income_cycle_bg)
	View incomeCycleLayout;

	@InjectView(R.id.layout_expire_ops)
	View expireOpsLayout;

	@InjectView(R.id.tv_expired_ops)
	TextView expiredOpsTxt;

	@InjectView(R.id.tv_highest_income)
	TextView highestIncome;

	@InjectView(R.id.tv_bank_income)
	TextView mBankIncome;

	@InjectView(R.id.tv_income)
	TextView mIncome;

	@InjectView(R.id.layout_common_question)
	CommonQuestionLayout mCommonQuestionLayout;

	/**
	 * At-expiry options from the expire-ops reply. While it is null, the options row stays hidden
	 * and its click does nothing.
	 */
	private List<ExpireOperationList> mExpireOperationList;

	/**
	 * Amount text saved when returning from login, so refreshData restores it instead of the
	 * default.
	 */
	private String amountBeforeLogin;

	/**
	 * Request built by checkTradePwd and kept until the request-code-3 reply, which adds the pay
	 * token and sends it.
	 */
	private ReqCreateOrder order;

	@InjectView(R.id.tv_income_calculator)
	TextView incomeCalculator;

	/**
	 * Whether the description panel is open; collapseExpandAni flips it on each footer click.
	 */
	private boolean isExpand;

	/**
	 * Set once the user declines a coupon, so refreshData stops auto-picking one.
	 */
	private boolean notUseCoupon;

	/**
	 * Full measured height of the description rows; the expand animation targets it.
	 */
	private int originHeight;

	private ValueAnimator mAnimator;

	/**
	 * At-expiry choice sent as item extdata. initExpireOpsParams sets the default and
	 * updateExpireOpsLayout sets the user's pick.
	 */
	private String expire_op;

	private String new_prd_id;

	private boolean isShowDesc = true;

    private Handler mHandler = new Handler();

	/**
	 * Tracking values ("red", "rz") that dialogs record before calling performClick on
	 * makeOrderView, whose click branch attaches them as tag params.
	 */
	private Map<String,String> makeOrderParams=new HashMap<>();

	/**
	 * Balance portion kept across the password check; the REQUESTCODE_XW_CHECK_PWD reply sends it.
	 */
	private double xwAccAmount;

	/**
	 * No layout is set here; the views stay uninjected until the first product reply reaches
	 * postInitView, so no view may be touched before then.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		prdId = getIntent().getStringExtra("prd_id");
		def_cid = getIntent().getStringExtra("debit_id");
		def_amount = getIntent().getStringExtra("prd_value");
		// Shows the loading state before the product request; the same pair of calls is reused by
		// every retry handler.
		initLoadingView();
		getPrdInfoRequest();
		// Stores the product id back into the intent's extras as "key_page_params"; onOrderFailed
		// reuses this intent, so the extra carries over to PayFail.
		Map<String, String> pageParams = new HashMap<String, String>();
		pageParams.put("prdid", prdId); // 商品ID
		Bundle bundle1 = new Bundle();
		bundle1.putSerializable("key_page_params", (Serializable) pageParams);
		getIntent().putExtras(bundle1);
	}

	/**
	 * Posts GET_PRD for prdId under TAG_GET_PRD_INFO. Its reply arrives in onSuccessResult,
	 * onErrorTips or onQueryError, which pick it out by tag.
	 */
	private void getPrdInfoRequest() {
		CacheDataLoader loader = new CacheDataLoader(TAG_GET_PRD_INFO, this);
		PrdReqObj prdReqObj = new PrdReqObj();
		prdReqObj.setCmd(HttpTagDispatch.HttpTag.GET_PRD);
		prdReqObj.setPrd_id(prdId);
		HttpDataRequest request = HttpReqFactory.getInstance().post(prdReqObj,
				this);
		loader.loadData(2, request);
	}

	/**
	 * Same pattern with GET_EXPIRE_OPS. On success the reply fills mExpireOperationList; on
	 * failure the options row is hidden.
	 */
	private void getExpireOperator() {
		CacheDataLoader loader = new CacheDataLoader(TAG_GET_EXPIRE_OPS, this);
		PrdReqObj prdReqObj = new PrdReqObj();
		prdReqObj.setCmd(HttpTagDispatch.HttpTag.GET_EXPIRE_OPS);
		prdReqObj.setPrd_id(prdId);
		HttpDataRequest request = HttpReqFactory.getInstance().post(prdReqObj,
				this);
		loader.loadData(2, request);
	}

	/**
	 * Requests the common questions for this product. A non-empty list reveals
	 * CommonQuestionLayout in onSuccessResult.
	 */
	private void initQuestionRequest() {
		CacheDataLoader loader = new CacheDataLoader(TAG_GET_COMMON_QUESTION,
				this);
		CommonQuestionReq commonQuestionReq = new CommonQuestionReq();
		commonQuestionReq.setPrd_id(prdId);
		commonQuestionReq.setCmd(HttpTagDispatch.HttpTag.COMMON_QUESTION);
		commonQuestionReq.setPrd_type("2");
		commonQuestionReq.setPage_id("2");
		HttpDataRequest request = HttpReqFactory.getInstance().post(
				commonQuestionReq, this);
		loader.loadData(2, request);
	}

	/**
	 * Transport-level failure. It closes any progress dialog, shows a retry view for product info
	 * and hides the options row for expire ops; other tags get only the base handling.
	 */
	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode,
			String errorReason) {
		super.onQueryError(loader, httpCode, errorReason);

		if (progressDialog != null)
			progressDialog.dismiss();

		String tag = loader.getTag();
		if (TAG_GET_PRD_INFO.equals(tag)) {
			if (null != timeCount) {
				timeCount.cancel();
			}
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores fast double taps so a retry does not start two product requests at
					// once.
					if (ButtonClickControl.isFastDoubleClick())
						return;

					initLoadingView();
					getPrdInfoRequest();
				}
			});
		} else if (TAG_GET_EXPIRE_OPS.equals(tag)) {
			expireOpsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the progress dialog before the base class dispatches the reply, so the result
	 * handlers can open a new one.
	 */
	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean hasNewVersion) {
		if (null != progressDialog)
			progressDialog.dismiss();

		super.onQueryComplete(loader, hasNewVersion);
	}

	/**
	 * Server-reported errors: create-order failures go into an OK dialog, with the generic
	 * service-error text when the message is empty. Other tags use the base handling, and product
	 * info also gets a retry view.
	 */
	@Override
	protected void onErrorTips(String tag, String code, String errorMsg) {
		if (TAG_CREATE_ORDER_LOADER.equals(tag)) {
			if (!TextUtils.isEmpty(errorMsg)) {
				showOkCustomDialog(errorMsg);
			} else {
				showOkCustomDialog(getString(R.string.string_http_service_error));
			}
		} else {
			super.onErrorTips(tag, code, errorMsg);
			String name = tag;
			if (TAG_GET_PRD_INFO.equals(name)) {
				if (null != timeCount) {
					timeCount.cancel();
				}
				loadingFailed(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ButtonClickControl.isFastDoubleClick())
							return;

						initLoadingView();
						getPrdInfoRequest();
					}
				});
			}
		}
	}

	/**
	 * Routes successful replies by tag. Create-order goes to doOrderResult; product info either
	 * resumes a pending submit or draws the screen; questions and expire ops fill their sections.
	 */
	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData res) {
		super.onSuccessResult(tag, res);
		String name = tag;
		if (TAG_CREATE_ORDER_LOADER.equals(name)) {
			if (res != null && res.getData() instanceof ResCreateOrder) {
				ResCreateOrder order = (ResCreateOrder) res.getData();
				doOrderResult(order);
			}
		} else if (TAG_GET_PRD_INFO.equals(name)) {
			if (res != null && res.getData() instanceof PrdInfo) {
				if (null != timeCount) {
					timeCount.cancel();
				}
				prdInfo = (PrdInfo) res.getData();
				product = prdInfo.getPrd();
				if (product != null) {
					if (!TextUtils.isEmpty(product.getPrd_name()))
						setCustomTitle(prdInfo.getPrd().getPrd_name());
				}

				// Each flag is true only when the reply field equals "1"; any other value,
				// including null, means false.
				isAuthorized = "1".equals(prdInfo.getVerified());
				isSetPwd = "1".equals(prdInfo.getSet_passwd());
				isBindCard = "1".equals(prdInfo.getBind_verified_card());
				buyRule = prdInfo.getVerified_type();
				buyable = prdInfo.getBuyable();
				mCoupons = prdInfo.getCoupons();
				// Stores the coupons application-wide for other screens; onDestroy clears them.
				Application.getInstance().setAvaiableCoupons(mCoupons);
				// A refetch started by makeOrder only refreshes the flags above and goes straight
				// back to it, leaving the views as they are.
				if (keepSubmit) {
					makeOrder();
					return;
				}

				// makeOrderBtn stays null until ButterKnife injects the layout, so a null button
				// marks the first reply, which must inflate the layout first.
				if (makeOrderBtn == null) {
					postInitView(prdInfo);
				} else {
					refreshData();
				}
			}
		} else if (name.equals(TAG_GET_COMMON_QUESTION)) { // 常见问题数据绑定
			if (res.getData() != null && res.getData() instanceof List) {
				List tQuestions = (List) (res.getData());
				if (tQuestions.size() > 0) {
					mCommonQuestionLayout.setVisibility(View.VISIBLE);
					mCommonQuestionLayout.setQuestionList(tQuestions);
				}
			}
		} else if (name.equals(TAG_GET_EXPIRE_OPS)) {
			// Any valid reply shows the row with its default text. The row is hidden again if the
			// option list is null, and initExpireOpsParams preselects the default choice.
			if (res.getData() != null && res.getData() instanceof ExpireOperation) {
				ExpireOperation mExpireOperation = (ExpireOperation) (res.getData());
				mExpireOperationList = mExpireOperation.getExpire_ops();
				expireOpsLayout.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(mExpireOperation.getDef_ops_desc()))
				expiredOpsTxt.setText(mExpireOperation.getDef_ops_desc());
				if(mExpireOperationList!=null){
					initExpireOpsParams();
				}else{
					expireOpsLayout.setVisibility(View.GONE);
				}
			}else{
				expireOpsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only a product-info error result gets a retry view; other tags rely on the base class.
	 */
	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData res) {
		super.onErrorResult(tag, res);
		String name = tag;
		if (TAG_GET_PRD_INFO.equals(name)) {
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick())
						return;

					initLoadingView();
					getPrdInfoRequest();
				}
			});
		}
	}

	/**
	 * Routes by the server's pay amount: above zero opens PayMethodChooser with the order details,
	 * and zero or less means nothing is left to pay, so the order status is polled directly.
	 */
	private void doOrderResult(ResCreateOrder order) {
		Double pay_amount_ = StringUtil.parseDouble(order.getPay_amount());
		// 首先判断是否需要在线支付（也就是说，不是0元支付的情况下，需要进入支付方式选择界面）
		// 其他情况进入支付结果轮询界面
		if (pay_amount_ > 0) {
			Intent intent = new Intent(this, PayMethodChooser.class);
			intent.putExtra("order_id", order.getOrder_id());
			intent.putExtra("pay_amount", order.getPay_amount());
			intent.putExtra("prd_selected", (Serializable) product);
			intent.putExtra("pay_method_tips", order.getSuccess_tips());
			// Builds a minimal Account from the stored identity number when none was filled in, so
			// PayMethodChooser gets it.
			if (mAccount == null
					&& !TextUtils.isEmpty(Application.getInstance()
							.getIdentity_no())) {
				mAccount = new Account();
				mAccount.setIdentity_no(Application.getInstance()
						.getIdentity_no());
			}

			intent.putExtra("account_info", mAccount);
			// Count of step units, truncated: a pay amount of 30000 with step 10000 gives "3", and
			// 25000 gives "2".
			intent.putExtra("purchase_number",
					"" + (int) (pay_amount_ / step_amount));
			intent.putExtra("return_type", product.getReturn_type());
			intent.putExtra("order_extra_data", order.getProfit_txt());

			if (!TextUtils.isEmpty(payToken))
				intent.putExtra("pay_token", payToken);

			startActivity(intent);
		} else {
			// 支付完成
			checkOrderStatus(order);
		}
	}

	/**
	 * Polls the created order through GetOrderLoader. Each outcome opens PayOkActivity, PayFail or
	 * PayProcessingActivity and then finishes this screen, except onResultCancel, which only
	 * finishes.
	 */
	private void checkOrderStatus(final ResCreateOrder order) {
		progressDialog = showProgressDialog(true, true, null);
		final GetOrderLoader orderLoader = new GetOrderLoader(this,
				order.getOrder_id(), order.getTx_no(),
				"4");
		orderLoader.getOrder(new GetOrderLoader.GetOrderCallback() {
			@Override
			public void onOrderSuccess(Order xOrder) {
				Intent intent = new Intent(IncomePrdOrder.this, PayOkActivity.class);
				if (xOrder != null) {
					intent.putExtra("prd_inst_id", xOrder.getPrdInstId());
				}
				intent.putExtra("prd_id", prdId);
				intent.putExtra("tx_no", order.getTx_no());
				intent.putExtra("order_id", order.getOrder_id());
				intent.putExtra("prd_type", "2");
				// Passes this screen's x100 amount as text; a double concatenates as "30000.0",
				// not "30000".
				intent.putExtra("pay_amount", "" + pay_amount);
				intent.putExtra("return_type", product.getReturn_type());
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);

			}

			@Override
			public void onOrderFailed(String errorMessage) {
				// Reuses this activity's own intent with PayFail as the target, so every extra it
				// already holds goes along with the error.
				Intent intent = getIntent();
				intent.setClass(IncomePrdOrder.this, PayFail.class);
				intent.putExtra("error_code", "");
				intent.putExtra("cause_of_error", errorMessage);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}

			@Override
			public void onOrderProcessing(Order xOrder) {
				Intent intent = new Intent(IncomePrdOrder.this,
						PayProcessingActivity.class);
				if (xOrder != null) {
					intent.putExtra("prd_inst_id", xOrder.getPrdInstId());
				}
				intent.putExtra("prd_id", prdId);
				intent.putExtra("tx_no", order.getTx_no());
				intent.putExtra("order_id", order.getOrder_id());
				intent.putExtra("prd_type", "2");
				intent.putExtra("pay_amount", "" + pay_amount);
				intent.putExtra("return_type", product.getReturn_type());
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}

			@Override
			public void onResultProcessing(String txtTips) {
				Intent intent = new Intent(IncomePrdOrder.this,
						PayProcessingActivity.class);
				intent.putExtra("prd_id", prdId);
				intent.putExtra("tx_no", order.getTx_no());
				intent.putExtra("order_id", order.getOrder_id());
				intent.putExtra("prd_type", "2");
				intent.putExtra("pay_amount", "" + pay_amount);
				intent.putExtra("return_type", product.getReturn_type());
				intent.putExtra("pay_tips",txtTips);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}

			@Override
			public void onResultSuccess(String txtTips) {
				Intent intent = new Intent(IncomePrdOrder.this, PayOkActivity.class);
				intent.putExtra("prd_id", prdId);
				intent.putExtra("tx_no", order.getTx_no());
				intent.putExtra("order_id", order.getOrder_id());
				intent.putExtra("prd_type", "2");
				intent.putExtra("pay_amount", "" + pay_amount);
				intent.putExtra("return_type", product.getReturn_type());
				intent.putExtra("pay_tips", txtTips);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}

			@Override
			public void onResultCancel() {
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}

			// Network errors are folded into onError, so they take the same route.
			@Override
			public void onNetworkError(String errorMessage) {
				onError(null, errorMessage);
			}

			// Both network and other errors are treated as still processing, so the user lands on
			// PayProcessingActivity rather than a failure screen.
			@Override
			public void onError(String errorCode, String errorMessage) {
				onOrderProcessing(null);
			}
		});
	}

	/**
	 * Must run once, on the first product reply: setContentView and inject come before
	 * refreshData, which needs the views. The two secondary requests are fired only here, since
	 * later replies go to refreshData.
	 */
	private void postInitView(PrdInfo xPrdInfo) {
		setContentView(R.layout.activity_income_prd_order);
		ButterKnife.inject(this);
		refreshData();
		initListener();
		getExpireOperator();
		initQuestionRequest();

	}

	/**
	 * Redraws everything from prdInfo and product: titles, tags, notice, description rows, amount,
	 * coupon, balance, buy button, scale view and countdown. It also runs calculatePayAmount, so
	 * it may be called both on first draw and after every refetch.
	 */
	private void refreshData() {
		balance = StringUtil.parseDouble(prdInfo.getCash_balance());
		if (product != null) {
			min_amount = StringUtil.parseDouble(product.getMin_amount());
			step_amount = StringUtil.parseDouble(product.getAmount());
			// Default amount order: intent value, else the product minimum, replaced by the
			// product default unless that is empty or "0".
			if (TextUtils.isEmpty(def_amount)) {
				def_amount = product.getMin_amount();
				if (!TextUtils.isEmpty(product.getDef_amount())
						&& !"0".equals(product.getDef_amount()))
					def_amount = product.getDef_amount();
			}

			if (!TextUtils.isEmpty(product.getYear_bonus_desc()))
				txtYearRate.setText(product.getYear_bonus_desc());
			else{
				txtYearRate.setText("");
			}

            // Fills the "#bonus_cycle" placeholder with the cycle text, or removes it when the
            // text is empty.
            String bonusCycleTitle = getString(R.string.bonus_cycle);
			if (!TextUtils.isEmpty(product.getBonus_cycle_desc()))
				bonusCycleTitle = bonusCycleTitle.replaceAll("#bonus_cycle",product.getBonus_cycle_desc());
			else{
                bonusCycleTitle = bonusCycleTitle.replaceAll("#bonus_cycle", "");
            }
			txtPrdDesc.setText(bonusCycleTitle);

		}
		// Splits the description entries by type: "1" becomes a tag label, "2" becomes a clickable
		// detail row, and other types and nulls are dropped.
		List<PrdDesc> listDesc = prdInfo.getDesc();
		List<PrdDesc> listTag = new ArrayList<PrdDesc>();
		List<PrdDesc> listContent = new ArrayList<PrdDesc>();
		if (listDesc != null && listDesc.size() > 0) {
			for (PrdDesc prdDesc : listDesc) {
				if (prdDesc != null && "1".equals(prdDesc.getType())) {
					listTag.add(prdDesc);
				}
				
				if (prdDesc != null && "2".equals(prdDesc.getType())) {
					listContent.add(prdDesc);
				}
			}
		}
		if (listTag != null && listTag.size() > 0) {
			tagPanel.setVisibility(View.VISIBLE);
			tagPanel.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels, unlike the text size, which comes from a dimension
			// resource.
			params.setMargins(30, 0, 30, 0);
			for (int i = 0; i < listTag.size(); i++) {
				PrdDesc prdDesc = listTag.get(i);
				TextView txtTag = new TextView(this);
				txtTag.setTextColor(getResources().getColor(R.color.font_color_h2));
				txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.text_font_size_f13_5));
				txtTag.setLayoutParams(params);
				if (!TextUtils.isEmpty(prdDesc.getTxt())) {
					txtTag.setText(prdDesc.getTxt());
				}
				tagPanel.addView(txtTag);
			}
		} else {
			tagPanel.setVisibility(View.GONE);
		}

		PrdDesc noticeDesc = prdInfo.getNotification();
		if (noticeDesc != null) {
			notificationLayout.setVisibility(View.VISIBLE);
			// The notice is rendered as HTML, and its URL is kept in the view tag for the
			// notification click.
			txtNotification.setText(Html.fromHtml(noticeDesc.getTxt()));
			notificationLayout.setTag(noticeDesc.getUrl());
		} else {
			notificationLayout.setVisibility(View.GONE);
		}
		
		if (listContent.size() > 0) {
			prdDescLayout.setVisibility(View.VISIBLE);
			setupPrdDesc(listContent);
		} else {
			prdDescLayout.setVisibility(View.GONE);
		}

		// A saved pre-login amount wins. Otherwise the default is raised to the minimum if lower:
		// def "5000" with min 10000 shows fen2yuan of "10000.0".
		if (TextUtils.isEmpty(amountBeforeLogin)) {
			if (StringUtil.parseDouble(def_amount) < min_amount) {
				amountEdit.setText(StringUtil.fen2yuan("" + min_amount));
			} else {
				amountEdit.setText(StringUtil.fen2yuan(def_amount));
			}
		} else {
			amountEdit.setText(amountBeforeLogin);
		}

		// Auto-picks the first coupon that fits only when none is chosen and the user has not
		// declined coupons.
		if (currCoupon == null && !notUseCoupon) {
			currCoupon = CouponUtil.getFirstValidCoupon(mCoupons, def_cid,
					amountEdit.getText().toString(), prdId, "2");
		}

		if (currCoupon != null) {
			txtCouponName.setText(currCoupon.getCoupon_name());
			// The coupon may reshape the typed amount only once, so refetches do not keep
			// overwriting what the user entered.
			if (!isAdjustAmount) {
				String newAmount = CouponUtil.adjustPayAmountToFitCoupons(
						currCoupon, amountEdit.getText().toString(), prdId);
				if (!TextUtils.isEmpty(newAmount)) {
					amountEdit.setText(newAmount);
				}
				isAdjustAmount = true;
			}
		} else {
			txtCouponName.setText(R.string.not_use_coupon);
		}
		amountEdit.setSelection(amountEdit.getText().length());

		if (mCoupons == null) {
			couponLayout.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.VISIBLE);
		}

		// The balance row is hidden when the balance is zero or less. acc_status "2" shows the
		// in-use label instead of the switch; otherwise the switch is turned on. On the first draw
		// no listener is attached yet, so that turn-on triggers no recalculation.
		if (balance <= 0) {
			balanceLayout.setVisibility(View.GONE);
		} else {
			balanceLayout.setVisibility(View.VISIBLE);
			if ("2".equals(prdInfo.getAcc_status())) {
				balanceInUse.setVisibility(View.VISIBLE);
				useBalanceSwitch.setVisibility(View.GONE);
			} else {
				useBalanceSwitch.setChecked(true);
			}
		}

		// The extra-cash section is hidden only when there are no coupons and no balance.
		if (mCoupons == null && balance <= 0) {
			appendCachLayout.setVisibility(View.GONE);
		} else {
			appendCachLayout.setVisibility(View.VISIBLE);
		}

		// Must run before the button state below, which reads the pay_amount it sets.
		calculatePayAmount();

		long countDown = StringUtil.parseLong(prdInfo.getCount_down());
		// A product that is not buyable yet and has a positive countdown shows a timer and a
		// disabled button. When the timer finishes, product info is fetched again, so the screen
		// redraws as buyable.
		if (!"1".equals(buyable) && countDown > 0) {
			mLayoutCountdown.setVisibility(View.VISIBLE);
			mCountdownLayout.setTimeInMillis(countDown);
			mCountdownLayout
					.setCountdownCallback(new CountdownLayout.CountdownCallback() {
						@Override
						public void onFinish() {
							getPrdInfoRequest();
							mLayoutCountdown.setVisibility(View.GONE);

						}
					});
			mCountdownLayout.start();
			makeOrderBtn.setEnabled(false);
			incomeCycleLayout.setBackgroundColor(getResources().getColor(R.color.income_prd_order_disable_color));

		} else {
            if (!TextUtils.isEmpty(prdInfo.getBtn_caption()))
                makeOrderBtn.setText(prdInfo.getBtn_caption());
            else
                makeOrderBtn.setText(R.string.income_buy);
			mLayoutCountdown.setVisibility(View.GONE);
			// Enabled only when buyable is "1", the computed amount is positive and the product is
			// present.
			makeOrderBtn.setEnabled("1".equals(buyable) && pay_amount > 0
					&& product != null);
			if ("1".equals(buyable)) {
				incomeCycleLayout.setBackgroundColor(Color.WHITE);
			} else {
				incomeCycleLayout.setBackgroundColor(getResources().getColor(R.color.income_prd_order_disable_color));
			}

		}
		makeOrderBtn.setTextColor(getResources().getColor(R.color.font_color_white));

		// The scale works in x100 integers: "300.5" in the box becomes 30050. An empty box falls
		// back to 300.
		if(!TextUtils.isEmpty(amountEdit.getText())) {
			String editText = amountEdit.getText().toString();
			double currentValue = StringUtil.parseDouble(editText);
			mScaleView.setDefaultValue((int) StringUtil.mul(currentValue, 100));
		}else{
			mScaleView.setDefaultValue(StringUtil.parseInteger("300"));
		}

		if (product != null) {
			// Step and minimum come straight from the product strings, which are already in x100
			// units.
			mScaleView.setStepValue(StringUtil.parseInteger(product.getAmount()));
			mScaleView.setMinValue(StringUtil.parseInteger(product.getMin_amount()));
		}

		if (product != null && !TextUtils.isEmpty(product.getPrd_desc())) {
			returnTypeDesc.setVisibility(View.VISIBLE);
			returnTypeDesc.setText(product.getPrd_desc());
		} else {
			returnTypeDesc.setVisibility(View.GONE);
		}

		// The original-amount label prefers the product minimum and falls back to the product
		// default.
		if (product != null && !TextUtils.isEmpty(product.getMin_amount())) {
			originAmount.setVisibility(View.VISIBLE);
			originAmount.setText(StringUtil.fen2yuan(product.getMin_amount()) + getString(R.string.origin_amount));
		} else if (product != null && !TextUtils.isEmpty(product.getDef_amount())) {
			originAmount.setVisibility(View.VISIBLE);
			originAmount.setText(StringUtil.fen2yuan(product.getDef_amount()) + getString(R.string.origin_amount));
		} else {
			originAmount.setVisibility(View.GONE);
		}

		// Keeps the options row hidden until the expire-ops reply fills the list.
		if (mExpireOperationList == null) {
			expireOpsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the detail rows. Each row's click records tracking tags and opens its URL when one
	 * is set. The rows are then measured to get originHeight, and the prdInfo expand flag decides
	 * whether the panel starts collapsed at height 0 or open.
	 */
	private void setupPrdDesc(List<PrdDesc> listContent) {
		prdDescContent.removeAllViews();
		for (final PrdDesc prdDesc : listContent) {
			final View itemView = LayoutInflater.from(this)
					.inflate(R.layout.item_prd_desc, prdDescContent, false);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> pageTrackParams = new HashMap<String, String>();
					pageTrackParams.put(getString(R.string.prdid), prdDesc.getPrd_id()); // 商品ID
					pageTrackParams.put(getString(R.string.title), prdDesc.getTitle()); // 标题
					itemView.setTag(R.id.track_event_params, pageTrackParams);
					itemView.setTag(R.id.track_event_tag,getString(R.string.syorder_detail));

					String url = prdDesc.getUrl();
					if (!TextUtils.isEmpty(url)) {
						AppFunctionDispatch dispatch = new AppFunctionDispatch(IncomePrdOrder.this);
						dispatch.gotoUrl(url, null);
					}
					
				}
			});
			TextView labelView = (TextView) itemView.findViewById(R.id.label_tv);
			TextView valueView = (TextView) itemView.findViewById(R.id.value_tv);
			if (!TextUtils.isEmpty(prdDesc.getTitle())) {
				labelView.setText(prdDesc.getTitle());
			}
			if (!TextUtils.isEmpty(prdDesc.getTxt())) {
				valueView.setText(prdDesc.getTxt());
			}
			prdDescContent.addView(itemView);
		}
		prdDescContent.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		originHeight = prdDescContent.getMeasuredHeight();
		// "0" collapses and "1" expands; any other value leaves isExpand and the footer icon as
		// they were.
		if ("0".equals(prdInfo.getExpand())) {
			ViewGroup.LayoutParams params = prdDescContent.getLayoutParams();
			params.height = 0;
			isExpand = false;
			prdDescFooter.setImageResource(R.drawable.prd_desc_expand);
		} else if ("1".equals(prdInfo.getExpand())) {
			isExpand = true;
			prdDescFooter.setImageResource(R.drawable.prd_desc_collapse);
		}
		prdDescFooterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prdDescFooterLayout.setTag(R.id.track_event_tag,getString(R.string.syorder_fold));
				collapseExpandAni(prdDescContent);
			}
		});
	}

	/**
	 * Animates the view height from its current measured height to 0 or originHeight over 300 ms.
	 * isExpand is flipped before the animation starts, so a tap during the animation reverses the
	 * new state.
	 */
	private void collapseExpandAni(final View view) {
		int start = view.getMeasuredHeight();
		int end = 0;

		if (isExpand) {
			MTA.trackEvent("user.click", "mta_id", "product_detailopen");
			prdDescFooter.setImageResource(R.drawable.prd_desc_expand);
			end = 0;
		} else {
			MTA.trackEvent("user.click", "mta_id", "product_detailpacking");
			end = originHeight;
			prdDescFooter.setImageResource(R.drawable.prd_desc_collapse);
		}
		isExpand = !isExpand;

		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				view.getLayoutParams().height = value;
				view.requestLayout();
			}
		});
		animator.start();

	}

	/**
	 * Splits a second count into days, hours, minutes and seconds, adding each unit only when
	 * non-zero; seconds are dropped once any day is present. 90061 gives days 1, hours 1, minutes
	 * 1 and drops the leftover 1 second, and 0 gives an empty string.
	 */
	private String formatLeftTimeStr(long second) {
		long day = 0;
		if (second >= 24 * 3600) {
			day = second / (24 * 3600);
			second = second % (24 * 3600);
		}

		long hour = 0;
		if (second >= 3600) {
			hour = second / 3600;
			second = second % 3600;
		}

		long minute = 0;
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}

		StringBuffer formatter = new StringBuffer();
		if (day > 0) {
			formatter.append(String.valueOf(day));
			formatter.append("天");
		}

		if (hour > 0) {
			formatter.append(String.valueOf(hour));
			formatter.append("小时");
		}

		if (minute > 0) {
			formatter.append(String.valueOf(minute));
			formatter.append("分");
		}

		if (day <= 0 && second > 0) {
			formatter.append(String.valueOf(second));
			formatter.append("秒");
		}
		return formatter.toString();
	}

	/**
	 * Wires clicks, the balance switch, the amount watcher and the scale view. It runs after the
	 * first refreshData, so that draw fires none of these listeners.
	 */
	private void initListener() {
		makeOrderView.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		txtPurchaseItem.setOnClickListener(this);
		useBalanceSwitch.setOnCheckedChangeListener(this);
		makeOrderBtn.setOnClickListener(this);
		incomeCalculator.setOnClickListener(this);
		expireOpsLayout.setOnClickListener(this);
		amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					amountEdit.setSelection(amountEdit.getText().toString()
							.length());
				}
			}
		});
		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box disables buying without recalculating, so pay_amount keeps its
				// previous value.
				if (TextUtils.isEmpty(s.toString()))
					makeOrderBtn.setEnabled(false);
				else {
					double currentValue = StringUtil.parseDouble(s.toString());
					currentValue = currentValue * 100;
					makeOrderBtn.setEnabled("1".equals(buyable) && currentValue > 0
							&& product != null);
					// Recalculates, then pushes the possibly capped text back to the scale view as
					// an x100 integer.
					calculatePayAmount();
					double currentFen = StringUtil.parseDouble(amountEdit.getText().toString()) * 100;
					mScaleView.setCurrentValue((int) currentFen);
				}
			}
		});
		amountEdit.setOnClickListener(this);
		mScaleView.setOnValueChangeListener(new ScaleView.OnValueChangeListener() {
			@Override
			public void onValueChange(String newValue) {
				// Writing the text triggers the watcher above, which recalculates and sets the
				// scale's current value again.
				amountEdit.setText(newValue);
				amountEdit.setSelection(amountEdit.getText().length());
			}
		});
	}

	/**
	 * Derives pay_amount from the box and redraws the coupon bonus, the return-plan or income
	 * text, the balance line, the amount to pay, the expected income and the comparison figure.
	 * Only pay_amount is kept as state; the amount after coupon and balance exists only for
	 * display.
	 */
	private void calculatePayAmount() {
		pay_amount = StringUtil.parseDouble(amountEdit.getText().toString()) * 100;
		// 扣除红包和余额后的实付金额
		double realPayAmount = pay_amount;
		// Clamps to the cap. setText runs the amount watcher, which calls this method again with
		// the capped text.
		if (pay_amount > MAX_INPUT_AMOUNT) {
			showToast(R.string.income_prd_input_amount_tips);
			amountEdit.setText(StringUtil.fen2yuan("" + MAX_INPUT_AMOUNT));
			realPayAmount = MAX_INPUT_AMOUNT;
			pay_amount = MAX_INPUT_AMOUNT;
		}
		
		// 红包优惠
		double couponShown = 0d;
		if (currCoupon != null) {
			// Type "3" coupons add income instead of reducing the price; the extra is only shown
			// and added into the income text. Other types are subtracted from the amount to pay,
			// and type "2" shows its computed discount next to its name.
			if ("3".equals(currCoupon.getCoupon_type())) {
				if (realPayAmount > 0) {
					couponShown = CouponUtil.computeBonusAmount(realPayAmount + "",
							product != null ? product.getBonus_cycle() : "", currCoupon);
					mAddBonus.setText(couponShown > 0 ? "+"+ StringUtil.fen2yuan(""+couponShown) : "");
				} else {
					mAddBonus.setText("");
					couponShown = 0;
				}
			} else {
				mAddBonus.setText("");
				double couponDisAmount = Util.computeCouponRealAmount(realPayAmount,
						currCoupon.getCoupon_type(), currCoupon.getCoupon_amount(),
						currCoupon.getDeduct_amt());
				if ("2".equals(currCoupon.getCoupon_type())) {
					txtCouponName.setText(currCoupon.getCoupon_name()
							+ StringUtil.fen2yuan("" + couponDisAmount)
							+ getString(R.string.monetary_unit));
				}
				realPayAmount = realPayAmount - couponDisAmount;
			}
		} else {
			mAddBonus.setText("");
		}

		String last_date = product != null ? product.getExpire_date() : "";// 到期日
		String bonus_rate = product != null ? product.getBonus_rate() : "";// 收益率

		String bonus_cycle = product != null ? product.getBonus_cycle() : "";// 收益期限
		// Principal plus rate: 100000 with bonus_rate "0.05" gives 105000, so the income shown
		// below is 5000.
		double bonus = StringUtil.mul(pay_amount, (1 + StringUtil.parseDouble(bonus_rate))); // 计算
		String how_many_times_temp = product != null ? product.getCharge_times() : "";
		String return_type_temp = product != null ? product.getReturn_type() : "";

		String rateStrTemp = product != null ? product.getYear_bonus_rate() : "" ;
		double rate = StringUtil.parseDouble(rateStrTemp);
		double monthly_rate = rate / 12;
		double month = StringUtil.parseDouble(how_many_times_temp);
		double principal_and_interest = pay_amount / ((1 - Math.pow(1 / (1 + monthly_rate), month)) / monthly_rate);

		// The return type picks the text. "2" shows a plan with date and count, "3" a bonus-first
		// plan, "4" an increasing-bonus text that also re-labels the calculator, and anything else
		// shows the total return with coupon bonus and hides the calculator.
		if ("2".equals(return_type_temp)) {
			String msg = getString(R.string.txt_income_return_plan)
					.replace("date", product.getReturn_date())
					.replace("count", "" + how_many_times_temp);
			txtDeadline.setText(Html.fromHtml(msg));
			incomeCalculator.setVisibility(View.VISIBLE);
		} else if ("3".equals(return_type_temp)){
			String msg = getString(R.string.txt_income_return_plan_bonus_first)
					.replace("date", product.getReturn_date());
			txtDeadline.setText(Html.fromHtml(msg));
			incomeCalculator.setVisibility(View.VISIBLE);
		} else if ("4".equals(return_type_temp)){
			String msg = getString(R.string.txt_income_return_plan_increased_bonus, product.getBonus_cycle_min());
			txtDeadline.setText(Html.fromHtml(msg));
			incomeCalculator.setVisibility(View.VISIBLE);
			incomeCalculator.setText(getString(R.string.income_calcuate_tips2));
			highestIncome.setText(getString(R.string.income_prd_order_highest_income_tips));


		} else {
			String msg = getString(R.string.txt_income_desc)
					.replace("amount", StringUtil.fenToYuanDecimal(bonus + couponShown))
					.replace("date", "" + last_date);
			txtDeadline.setText(Html.fromHtml(msg));
			incomeCalculator.setVisibility(View.GONE);
		}

		if (useBalanceSwitch.isChecked()) {
			// Balance covers at most what remains: 50000 left with 20000 balance uses 20000 and
			// leaves 30000. When the switch is off, the full balance is shown as available.
			double balanceShown = balance >= realPayAmount ? realPayAmount : balance;
			realPayAmount = realPayAmount - balanceShown;
			balanceShown = balanceShown > 0 ? balanceShown : 0;
			balance_amount.setText(Html.fromHtml(getString(
					R.string.label_use_balance2).replace("#amount",
					StringUtil.fen2yuan("" + balanceShown))));
		} else {
			balance_amount.setText(Html.fromHtml(getString(
					R.string.label_use_balance).replace("#amount",
					StringUtil.fen2yuan("" + balance))));
		}
		realPayAmount = realPayAmount <= 0 ? 0 : realPayAmount;
		txtAmount.setText(StringUtil.fen2yuan("" + realPayAmount));

        double income = bonus - pay_amount;
        mIncome.setText(StringUtil.fenToYuanDecimal(income));

        double cycle = StringUtil.parseDouble(bonus_cycle);
        // Comparison figure: pay_amount x 0.35 x cycle / 36500. For 100000 over a cycle of 365
        // that is 350.
        double bankIncome = StringUtil.mul(StringUtil.mul(pay_amount, 0.35), cycle) / 36500;
        mBankIncome.setText(StringUtil.fenToYuanDecimal(bankIncome));

    }

	/**
	 * Click hub. The buy button checks the amount and coupon before handing off to makeOrder; the
	 * view_make_order branch only attaches tracking tags and is triggered by performClick from
	 * dialogs. Other views open pages or dialogs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_amount: {
			amountEdit.setTag(R.id.track_event_tag,getResources().getString(R.string.syorder_input));
			MTA.trackEvent("user.click", "mta_id", "product_moneyinput");
		}
		break;
		case R.id.layout_notification: {
			String url = (String) notificationLayout.getTag();
			if (!TextUtils.isEmpty(url)) {
				AppFunctionDispatch dispatch = new AppFunctionDispatch(this);
				dispatch.gotoUrl(url, null);
			}
		}
		break;

		case R.id.tv_income_calculator: {
			// The tracking event is chosen by the calculator's current caption text, which
			// calculatePayAmount may have changed.
			if("收益计算器".equals(incomeCalculator.getText().toString())) {
				incomeCalculator.setTag(R.id.track_event_tag,getResources().getString(R.string.syorder_cal));
				MTA.trackEvent("user.click", "mta_id", "product_calculator");
			}else if("返还计划".equals(incomeCalculator.getText().toString())) {
				MTA.trackEvent("user.click", "mta_id", "product_return");
			}
			Intent intent = new Intent(this, IncomeCalcuate.class);
			String brs = product != null ? product.getBonus_rate() : "";
			String ac = product != null ? product.getCharge_times() : "";
			intent.putExtra("prd_id", prdId);
			intent.putExtra("return_type", product != null ? product.getReturn_type() : "");
			intent.putExtra("average_income_cycle", ac);
			intent.putExtra("bonus_cycle", product != null ? product.getBonus_cycle_desc() : "");
			intent.putExtra("min_amount", product != null ? product.getMin_amount() : "");
			intent.putExtra("average_income_rate", brs);
			intent.putExtra("average_income_amount", amountEdit.getText().toString());
			startActivity(intent);
		}
		break;

		case R.id.linear_bonus: {

			Intent intent = new Intent(this, CouponsSelector.class);
			intent.putExtra("debit_selected", currCoupon != null ? currCoupon.getCoupon_id() : null);
			// Tells the selector whether "no coupon" is the current choice.
			intent.putExtra("no_use", currCoupon == null);
			if(product!=null) {
				intent.putExtra("prd_id", product.getPrd_id());
			}
			intent.putExtra("prd_type", "2");
			startActivityForResult(intent, REQUESTCODE_COUPON_SELECT);
		}
		break;
		case R.id.layout_expire_ops: {
			expireOpsLayout.setTag(R.id.track_event_tag,getResources().getString(R.string.syorder_dq));
			if (mExpireOperationList != null) {
				ExpireOperationDialog dialog = new ExpireOperationDialog();
				dialog.setExpireOperationList(mExpireOperationList);
				dialog.show(getSupportFragmentManager(), "");
			}
			break;
		}
		case R.id.txt_purchase_item: {
			// The protocol page gets prd_id, prd_type and gas_type appended when each is
			// non-empty; without a protocol URL nothing opens.
			String url = product != null ? product.getProtocol_url() : null;
			if (!TextUtils.isEmpty(url)) {
				if (product != null) {
					String prd_id = product.getPrd_id();
					if (!TextUtils.isEmpty(prd_id)) {
						url = StringUtil.addParamForUrl(url, "prd_id", prd_id);
					}
					String prd_type = product.getPrd_type();
					if (!TextUtils.isEmpty(prd_type)) {
						url = StringUtil.addParamForUrl(url, "prd_type",
								prd_type);
					}
					String gas_type = product.getGas_type();
					if (!TextUtils.isEmpty(gas_type)) {
						url = StringUtil.addParamForUrl(url, "gas_type",
								gas_type);
					}
				}

				startMyBrowser(getString(R.string.label_service_item), url,
						true, false, false);
			}
		}
		break;
		case R.id.view_make_order:

			makeOrderView.setTag(R.id.track_event_tag, getString(R.string.syorder_buy));
			if(makeOrderParams.keySet().size() > 0){
				makeOrderView.setTag(R.id.track_event_params, makeOrderParams);
			}
			break;

		case R.id.btn_make_order:

			String value = amountEdit.getText().toString();
			final String inputValue = value;
			double amount = StringUtil.parseDouble(value) * 100;
			// Amounts at or below zero, or under the minimum, become the minimum. Otherwise a
			// non-multiple is rounded up: 25000 with step 10000 gives times 2, then 3 x 10000 =
			// 30000.
			if (amount <= 0 || amount < min_amount) {
				value = StringUtil.fen2yuan("" + min_amount);
			} else if(step_amount > 0){
				// 修正购买金额，为整数倍
				if (amount % step_amount != 0) {
					long times = (long) (amount / step_amount);
					value = StringUtil.fen2yuan("" + (long) ((times + 1 * 1l) * step_amount));
				}
			}

			// 按优惠券调整后的金额
			String lmt_amount = null;
			// Amount the coupon wants, from the text as typed rather than the corrected value.
			if (currCoupon != null) {
				lmt_amount = CouponUtil.adjustPayAmountToFitCoupons(
						currCoupon,
						amountEdit.getText().toString(), prdId);
			}

			// 修正购买金额
			if (!TextUtils.isEmpty(value)
					&& !value.equals(amountEdit.getText().toString()) &&
					(TextUtils.isEmpty(lmt_amount)
							|| StringUtil.parseInteger(lmt_amount) <= StringUtil.parseInteger(value))) {
				// When a correction is needed and no coupon amount exceeds it, the box is
				// corrected and a tip is shown; no order is sent, and the user must tap buy again.
				amountEdit.setText(value);
				amountEdit.setSelection(value.length());
				String msg = getString(R.string.amount_tips)
						.replaceAll("#min_amount",
								StringUtil.fen2yuan("" + min_amount))
						.replaceAll("#step_amount",
								StringUtil.fen2yuan("" + step_amount));
				showOkCustomDialog(msg);
			} else if(!TextUtils.isEmpty(lmt_amount)) {
				// The coupon's amount wins here, and a dialog asks whether to keep the coupon.
				// Declining drops it, recalculates, and either shows the step correction or
				// submits; accepting only writes the coupon's amount into the box.
				String msg = getString(R.string.adjust_coupon_lmt_amount_tips);
				if("3".equals(currCoupon.getCoupon_type())){
					msg = msg.replaceAll("#coupon_desp", currCoupon.getCoupon_amount() + "%加息券");
				} else {
					String couponDisp = StringUtil.fen2yuan(currCoupon.getCoupon_amount()) + "元红包";
					if("2".equals(currCoupon.getCoupon_type())){
						couponDisp += "(按下单金额的"+currCoupon.getDeduct_amt()+"%抵扣)";
					}
					msg = msg.replaceAll("#coupon_desp", couponDisp);
				}
				msg = msg.replaceAll("#lmt_amount", lmt_amount);
				final String finalValue = value;
				final String finalLmt_amount = lmt_amount;
				showYesNoCustomDialog(msg, getString(R.string.not_use_txt),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								makeOrderParams.put("red","cl");
								makeOrderView.performClick();
								currCoupon = null;
								notUseCoupon = true;
								txtCouponName.setText(R.string.not_use_coupon);
								calculatePayAmount();
								if (!TextUtils.isEmpty(finalValue)
										&& !finalValue.equals(inputValue)) {
									amountEdit.setText(finalValue);
									amountEdit.setSelection(finalValue.length());
									String msg = getString(R.string.amount_tips).replaceAll("#min_amount", StringUtil.fen2yuan("" + min_amount)).replaceAll("#step_amount", StringUtil.fen2yuan("" + step_amount));
									showOkCustomDialog(msg);
								} else {
									makeOrder();
								}
							}
						}, getString(R.string.use_txt), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								makeOrderParams.put("red","ok");
								makeOrderView.performClick();
								amountEdit.setText(finalLmt_amount);
								amountEdit.setSelection(finalLmt_amount.length());
							}
						});
			} else if(currCoupon!=null
					&&"1".equals(currCoupon.getCoupon_type())
					&&StringUtil.parseDouble(currCoupon.getCoupon_amount()) > pay_amount) {
				String msg = getString(R.string.coupon_more_than_payamount);
				showYesNoCustomDialog(msg, getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								makeOrderParams.put("red","cl");
								makeOrderView.performClick();

							}
						}, getString(R.string.ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								makeOrderParams.put("red","ok");
								makeOrderView.performClick();
								makeOrder();
							}
						});
			} else{
				// Submits directly only when checkTrusteeshipStatus returns false.
				if (!checkTrusteeshipStatus(false, null)) {
					makeOrder();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Checks login, then either trusteeship bank-card status or the verification flags, before
	 * calling order(). A missing requirement first refetches product info with keepSubmit set;
	 * that reply calls this method again, and only then is the prompt shown.
	 */
	private void makeOrder() {
		if (Application.getInstance().getUserStatus() == 0) {
			login();
			// Login interrupts the submit, and the pending flag is cleared; the login result only
			// reloads the screen.
			keepSubmit = false;
		} else {
			if (!TrusteeshipUtil.isInTrusteeship()) {
				// Because buyRule is now "2", the first check below comes down to the bound-card
				// flag.
				buyRule = "2";
				SharedPreferences sp = getSharedPreferences(
						"torrevia", MODE_PRIVATE);
				boolean orderTips = sp.getBoolean("order_tips", false);
				if (("1".equals(buyRule) && !isAuthorized)
						|| ("2".equals(buyRule) && !isBindCard)) {
					// Second pass with the card still missing: shows the forced prompt, which has
					// no skip, and stops.
					if (keepSubmit) {
						gotoAuth(true);
						keepSubmit = false;
						return;
					} else {
						progressDialog = showProgressDialog(true, true, null);
						getPrdInfoRequest();
						keepSubmit = true;
						return;
					}
				}

				if (("1".equals(buyRule) && !isBindCard)
						|| ("0".equals(buyRule) && !isAuthorized)) {
					if (!keepSubmit) {
						progressDialog = showProgressDialog(true, true, null);
						getPrdInfoRequest();
						keepSubmit = true;
						return;
					} else if (!orderTips) {
						gotoAuth(false);
						keepSubmit = false;
						return;
					}
				}
			} else {
				// In trusteeship, a true result from checkTrusteeshipBankCard stops the submit.
				if (checkTrusteeshipBankCard()) {
					return;
				}
			}

			keepSubmit = false;
			order();
		}
	}

	private void login() {
		Intent intent = new Intent(this, Login.class);
		intent.putExtra("from_home", true);
		startActivityForResult(intent, REQCODE_LOGIN);
		overridePendingTransition(R.anim.push_in_bottom, 0);
	}

	/**
	 * Shows the card or identity prompt. A forced prompt offers only cancel; otherwise skip goes
	 * on to order(). The main button opens AddBankCard for authorized users and CardAndIdentity
	 * for others; the neutral button appears only when buyRule is not "2" and the user is not
	 * authorized.
	 */
	private void gotoAuth(boolean isForce) {
		// 提示用户需要先绑卡
		CustomDialogFragment.Builder revBuilder = new CustomDialogFragment.Builder(
				this);
		revBuilder.setMessage(getString(R.string.auth_dialog_msg));
		if (isForce) {
			revBuilder.setNegativeButton(getString(R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							makeOrderParams.put("rz", "cl");
							makeOrderView.performClick();
						}
					});
		} else {
			revBuilder.setNegativeButton(getString(R.string.brief_skip),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							makeOrderParams.put("rz", "cl");
							makeOrderView.performClick();
							order();
						}
					});
		}

		revBuilder.setPositiveButton(getString(R.string.btn_add_bank_card),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						makeOrderParams.put("rz", "card");
						makeOrderView.performClick();
						if (isAuthorized) {
							Intent intent = new Intent(IncomePrdOrder.this,
									AddBankCard.class);
							intent.putExtra("cust_name", Application
									.getInstance().getName());
							intent.putExtra("identity_no", Application
									.getInstance().getIdentity_no());
							startActivity(intent);
						} else {
							Intent intent = new Intent(IncomePrdOrder.this,
									CardAndIdentity.class);
							startActivityForResult(intent, REQUESTCODE_REALNAME);
						}
					}
				});
		if (!"2".equals(buyRule) && !isAuthorized) {
			revBuilder.setNeutralButton(getString(R.string.btn_goto_auth),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(IncomePrdOrder.this,
									SettingIdentitySimple.class);
							startActivityForResult(intent, 2);
						}
					});
		}
		CustomDialogFragment revFragment = revBuilder.createDialog();
		revFragment.show(getSupportFragmentManager());

		// Records that the prompt was seen, which stops makeOrder's optional prompt from showing
		// again.
		SharedPreferences sp = getSharedPreferences(
				"torrevia", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("order_tips", true);
		editor.commit();
	}

	// 下单申请
	private void order() {
		MTA.trackEvent("order.sub", "事件名称", "提交");
		MTA.trackEvent("order.sub", "套餐类型", "理财");
		MTA.trackEvent("order.sub", "金额", "" + pay_amount);
		// Splits the total into balance and outside parts: 100000 with a 5000 non-type-3 discount
		// leaves 95000, and with balance 20000 on that gives acc 20000 and 75000 still to pay.
		double paymentAmount = pay_amount;
		boolean isUseBalance = useBalanceSwitch.isChecked();
		if (currCoupon != null
				&& !"3".equals(currCoupon.getCoupon_type())) {
			double couponDisAmount = Util.computeCouponRealAmount(pay_amount,
					currCoupon.getCoupon_type(), currCoupon.getCoupon_amount(),
					currCoupon.getDeduct_amt());
			paymentAmount = pay_amount - couponDisAmount;
		}
		double balanceAvailable = balance;

		double accAmount = isUseBalance ? (balanceAvailable >= paymentAmount ? paymentAmount : balanceAvailable) : 0;
		paymentAmount = paymentAmount - accAmount;
		paymentAmount = paymentAmount <= 0 ? 0 : paymentAmount;
		accAmount = accAmount > 0 ? accAmount : 0;
		
		if (TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.useXinWang()) {
			// With useXinWang and nothing left to pay, the order waits for the password check. On
			// a REQUESTCODE_XW_CHECK_PWD success, makeOrderRequest is called with the computed
			// accAmount as the balance part.
			if (paymentAmount == 0) {
				xwAccAmount = accAmount;
				TrusteeshipUtil.checkPwd(this, REQUESTCODE_XW_CHECK_PWD);
				return;
			}
		} else {
			// Reads the password flag from the application; a balance portion at or above
			// MIN_BALANCE_VALUE goes to password setup or to checkTradePwd instead of sending.
			isSetPwd = "1".equals(Application.getInstance().getSetPwd());
			if (isUseBalance && accAmount >= MIN_BALANCE_VALUE) {
				if (!isSetPwd) {
					gotoSetPwd();
					return;
				} else {
					checkTradePwd(paymentAmount, accAmount);
					return;
				}
			}
			// Only this branch clears the token; in the trusteeship branch a nonzero amount to pay
			// goes straight to the request.
			payToken = null;
		}
		
		progressDialog = showProgressDialog(true, false, null);
		makeOrderRequest(accAmount);
	}

	// 请求下单信息
	private void makeOrderRequest(double accAmount) {
		ReqCreateOrder order = new ReqCreateOrder();
		order.setCmd(HttpTagDispatch.HttpTag.CREATE_ORDER);
		if (currCoupon != null) {
			order.setCid(currCoupon.getCoupon_id());
		}
		if (accAmount > 0) {
			order.setAcc_amount(StringUtil.getDoubleStr(accAmount));
		}
		List<OrderItems> items = new ArrayList<OrderItems>();
		OrderItems item = new OrderItems();
		item.setNum("" + (int) (pay_amount / step_amount));
		item.setPrd_id(prdId);

		if (!TextUtils.isEmpty(expire_op) || !TextUtils.isEmpty(new_prd_id)) {
			OrderItemExtdataReq extdataReq = new OrderItemExtdataReq();
			extdataReq.setExpire_op(expire_op);
			extdataReq.setNew_prd_id(new_prd_id);
			item.setExtdata(extdataReq);
		}

		items.add(item);
		order.setItems(items);
		HttpDataRequest request = HttpReqFactory.getInstance().post(order,
				this);
		CacheDataLoader loader = new CacheDataLoader(TAG_CREATE_ORDER_LOADER,this);
		loader.loadData(2, request);
	}

	/**
	 * Builds the same create-order request but keeps it in the order field and hands it to
	 * ConfirmWithdraw with request code 3. Here acc_amount is set even when zero, and the item id
	 * comes from product rather than prdId.
	 */
	private void checkTradePwd(double paymentAmount, double accAmount) {
		boolean isUseBalance = useBalanceSwitch.isChecked();
		Intent intent = new Intent(this, ConfirmWithdraw.class);
		intent.putExtra("operate", 3);
		if (isUseBalance) {
			intent.putExtra("pay_method", 1);
		} else {
			intent.putExtra("pay_method", 2);
		}
		intent.putExtra("real_payamount", paymentAmount);
		intent.putExtra("balance_payamount", accAmount);

		order = new ReqCreateOrder();
		order.setCmd(HttpTagDispatch.HttpTag.CREATE_ORDER);
		order.setAcc_amount(StringUtil.getDoubleStr(accAmount));
		if (currCoupon != null) {
			order.setCid(currCoupon.getCoupon_id());
		}
		List<OrderItems> items = new ArrayList<OrderItems>();
		OrderItems item = new OrderItems();
		item.setNum("" + (int) (pay_amount / step_amount));
		item.setPrd_id(product.getPrd_id());
		if (!TextUtils.isEmpty(expire_op) || !TextUtils.isEmpty(new_prd_id)) {
			OrderItemExtdataReq extdataReq = new OrderItemExtdataReq();
			extdataReq.setExpire_op(expire_op);
			extdataReq.setNew_prd_id(new_prd_id);
			item.setExtdata(extdataReq);
		}
		items.add(item);
		order.setItems(items);
		intent.putExtra("order_info", order);
		intent.putExtra("prd_type", product.getPrd_type());
		startActivityForResult(intent, 3);
	}

	/**
	 * The balance switch recalculates the amounts; the agree checkbox enables buying only when
	 * buyable, checked, the box is non-empty and the product is loaded.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (R.id.switch_use_balance == buttonView.getId()) {
			if(checked) {
				useBalanceSwitch.setTag(R.id.track_event_tag, getResources().getString(R.string.syorder_ye));
			}
			calculatePayAmount();
		}

		if (R.id.check_agree_item == buttonView.getId()) {
			makeOrderBtn.setEnabled("1".equals(buyable) && checked
					&& !TextUtils.isEmpty(amountEdit.getText().toString())
					&& product != null);
		}
	}

	/**
	 * Each request code is checked on its own, not chained with else, and only RESULT_OK replies
	 * act.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQCODE_LOGIN && resultCode == RESULT_OK) {
			if (amountEdit != null) {
				// Saved so refreshData puts the same amount back after the post-login reload.
				amountBeforeLogin = amountEdit.getText().toString();
			}
			progressDialog = showProgressDialog(true, false, null);
			getPrdInfoRequest();
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("new_register_ad"))) {
				startMyBrowser(data.getStringExtra("new_register_ad"));
			}
		}

		if (requestCode == REQUESTCODE_COUPON_SELECT && resultCode == RESULT_OK) {
			if (null != data) {
				// The selected coupon may be null. With "no_use" it becomes the declined state;
				// without it, the coupon is simply cleared.
				currCoupon = (Debit) data.getSerializableExtra("debit");
				if (currCoupon != null) {
					txtCouponName.setText(currCoupon.getCoupon_name());
					String newAmount = CouponUtil
							.adjustPayAmountToFitCoupons(currCoupon, amountEdit
									.getText().toString(), prdId);
					if (!TextUtils.isEmpty(newAmount)) {
						amountEdit.setText(newAmount);
					}
					isAdjustAmount = true;
				} else if (data.getBooleanExtra("no_use", false)) {
					txtCouponName.setText(getString(R.string.not_use_coupon));
					notUseCoupon = true;
				}

				calculatePayAmount();
			}
		}

		// The password screen returned a token; the saved order is sent with it.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			payToken = data.getStringExtra("pay_token");
			if (!TextUtils.isEmpty(payToken) && order != null) {
				progressDialog = showProgressDialog(true, false, null);
				order.setPay_token(payToken);
				HttpDataRequest request = HttpReqFactory.getInstance().post(order,
						this);
				CacheDataLoader loader = new CacheDataLoader(TAG_CREATE_ORDER_LOADER,this);
				loader.loadData(2, request);
			}
		}

		// After identity entry the account is filled from the reply and the session phone, and the
		// submit resumes through makeOrder.
		if (requestCode == REQUESTCODE_REALNAME && resultCode == RESULT_OK) {
			isAuthorized = true;
			if (mAccount == null) {
				mAccount = new Account();
			}
			mAccount.setAcctype("1");
			mAccount.setName(data.getStringExtra("cust_name"));
			mAccount.setIdentity_no(data.getStringExtra("identity_no"));
			mAccount.setTel(String.valueOf(SessionData.get().getVal(
					"phone")));
			makeOrder();
		}

		if (requestCode == REQUESTCODE_XW_CHECK_PWD && resultCode == RESULT_OK) {
			progressDialog = showProgressDialog(true, false, null);
			makeOrderRequest(xwAccAmount);
		}
	}

	/**
	 * Records the user's at-expiry pick and its label; the next create-order request sends it as
	 * item extdata.
	 */
	public void updateExpireOpsLayout(String expire_op, String new_prd_id,
			String title) {
		expiredOpsTxt.setText(title);
		this.expire_op = expire_op;
		this.new_prd_id = new_prd_id;
	}

	/**
	 * Takes the first renew product flagged "1" across all option groups; the labelled break
	 * leaves both loops at once. With no default, the current choice is left as it is.
	 */
	private void initExpireOpsParams(){
		outer:
		for (ExpireOperationList e : mExpireOperationList) {
			for (RenewPrd r: e.getRenew_prds() ) {
				if("1".equals(r.getDefault_val())){
					expire_op=e.getOp_type();
					new_prd_id=r.getNew_prd_id();
					break outer;
				}
			}
		}
	}

	/**
	 * Clears the coupons stored application-wide in onSuccessResult so other screens do not see
	 * this product's list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Application.getInstance().setAvaiableCoupons(null);
	}
}
