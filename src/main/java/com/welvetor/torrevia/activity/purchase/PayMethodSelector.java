/*
 * Lets the user pick a bank from a list and hands the chosen bank code and name back to the caller
 * through setResult. The list comes from the "all_bank_list" intent extra when it is present.
 * Otherwise initRequest posts a dictionary request through bankLoader, and onSuccessResult, called
 * back with tag BANK_LOADER, turns the reply into CommonBankInfo entries. allBankList is the state
 * shared by the adapter and the click listener, so it has to be filled before initListView runs.
 * The Back key, or any touch that reaches the activity itself, closes the screen without setting a
 * result.
 */
package com.welvetor.torrevia.activity.purchase;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welvetor.torrevia.model.req.BankReq;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** 
 *      * <p>
 *      * 购买理财-选择支付方式-选择银行界面
 *      * 快付宝加油卡 使用该界面进行银行卡的选择
 *      
 */
public class PayMethodSelector extends BaseActivity {
	/**
	 * intent-extra bank_code
	 */
	public static final String BANK_CODE = "bank_code";
	/**
	 * intent-extra bank_name
	 */
	public static final String BANK_NAME = "bank_name";
	/**
	 * result code
	 */
	public static final int RESULT_CODE = 1;
	
	/**
	 * Tag given to bankLoader; onSuccessResult compares the callback tag with it to pick out the
	 * bank reply.
	 */
	public static final String BANK_LOADER = "bank_loader";
	//选择银行的控件
	private ListView lv_bank_list = null;
	//所有银行信息内容
	private ArrayList<CommonBankInfo> allBankList = new ArrayList<CommonBankInfo>();
	/**
	 * Assigned in initView before initRequest can start a load, so onSuccessResult finds it set
	 * when it builds the failure toast.
	 */
	private Resources mRs = null;
	/**
	 * Created at field initialisation with this activity as the callback target, so its replies
	 * arrive through onQueryComplete and onSuccessResult.
	 */
	CacheDataLoader bankLoader = new CacheDataLoader(BANK_LOADER, this);
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
	}
	/**
	 * 初始化
	 */ 
	private void initView() {
		//获取页面控件
		setContentView(R.layout.bank_selector_layout);
		lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
		//得到资源配置
		mRs = getResources();
		
		//从intent里面获取的银行列表数据，没有获取到就从新请求
		allBankList = getIntent().getParcelableArrayListExtra("all_bank_list");
		
		// A null extra and an empty extra both trigger the network load; a non-empty extra skips
		// the request entirely.
		if (allBankList == null || allBankList.size() == 0){
			initRequest();
		}else {
			initListView();
		}
		//设置界面标题
		setTitle(getString(R.string.title_select_bank));
	}
	/**
	 * 银行卡信息数据请求
	 */
	private void initRequest() {
		//银行卡请求类
		BankReq bankReq = new BankReq();
		// Type "01" and the GET_SYS_DICT command together select the dictionary reply that
		// onSuccessResult parses into bank entries.
		bankReq.setType("01");
		//设置请求类代号
		bankReq.setCmd(HttpTagDispatch.HttpTag.GET_SYS_DICT);
		//获取请求体
		HttpDataRequest request = HttpReqFactory.getInstance().post(bankReq, this);
		//使用bankLoader发起数据请求,命令代号为，bank_loader，返回结果为List<LinkedHashMap<String, String>>类型
		bankLoader.loadData(2, request);
		
	}

	/**
	 * 初始化listview的,建立Adapter加载数据
	 */
	private void initListView() {
		// A new adapter is set on each call, so a later reload replaces the adapter instead of
		// notifying the old one.
		BankAdapter bankAdapter = new BankAdapter();
		lv_bank_list.setAdapter(bankAdapter);
		//选择事件
		lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//传递银行卡信息
				Intent intent = new Intent();
                String bankCode;
                String bankName;
                // Position indexes allBankList directly, in the same order the adapter's getView
                // displays it.
                bankCode = allBankList.get(position).getBank_code();
                bankName = allBankList.get(position).getBank_name();

				intent.putExtra(BANK_CODE, bankCode);
				intent.putExtra(BANK_NAME, bankName);
				// The caller receives RESULT_CODE (1) with BANK_CODE and BANK_NAME extras; leaving
				// through Back or a touch sets no result.
				setResult(RESULT_CODE, intent);
				//关闭当前界面
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}
		});
	}

	/**
	 * 负责银行卡列表显示的适配器
	 */
	class BankAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Reads the field on every call, so reassigning allBankList and then running
			// initListView shows the new list.
			return allBankList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return allBankList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			
			// Inflates a row and attaches its ViewHolder only when no recycled view is given;
			// recycled rows reuse the holder stored in their tag.
			if (null == convertView)
			{
				convertView = getLayoutInflater().inflate(R.layout.item_location_selector,
						null);
				holder = new ViewHolder();
				holder.nameText=(TextView)convertView.findViewById(R.id.location);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(allBankList.get(position).getBank_name());
			
			return convertView;
		}

	}

	class ViewHolder
	{
		TextView nameText;
	}
	/**
	 * 处理返回和退出事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the bottom push-out animation and consumes the key; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0, R.anim.push_out_bottom);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 触摸界面时关闭当前界面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Any touch the activity itself receives closes the screen, and the event is still
		// forwarded to super.
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
		return super.onTouchEvent(event);
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isFromCache){
		super.onQueryComplete(loader, isFromCache);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData response){
		super.onSuccessResult(tag, response);
		// Only the bank loader's reply is handled here; other tags get only the base-class
		// handling.
		if (tag.equals(BANK_LOADER)){
			//ArrayList<LinkedHashMap<String, String>>
			Object obj = null;
			// The payload is accepted only as an ArrayList of maps; any other type leaves obj
			// null, which shows the failure toast and keeps the current list.
			if (response.getData() instanceof ArrayList){
				obj = (ArrayList<LinkedHashMap<String, String>>)response.getData();
			}
			if(obj == null || ((ArrayList<?>) obj).size() == 0){
				showToast(mRs.getString(R.string.get_bank_list_fail));
			}
			if(obj != null && ((ArrayList<?>) obj).size() > 0){
				allBankList = new ArrayList<CommonBankInfo>();
				ArrayList<LinkedHashMap<String, String>> data = (ArrayList<LinkedHashMap<String, String>>) obj;
				
					// Each map contributes only its first entry: the first key becomes the bank
					// code and the first value becomes the bank name, so {"A":"B"} gives code "A"
					// and name "B". An entry with an empty key or an empty value is skipped.
					for(LinkedHashMap<String, String> item : data){
						String keyCode = item.keySet().iterator().next();
						String text = item.values().iterator().next();
							if(!TextUtils.isEmpty(keyCode) && !TextUtils.isEmpty(text)){
								CommonBankInfo info = new CommonBankInfo();
								info.setBank_code(keyCode);
								info.setBank_name(text);
								allBankList.add(info);
							}
					}
					// Runs even if every entry was filtered out, which gives an empty list without
					// the failure toast.
					initListView();
			}
		}
	}
}
