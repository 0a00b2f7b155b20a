/*
 * Shows the user's bank cards and returns the one picked to the calling activity. It starts from
 * any list passed in the intent extra "bank_card_list" and then posts a bank-card-list request
 * through a CacheDataLoader. onSuccessResult swaps in the returned list and creates or refreshes
 * the adapter. Tapping a row finishes with that card; tapping the add row opens AddBankCard, whose
 * result is turned into a selection and passed back the same way. The bankcards field is shared by
 * the response handler, both listeners and BankCardAdapter.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.ui.view.ListViewForScrollView;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyBankCardSelector extends BaseActivity{

	/**
	 * Loader tag that onSuccessResult compares against the trimmed response tag to recognise this
	 * screen's card-list response.
	 */
	public static final String TAG_BANKINFO_LOADER = "bankinfo_loader";
	public static final String ACTION_REFRESH_BANK_CARD_LIST = "jyb.bankcrad.refresh";
	/**
	 * Request code for AddBankCard; every setResult here also passes it as the result code, so
	 * callers receive 1 rather than RESULT_OK.
	 */
	private static final int REQUESTCODE_ADDBANKCARD = 1;

	private ListViewForScrollView mBankCardList = null;
	private RelativeLayout ll_add_bank_card = null;
	/**
	 * Backing list for the adapter: first the caller's extra (may be null), then the server list,
	 * or an empty list when neither exists.
	 */
	private List<BankCardInfo> bankcards = null;
	private BankCardAdapter adapter = null;

	/**
	 * The loader reports back to this activity, and its response reaches onSuccessResult carrying
	 * TAG_BANKINFO_LOADER.
	 */
	private CacheDataLoader bankInfoLoader = new CacheDataLoader(
			TAG_BANKINFO_LOADER, this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView(){
		setContentView(R.layout.activity_bankcard_selector);
		// On API levels below 8, ll_border1 gets the normal_border_deep background instead of its
		// layout default.
		if (Build.VERSION.SDK_INT < 8) {
			findViewById(R.id.ll_border1).setBackgroundResource(
					R.drawable.normal_border_deep);
		}
		mBankCardList = (ListViewForScrollView)findViewById(R.id.bank_list);
		ll_add_bank_card = (RelativeLayout)findViewById(R.id.add_bank_card);
		
		
		// No adapter exists yet, so this list is not displayed until a response arrives in
		// onSuccessResult.
		bankcards = getIntent().getParcelableArrayListExtra("bank_card_list");
		
		initRequest();
		initListener();
	}
	
	private void initRequest() {

		MyBankcardReq req = new MyBankcardReq();
		req.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);
        req.setType("0");
		
		HttpDataRequest tradeReq = HttpReqFactory.getInstance().post(req, this);
		bankInfoLoader.loadData(2,tradeReq);
	}

	
	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		super.onSuccessResult(tag, data);
		
		// Trimming lets a tag with surrounding whitespace still match TAG_BANKINFO_LOADER.
		String loaderTAG = tag.trim();
		
		if(loaderTAG.equals(TAG_BANKINFO_LOADER)){

			// If the payload is not a BankCardListWrapper, bankcards keeps its previous value, so
			// the caller's list is shown instead.
			if(data.getData()!=null && data.getData() instanceof BankCardListWrapper){
				bankcards = ((BankCardListWrapper)data.getData()).getBank_cards();
			}
			
			if(bankcards != null){
				mBankCardList.setVisibility(View.VISIBLE);
				// The adapter reads the bankcards field on every call, so after the first response
				// a notify is enough even when the field now holds a new list.
				if(adapter==null){
					adapter = new BankCardAdapter();
				    mBankCardList.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}else{
				// An empty list keeps getCount and the row click from dereferencing null.
				bankcards = new ArrayList<BankCardInfo>();
				mBankCardList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean needRefresh) {
		super.onQueryComplete(loader, needRefresh);
	}
	
	private void initListener() {

		ll_add_bank_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the incoming intent so its extras reach AddBankCard. Its result comes
				// back to onActivityResult under REQUESTCODE_ADDBANKCARD.
				Intent intent = getIntent();
				intent.setClass(MyBankCardSelector.this, AddBankCard.class);
				startActivityForResult(intent, REQUESTCODE_ADDBANKCARD);
			}
		});
		
		mBankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
					
					// The row position is used directly as the index into bankcards, the same list
					// the adapter renders.
					BaseData data = bankcards.get(index);
					if(data!=null && data instanceof BankCardInfo){
						
						BankCardInfo info = (BankCardInfo)data;
						
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The card is wrapped in a Bundle stored under "bank_selected", so the
						// caller reads the bundle first and then the card inside it.
						bundle.putSerializable("bank_selected", info);
						intent.putExtra("bank_selected", bundle);
						setResult(REQUESTCODE_ADDBANKCARD,intent);
						
						finish();
						// Called after finish so the closing transition uses the out_from_right
						// animation.
						MyBankCardSelector.this.overridePendingTransition(0, R.anim.out_from_right);
					}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQUESTCODE_ADDBANKCARD){
			
			// The card is rebuilt from AddBankCard's extras ("cust_name" becomes acc_name,
			// "bank_card_no" becomes acc_nbr). Unlike a row click, it is put straight on the
			// intent under "bank_selected". With null data, the screen still finishes but no
			// result is set.
			if(resultCode == Activity.RESULT_OK){
				if(data!=null){
					BankCardInfo bankInfo = new BankCardInfo();
					bankInfo.setAcc_id(data.getStringExtra("acc_id"));
					bankInfo.setAcc_name(data.getStringExtra("cust_name"));
					bankInfo.setAcc_nbr(data.getStringExtra("bank_card_no"));
					bankInfo.setBank_name(data.getStringExtra("bank_name"));
					
					data.putExtra("bank_selected", (Serializable) bankInfo);
					setResult(REQUESTCODE_ADDBANKCARD,data);
				}
				finish();
			}
			// Result code 1 from AddBankCard is passed through to this screen's caller unchanged.
			if(resultCode == 1){
				setResult(REQUESTCODE_ADDBANKCARD,data);
				finish();
			}
		}
	}
	
	
	class BankCardAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return bankcards.size();
		}

		@Override
		public Object getItem(int position) {
			return bankcards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// Views are inflated and looked up once per row and cached in a ViewHolder tag;
			// recycled rows reuse them.
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.item_bankcard_selector, null);
				holder = new ViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.bank_icon);
				holder.bankName = (TextView)convertView.findViewById(R.id.bank_name);
				holder.bankNo = (TextView)convertView.findViewById(R.id.bank_no);
				holder.cardStatus = (TextView)convertView.findViewById(R.id.txt_card_status);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.bankName.setText(bankcards.get(position).getBank_name());
			// The account number goes through SensetiveInfoUtils.getBankNum before display rather
			// than being shown as stored.
			holder.bankNo.setText(SensetiveInfoUtils.getBankNum(bankcards.get(position).getAcc_nbr()));
			
			String status = bankcards.get(position).getStatus();
			
            String payment = bankcards.get(position).getPayment();

			// Status "0", "1", "2" and "-1" each map to their own string; any other value,
			// including null, shows status_unknown.
			if("0".equals(status)){
				
				holder.cardStatus.setText(R.string.bank_card_wait_check);
			}else if("1".equals(status)){
				
				holder.cardStatus.setText(R.string.bank_card_status_ok);
			}else if("2".equals(status)){
				
				holder.cardStatus.setText(R.string.bank_card_check_err);
			}else if("-1".equals(status)){
				
				holder.cardStatus.setText(R.string.bank_card_checking);
			}else{
				holder.cardStatus.setText(R.string.status_unknown);
			}
			
			return convertView;
		}
		
	}

	class ViewHolder{
		private ImageView icon;
		private TextView bankName;
		private TextView bankNo;
		private TextView cardStatus;
	}
	
}
