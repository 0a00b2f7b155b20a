/*
 * Shows the user's coupons in two tabs, requesting coupon type "1" and type "2" pages of ten from
 * the GET_MY_COUPON command. onCreate reads the launch extras and requests the first type-1 page.
 * When that page arrives, onSuccessResult calls initView, which inflates the layout, fills list
 * one and only then requests the first type-2 page, whose result goes to initBonusList2. Scrolling
 * to the bottom pages the visible tab through onLoadingMore and loadMoreRequest on separate
 * loaders, whose results are appended to the same lists the adapters hold. Each response is routed
 * by its loader tag, and a local refresh broadcast makes onResume reload everything from page
 * zero.
 */
package com.welvetor.torrevia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.DebitList;
import com.welvetor.torrevia.entity.req.BonusReq;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.welvetor.torrevia.ui.view.IndicateView;
import com.welvetor.torrevia.ui.view.ListViewForScrollView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.CouponUtil;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BonusList extends BaseActivity implements
		IndicateView.OnIndicateChangeListener {

	private View obtained_bonus_panel;
	private View listPanel1, listPanel2;
	private LinearLayout mObtainBonusLayout, mOwnBonusLayout,
			mObtainBonusNoneLayout, mOwnBonusNoneLayout;
	private LinearLayout mOwnBonusLayout2, mOwnBonusNoneLayout2;
	private ListViewForScrollView mObtainedBonusList;
	private ListViewForScrollView mOwnBonusList;
	private ListViewForScrollView mOwnBonusList2;
	private List<Debit> mOwnBonus;
	private List<Debit> mOwnBonus2;
	private IndicateView mIndicateView;

	private AutoLoadMoreScrollView mScrollView;

	/**
	 * Tab whose list is paged on scroll: 1 or 2. It is set by onChange and read by the scroll
	 * view's load listener.
	 */
	private int curIndex = 1;
	private static final int LIMIT = 10;
	/**
	 * Page counters sent as the request's start value. They go up by one per page, so start
	 * carries a page number, not an item offset: the first page sends "0" and the next sends "1".
	 */
	private int skip1 = 0;
	private int skip2 = 0;
	/**
	 * The loading flags block a second load-more while one is in flight. The NoMore flags stop
	 * paging once a short or empty page has arrived; the second list's also until its first page
	 * is shown.
	 */
	private boolean unUsedBonusLoading;
	private boolean unUsedBounsNoMore;
	private View footer;
	private View footer2;
	private TextView footerText;
	private TextView footerText2;
	private CouponAdapter mOwnBonusAdapter, mOwnBonusAdapter2;

	/**
	 * Serializable "remain_params" extra. When it is non-empty it is attached to every coupon
	 * request.
	 */
	private HashMap<String, String> mRemainParams;
	private String prdType;
	private String prdId;

	public static final String ACTION_BONUS_LIST_REFRESH = BonusList.class
			.getName() + ".refresh";
	private BroadcastReceiver mRefreshReceiver;

	/**
	 * Set by the refresh broadcast and consumed in onResume, so the reload waits until the screen
	 * is visible again.
	 */
	private boolean needRefresh;

	private final String TAG_LOADER_BONUS_LIST = "bonus_list";
	private final String TAG_LOADER_MORE_UNUSED_BOUNS_LIST = "more_unused_bouns_list";

	/**
	 * Each loader has its own tag, and that tag is how onSuccessResult, onErrorResult and
	 * onErrorTips tell first-page results apart from load-more results.
	 */
	private CacheDataLoader mBonusListLoader = new CacheDataLoader(
			TAG_LOADER_BONUS_LIST, this);
	private CacheDataLoader mUnUsedBonusListLoader = new CacheDataLoader(
			TAG_LOADER_MORE_UNUSED_BOUNS_LIST, this);

	private boolean usedBounsLoading;
	private boolean usedBounsNoMore;
	private final String TAG_LOADER_BONUS_LIST_2 = "bonus_list_2";
	private final String TAG_LOADER_MORE_USED_BOUNS_LIST = "more_used_bouns_list";
	private CacheDataLoader mBonusListLoader2 = new CacheDataLoader(
			TAG_LOADER_BONUS_LIST_2, this);
	private CacheDataLoader mUsedBounsListLoader = new CacheDataLoader(
			TAG_LOADER_MORE_USED_BOUNS_LIST, this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		prdId = getIntent().getStringExtra("prd_id");
		prdType = getIntent().getStringExtra("prd_type");
		// No content view is set here; the layout is inflated only in initView, once the first
		// type-1 page has arrived.
		mRemainParams = (HashMap<String, String>) getIntent().getSerializableExtra("remain_params");

		initLoadingView();
		initRequest(1);

		mRefreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ACTION_BONUS_LIST_REFRESH.equals(intent.getAction())) {
					needRefresh = true;
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_BONUS_LIST_REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRefreshReceiver, filter);
	}

	private void initView() {
		// This runs on every successful first type-1 page, including refreshes, so the views,
		// adapters and footers are built again each time.
		setContentView(R.layout.activity_bonus_list);
		mScrollView = (AutoLoadMoreScrollView) findViewById(R.id.root);
		mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener() {
			@Override
			public void onLoading() {
				// Pages whichever tab is showing; the loading and no-more flags inside
				// onLoadingMore stop repeat triggers.
				onLoadingMore(curIndex);
			}
		});
		obtained_bonus_panel = findViewById(R.id.obtained_bonus_panel);
		listPanel1 = findViewById(R.id.list_panel_1);
		listPanel2 = findViewById(R.id.list_panel_2);
		mObtainedBonusList = (ListViewForScrollView) findViewById(R.id.list_obtained_bonus);
		mOwnBonusList = (ListViewForScrollView) findViewById(R.id.list_my_own_bonus);
		mOwnBonusList2 = (ListViewForScrollView) findViewById(R.id.list_my_own_bonus2);
		mObtainBonusLayout = (LinearLayout) findViewById(R.id.ll_obtained_bonus);
		mObtainBonusNoneLayout = (LinearLayout) findViewById(R.id.ll_obtained_bonus_none);
		mOwnBonusLayout = (LinearLayout) findViewById(R.id.ll_my_own_bonus);
		mOwnBonusNoneLayout = (LinearLayout) findViewById(R.id.ll_own_bonus_none);
		mOwnBonusLayout2 = (LinearLayout) findViewById(R.id.ll_my_own_bonus2);
		mOwnBonusNoneLayout2 = (LinearLayout) findViewById(R.id.ll_own_bonus_none2);
		mIndicateView = (IndicateView) findViewById(R.id.layout_indicate);
		mIndicateView.setTextArray(getString(R.string.type_bonus_normal),getString(R.string.type_bonus_unavailable));
		mIndicateView.setOnIndicateChangeListener(this);
		mIndicateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// click tracking is woven in by UBCAspectJ
			}
		});
		obtained_bonus_panel.setVisibility(View.GONE);

		// A non-empty first page gets a footer. A page shorter than LIMIT, say 7 items, is the
		// whole list, so paging is closed at once.
		if (mOwnBonus != null && mOwnBonus.size() > 0) {
			addFooter(1);
			if (mOwnBonus.size() < LIMIT) {
				onLoadingMoreFinish(1);
			}
			mOwnBonusAdapter = new CouponAdapter(mOwnBonus);
			mOwnBonusList.setAdapter(mOwnBonusAdapter);
			// The scroll reset is posted after a delay so that it runs once the list has been laid
			// out with its new adapter.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			}, 100);
		} else {
			mOwnBonusLayout.setVisibility(View.GONE);
			mOwnBonusNoneLayout.setVisibility(View.VISIBLE);
			// An empty or null first page shows the empty layout and closes paging, so scrolling
			// never asks for page one.
			onLoadingMoreFinish(1);
		}
		// The type-2 request starts only here, so its views already exist when initBonusList2
		// runs.
		initRequest(2);
	}

	private void initBonusList2() {
		if (mOwnBonus2 != null && mOwnBonus2.size() > 0) {
			// Reopens the paging that initRequest(2) closed, now that list two has rows and a
			// footer.
			usedBounsNoMore = false;
			addFooter(2);
			if (mOwnBonus2.size() < LIMIT) {
				onLoadingMoreFinish(2);
			}
			mOwnBonusAdapter2 = new CouponAdapter(mOwnBonus2);
			mOwnBonusList2.setAdapter(mOwnBonusAdapter2);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			}, 100);
		} else {
			mOwnBonusLayout2.setVisibility(View.GONE);
			mOwnBonusNoneLayout2.setVisibility(View.VISIBLE);
			// Closing paging on an empty list also keeps the footer-based retry path from running
			// without a footer.
			onLoadingMoreFinish(2);
		}
	}

	private void initRequest(int type) {
		BonusReq req = new BonusReq();
		req.setCmd(HttpTagDispatch.HttpTag.GET_MY_COUPON);
		// Sends the page at the current counter without changing it, so a first-page retry or
		// refresh asks for the same page.
		if (mRemainParams!=null&&mRemainParams.size()>0) {
			req.setExtraParams(mRemainParams);
		}
		if (type == 1) {
			req.setType("1");
			req.setStart(skip1 + "");
			req.setPagesize(LIMIT + "");
			HttpDataRequest request = HttpReqFactory.getInstance().post(req,
					this);
			mBonusListLoader.loadData(2, request);
		} else {
			// Closed until the first type-2 page is shown, so the scroll listener cannot page tab
			// two before the list exists.
			usedBounsNoMore = true;
			req.setType("2");
			req.setStart(skip2 + "");
			req.setPagesize(LIMIT + "");
			HttpDataRequest request = HttpReqFactory.getInstance().post(req,
					this);
			mBonusListLoader2.loadData(2, request);
		}

	}

	private void loadMoreRequest(int type) {
		// When netStatus is 0, no request is sent. The counter is still bumped so that the
		// decrement in onLoadingMoreFailed leaves it unchanged, and the footer turns into a
		// tap-to-retry control.
		if (NetStatusReceiver.netStatus == 0) {
			if (type == 1) skip1++; else if (type == 2) skip2++;
			onLoadingMoreFailed(type);
		} else {
			BonusReq req = new BonusReq();
			req.setCmd(HttpTagDispatch.HttpTag.GET_MY_COUPON);
			if (mRemainParams!=null&&mRemainParams.size()>0) {
				req.setExtraParams(mRemainParams);
			}
			if (type == 1) {
				// Increments before the request is built, so start names the next page: skip1 0
				// becomes 1.
				skip1++;

				req.setType("1");
				req.setPagesize(LIMIT + "");
				req.setStart(skip1 + "");
				HttpDataRequest request = HttpReqFactory.getInstance().post(
						req, this);
				mUnUsedBonusListLoader.loadData(2, request);
			} else {
				skip2++;
				req.setType("2");
				req.setPagesize(LIMIT + "");
				req.setStart(skip2 + "");
				HttpDataRequest request = HttpReqFactory.getInstance().post(
						req, this);
				mUsedBounsListLoader.loadData(2, request);
			}
		}
	}

	private void onLoadingMore(int type) {
		// A new page is asked for only when no page of that type is in flight and paging has not
		// been closed.
		if (type == 1 && !unUsedBonusLoading && !unUsedBounsNoMore) {
			unUsedBonusLoading = true;
			if (footerText != null)
				footerText.setText(R.string.string_loading_tip);
			loadMoreRequest(1);
		} else if (type == 2 && !usedBounsLoading && !usedBounsNoMore) {
			usedBounsLoading = true;
			if (footerText2 != null)
				footerText2.setText(R.string.string_loading_tip);
			loadMoreRequest(2);
		}
	}

	/**
	 * Closes paging for the type and shows the all-shown text. Only onResume and initBonusList2
	 * (for tab two) reopen it.
	 */
	private void onLoadingMoreFinish(int type) {
		if (type == 1) {
			unUsedBounsNoMore = true;
			if (footerText != null)
				footerText.setText(R.string.all_has_show);
		} else if (type == 2) {
			usedBounsNoMore = true;
			if (footerText2 != null)
				footerText2.setText(R.string.all_has_show);
		}
	}

	private void onLoadingMoreFailed(int type) {
		if (type == 1) {
			// Undoes the increment from loadMoreRequest so the retry asks for the same page again.
			skip1--;
			unUsedBonusLoading = false;
			if (footerText != null) {
				footerText.setText(R.string.click_for_loading_more);
			}
			// Relies on addFooter having run for this list. Paging is closed for an empty list, so
			// a footer exists whenever paging can reach this point.
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLoadingMore(1);
				}
			});
		} else if (type == 2) {
			skip2--;
			usedBounsLoading = false;
			if (footerText2 != null) {
				footerText2.setText(R.string.click_for_loading_more);
			}
			footer2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLoadingMore(2);
				}
			});
		}
	}

	private void addFooter(int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		if (type == 1) {
			// Each call inflates a new footer and replaces the stored reference, so footerText
			// always points at the newest list's footer.
			footer = inflater.inflate(R.layout.footer, null);
			footer.setBackgroundColor(Color.TRANSPARENT);
			footerText = (TextView) footer.findViewById(R.id.footer_desp);
			mOwnBonusList.addFooterView(footer);
		} else if (type == 2) {
			footer2 = inflater.inflate(R.layout.footer, null);
			footer2.setBackgroundColor(Color.TRANSPARENT);
			footerText2 = (TextView) footer2.findViewById(R.id.footer_desp);
			mOwnBonusList2.addFooterView(footer2);
		}
	}

	private boolean needToRefresh() {
		// False unless the launch intent carries the "valid_debit" flag.
		return getIntent().getBooleanExtra("valid_debit", false);
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData dataObj) {
		super.onErrorResult(tag, dataObj);
		// Only load-more failures are handled here; first-page failures show a retry through
		// onErrorTips.
		if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(tag))
			onLoadingMoreFailed(1);
		else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(tag))
			onLoadingMoreFailed(2);
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData dataObj) {
		super.onSuccessResult(tag, dataObj);
		// HttpTagDispatch hands this command's coupons on as a list; this screen reads them as
		// got_coupons.
		if (dataObj.getData() instanceof List) {
			DebitList got = new DebitList();
			got.setGot_coupons((List<Debit>) dataObj.getData());
			dataObj.setData(got);
		}
		// A first-page result for list one replaces mOwnBonus and rebuilds the whole screen
		// through initView.
		if (TAG_LOADER_BONUS_LIST.equals(tag)) {
			if (dataObj.getData() instanceof DebitList) {
				DebitList debitData = (DebitList) dataObj.getData();
				if (debitData != null) {
					mOwnBonus = debitData.getGot_coupons();
					initView();
				}
			}
		} else if (TAG_LOADER_BONUS_LIST_2.equals(tag)) {
			if (dataObj.getData() instanceof DebitList) {
				DebitList debitData = (DebitList) dataObj.getData();
				if (debitData != null) {
					mOwnBonus2 = debitData.getGot_coupons();
				}
				// Runs for any DebitList result, so even an empty one sets the empty layout for
				// tab two.
				initBonusList2();
			}
		} else if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(tag)
				|| TAG_LOADER_MORE_USED_BOUNS_LIST.equals(tag)) {
			if (dataObj.getData() instanceof DebitList) {
				DebitList debitData = (DebitList) dataObj.getData();
				// A missing coupon list is treated like the last page: paging closes without
				// appending.
				if (debitData != null && debitData.getGot_coupons() != null) {
					if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(tag)) {
						unUsedBonusLoading = false;
						// Appends to the list object the adapter holds, so notifyDataSetChanged is
						// enough to show the new rows.
						mOwnBonus.addAll(debitData.getGot_coupons());
						mOwnBonusAdapter.notifyDataSetChanged();
						// A page shorter than LIMIT, say 4 rows, means no later page exists.
						if (debitData.getGot_coupons().size() < LIMIT) {
							onLoadingMoreFinish(1);
						}
					} else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(tag)) {
						usedBounsLoading = false;
						mOwnBonus2.addAll(debitData.getGot_coupons());
						mOwnBonusAdapter2.notifyDataSetChanged();
						if (debitData.getGot_coupons().size() < LIMIT) {
							onLoadingMoreFinish(2);
						}
					}
				} else {
					if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(tag)) {
						onLoadingMoreFinish(1);
					} else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(tag)) {
						onLoadingMoreFinish(2);
					}
				}
			}
		}
	}

	@Override
	protected void onErrorTips(String tag, String errCode, String tips) {
		super.onErrorTips(tag, errCode, tips);
		if (TAG_LOADER_BONUS_LIST.equals(tag)) {
			// A first-page failure puts a retry action on the loading view. Taps that
			// isFastDoubleClick flags are ignored, so one tap sends one request.
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick()) {
						return;
					}
					initRequest(1);
				}
			});
		} else if (TAG_LOADER_BONUS_LIST_2.equals(tag)) {
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ButtonClickControl.isFastDoubleClick()) {
						return;
					}
					initRequest(2);
				}
			});
		} else if (TAG_LOADER_MORE_UNUSED_BOUNS_LIST.equals(tag)) {
			onLoadingMoreFailed(1);
		} else if (TAG_LOADER_MORE_USED_BOUNS_LIST.equals(tag)) {
			onLoadingMoreFailed(2);
		}
	}

	@Override
	public void onQueryError(BaseDataLoader source, HttpEngine.HttpCode code, String message) {
		super.onQueryError(source, code, message);
	}

	@Override
	public void onQueryComplete(BaseDataLoader source, boolean isCache) {
		super.onQueryComplete(source, isCache);
	}

	/**
	 * Adapter over the same list the activity appends to on load-more, so it never copies the
	 * rows.
	 */
	class CouponAdapter extends BaseAdapter {
		private List<Debit> bonuList;

		CouponAdapter(List<Debit> bonuList) {
			this.bonuList = bonuList;
		}

		@Override
		public int getCount() {
			return bonuList.size();
		}

		@Override
		public Object getItem(int position) {
			return bonuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows take no clicks; the only action in a row is the use button at textViews[6].
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Debit bonusItem = bonuList.get(position);
			String couponStatus = bonusItem.getStatus();
			String amountStr = bonusItem.getCoupon_amount();
			boolean periodUsed = false;
			if (convertView == null) {
				convertView = View.inflate(BonusList.this,
						R.layout.item_mycoupon, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textViews[2].setText(bonusItem.getCoupon_name());
			holder.textViews[4]
					.setText(getString(R.string.coupon_expired_date)
							.replaceAll("#date",
									bonusItem.getExpired_time()));
			holder.textViews[5].setText(bonusItem.getCoupon_desc());
			// The coupon type chooses how the amount and unit show. Types outside "1" to "4" leave
			// the recycled row's amount, unit and limit text untouched.
			if (!TextUtils.isEmpty(bonusItem.getCoupon_type())) {
				switch (bonusItem.getCoupon_type()) {
				case "1":
					holder.textViews[0].setText(StringUtil.fen2yuan(amountStr));
					holder.textViews[1].setText(getString(R.string.amount_unit));
					holder.textViews[3].setVisibility(View.GONE);
					break;
				case "2":
					holder.textViews[0].setText(StringUtil.fen2yuan(amountStr));
					holder.textViews[1].setText(getString(R.string.amount_unit));
					// For type "2", #used_amount gets max_amount minus coupon_amount: 1000 and 300
					// give fen2yuan("700.0"). #remained_amount gets the coupon amount itself.
					double curAmount = StringUtil.parseDouble(bonusItem
							.getCoupon_amount());
					double maxBenifit = StringUtil.parseDouble(bonusItem
							.getMax_amount());
					holder.textViews[3].setVisibility(View.VISIBLE);
					holder.textViews[3]
							.setText(getString(
									R.string.rate_coupon_max_amount_desp)
									.replaceAll(
											"#used_amount",
											StringUtil
													.fen2yuan(String
															.valueOf(maxBenifit
																	- curAmount)))
									.replaceAll(
											"#remained_amount",
											StringUtil.fen2yuan(bonusItem
													.getCoupon_amount())));
					break;
				case "3":
					holder.textViews[0].setText(StringUtil
							.formatAmountStr(String.valueOf(StringUtil
									.parseDouble(amountStr))));
					holder.textViews[1].setText("%");
					holder.textViews[3].setVisibility(View.GONE);
					break;
				case "4":
					// An unparsable amount becomes 0.0, so an amount that is zero, negative or
					// unparsable is shown as the raw string instead of being divided by ten.
					double couponAmount = StringUtil.getNumberDouble(amountStr,
							0.0);
					if (couponAmount > 0)
						holder.textViews[0].setText(String.valueOf(StringUtil
								.div(couponAmount, 10.0)));
					else
						holder.textViews[0].setText(amountStr);
					holder.textViews[1].setText(getString(R.string.discount_unit));
					holder.textViews[3].setVisibility(View.VISIBLE);
					holder.textViews[3].setText(CouponUtil.getDiscountDesp(
							BonusList.this, bonusItem));
					int remainCount = StringUtil.getNumberInt(
							bonusItem.getRemain_count(), 0);
					// With no remaining count, period "1" or "2" shows a used badge, and
					// periodUsed stops the status check below from hiding it.
					if (remainCount == 0) {
						if ("1".equals(bonusItem.getPeriod())) {
							holder.ivUseing.setVisibility(View.VISIBLE);
							holder.ivUseing
									.setImageResource(R.drawable.discount_used_week);
							periodUsed = true;
						} else if ("2".equals(bonusItem.getPeriod())) {
							holder.ivUseing.setVisibility(View.VISIBLE);
							holder.ivUseing
									.setImageResource(R.drawable.discount_used_month);
							periodUsed = true;
						}
					}
					break;
				}
			}
			holder.textViews[6].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doJump(bonusItem.getUrl(), bonusItem.getCoupon_id());
				}
			});
			/** 正在使用 **/
			if ("1".equals(couponStatus)) {
				holder.ivUseing.setVisibility(View.VISIBLE);
				holder.ivUseing.setImageResource(R.drawable.coupon_using);
			} else if (!periodUsed) {
				holder.ivUseing.setVisibility(View.GONE);
			}
			// Restores the layout's original colours for indexes 0 to 4, because a recycled row
			// may still hold the grey of an earlier expired or used coupon.
			for (int i = 0; i < 5; i++) {
				holder.textViews[i].setTextColor(holder.textColors[i]);
			}
			/** 未激活 **/
			if ("5".equals(couponStatus)) {
				holder.textViews[0].setTextColor(getResources().getColor(
						R.color.font_color_h1));
				holder.textViews[1].setTextColor(getResources().getColor(
						R.color.font_color_h1));
				holder.textViews[5].setTextColor(getResources().getColor(
						R.color.font_color_h2));
				holder.textViews[6].setText(getString(R.string.now_activate));

			} else {
				holder.textViews[5].setTextColor(getResources().getColor(
						R.color.font_color_h2));
				holder.textViews[6].setText(getString(R.string.debit));
			}
			// Any status other than "0", "1" or "5" greys all seven texts and disables the button.
			// "2" and "3" also change the label; other statuses keep the label set above.
			if (!"0".equals(couponStatus)
					&& !"1".equals(couponStatus)
					&& !"5"
							.equals(couponStatus)) {
				for (TextView textView : holder.textViews) {
					textView.setTextColor(getResources().getColor(
							R.color.font_color_desc));
				}
				holder.textViews[6].setBackground(null);
				holder.textViews[6].setEnabled(false);
				if ("2".equals(couponStatus)) {
					holder.textViews[6]
							.setText(getString(R.string.debit_used));
				}
				/** 已过期 **/
				if ("3".equals(couponStatus)) {
					holder.textViews[6].setText(getString(R.string.out_of_date));
				}
			} else {
				// Re-enables the button and its background, since a recycled row may have been
				// disabled by an earlier coupon.
				holder.textViews[6].setEnabled(true);
				holder.textViews[6]
						.setBackgroundResource(R.drawable.red_noradius_bg);
			}
			return convertView;
		}

		@SuppressWarnings("unused")
		private int getCouponIcon(String type, String status) {
			if ("3".equals(type)) {
				if ("0".equals(status))
					return R.drawable.icon_coupon_addbonus;
				else if ("5".equals(status))
					return R.drawable.icon_coupon_addbonus_inactivated;
				else
					return R.drawable.icon_coupon_addbonus_expired;
			} else {
				if ("0".equals(status))
					return R.drawable.icon_coupon_normal;
				else if ("5".equals(status))
					return R.drawable.icon_coupon_normal_inactivated;
				else
					return R.drawable.icon_coupon_normal_expired;
			}
		}
	}

	class ViewHolder {
		@InjectViews({ R.id.tv_cash_amount, R.id.amount_unit, R.id.tv_bonus_name,
				R.id.coupon_lmt_desp, R.id.tv_expired_time, R.id.txt_debit_desc,
				R.id.bonus_use })
		TextView[] textViews;
		@InjectView(R.id.iv_using)
		ImageView ivUseing;
		/**
		 * Captured once, from the freshly inflated layout, before getView changes any colour, so
		 * these are the defaults that getView restores.
		 */
		ColorStateList[] textColors;

		public ViewHolder(View parent) {
			ButterKnife.inject(this, parent);
			textColors = new ColorStateList[textViews.length];
			for (int i = 0; i < textViews.length; i++) {
				textColors[i] = textViews[i].getTextColors();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A refresh clears both page counters and no-more flags, then reloads from the first
		// type-1 page. The type-2 reload follows through initView.
		if (needRefresh) {
			skip1 = 0;
			skip2 = 0;
			unUsedBounsNoMore = false;
			usedBounsNoMore = false;
			initLoadingView();
			initRequest(1);
			needRefresh = false;
		}
	}

	@Override
	public void onChange(int index) {
		// The scroll offset is read before the panels switch and then restored, so changing tab
		// keeps the vertical position.
		int oldY = mScrollView.getScrollY();
		if (index == 0) {
			mOwnBonusList.clearFocus();
			listPanel1.setVisibility(View.VISIBLE);
			listPanel2.setVisibility(View.GONE);
			curIndex = 1;
			mScrollView.smoothScrollTo(0, oldY);
			mIndicateView.setTag(R.id.track_event_tag, getString(R.string.myred_get));
			// Sets the tab's event tag and fires the indicator's click listener.
			mIndicateView.performClick();
		} else if (index == 1) {
			mOwnBonusList2.clearFocus();
			listPanel2.setVisibility(View.VISIBLE);
			listPanel1.setVisibility(View.GONE);
			curIndex = 2;
			mScrollView.smoothScrollTo(0, oldY);
			mIndicateView.setTag(R.id.track_event_tag, getString(R.string.myred_used));
			mIndicateView.performClick();
		}
	}

	private void doJump(String url, String couponId) {
		if (url != null) {
			// Order and product-select URLs get this coupon's id added when no couponId parameter
			// is present. URLs starting with the main scheme are replaced by a fixed
			// product-select URL, and a null URL is passed on unchanged.
			if (url.contains("makeOrder") || url.contains("prdSelect")) {
				if (!url.contains("couponId=")) {
					url = StringUtil.addParamForUrl(url, "couponId", couponId);
				}
			} else if (url.startsWith("jtjr://main")) {
				url = "jtjr://prdSelect?type=1";
			}
		}
		new AppFunctionDispatch(BonusList.this).gotoUrl(url, null);
	}

	private Map<String, String> parseUrl(String url) {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Only text after the first '?' is read. A pair without '=' or without a value is skipped,
		// "a=b=c" keeps only "b", and a repeated key keeps its last value.
		if (url.contains("?")) {
			String paramStr = url
					.substring(url.indexOf("?") + 1, url.length());
			String[] paramArray = paramStr.split("&");
			for (String param : paramArray) {
				String[] keyValue = param.split("=");
				if (keyValue.length > 1) {
					paramMap.put(keyValue[0], keyValue[1]);
				}
			}
		}
		return paramMap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the same LocalBroadcastManager used in onCreate, then drops the
		// reference so the unregister runs only once.
		if (mRefreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mRefreshReceiver);
			mRefreshReceiver = null;
		}
		if (mBonusListLoader.getRequest() != null) {
		}
		mBonusListLoader2.getRequest();
	}
}
