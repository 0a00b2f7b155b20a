/*
 * Shows the signed-in user's bank cards in a list and either returns a picked card to the caller
 * or opens its detail screen. onCreate shows a loading view and sends the card-list request, but
 * the layout is built only when the first good response arrives in onSuccessResult. Later
 * responses just update the shared bankcards list and notify the adapter. A local broadcast marks
 * the list as stale, and onResume then requests it again.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class MyBankCard extends BaseActivity {
	private ListView mBankCardList = null;
	private View add_bank_card = null;
	/**
	 * Stays null until the first response; onSuccessResult and onErrorResult both replace it with
	 * a non-null list, and initView runs only after that, so the adapter never sees null.
	 */
	private List<BankCardInfo> bankcards = null;
	private BankCardAdapter adapter = null;
	/**
	 * Its tag comes back as the cmd in onSuccessResult and onErrorResult, which is how those
	 * callbacks pick out the card-list reply.
	 */
	private CacheDataLoader bankInfoLoader = new CacheDataLoader(
			TAG_BANKINFO_LOADER, this);
	/**
	 * Set once the layout has been built, so later responses refresh the adapter instead of
	 * inflating the layout again.
	 */
	private boolean initComplete;
	private BroadcastReceiver mRefreshBankListLoader = null;
	/**
	 * Request code matched in onActivityResult. It has the same value as FLAG_SELECT_BANK_CARD but
	 * a separate role, since that one is compared with the "flag" extra.
	 */
	private final int REQ_CODE_SET_TRADE_PWD = 100;
	public static final int FLAG_SELECT_BANK_CARD = 100;
	/**
	 * Set from the list response, and set to "1" once a password-setting screen returns RESULT_OK.
	 */
	private String set_pwd;
	private String bank_type = "";
	private int flag = -1;

	public static final String TAG_BANKINFO_LOADER = "bankinfo_loader";

	public static final String ACTION_REFRESH_BANK_CARD_LIST = "jyb.bankcrad.refresh";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The "acc_scope" extra becomes the type of every list request sent from initRequest.
		bank_type = getIntent().getStringExtra("acc_scope");
		flag = getIntent().getIntExtra("flag", -1);
		initLoadingView();
		initRequest();
		// The receiver only raises needRefresh; the request itself waits for onResume, so a hidden
		// screen sends nothing.
		mRefreshBankListLoader = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (ACTION_REFRESH_BANK_CARD_LIST.equals(intent.getAction())) {
					needRefresh = true;
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_BANK_CARD_LIST);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);			
		mLocalBroadcastManager.registerReceiver(mRefreshBankListLoader, filter);
	}

	private void initView() {
		setContentView(R.layout.activity_bankcard);
		// On API levels below 8 the first border gets a different background resource.
		if (Build.VERSION.SDK_INT < 8) {
			findViewById(R.id.ll_border1).setBackgroundResource(
					R.drawable.normal_border_deep);
		}
		mBankCardList = (ListView) findViewById(R.id.bank_list);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.header_bankcard, null);
		// The header takes adapter position 0, so every click position is one above its index in
		// bankcards.
		mBankCardList.addHeaderView(view);
		view = inflater.inflate(R.layout.footer_bankcard, null);
		add_bank_card = view.findViewById(R.id.layout_add_bank_card);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) getResources().getDimension(
				R.dimen.margin_m12);
		((ViewGroup) mBankCardList.getParent()).addView(view, params);
		mBankCardList.setEmptyView(view);
		adapter = new BankCardAdapter();
		mBankCardList.setAdapter(adapter);
		initListener();
	}

	class BankCardAdapter extends BaseAdapter {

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
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_bankcard_selector, null);
				holder = new ViewHolder();
				holder.bankIcon = (ImageView) convertView
						.findViewById(R.id.bank_icon);
				holder.bankName = (TextView) convertView
						.findViewById(R.id.bank_name);
				holder.bankNo = (TextView) convertView
						.findViewById(R.id.bank_no);
				holder.cardStatus = (TextView) convertView
						.findViewById(R.id.txt_card_status);
				holder.withDrawText = (TextView) convertView
						.findViewById(R.id.tv_with_draw);
				holder.loanText = (TextView) convertView
						.findViewById(R.id.tv_loan);
				holder.consumeText = (TextView) convertView
						.findViewById(R.id.tv_consume);
				holder.contentLayout = convertView
						.findViewById(R.id.content_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bankName.setText(bankcards.get(position).getBank_name());
			holder.bankNo.setText(SensetiveInfoUtils.getBankNum(bankcards.get(
					position).getAcc_nbr()));

			String bank_code = bankcards.get(position).getBank_code();
			int image_id = 0;
			String bankIconName = BankcodeIconMap.getInstance().get(
					bank_code);
			// 按图标名查找 drawable 资源
			if (bankIconName != null) {
				try {
					image_id = getResources().getIdentifier(
							getPackageName() + ":drawable/" + bankIconName, null, null);
				} catch (Exception e) {
					SLog.e(e.getMessage());
					image_id = 0;
				}
			}
			if (image_id > 0) {
				holder.bankIcon.setImageResource(image_id);
			} else {
				holder.bankIcon.setImageResource(R.drawable.dk);
			}

			Drawable bankCardDrawable = SensetiveInfoUtils
					.getDrawableByBankCode(MyBankCard.this, bankcards.get(
							position).getBank_code(), true);
			holder.contentLayout.setBackgroundDrawable(bankCardDrawable);

			String status = bankcards.get(position).getStatus();
			String payment = bankcards.get(position).getPayment();
			// Status codes "0", "1", "2" and "-1" each map to their own text, and any other value,
			// null included, shows the unknown-status text.
			if ("0".equals(status)) {
				holder.cardStatus.setText(R.string.bank_card_wait_check);
			} else if ("1".equals(status)) {
				holder.cardStatus.setText(R.string.bank_card_status_ok);
			} else if ("2".equals(status)) {
				holder.cardStatus.setText(R.string.bank_card_check_err);
			} else if ("-1".equals(status)) {
				holder.cardStatus.setText(R.string.bank_card_checking);
			} else {
				holder.cardStatus.setText(R.string.status_unknown);
			}
			
			// The scope is a bit mask, with 0 as the fallback passed in. For example, "5" sets
			// bits 1 and 4, so withdraw and consume are shown and loan is hidden.
			int accScope = StringUtil.getNumberInt(bankcards.get(position).getScope(), 0);
			//银行卡取现用户才显示
			if ((accScope & 1) ==1) {
				holder.withDrawText.setVisibility(View.VISIBLE);
			}else{
				holder.withDrawText.setVisibility(View.GONE);
			}
			//银行卡还款用户才显示
			if ((accScope & 2) ==2) {
				holder.loanText.setVisibility(View.VISIBLE);
			}else{
				holder.loanText.setVisibility(View.GONE);
			}
			//银行卡消费用户才显示
			if ((accScope & 4) ==4) {
				holder.consumeText.setVisibility(View.VISIBLE);
			}else{
				holder.consumeText.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	class ViewHolder {
		ImageView bankIcon;
		TextView bankName;
		TextView bankNo;
		View contentLayout;
		TextView cardStatus;
		TextView loanText; // 还款
		TextView withDrawText; // 取现
		TextView consumeText; // 消费
	}

	private void initListener() {
		mBankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, and positions past the list size fall outside the
				// cards, so both are ignored. Position 1 maps to bankcards.get(0).
				if (position <=0 || position > bankcards.size()) {
					return;
				}
				// In select mode the chosen card's id, number, bank name and code go back to the
				// caller as the result, and this screen closes.
				if (FLAG_SELECT_BANK_CARD == flag) {
					Intent intent = new Intent();
					intent.putExtra("acc_id", bankcards.get(position - 1)
							.getAcc_id());
					intent.putExtra("card_no", bankcards.get(position - 1)
							.getAcc_nbr());
					intent.putExtra("bank_name", bankcards.get(position - 1)
							.getBank_name());
					intent.putExtra("bank_code", bankcards.get(position - 1)
							.getBank_code());
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				} else {
					// The incoming intent is reused and retargeted, so its extras, such as
					// acc_scope and flag, travel on to the detail screen along with the card.
					Intent intent = getIntent();
					intent.setClass(MyBankCard.this, BankCardDetail.class);
					intent.putExtra("bank_selected",
							(Serializable) bankcards.get(position - 1));
					intent.putExtra("acc_id", bankcards.get(position - 1)
							.getAcc_id());
					startActivity(intent);
				}
			}
		});
		if (add_bank_card != null) {
			add_bank_card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setTag(R.id.track_event_tag,
							getString(R.string.bankcard_addcard));
					// A true result from the trusteeship check stops the handler here, so the
					// tracking event at the end is not sent.
					if (checkTrusteeshipStatus(false, null)) {
						return;
					} else if (!TrusteeshipUtil.isInTrusteeship()
							|| !TrusteeshipUtil.bindCard(MyBankCard.this, 0)) {
						String name = Application.getInstance().getName();
						String idNo = Application.getInstance().getIdentity_no();
						// Without both a name and an identity number the user is sent to the
						// identity screen first. Otherwise both go to the add-card screen as
						// extras.
						if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)) {
							Intent intent = new Intent(MyBankCard.this,
									CardAndIdentity.class);
							startActivity(intent);
						} else {
							Intent intent = getIntent();
							intent.setClass(MyBankCard.this, AddBankCard.class);
							intent.putExtra("cust_name", name);
							intent.putExtra("identity_no", idNo);
							startActivity(intent);
						}
					}
					MTA.trackEvent("bankcard.add", "事件名称", "新增银行卡");
				}
			});
		}
	}

	@Override
	protected void refreshPage() {
		initRequest();
	}

	@Override
	protected void onResume() {
		// Clearing the flag after the request means several broadcasts received while hidden lead
		// to a single reload.
		super.onResume();
		if (needRefresh) {
			initRequest();
			needRefresh = false;
		}
	}

	private void initRequest() {
		MyBankcardReq req = new MyBankcardReq();
		req.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);
		req.setType(bank_type);
		HttpDataRequest dataReq = HttpReqFactory.getInstance().post(req, this);
		// The response comes back through the loader to onSuccessResult or onErrorResult under
		// TAG_BANKINFO_LOADER.
		bankInfoLoader.loadData(2, dataReq);
	}

	@Override
	protected void onSuccessResult(String cmd, BaseHttpResponseData data) {
		super.onSuccessResult(cmd, data);

		if (TAG_BANKINFO_LOADER.equals(cmd)) {
			// A reply whose payload is not a BankCardListWrapper counts as a failure. Before the
			// layout exists it shows the retry view, and after that it is ignored, so the cards
			// already shown stay.
			if (data != null
					&& (data.getData() instanceof BankCardListWrapper)) {
				BankCardListWrapper wrapper = (BankCardListWrapper) data
						.getData();
				bankcards = wrapper.getBank_cards();
				set_pwd = wrapper.getSet_password();
				// A missing card array becomes an empty list, which keeps getCount working and
				// lets the empty view appear.
				if (bankcards == null) {
					bankcards = new ArrayList<BankCardInfo>();
				}
				if (!initComplete) {
					initView();
					initComplete = true;
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!initComplete) {
					// The retry shows the loading view again and repeats the request, and that
					// request ends in this same callback.
					loadingFailed(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loading();
							initRequest();
						}
					});
				}
			}
		}
	}

	@Override
	protected void onErrorResult(String cmd, BaseHttpResponseData data) {
		super.onErrorResult(cmd, data);
		if (TAG_BANKINFO_LOADER.equals(cmd)) {
			// An error leaves an empty, non-null list. A built adapter is notified of the change.
			bankcards = new ArrayList<BankCardInfo>();
			if (initComplete) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isLocalData) {
		super.onQueryComplete(loader, isLocalData);
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errreason,
			String errmsg) {
		super.onQueryError(loader, errreason, errmsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the receiver after unregistering keeps a second call from unregistering it
		// again.
		if (mRefreshBankListLoader != null) {
			mLocalBroadcastManager.unregisterReceiver(mRefreshBankListLoader);
			mRefreshBankListLoader =null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for the password request code changes set_pwd; cancelled or
		// other results leave it as the server reported.
		if (REQ_CODE_SET_TRADE_PWD == requestCode && RESULT_OK == resultCode) {
			set_pwd = "1";
		}
	}
}
