/*
 * Runs a purchase screen where the user picks one product from a grid, enters a per-charge amount,
 * and sees the total over the product's charge count, the discounted price and a schedule before
 * moving on to CreateOrderForPetrol. The layout is not set in onCreate; initView builds it only
 * after the first product request succeeds, and a loading view shows until then. Three cached
 * loaders deliver their results to onSuccessResult, which tells them apart by tag. A local
 * broadcast marks the list as stale, and onResume reloads it. adjustPerAmount enforces a minimum,
 * a step and a cap of 1000000 in hundredths, and updateAmount then redraws every derived value.
 */
package com.welvetor.torrevia.activity.purchase;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PackageRes;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.req.CommonQuestionReq;
import com.welvetor.torrevia.model.req.GetPrdByIdReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.adapter.PetrolAdapter;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.welvetor.torrevia.ui.view.CustomGridView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

public class PetrolPurchase extends BaseActivity implements ViewSwitcher.ViewFactory {

	/**
	 * A local broadcast with this action makes the screen reload its products on its next
	 * onResume.
	 */
	public static final String ACTION_PRD_REFRESH = "jyb.petrol_prds.refresh";

	public static final int RESULT_SELECT_NULL = -2;

	private static final double MIN_BALANCE_VALUE = 10000;

	private static final boolean JIAYOU_USE_BALANCE = true;

	@InjectView(R.id.img_minus)
	ImageView img_minus;

	@InjectView(R.id.img_plus)
	ImageView img_plus;

	@InjectView(R.id.edit_purchase_number)
	EditText edit_purchase_number;

	@InjectView(R.id.prd_gridview)
	CustomGridView prdGridView;

	@InjectView(R.id.fake_edittext)
	EditText fake_edittext;

	@InjectView(R.id.ad_layout)
	View ad_layout;

	@InjectView(R.id.ad_pannel)
	View ad_pannel;

	@InjectView(R.id.ad_content)
	TextView ad_content;

	@InjectView(R.id.root)
	ScrollView root;

	/**
	 * amount_month, total_month and total_amount are found by id in initView rather than injected,
	 * and each one gets its own ChargePlanWatcher.
	 */
	private TextView amount_month;

	private TextView total_month;

	private TextView total_amount;

	private PetrolAdapter adapter;

	private static final int REQCODE_LOGIN = 5;

	private static final double MAX_INPUT_VALUE = 1E06;

	@InjectView(R.id.btn_payment_immediately)
	Button btn_payment_immediately;

	/**
	 * Holds the product list from the last successful load. It is null until then and is replaced
	 * on each refresh.
	 */
	private List<ProductPojo> prds;
	/**
	 * 公告
	 */
	private PrdDesc notification;

	private static final int REQUESTCODE_SELECTCARD = 1;
	public static final int REQUESTCODE_REALNAME = 2;

	private static final int REQUESTCODE_CREATE_ORDER = 3;

	public static final int REQUESTCODE_COUPON_SELECT = 4;

	@InjectView(R.id.layout_common_question)
	CommonQuestionLayout mCommonQuestionLayout;

	@InjectView(R.id.charge_desp)
	TextSwitcher charge_desp;

	@InjectView(R.id.petrol_charge_tips)
	TextSwitcher petrol_charge_tips;

	@InjectView(R.id.charge_tips)
	TextView charge_tips;
	
	private String cid;
	/**
	 * 金额
	 */
	private double payamount;

	private String tip;

	private String acc_status;

	private String prd_name;

	private String verified;

	private String bonus_date;

	private String cash_balance;

	/**
	 * Supplies the rules for every amount check: min amount, step, charge count and discounts. It
	 * is set from prds at selectedPrdIndex.
	 */
	private ProductPojo selectedPrd;

	/**
	 * Records when the special-limit toast last showed, so that toast appears at most once per
	 * TOAST_INTERVAL_TIME (2000 ms).
	 */
	private long lastToastTime;
	private static final long TOAST_INTERVAL_TIME = 2000;

	private static final String TAG = PetrolPurchase.class.getSimpleName();

	private String prdId;

	/**
	 * Each loader carries its own tag, which onSuccessResult and onErrorResult compare to route
	 * the result. The first load and a refresh use separate tags so that only the first load
	 * builds the layout.
	 */
	private final String TAG_GET_PRD_INFO = "prd_info";
	private CacheDataLoader prdLoader = new CacheDataLoader(TAG_GET_PRD_INFO,
			this);

	private final String TAG_REFRESH_PRD_INFO = "refresh_prd_info";
	private CacheDataLoader refreshPrdLoader = new CacheDataLoader(
			TAG_REFRESH_PRD_INFO, this);

	private final String TAG_GET_COMMON_QUESTION = "get_common_question";
	private CacheDataLoader commonQuestionLoader = new CacheDataLoader(
			TAG_GET_COMMON_QUESTION, this);

	private Dialog dialog = null;

	private String mPrdType = null;

	/**
	 * Seeded from the selected product's minimum the first time a product is chosen. It is set
	 * back to 0 when the field is emptied or parses to zero or less.
	 */
	private long purchase_number = 0;

	private double single_bonus = 0;

	private boolean useDebit = true;

	private boolean useBalance = true;

	private boolean notBindCard = false;

	private final String HAS_VERIFIED = "1";

	private Dialog progressDialog;

	private BroadcastReceiver mReceiver = null;

	private Animation textLeftIn;

	private Animation textLeftOut;

	private Animation textRightIn;

	private Animation textRightOut;

	/**
	 * Holds the last product tapped in the grid. The charge-plan click also reads it to fill its
	 * tracking params.
	 */
	private ProductPojo temp = null;

	/**
	 * Once this is true, any text change in the three charge-plan fields plays the tada animation.
	 * Only a grid tap and the plus button set it.
	 */
	private boolean isChangeProduct;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Intent intent = getIntent();
		// prd_id is optional. When it is absent, the first load selects the first product marked
		// hot instead.
		prdId = intent.getStringExtra("prd_id");

		initLoadingView();

		/**
		 * 从网络获取产品详情
		 */
		initRequest();
		// The receiver only sets a flag, so the reload itself happens in onResume rather than
		// inside the broadcast callback.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ACTION_PRD_REFRESH.equals(intent.getAction())) {
					needRefresh = true;
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_PRD_REFRESH);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
		// Stores the product id back on the launch intent under key_page_params. The payment
		// button reuses this same intent, so these extras travel on to the order screen.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prdid", prdId);
		Bundle aBundle = new Bundle();
		aBundle.putSerializable("key_page_params", params);
		getIntent().putExtras(aBundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after the request is sent, so one broadcast triggers one reload.
		if (needRefresh) {
			refreshRequest();
			needRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters with the same manager used in onCreate and nulls the receiver, so a second
		// call does nothing.
		if (mReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Sends the initial product query for type 1, adding the prd_id filter only when one was
	 * passed in. The result arrives in onSuccessResult under TAG_GET_PRD_INFO and leads to
	 * initView.
	 */
	private void initRequest() {
		GetPrdByIdReq req = new GetPrdByIdReq();
		if (!TextUtils.isEmpty(prdId)) {
			req.setPrd_id(prdId);
		}
		req.setCmd(HttpTagDispatch.HttpTag.GET_PRDS);
		req.setPrd_type("1");
		HttpDataRequest loadRequest = HttpReqFactory.getInstance().post(req,
				PetrolPurchase.this);
		prdLoader.loadData(2, loadRequest);
	}

	/**
	 * Requests the common questions for page 1 of product type 1. initView sends it, so it runs
	 * only once the layout exists to show the answers.
	 */
	private void initQuestionRequest() {
		CommonQuestionReq req = new CommonQuestionReq();
		if (!TextUtils.isEmpty(prdId)) {
			req.setPrd_id(prdId);
		}
		req.setCmd(HttpTagDispatch.HttpTag.COMMON_QUESTION);
		req.setPrd_type("1");
		req.setPage_id("1");
		HttpDataRequest loadRequest = HttpReqFactory.getInstance().post(req,
				this);
		commonQuestionLoader.loadData(2, loadRequest);
	}

	/**
	 * Sends the same query as initRequest but through refreshPrdLoader. Its result therefore keeps
	 * the current selection and rebinds the grid instead of building the layout again.
	 */
	private void refreshRequest() {
		GetPrdByIdReq req = new GetPrdByIdReq();
		if (!TextUtils.isEmpty(prdId)) {
			req.setPrd_id(prdId);
		}
		req.setCmd(HttpTagDispatch.HttpTag.GET_PRDS);
		req.setPrd_type("1");
		HttpDataRequest loadRequest = HttpReqFactory.getInstance().post(req,
				PetrolPurchase.this);
		refreshPrdLoader.loadData(2, loadRequest);
	}

	private void initView() {
		// ButterKnife.inject must follow setContentView, because every injected view is looked up
		// in the layout just set.
		setContentView(R.layout.activity_petrol_purchase);
		ButterKnife.inject(this);
		btn_payment_immediately.setTextColor(getResources().getColor(
				R.color.font_color_white));
		View chargePlan = findViewById(R.id.charge_plan);

		TextView label_tv = (TextView) chargePlan.findViewById(R.id.label_tv);
		label_tv.setText(R.string.charge_detail);

		amount_month = (TextView) findViewById(R.id.amount_month);
		// Each charge-plan value gets its own watcher anchored to that view, so only the field
		// whose text changed shakes.
		TextWatcher textWatcher = new ChargePlanWatcher(amount_month);
		amount_month.addTextChangedListener(textWatcher);
		total_month = (TextView) findViewById(R.id.total_month);
		TextWatcher textWatcher2 = new ChargePlanWatcher(total_month);
		total_month.addTextChangedListener(textWatcher2);
		total_amount = (TextView) findViewById(R.id.total_amount);
		TextWatcher textWatcher3 = new ChargePlanWatcher(total_amount);
		total_amount.addTextChangedListener(textWatcher3);

		// 广告消息初始化
		ad_pannel.setVisibility(View.GONE);

		// 产品列表
		adapter = new PetrolAdapter(this, prds);
		// The grid is single-choice, so setItemChecked in updateView and in the click listener
		// leaves exactly one product highlighted.
		prdGridView.setAdapter(adapter);
		prdGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Both switchers build their child text views through makeView below.
		charge_desp.setFactory(this);
		petrol_charge_tips.setFactory(this);

		textLeftIn = AnimationUtils
				.loadAnimation(this, android.R.anim.slide_in_left);

		textRightOut = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);

		// This slide-in-right and slide-out-left pair is set on both switchers in
		// updateSelectedPrd whenever a different product is chosen.
		textRightIn = AnimationUtils
				.loadAnimation(this, R.anim.slide_in_right);

		textLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);


		// Listeners are attached before updateView fills the amount field, so the field's text
		// watcher sets the plus, minus and pay button states for the first value.
		initListener();

		updateView();

		initQuestionRequest();
	}

	/**
	 * Shows the notice if one exists and reselects a product. It runs after the first load and
	 * after each refresh, once onSuccessResult has already resolved selectedPrdIndex.
	 */
	private void updateView() {
		if (notification != null) {
			ad_pannel.setVisibility(View.VISIBLE);
			ad_content.setText(Html.fromHtml(notification.getTxt()));
			ad_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the notice opens its URL only when one is set.
					if (!TextUtils.isEmpty(notification.getUrl())) {
						new AppFunctionDispatch(PetrolPurchase.this)
								.gotoUrl(notification.getUrl(), null);
					}
				}
			});
		}

		// 产品的选择
		if (prds != null && prds.size() > 0) {
			// The old index is recorded before -1 is defaulted to 0, so the first display counts
			// as a change and slides in. A refresh that keeps the same index does not animate.
			lastSelectedPrdIndex = selectedPrdIndex;
			if (selectedPrdIndex == -1) {
				selectedPrdIndex = 0;
			}
			selectedPrd = prds.get(selectedPrdIndex);
			
			prdGridView.setItemChecked(selectedPrdIndex, true);

			updateSelectedPrd(selectedPrdIndex);

		}

	}

	/**
	 * Moves the selection to position and ignores positions past the end of the list. If the index
	 * differs from lastSelectedPrdIndex, the switchers slide; otherwise animations are cleared so
	 * the text swaps in place. Either way, updateAmount then recomputes the figures.
	 */
	private void updateSelectedPrd(int position) {
		if (prds != null && prds.size() > position) {
			selectedPrdIndex = position;
			selectedPrd = prds.get(position);
			// Only the first selection seeds purchase_number; later product changes keep the
			// existing value.
			if (purchase_number == 0) {
				purchase_number = StringUtil.getNumberLong(
						StringUtil.fen2yuan(selectedPrd.getMin_amount()), 0);
			}

			if (selectedPrdIndex != lastSelectedPrdIndex) {
				charge_desp.setInAnimation(textRightIn);
				charge_desp.setOutAnimation(textLeftOut);

				petrol_charge_tips.setInAnimation(textRightIn);
				petrol_charge_tips.setOutAnimation(textLeftOut);
			} else {
				charge_desp.setInAnimation(null);
				charge_desp.setOutAnimation(null);
				petrol_charge_tips.setInAnimation(null);
				petrol_charge_tips.setOutAnimation(null);
			}

			updateAmount();

		}
	}

	/**
	 * Builds the child views for the two TextSwitchers: centered text in font_color_h1, size 16 on
	 * screens with density 3 or more and 15 otherwise.
	 */
	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setTextColor(getResources().getColor(R.color.font_color_h1));
		
		int textSize;
		if(getResources().getDisplayMetrics().density >= 3){
			textSize = 16;
		}else{
			textSize = 15;
		}
		
		t.setTextSize(textSize);
		return t;
	}

	/**
	 * Snaps an entered amount to the selected product's rules and returns it as display text. The
	 * input is multiplied by 100 to match the unit of min_amount and amount. Empty, zero, negative
	 * or below-minimum input becomes the minimum; input above 1000000 becomes the cap; otherwise
	 * it is rounded up to the next multiple of the step. Example with min 5000 and step 5000:
	 * input 73 gives 7300, which is not a multiple, so (7300/5000+1)*5000 = 10000 is passed to
	 * fen2yuan.
	 */
	private String adjustPerAmount(String amount) {
		String inputStr = amount;
		long min = StringUtil.getNumberLong(selectedPrd.getMin_amount(), 0);
		long step = StringUtil.getNumberLong(selectedPrd.getAmount(), 0);
		long input = StringUtil.getNumberLong(inputStr, 0) * 100;

		// Unparsable text falls back to 0 through getNumberLong's default, so it also lands in
		// this branch.
		if (input <= 0 || input < min) {
			inputStr = StringUtil.fen2yuan("" + min);
		} else if (input > 1000000) {
			inputStr = StringUtil.fen2yuan("1000000.0");
		} else if (step > 0 && input % step != 0) {
			inputStr = StringUtil.fen2yuan(""
					+ ((input / step + 1) * step));
		}

		return inputStr;
	}

	/**
	 * 更新输入框、充值方案、充值总金额。每次加减皆要调用
	 */
	private void updateAmount() {
		// Nothing is computed or redrawn until a product is selected.
		if (selectedPrd != null) {
			String perStr = edit_purchase_number.getText().toString();
			String special_discount_amount = selectedPrd
					.getSpecial_discount_amount();

			// An empty field takes its starting value from the first of these that is set: the
			// special discount amount, the intent's prd_value extra, def_amount when it is not
			// "0", or min_amount. Only the last two are passed through adjustPerAmount.
			if (TextUtils.isEmpty(perStr)) {
				String prd_value = getIntent().getStringExtra("prd_value");

				if (!TextUtils.isEmpty(special_discount_amount)) {
					edit_purchase_number.setText(StringUtil
							.fen2yuan(special_discount_amount));
				} else if (!TextUtils.isEmpty(prd_value)) {
					edit_purchase_number.setText(StringUtil.fen2yuan("" + prd_value));
				} else {
					String amount = StringUtil
							.fen2yuan(selectedPrd.getMin_amount());

					String def = amount;

					if (!TextUtils.isEmpty(selectedPrd.getDef_amount())
							&& !"0".equals(selectedPrd.getDef_amount())) {
						def = StringUtil
								.fen2yuan(selectedPrd.getDef_amount());
					}
					String validStr = adjustPerAmount(def);
					edit_purchase_number.setText(validStr);
				}

			} else {

				// A non-empty field is always re-snapped, so plus, minus and focus loss all end
				// with an amount that fits the rules.
				String str = adjustPerAmount(perStr);

				edit_purchase_number.setText(str);
			}

			edit_purchase_number.setSelection(edit_purchase_number.length());

			// Clamps the amount when a special discount amount is set and the entered amount times
			// 100 exceeds it. Example: with a special amount of 20000, an entry of 300 gives 30000
			// > 20000, so the field is reset to the special amount and a toast names the limit.
			if (!TextUtils.isEmpty(special_discount_amount)
					&& !"".equals(special_discount_amount)
					&& StringUtil.mul(
							StringUtil.parseDouble(edit_purchase_number
									.getText().toString().trim()), 100) > StringUtil
								.parseDouble(special_discount_amount)) {
				String special_amount = StringUtil
						.fen2yuan(special_discount_amount);
				edit_purchase_number.setText(special_amount);

				// Throttles the toast so repeated clamping within 2000 ms shows it only once.
				if ((System.currentTimeMillis() - lastToastTime) > TOAST_INTERVAL_TIME) {
					lastToastTime = System.currentTimeMillis();
					showToast(String.format(
							getString(R.string.charge_special_limit),
							special_amount));
				}
			}

			// 充值总金额
			String perAmount_str = edit_purchase_number.getText().toString();
			// Computes the total as per amount times charge count, then times 100 into the
			// hundredths unit. Example: 100 and charge_times 12 give 1200, then 120000.
			double amount = StringUtil.mul(StringUtil.getNumberLong(perAmount_str, 0),
					StringUtil.getNumberLong(selectedPrd.getCharge_times(), 0));

			amount *= 100;
			String template = getString(R.string.charge_str);
			String amount_str = template.replace("#per_amount", perAmount_str)
					.replace("#month", selectedPrd.getCharge_times())
					.replace("#total_amount", StringUtil.fen2yuan("" + amount));

			// Each setText is skipped when the text is unchanged, because setText fires the view's
			// ChargePlanWatcher and would replay the shake.
			if (!perAmount_str.equals(amount_month.getText().toString())) {
				amount_month.setText(perAmount_str);
			}

			if (!selectedPrd.getCharge_times().equals(
					total_month.getText().toString())) {
				total_month.setText(selectedPrd.getCharge_times());
			}

			if (!StringUtil.fen2yuan("" + amount).equals(
					total_amount.getText().toString())) {
				total_amount.setText(StringUtil.fen2yuan("" + amount));
			}

			// update charge detail
			String text = getString(R.string.charge_detail_tips);
			// A product with a single charge uses the shorter tips string.
			String perPrdName = "1".equals(selectedPrd.getCharge_times()) ? getString(R.string.charge_detail_tips2)
					: text;
			perPrdName = perPrdName.replace("#per_amount", perAmount_str);
			charge_tips.setText(perPrdName);

			double dobitDiscount;
			// Treats the discount as a percent, with special_discount taking precedence over
			// discount and 100 passed as getNumberDouble's default, which gives a factor of 1.
			// Example: discount 95 gives 0.95, so a total of 120000 pays 114000 and saves 6000.
			if (!TextUtils.isEmpty(selectedPrd.getSpecial_discount())) {

				dobitDiscount = StringUtil.div(StringUtil.getNumberDouble(
						selectedPrd.getSpecial_discount(), 100), 100);
			} else {
				dobitDiscount = StringUtil.div(StringUtil.getNumberDouble(
						selectedPrd.getDiscount(), 100), 100);
			}
			double payamount_amount;
			// A factor of 0 or less is treated as no discount, and the full amount is charged.
			if (dobitDiscount > 0) {
				payamount_amount = StringUtil.mul(amount, dobitDiscount);
			} else {
				payamount_amount = amount;
			}
			// payamount keeps the discounted total in hundredths.
			payamount = payamount_amount;

			double saved_amount = amount - payamount_amount;

			String discountDesp = getString(R.string.discount_desp)
					.replace("#org_amount", StringUtil.fen2yuan("" + amount))
					.replace("#real_amount",
							StringUtil.fen2yuan("" + payamount_amount))
					.replace("#saved_amount",
							StringUtil.fen2yuan("" + saved_amount));

			// MyHtmlTagHandler turns any strike or s tags in the discount template into
			// strikethrough.
			charge_desp.setText(Html.fromHtml(discountDesp, null,
					new MyHtmlTagHandler()));
			petrol_charge_tips.setText(selectedPrd.getPrdName());
		}
	}

	/**
	 * -1 means no product has been chosen yet. onSuccessResult resolves it on the first load and
	 * keeps it across refreshes.
	 */
	private int selectedPrdIndex = -1;

	private int lastSelectedPrdIndex = -1;

	public int getSelectPos() {
		return selectPos;
	}

	/**
	 * Holds the last grid position the user tapped, exposed through getSelectPos.
	 */
	private int selectPos;
	
	private void initListener() {
		// A tap on the product already selected, compared by prd_id, still updates the highlight
		// and tracking but skips the recompute. Only a different product calls updateSelectedPrd.
		prdGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (prds == null) {
					return;
				}
				isChangeProduct = true;
				temp = prds.get(position);
				if (selectedPrd == null
						|| !temp.getPrd_id()
								.equals(selectedPrd.getPrd_id())) {
					selectedPrd = temp;

					// The previous index is saved before updateSelectedPrd so that method can
					// choose the slide animation.
					lastSelectedPrdIndex = selectedPrdIndex;

					updateSelectedPrd(position);
				}
				selectPos = position;
				adapter.notifyDataSetChanged();
				prdGridView.setItemChecked(position, true);
				// The grid's tracking tags carry the tapped product id and the event name.
				Map<String, String> listMap = new HashMap<String, String>();
				listMap.put(PetrolPurchase.this.getString(R.string.prdid), temp.getPrd_id());
				prdGridView.setTag(R.id.track_event_params,listMap);
				prdGridView.setTag(R.id.track_event_tag,getString(R.string.jydetail_prd));
			}
		});

		// Any touch on the scroll view commits the typed amount. Returning false leaves the touch
		// free for scrolling.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				purchaseNumLoseFocus();
				return false;
			}
		});

		edit_purchase_number.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int before,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			// Keeps the buttons in step with the text. Empty text disables minus and pay.
			// Otherwise minus is off at or below the minimum, plus is off at or above 1000000, and
			// both are on in between. Pay stays enabled for any non-empty text because the full
			// check runs on click.
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					img_minus.setEnabled(false);
					img_plus.setEnabled(true);
					btn_payment_immediately.setEnabled(false);
					purchase_number = 0;

				} else {
					long input = StringUtil.getNumberLong(s.toString(), 0) * 100;

					long min = StringUtil.getNumberLong(
							selectedPrd.getMin_amount(), 0);
					StringUtil.getNumberLong(
							selectedPrd.getAmount(), 0);
					long max = 1000000;

					if (input > 0 && selectedPrd != null) {
						if (input <= min) {
							img_minus.setEnabled(false);
							img_plus.setEnabled(true);
						}
						if (input >= max) {
							img_minus.setEnabled(true);
							img_plus.setEnabled(false);
						}
						if (input > min && input < max) {
							img_minus.setEnabled(true);
							img_plus.setEnabled(true);
						}
					}
					if (input <= 0) {
						purchase_number = 0;
					}
					btn_payment_immediately.setEnabled(true);
				}
			}
		});

		edit_purchase_number
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// Gaining focus moves the cursor to the end of the amount.
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							edit_purchase_number
									.setSelection(edit_purchase_number
											.getText().toString().length());
						}
					}
				});

		img_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isChangeProduct = true;
				// Focus moves to the hidden fake_edittext, which takes it off the amount field so
				// the keyboard closes and later focus checks see the field as unfocused.
				if (edit_purchase_number.isFocused()) {
					hideInputMethod();
					fake_edittext.requestFocus();
				}

				if (selectedPrd != null) {
					String perAmount = edit_purchase_number.getText()
							.toString();

					// Raises the amount by one step when adjustPerAmount leaves the text
					// unchanged; otherwise it only snaps the text. Example with min 5000 and step
					// 5000: a field of 73 becomes 10000 and is shown snapped, while an already
					// valid 100 becomes 10000 + 5000 = 15000.
					long inputFen = StringUtil.getNumberLong(perAmount, 0) * 100;

					String str = adjustPerAmount(StringUtil.fen2yuan("" + inputFen));
					if (perAmount.equals(str)) {
						inputFen += StringUtil.getNumberLong(selectedPrd.getAmount(), 0);
						str = StringUtil.fen2yuan("" + inputFen);
					}

					edit_purchase_number.setText(str);


					// Amount changes never slide the switchers, so animations are cleared before
					// updateAmount.
					charge_desp.setInAnimation(null);
					charge_desp.setOutAnimation(null);
					petrol_charge_tips.setInAnimation(null);
					petrol_charge_tips.setOutAnimation(null);

					updateAmount();
					edit_purchase_number.setSelection(edit_purchase_number
							.getText().toString().length());
				}
				img_plus.setTag(R.id.track_event_tag,getString(R.string.jydetail_add));
			}
		});

		img_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edit_purchase_number.isFocused()) {
					hideInputMethod();
					fake_edittext.requestFocus();
				}
				if (selectedPrd != null) {
					String numberStr = edit_purchase_number.getText()
							.toString();
					// Subtracts one step, then snaps. Example with min and step 5000: 100 gives
					// 10000 - 5000 = 5000, which is kept, while 50 gives 0, which becomes the
					// minimum.
					long amount = StringUtil.getNumberLong(numberStr, 0) * 100;

					long fen = amount
							- StringUtil.getNumberLong(selectedPrd.getAmount(),
									0);
					String amountStr = StringUtil.fen2yuan("" + fen);

					amountStr = adjustPerAmount(amountStr);
					edit_purchase_number.setText(amountStr);


					charge_desp.setInAnimation(null);
					charge_desp.setOutAnimation(null);
					petrol_charge_tips.setInAnimation(null);
					petrol_charge_tips.setOutAnimation(null);

					updateAmount();
					edit_purchase_number.setSelection(edit_purchase_number
							.getText().toString().length());
				}
				img_minus.setTag(R.id.track_event_tag,getString(R.string.jydetail_sub));
			}
		});
		edit_purchase_number.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				edit_purchase_number.setTag(R.id.track_event_tag,getString(R.string.jydetail_input));
			}
		});

		btn_payment_immediately.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validates in hundredths before leaving the screen. An amount above 1000000,
				// below the minimum or off the step stops here; if the field has focus, it is
				// snapped and tips are shown. A valid amount goes on only when this is not a fast
				// double click.
				long amount = StringUtil.getNumberLong(edit_purchase_number
						.getText().toString(), 0) * 100;
				long min = StringUtil.getNumberLong(
						selectedPrd.getMin_amount(), 0);
				long max = 1000000;
				long step = StringUtil.getNumberLong(
						selectedPrd.getAmount(), 0);

				if (amount > max) {
					purchaseNumLoseFocus();
				} else if (amount < min || (step > 0 && amount % step != 0)) {
					purchaseNumLoseFocus();
				} else if (!ButtonClickControl.isFastDoubleClick()) {
					// Reuses the launch intent, so any extras it holds, including key_page_params,
					// go with it to CreateOrderForPetrol.
					Intent intent = getIntent();
					intent.setClass(PetrolPurchase.this,
							CreateOrderForPetrol.class);
					if (selectedPrd != null) {
						intent.putExtra("prd_id",
								selectedPrd.getPrd_id());
					}
					// per_amount carries the field value times 100, sent as text.
					intent.putExtra(
							"per_amount",
							""
									+ StringUtil.mul(
											StringUtil.parseDouble(
													edit_purchase_number
															.getText()
															.toString())
													.doubleValue(), 100));

					startActivity(intent);
					btn_payment_immediately.setTag(R.id.track_event_tag,getString(R.string.jydetail_next));
				}
			}
		});

		// Opens the schedule dialog for the current product and amount, then sets the tracking
		// tags.
		findViewById(R.id.charge_plan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChargeDialog(PetrolPurchase.this, selectedPrd,
						edit_purchase_number.getText().toString());
				if(temp != null){
					Map<String, String> listMap = new HashMap<String, String>();
					listMap.put(PetrolPurchase.this.getString(R.string.prdid), temp.getPrd_id());
					findViewById(R.id.charge_plan).setTag(R.id.track_event_params,listMap);
				}
				findViewById(R.id.charge_plan).setTag(R.id.track_event_tag,getString(R.string.jydetail_detail));
			}
		});
	}

	/**
	 * Static, and needs only a context, a product and the display amount. It shows nothing when
	 * charge_times is 0, empty or unparsable. Otherwise it fills a list with one row per charge.
	 */
	public static void showChargeDialog(Context context, ProductPojo prd,
			String amount) {
		Dialog dialog = null;
		String total = prd.getCharge_times();
		int total_times = StringUtil.getNumberInt(total, 0);

		if (total_times > 0) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View chargeView = LayoutInflater.from(context).inflate(
					R.layout.dialog_charge_detail, null);
			ImageView closeBtn = (ImageView) chargeView
					.findViewById(R.id.close_btn);

			final Dialog finalDialog = dialog;
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finalDialog.dismiss();
				}
			});

			ListView list_charge = (ListView) chargeView
					.findViewById(R.id.list_charge);

			
			List<Map<String, Object>> plan = generateChargePlan(total_times,
					amount);
			SimpleAdapter adapter = new SimpleAdapter(context, plan,
					R.layout.item_charge_detail, new String[] { "charge_name1",
							"charge_name2", "charge_time" }, new int[] {
							R.id.tv_charge_name1, R.id.tv_charge_name2,
							R.id.tv_charge_time });
			list_charge.setAdapter(adapter);

			dialog.setContentView(chargeView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			// Sets the size to 320 by 350 dp after show(), updating the dialog window's layout
			// params in place.
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.width = Util.dip2px(context, 320);
			lp.height = Util.dip2px(context, 350);
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 生成充值方案数据集
	 */
	public static List<Map<String, Object>> generateChargePlan(
			int total_times, String amount) {
		// Builds total_times rows, each with charge_name1 (the amount plus the monetary unit, the
		// same on every row), charge_name2 (the #seq of #total text) and charge_time. Row 0 uses
		// the first-charge text; row i uses today plus i months in yyyy.MM.dd format. A
		// total_times of zero or less gives an empty list.
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < total_times; i++) {
			Map<String, Object> china_bonus = new HashMap<String, Object>();

			String charge_name2_template = Application.getInstance()
					.getApplication().getString(R.string.charge_mm);

			if (i == 0) {
				china_bonus.put("charge_time", Application.getInstance()
						.getApplication().getString(R.string.first_charge_dd));
			} else {
				Calendar instance = Calendar.getInstance();
				// Calendar.add clamps a day past the end of the target month to that month's last
				// day.
				instance.add(Calendar.MONTH, i);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				String return_date = sdf.format(instance.getTime());

				String charge_name = Application
						.getInstance()
						.getApplication()
						.getString(R.string.charge_dd)
						.replaceAll("#charge_date",
								return_date);
				china_bonus.put("charge_time", charge_name);
			}

			String charge_name2 = charge_name2_template.replaceAll("#seq",
					String.valueOf(i + 1)).replaceAll("#total",
					String.valueOf(total_times));
			String charge_name1 = amount
					+ Application.getInstance().getApplication()
							.getString(R.string.monetary_unit);

			china_bonus.put("charge_name1", charge_name1);
			china_bonus.put("charge_name2", charge_name2);

			result.add(china_bonus);

		}

		return result;
	}

	/**
	 * Plays the tada shake on its anchor view after each text change, but only once
	 * isChangeProduct is true, so values set during the first load don't animate.
	 */
	class ChargePlanWatcher implements TextWatcher {

		private View anchorView;

		public ChargePlanWatcher(View anchorView) {
			this.anchorView = anchorView;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			
			if (isChangeProduct == true) {
				tada(anchorView, 1).start();
			}

		}

	}

	/**
	 * Commits the typed amount, acting only while the field has focus. It hides the keyboard,
	 * moves focus away and snaps the text with adjustPerAmount. A tip naming the minimum and step
	 * shows only when snapping changed the text and the typed value is below the cap, so an
	 * over-cap value is clamped silently. Animations are cleared before updateAmount.
	 */
	private void purchaseNumLoseFocus() {
		if (edit_purchase_number.isFocused()) {
			hideInputMethod();
			fake_edittext.requestFocus();
			
			if (selectedPrd != null) {

				String num = edit_purchase_number.getText().toString();

				String adjustPerAmount = adjustPerAmount(num);


				String final_max_str = StringUtil.fen2yuan("1000000.0");

				if (!TextUtils.isEmpty(adjustPerAmount)
						&& !adjustPerAmount.equals(num)
						&& StringUtil.parseInteger(num) < StringUtil
								.parseInteger(final_max_str)) {
					String tips = getString(R.string.amount_tips)
							.replaceAll("#min_amount",
									StringUtil.fen2yuan(selectedPrd
											.getMin_amount()))
							.replaceAll("#step_amount",
									StringUtil.fen2yuan(selectedPrd
											.getAmount()));
					showToast(tips);
				}
				edit_purchase_number.setText(adjustPerAmount);

				charge_desp.setInAnimation(null);
				charge_desp.setOutAnimation(null);
				petrol_charge_tips.setInAnimation(null);
				petrol_charge_tips.setOutAnimation(null);

				updateAmount();
			}
		}
	}

	/**
	 * Adds a single menu item whose click opens the introduction page in the app browser and logs
	 * an event.
	 */
	@Override
	protected void initMenu() {
		List<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();

		CustomMenuItem infoItem = new CustomMenuItem();
		infoItem.setItemId(1);
		infoItem.setMenuText(getString(R.string.menu_description));
		infoItem.setMenuTag(getResources().getString(R.string.jydetail_info));

		menuItems.add(infoItem);

		CustomMenu menu = new CustomMenu(menuItems);
		setMenu(menu, new CustomMenuItem.OnMenuClickListener() {
			@Override
			public void onClick(int itemId) {	
				// Help menu opens the product introduction page under IpConfig.protocol_domain.
				String url = IpConfig.protocol_domain + "/html/product_introduce/jiayou.html";
				startMyBrowser(null,url, true, false, false);
				MTA.trackEvent("petrol.help", "事件名称", "说明");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login, reloads the product list under a progress dialog, opens the
		// new_register_ad URL if one is given, and sends a refresh broadcast.
		if (requestCode == REQCODE_LOGIN && resultCode == RESULT_OK) {
			progressDialog = showProgressDialog(false, true, null);
			refreshRequest();
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("new_register_ad"))) {
				startMyBrowser(data.getStringExtra("new_register_ad"));
			}
			sendRefreshBroadcast();
		}
	}

	private void sendRefreshBroadcast() {
		// The broadcast goes through LocalBroadcastManager, so only receivers registered with it
		// in this process see it.
		Intent intent = new Intent("jyb.main.REFRESH");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Left empty, so this screen shows nothing for error tips.
	 */
	@Override
	protected void onErrorTips(String tag, String errtxt, String errtips) {

	}

	/**
	 * Routes loader results by tag. Product results store the notice, the list and the cash
	 * balance; a first load then builds the layout, while a refresh rebinds the grid. An empty or
	 * wrong-typed first load shows the retry view instead, and a refresh in that case keeps what
	 * is already on screen. Common-question results show the question layout when their list is
	 * not empty.
	 */
	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		super.onSuccessResult(tag, data);
		if (tag.equals(TAG_GET_PRD_INFO)
				|| tag.equals(TAG_REFRESH_PRD_INFO)) {
			if (tag.equals(TAG_REFRESH_PRD_INFO) && progressDialog != null
					&& progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Object obj = data.getData();
			if (obj != null && obj instanceof PackageRes) {

				PackageRes packres = (PackageRes) obj;

				notification = packres.getNotification();
				prds = packres.getPrds();

				if (prds != null && prds.size() > 0) {
					// The selection is resolved only when none exists yet: the passed prd_id
					// first, otherwise the first product whose hot value is "1".
					if (selectedPrdIndex == -1) {
						if (!TextUtils.isEmpty(prdId)) {
							for (int i = 0; i < prds.size(); i++) {
								ProductPojo temp = prds.get(i);
								if (prdId.equals(temp.getPrd_id())) {
									selectedPrdIndex = i;
									break;
								}
							}

						} else {
							for (int i = 0; i < prds.size(); i++) {
								ProductPojo temp = prds.get(i);
								if ("1".equals(temp.getHot())) {
									selectedPrdIndex = i;
									break;
								}
							}
						}
					}
					// An out-of-range index falls back to 0. This covers both no match and a
					// refreshed list shorter than the old one.
					if (selectedPrdIndex > prds.size() - 1
							|| selectedPrdIndex < 0) {
						selectedPrdIndex = 0;
					}
					cash_balance = packres.getCash_balance();
				} else {
					if (tag.equals(TAG_GET_PRD_INFO)) {
						// Retry rebuilds the loading view and resends the first request, ignoring
						// fast double taps.
						loadingFailed(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!ButtonClickControl.isFastDoubleClick()) {
									initLoadingView();
									initRequest();
								}
							}
						});
						return;
					} else if (tag.equals(TAG_REFRESH_PRD_INFO)) {
						return;
					}
				}

			} else {
				if (tag.equals(TAG_GET_PRD_INFO)) {
					loadingFailed(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ButtonClickControl.isFastDoubleClick()) {
								initLoadingView();
								initRequest();
							}
						}
					});
					return;
				} else if (tag.equals(TAG_REFRESH_PRD_INFO)) {
					return;
				}
			}
				if (tag.equals(TAG_GET_PRD_INFO)) {
					initView();
				} else if (tag.equals(TAG_REFRESH_PRD_INFO)) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The grid gets a new adapter built on the reloaded list before updateView
					// reselects the product.
					adapter = new PetrolAdapter(this, prds);
					prdGridView.setAdapter(adapter);
					updateView();
				}
		}
		if (tag.equals(TAG_GET_COMMON_QUESTION)) {
			// Only a non-empty list makes the question layout visible.
			if(data.getData() != null && data.getData() instanceof List){
				List list = (List) data.getData();
				if(list.size() > 0){
					mCommonQuestionLayout.setVisibility(View.VISIBLE);
					mCommonQuestionLayout.setQuestionList(list);
				}
			}
		}
	}

	/**
	 * A failed first load offers retry; a failed refresh only closes the progress dialog.
	 */
	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData data) {
		super.onErrorResult(tag, data);
		if (tag.equals(TAG_REFRESH_PRD_INFO) && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (tag.equals(TAG_GET_PRD_INFO)) {
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonClickControl.isFastDoubleClick()) {
						initLoadingView();
						initRequest();
					}
				}
			});
		}
	}

	@Override
	public void onQueryError(BaseDataLoader model, HttpEngine.HttpCode errorCode,
			String message) {
		super.onQueryError(model, errorCode, message);
		// Any query error closes the login-refresh progress dialog if it is showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader model, boolean cacheData) {
		super.onQueryComplete(model, cacheData);
	}

	/**
	 * Builds a 1000 ms shake and leaves starting it to the caller. Scale dips to 0.9, holds at 1.1
	 * through most of the run, then returns to 1. Rotation alternates between -3 and +3 degrees
	 * times fShakeMagnitude, so a magnitude of 1 gives a 3-degree swing.
	 */
	public ObjectAnimator tada(View view,
			float fShakeMagnitude) {

		float finalshakeMultiplier = fShakeMagnitude / 1.0f;

		return ObjectAnimator
				.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofKeyframe(
								View.SCALE_X,
						// CREATE THE ANIMATION
								Keyframe.ofFloat(0.0f, 1.0f),
								Keyframe.ofFloat(.1f, .9f),
								Keyframe.ofFloat(0.2f, 0.9f),
								Keyframe.ofFloat(0.3f, 1.1f),
								Keyframe.ofFloat(0.4f, 1.1f),
								Keyframe.ofFloat(0.5f, 1.1f),
								Keyframe.ofFloat(0.6f, 1.1f),
								Keyframe.ofFloat(0.7f, 1.1f),
								Keyframe.ofFloat(0.8f, 1.1f),
								Keyframe.ofFloat(0.9f, 1.1f),
								Keyframe.ofFloat(1.0f, 1.0f)),
						PropertyValuesHolder.ofKeyframe(
								View.SCALE_Y,
								Keyframe.ofFloat(0.0f, 1.0f),
								Keyframe.ofFloat(.1f, .9f),
								Keyframe.ofFloat(0.2f, 0.9f),
								Keyframe.ofFloat(0.3f, 1.1f),
								Keyframe.ofFloat(0.4f, 1.1f),
								Keyframe.ofFloat(0.5f, 1.1f),
								Keyframe.ofFloat(0.6f, 1.1f),
								Keyframe.ofFloat(0.7f, 1.1f),
								Keyframe.ofFloat(0.8f, 1.1f),
								Keyframe.ofFloat(0.9f, 1.1f),
								Keyframe.ofFloat(1.0f, 1.0f)),
						PropertyValuesHolder.ofKeyframe(
								View.ROTATION,
								Keyframe.ofFloat(0.0f, 0.0F),
								Keyframe.ofFloat(0.1f, -3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.2f, -3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.3f, 3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.4f, -3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.5f, 3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.6f, -3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.7f, 3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.8f, -3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(0.9f, 3.0f
										* finalshakeMultiplier),
								Keyframe.ofFloat(1.0f, 0.0F))).setDuration(
						1000);
	}

	/**
	 * Renders strike and s tags as strikethrough. An opening tag leaves a zero-length marker at
	 * the current end, and the closing tag replaces that marker with a span covering the text in
	 * between.
	 */
	public class MyHtmlTagHandler implements Html.TagHandler {
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
				applyStrike(opening, output);
			}
		}

		private void applyStrike(boolean opening, Editable output) {
			int len = output.length();
			if (opening) {
				output.setSpan(
						new StrikethroughSpan(), 
						len, len, 
						Spannable.SPAN_MARK_MARK
				);
			} else {
				Object obj = getLast(output, StrikethroughSpan.class);
				int where = output.getSpanStart(obj);

				output.removeSpan(obj);

				// A strike with no text between its tags adds no span.
				if (where != len) {
					output.setSpan(
							new StrikethroughSpan(), 
							where, 
							len, 
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					);
				}
			}
		}

		/**
		 * Scans from the end for the latest span still flagged SPAN_MARK_MARK, so finished spans,
		 * which are EXCLUSIVE_EXCLUSIVE, are skipped. It returns null when no marker is found.
		 */
		private Object getLast(Editable text, Class kind) {
			/*
			 * This knows that the last returned object from getSpans() will be
			 * the most recently added.
			 */
			Object[] objs = text.getSpans(0, text.length(), kind);
			if (objs.length == 0) {
				return null;
			} else {
				for (int i = objs.length; i > 0; i--) {
					if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
						return objs[i - 1];
					}
				}
				return null;
			}
		}
	}

}
