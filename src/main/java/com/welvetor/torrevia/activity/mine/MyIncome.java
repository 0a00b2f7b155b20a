/*
 * Shows a user's accumulated income, invested capital and previous-day bonus, optional notice,
 * renewal and banner panels, and a paged, filterable list of income records. A first request fills
 * the header and, while no filters are held, supplies the filter conditions that build the
 * drop-down menus and start the list request. Scrolling to the end pages in more records through a
 * third loader, and each result is routed back by its loader tag into onSuccessResult or
 * onErrorResult. The filter bar exists twice, once inside the scrolling content and once pinned
 * over it, and the scroll and tab listeners swap between the two while sharing mainTop, scrollY,
 * ignoreScroll and selectedFilterIndex. A local broadcast or a renewal-tip tap marks the page for
 * a reload on the next resume, and a detail screen's result can reload it at once.
 */
package com.welvetor.torrevia.activity.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.loan.LoanInfoDetail;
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
import com.welvetor.torrevia.entity.pojo.Income;
import com.welvetor.torrevia.entity.pojo.IncomeInst;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.QueryCondition;
import com.welvetor.torrevia.entity.pojo.QueryConditionItem;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.model.req.MyIncomeReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.adapter.FilterAdapter;
import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.welvetor.torrevia.ui.view.DropDownMenu;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIncome extends BaseActivity {

	/**
	 * Pinned copy of the filter bar, shown over the scroll view once the user scrolls past mainTop
	 * or opens a filter; its tabs are the ones that open the option list.
	 */
	@InjectView(R.id.dropDownMenu)
	DropDownMenu dropDownMenu;

	@InjectView(R.id.mask_bg)
	View maskView;

	@InjectView(R.id.popup_list)
	ListView filterListView;

	/**
	 * Filter bar laid out inside the scrolling content; tapping one of its tabs first scrolls the
	 * page so the pinned copy can take over and open the list.
	 */
	@InjectView(R.id.dropDownMenu_in_main)
	DropDownMenu dropDownMenuInMain;

	@InjectView(R.id.income_header_in_main)
	View headerInMain;

	/**
	 * Header shown above the pinned bar; showDDMReally swaps its visibility together with
	 * dropDownMenu, and headerInMain together with dropDownMenuInMain.
	 */
	@InjectView(R.id.income_header_on_top)
	View headerOnTop;

	/**
	 * Holds the option list and the mask. Its top margin is 0 when the bar is pinned at the top
	 * and positive when the bar is placed over a short list, and afterCloseFilter reads it to
	 * decide whether to unpin.
	 */
	@InjectView(R.id.filter_container)
	View filterContainer;

	@InjectView(R.id.total_income)
	MagicTextView mPreIncome; // 累计收益(元)

	@InjectView(R.id.total_capital)
	TextView mTotalCapital; // 在投金额

	@InjectView(R.id.last_day_bonus)
	TextView mLastBonus; // 上日预期收益

	@InjectView(R.id.btn_help)
	ImageView gotoHelp;

	@InjectView(R.id.root)
	AutoLoadMoreScrollView mScrollView;

	@InjectView(R.id.empty_panel_income)
	View listEmptyPanel;

	@InjectView(R.id.rl_income_detail)
	View income_detail;

	@InjectView(R.id.list_panel_1)
	View listPanel;

	@InjectView(R.id.list_income)
	ListView mIncomeFlowList; // 收益列表

	@InjectView(R.id.list_init_status)
	TextView listLoadStatusView;

	@InjectView(R.id.ad_panel)
	View adPanel;

	@InjectView(R.id.ad_icon)
	ImageView adIcon;

	@InjectView(R.id.ad_content)
	TextView adContent;

	@InjectView(R.id.img_ad_panel)
	View adImgPanel;

	@InjectView(R.id.ad_img)
	ImageView adImg;

	@InjectView(R.id.tips_panel)
	View tipsPanel;

	@InjectView(R.id.tips_content)
	TextView tipsContent;

	@InjectView(R.id.tips_btn)
	TextView tipsBtn;

	@InjectView(R.id.tv_trusteeship_status)
	TextView mTrusteeshipStatus;

	/**
	 * Created on the first non-empty page result, together with the footer, so it stays null while
	 * the list has never had rows.
	 */
	private IncomeFlowAdapter mIncomeFlowAdapter = null;

	private BroadcastReceiver mRefreshReceiver;
	/**
	 * Local-broadcast action that makes this page reload on its next resume.
	 */
	public static final String ACTION_TO_REFRESH = MyIncome.class.getName()
			+ ".refresh";

	/**
	 * Cleared when a load-more request fails, so scrolling no longer triggers paging; refreshList
	 * sets it again, and so does one specific error code.
	 */
	private boolean autoLoadMore = true;
	/**
	 * Set once a page comes back shorter than pageSize or the list is empty; onLoadMore does
	 * nothing while it is true.
	 */
	private boolean noMore = false;
	/**
	 * Guards against overlapping list requests; set when a first-page or load-more request starts
	 * and cleared in onSuccessResult.
	 */
	private boolean isLoading = false;
	/**
	 * Zero-based page index sent as the request's start value; moreRequest increments it before
	 * sending, and a failed load-more decrements it again.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	/**
	 * Set by the refresh broadcast or by a renewal-tip tap, and consumed in onResume.
	 */
	private boolean needRefresh = false;
	/**
	 * Rows currently in the list; a first-page result replaces it and each load-more result is
	 * appended to it.
	 */
	private List<IncomeInst> incomeItems;
	/**
	 * Filter definitions from the income result, one per menu tab; selectedCondition and allitems
	 * are indexed in the same order.
	 */
	private List<QueryCondition> queryCondition;
	/**
	 * The chosen option for each tab, starting with the first option of each; both menus share it
	 * and every list request sends it.
	 */
	private ArrayList<QueryConditionItem> selectedCondition;
	/**
	 * Distance from the top of the in-content filter bar to the bottom of headerInMain, computed
	 * once together with mainTop.
	 */
	private float filterHeaderHeight;

	private String prd_type;

	private PrdDesc banner;
	private PrdDesc notification;
	private PrdDesc renewTips;

	private static final int REQCODE_DETAIL = 0;

	// 获取累计收益
	private final String TAG_GET_INCOME = "get_my_income";
	/**
	 * Each loader carries its own tag so the result callbacks can tell responses apart; this one
	 * feeds the header and the filter definitions.
	 */
	private CacheDataLoader getIncomeLoader = new CacheDataLoader(TAG_GET_INCOME, this);

	// 获取收益列表
	private final String TAG_GET_MY_BONUS = "get_my_income_list";
	private CacheDataLoader getBonusLoader = new CacheDataLoader(TAG_GET_MY_BONUS, this);

	// 更多
	private final String TAG_MORE_BONUS = "get_more_income_list";
	/**
	 * Separate loader for pages after the first, so a load-more failure is handled apart from a
	 * first-page failure.
	 */
	private CacheDataLoader moreBonusLoader = new CacheDataLoader(TAG_MORE_BONUS, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initMainRequest();

		// The receiver only sets a flag; the reload itself happens in onResume, not here.
		mRefreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(ACTION_TO_REFRESH.equals(intent.getAction())) {
					needRefresh = true;
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TO_REFRESH);
		// Registered with LocalBroadcastManager, so only broadcasts sent within this app reach it;
		// onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		setContentView(R.layout.activity_my_income);
		// Injection must follow setContentView so the annotated ids can be found, and must come
		// before any use of the fields below.
		ButterKnife.inject(this);
		// The income list is made unfocusable so it does not take focus inside the outer scroll
		// view.
		mIncomeFlowList.setFocusable(false);
		initListener();
		updateTrusteeshipView();
	}

	/**
	 * 更新托管装状态
	 */
	public void updateTrusteeshipView() {
		// The status label is visible only when identity info exists and reports the account as
		// managed; in every other case it is hidden.
		ResUserIdentityInfo userIdentity = Application.getInstance().getUserIdentityInfo();
		if (userIdentity == null) {
			mTrusteeshipStatus.setVisibility(View.GONE);
			return;
		}

		if (!userIdentity.isManaged()) {
			if("0".equals(userIdentity.getTrusteeship_style())) {
				mTrusteeshipStatus.setVisibility(View.GONE);
			} else {
				mTrusteeshipStatus.setVisibility(View.GONE);
			}
		} else {
			mTrusteeshipStatus.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示或隐藏筛选条件，并添加动画
	 */
	private void showFilterListView(final boolean show) {
		// Animates the option list's height between 0 and its full content height over 300 ms
		// while fading the mask in step. For example, with a 200 px list an animated value of 50
		// gives height 50 and alpha 0.25.
		final int listHeight = getListViewHeight();

		int start, end;
		if(show) {
			start = 0;
			end = listHeight;
		} else {
			start = listHeight;
			end = 0;
		}

		ValueAnimator anim = ValueAnimator.ofInt(start, end);
		anim.setDuration(300);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int top = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams params = filterListView.getLayoutParams();
				params.height = top;
				filterListView.setLayoutParams(params);

				float alpha = (float)top / listHeight;
				maskView.setAlpha(alpha);
			}
		});

		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator valueAnimator) {
				// When opening, the views are made visible at the start so the growing height can
				// be seen; when closing, they stay visible until the end.
				if(show) {
					filterListView.setVisibility(View.VISIBLE);
					maskView.setVisibility(View.VISIBLE);
				}
				super.onAnimationStart(valueAnimator);
			}

			@Override
			public void onAnimationEnd(Animator valueAnimator) {
				super.onAnimationEnd(valueAnimator);
				if(show) {
					filterListView.setVisibility(View.VISIBLE);
					maskView.setVisibility(View.VISIBLE);
				} else {
					// Only after the close animation completes are the views hidden and the tab
					// closed; the list is then reloaded if a different option was picked while the
					// list was open.
					filterListView.setVisibility(View.GONE);
					maskView.setVisibility(View.GONE);
					afterCloseFilter();
					if (needRefreshList) {
						refreshList();
					}
				}
			}
		});

		anim.start();
	}

	private int getListViewHeight() {
		// Measures each adapter row unconstrained and adds one divider per row. For example, 3
		// rows of 40 px with a 1 px divider give 123; with no adapter it returns 0.
		int totalHeight = 0;
		ListAdapter adapter = filterListView.getAdapter();
		if(adapter == null) {
			return totalHeight;
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, filterListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		totalHeight += filterListView.getDividerHeight() * filterListView.getCount();
		return totalHeight;
	}

	/**
	 * Set when an option different from the current one is chosen; the close animation's end
	 * handler reloads the list, and refreshList clears the flag.
	 */
	private boolean needRefreshList;

	/**
	 * 初始化筛选条件
	 */
	private void initDropDownMenu() {
		// Runs only once filter definitions have arrived. Each condition's combo list needs at
		// least one item, because its first item becomes the default selection.
		if(queryCondition == null || queryCondition.size()==0) {
			return;
		}

		allitems = new ArrayList<List<QueryConditionItem>>();
		selectedCondition = new ArrayList<QueryConditionItem>();
		for (int i = 0; i < queryCondition.size(); i++ ) {
			List<QueryConditionItem> comboItems = queryCondition.get(i).getCombo_list();
			allitems.add(comboItems);
			selectedCondition.add(comboItems.get(0));
		}
		// Both menus receive the same selectedCondition list, so later set() calls change what
		// both reflect; tab texts are still updated on each one explicitly.
		dropDownMenu.setDropDownMenu(selectedCondition);
		dropDownMenuInMain.setDropDownMenu(selectedCondition);

		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// selectedFilterIndex is -1 when no tab is open; in that case the tap only closes
				// the list.
				if(selectedFilterIndex != -1) {
					QueryConditionItem selected = adapter.getSelected();
					// Reselecting the current option does not set needRefreshList, so closing the
					// list does not reload it.
					if (selected == null || !selected.equals(allitems.get(selectedFilterIndex).get(position))) {
						selectedCondition.set(selectedFilterIndex, allitems.get(selectedFilterIndex).get(position));
						dropDownMenu.setTabText(selectedFilterIndex, selectedCondition.get(selectedFilterIndex).toString());
						dropDownMenuInMain.setTabText(selectedFilterIndex, selectedCondition.get(selectedFilterIndex).toString());
						needRefreshList = true;
					}

					// The chosen conditions are stored as JSON on the tapped view's tags for event
					// tracking, whether or not the choice changed.
					Gson gson = new Gson();
					Map<String, String> params = new HashMap<>();
					params.put("conditions", gson.toJson(selectedCondition));
					view.setTag(R.id.track_event_tag, getString(R.string.profit_filter));
					view.setTag(R.id.track_event_params, params);
				}

				showFilterListView(false);
			}
		});

		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// 如果用户手指触屏，放弃对onScroll事件的处理
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// A new touch cancels any pending programmatic scroll, so ordinary scroll
					// handling resumes.
					ignoreScroll = false;
				}
				return false;
			}
		});

		mScrollView.setOnScrollListener(new AutoLoadMoreScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// mainTop and filterHeaderHeight are computed lazily on the first scroll or tab
				// tap, after layout has positioned the views; a mainTop of 0 means they have not
				// been computed yet.
				if(mainTop == 0) {
					mainTop = dropDownMenuInMain.getY();
					filterHeaderHeight = headerInMain.getBottom() - mainTop;
				}

				// Repeated callbacks at the same offset are ignored.
				if(lastScrollY == scrollY) {
					return;
				}

				lastScrollY = scrollY;

				// 用户点击筛选条件后，屏蔽对scroll的监听，防止反向跳动滚动过程
				if(ignoreScroll) {
					// While a tab tap is pending, nothing happens until the scroll reaches the
					// target scrollY; then the bar is pinned and the tab opens on the pinned copy.
					// For example, a tap on tab 1 with mainTop 400 opens tab 1 when scrollY
					// reaches 400.
					if(scrollY == MyIncome.this.scrollY) {
						showDDMReally(true);

						dropDownMenu.clickTab(selectedFilterIndex);

						ignoreScroll = false;
					}
					return;
				}

				// Any scroll while the option list is open closes the list instead of moving the
				// bar.
				if(filterListView.getVisibility() == View.VISIBLE) {
					showFilterListView(false);
					return;
				}

				// 滚到顶部，不需要作任何处理
				if (scrollY == 0) {
					return;
				}

				// Crossing mainTop downward pins the bar and snaps the scroll to mainTop with a
				// zero top margin; scrolling back above mainTop returns the bar to the content.
				if(scrollY >= mainTop && dropDownMenu.getVisibility() == View.GONE) {
					showDDMReally(true);

					mScrollView.smoothScrollTo(0, (int) mainTop);

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterContainer.getLayoutParams();
					params.setMargins(0, 0, 0, 0);
					filterListView.requestLayout();
				} else if(scrollY < mainTop && dropDownMenuInMain.getVisibility() != View.VISIBLE) {
					showDDMReally(false);
				}
			}
		});

		dropDownMenuInMain.setOnTabClickListener(new DropDownMenu.OnTabClickListener() {
			@Override
			public void OnTabClick(int index) {
				if(mainTop == 0) {
					mainTop = dropDownMenuInMain.getY();
					filterHeaderHeight = headerInMain.getBottom() - mainTop;
				}

				// If the list panel plus the filter header fit within the viewport, the page
				// cannot scroll far enough to bring the bar to the top. The target is then the
				// furthest scroll, child height minus viewport height, never below 0.
				int listPanelHeight = listPanel.getHeight(); // 数据列表高度
				float realHeight = listPanelHeight + filterHeaderHeight;
				if(realHeight <= mScrollView.getHeight()) {
					scrollY = mScrollView.getChildAt(0).getMeasuredHeight() - mScrollView.getHeight();
					if(scrollY < 0) {
						scrollY = 0;
					}

					int nowY = mScrollView.getScrollY();
					// If the page is already at that target, no scroll event will come, so the
					// pinned bar is shown and the tab opened at once; otherwise onScroll finishes
					// the job when the scroll arrives.
					if(nowY == scrollY) { // 已经在滚动的最底部了
						showDDMReally(true);

						dropDownMenu.clickTab(index);
					} else {
						ignoreScroll = true;
						selectedFilterIndex = index;
						mScrollView.smoothScrollTo(0, scrollY);
					}

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterContainer.getLayoutParams();
					// The option container is placed where the bar sits on screen: at mainTop when
					// nothing scrolls, otherwise at viewport height minus list panel height minus
					// filter header height. For example, 1000 - 300 - 100 gives a top margin of
					// 600.
					if (scrollY == 0) { // 不足一屏幕时，筛选栏要跟随头部的整体向上滚动
						params.setMargins(0, (int) mainTop, 0, 0);
					} else {
						params.setMargins(0, (int)(mScrollView.getHeight() - listPanelHeight - filterHeaderHeight), 0, 0);
					}
					filterListView.requestLayout();

				} else {
					// With enough content, the page scrolls so the bar reaches the top, and
					// onScroll then pins it and opens the tab.
					scrollY = (int)mainTop;

					ignoreScroll = true;
					selectedFilterIndex = index;
					mScrollView.smoothScrollTo(0, (int)mainTop);
				}
			}
		});

		dropDownMenu.setOnTabClickListener(new DropDownMenu.OnTabClickListener() {
			@Override
			public void OnTabClick(int index) {
				// Tapping the tab that is already open closes the list; any other tap closes the
				// previous tab, opens the new one and loads its options.
				if(filterListView.getVisibility() == View.VISIBLE && index == selectedFilterIndex) {
					showFilterListView(false);
				} else {
					if(selectedFilterIndex != -1) {
						dropDownMenu.closeMenu(selectedFilterIndex);
					}

					dropDownMenu.openMenu(index);

					// One FilterAdapter is reused across tabs; only its items and its selected
					// option change.
					if(adapter == null) {
						adapter = new FilterAdapter(MyIncome.this, allitems.get(index));
						adapter.setSelected(selectedCondition.get(index));
						filterListView.setAdapter(adapter);
					} else {
						adapter.setItems(allitems.get(index));
						adapter.setSelected(selectedCondition.get(index));
						adapter.notifyDataSetChanged();
					}

					// The index must be recorded before opening, because item clicks and
					// afterCloseFilter read it.
					selectedFilterIndex = index;

					showFilterListView(true);
				}
			}
		});

		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterListView(false);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open option list first; only the first key-down of a press is handled, so
		// holding the key does not repeat it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && filterListView.getVisibility() == View.VISIBLE) {
			// 如果筛选条件打开，首先是关闭筛选条件，不要退出整个界面
			showFilterListView(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void afterCloseFilter() {
		// Resets selectedFilterIndex to -1, marking that no tab is open.
		if(selectedFilterIndex != -1) {
			dropDownMenu.closeMenu(selectedFilterIndex);
			selectedFilterIndex = -1;
		}

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterContainer.getLayoutParams();
		// A positive top margin means an in-content tab tap placed the container over a short
		// list, so the bar returns to the content after closing.
		if (params.topMargin > 0) { // 之前列表是滚动的
			showDDMReally(false);
		}
	}

	/**
	 * 实际更换筛选栏的显示位置
	 *
	 * @param isOnTop true：滚动列表时，将筛选栏显示到主布局上
	 *                false：点击筛选条件时，将其显示在ScrollView的最下边
	 */
	private void showDDMReally(boolean isOnTop) {
		// Exactly one of the two bar-and-header pairs is visible. The in-content pair becomes
		// INVISIBLE rather than GONE, so it keeps its space in the scrolling content.
		if(isOnTop) {
			dropDownMenu.setVisibility(View.VISIBLE);
			headerOnTop.setVisibility(View.VISIBLE);

			dropDownMenuInMain.setVisibility(View.INVISIBLE);
			headerInMain.setVisibility(View.INVISIBLE);

			// The margin is zeroed only if the page is actually scrolled past mainTop; otherwise a
			// margin set by a tab tap is kept.
			if(mScrollView.getScrollY() >= mainTop) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterContainer.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				filterListView.requestLayout();
			}
		} else {
			dropDownMenu.setVisibility(View.GONE);
			headerOnTop.setVisibility(View.GONE);

			dropDownMenuInMain.setVisibility(View.VISIBLE);
			headerInMain.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 筛选条件列表适配器
	 */
	private FilterAdapter adapter;

	/**
	 * Option lists per tab, indexed like queryCondition and selectedCondition.
	 */
	private List<List<QueryConditionItem>> allitems;

	/**
	 * 筛选列表选中的条件
	 */
	private int selectedFilterIndex = -1;
	/**
	 * Y of the in-content filter bar within the scroll content; 0 until it is first measured.
	 */
	private float mainTop;

	private void initListener() {
		// onLoadMore decides whether a request is actually sent when the scroll view reports
		// loading.
		mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener() {
			@Override
			public void onLoading() {
				onLoadMore();
			}
		});

		// 完整收益明细
		income_detail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Action 1 is MotionEvent.ACTION_UP, so the detail screen opens on release;
				// returning true consumes every touch on this view.
				if (1 == event.getAction()) {
					v.setTag(R.id.track_event_tag, getString(R.string.profit_detail));
					Intent intent = new Intent(MyIncome.this, MyAccount.class);
					intent.putExtra("account_type", 2);
					startActivity(intent);
					MTA.trackEvent("income.detail", "事件名称", "收益明细");
				}
				return true;
			}
		});

		mIncomeFlowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the adapter count, such as the footer row, are ignored.
				if (position < mIncomeFlowAdapter.getCount()) {
					IncomeInst inst = (IncomeInst) mIncomeFlowAdapter
							.getItem(position);

					Map<String, String> params = new HashMap<>();
					params.put("orderid", inst.getOrd_id());
					view.setTag(R.id.track_event_tag, getString(R.string.profit_paydetail));
					view.setTag(R.id.track_event_params, params);

					// Return types 2, 3 and 4 open the loan detail screen with the order id and
					// return type. Any other type opens the income detail screen, with prd_type
					// defaulting to "2" when unset.
					if("2".equals(inst.getReturn_type()) || "3".equals(inst.getReturn_type()) || "4".equals(inst.getReturn_type())) {
						Intent intent = new Intent(MyIncome.this, LoanInfoDetail.class);
						intent.putExtra("prd_inst_id", inst.getPrd_inst_id());
						intent.putExtra("prd_type", prd_type);
						intent.putExtra("order_id", inst.getOrd_id());
						intent.putExtra("return_type", inst.getReturn_type()); // 2/3/4三种返息类型
						startActivityForResult(intent, REQCODE_DETAIL);
					} else {
						Intent intent = new Intent(MyIncome.this,
								IncomeInfoDetail.class);
						intent.putExtra("prd_inst_id",inst.getPrd_inst_id());
						if(TextUtils.isEmpty(prd_type)){
							prd_type="2";
						}
						intent.putExtra("prd_type",prd_type);
						startActivityForResult(intent,
								REQCODE_DETAIL);
					}
				}
			}
		});

		gotoHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(R.id.track_event_tag, getString(R.string.profit_help));
				AppFunctionDispatch dispatch = new AppFunctionDispatch(MyIncome.this);
				dispatch.gotoUrl(IpConfig.protocol_domain + getString(R.string.url_help)
						+ "?type=licai", null);
				MTA.trackEvent("income.help", "事件名称", "帮助");
			}
		});
	}

	private void updateAdPanel() {
		// Each panel is driven by one part of the income result. The notice is hidden when it has
		// no text, and its icon loads only for an http-prefixed address.
		if(notification == null || TextUtils.isEmpty(notification.getTxt())) {
			adPanel.setVisibility(View.GONE);
		} else {
			adPanel.setVisibility(View.VISIBLE);
			adContent.setText(notification.getTxt());
			if(!TextUtils.isEmpty(notification.getIcon()) && notification.getIcon().startsWith("http")) {
				adIcon.setVisibility(View.VISIBLE);
				Glide.with(this).load(notification.getIcon()).into(adIcon);
			} else {
				adIcon.setVisibility(View.GONE);
			}
			adPanel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					view.setTag(R.id.track_event_tag, getString(R.string.profit_rebuy));
					AppFunctionDispatch dispatch = new AppFunctionDispatch(MyIncome.this);
					dispatch.gotoUrl(notification.getUrl(), null);
				}
			});
		}

		// The renewal tip's text is rendered as HTML. Tapping its button opens its target and sets
		// needRefresh, so the page reloads on return.
		if(renewTips != null) {
			tipsPanel.setVisibility(View.VISIBLE);

			// 展期提示语
			if(!TextUtils.isEmpty(renewTips.getTxt())) {
				tipsContent.setText(Html.fromHtml(renewTips.getTxt()));
			}
			tipsBtn.setText(renewTips.getBtn_txt());
			tipsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppFunctionDispatch dispatch = new AppFunctionDispatch(MyIncome.this);
					dispatch.gotoUrl(renewTips.getUrl(), null);

					// 返回本页面时刷新
					needRefresh = true;
				}
			});
		} else {
			tipsPanel.setVisibility(View.GONE);
		}

		// The banner is shown only for an http-prefixed image address; otherwise the method
		// returns and the image panel's visibility is left as it is.
		if(banner == null || TextUtils.isEmpty(banner.getIcon()) || !banner.getIcon().startsWith("http")) {
			return;
		}

		adImgPanel.setVisibility(View.VISIBLE);
		adImg.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(banner.getIcon()).into(adImg);
		adImgPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppFunctionDispatch dispatch = new AppFunctionDispatch(MyIncome.this);
				dispatch.gotoUrl(banner.getUrl(), null);
			}
		});
	}

	/**
	 * Footer row of the income list; its text shows loading, all-shown or tap-to-retry.
	 */
	private View footer;
	private TextView footerText;

	private void addFooter() {
		// Any previous footer is removed first, so the list carries at most one.
		if (footer != null) {
			mIncomeFlowList.removeFooterView(footer);
		}
		footer = LayoutInflater.from(this).inflate(R.layout.footer, null);
		footerText = (TextView) footer.findViewById(R.id.footer_desp);
		mIncomeFlowList.addFooterView(footer);
	}

	/**
	 * 列表为空
	 */
	private void listEmpty() {
		// Setting noMore stops load-more. The buy button adds the value of the first selected
		// condition whose field is return_type as a returnType parameter; for example, a selected
		// value 3 appends &returnType=3, and nothing is added when no such condition exists.
		noMore = true;
		mIncomeFlowList.setVisibility(View.GONE);
		listEmptyPanel.setVisibility(View.VISIBLE);
		View buyMore = findViewById(R.id.buy_btn);
		buyMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppFunctionDispatch dispatch = new AppFunctionDispatch(MyIncome.this);
				String state = "";
				if(selectedCondition != null && selectedCondition.size() > 0) {
					for (int i = 0; i < selectedCondition.size(); i++) {
						if("return_type".equals(selectedCondition.get(i).getField())) {
							state = "&returnType=" + selectedCondition.get(i).getVal();
							break;
						}
					}
				}
				dispatch.gotoUrl("jtjr://prdSelect?type=2" + state, null);
			}
		});
		listLoadStatusView.setVisibility(View.GONE);
		// With the list hidden, the bar goes back into the content.
		showDDMReally(false);
	}

	/**
	 * 正在加载更多
	 */
	private void listLoadingMore() {
		// Marks a request as running and shows the loading text in the footer, creating the footer
		// if needed.
		isLoading = true;
		if (footer == null) {
			addFooter();
		}
		footerText.setText(R.string.string_loading_tip);
	}

	/**
	 * 列表全部已显示，没有更多
	 */
	private void listNoMore() {
		// Stops further paging and shows the all-shown text, creating the footer if needed.
		noMore = true;
		if (footer == null) {
			addFooter();
		}
		footerText.setText(R.string.all_has_show);
	}

	/**
	 * 初次加载失败
	 */
	private void listInitFailed() {
		// Shows a retry label in place of the list; tapping it reloads with the current page index
		// and filters.
		mIncomeFlowList.setVisibility(View.GONE);
		listEmptyPanel.setVisibility(View.GONE);
		listLoadStatusView.setVisibility(View.VISIBLE);
		listLoadStatusView.setText(R.string.list_init_failed);
		listLoadStatusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoadStatusView.setText(R.string.loading_data);
				updateListRequest();
			}
		});
		showDDMReally(false);
	}

	/**
	 * 加载更多失败
	 */
	private void listLoadMoreFailed() {
		if (footer == null) {
			addFooter();
		}
		footerText.setText(R.string.click_for_loading_more);
		// Turns off scroll-triggered paging; only a tap on the footer retries, through
		// listLoadingMore and moreRequest.
		autoLoadMore = false;

		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoadingMore();
				moreRequest();
			}
		});
	}

	private void initMainRequest() {
		// Requests the header data; its response also supplies the filter definitions while none
		// are held.
		MyIncomeReq req = new MyIncomeReq();
		req.setCmd(HttpTagDispatch.HttpTag.GET_MY_BONUS);
		HttpDataRequest repairWork = HttpReqFactory.getInstance().post(req,
				this);
		getIncomeLoader.loadData(2, repairWork);
	}

	private void updateListRequest() {
		// With netStatus 0, the first page is reported as failed without sending a request.
		if (NetStatusReceiver.netStatus == 0){
			listInitFailed();
			return;
		}
		isLoading = true;
		MyIncomeReq req = new MyIncomeReq();
		req.setCmd(HttpTagDispatch.HttpTag.GET_MY_BONUS_LIST);
		req.setPagesize(pageSize + "");
		req.setStart(pageNum + "");
		if(selectedCondition != null && selectedCondition.size() > 0) {
			// Each selected option takes the action of its condition by index before being sent,
			// so queryCondition must have at least as many entries as selectedCondition.
			for (int i = 0; i < selectedCondition.size(); i++) {
				selectedCondition.get(i).setAction(queryCondition.get(i).getAction());
			}
			req.setQuery_conditions(selectedCondition);
		}
		HttpDataRequest repairWork = HttpReqFactory.getInstance().post(req, this);
		getBonusLoader.loadData(2, repairWork);
	}

	private void moreRequest() {
		if (NetStatusReceiver.netStatus == 0){
			listLoadMoreFailed();
			return;
		}

		MyIncomeReq req = new MyIncomeReq();
		req.setCmd(HttpTagDispatch.HttpTag.GET_MY_BONUS_LIST);
		req.setPagesize(pageSize + "");
		// pageNum is incremented before sending, and onErrorResult undoes it on failure. For
		// example, going from page 1 to page 2 and failing resets pageNum to 1, so a retry asks
		// for page 2 again.
		pageNum++;
		req.setStart(pageNum + "");
		if(selectedCondition != null && selectedCondition.size() > 0) {
			for (int i = 0; i < selectedCondition.size(); i++) {
				selectedCondition.get(i).setAction(queryCondition.get(i).getAction());
			}
			req.setQuery_conditions(selectedCondition);
		}
		HttpDataRequest repairWork = HttpReqFactory.getInstance().post(req, this);
		moreBonusLoader.loadData(2, repairWork);
	}

	@Override
	protected void initMenu() {
		// Adds a single menu item that opens the Balance screen.
		List<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
		CustomMenuItem item = new CustomMenuItem();
		item.setItemId(1);
		item.setMenuText(getString(R.string.menu_balance));
		items.add(item);
		CustomMenu menu = new CustomMenu(items);
		setMenu(menu, new CustomMenuItem.OnMenuClickListener() {
			@Override
			public void onClick(int itemId) {
				go(Balance.class);
			}
		});
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String tag) {
		// Network-level failures stop the scroll view's loading indicator.
		super.onQueryError(loader, code, tag);
		mScrollView.isLoading(false);
	}

	@Override
	protected void onErrorResult(String tag,
			BaseHttpResponseData responseData) {
		super.onErrorResult(tag, responseData);
		// A header failure needs nothing beyond the base handling.
		if (tag.equals(TAG_GET_INCOME)) {

		} else if (TAG_GET_MY_BONUS.equals(tag)) {
			listInitFailed();
			// Shows the server message when there is one, otherwise a generic failure text.
			if(!TextUtils.isEmpty(responseData.getMsg())) {
				showToast(responseData.getMsg());
			} else {
				showToast("数据加载失败");
			}
		} else if (TAG_MORE_BONUS.equals(tag)) {
			// Reverts the increment made by moreRequest without going below 0. Response code
			// 10000014 turns scroll-triggered paging back on; other codes leave it off.
			if(pageNum > 0) {
				pageNum--;
			}
			listLoadMoreFailed();
			if(responseData!=null){
				String code=responseData.getCode();
				if("10000014".equals(code)){
					autoLoadMore=true;
				}
			}
		}
	}

	@Override
	protected void onSuccessResult(String tag,
			BaseHttpResponseData responseData) {
		super.onSuccessResult(tag, responseData);
		Income income = null;
		// income stays null when the data is of another type.
		if (responseData.getData() instanceof Income) {
			income = (Income) responseData.getData();
		}

		if (tag.equals(TAG_GET_INCOME)) {
			if (income != null) {
				String inc = income.getTotal_bonus();
				notification = income.getNotification();
				renewTips = income.getRenew_tip();
				banner = income.getBanner();
				updateAdPanel();
				// The first value is shown through the animated text helper; later values are
				// formatted directly with grouping and two decimals, so 1234.5 shows as 1,234.50.
				if(TextUtils.isEmpty(mPreIncome.getText())) {
					setMagicTextValue(mPreIncome, inc, new MagicTextListener(mPreIncome));
				} else {
					DecimalFormat df = new DecimalFormat("#,##0.00");
					String income_string = df.format(StringUtil.getNumberDouble(StringUtil.formatAmountDecimal(inc), 0.0));
					mPreIncome.setText(income_string);
				}

				// Capital and previous-day bonus go through StringUtil.fen2yuanFormat, and show
				// "0.00" when empty.
				String totalCapital = TextUtils.isEmpty(income.getTotal_capital())
						? "0.00" : StringUtil.fen2yuanFormat(income.getTotal_capital());

				String bonus = TextUtils.isEmpty(income.getPre_bonus())
						? "0.00" : StringUtil.fen2yuanFormat(income.getPre_bonus());

				mTotalCapital.setText(totalCapital);
				mLastBonus.setText(bonus);

				// Filters are built and the first page requested only while no filter definitions
				// are held; later header results leave both as they are.
				if(queryCondition == null || queryCondition.size() == 0) {
					queryCondition = income.getQuery_conditions();
					initDropDownMenu();
					updateListRequest();
				}
			}
		} else {
			isLoading = false;
			if (TAG_GET_MY_BONUS.equals(tag)) {
				List<IncomeInst> list = income.getInsts();
				if (list != null && list.size() > 0) {
					incomeItems = list;

					// The first non-empty page adds the footer before setting the adapter; later
					// first pages replace the adapter's list.
					if (mIncomeFlowAdapter == null) {
						addFooter();
						mIncomeFlowAdapter = new IncomeFlowAdapter();
						mIncomeFlowAdapter.setIncomeInst(list);
						mIncomeFlowList.setAdapter(mIncomeFlowAdapter);
					} else {
						mIncomeFlowAdapter.setIncomeInst(list);
						mIncomeFlowAdapter.notifyDataSetChanged();
					}

					mIncomeFlowList.setVisibility(View.VISIBLE);
					listEmptyPanel.setVisibility(View.GONE);
					listLoadStatusView.setVisibility(View.GONE);
					// A page shorter than pageSize is the last one, for example 7 rows with
					// pageSize 10.
					if(list.size() < pageSize) {
						listNoMore();
						showDDMReally(false);
					}
				}else {
					listEmpty();
				}

				// 防止刷新页面时载入下拉过的位置
				int selfY = mScrollView.getScrollY();
				// After a first-page result, the scroll is pulled back to mainTop if it has moved
				// past it.
				if (mainTop > 0 && selfY > mainTop) {
					mScrollView.smoothScrollTo(0, (int) mainTop);
				}

			} else if (TAG_MORE_BONUS.equals(tag)) {
				List<IncomeInst> list = income.getInsts();
				if(list!=null && list.size()>0){
					// New rows are appended to incomeItems and the adapter is pointed at that list
					// again; an empty page ends paging.
					incomeItems.addAll(list);
					mIncomeFlowAdapter.setIncomeInst(incomeItems);
					mIncomeFlowAdapter.notifyDataSetChanged();

					if(list.size()<pageSize){
						listNoMore();
					}
				}else{
					listNoMore();
				}
			}
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean hasError) {
		// Stops the scroll view's loading indicator after every query, before the base handling
		// runs.
		mScrollView.isLoading(false);
		super.onQueryComplete(loader, hasError);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQCODE_DETAIL:
			if (resultCode == Activity.RESULT_OK) {
				// A detail screen's result reloads the page if the returned renewal flag differs
				// from the listed row's isrenew ("1" or "0"), or if it asks for a refresh. The row
				// is found with indexOf using a probe that holds only the product instance id, so
				// matching depends on IncomeInst.equals.
				String produceInstId = data.getStringExtra("prd_inst_id");
				boolean isRenew = data.getBooleanExtra("isrenew", false);
				boolean refresh = data
						.getBooleanExtra("refresh_renew_status", false);

				if (!TextUtils.isEmpty(produceInstId)) {
					if (incomeItems != null && incomeItems.size() > 0) {
						if (mIncomeFlowAdapter != null) {
							IncomeInst inst = new IncomeInst();
							inst.setPrd_inst_id(produceInstId);

							int index = incomeItems.indexOf(inst);
							if (index != -1) {
								String isrenew = isRenew ? "1" : "0";
								if (!isrenew.equals(incomeItems.get(index).getIsrenew())) {
									refreshPage();
									return;
								}
							}
						}
					}
					if (refresh) {
						refreshPage();
					}
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void refreshPage() {
		// Reloads the header and restarts the list from page 0.
		initMainRequest();
		refreshList();
	}

	private void refreshList() {
		// Resets the paging state so the next request asks for the first page with the current
		// filters.
		needRefreshList = false;
		pageNum = 0;
		autoLoadMore = true;
		noMore = false;
		updateListRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh is cleared after refreshPage has started the requests.
		if (needRefresh) {
			refreshPage();
			needRefresh = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering here pairs with the registration in onCreate.
		if (mRefreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
			mRefreshReceiver = null;
		}
	}

	/**
	 * Scroll target for a pending tab tap; onScroll opens the tab when the scroll reaches it.
	 */
	private int scrollY;

	/**
	 * Last offset handled by onScroll, used to skip duplicate callbacks.
	 */
	private int lastScrollY;

	/**
	 * True while a tab tap waits for its programmatic scroll; cleared when the scroll arrives or
	 * on a new touch.
	 */
	private boolean ignoreScroll;

	/**
	 * Adapter for showing income flow in ListView.
	 */
	class IncomeFlowAdapter extends BaseAdapter {
		/**
		 * Rows come from the list given to setIncomeInst, which must be set before the adapter is
		 * attached because getCount reads it.
		 */
		@Override
		public int getCount() {
			return incomeInsts.size();
		}

		@Override
		public Object getItem(int index) {
			return incomeInsts.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_income_flow,
						null);
				holder = new ViewHolder();
				holder.productName = (TextView) view.findViewById(R.id.prd_name);
				holder.principal = (TextView) view.findViewById(R.id.principal);
				holder.totalIncome = (TextView) view
						.findViewById(R.id.total_income);
				holder.stateText = (TextView) view.findViewById(R.id.state);
				holder.divider = view.findViewById(R.id.v_line);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Capital and bonus are formatted through StringUtil.fen2yuan.
			holder.productName.setText(incomeInsts.get(position).getPrd_name());
			holder.principal.setText(StringUtil.fen2yuan(incomeInsts.get(position).getCapital()));
			holder.totalIncome.setText(StringUtil.fen2yuan(incomeInsts.get(position).getBonus()));

			// The state line joins the status and redemption descriptions with an HTML line break
			// and renders the result as HTML; with neither, it is blank.
			StringBuffer sb = new StringBuffer();
			if(!TextUtils.isEmpty(incomeInsts.get(position).getStatus_desc())) {
				sb.append(incomeInsts.get(position).getStatus_desc());
			}
			if(!TextUtils.isEmpty(incomeInsts.get(position).getRedemption_desc())) {
				if(!TextUtils.isEmpty(sb.toString())) {
					sb.append("<br>");
				}
				sb.append(incomeInsts.get(position).getRedemption_desc());
			}

            // 有状态时展示状态描述
			if(!TextUtils.isEmpty(sb.toString())) {
				holder.stateText.setText(Html.fromHtml(sb.toString()));
			} else {
                holder.stateText.setText("");
			}

            // 最后一个item需要显示分隔带
			if(position == (getCount()-1)){
                // Only the last row shows the divider; every other row, including a recycled one,
                // hides it.
                holder.divider.setVisibility(View.VISIBLE);
			}else{
                holder.divider.setVisibility(View.GONE);
			}
			return view;
		}

		public void setIncomeInst(List<IncomeInst> incomeInsts) {
			this.incomeInsts = incomeInsts;
		}

		private List<IncomeInst> incomeInsts = null;
	}

	/**
	 * Holds a row's views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView productName;
		TextView principal;
		TextView totalIncome;
		TextView stateText;
		View divider;
	}

	private void onLoadMore() {
		// A load-more request is sent only when none is running, more rows may exist, and a
		// failure has not turned auto-loading off.
		if (isLoading) {
			return;
		}

		if (noMore) {
			return;
		}

		if (!autoLoadMore) {
			return;
		}

		listLoadingMore();
		moreRequest();
	}

}
