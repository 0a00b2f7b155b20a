/*
 * Lets the user pick one coupon (a Debit) or choose to use none, and returns that choice to the
 * caller through setResult. onCreate shows a loading view and builds the real layout 500 ms later.
 * The list comes from the coupons cached in Application, or, when those are null or empty, from a
 * GET_COUPON request through getCouponLoader, whose replies arrive in onSuccessResult or
 * onErrorResult. The debits field backs both the adapter and the click listener, so a clicked
 * position indexes straight into it.
 */
package com.welvetor.torrevia.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.DebitWrapper;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.adapter.CouponsAdapter;
import com.welvetor.torrevia.utils.CouponUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CouponsSelector extends BaseActivity {
	private ListView cardList = null;
	private String prd_type;
	private String prd_id;
	private int pos_selected = -1;
	private String selectedDebitId = null;
	private boolean notUse;
	private CouponsAdapter adapter;
	private ScrollView scrollView;
	private View notBind;
	private TextView notBindLabelView;
	/**
	 * Tags the loader, so the result callbacks can tell its replies apart from others.
	 */
	private static final String TAG_GET_COUPON = "get_coupon";
	private CacheDataLoader getCouponLoader = new CacheDataLoader(
			TAG_GET_COUPON, this);
	private ImageView notUseSelectView;
	/**
	 * Clicks read debits.get(position), so this must stay the same list that the adapter shows.
	 */
	private List<Debit> debits = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		prd_type = getIntent().getStringExtra("prd_type");
		// prd_type is wrapped in a HashMap under "key_page_params" and merged into this activity's
		// own intent; putExtras adds to the existing extras, so "prd_type" and the others remain.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("prd_type", prd_type);
		Bundle initBundle = new Bundle();
		initBundle.putSerializable("key_page_params", params);
		getIntent().putExtras(initBundle);
		initLoadingView();

		// build the content view after a short delay, showing the loading view meanwhile
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initView();
				initListener();
			}
		}, 500);
	}

	private void initView() {
		setContentView(R.layout.activity_coupons_selector);
		scrollView = (ScrollView) findViewById(R.id.root_scrollview);
		cardList = (ListView) findViewById(R.id.coupon_list_view);
		notBind = findViewById(R.id.not_use_coupons);
		TextView textView = (TextView) notBind.findViewById(R.id.label_tv);
		textView.setText(R.string.not_use_coupon_btn);
		cardList.setSelector(android.R.color.transparent);
		selectedDebitId = getIntent().getStringExtra("debit_selected");
		notUse = getIntent().getBooleanExtra("no_use", false);
		prd_type = getIntent().getStringExtra("prd_type");
		prd_id = getIntent().getStringExtra("prd_id");
		cardList.setFocusable(false);

		// Cached coupons are used when present; the network is asked only when the cache is null
		// or empty.
		debits = Application.getInstance().getAvaiableCoupons();
		if (debits == null || debits.size() <= 0) {
			initRequest();
		} else {
			// The adapter is null on the first pass; on later passes it is reused with the new
			// items and the preselected id.
			if (adapter == null) {
				adapter = new CouponsAdapter(CouponsSelector.this, debits,
						prd_type, prd_id);
				adapter.setSelectedId(selectedDebitId);
				cardList.setAdapter(adapter);
			} else {

				adapter.setItems(debits);
				adapter.setSelectedId(selectedDebitId);
				adapter.notifyDataSetChanged();
			}
		}

	}

	private void initRequest() {
		ReqObj obj = new ReqObj();
		obj.setCmd(HttpTagDispatch.HttpTag.GET_COUPON);
		HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
		getCouponLoader.loadData(2, request);
	}

	private void initListener() {
		cardList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps into debits, which must match the adapter's items or the wrong
				// coupon is returned.
				final Debit card = debits.get(position);
				// A click on a coupon that fails the check for this product does nothing, and the
				// screen stays open.
				if (CouponUtil.isCouponValid(card, prd_type, prd_id)) {
					view.setTag(R.id.track_event_tag,
							getString(R.string.red_click));
					adapter.setSelectedId(card.getCoupon_id());
					adapter.notifyDataSetInvalidated();
					Intent intent = new Intent();
					// The cast requires Debit to be Serializable, otherwise it throws
					// ClassCastException.
					intent.putExtra("debit", (Serializable) card);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(0, R.anim.out_from_right);
				}
			}

		});
		notBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter is still null if no list has loaded yet, so it is skipped in that
				// case.
				if (adapter != null) {
					adapter.setSelectedId(null);
					adapter.notifyDataSetInvalidated();
				}

				Intent intent = new Intent();
				// The caller gets "no_use" true and no "debit" extra.
				intent.putExtra("no_use", true);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.out_from_right);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh is cleared after re-requesting, so each flag set triggers only one reload.
		if (needRefresh) {
			initRequest();
			needRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The override is empty, so this screen shows no tip here; onErrorResult shows a toast for the
	 * coupon request instead.
	 */
	@Override
	protected void onErrorTips(String cmd, String msgId, String msg) {

	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode exceptionCode,
			String error) {
		super.onQueryError(loader, exceptionCode, error);
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData errObj) {
		super.onErrorResult(tag, errObj);
		// On failure the list is hidden and the server message is shown as a toast, or a generic
		// service error when the message is empty.
		if (tag.equals(TAG_GET_COUPON)) {
			initCouponList(false);
			if (!TextUtils.isEmpty(errObj.getMsg())) {
				showToast(errObj.getMsg());
			} else {
				showToast(getString(R.string.string_http_service_error));
			}
		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData result) {
		super.onSuccessResult(tag, result);
		// The tag and the data type are checked before the cast; a null or empty list leaves the
		// current list and its visibility unchanged.
		if (TAG_GET_COUPON.equals(tag) && result.getData() != null
				&& result.getData() instanceof DebitWrapper) {
			DebitWrapper wrapper = (DebitWrapper) result.getData();
			List<Debit> newDebits = wrapper.getDebits();
			if (newDebits != null && newDebits.size() > 0) {
				debits = newDebits;
				initCouponList(true);
				// An adapter may already exist from the cached path; in that case it is refilled
				// instead of being replaced.
				if (adapter == null) {
					adapter = new CouponsAdapter(CouponsSelector.this, debits,
							prd_type, prd_id);
					cardList.setAdapter(adapter);
				} else {
					adapter.setItems(debits);
					adapter.notifyDataSetChanged();
				}

			}

		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isNetworkIssue) {
		super.onQueryComplete(loader, isNetworkIssue);
	}

	/**
	 * Only the list's visibility changes; the no-coupon option stays reachable either way.
	 */
	private void initCouponList(boolean haveList) {
		if (haveList) {
			cardList.setVisibility(View.VISIBLE);
		} else {
			cardList.setVisibility(View.GONE);
		}
	}
}
