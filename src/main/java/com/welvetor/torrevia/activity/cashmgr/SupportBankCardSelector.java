/*
 * Shows a list of supported banks for withdrawals and returns the one the user taps to the calling
 * activity. On create, the layout and list are set up, then a POST request for the supported-bank
 * command is handed to a CacheDataLoader. The loader reports back through onSuccessResult, which
 * replaces the shared supportBankList field and refreshes the adapter. The adapter and the click
 * listener both index into that same field. A tap, the back key or a touch that no view consumes
 * closes the screen with the same slide-out animation.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CommonBankInfo;
import com.welvetor.torrevia.entity.pojo.ReqObj;

import java.util.ArrayList;

/**
 * 支持的银行卡列表
 */
@SuppressLint("CutPasteId")
public class SupportBankCardSelector extends BaseActivity {

	private ListView lv_bank_list = null;
	/**
	 * Holds the same ListView as lv_bank_list, because both are found by R.id.lv_bank_list.
	 */
	private ListView mSupportBankList = null;
	/**
	 * Replaced by a new instance in initListView before it is attached to the list.
	 */
	private BankAdapter adapter = new BankAdapter();
	/**
	 * Starts empty, so the adapter reports zero rows until the response arrives.
	 */
	private ArrayList<CommonBankInfo> supportBankList = new ArrayList<CommonBankInfo>();
	private final String TAG_SUPPORT_BANK_LOADER = "support_bank_loader";
	/**
	 * The loader's tag is the value onSuccessResult compares against to recognise this response.
	 */
	private CacheDataLoader bankLoader = new CacheDataLoader(TAG_SUPPORT_BANK_LOADER, this);
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_support_bank_selector_layout);
		lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
		mSupportBankList = (ListView) findViewById(R.id.lv_bank_list);
		// The adapter is attached before the request starts, so the list exists while it waits for
		// data.
		initListView();
		initRequest();
	}
	

	private void initRequest() {
		ReqObj req = new ReqObj();
		req.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_SUPPORT_BANK);
		HttpDataRequest httpReq = HttpReqFactory.getInstance().post(req, this);
		bankLoader.loadData(2, httpReq);
	}

	private void initListView() {
		adapter = new BankAdapter();
		lv_bank_list.setAdapter(adapter);
		lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {
				Intent intent = new Intent();

				// pos indexes the current supportBankList, which is the same list the adapter
				// draws rows from.
				String code = supportBankList.get(pos).getBank_code();
				String name = supportBankList.get(pos).getBank_name();
				intent.putExtra("bank_code", code);
				intent.putExtra("bank_name", name);
				// The caller receives the bank_code and bank_name extras together with RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.out_from_right);
			// Returning true consumes the back key, so super.onKeyDown is not called for it.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity without being consumed by a view closes the
		// screen.
		finish();
		overridePendingTransition(0, R.anim.out_from_right);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean success) {
		super.onQueryComplete(loader, success);
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData result) {
		super.onSuccessResult(tag, result);
		if(TAG_SUPPORT_BANK_LOADER.equals(tag)){
			// The field is cleared first, so a response whose data is not an ArrayList ends up as
			// an empty list rather than keeping old rows.
			supportBankList = null;
			if(result.getData() instanceof ArrayList){
				supportBankList = (ArrayList<CommonBankInfo>)result.getData();
			}
			if(supportBankList == null){
				supportBankList = new ArrayList<CommonBankInfo>();
			}
			// An empty response skips the refresh, so the list keeps whatever it showed before.
			if(supportBankList != null && supportBankList.size() > 0){
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the supportBankList field on every call, so reassigning that field in onSuccessResult
	 * is seen after notifyDataSetChanged.
	 */
	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return supportBankList.size();
		}

		@Override
		public Object getItem(int position) {
			return supportBankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and recycled; the ViewHolder stored as the row's tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_bank_selector, null);
				holder = new ViewHolder();
				holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.bankName.setText(supportBankList.get(position).getBank_name());
			// The bank code is stored as the TextView's tag alongside the displayed name.
			holder.bankName.setTag(supportBankList.get(position).getBank_code());
			return convertView;
		}
	}

	class ViewHolder {
		TextView bankName;
	}

}
