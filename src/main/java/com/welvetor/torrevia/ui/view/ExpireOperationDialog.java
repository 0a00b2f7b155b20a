/*
 * Shows a bottom sheet of renewal options grouped into tabs. setExpireOperationList fills parallel
 * lists, one entry per tab, and picks the tab holding the first default product. initView wires
 * the tab indicator and the list adapter to currentTabPosition. Switching tabs repoints the
 * adapter. Tapping a row marks it as the only selection across all tabs, reports the choice to the
 * hosting IncomePrdOrder, tags the row for tracking and dismisses. The click handler passes a join
 * point to UBCAspectJ in a finally block.
 */
package com.welvetor.torrevia.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;
import com.welvetor.torrevia.entity.pojo.ExpireOperationList;
import com.welvetor.torrevia.entity.pojo.RenewPrd;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.ubc.util.UBCAspectJ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Title ExpireOperationDialog.java
 * @Package com.welvetor.torrevia.ui.view
 * @Description 到期操作弹层
 */
public class ExpireOperationDialog extends DialogFragment implements
		IndicateView.OnIndicateChangeListener {

	@InjectView(R.id.indicate_tab_layout)
	IndicateView mIndicateView;
	@InjectView(R.id.list_expire_ops)
	ListView mListView;

	private RenewPrdAdapter mAdapter;
	/**
	 * These four lists run in parallel: index i in each one comes from the i-th
	 * ExpireOperationList entry.
	 */
	private List<String> mTitles = new ArrayList<String>();
	private List<String> mTypes = new ArrayList<String>();
	private List<List<RenewPrd>> mRenewPrds = new ArrayList<List<RenewPrd>>();
	private List<String> mPrdId = new ArrayList<String>();

	/**
	 * This field selects which tab's product list the adapter shows. It defaults to 0 when no
	 * product is marked as the default.
	 */
	private int currentTabPosition;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		getDialog()
				.getWindow()
				.setLayout(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						Util.getScreenDispaly(getActivity())[1] / 2);
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		params.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_expire_operation,
				container, false);
		// Injection must come before initView, which dereferences mIndicateView and mListView.
		ButterKnife.inject(this, view);

		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getDialog() != null) {
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// This style sets the window's enter and exit animation.
			params.windowAnimations = R.style.Theme_OperationPic;
		}
	}

	/**
	 * This must be called before the view is created, because initView reads mTitles and
	 * currentTabPosition. Entries are appended, never cleared. Only the first product with
	 * default_val "1" picks the tab. For example, if entry 0 has no default and entry 1's second
	 * product has "1", currentTabPosition becomes 1.
	 */
	public void setExpireOperationList(List<ExpireOperationList> list) {
		boolean hasDefault = false;
		for (int i = 0; i < list.size(); i++) {
			ExpireOperationList entity = list.get(i);
			mTitles.add(entity.getTitle());
			mTypes.add(entity.getOp_type());
			List<RenewPrd> renewPrds = entity.getRenew_prds();
			// A null product list is stored as is, and the adapter then shows zero rows for that
			// tab.
			mRenewPrds.add(renewPrds);
			if (!hasDefault && renewPrds != null) {
				for (int j = 0; j < renewPrds.size(); j++) {
					RenewPrd renewPrd = renewPrds.get(j);
					String defaultVal = renewPrd.getDefault_val();
					if ("1".equals(defaultVal)) {
						currentTabPosition = i;
						hasDefault = true;
						break;
					}
				}
			}
			mPrdId.add(entity.getPrd_id());
		}
	}

	private void initView() {
		mIndicateView.setDefaultIndex(currentTabPosition);
		mIndicateView.setTextArray(mTitles.toArray(new String[mTitles.size()]));
		mIndicateView.setOnIndicateChangeListener(this);

		mAdapter = new RenewPrdAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 埋点切面的连接点
			private JoinPoint.StaticPart itemClickJoinPoint;

			{
				Factory factory = new Factory("ExpireOperationDialog.java", getClass());
				itemClickJoinPoint = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onItemClick",
								"com.welvetor.torrevia.ui.view.ExpireOperationDialog$1",
								"android.widget.AdapterView:android.view.View:int:long",
								"parent:view:position:id", "", "void"), 130);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this,
						new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
				try {
					// Radio-style selection: only row position in the current tab gets "1", and
					// every product in every tab is reset to "0".
					for (int i = 0; i < mRenewPrds.size(); i++) {
						List<RenewPrd> list = mRenewPrds.get(i);
						for (int j = 0; list != null && j < list.size(); j++) {
							if (!(currentTabPosition == i && position == j)) {
								list.get(j).setDefault_val("0");
							} else {
								list.get(j).setDefault_val("1");
							}

						}
					}

					mAdapter.notifyDataSetChanged();

					String ops = mTypes.get(currentTabPosition);
					String newPrdId = mRenewPrds.get(currentTabPosition)
							.get(position).getNew_prd_id();

					String title = mTitles.get(currentTabPosition);
					String newProductName = mRenewPrds.get(currentTabPosition)
							.get(position).getNew_prd_name();

					if (!TextUtils.isEmpty(newProductName)) {
						// The product name is appended to the tab title to form the label passed
						// to the activity.
						title += newProductName;
					}
					if (getActivity() != null) {
						((IncomePrdOrder) getActivity()).updateExpireOpsLayout(
								ops, newPrdId, title);
					}
					Map<String, String> params = new HashMap<>();
					params.put("type", ops);
					params.put("prdid", newPrdId);
					// These tags are set on the clicked row before the tracking call in the
					// finally block runs.
					view.setTag(R.id.track_event_params, params);
					view.setTag(R.id.track_event_tag,
							getResources().getString(R.string.syorder_xg));
					dismiss();
				} finally {
					UBCAspectJ.aspectOf().onItemClick(joinPoint, parent, view, position, id);
				}

			}
		});
	}

	@Override
	public void onChange(int position) {
		// The tab change only repoints the adapter. Selection flags are left untouched until a row
		// is tapped.
		currentTabPosition = position;
		mAdapter.notifyDataSetChanged();
	}

	class RenewPrdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			List<RenewPrd> list = mRenewPrds.get(currentTabPosition);
			// A tab whose product list is null shows no rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			List<RenewPrd> list = mRenewPrds.get(currentTabPosition);
			return list == null ? 0 : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_renew_prd, parent, false);

				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The description is rendered as HTML. The check icon shows only when default_val is
			// exactly "1", and it is hidden for empty or other values.
			RenewPrd obj = mRenewPrds.get(currentTabPosition).get(position);
			if (!TextUtils.isEmpty(obj.getDesc())) {
				viewHolder.newPrdDesc.setText(Html.fromHtml(obj.getDesc()));
			} else {
				viewHolder.newPrdDesc.setText("");
			}
			if (!TextUtils.isEmpty(obj.getDefault_val())) {
				if ("1".equals(obj.getDefault_val())) {
					viewHolder.newPrdSelected.setVisibility(View.VISIBLE);
				} else {
					viewHolder.newPrdSelected.setVisibility(View.GONE);
				}
			} else {
				viewHolder.newPrdSelected.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Holds one row's views, bound through ButterKnife, and is stored as the row's tag so
	 * convertView can be reused.
	 */
	class ViewHolder {
		@InjectView(R.id.tv_new_prd_desc)
		TextView newPrdDesc;
		@InjectView(R.id.iv_new_prd_selected)
		ImageView newPrdSelected;

		public ViewHolder(View contentView) {
			ButterKnife.inject(this, contentView);
		}

	}

}
