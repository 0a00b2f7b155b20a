/*
 * Lets the user pick one of their cards from a server-fetched list and bind it to the product
 * instance passed in the launching intent. onCreate builds the views, wires the listeners and
 * sends the card-list request. Replies come back through onSuccessResult, onErrorResult and
 * onQueryError, and the loader tag decides whether they fill or hide the list or settle a bind
 * attempt. A local broadcast sets a refresh flag, so the list is re-requested on the next
 * onResume. Adding a card in BindCard also re-requests the list, with the new card preselected.
 * After a successful bind, the chosen card's number, holder and phone are returned as the activity
 * result.
 */
package com.welvetor.torrevia.activity.card;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welvetor.torrevia.model.pojo.BindCardReq;
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.model.req.PagedReq;
import com.welvetor.torrevia.ui.adapter.CardSelectAdapter;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.ButtonClickControl;

import java.util.List;

public class CardSelectorFromDetail extends BaseActivity implements
		BaseDataLoader.DataLoaderCallback {
	private BroadcastReceiver mReceiver;
	private Button submitButton = null;
	private TextView cardHelp;
	/**
	 * These tags are given to the two loaders, and every result and error callback compares
	 * against them to tell a bind reply from a card-list reply.
	 */
	private static final String TAG_BIND_CARD = "bindCard";
	private static final String TAG_GET_CARD = "getCard";
	private LinearLayout ll_card_list = null;
	private ListView cardList = null;
	private ClearEditText et_card_no = null;
	private ClearEditText et_phone_number = null;

	public final static String ACTION_GAS_CARDLIST_REFRESH = "jyb.gascardlist.fromdetail.REFRESH";

	private Dialog progressDialog;

	private CardSelectAdapter adapter;
	/**
	 * A value of -1 means no card is chosen yet. The submit handler rejects any index outside the
	 * current card list.
	 */
	private int pos_selected = -1;
	private String prd_inst_id = null;
	private String select_card_no = null;

	private List<CardAccount> mCards;
	private String custName;
	private CacheDataLoader bindCardLoader = new CacheDataLoader(
			TAG_BIND_CARD, this);
	private CacheDataLoader getCardLoader = new CacheDataLoader(
			TAG_GET_CARD, this);
	private static final int REQUESTCODE_BINDCARD = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
		initListener();
		initRequest();

		// The receiver only raises a flag, so the list is fetched when the activity next resumes,
		// not while another screen is in front.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (ACTION_GAS_CARDLIST_REFRESH.equals(action)) {
					needRefresh = true;
				}
			}
		};
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GAS_CARDLIST_REFRESH);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	private void initView() {
		setContentView(R.layout.activity_card_selector_from_detail);
		ll_card_list = (LinearLayout) findViewById(R.id.ll_card_list);
		submitButton = (Button) findViewById(R.id.btn_bind_card);
		et_card_no = (ClearEditText) findViewById(R.id.et_card_no);
		et_phone_number = (ClearEditText) findViewById(R.id.et_phone_number);
		cardList = (ListView) findViewById(R.id.card_list_view);
		cardList.setSelector(android.R.color.transparent);
		cardHelp = (TextView) findViewById(R.id.tv_apply_card_help);
		// The prd_inst_id extra is required for a bind to be sent, and card_no names the card to
		// preselect once the list loads.
		Intent intent = getIntent();
		prd_inst_id = intent.getStringExtra("prd_inst_id");
		select_card_no = intent.getStringExtra("card_no");

	}

	private void initRequest() {
		PagedReq pagedReq = new PagedReq();
		// Asks for a single page from index 0 holding up to 200 cards. No later pages are ever
		// requested.
		pagedReq.setStart("0");
		pagedReq.setPagesize("200");
		pagedReq.setCmd(HttpTagDispatch.HttpTag.MY_CARD);
		HttpDataRequest request = HttpReqFactory.getInstance().post(pagedReq,
				this);
		getCardLoader.loadData(2, request);
	}

	private void initListener() {
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				pos_selected = position;
				adapter.setPos_selected(pos_selected);
				// Invalidating makes the adapter redraw every row, so the highlight moves to the
				// tapped card.
				adapter.notifyDataSetInvalidated();
			}
		});

		View view = findViewById(R.id.add_card);
		if (view != null) {
			view.setBackgroundResource(R.drawable.list_selector);
			TextView lableTv = (TextView) view.findViewById(R.id.label_tv);
			if (lableTv != null) {
				lableTv.setText(R.string.addcard_title);

			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonClickControl.isFastDoubleClick()) {
						// Reusing the launching intent passes BindCard the same extras, such as
						// prd_inst_id.
						Intent intent = getIntent();
						intent.setClass(CardSelectorFromDetail.this,BindCard.class);
						startActivityForResult(intent, REQUESTCODE_BINDCARD);
					}

					
				}
			});
		}

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!ButtonClickControl.isFastDoubleClick()){
					// This range check runs before mCards or the adapter is indexed.
					if (pos_selected < 0 || pos_selected >= mCards.size()) {
						Toast.makeText(CardSelectorFromDetail.this,
								getText(R.string.select_card_tips),
								Toast.LENGTH_LONG).show();
						return;
					}
					final CardAccount card = adapter.getItem(pos_selected);
					// When prd_inst_id is missing or empty, the tap does nothing at all.
					if (card != null && prd_inst_id != null&& prd_inst_id.length() > 0) {
						// If the caller asked for an invoice and the card type is "2", the user
						// must confirm a tip dialog first. Cancelling it sends nothing.
						if (getIntent().getBooleanExtra("need_invoice",false)&& "2".equals(card.getCard_type())) {
							showYesNoCustomDialog(getString(R.string.jyb_gas_card_invoice_tips),
												getString(R.string.cancel),null,getString(R.string.ok),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														bindCardRequest(card);
														// The progress dialog is kept in a field because the
														// bind-tag branches of the result and error
														// callbacks dismiss it.
														progressDialog = showProgressDialog(false,true, null);
													}
												});
						} else {
							bindCardRequest(card);
							progressDialog = showProgressDialog(false,true, null);
						}
					}
				
				}
			
			}
		});

		// 业务介绍
		cardHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startMyBrowser(null, IpConfig.protocol_domain
						+ "/html/card-introduce.html", true, false, false);
			}
		});
	}

	private void bindCardRequest(CardAccount card) {
		BindCardReq bindCardReq = new BindCardReq();
		bindCardReq.setCard_no(card.getCard_no());
		bindCardReq.setPrd_inst_id(prd_inst_id);
		bindCardReq.setName(card.getName());
		bindCardReq.setTel(card.getTel());
		HttpDataRequest request = HttpReqFactory.getInstance().post(bindCardReq,
				this);
		bindCardLoader.loadData(2, request);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared only after the request is re-sent, so any number of broadcasts lead
		// to a single reload.
		if (needRefresh) {
			initRequest();
			needRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onErrorTips(String tag, String msg, String code) {

	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData result) {
		super.onErrorResult(tag, result);
		// A bind error dismisses the progress dialog and shows the server's message. A list error
		// hides the list and the submit button.
		if (tag.equals(TAG_BIND_CARD)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result.getCode() != null) {
				bindCardFailed(result.getCode(), result.getMsg());
			} else {
				bindCardFailed(null, null);
			}
		} else if (tag.equals(TAG_GET_CARD)) {
			initCardList(false);
		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData result) {
		super.onSuccessResult(tag, result);
		if (tag.equals(TAG_GET_CARD)) {
			// Data that is not a List is handled the same way as an empty list.
			if (result.getData() instanceof List) {
				mCards = (List<CardAccount>) result.getData();
				if (mCards.size() == 0) {
					initCardList(false);
				} else {
					initCardList(true);
				// 选中卡
				if (select_card_no != null && select_card_no.length() > 0) {
					for (int i = 0; i < mCards.size(); i++) {
						CardAccount card = mCards.get(i);
						if (select_card_no.equals(card.getCard_no())) {
							pos_selected = i;
							break;
						}
					}
				} else {
					pos_selected = 0;
				}
				// The adapter is built once. Later reloads swap its items and reapply the
				// selection.
				if (adapter == null) {
					adapter = new CardSelectAdapter(this, mCards);
					adapter.setPos_selected(pos_selected);
					cardList.setAdapter(adapter);
				} else {
					adapter.setItems(mCards);
					adapter.setPos_selected(pos_selected);
					adapter.notifyDataSetChanged();
				}
				}
			} else {
				initCardList(false);
			}
		} else if (tag.equals(TAG_BIND_CARD)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The card details are returned only when the dialog is dismissed, and the activity
			// then finishes with a slide-out animation.
			showOkCustomDialog(
					getResources().getString(R.string.bind_success),
					new DialogBuilder.OnDismissListener() {

						@Override
						public void onDismiss() {
							if (pos_selected >= 0 && pos_selected < mCards.size()) {
								CardAccount card = adapter.getItem(pos_selected);
								Intent intent = new Intent();
								intent.putExtra("card_no", card.getCard_no());
								intent.putExtra("card_holder", card.getName());
								intent.putExtra("tel", card.getTel());
								setResult(RESULT_OK, intent);
							}
							finish();
							overridePendingTransition(0, R.anim.out_from_right);
						}
					});
			// The refresh broadcasts go out right away, before the success dialog is closed.
			sendRefreshBroadcast();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A card added in BindCard becomes the preselected card once the reloaded list arrives.
		if (requestCode == REQUESTCODE_BINDCARD && resultCode == RESULT_OK) {
			if (data != null) {
				select_card_no = data.getStringExtra("card_no");
			}
			initRequest();
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isBack) {
		super.onQueryComplete(loader, isBack);
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode,
			String errMsg) {
		// Transport-level failures. A bind failure shows the generic service error, while other
		// tags hide the list when needed and defer to the base handling.
		if (loader.getTag().equals(TAG_BIND_CARD)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			bindCardFailed(null, null);
		} else {
			if (loader.getTag().equals(TAG_GET_CARD)) {
				initCardList(false);
			}
			super.onQueryError(loader, httpCode, errMsg);
		}
	}

	private void sendRefreshBroadcast() {
		LocalBroadcastManager broadcast = LocalBroadcastManager
				.getInstance(this);
		Intent intent = new Intent("jyb.main.REFRESH");
		broadcast.sendBroadcast(intent);
		broadcast.sendBroadcast(new Intent("jyb.petrolindex.REFRESH"));
	}

	private void bindCardFailed(String code, String msg) {
		// The server message is shown when present, otherwise a generic service-error text. The
		// code argument is not used.
		if (!TextUtils.isEmpty(msg)) {
			showOkCustomDialog(msg);
		} else {
			showOkCustomDialog(this
					.getString(R.string.string_http_service_error));
		}
	}

	/**
	 * Passing false hides both the list and the submit button, which leaves the add-card entry as
	 * the only action.
	 */
	private void initCardList(boolean hasCard) {
		if (hasCard) {
			ll_card_list.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
		} else {
			ll_card_list.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
		}
	};

	/**
	 * Returns true only when the card number is non-empty after spaces are stripped, custName is
	 * non-empty and the phone field is non-blank. Every other case returns false.
	 */
	public boolean emptyValueCheck() {
		String accountText = et_card_no.getText().toString();
		if (accountText != null
				&& !TextUtils.isEmpty(accountText.trim().replace(" ", ""))) {
			if (!TextUtils.isEmpty(custName)) {
				String phoneText = et_phone_number.getText().toString();
				if (phoneText != null && !TextUtils.isEmpty(phoneText.trim())) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

}
