/*
 * Activity base that shows two paged lists, an uncompleted one and a completed one, under a
 * two-tab indicator inside one auto-load-more scroll view. onCreate builds a loader per tag and
 * asks for the first page of both lists at once. Replies come back through onSuccessResult and
 * onErrorResult, and the tag picks list 1 or 2 and first page or more. Each list keeps its own
 * page number and loading, no-more and auto-load flags, and scrolling to the bottom loads more
 * only for the visible tab. Subclasses supply the layout, tag, request object and data handling,
 * and a local broadcast marks the page to reload on the next resume.
 */
package com.welvetor.torrevia.module.product.loan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.ui.view.IndicateView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

public abstract class BaseTabList extends BaseActivity implements IndicateView.OnIndicateChangeListener {
	
	private View listEmptyPanel; // 空内容panel
	private AutoLoadMoreScrollView mScrollView;
	private View listPanel1; // 未完成列表1
	private View listPanel2; // 已完成列表2
	private ListView mList = null;
	private TextView listLoadStatusView; // 列表加载失败的状态
	private ListView mList2;
	private TextView listLoadStatusView2;
	/**
	 * autoLoadMore goes false after a failed load-more, so scrolling stops sending requests until
	 * the footer is tapped. noMore is set by listNoMore, and isLoading is set while a request is
	 * out and cleared in onSuccessResult.
	 */
	private boolean autoLoadMore = true;
	private boolean noMore = false;
	private boolean isLoading = false;
	protected static final int pageSize = 10;
	/**
	 * Zero-based page counter: the first request uses 0, each more-request increments it before
	 * building the request, and a failed more-request rolls it back, never below 0. Example: pages
	 * 0 and 1 loaded, the third request goes to 2 and falls back to 1 on error.
	 */
	private int pageNum = 0;

	private boolean autoLoadMore2 = true;
	private boolean noMore2 = false;
	private boolean isLoading2 = false;
	private int pageNum2 = 0;

	/**
	 * Picks which list's flags load-more uses, and is passed to onListItemClick.
	 */
	private int curIndex = 1; // 当前显示的列表，1 ：未完成。2 ：已完成
	/**
	 * Scroll offset saved in onPause and restored in onResume.
	 */
	private int scrollY;
	private BroadcastReceiver mRefreshReceiver;
	/**
	 * Set by the broadcast receiver and consumed in onResume, so the reload waits until the page
	 * is shown again.
	 */
	private boolean needRefresh = false;
	public static String ACTION_TO_REFRESH;

	// 列表上方广告
	private View adPanel;
	private TextView adContent;
	protected PrdDesc notification;

	private View header;

	private IndicateView mIndicateView;

	/**
	 * One loader per tag; the tag handed back to the callbacks is what routes a reply to the right
	 * list and branch.
	 */
	private CacheDataLoader getInitLoader;
	private CacheDataLoader moreLoader;

	private CacheDataLoader getInitLoader2;
	private CacheDataLoader moreLoader2;

	public String TAG_LIST2;
	private String TAG_LIST1;
	private String TAG_MORE_LIST1;
	public String TAG_MORE_LIST2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTags must run before initRequest because it builds the loaders, and initView must
		// run before it because a failed request touches the views at once.
		initTags();
		initView();
        listPanel1.setVisibility(View.VISIBLE);
        listPanel2.setVisibility(View.GONE);
        // Both first pages are requested now, so the completed list is already loaded while its
        // panel is hidden.
        initRequest(1);
        initRequest(2);
        mRefreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (ACTION_TO_REFRESH.equals(intent
						.getAction())) {
					needRefresh = true;
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TO_REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRefreshReceiver, filter);
	}

	/**
	 * Tags come from getTag(); with a tag of "abc" they are "abc_list_init", "abc_list_more",
	 * "abc_list2" and "abc_list2_more". Each loader reports back to this activity.
	 */
	private void initTags() {
		TAG_LIST1 = getTag() + "_list_init";
		TAG_MORE_LIST1 = getTag() + "_list_more";
		TAG_LIST2 = getTag() + "_list2";
		TAG_MORE_LIST2 = getTag() + "_list2_more";
		getInitLoader = new CacheDataLoader(TAG_LIST1, this);
		moreLoader = new CacheDataLoader(TAG_MORE_LIST1, this);

		getInitLoader2 = new CacheDataLoader(TAG_LIST2, this);
		moreLoader2 = new CacheDataLoader(TAG_MORE_LIST2, this);
	}

	private void initView() {

		setContentXml();
		listEmptyPanel = findViewById(R.id.empty_panel_income);
		mScrollView = (AutoLoadMoreScrollView) findViewById(R.id.root);
		listPanel1 = findViewById(R.id.list_panel_1);
		listPanel2 = findViewById(R.id.list_panel_2);
		mList = (ListView) findViewById(R.id.list_income);
		listLoadStatusView = (TextView) findViewById(R.id.list_init_status);

		mList2 = (ListView) findViewById(R.id.list_income_completed);
		listLoadStatusView2 = (TextView) findViewById(R.id.list_init_status_2);
		adPanel = (View) findViewById(R.id.ad_panel);
		adContent = (TextView) findViewById(R.id.ad_content);
		header = (View) findViewById(R.id.list_header);

		mIndicateView = (IndicateView) findViewById(R.id.layout_indicate);
		mIndicateView.setTextArray(getString(R.string.loan_tab_uncompleted),
				getString(R.string.loan_tab_completed));
		mIndicateView.setOnIndicateChangeListener(this);
		initListener();

		// updateAdPanel runs again after every first-page success, so a notification filled in
		// while handling data shows up then.
		updateAdPanel();
	}

	protected abstract void setContentXml();

	protected void initListener() {
		mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener() {

			@Override
			public void onLoading() {
				// Uses curIndex, so only the visible tab loads more.
				onLoadMore(curIndex);
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(curIndex, position);
			}
		});
		mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(curIndex, position);
			}
		});

	}

	private void updateAdPanel() {
		// The panel is hidden when there is no notification or its text is empty, and a tap opens
		// the notification's URL.
		if (notification != null && !TextUtils.isEmpty(notification.getTxt())) {
			adPanel.setVisibility(View.VISIBLE);
			adContent.setText(notification.getTxt());
			adPanel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AppFunctionDispatch(BaseTabList.this).gotoUrl(
							notification.getUrl(), null);
				}
			});
		} else {
			adPanel.setVisibility(View.GONE);
		}
	}

	private View footer;
	private TextView footerText;
	private View footer2;
	private TextView footerText2;

	/**
	 * Any existing footer is removed and a fresh one inflated, which also drops an earlier retry
	 * click listener. Any type other than 1 means list 2.
	 */
	protected void addFooter(int type) {
		if (type == 1) {
			if (footer != null) {
				mList.removeFooterView(footer);
			}
			footer = LayoutInflater.from(this).inflate(R.layout.footer, null);
			footerText = (TextView) footer.findViewById(R.id.footer_desp);
			mList.addFooterView(footer);
		} else {
			if (footer2 != null) {
				mList2.removeFooterView(footer2);
			}
			footer2 = LayoutInflater.from(this).inflate(R.layout.footer, null);
			footerText2 = (TextView) footer2.findViewById(R.id.footer_desp);
			mList2.addFooterView(footer2);
		}
	}

	/**
	 * An empty list 1 shows the shared empty panel with a buy button and hides the header. An
	 * empty list 2 only shows status text in place of the list.
	 */
	protected void listEmpty(int tag) {
		if (tag == 1) {
			mList.setVisibility(View.GONE);
			listEmptyPanel.setVisibility(View.VISIBLE);
			header.setVisibility(View.GONE);
			findViewById(R.id.buy_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							gotoBuy();

						}
					});
			listLoadStatusView.setVisibility(View.GONE);
		} else {
			mList2.setVisibility(View.GONE);
			listLoadStatusView2.setText(R.string.list_empty);
			listLoadStatusView2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Marks the list as loading and creates the footer on first use before setting its text.
	 */
	private void listLoadingMore(int tag) {
		if (tag == 1) {
			isLoading = true;
			if (footer == null) {
				addFooter(tag);
			}
			footerText.setText(R.string.string_loading_tip);
		} else {
			isLoading2 = true;
			if (footer2 == null) {
				addFooter(tag);
			}
			footerText2.setText(R.string.string_loading_tip);
		}
	}

	protected void listNoMore(int type) {
		if (type == 1) {
			noMore = true;
			if (footer == null) {
				addFooter(type);
			}
			footerText.setText(R.string.all_has_show);
		} else {
			noMore2 = true;
			if (footer2 == null) {
				addFooter(type);
			}
			footerText2.setText(R.string.all_has_show);
		}

	}

	/**
	 * The status text becomes a retry button that reissues the first-page request for that list.
	 */
	private void listInitFailed(int type) {
		if (type == 1) {
			mList.setVisibility(View.GONE);
			listEmptyPanel.setVisibility(View.GONE);
			listLoadStatusView.setVisibility(View.VISIBLE);
			listLoadStatusView.setText(R.string.list_init_failed);
			listLoadStatusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listLoadStatusView.setText(R.string.loading_data);
					initRequest(1);
				}
			});
		} else {
			mList2.setVisibility(View.GONE);
			listLoadStatusView2.setVisibility(View.VISIBLE);
			listLoadStatusView2.setText(R.string.list_init_failed);
			listLoadStatusView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listLoadStatusView2.setText(R.string.loading_data);
					initRequest(2);
				}
			});
		}
	}

	/**
	 * Turns the footer into a tap-to-retry control. Auto-load stays off so onLoadMore ignores
	 * scrolling, and the tap turns it back on and sends moreRequest directly.
	 */
	private void listLoadMoreFailed(int type) {
		if (type == 1) {
			if (footer == null) {
				addFooter(type);
			}
			footerText.setText(R.string.click_for_loading_more);
			autoLoadMore = false;
			footer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					autoLoadMore = true;
					listLoadingMore(1);
					moreRequest(1);
				}
			});
		} else {
			if (footer2 == null) {
				addFooter(type);
			}
			footerText2.setText(R.string.click_for_loading_more);
			autoLoadMore2 = false;
			footer2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					autoLoadMore2 = true;
					listLoadingMore(2);
					moreRequest(2);
				}
			});
		}

	}

	protected void showList(int tag) {
		if (tag == 1) {
			mList.setVisibility(View.VISIBLE);
			listEmptyPanel.setVisibility(View.GONE);
			listLoadStatusView.setVisibility(View.GONE);
		} else if (tag == 2) {
			mList2.setVisibility(View.VISIBLE);
			listLoadStatusView2.setVisibility(View.GONE);
		}
		// Scrolling to the top is posted 100 ms later on mHandler rather than done now, so it runs
		// after the current UI pass.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		}, 100);
	}

	/**
	 * The footer is added before setAdapter, which older ListView versions require for footers to
	 * show.
	 */
	protected void setListAdapter(int type, BaseAdapter adapter) {
		addFooter(type);
		if (type == 1) {
			mList.setAdapter(adapter);
		} else if (type == 2) {
			mList2.setAdapter(adapter);
		}
	}

	private void initRequest(int tag) {
		// A network status of 0 is treated as offline, and the list fails without sending
		// anything.
		if (NetUtil.getNetStatus(this) == 0) {
			listInitFailed(tag);
		} else {
			if (tag == 1) {
				isLoading = true;
				// The first page uses the current counter, which is 0 after creation or
				// refreshPage.
				ReqObj reqObj = getListReqObj(tag, pageNum);
				HttpDataRequest request = HttpReqFactory.getInstance()
						.post(reqObj, this);
				getInitLoader.loadData(2, request);
			} else if (tag == 2) {
				isLoading2 = true;
				ReqObj reqObj = getListReqObj(tag, pageNum2);
				HttpDataRequest request = HttpReqFactory.getInstance()
						.post(reqObj, this);
				getInitLoader2
						.loadData(2, request);
			}
		}
	}

	private void moreRequest(int tag) {
		if (NetUtil.getNetStatus(this) == 0) {
			listLoadMoreFailed(tag);
		} else {
			if (tag == 1) {
				// The counter advances before the request, and onErrorResult undoes it if the
				// load-more fails.
				pageNum++;
				ReqObj reqObj = getListReqObj(tag, pageNum);
				HttpDataRequest request = HttpReqFactory.getInstance()
						.post(reqObj, this);
				moreLoader.loadData(2, request);
			} else if (tag == 2) {
				pageNum2++;
				ReqObj reqObj = getListReqObj(tag, pageNum2);
				HttpDataRequest request = HttpReqFactory.getInstance()
						.post(reqObj, this);
				moreLoader2.loadData(2, request);
			}
		}
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String tag) {
		super.onQueryError(loader, code, tag);
		// Clears the scroll view's loading state on transport errors, as onQueryComplete does for
		// every query.
		mScrollView.isLoading(false);
	}

	@Override
	public void onErrorResult(String tag, BaseHttpResponseData result) {
		super.onErrorResult(tag, result);
		// Tags of the second list map to 2 and every other tag maps to 1.
		int type = 1;
		if (tag.equals(TAG_LIST2) || tag.equals(TAG_MORE_LIST2)) {
			type = 2;
		}

		if (TAG_LIST1.equals(tag) || TAG_LIST2.equals(tag)) {
			listInitFailed(type);
			// Shows the server message if there is one, or else a fixed fallback text.
			if (!TextUtils.isEmpty(result.getMsg())) {
				showToast(result.getMsg());
			} else {
				showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
			}

		} else if (TAG_MORE_LIST1.equals(tag) || tag.equals(TAG_MORE_LIST2)) {
			if (type == 1) {
				// Rolls back the increment made in moreRequest, so the retry asks for the same
				// page.
				if (pageNum > 0) {
					pageNum--;
				}
			} else {
				if (pageNum2 > 0) {
					pageNum2--;
				}
			}
			listLoadMoreFailed(type);
			// For this result code, auto-load is turned back on right after listLoadMoreFailed
			// turned it off, so scrolling can retry without a tap.
			if (result != null
					&& "10000014".equals(result.getCode())) {
				if (type == 1) {
					autoLoadMore = true;
				} else {
					autoLoadMore2 = true;
				}
			}
		}
	}

	@Override
	public void onSuccessResult(String tag, BaseHttpResponseData result) {
		super.onSuccessResult(tag, result);
		int type = 1;
		// The matching list's loading flag is cleared before dispatch, so the next scroll can
		// request more.
		if (tag.equals(TAG_LIST2) || tag.equals(TAG_MORE_LIST2)) {
			type = 2;
			isLoading2 = false;
		} else {
			isLoading = false;
			type = 1;
		}
		// First-page replies go to handleInitData and refresh the ad panel, and load-more replies
		// go to handleMoreData.
		if (tag.equals(TAG_LIST1) || tag.equals(TAG_LIST2)) {
			handleInitData(type, result);
			updateAdPanel();
		} else if (tag.equals(TAG_MORE_LIST1) || tag.equals(TAG_MORE_LIST2)) {
			handleMoreData(type, result);
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isOk) {
		mScrollView.isLoading(false);
		super.onQueryComplete(loader, isOk);
	}

	/**
	 * 发送刷新广播
	 */
	protected void sendRefreshBroadcast() {
		// Sends a fixed action; this activity's own receiver reacts only if ACTION_TO_REFRESH
		// holds that same string.
		Intent intent = new Intent("jyb.main.REFRESH");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refreshPage() {
		// Resets the paging flags of both lists and requests page 0 for each. isLoading is set
		// again inside initRequest when online.
		pageNum = 0;
		autoLoadMore = true;
		noMore = false;
		initRequest(1);
		pageNum2 = 0;
		autoLoadMore2 = true;
		noMore2 = false;
		initRequest(2);
	}

	@Override
	public void onPause() {
		if(mScrollView!=null){
			scrollY = mScrollView.getScrollY();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first list is reloaded here; the second keeps its current data.
		if(needRefresh){
			pageNum = 0;
			autoLoadMore = true;
			noMore = false;
			initRequest(1);
			needRefresh = false;
		}
		if(mScrollView!=null){
			// The saved offset is restored after any reload request has been sent.
			mScrollView.smoothScrollTo(0, scrollY);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, and nulling the field stops a second
		// unregister.
		if (mRefreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mRefreshReceiver);
			mRefreshReceiver = null;
		}
	}

	@Override
	public void onChange(int index) {
		// The indicator's 0-based index maps to list 1 or 2, and the current scroll offset is kept
		// across the switch.
		int scrollY = mScrollView.getScrollY();
		if (index == 0) {
			onListChanged(1);
			mList.clearFocus();
			listPanel1.setVisibility(View.VISIBLE);
			listPanel2.setVisibility(View.GONE);
			curIndex = 1;
			mScrollView.smoothScrollTo(0, scrollY);
			// The header stays hidden for list 1 while its empty panel shows, matching
			// listEmpty(1).
			if (listEmptyPanel.getVisibility() == View.VISIBLE) {
				header.setVisibility(View.GONE);
			} else {
				header.setVisibility(View.VISIBLE);
			}
		} else if (index == 1) {
			onListChanged(2);
			mList2.clearFocus();
			listPanel2.setVisibility(View.VISIBLE);
			listPanel1.setVisibility(View.GONE);
			header.setVisibility(View.VISIBLE);
			curIndex = 2;
			mScrollView.smoothScrollTo(0, scrollY);
		}
	}

	/**
	 * 页面加载更多
	 */
	private void onLoadMore(int tag) {

		if (tag == 1) {
			// Loads more only if no request is out, the end has not been reached and auto-load is
			// allowed.
			if (!isLoading && !noMore && autoLoadMore) {
				listLoadingMore(tag);
				moreRequest(tag);
			}
		} else if (tag == 2) {
			if (!isLoading2 && !noMore2 && autoLoadMore2) {
				listLoadingMore(tag);
				moreRequest(tag);
			}
		}
	}

	/**
	 * 提供当前页的tag
	 */
	protected abstract String getTag();

	/**
	 * 获取列表页请求参数
	 * 
	 * @param tag
	 *            :
	 *            <p>
	 *            1:表示未完成Tab下面的列表内容
	 *            <p>
	 *            2:表示购买完成Tab下面的列表内容
	 * @param pageNo
	 *            页码
	 */
	protected abstract ReqObj getListReqObj(int tag, int pageNo);

	/**
	 * 切换未完成和已完成列表的回调
	 * 
	 * @param type:
	 *            <p>
	 *            1 代表未完成的列表
	 *            <p>
	 *            2 代表已经完成的列表
	 */
	protected abstract void onListChanged(int type);

	/**
	 * 处理初始化数据
	 */
	protected abstract void handleInitData(int type, BaseHttpResponseData resp);

	/**
	 * 处理更多数据
	 */
	protected abstract void handleMoreData(int type, BaseHttpResponseData resp);

	/**
	 * 列表点击事件
	 */
	protected abstract void onListItemClick(int type, int position);

	/**
	 * 跳转到购买产品页面
	 */
	protected abstract void gotoBuy();

}
