/*
 * Shows the detail screen for one loan order. onCreate reads the order values from the intent and,
 * when an order id is present, requests the details through prdLoader. A successful response
 * stores the LoanInstInfo in prd_inst and calls initView, which sets the layout, injects the views
 * and fills the rows according to return_type. After the user opens the redeem url, each onResume
 * re-fetches through a second loader, and only the status row is refreshed from that answer.
 * PrdRenewLayout reports a renewal through renewSuccess, which repeats the full request and
 * rebuilds the screen.
 */
package com.welvetor.torrevia.activity.loan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ExtraItem;
import com.welvetor.torrevia.entity.pojo.LoanInstInfo;
import com.welvetor.torrevia.entity.req.LoanDetailReqObj;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.PrdRenewLayout;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoanInfoDetail extends BaseActivity implements PrdRenewLayout.RequestListener {

	@InjectView(R.id.layout_return_amount)
	View returnAmountLayout;
	@InjectView(R.id.layout_return_date)
	View returnDateLayout;
	@InjectView(R.id.layout_total_amount)
	View totalAmountLayout;
	@InjectView(R.id.card_layout)
	View card_layout;
	@InjectView(R.id.manqi_tips)
	View manqi_tips;
	@InjectView(R.id.btn_feedback)
	Button btn_feedback;
	@InjectView(R.id.link_service_phone)
	TextView link_service_phone;
	@InjectView(R.id.custom_layout)
	LinearLayout mCustomLayout;
	@InjectView(R.id.non_renew)
	View mNonRenew;
	@InjectView(R.id.tv_manqi_tips)
	TextView tips;
	@InjectView(R.id.ladder_income)
	LinearLayout ladderIncome;
	@InjectView(R.id.detail_pannel2)
	LinearLayout detailPannel2;

	/**
	 * Each tag is given to one loader, so onSuccessResult and onErrorResult can tell the initial
	 * load apart from the status refresh.
	 */
	public static final String TAG_PRD_INST = "loan_inst";
	public static final String TAG_UPDATE_PRD_INST = "update_loan_inst";

	/**
	 * Stays null until the first successful TAG_PRD_INST response. initView, updateStatus and the
	 * click listeners read it without a null check, so they only run after that response.
	 */
	private LoanInstInfo prd_inst = null;

	private CacheDataLoader prdLoader = new CacheDataLoader(TAG_PRD_INST, this);
	private CacheDataLoader updatePrdLoader = new CacheDataLoader(TAG_UPDATE_PRD_INST, this);

	private String prd_inst_id;

	private String prd_type;
	private String return_type;
	private String order_id;
	/**
	 * Set once the redeem url is opened and never cleared. From then on every onResume re-fetches,
	 * and onBtnBack reports refresh_renew_status instead of isrenew.
	 */
	private boolean isEnterRedeem_url;
	private String service_phone_number;

	private ViewStub mViewStub;
	private PrdRenewLayout mPrdRenewLayout;
	/**
	 * Non-null only when the stub was inflated for a renew list. findViewByIdViewStub searches it
	 * before the activity's own views.
	 */
	private View mViewStubLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prd_inst_id = getIntent().getStringExtra("prd_inst_id");
		prd_type = getIntent().getStringExtra("prd_type");
		return_type = getIntent().getStringExtra("return_type");
		order_id = getIntent().getStringExtra("order_id");

		initLoadingView();

		// Without an order id no request is made, and the failure view is shown with a null
		// listener.
		if (!TextUtils.isEmpty(order_id)) {
			initPrdRequest();
		} else {
			loadingFailed(null);
		}

		// 页面参数.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("prd_inst_id", prd_inst_id);
		params.put("prd_type", prd_type);
		params.put("return_type", return_type);
		params.put("order_id", order_id);

		// The four launch values go back into this activity's own intent as one serializable map
		// under key_page_params. Anything that later reads getIntent() sees them together.
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_page_params", params);
		getIntent().putExtras(bundle);
	}

	/**
	 * Runs on every TAG_PRD_INST success, including retries and renewSuccess. setContentView
	 * therefore gives a fresh hierarchy each time, with a fresh ViewStub that can be inflated
	 * once.
	 */
	private void initView() {
		setContentView(R.layout.activity_myloan_detail);
		ButterKnife.inject(this);

		initItem(R.id.prd_name, getResources().getText(R.string.prd_name), prd_inst.getPrd_name());
		// Without a product url the row gets no listener. Its arrow is hidden and the value text
		// is aligned to the parent's right edge; the cast assumes the value's parent is a
		// RelativeLayout.
		if (!TextUtils.isEmpty(prd_inst.getPrd_url())) {
			initOnClick(R.id.prd_name);
		} else {
			View arrow = findViewById(R.id.prd_name).findViewById(R.id.arrow_right);
			if (arrow != null) {
				arrow.setVisibility(View.GONE);
			}
			View value = findViewById(R.id.prd_name).findViewById(R.id.value_tv);
			if (value != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) value.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}
		// The pay amount is passed through StringUtil.fen2yuan, and the monetary unit string is
		// appended to the result.
		initItem(R.id.pay_amount, getResources().getText(R.string.pay_no), StringUtil.fen2yuan(prd_inst.getPay_amount()) + getResources().getString(R.string.monetary_unit));

		String acc_amount = prd_inst.getAcc_amount();
		if (!TextUtils.isEmpty(acc_amount)) {
			initItem(R.id.acc_amount, getResources().getText(R.string.pay_password_type_balance), acc_amount);
		} else {
			// An empty account amount hides the whole panel rather than showing a blank row.
			findViewById(R.id.acc_amount_panel).setVisibility(View.GONE);
		}

		String coupon_pay_amount = prd_inst.getCoupon_amount();
		if (!TextUtils.isEmpty(coupon_pay_amount)) {
			initItem(R.id.coupon_pay_amount, getResources().getText(R.string.coupon_pay_amount), coupon_pay_amount);
		} else {
			// The coupon row and its divider line1 are hidden together.
			findViewById(R.id.coupon_pay_amount).setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
		}

		initItem(R.id.place_order_date, getResources().getText(R.string.purchase_time), prd_inst.getCreate_time());
		initItem(R.id.return_plan, getResources().getText(R.string.loan_return_plan), prd_inst.getRemain_num());
		initOnClick(R.id.return_plan);

		initCustomLayout();

		mViewStub = (ViewStub) findViewById(R.id.view_stub);

		// Any non-null renew list, even an empty one, hides mNonRenew and inflates the stub. The
		// PrdRenewLayout is then given the listener, the loan, the inflated view and the id before
		// initLayout runs.
		if (prd_inst.getRenew_list() != null) {
			mNonRenew.setVisibility(View.GONE);
			mViewStubLayout = mViewStub.inflate();

			mPrdRenewLayout = new PrdRenewLayout(this);
			mPrdRenewLayout.setRequestListener(this);
			mPrdRenewLayout.setLoanPrdInst(prd_inst);
			mPrdRenewLayout.setView(mViewStubLayout);
			mPrdRenewLayout.setPrdInstId(prd_inst_id);
			mPrdRenewLayout.initLayout();
		} else {
			mViewStubLayout = null;
			mNonRenew.setVisibility(View.VISIBLE);
		}

		// Looks up manqi_tips again through findViewByIdViewStub, so the copy inside the inflated
		// stub replaces the injected view. initFeedback later sets this same view's visibility
		// from the status, and that setting is the one that remains.
		manqi_tips = findViewByIdViewStub(R.id.manqi_tips);

		// return_type "2" and "3" show the tips and hide the card; "3" also hides the return
		// amount row. "4" swaps detailPannel2 for ladderIncome. Any other value, including null,
		// shows the repayment card and bank card row.
		if ("2".equals(return_type)) {
			initItem(R.id.return_amount, getResources().getText(R.string.loan_return_amount),
					StringUtil.fen2yuan(prd_inst.getMonth_amt()) + getResources().getString(R.string.monetary_unit));
			initItem(R.id.return_date, getResources().getText(R.string.normal_prd_return_date), prd_inst.getRepay_day());
			manqi_tips.setVisibility(View.VISIBLE);
			initItem(R.id.total_amount, getResources().getText(R.string.loan_total_amount),
					StringUtil.fen2yuan(prd_inst.getTotal_repay_amount()) + getResources().getString(R.string.monetary_unit));
			card_layout.setVisibility(View.GONE);
		} else if ("3".equals(return_type)) {
			returnAmountLayout.setVisibility(View.GONE);
			initItem(R.id.return_date, getResources().getText(R.string.return_date), prd_inst.getRepay_day());
			initItem(R.id.total_amount, getResources().getText(R.string.loan_total_amount),
					StringUtil.fen2yuan(prd_inst.getTotal_repay_amount()) + getResources().getString(R.string.monetary_unit));
			manqi_tips.setVisibility(View.VISIBLE);
			card_layout.setVisibility(View.GONE);
		} else if ("4".equals(return_type)) {
			// 显示阶梯状况
			ladderIncome.setVisibility(View.VISIBLE);
			detailPannel2.setVisibility(View.GONE);
			// Status "5" here matches the same check in initFeedback, which sets this view again
			// afterwards.
			if ("5".equals(prd_inst.getStatus())) {
				manqi_tips.setVisibility(View.VISIBLE);
			} else {
				manqi_tips.setVisibility(View.GONE);
			}
			initItem(R.id.capital, getResources().getText(R.string.loan_original_amount), prd_inst.getCapital());
			initItem(R.id.current_annual_income, getResources().getText(R.string.current_annual_income), prd_inst.getNow_year_rate());
			initOnClick(R.id.current_annual_income);
			initItem(R.id.all_income, getResources().getText(R.string.single_total_income), prd_inst.getTotal_bonus());
			initItem(R.id.meal_status, getResources().getText(R.string.meal_status), prd_inst.getStatus_desc());
			// Same fallback as the product name row: with no redeem url there is no listener, the
			// arrow is hidden and the value is right-aligned.
			if (!TextUtils.isEmpty(prd_inst.getRedeem_url())) {
				initOnClick(R.id.meal_status);
			} else {
				View arrow = findViewById(R.id.meal_status).findViewById(R.id.arrow_right);
				if (arrow != null) {
					arrow.setVisibility(View.GONE);
				}
				View value = findViewById(R.id.meal_status).findViewById(R.id.value_tv);
				if (value != null) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) value.getLayoutParams();
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
			}
			initItem(R.id.payment_date, getResources().getText(R.string.charge_complete_time), prd_inst.getEnd_date());
		} else {
			initItem(R.id.return_amount, getResources().getText(R.string.loan_return_amount),
					StringUtil.fen2yuan(prd_inst.getMonth_amt()) + getResources().getString(R.string.monetary_unit));
			initItem(R.id.return_date, getResources().getText(R.string.loan_return_date), prd_inst.getRepay_day());
			manqi_tips.setVisibility(View.GONE);
			initItem(R.id.total_amount, getResources().getText(R.string.loan_total_amount),
					StringUtil.fen2yuan(prd_inst.getTotal_repay_amount()) + getResources().getString(R.string.monetary_unit));
			initItem(R.id.return_bankcard, getResources().getText(R.string.loan_return_bankcard), prd_inst.getRepay_acc());
			card_layout.setVisibility(View.VISIBLE);
		}

		initFeedback();
	}

	/**
	 * Called after a TAG_UPDATE_PRD_INST success. Only the status row is rewritten, and only for
	 * return_type "4"; every other row keeps the values from the last initView.
	 */
	private void updateStatus() {
		if ("4".equals(return_type)) {
			initItem(R.id.meal_status, getResources().getText(R.string.meal_status), prd_inst.getStatus_desc());
		}
	}

	@Override
	protected void onBtnBack() {
		// The caller receives the id plus either refresh_renew_status (after the redeem url was
		// opened) or isrenew, which is true only when getRenew() is "1". When neither applies, for
		// example before any data loaded, only the id is sent.
		Intent intent = new Intent();
		intent.putExtra("prd_inst_id", prd_inst_id);
		if (isEnterRedeem_url) {
			intent.putExtra("refresh_renew_status", isEnterRedeem_url);
		} else if (prd_inst != null) {
			intent.putExtra("isrenew", "1".equals(prd_inst.getRenew()));
		}
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(0, R.anim.out_from_right);
	}

	private void initCustomLayout() {
		// A null extra item hides mCustomLayout. Otherwise one label-value-arrow row is inflated
		// into it, and its label is set only when non-empty.
		final ExtraItem extraItem = prd_inst.getExtra_item();
		if (extraItem != null) {
			mCustomLayout.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(this).inflate(R.layout.item_with_label_value_arrow, mCustomLayout, false);
			TextView label_tv = (TextView) view.findViewById(R.id.label_tv);
			if (!TextUtils.isEmpty(extraItem.getLabel())) {
				label_tv.setText(extraItem.getLabel());
			}

			mCustomLayout.addView(view);
			// The listener is on the whole container. It reads the url at click time and does
			// nothing when the url is empty.
			mCustomLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(extraItem.getUrl())) {
						startMyBrowser(extraItem.getUrl());
					}
				}
			});
		} else {
			mCustomLayout.setVisibility(View.GONE);
		}
	}

	private void initFeedback() {
		// The phone number comes from the "torrevia" preferences under service_phone, falling back
		// to the hotline_no_new string resource.
		SharedPreferences pref = getSharedPreferences("torrevia", MODE_PRIVATE);
		service_phone_number = pref.getString("service_phone", getString(R.string.hotline_no_new));

		btn_feedback = (Button) findViewByIdViewStub(R.id.btn_feedback);
		btn_feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setTag(R.id.track_event_tag, getString(R.string.buydetail_feedback));
				// prd_inst_id and ord_id are added only when non-empty, while prd_type is always
				// put, even when null.
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(prd_inst_id)) {
					params.put("prd_inst_id", prd_inst_id);
				}
				if (!TextUtils.isEmpty(order_id)) {
					params.put("ord_id", order_id);
				}
				params.put("prd_type", prd_type);
				// 意见反馈
				startH5Function(IpConfig.bigc_domain + "/appH/feedbackPage", getString(R.string.btn_problem), params);
			}
		});

		link_service_phone = (TextView) findViewByIdViewStub(R.id.link_service_phone);
		link_service_phone.setText(service_phone_number);

		link_service_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(R.id.track_event_tag, getString(R.string.buydetail_ph));
				// Tapping the number opens a confirm dialog; callPhone runs only from the confirm
				// button, with the number read when initFeedback ran.
				showYesNoCustomDialog(getString(R.string.tips_call_service_phone) + service_phone_number, getString(R.string.cancel), null,
						getString(R.string.call_confirm), new OnClickListener() {
							@Override
							public void onClick(View v) {
								callPhone(service_phone_number);
							}
						});

			}
		});

		// Only status "5" wires the balance button and shows the tips. The text is
		// manqi_tips_repurchase when getRenew() is "1", and manqi_tips_normal otherwise.
		if ("5".equals(prd_inst.getStatus())) {
			Button go_to_balance = (Button) findViewByIdViewStub(R.id.btn_goto_balance);
			go_to_balance.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!ButtonClickControl.isFastDoubleClick()) {
					    view.setTag(R.id.track_event_tag, getString(R.string.buydetail_yuer));
						go(Balance.class);
						MTA.trackEvent("income.balance", "事件名称", "查看余额");
					}
				}
			});

			TextView tv_manqi_tips = (TextView) findViewByIdViewStub(R.id.tv_manqi_tips);
			if ("1".equals(prd_inst.getRenew())) {
				tv_manqi_tips.setText(R.string.manqi_tips_repurchase);
			} else {
				tv_manqi_tips.setText(R.string.manqi_tips_normal);
			}
			findViewByIdViewStub(R.id.manqi_tips).setVisibility(View.VISIBLE);
		} else {
			findViewByIdViewStub(R.id.manqi_tips).setVisibility(View.GONE);
		}
	}

	/**
	 * Prefers the inflated stub, so ids present both there and in the main layout resolve to the
	 * stub's copy. Otherwise it uses the activity's views.
	 */
	private View findViewByIdViewStub(int id) {
		if (mViewStubLayout != null) {
			return mViewStubLayout.findViewById(id);
		}
		return findViewById(id);
	}

	private void initOnClick(int res) {
		View btn = findViewById(res);
		// Ids missing from the current layout are skipped silently.
		if (btn == null) {
			return;
		}

		switch (res) {
		// Both rows open the same ReclaimPlanActivity with the order id, product type and return
		// type. Each listener here ignores fast double clicks through ButtonClickControl.
		case R.id.return_plan:
		case R.id.current_annual_income:
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick()) {
						return;
					}
					Intent intent = new Intent(LoanInfoDetail.this, ReclaimPlanActivity.class);
					intent.putExtra("order_id", order_id);
					intent.putExtra("prd_type", prd_type);
					intent.putExtra("return_type", return_type);
					startActivity(intent);
				}
			});
			break;
		case R.id.prd_name:
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick()) {
						return;
					}
					v.setTag(R.id.track_event_tag, getString(R.string.buydetail_name));
					// The url is checked again at click time, so an empty url after a later update
					// makes the click do nothing.
					if (!TextUtils.isEmpty(prd_inst.getPrd_url())) {
						new AppFunctionDispatch(LoanInfoDetail.this).gotoUrl(prd_inst.getPrd_url(), null);
					}
				}
			});
			break;
		case R.id.meal_status:
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick()) {
						return;
					}
					if (!TextUtils.isEmpty(prd_inst.getRedeem_url())) {
						new AppFunctionDispatch(LoanInfoDetail.this).gotoUrl(prd_inst.getRedeem_url(), null);
						// The flag is set only after an actual navigation, so the re-fetch in
						// onResume follows a real visit to the redeem url.
						isEnterRedeem_url = true;
					}
				}
			});
			break;
		}
	}

	private void initPrdRequest() {
		// Builds the same LOAN_DETAIL request as updatePrdRequest. Only the loader, and so the tag
		// seen in the callbacks, differs.
		LoanDetailReqObj loanReq = new LoanDetailReqObj();
		loanReq.setOrder_id(order_id);
		loanReq.setPrd_type(prd_type);
		loanReq.setReturn_type(return_type);
		loanReq.setCmd(HttpTagDispatch.HttpTag.LOAN_DETAIL);

		HttpDataRequest post = HttpReqFactory.getInstance().post(loanReq, this);
		prdLoader.loadData(2, post);
	}

	private void updatePrdRequest() {
		LoanDetailReqObj loanReq = new LoanDetailReqObj();
		loanReq.setOrder_id(order_id);
		loanReq.setPrd_type(prd_type);
		loanReq.setReturn_type(return_type);
		loanReq.setCmd(HttpTagDispatch.HttpTag.LOAN_DETAIL);

		HttpDataRequest post = HttpReqFactory.getInstance().post(loanReq, this);
		updatePrdLoader.loadData(2, post);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the flag is never reset, every resume after the first redeem visit triggers
		// another status refresh.
		if (isEnterRedeem_url) {
			updatePrdRequest();
		}
	}

	@Override
	public void onQueryError(BaseDataLoader context, HttpEngine.HttpCode returnCode, String err) {
		super.onQueryError(context, returnCode, err);
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData data) {
		super.onErrorResult(tag, data);
		// A failed initial load shows the failure view with a retry. The retry resets the loading
		// view and repeats initPrdRequest. A failed status refresh is ignored and the current
		// screen stays as it is.
		if (tag.equals(TAG_PRD_INST)) {
			loadingFailed(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick()) {
						return;
					}
					initLoadingView();
					initPrdRequest();

				}
			});
		} else if (tag.equals(TAG_UPDATE_PRD_INST)) {

		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		super.onSuccessResult(tag, data);
		if (tag.equals(TAG_PRD_INST)) {
			// A renew dialog left open by PrdRenewLayout is dismissed before the screen is
			// rebuilt.
			if (mPrdRenewLayout != null) {
				mPrdRenewLayout.dialogDismiss();
			}
			// Missing data or a non-LoanInstInfo payload is treated like an error, with the same
			// retry listener.
			if (data.getData() != null && (data.getData() instanceof LoanInstInfo)) {
				prd_inst = (LoanInstInfo) data.getData();
				initView();
			} else {
				loadingFailed(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ButtonClickControl.isFastDoubleClick()) {
							return;
						}
						initLoadingView();
						initPrdRequest();
					}
				});
			}
		} else if (tag.equals(TAG_UPDATE_PRD_INST)) {
			// An unusable refresh response is dropped, and prd_inst keeps the previous loan.
			if (data.getData() != null && (data.getData() instanceof LoanInstInfo)) {
				prd_inst = (LoanInstInfo) data.getData();
				updateStatus();
			}
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader context, boolean result) {
		super.onQueryComplete(context, result);
	}

	@Override
	public void renewSuccess() {
		initPrdRequest();
	}

}
