/*
 * Displays a user's loan purchases in two tabs, each paged ten records at a time through the
 * GET_LOAN_PURCHASE_LIST request, with tab 1 sent as type 0 and tab 2 as type 1. handleInitData
 * replaces a tab's records, creates or refreshes that tab's adapter and fills the header total
 * amount and bonus. handleMoreData appends later pages to the same list. Clicking an item opens
 * LoanInfoDetail with that record's order id, the help button opens a browser page, and the buy
 * action follows a URL passed in the launching intent.
 */
package com.welvetor.torrevia.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.BaseTabList;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.LoanOrderItem;
import com.welvetor.torrevia.entity.pojo.LoanRecord;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.model.req.MyLoanReqObj;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.adapter.LoanPurchaseListAdapter;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.List;

/**
 * 借款标购买列表
 */
public class LoanPurchaceList extends BaseTabList {
	private MagicTextView mPreIncome = null;
	private TextView mTotalIncome = null;
	/**
	 * The adapter for tab 1; mIncomeFlowAdapter2 serves tab 2. Each is created on that tab's first
	 * non-empty load and reused afterwards.
	 */
	private LoanPurchaseListAdapter mIncomeFlowAdapter;
	private LoanPurchaseListAdapter mIncomeFlowAdapter2;
	/**
	 * These lists back click lookups and grow as pages are appended, so item positions match what
	 * the adapters show.
	 */
	private List<LoanOrderItem> loanRecordsActivate;
	private List<LoanOrderItem> loanRecordsComplete;
	
	private String buyUrl;
	
	private TextView title2 = null;
	private ImageView gotoHelp = null;
	
	@Override
	protected void onCreate(Bundle bundle) {
		// Read before super.onCreate so buyUrl is already set when the base setup runs.
		buyUrl = getIntent().getStringExtra("loan_buy_url");
		super.onCreate(bundle);
	}

	@Override
	protected String getTag() {
		// Sets the refresh action name as a side effect of returning the tag, giving this screen
		// its own refresh action string.
		ACTION_TO_REFRESH = LoanPurchaceList.class.getSimpleName()+".refresh";
		return LoanPurchaceList.class.getSimpleName();
	}

	@Override
	protected void setContentXml() {
		setContentView(R.layout.activity_my_loan_record);
		mPreIncome = (MagicTextView) findViewById(R.id.pre_income);
		mTotalIncome = (TextView) findViewById(R.id.total_income);
		title2 = (TextView) findViewById(R.id.title2);
		gotoHelp = (ImageView) findViewById(R.id.btn_help);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		gotoHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMyBrowser(
						"帮助",
						IpConfig.protocol_domain + LoanPurchaceList.this.getString(R.string.url_help)+ "?type=loan",
						true, false, false);
				MTA.trackEvent("income.help", "事件名称", "帮助");
			}
		});
	}
	
	@Override
	protected void onListChanged(int tab) {
		if(tab==1){
			title2.setVisibility(View.VISIBLE);
		}else if(tab==2){
			title2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void gotoBuy() {
		new AppFunctionDispatch(this).gotoUrl(buyUrl, null);
	}
	
	@Override
	protected ReqObj getListReqObj(int tab, int start) {
		MyLoanReqObj reqObj = new MyLoanReqObj();
		reqObj.setCmd(HttpTagDispatch.HttpTag.GET_LOAN_PURCHASE_LIST);
		// The page size of 10 must match the "fewer than 10" end-of-list checks in handleInitData
		// and handleMoreData. Tabs other than 1 or 2 leave the type unset.
		reqObj.setPagesize("10");
		reqObj.setStart("" + start);
		if (tab == 1) {
			reqObj.setType("0");
		} else if (tab == 2) {
			reqObj.setType("1");
		}
		return reqObj;
	}

	@Override
	protected void handleInitData(int tab, BaseHttpResponseData rsp) {
		if ((rsp.getData() instanceof LoanRecord)) {
			LoanRecord incomeRecord = (LoanRecord) rsp.getData();
			notification = incomeRecord.getNotification();
			List<LoanOrderItem> loanRecords = incomeRecord.getRecords();
			// A null or empty first page marks the tab empty and leaves any earlier records and
			// adapter as they were.
			if (loanRecords != null && loanRecords.size() > 0) {
				if(tab==1){
					this.loanRecordsActivate = loanRecords;
					if (mIncomeFlowAdapter == null) {
						mIncomeFlowAdapter = new LoanPurchaseListAdapter(this,
								loanRecordsActivate, false);
						setListAdapter(tab, mIncomeFlowAdapter);
					} else {
						mIncomeFlowAdapter.setItems(loanRecords);
						mIncomeFlowAdapter.notifyDataSetChanged();
					}
				}else{
					this.loanRecordsComplete = loanRecords;
					if (mIncomeFlowAdapter2 == null) {
						mIncomeFlowAdapter2 = new LoanPurchaseListAdapter(this,
								this.loanRecordsComplete, true);
						setListAdapter(tab, mIncomeFlowAdapter2);
					} else {
						mIncomeFlowAdapter2.setItems(loanRecords);
						mIncomeFlowAdapter2.notifyDataSetChanged();
					}
				}
				showList(tab);
				// A short page means the server has nothing more. For example, 7 records are fewer
				// than 10, so paging stops after this load.
				if (loanRecords.size() < 10) {
					listNoMore(tab);
				}
			}else{
				listEmpty(tab);
			}

			CharSequence text;
			setMagicTextValue(mPreIncome, incomeRecord.getTotal_amount(),
					new MagicTextListener(mPreIncome));
			// An empty bonus shows as 0. Otherwise the value is passed through StringUtil's amount
			// formatting.
			text = TextUtils.isEmpty(incomeRecord.getTotal_bonus()) ? "0"
					: StringUtil.formatAmountDecimal((incomeRecord
							.getTotal_bonus()));
			
			// The #total_bonus placeholder in the string resource is replaced, then the result is
			// parsed as HTML so its markup styles the text.
			mTotalIncome.setText(Html.fromHtml(getString(
					R.string.total_bonus_for_loan).replaceAll("#total_bonus",
							text.toString())));
		}
	}

	@Override
	protected void handleMoreData(int tab, BaseHttpResponseData rsp) {
		if ((rsp.getData() instanceof LoanRecord)) {
			LoanRecord incomeRecord = (LoanRecord) rsp.getData();
			List<LoanOrderItem> loanRecords = incomeRecord.getRecords();
			if (loanRecords != null && loanRecords.size() > 0) {
				if(tab==1){
					this.loanRecordsActivate.addAll(loanRecords);
					mIncomeFlowAdapter.setItems(loanRecordsActivate);
					mIncomeFlowAdapter.notifyDataSetChanged();
				}else{
					this.loanRecordsComplete.addAll(loanRecords);
					mIncomeFlowAdapter2.setItems(loanRecordsComplete);
					mIncomeFlowAdapter2.notifyDataSetChanged();
				}
				// This repeats the page-size check so a short page stops further loading. An empty
				// page, handled below, stops it as well.
				if (loanRecords.size() < 10) {
					listNoMore(tab);
				}
			} else {
				listNoMore(tab);
			}
		}
	}
	
	@Override
	protected void onListItemClick(int tab, int position) {
		LoanOrderItem item = null;
		if (tab == 1) {
			// The bounds check ignores positions past the current list, for example after a tab's
			// data has changed.
			if (loanRecordsActivate != null && position < loanRecordsActivate.size()) {
				item = loanRecordsActivate.get(position);
			}
		} else if (tab == 2) {
			if (loanRecordsComplete != null && position < loanRecordsComplete.size()) {
				item = loanRecordsComplete.get(position);
			}
		}
		if (item != null) {
			Intent intent = new Intent(LoanPurchaceList.this,
					LoanInfoDetail.class);
			// Passes the selected record's order id and a fixed prd_type of "12" to the detail
			// screen.
			intent.putExtra("order_id", item.getOrd_id());
			intent.putExtra("prd_type", "12");
			startActivity(intent);	
		}
	}

}
