/*
 * Shows the user's petrol product instances in two paged lists behind a tab indicator, with
 * balance and charged amounts and an optional notification panel. Each tab has its own list,
 * adapter, footer, page counter and loading flags. Four named CacheDataLoaders send first-page and
 * next-page requests. onSuccessResult and onErrorResult use the loader name to pick the tab and to
 * tell an initial load from a next-page load. Reaching the bottom of the shared scroll view calls
 * onLoadMore for the visible tab, gated by the isLoading, noMore and autoLoadMore flags. A local
 * broadcast sets a refresh flag that onResume consumes to reload the first tab.
 */
package com.welvetor.torrevia.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PetrolInst;
import com.welvetor.torrevia.entity.pojo.PetrolRecords;
import com.welvetor.torrevia.entity.pojo.PrdDesc;
import com.welvetor.torrevia.entity.req.MyPrdInstReq;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.adapter.PetrolInstAdapter;
import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.welvetor.torrevia.ui.view.IndicateView;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPetrolIndex extends BaseActivity implements IndicateView.OnIndicateChangeListener {
	/**
	 * Receiving this action only sets needRefresh; the reload happens in onResume, and it covers
	 * only the first tab.
	 */
	public static final String ACTION_REFRESH_PETROL_LIST = "jyb.petrolindex.REFRESH";
	/**
	 * The result handlers route on these loader names: the two COMPLETED names mean tab 2, and any
	 * other name is treated as tab 1.
	 */
	public static final String INIT_MYPETROL_DATALOADER = "init_mypetrol_dataloader";
	public static final String MORE_MYPETROL_DATALOADER = "more_mypetrol_dataloader";
	
	public static final String INIT_MYPETROL_COMPLETED_DATALOADER = "init_mypetrol_completed_dataloader";
	public static final String MORE_MYPETROL_COMPLETED_DATALOADER = "more_mypetrol_completed_dataloader";
	
	private MagicTextView leftChargeText;
	private TextView chargedText;
	private PrdDesc notification;

	private IndicateView mIndicateView;
	private View listPanel1;
	private ListView mListView;
	private TextView listLoadStatusView;
	private PetrolInstAdapter mAdapter;
	
	/**
	 * An initial load replaces this list with the server's list, and each next-page load appends
	 * to it; the adapter is handed the same list again after appending.
	 */
	private List<PetrolInst> petrolItems = new ArrayList<PetrolInst>(); // List's items
	private View footer;
	private TextView footerText;
	/**
	 * Set false after a failed next-page load so scrolling stops retrying and the user must tap
	 * the footer; set true again on success or on error code 10000014.
	 */
	private boolean autoLoadMore = true;
	/**
	 * Set once a page comes back shorter than pageSize or empty; only refreshPage and onResume
	 * clear it.
	 */
	private boolean noMore = false;
	/**
	 * True while a request for tab 1 is in flight, so onLoadMore will not start another; the
	 * result handlers clear it.
	 */
	private boolean isLoading = false;
	/**
	 * Sent as the request's start value; incremented before each next-page request and decremented
	 * when that request fails, so a retry asks for the same page.
	 */
	private int pageNum = 0;
	
	private View listPanel2;
	private ListView mListView2;
	private TextView listLoadStatusView2;
	private PetrolInstAdapter mAdapter2;
	private List<PetrolInst> petrolItems2 = new ArrayList<PetrolInst>(); // List's items
	private View footer2;
	private TextView footerText2;
	private boolean autoLoadMore2 = true;
	private boolean noMore2 = false;
	private boolean isLoading2 = false;
	private int pageNum2 = 0;
	private String leftCharge;
	private String charged;
	private LinearLayout tipTextLayout;
	private ImageView gotoHelp;
	
	private View listEmptyPanel; // 空数据时显示的bottom 面板
	
	private View adPanel; // 广告运营的bottom 面板
	private ImageView adIcon;
	private TextView adContent;
	private AutoLoadMoreScrollView mScrollView;
	/**
	 * Set by onChange (indicator index 0 gives 1, index 1 gives 2) and passed to onLoadMore to
	 * choose which list pages.
	 */
	private int curIndex = 1;//1进行中 2已完成
	
	/**
	 * Scroll offset saved in onPause and restored in onResume.
	 */
	private int y;
	
	/**
	 * Used as both the requested page size and the end-of-data threshold, e.g. a page of 7 items
	 * is fewer than 10, so listNoMore is called.
	 */
	private int pageSize = 10;
	/**
	 * Each loader reports back to this activity, and its name is the key that the result callbacks
	 * receive.
	 */
	private CacheDataLoader initLoader = new CacheDataLoader(INIT_MYPETROL_DATALOADER, this);
	private CacheDataLoader moreLoader = new CacheDataLoader(MORE_MYPETROL_DATALOADER, this);
	private CacheDataLoader initCompletedLoader = new CacheDataLoader(INIT_MYPETROL_COMPLETED_DATALOADER, this);
	private CacheDataLoader moreCompletedLoader = new CacheDataLoader(MORE_MYPETROL_COMPLETED_DATALOADER, this);
	
	private BroadcastReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		listPanel1.setVisibility(View.VISIBLE);
		listPanel2.setVisibility(View.GONE);
		
		// Both tabs load at once so the completed tab is ready when selected, while only the first
		// panel is visible.
		initRequest(1);
		initRequest(2);
		
		// The receiver only raises a flag, so no request starts while the activity is in the
		// background.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (ACTION_REFRESH_PETROL_LIST.equals(intent.getAction())) {
					needRefresh = true;
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_PETROL_LIST);

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver, filter);
	}

	private void initView() {
		setContentView(R.layout.activity_mypetrol_index);
		
		mScrollView = (AutoLoadMoreScrollView) findViewById(R.id.root);
		
		listEmptyPanel = findViewById(R.id.empty_panel_petrol);
		
		listPanel1 = findViewById(R.id.list_panel_1);
		listPanel2 = findViewById(R.id.list_panel_2);
		
		mListView = (ListView)findViewById(R.id.list_petrol);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A footer row has a position at or past the item count, so this check keeps a
				// footer tap from indexing past the list.
				if(petrolItems != null && position < petrolItems.size()){
					Intent intent = new Intent(MyPetrolIndex.this, PetrolInfoDetail.class);
					intent.putExtra("prd_inst_id", petrolItems.get(position).getPrd_inst_id());
					intent.putExtra("prd_type", petrolItems.get(position).getPrd_type());
					startActivity(intent);
				}
			}
		});
		mListView2 = (ListView)findViewById(R.id.list_petrol_completed);
		
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(petrolItems2 != null && position < petrolItems2.size()){
					Intent intent = new Intent(MyPetrolIndex.this, PetrolInfoDetail.class);
					intent.putExtra("prd_inst_id", petrolItems2.get(position).getPrd_inst_id());
					intent.putExtra("prd_type", petrolItems2.get(position).getPrd_type());
					startActivity(intent);
				}
			}
		});
		
		adPanel = findViewById(R.id.ad_panel);
		adContent = (TextView)findViewById(R.id.ad_content);
		
		listLoadStatusView = (TextView)findViewById(R.id.list_init_status);
		listLoadStatusView2 = (TextView)findViewById(R.id.list_init_status_2);
		
		// Reaching the bottom of the scroll view loads the next page of whichever tab curIndex
		// names.
		mScrollView.setOnLoadListener(new AutoLoadMoreScrollView.OnLoadListener(){
			@Override
			public void onLoading() {
				MyPetrolIndex.this.onLoadMore(curIndex);
			}
		});
		
		leftChargeText = (MagicTextView)findViewById(R.id.petrol_remain_return_amount);
		leftChargeText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPetrolIndex.this, MyAccount.class);
				intent.putExtra("account_type", 1);
				MyPetrolIndex.this.startActivity(intent);
				MTA.trackEvent("refuel.detail", "事件名称", "加油明细");
			}
		});
		chargedText = (TextView)findViewById(R.id.petrol_returned_amount);
	
		leftCharge = getIntent().getStringExtra("left_charge");
		charged = getIntent().getStringExtra("charged");
		
		tipTextLayout = (LinearLayout) findViewById(R.id.linear_charge_tip);
		// Returning true consumes every touch event; the page opens only on ACTION_UP, so one tap
		// opens it once.
		tipTextLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startMyBrowser(null, IpConfig.protocol_domain
							+ getString(R.string.url_charge_tip), true, false, false);
				}
				return true;
			}
		});
		
		gotoHelp = (ImageView)findViewById(R.id.btn_help_petrol);
		gotoHelp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				startMyBrowser("帮助", IpConfig.protocol_domain
						+ getString(R.string.url_help)+"?type=jiayou", true, false, false);
				
				MTA.trackEvent("refuel.help", "事件名称", "帮助");
			}
		});
		
		mIndicateView = (IndicateView) findViewById(R.id.layout_indicate);
		mIndicateView.setTextArray(getString(R.string.petrol_tab_charging), getString(R.string.petrol_tab_completed));
		mIndicateView.setOnIndicateChangeListener(this);
		
		// notification is still null here, so the ad panel starts hidden until an initial load
		// returns one.
		updateAdPanel();
	}
	
	@Override
	protected void refreshPage() {
		pageNum = 0;
		autoLoadMore = true;
		noMore = false;
		initRequest(1);
		
		pageNum2 = 0;
		autoLoadMore2 = true;
		noMore2 = false;
		initRequest(2);
	}
	
	private void updateDataView(){
		setMagicTextValue(leftChargeText, leftCharge, new MagicTextListener(leftChargeText));
		// An empty or null amount shows "0"; otherwise the value goes through StringUtil.fen2yuan,
		// replaces #return_amount in the string resource, and the result is rendered as HTML.
		String chargedDisplay = TextUtils.isEmpty(charged) ? "0" : StringUtil.fen2yuan(charged);
		chargedText.setText(Html.fromHtml(getString(R.string.petrol_tips_returned_value).replaceAll("#return_amount", chargedDisplay)));
	}
	
	private void updateAdPanel(){
		// The panel shows only when the notification has non-empty text; the click handler reads
		// the notification field when tapped, so it follows the latest response.
		if(notification != null && !TextUtils.isEmpty(notification.getTxt())){
			adPanel.setVisibility(View.VISIBLE);
			adContent.setText(notification.getTxt());
			adPanel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					AppFunctionDispatch app = new AppFunctionDispatch(MyPetrolIndex.this);
					app.gotoUrl(notification.getUrl(), null);
				}
			});
		}else{
			adPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removes any previous footer before inflating a new one so repeated initial loads don't stack
	 * footers; footerText and footerText2 are re-pointed at the new view.
	 */
	private void addFooter(int type){
		if (type == 1) {
			if (footer != null) {
				mListView.removeFooterView(footer);
			}
			footer = LayoutInflater.from(MyPetrolIndex.this).inflate(
					R.layout.footer, null);
			footerText = (TextView) footer.findViewById(R.id.footer_desp);
			mListView.addFooterView(footer);
		} else {
			if (footer2 != null) {
				mListView2.removeFooterView(footer2);
			}
			footer2 = LayoutInflater.from(MyPetrolIndex.this).inflate(
					R.layout.footer, null);
			footerText2 = (TextView) footer2.findViewById(R.id.footer_desp);
			mListView2.addFooterView(footer2);
		}
	}
	
	/**
	 * Tab 1 shows the shared empty panel with a buy button, while tab 2 only shows the list_empty
	 * text in its status view.
	 */
	private void listEmpty(int type){
		if (type == 1) {
			mListView.setVisibility(View.GONE);
			listEmptyPanel.setVisibility(View.VISIBLE);
			
			View buyBtn = findViewById(R.id.buy_btn);
			buyBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					new AppFunctionDispatch(MyPetrolIndex.this).gotoUrl("jtjr://prdSelect?type=1", null);
				}
			});
			
			listLoadStatusView.setVisibility(View.GONE);
		} else {
			mListView2.setVisibility(View.GONE);
			listLoadStatusView2.setText(R.string.list_empty);
			listLoadStatusView2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Marks the tab as loading before the request goes out, creating the footer lazily if no
	 * initial load has added one.
	 */
	private void listLoadingMore(int type){
		if (type == 1) {
			isLoading = true;
			if (footer == null) {
				addFooter(type);
			}
			footerText.setText(R.string.string_loading_tip);
		} else {
			isLoading2 = true;
			if (footer2 == null) {
				addFooter(type);
			}
			footerText2.setText(R.string.string_loading_tip);
		}
	}
	
	/**
	 * Once noMore is set, onLoadMore ignores that tab until a refresh resets it.
	 */
	private void listNoMore(int type){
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
	 * Turns the status view into a retry button; a tap calls initRequest again with the current
	 * page counter.
	 */
	private void listInitFailed(int type){
		if (type == 1) {
			mListView.setVisibility(View.GONE);
			listEmptyPanel.setVisibility(View.GONE);
			listLoadStatusView.setVisibility(View.VISIBLE);
			listLoadStatusView.setText(R.string.list_init_failed);
			listLoadStatusView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					listLoadStatusView.setText(R.string.loading_data);
					initRequest(1);
				}
			});
		} else {
			mListView2.setVisibility(View.GONE);
			listLoadStatusView2.setVisibility(View.VISIBLE);
			listLoadStatusView2.setText(R.string.list_init_failed);
			listLoadStatusView2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					listLoadStatusView2.setText(R.string.loading_data);
					initRequest(2);
				}
			});
		}
	}
	
	/**
	 * Turns the footer into a tap-to-retry button; listLoadingMore runs first so the tab is marked
	 * loading, then moreRequest increments the page counter that onErrorResult rolled back.
	 */
	private void listLoadMoreFailed(int type){
		if (type == 1) {
			if (footer == null) {
				addFooter(type);
			}
			footerText.setText(R.string.click_for_loading_more);
			autoLoadMore = false;
			footer.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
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
			footer2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					listLoadingMore(2);
					moreRequest(2);
				}
			});
		}
	}

	/**
	 * When NetStatusReceiver.netStatus is 0, the failure view is shown and no request is sent;
	 * otherwise, e.g., pageNum 0 and pageSize 10 send start "0" and pagesize "10", with type "1"
	 * or "2" matching the tab.
	 */
	private void initRequest(int type) {
		if(NetStatusReceiver.netStatus == 0){
			listInitFailed(type);
			return;
		}
		if (type == 1) {
			isLoading = true;
			MyPrdInstReq req = new MyPrdInstReq();
			req.setPagesize(pageSize + "");
			req.setStart(pageNum + "");
			req.setType("1");
			req.setCmd(HttpTagDispatch.HttpTag.GET_MY_PETROL);
			HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(req, this);
			initLoader.loadData(2, dataRequest);
		} else if (type == 2){
			isLoading2 = true;
			MyPrdInstReq req = new MyPrdInstReq();
			req.setPagesize(pageSize + "");
			req.setStart(pageNum2 + "");
			req.setType("2");
			req.setCmd(HttpTagDispatch.HttpTag.GET_MY_PETROL);
			
			HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(req, this);
			initCompletedLoader.loadData(2, dataRequest);
		}
	}
	
	/**
	 * The page counter goes up before the request is built, so after the first page the next-page
	 * request sends start "1", then "2", and so on; when offline, the counter is left unchanged.
	 */
	private void moreRequest(int type){
		if(NetStatusReceiver.netStatus == 0){
			listLoadMoreFailed(type);
			return;
		}
		if (type == 1) {
			MyPrdInstReq req = new MyPrdInstReq();
			req.setPagesize(pageSize + "");
			pageNum += 1;
			req.setStart(pageNum + "");
			req.setType("1");
			req.setCmd(HttpTagDispatch.HttpTag.GET_MY_PETROL);
			HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(req, this);
			moreLoader.loadData(2, dataRequest);
		} else if (type == 2){
			MyPrdInstReq req = new MyPrdInstReq();
			req.setPagesize(pageSize + "");
			pageNum2 += 1;
			req.setStart(pageNum2 + "");
			req.setType("2");
			req.setCmd(HttpTagDispatch.HttpTag.GET_MY_PETROL);
			HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(req, this);
			moreCompletedLoader.loadData(2, dataRequest);
		}
	}

	@Override
	public void onQueryError(BaseDataLoader dataLoader,
			HttpEngine.HttpCode httpCode,
			String error) {
		super.onQueryError(dataLoader, httpCode, error);
	}

	@Override
	protected void onErrorResult(String loader, BaseHttpResponseData data) {
		super.onErrorResult(loader, data);
		int type;
		if(loader.equals(INIT_MYPETROL_COMPLETED_DATALOADER) ||
				loader.equals(MORE_MYPETROL_COMPLETED_DATALOADER)){
			type = 2;
			isLoading2 = false;
		}else{
			type = 1;
			isLoading = false;
		}
		
		if (loader.equals(INIT_MYPETROL_DATALOADER) ||
				loader.equals(INIT_MYPETROL_COMPLETED_DATALOADER)) {
			listInitFailed(type);
		} else if (loader.equals(MORE_MYPETROL_DATALOADER) ||
				loader.equals(MORE_MYPETROL_COMPLETED_DATALOADER)) {
			if (type == 1) {
				if(pageNum > 0){
					pageNum--;
				}
			} else {
				if(pageNum2 > 0){
					pageNum2 --;
				}
			}
			listLoadMoreFailed(type);
			
			if("10000014".equals(data.getCode())){
				if (type == 1) {
					autoLoadMore = true;
				} else {
					autoLoadMore2 = true;
				}
			}
		}
	}

	@Override
	protected void onSuccessResult(String loader, BaseHttpResponseData data) {
		super.onSuccessResult(loader, data);
		
		int type;
		if(loader.equals(INIT_MYPETROL_COMPLETED_DATALOADER) ||
				loader.equals(MORE_MYPETROL_COMPLETED_DATALOADER)){
			isLoading2 = false;
			type = 2;
		}else{
			type = 1;
			isLoading = false;
		}
		
		if (loader.equals(INIT_MYPETROL_DATALOADER) ||
				loader.equals(INIT_MYPETROL_COMPLETED_DATALOADER)) {
			// Any non-PetrolRecords or null payload on an initial load is treated as a failure and
			// shows the retry view.
			if (data.getData() != null
					&& data.getData() instanceof PetrolRecords) {
				PetrolRecords resData = (PetrolRecords) data.getData();
				
				// Either tab's initial response refreshes the header amounts and notification, so
				// whichever arrives last sets them.
				leftCharge = resData.getBalance();
				charged = resData.getCharge();
				notification = resData.getNotification();
				
				updateDataView();
				updateAdPanel();
				
				List<PetrolInst> items = resData.getInsts();
				if (items != null && items.size() > 0) {
					if (type == 1) {
						// An initial load replaces the list and builds a new adapter and a fresh
						// footer, dropping any previously appended pages.
						petrolItems = items;
						
						addFooter(type);
						
						mAdapter = new PetrolInstAdapter(MyPetrolIndex.this,
								petrolItems);
						
						mListView.setAdapter(mAdapter);
						mListView.setVisibility(View.VISIBLE);
						listEmptyPanel.setVisibility(View.GONE);
						listLoadStatusView.setVisibility(View.GONE);
					} else {
						petrolItems2 = items;
						
						addFooter(type);
						
						mAdapter2 = new PetrolInstAdapter(MyPetrolIndex.this,
								petrolItems2);
						
						mListView2.setAdapter(mAdapter2);
						mListView2.setVisibility(View.VISIBLE);
						listLoadStatusView2.setVisibility(View.GONE);
					}
					
					// A full page, e.g. exactly 10 items, keeps paging open; if the next page then
					// comes back empty, the next-page branch calls listNoMore.
					if (items.size() < pageSize) {
						listNoMore(type);
					}
					
					// The 100 ms delay lets the new adapter's rows lay out before the scroll view
					// is moved back to the top.
					mHandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							mScrollView.scrollTo(0, 0);
						}
						
					}, 100);
				} else {
					// A response with no items shows the tab's empty state instead of a list.
					listEmpty(type);
				}
			} else {
				listInitFailed(type);
			}
		} else if (loader.equals(MORE_MYPETROL_DATALOADER) ||
				loader.equals(MORE_MYPETROL_COMPLETED_DATALOADER)) {
			if (data.getData() != null
					&& data.getData() instanceof PetrolRecords) {
				PetrolRecords resData = (PetrolRecords) data.getData();
				List<PetrolInst> items = resData.getInsts();
				// Appended items are pushed to the adapter and auto-loading is re-enabled; a short
				// page, an empty page or a missing payload ends paging for that tab.
				if (items != null && items.size() > 0) {
					if (type == 1) {
						petrolItems.addAll(items);
						mAdapter.setItems(petrolItems);
						mAdapter.notifyDataSetChanged();
						autoLoadMore = true;
					} else {
						petrolItems2.addAll(items);
						mAdapter2.setItems(petrolItems2);
						mAdapter2.notifyDataSetChanged();
						autoLoadMore2 = true;
					}
					
					if (items.size() < pageSize) {
						listNoMore(type);
					}
				} else {
					listNoMore(type);
				}
			} else {
				listNoMore(type);
			}
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader dataLoader,
			boolean isValidateData) {
		super.onQueryComplete(dataLoader, isValidateData);
	}
	
	@Override
	protected void onPause() {
		// Saves the scroll offset so onResume can return to it after another activity.
		if(mScrollView!=null)
			y = mScrollView.getScrollY();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A pending refresh broadcast resets and reloads only tab 1; tab 2 keeps its pages and
		// flags.
		if (needRefresh) {
			needRefresh = false;
			
			pageNum = 0;
			autoLoadMore = true;
			noMore = false;
			initRequest(1);
		}
		
		if(mScrollView!=null)
			mScrollView.smoothScrollTo(0, y);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate; mReceiver is set to null so this runs
		// once.
		if (mReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	/**
	 * 发送广播
	 */
	private void sendRefreshBroadcast() {
		// Sends a local broadcast with action jyb.main.REFRESH; this activity's own receiver
		// listens only for ACTION_REFRESH_PETROL_LIST, so it does not react to this.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(this);

		Intent intent = new Intent("jyb.main.REFRESH");
		broadcastManager.sendBroadcast(intent);
	}

	@Override
	public void onChange(int index) {
		int scrollY = mScrollView.getScrollY();
		if (index == 0) {
			mListView.clearFocus();
			listPanel1.setVisibility(View.VISIBLE);
			listPanel2.setVisibility(View.GONE);
			curIndex = 1;
			mScrollView.smoothScrollTo(0, scrollY);
		} else if (index == 1) {
			mListView2.clearFocus();
			listPanel2.setVisibility(View.VISIBLE);
			listPanel1.setVisibility(View.GONE);
			curIndex = 2;
			mScrollView.smoothScrollTo(0, scrollY);
		}
	}
	
	/**
	 * Next-page loading runs only when the tab is idle, has more pages and is auto-loading, and
	 * only after an initial load has created its adapter with items.
	 */
	private void onLoadMore(int type) {
		if (type == 1) {
			if (!isLoading && !noMore && autoLoadMore && mAdapter != null) {
				listLoadingMore(type);
				moreRequest(type);
			}
		} else if (type == 2) {
			if (!isLoading2 && !noMore2 && autoLoadMore2 && mAdapter2 != null) {
				listLoadingMore(type);
				moreRequest(type);
			}
		}
	}
}
