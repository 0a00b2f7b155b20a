/*
 * Shows the user's fuel cards (选择加油卡) and sends the choice back to the calling screen through
 * setResult: a listed card, a newly added card, or the "not bind card" row. onCreate builds the
 * views, wires the listeners, starts the card request through the cache loader and registers a
 * local receiver that only raises needRefresh, which onResume acts on. Replies come back through
 * onSuccessResult, onErrorResult and onQueryError, told apart by TAG_GET_CARD. A successful load
 * fills mCards, works out pos_selected from the incoming card number and hands both to the
 * adapter. After AddCard returns, resultData is kept so the next successful load finishes the
 * activity at once.
 */
package com.welvetor.torrevia.activity.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.model.req.PagedReq;
import com.welvetor.torrevia.ui.adapter.CardSelectAdapter;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.utils.ButtonClickControl;

import java.util.List;

/**
 * 选择加油卡
 */
public class CardSelector extends BaseActivity
		implements BaseDataLoader.DataLoaderCallback {

	/**
	 * Receiving this action only sets needRefresh, so the list reloads on the next onResume rather
	 * than at once.
	 */
	public static final String ACTION_GAS_CARDLIST_REFRESH = "jyb.gascardlist.REFRESH";

	private final static int REQUESTCODE_BINDCARD = 1;
	/**
	 * Loader tag that the success, error and query-error callbacks compare against to pick out the
	 * card-list reply.
	 */
	private final static String TAG_GET_CARD = "getCard";

	private LinearLayout ll_card_list = null;
	private ListView cardList = null;
	private ClearEditText et_card_no = null;
	private ClearEditText et_phone_number = null;
	/**
	 * Index into mCards of the highlighted card; -1 means no card is highlighted, which is also
	 * what the not-bind row sets.
	 */
	private int pos_selected = -1;
	/**
	 * When non-empty, onSuccessResult clears the selection instead of matching select_card_no.
	 */
	private String prd_inst_id = null;
	private String custName;
	/**
	 * Card number from the caller's intent or from AddCard's result, matched against each loaded
	 * card to preselect its row.
	 */
	private String select_card_no = null;
	private TextView cardHelp;
	private CardSelectAdapter adapter;
	private List<CardAccount> mCards;
	private ImageView notBindSelectView;
	private TextView notBindLabelView;
	/**
	 * True when the caller's current choice is "no bound card"; it highlights that row and skips
	 * preselecting by card number.
	 */
	private boolean notBindCard;
	private CacheDataLoader getCardLoader = new CacheDataLoader(TAG_GET_CARD, this);
	/**
	 * Non-null only after AddCard returns data; while set, the next successful load returns this
	 * intent and closes the screen.
	 */
	private Intent resultData;
	private BroadcastReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initView must run first: it finds cardList and reads notBindCard, and initListener uses
		// both.
		initView();
		initListener();
		initRequest();
		
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(ACTION_GAS_CARDLIST_REFRESH.equals(action)) {
					needRefresh = true;
				}
			}
		};
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GAS_CARDLIST_REFRESH);
		// Registered locally for this app only; onDestroy unregisters the same receiver.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	private void initView() {
		setContentView(R.layout.activity_card_selector);
		ll_card_list = (LinearLayout) findViewById(R.id.ll_card_list);
		et_card_no = (ClearEditText) findViewById(R.id.et_card_no);
		et_phone_number = (ClearEditText) findViewById(R.id.et_phone_number);
		cardList = (ListView) findViewById(R.id.card_list_view);
		cardList.setSelector(android.R.color.transparent);
		cardHelp = (TextView) findViewById(R.id.tv_apply_card_help);

		Intent intent = getIntent();
		select_card_no = intent.getStringExtra("card_no");
		notBindCard = intent.getBooleanExtra("not_bindcard", false);
	}

	private void initRequest() {
		// Asks for the first page (offset 0) with a page size of 200, so lists of up to 200 cards
		// arrive in one reply.
		PagedReq req = new PagedReq();
		req.setStart("0");
		req.setPagesize("200");
		req.setCmd(HttpTagDispatch.HttpTag.MY_CARD);
		HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
		getCardLoader.loadData(2, request);
	}

	private void initListener() {

		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				view.setTag(R.id.track_event_tag, getString(R.string.cardch_card));
				
				// Moves the highlight to the tapped row and clears the not-bind row's styling
				// before the result is built.
				pos_selected = position;
				adapter.setPos_selected(pos_selected);
				adapter.notifyDataSetInvalidated();
				if (notBindSelectView != null) {
					notBindSelectView.setVisibility(View.GONE);
				}
				
				if (notBindLabelView != null) {
					notBindLabelView.setTextColor(getResources().getColor(R.color.font_color_h1));
				}

				// A position outside mCards returns here, so only the highlight changes and the
				// screen stays open.
				if (pos_selected < 0 || pos_selected >= mCards.size()) {
					return;
				}
				CardAccount card = adapter.getItem(pos_selected);

				if (card != null) {
					notBindCard = false;
					// Extras the caller reads for the picked card, returned with RESULT_OK.
					Intent intent = new Intent();
					intent.putExtra("card_no", card.getCard_no());
					intent.putExtra("card_holder", card.getName());		
					intent.putExtra("tel", card.getTel());
					intent.putExtra("gas_type", card.getGas_type());
					intent.putExtra("card_type", card.getCard_type());
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			}
		});

		final View addCardView = findViewById(R.id.add_card);
		if (addCardView != null) {
			addCardView.setBackgroundResource(R.drawable.list_selector);
			TextView labelView = (TextView) addCardView.findViewById(R.id.label_tv);
			if (labelView != null) {
				labelView.setText(R.string.addcard_title);
			}
			addCardView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					addCardView.setTag(R.id.track_event_tag, getString(R.string.cardch_add));
					
					// Skips rapid repeat taps so AddCard is not started twice.
					if (!ButtonClickControl.isFastDoubleClick()) {
						Intent bindCard = new Intent(CardSelector.this,
								AddCard.class);
						startActivityForResult(bindCard, REQUESTCODE_BINDCARD);
					}
				}
				
			});
		}
		
		final View notBindView = findViewById(R.id.not_bind_card);
		if (notBindView != null) {
			notBindView.setBackgroundResource(R.drawable.list_selector);
			notBindLabelView = (TextView) notBindView.findViewById(R.id.label_tv);
			if (notBindLabelView != null) {
				notBindLabelView.setText(R.string.notbindcard_tips_select);
				if (notBindCard) {
					notBindLabelView.setTextColor(getResources().getColor(R.color.highlight_text_color));
				} else {
					notBindLabelView.setTextColor(getResources().getColor(R.color.font_color_h1));
				}
			}
			notBindSelectView = (ImageView) notBindView.findViewById(R.id.arrow_right);
			if (notBindSelectView != null) {
				notBindSelectView.setImageResource(R.drawable.coupon_selected);
				if (notBindCard) {
					notBindSelectView.setVisibility(View.VISIBLE);
				} else {
					notBindSelectView.setVisibility(View.GONE);
				}
			}
			notBindView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					notBindView.setTag(R.id.track_event_tag, getString(R.string.cardch_no));
					
					if (notBindSelectView != null) {
						notBindSelectView.setVisibility(View.VISIBLE);
					}
					if (notBindLabelView != null) {
						notBindLabelView.setTextColor(getResources().getColor(R.color.highlight_text_color));
					}
					// The adapter is null until a non-empty list has loaded, so the highlight is
					// reset only when rows exist.
					if (CardSelector.this.adapter != null) {
						pos_selected = -1;
						adapter.setPos_selected(pos_selected);
						adapter.notifyDataSetInvalidated();
					}
					// Result code -2 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), which lets
					// the caller tell the "no bound card" choice apart.
					setResult(-2, null);
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			});
		}
		
		cardHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				cardHelp.setTag(R.id.track_event_tag, getString(R.string.cardch_how));
				
				startMyBrowser(
						null,
						IpConfig.protocol_domain + "/html/card-introduce.html",
						true, false, false);
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag after reloading, so several refresh broadcasts between resumes lead to
		// one request.
		if (needRefresh) {
			initRequest();	
			needRefresh = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful AddCard reloads; the returned card number becomes the one to
		// preselect.
		if (requestCode == REQUESTCODE_BINDCARD && resultCode == RESULT_OK) { //添加了新的卡，刷新列表
			if (data != null) {
				select_card_no = data.getStringExtra("card_no");
				resultData = data;
			}
			initRequest();
		}
	}

	@Override
	protected void onErrorTips(String cmd, String msgCode, String msg) {
	}

	@Override
	public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code, String msg) {

		// Transport failure: the list container is hidden and a generic service-error toast is
		// shown before the base handling.
		if (dataLoader.getTag().equals(TAG_GET_CARD)) {
			initCardList(false);
			showToast(getString(R.string.string_http_service_error));
		}

		super.onQueryError(dataLoader, code, msg);
	}

	@Override
	protected void onErrorResult(String cmd, BaseHttpResponseData data) {
		super.onErrorResult(cmd, data);
		// Server-side failure: the list is hidden, and a toast appears only when the server sent a
		// message.
		if (cmd.equals(TAG_GET_CARD)) {// 获取卡列表失败
			initCardList(false);
			if (!TextUtils.isEmpty(data.getMsg())) {
				showToast(data.getMsg());
			}
		}
	}

	@Override
	protected void onSuccessResult(String cmd, BaseHttpResponseData rsp) {
		super.onSuccessResult(cmd, rsp);

		if (cmd.equals(TAG_GET_CARD)) {
			if (rsp.getData() != null) {
				// Data is kept only when it is a List; the cast is unchecked, so its elements are
				// taken to be CardAccount.
				if (rsp.getData() instanceof List) {
					mCards = (List<CardAccount>) rsp.getData();
				}

				if (mCards.size() == 0) {
					initCardList(false);
				} else {
					initCardList(true);
					if (!TextUtils.isEmpty(prd_inst_id)) {
						pos_selected = -1;
					} else if (!notBindCard && (select_card_no != null && select_card_no
							.length() > 0)) {
						// Linear search by card number: with select_card_no "123" and cards
						// "999","123", pos_selected becomes 1; with no match it keeps its previous
						// value.
						for (int i = 0; i < mCards.size(); i++) {
							CardAccount card = mCards.get(i);
							if (select_card_no.equals(card.getCard_no())) {
								pos_selected = i;
								break;
							}
						}
					}

					// The first load creates the adapter; later loads reuse it, replacing its
					// items and selection.
					if (adapter == null) {
						adapter = new CardSelectAdapter(this, mCards);
						adapter.setPos_selected(pos_selected);
						cardList.setAdapter(adapter);

					} else {
						adapter.setPos_selected(pos_selected);
						adapter.setItems(mCards);
						adapter.notifyDataSetChanged();
					}
					if (resultData != null) {
						
						// The card matched from AddCard's number gives its card_type and gas_type
						// to the returned intent; if nothing matched, only AddCard's own extras go
						// back.
						if (this.pos_selected >= 0) {
							resultData.putExtra("card_type", this.mCards.get(this.pos_selected).getCard_type());
							resultData.putExtra("gas_type", this.mCards.get(this.pos_selected).getGas_type());
						}
						
						setResult(RESULT_OK, resultData);
						finish();
						overridePendingTransition(0, R.anim.out_from_right);						
					}
				}
			} else {
				initCardList(false);
			}

		} 
	}

	@Override
	public void onQueryComplete(BaseDataLoader dataLoader, boolean fromCache) {

		super.onQueryComplete(dataLoader, fromCache);
	}

	/**
	 * The card container is shown only for a non-empty list; errors and empty replies hide it.
	 */
	private void initCardList(boolean visible) {
		if (visible) {
			ll_card_list.setVisibility(View.VISIBLE);
		} else {
			ll_card_list.setVisibility(View.GONE);
		}
	}

	public boolean emptyValueCheck() {
		boolean valueOK = false;

		// Valid only when the card number, trimmed and with spaces removed, is non-empty, custName
		// is non-empty and the phone field is non-empty after trimming; " 12 3 " counts as "123".
		String card = et_card_no.getText().toString();
		if (card == null || TextUtils.isEmpty(card.trim().replace(" ", ""))
				|| TextUtils.isEmpty(custName)) {
			valueOK = false;
		} else {
			String mobile_code = et_phone_number.getText().toString();
			if (mobile_code == null || TextUtils.isEmpty(mobile_code.trim())) {
				valueOK = false;
			} else {
				valueOK = true;
			}
		}
		return valueOK;
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			// Nulling the field makes a second call skip the unregister.
			mReceiver = null;
		}
		super.onDestroy();
	}
	
}
