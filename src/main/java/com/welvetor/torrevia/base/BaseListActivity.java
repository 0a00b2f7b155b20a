/*
 * Base for list screens that combine a pull-to-refresh layout with an auto-paging list, and route
 * three request streams by tag: initial load, refresh and load-more. Subclasses create the
 * loaders, build the requests and consume the data. This class sends each success or error to the
 * matching hook, stops the refresh spinner, and clears the list's loading flag. It also drives a
 * footer that shows loading, turns into a tap-to-retry prompt, or is removed when no pages remain.
 * resetLoadMore resets the paging state (pageNum, autoLoadMore, noMore) as one unit.
 */
package com.welvetor.torrevia.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrevia.core.ui.customview.AutoLoadMoreListView;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;

public abstract class BaseListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Tags that tell the three streams apart in onSuccessResult and onErrorResult; a loader
	 * created with any other tag matches no branch here and only reaches the superclass handlers.
	 */
	public final static String INIT_PUSHMSG_DATALOADER = "init_pushmsg_dataloader";
	public final static String MORE_PUSHMSG_DATALOADER = "more_pushmsg_dataloader";
	public final static String REFRESH_PUSHMSG_DATALOADER = "refresh_pushmsg_dataloader";
	protected AutoLoadMoreListView mListView;
	protected CustomSwipeRefreshLayout mSwipeRefreshLayout;
	protected CacheDataLoader initLoader;
	protected CacheDataLoader moreLoader;
	protected CacheDataLoader refreshLoader;
	/**
	 * resetLoadMore sets this back to 0, and a load-more success that arrives while it is 0 is
	 * dropped, so a refresh that resets paging while a page is in flight discards that stale page.
	 */
	protected int pageNum = 0;
	protected int pageSize = 10;
	private boolean autoLoadMore = true;
	private boolean noMore = false;
	/**
	 * Mirrors the list's load-more flag: set true in listLoadingMore and cleared on either outcome
	 * of a load-more request.
	 */
	protected boolean isloading = false;
	private View footer;
	private TextView footerText;
	
	@Override 
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initLoader();
		initLoadingView();
		initFromServer();	        
	}
	
	protected void initView() {
		setContentView(R.layout.activity_msg_center);
		mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swiperefresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.highlight_text_color);
		mListView = (AutoLoadMoreListView) findViewById(R.id.list_view);
		// The loading footer state is set before the subclass sends the request, so the user sees
		// progress even if the request fails at once.
		mListView.setOnLoadMoreListener(new AutoLoadMoreListView.OnLoadMoreListener() {
			public void loadMore() {
				listLoadingMore();
				loadMoreRequest();
			}
		});
		// The footer is attached before initListView, so it is already in place when the subclass
		// configures the list.
		addFooter();
		initListView();
	}
	
	protected abstract void initListView();
	protected abstract void initLoader();
		
	protected abstract void initFromServer();
	
	protected abstract void initFromCache();
	
	protected abstract void refreshRequest();
		
	protected abstract void onInitDataLoad(Object data);
	protected abstract void onRefreshDataLoad(Object data);
	protected abstract void onMoreDataLoad(Object data);
	protected abstract void onCacheDataLoad(Object data);
	
	protected abstract void loadMoreRequest();
	
	protected abstract void listEmpty();
		
	/**
	 * Returns paging to its first-page state and re-enables auto load-more; call it before a
	 * refresh or re-init that restarts paging.
	 */
	protected void resetLoadMore() {
		pageNum = 0;autoLoadMore = true;noMore = false;
	}
	
	
	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData response) {
		super.onErrorResult(tag, response);
		if (tag.equals(INIT_PUSHMSG_DATALOADER)) {
		} else if (tag.equals(REFRESH_PUSHMSG_DATALOADER)) {
			// The spinner is stopped only when it is showing.
			if (mSwipeRefreshLayout.isRefreshing()) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		} else if (tag.equals(MORE_PUSHMSG_DATALOADER)) {
			// Clearing the flag on both the field and the list lets the list trigger load-more
			// again; the footer then becomes a retry button.
			isloading = false;
			mListView.setIsLoadMoreing(isloading);
			listLoadMoreFailed();;
		} else if (tag.equals(INIT_PUSHMSG_DATALOADER)) {
			listEmpty();
		}
	}
	
	@Override		
	protected void onSuccessResult(String tag, BaseHttpResponseData response) {
		super.onSuccessResult(tag, response);
		Object data = response.getData();
		if (tag.equals(INIT_PUSHMSG_DATALOADER)) {
			onInitDataLoad(data);
		} else if (tag.equals(REFRESH_PUSHMSG_DATALOADER)) {
			// The spinner stops before the data is handed over, so it stops even if the subclass
			// hook throws.
			mSwipeRefreshLayout.setRefreshing(false);
			onRefreshDataLoad(data);
		} else if (tag.equals(MORE_PUSHMSG_DATALOADER)) {
			isloading = false;
			mListView.setIsLoadMoreing(isloading);
			if (pageNum==0) {
				return;
			}
			onMoreDataLoad(data);
		}	               	
	}	
		
	@Override          
	public void onQueryComplete(BaseDataLoader loader, boolean success){
		super.onQueryComplete(loader, success);
	}
	
	/**
	 * Any earlier footer is removed first, so repeated calls never stack two footers; the new one
	 * is added as not selectable.
	 */
	protected void addFooter() {
		if (footer!=null) {
			mListView.removeFooterView(footer);
		}
		footer = LayoutInflater.from(this).inflate(R.layout.footer, null); 	
		footerText = (TextView) footer.findViewById(R.id.footer_desp);
		mListView.addFooterView(footer, null, false);
	}
	
	/**
	 * The footer is created here only when none was ever added; its text is then set to the
	 * loading tip.
	 */
	private void listLoadingMore() {
		isloading = true;
        mListView.setIsLoadMoreing(isloading);  
		if (footer==null) {
			addFooter();
		}
		footerText.setText(R.string.string_loading_tip);
	}
		
	/**
	 * Sets noMore and removes the footer; the footer field stays non-null, and resetLoadMore does
	 * not reattach it.
	 */
	protected void listNoMore() {
		noMore = true;
                if (footer!=null) {
                    mListView.removeFooterView(footer);
                }
	}
       
	/**
	 * Turns off auto loading and makes the footer a retry button that repeats the list listener's
	 * sequence: the loading state first, then the request.
	 */
	protected void listLoadMoreFailed() {
		if (footer==null) {
			addFooter();
		}
		footerText.setText(R.string.click_for_loading_more);
		autoLoadMore = false;
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoadingMore();
				loadMoreRequest();						
			}
		});
	}

	@Override
	protected void onRetry(String tag){
		// Retry shows the loading view again and repeats the initial request; getNeedRetryTag
		// names the init tag as the one that needs retry handling.
		loading();
		initFromServer();
	}

	@Override
	protected String getNeedRetryTag() {
		return INIT_PUSHMSG_DATALOADER;
	}

	@Override
	public void onRefresh() {
		refreshRequest();
	}
}
