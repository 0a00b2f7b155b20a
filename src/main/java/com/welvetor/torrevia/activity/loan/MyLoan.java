/*
 * Shows the user's loan accounts and each account's repayment plan, in one of two modes picked in
 * onCreate. If a single serialized card is passed in, that card is shown at once. Otherwise the
 * screen shows a loading view, asks the presenter for data, and builds or rebinds the list in
 * handleSuccess depending on the request type. With exactly one card, the list shows a card header
 * over its dated plan items. With several cards, it lists the cards, and tapping one opens another
 * instance of this screen in single-card mode. Tapping a plan item opens RepayDetailActivity.
 */
package com.welvetor.torrevia.activity.loan;

import com.welvetor.torrevia.module.product.loan.RepayDetailActivity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.module.mvp.model.LoanByDateItem;
import com.welvetor.torrevia.module.mvp.model.MyLoanCardItem;
import com.welvetor.torrevia.module.mvp.model.MyLoanData;
import com.welvetor.torrevia.module.mvp.presenter.MyLoanPresenter;
import com.welvetor.torrevia.module.mvp.view.IMyLoanView;
import com.welvetor.torrevia.ui.adapter.LoanByDateAdapter;
import com.welvetor.torrevia.ui.adapter.LoanCardAdapter;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLoan extends BaseActivity implements IMyLoanView, LoanByDateAdapter.OnClickListener {

	public static final String TAG = MyLoan.class.getName();
	
	/**
	 * Local broadcast action that marks the list stale. The receiver only sets needRefresh, and
	 * the reload itself waits for onResume.
	 */
	public static final String ACTION_REFRESH_LOAN_LIST = "jyb.myloan.refresh";
	
	/**
	 * Intent extra holding one MyLoanCardItem. Its presence switches onCreate into single-card
	 * mode, which skips the presenter and the receiver.
	 */
	private static final String KEY_SELECTED_CARD = "selected_card";
			
	private ListView mLoanCardList = null;

	/**
	 * Cards currently bound to the list. handleSuccess replaces this list wholesale, and in list
	 * mode it stays null until the first response arrives.
	 */
	private List<MyLoanCardItem> loanCards = null;

	private BroadcastReceiver mRefreshBankListLoader = null;

	private Dialog mDialog = null;
	
	/**
	 * URL opened by both add buttons and handed to child screens. It comes from the "server_ip"
	 * extra in single-card mode, or from the response in list mode.
	 */
	private String buyUrl;
	
	private LoanCardAdapter cardAdapter;
	
	private LoanByDateAdapter loanAdapter;
	
	/**
	 * Kept so the previous header can be removed before a new one is added or the list changes
	 * shape.
	 */
	private View header;
	
	private MyLoanPresenter presenter;
	
	public MyLoan(){
		// Created in the constructor so the presenter already exists when onCreate calls init.
		presenter = new MyLoanPresenter(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Single-card mode builds the views from the extra with no network request, and registers
		// no receiver, so refresh broadcasts are ignored here.
		if (getIntent().hasExtra(KEY_SELECTED_CARD)) {
			MyLoanCardItem item = (MyLoanCardItem) getIntent().getSerializableExtra(
					KEY_SELECTED_CARD);
			buyUrl = getIntent().getStringExtra("server_ip");
	        loanCards = new ArrayList<MyLoanCardItem>();
	        loanCards.add(item);
			initView();
		}else{
			// List mode shows a loading view first; the real layout is only set once handleSuccess
			// receives request type 1.
			initLoadingView();
			presenter.init();
			
	        mRefreshBankListLoader = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (ACTION_REFRESH_LOAN_LIST.equals(intent.getAction())) {
						needRefresh = true;
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_REFRESH_LOAN_LIST);
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
			mLocalBroadcastManager.registerReceiver(mRefreshBankListLoader,
					filter);
		}
	}

	private void initView() {
		setContentView(R.layout.activity_bankcard);
		
		mLoanCardList = (ListView) this.findViewById(R.id.bank_list);
		mLoanCardList.setDividerHeight((int) getResources().getDimension(
				R.dimen.margin_m13_3));
		initListView();
	}

	private void initListView() {
		// footer
		View footerAddView = getLayoutInflater().inflate(
				R.layout.footer_add, null);
		Button button = (Button) footerAddView.findViewById(R.id.add_card_btn);
		button.setText(R.string.add_loan_plan);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(buyUrl)) {
					new AppFunctionDispatch(MyLoan.this).gotoUrl(buyUrl, null);
				}
			}
		});
		mLoanCardList.addFooterView(footerAddView);

		// empty
		View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
		TextView desp = (TextView) emptyView
				.findViewById(R.id.empty_desp);
		desp.setText(R.string.no_loan_plan);
		Button addButton = (Button) emptyView.findViewById(R.id.add_btn);
		addButton.setText(R.string.add_loan_plan);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(buyUrl)) {
					new AppFunctionDispatch(MyLoan.this).gotoUrl(buyUrl, null);
				}
			}
		});
		// The empty view must live in the ListView's parent to be drawn; it stays hidden until the
		// list reports an empty adapter.
		emptyView.setVisibility(View.GONE);
		ViewGroup parentView = (ViewGroup) mLoanCardList.getParent();
		parentView.addView(emptyView);
		mLoanCardList.setEmptyView(emptyView);
		// Runs after the footer is added and before the click listener is set. A header, if any,
		// is added before setAdapter, as older ListView versions require.
		refreshListView();
        
		
		mLoanCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With zero or one card the rows are plan items, not cards, so taps are ignored;
				// plan taps arrive through onClick(String, String) instead. In the multi-card
				// branch the header is removed, so position indexes loanCards directly.
				if (loanCards == null || loanCards.size() <= 1) {
					return;
				}
				MyLoanCardItem item = loanCards.get(position);
				Intent intent = new Intent(MyLoan.this,
						MyLoan.class);
				intent.putExtra(KEY_SELECTED_CARD, item);
				intent.putExtra("server_ip", buyUrl);
				startActivity(intent);
			}
		});
	}

	/**
	 * Chooses among three layouts. For example, one card gives a header plus its plan items, three
	 * cards give the card adapter, and zero cards give an empty adapter so the empty view shows.
	 */
	private void refreshListView() {
		
		// if user has cards
		if (loanCards != null && loanCards.size() > 0){
			// show header if only one card
			if (loanCards.size() == 1){
				if (header != null){
					mLoanCardList.removeHeaderView(header);
				}
				// The header is rebuilt on every call so that a refresh shows the new totals.
				header = createCardHeader(loanCards.get(0));
				mLoanCardList.addHeaderView(header);
				
				List<LoanByDateItem> loans = loanCards.get(0).getPlan_items();
				if (loans != null && loans.size() > 0){
					// set adapter
					if (loanAdapter == null){
						loanAdapter = new LoanByDateAdapter(MyLoan.this, loanCards.get(0).getPlan_items(), MyLoan.this);
						mLoanCardList.setAdapter(loanAdapter);
					} else {
						loanAdapter.setItems(loanCards.get(0).getPlan_items());
						loanAdapter.notifyDataSetChanged();
					}
				}
			} else {
				//if has header, remove header
				if (header != null){
					mLoanCardList.removeHeaderView(header);
					header = null;
				}
				
				if (cardAdapter == null){
					cardAdapter = new LoanCardAdapter(this, loanCards);
					mLoanCardList.setAdapter(cardAdapter);
				} else {
					cardAdapter.setItems(loanCards);
					cardAdapter.notifyDataSetChanged();
				}
			}
		} else {
			//if user has no cards, remove header
			if (header != null){
				mLoanCardList.removeHeaderView(header);
				header = null;
			}
			// show empty view
			List<LoanByDateItem> items = new ArrayList<LoanByDateItem>();
			// A new empty adapter makes the ListView treat the list as empty and show the view
			// registered in initListView.
			mLoanCardList.setAdapter(new LoanByDateAdapter(MyLoan.this, items, this));
		}
	}

	/**
	 * Fills the header from one card: amounts are formatted with StringUtil.fen2yuan, the
	 * background comes from the bank code, and the icon falls back to R.drawable.dk when the
	 * lookup returns 0 or less.
	 */
	private View createCardHeader(MyLoanCardItem item){
		View headerView = getLayoutInflater().inflate(
				R.layout.item_loan_card, null);
		
		TextView total_remain_text = (TextView) headerView.findViewById(R.id.total_remain);
		TextView total_repaid_text = (TextView) headerView.findViewById(R.id.total_repaid);
		TextView total_bonus_text = (TextView) headerView.findViewById(R.id.total_bonus);
		ImageView bank_icon = (ImageView) headerView.findViewById(R.id.bank_icon);
		TextView bank_name = (TextView) headerView.findViewById(R.id.bank_name);
		TextView bank_no = (TextView) headerView.findViewById(R.id.bank_no);
		
		View bankHeader = headerView.findViewById(R.id.bank_header);
		Drawable bankBg = SensetiveInfoUtils.getDrawableByBankCode(this, item.getBank_code(), false);

		bankHeader.setBackgroundDrawable(bankBg);
		
		total_remain_text.setText(StringUtil.fen2yuan(item.getTotal_remain()));
		total_repaid_text.setText(StringUtil.fen2yuan(item.getTotal_repaid()));
		total_bonus_text.setText(StringUtil.fen2yuan(item.getTotal_bonus()));
		
		bank_name.setText(item.getBank_name());
		bank_no.setText(item.getAcc_nbr());
		int defaultIcon = R.drawable.dk;

		int resId = SensetiveInfoUtils.getIconResByBankCode(this,item.getBank_code());
		if (resId > 0) {
			bank_icon.setImageResource(resId);
		} else {
			bank_icon.setImageResource(defaultIcon);
		}
		return headerView;
	}
	
	@Override
	public void showLoading() {
		// The dialog is kept so that hideLoading can dismiss it.
		mDialog = showProgressDialog(true, true, null);
	}

	@Override
	public void hideLoading() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void handleError(int requestType, String statusCode,
			String hintMessage, String switchMessage) {
		// processExtraAction runs for every error before the status-specific handling.
		processExtraAction(statusCode, hintMessage, switchMessage);
		if("10000008".equals(statusCode)){
			logout();
		}else{
			if (!TextUtils.isEmpty(hintMessage)) {
				showToast(hintMessage);
			} else {
				showToast(getString(R.string.string_http_service_error));
			}
			// Only a failed initial load (type 1) shows a retry screen, which reloads and calls
			// presenter.init again. Failed refreshes only show a toast.
			if(requestType == 1){
				loadingFailed(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loading();
						presenter.init();
					}
				});
			}
		}
	}

	@Override
	public void handleSuccess(int requestType, Object response) {
		// If the response is not a MyLoanData, the old cards and URL stay, but the views are still
		// rebuilt or rebound below.
		if(response != null && response instanceof MyLoanData){
			loanCards = ((MyLoanData)response).getAcc_record();
			buyUrl = ((MyLoanData)response).getUrl();
		}
		
		// Type 1 is the first load and builds the whole layout; type 2 is a refresh and rebinds
		// the existing list in place.
		if(requestType == 1){
			initView();
		}else if(requestType == 2){
			refreshListView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(needRefresh){
			presenter.refresh();
			// The flag is cleared right after the request starts, so each broadcast causes at most
			// one refresh on return to the foreground.
			needRefresh = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only in list mode, so single-card instances skip unregistering.
		if (mRefreshBankListLoader != null) {
			mLocalBroadcastManager.unregisterReceiver(mRefreshBankListLoader);
			mRefreshBankListLoader = null;
		}
	}
	
	@Override
	protected void initMenu() {
        List<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
        CustomMenuItem i1 = new CustomMenuItem();
        i1.setItemId(1);
        i1.setMenuText(getString(R.string.buy_history_fragment));
        items.add(i1);
        
        CustomMenu menu = new CustomMenu(items);
        
        // The callback ignores which, so its only item opens LoanPurchaceList with buyUrl under
        // "loan_buy_url".
        setMenu(menu, new CustomMenuItem.OnMenuClickListener() {

			@Override
			public void onClick(int which) {
				Intent intent = new Intent(MyLoan.this, LoanPurchaceList.class);
				intent.putExtra("loan_buy_url", buyUrl);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void memo(LoanByDateItem item) {
	}
	
	@Override
	public void onClick(String repay_date, String return_item_id) {
		// Plan items are listed only when there is exactly one card, so index 0 is the card whose
		// plan was tapped.
		if(loanCards == null || loanCards.size() <= 0){
			return;
		}
		// Reuses this activity's own intent, so its existing extras, such as selected_card and
		// server_ip, are carried along to RepayDetailActivity.
		Intent intent = getIntent();
		intent.putExtra("acc_id", loanCards.get(0).getRepay_acc_id());
		intent.putExtra("repay_date", repay_date);
		intent.putExtra("return_item_id", return_item_id);
		intent.putExtra("repay_detail_type", "my_loan");
		intent.setClass(MyLoan.this, RepayDetailActivity.class);
		startActivity(intent);
	}


}
