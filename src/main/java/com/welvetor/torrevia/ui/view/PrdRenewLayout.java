/*
 * Drives a product's renew section, reading a product instance or a loan instance, whichever was
 * set, with the product one preferred when both are. In state '0' the user picks a tab and a row
 * and asks to renew; in state '1' the user can cancel renewal or toggle looped auto-renewal.
 * Callers must call setView and an instance setter before initLayout. Three cache loaders send the
 * renew, cancel and auto-renew requests, and their tags route the shared callbacks. Tab index,
 * selected row and chosen product id are fields shared by the tab listener, the row click handler
 * and the adapter.
 */
package com.welvetor.torrevia.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.ExpireOperationList;
import com.welvetor.torrevia.entity.pojo.LoanInstInfo;
import com.welvetor.torrevia.entity.pojo.PrdInst;
import com.welvetor.torrevia.entity.pojo.RenewPrd;
import com.welvetor.torrevia.entity.req.LoopsRenewReq;
import com.welvetor.torrevia.entity.req.PrdRenewReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.torrevia.core.ui.customview.Switch;

public class PrdRenewLayout implements View.OnClickListener, BaseDataLoader.DataLoaderCallback,
		IndicateView.OnIndicateChangeListener {
	private Context context;

	/**
	 * Holds the most recent dialog from showProgressDialog; each request replaces it, and it is
	 * closed by dialogDismiss or by the loader callbacks.
	 */
	private Dialog progressDialog;

	private View rootView;
	private RequestListener requestListener;

	/**
	 * Sent as prd_inst_id in every request; it is set on its own, apart from the instance objects.
	 */
	private String prdInstId;
	/**
	 * Preferred source of renew data; loanPrdInst is read only when this is null.
	 */
	private PrdInst prdInst;
	private LoanInstInfo loanPrdInst;
	private View bracketLayout;
	private View renewLayout;
	private View loopRenewLayout;
	private Switch renewSwitch;
	/** 标签脚标 */
	private IndicateView indicateTabLayout;
	/** 展期金额 */
	private TextView renewAmount;
	/** 展期列表 */
	private ListView renewList;
	/** 续期以后生效的标题 */
	private TextView activatedTitle;
	/** 续期优惠描述 */
	private TextView bonusDesc;
	/** 续期 or 取消续期 */
	private Button renewButton;

	/** 展期状态 */
	private String renewState;

	/**
	 * Index of the selected tab into the three parallel lists and renewPrds. updateRenewView
	 * resets it to 0, onChange moves it, and the adapter reads it to pick which tab's rows to
	 * show.
	 */
	private int currentIndex;

	/** 选中的展期产品id */
	private String newPrdId;
	/**
	 * Highlighted row position, kept across tab changes; it starts at 0, matching the row that
	 * updateRenewView clicks programmatically.
	 */
	private int selectedPosition;

	/**
	 * Parallel lists filled in the same order from the renew list entries, so index i in each
	 * describes tab i; they are only ever appended to.
	 */
	private List<List<RenewPrd>> renewPrds = new ArrayList<>();
	private List<String> renewTypes = new ArrayList<>();
	private List<String> renewAmounts = new ArrayList<>();

	/**
	 * 续期接口loader
	 */
	private CacheDataLoader renewLoader = new CacheDataLoader(
			"prd_renew", this);

	/**
	 * 取消续期接口loader
	 */
	private CacheDataLoader cancelRenewLoader = new CacheDataLoader(
			"prd_cancel_renew", this);

	/**
	 * 自动循环展期接口loader
	 */
	private CacheDataLoader autoRenewLoader = new CacheDataLoader(
			"prd_auto_renew", this);

	private RenewAdapter adapter;

	/**
	 * Notified after a renew or cancel request completes, not after an auto-renew toggle.
	 */
	public interface RequestListener {
		void renewSuccess();
	}

	public PrdRenewLayout(Context context) {
		this.context = context;
	}

	public void setPrdInstId(String prdInstId) {
		this.prdInstId = prdInstId;
	}

	public void setPrdInst(PrdInst prdInst) {
		this.prdInst = prdInst;
	}

	public void setLoanPrdInst(LoanInstInfo loanPrdInst) {
		this.loanPrdInst = loanPrdInst;
	}

	public void setView(View view) {
		rootView = view;
	}

	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	public void dialogDismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Looks up views under rootView, so setView must come first. When renewState is neither '1'
	 * nor '0', or no instance was set, both visibility branches are skipped and views keep their
	 * layout defaults. bonusDesc keeps its layout text when the coupon description is empty.
	 */
	public void initLayout() {
		bracketLayout = findView(R.id.bracket_layout);
		loopRenewLayout = findView(R.id.loop_renew);
		renewSwitch = (Switch) findView(R.id.switch_renew);
		renewSwitch.setOnClickListener(this);
		indicateTabLayout = (IndicateView) findView(R.id.indicate_tab_layout);
		indicateTabLayout.setOnClickListener(this);
		indicateTabLayout.setOnIndicateChangeListener(this);

		renewAmount = (TextView) findView(R.id.tv_renew_amount);
		renewList = (ListViewForScrollView) findView(R.id.list_renew);

		renewButton = (Button) findView(R.id.btn_renew);
		renewButton.setOnClickListener(this);
		bonusDesc = (TextView) findView(R.id.tv_bonus_desc);
		bonusDesc.setOnClickListener(this);

		renewLayout = findView(R.id.renew_layout);
		activatedTitle = (TextView) findView(R.id.tv_renew_activated_title);

		if (prdInst != null) {
			renewState = prdInst.getRenew();
		} else if (loanPrdInst != null) {
			renewState = loanPrdInst.getRenew();
		}

		if ("1".equals(renewState)) {
			loopRenewLayout.setVisibility(View.VISIBLE);
			String autoRenew = null;
			if (prdInst != null) {
				autoRenew = prdInst.getAuto_renew();
			} else if (loanPrdInst != null) {
				autoRenew = loanPrdInst.getAuto_renew();
			}
			// Values other than '1' or '0' leave the switch as it is.
			if ("1".equals(autoRenew)) {
				renewSwitch.setChecked(true);
			} else if ("0".equals(autoRenew)) {
				renewSwitch.setChecked(false);
			}
		} else if ("0".equals(renewState)) {
			loopRenewLayout.setVisibility(View.GONE);
		}

		String bonusDescStr = null;
		if (prdInst != null && prdInst.getRenew_coupon() != null) {
			bonusDescStr = prdInst.getRenew_coupon().getDesc();
		} else if (loanPrdInst != null && loanPrdInst.getRenew_coupon() != null) {
			bonusDescStr = loanPrdInst.getRenew_coupon().getDesc();
		}
		if (!TextUtils.isEmpty(bonusDescStr)) {
			bonusDesc.setText(bonusDescStr);
		}
		updateRenewView();
	}

	private View findView(int viewId) {
		return rootView.findViewById(viewId);
	}

	/**
	 * Fills the parallel lists from the renew entries, styles the sections and button for
	 * renewState, then installs the adapter and the row click handler. Example: with two entries
	 * titled A and B in state '0', the tabs show A and B, renewAmount shows entry 0's amount, and
	 * the list shows entry 0's products.
	 */
	private void updateRenewView() {
		List<String> titles = new ArrayList<>();
		currentIndex = 0;
		List<ExpireOperationList> expireOperations = null;
		if (prdInst != null) {
			expireOperations = prdInst.getRenew_list();
		} else if (loanPrdInst != null) {
			expireOperations = loanPrdInst.getRenew_list();
		}
		if (expireOperations != null) {
			for (ExpireOperationList expireOperation : expireOperations) {
				titles.add(expireOperation.getTitle());
				renewAmounts.add(expireOperation.getAmount());
				renewTypes.add(expireOperation.getType());
				renewPrds.add(expireOperation.getRenew_prds());
			}
		}
		if ("1".equals(renewState)) {
			bracketLayout.setVisibility(View.GONE);
			renewLayout.setVisibility(View.GONE);
			activatedTitle.setVisibility(View.VISIBLE);
			indicateTabLayout.setVisibility(View.GONE);
			renewAmount.setVisibility(View.GONE);
			renewButton.setBackgroundResource(R.drawable.button_white_selector);
			renewButton.setText(context.getString(R.string.btn_text_cancel_renew));
			ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
					new int[] { context.getResources().getColor(R.color.color_black_50_alpha), context.getResources().getColor(R.color.color_black) });
			renewButton.setTextColor(colors);
		} else if ("0".equals(renewState)) {
			bracketLayout.setVisibility(View.VISIBLE);
			renewLayout.setVisibility(View.VISIBLE);
			activatedTitle.setVisibility(View.GONE);
			indicateTabLayout.setTextArray(titles.toArray(new String[titles.size()]));
			indicateTabLayout.setVisibility(View.VISIBLE);
			renewAmount.setVisibility(View.VISIBLE);
			renewButton.setBackgroundResource(R.drawable.button_orange_selector);
			renewButton.setText(context.getString(R.string.btn_text_renew));
			ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
					new int[] { context.getResources().getColor(R.color.button_white_pressed_bg), context.getResources().getColor(R.color.button_white_normal_bg) });
			renewButton.setTextColor(colors);

			// currentIndex was just reset to 0, so this is the first entry's amount; an empty
			// amount leaves renewAmount's current text.
			String amount = renewAmounts.get(currentIndex);
			if (!TextUtils.isEmpty(amount)) {
				renewAmount.setText(amount);
			}
		}

		// Overrides the visibility set in the state branches: even in state '1' the tabs appear
		// when there are two or more entries.
		if (expireOperations != null && expireOperations.size() > 1) {
			indicateTabLayout.setVisibility(View.VISIBLE);
		} else {
			indicateTabLayout.setVisibility(View.GONE);
		}

		// The adapter holds this same renewPrds list object, so it sees whatever the parallel
		// lists hold.
		adapter = new RenewAdapter(renewPrds);
		renewList.setAdapter(adapter);
		renewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Rows are selectable only in state '0'; in state '1' the list is display only.
				if ("0".equals(renewState)) {
					selectedPosition = position;
					// Stores the chosen product id for requestRenew, then redraws so getView moves
					// the highlight to this row. The tags attach a tracking event name and the
					// product id to the clicked row view.
					newPrdId = renewPrds.get(currentIndex).get(position).getNew_prd_id();
					adapter.notifyDataSetChanged();
					Map<String, String> map = new HashMap<>();
					map.put("prdid", newPrdId);
					view.setTag(R.id.track_event_tag, context.getString(R.string.buydetail_xgprd));
					view.setTag(R.id.track_event_params, map);
				}
			}
		});
		// Simulates a click on row 0 so that, in state '0', the first product is selected and
		// newPrdId is set before the user touches the list.
		renewList.performItemClick(renewList, 0, 0);
	}

	/**
	 * Tags the tab view with the type at currentIndex, which still holds the old tab here, before
	 * clicking it, and only then switches tabs. The row position stays selected across tabs.
	 * Example: with selectedPosition 2, a new tab holding three products gives that tab's third
	 * product id, but one holding two gives null.
	 */
	@Override
	public void onChange(int index) {
		// 标签变换统计
		String type = renewTypes.get(currentIndex);
		Map<String, String> map = new HashMap<>();
		map.put("type", type);
		indicateTabLayout.setTag(R.id.track_event_tag, context.getString(R.string.buydetail_xg));
		indicateTabLayout.setTag(R.id.track_event_params, map);
		indicateTabLayout.performClick();

		currentIndex = index;
		List<RenewPrd> tabPrds = renewPrds.get(index);
		newPrdId = tabPrds != null && selectedPosition < tabPrds.size()
				? tabPrds.get(selectedPosition).getNew_prd_id() : null;
		adapter.notifyDataSetChanged();

		// An empty amount leaves the previous tab's amount on screen.
		String amount = renewAmounts.get(index);
		if (!TextUtils.isEmpty(amount)) {
			renewAmount.setText(amount);
		}
	}

	/**
	 * Dispatches by view id. The tab view also has this listener, but no case matches its id, so
	 * its clicks do nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_renew:
			// 自动循环展期
			if (renewSwitch.isChecked()) {
				requestLoopRenew("1");
			} else {
				requestLoopRenew("0");
			}
			break;

		case R.id.tv_bonus_desc:
			// 续期优惠
			v.setTag(R.id.track_event_tag, context.getString(R.string.buydetail_rule));
			// The link comes from the same coupon object as bonusDesc's text, with the product
			// instance preferred; without a non-empty link no browser opens.
			String url = null;
			if (prdInst != null && prdInst.getRenew_coupon() != null) {
				url = prdInst.getRenew_coupon().getUrl();
			} else if (loanPrdInst != null && loanPrdInst.getRenew_coupon() != null) {
				url = loanPrdInst.getRenew_coupon().getUrl();
			}
			if (!TextUtils.isEmpty(url)) {
				startMyBrowser(url);
			}
			break;

		case R.id.btn_renew:
			// The same button cancels in state '1' and renews in state '0'; any other state does
			// nothing.
			if ("1".equals(renewState)) {
				// 取消续期
				requestCancelRenew();
			} else if ("0".equals(renewState)) {
				// 续期
				v.setTag(R.id.track_event_tag, context.getString(R.string.buydetail_buy));
				requestRenew();
			}
			break;
		}
	}

	/** 请求续期 */
	private void requestRenew() {
		// Builds the request from the instance id, newPrdId (null if the kept row position is out
		// of range on this tab) and the current tab's type. The result comes back through the
		// callbacks with tag prd_renew.
		progressDialog = showProgressDialog(false, false, null);

		PrdRenewReq prdRenewReq = new PrdRenewReq();
		prdRenewReq.setCmd(HttpTagDispatch.HttpTag.PRD_RENEW);
		prdRenewReq.setPrd_inst_id(prdInstId);
		prdRenewReq.setNew_prd_id(newPrdId);
		prdRenewReq.setRenew_type(renewTypes.get(currentIndex));
		HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(prdRenewReq, context);
		renewLoader.loadData(2, httpDataRequest);
	}

	/** 取消续期 */
	private void requestCancelRenew() {
		// Cancel needs only the instance id; the result arrives with tag prd_cancel_renew.
		progressDialog = showProgressDialog(false, false, null);

		PrdRenewReq prdCancelRenewReq = new PrdRenewReq();
		prdCancelRenewReq.setCmd(HttpTagDispatch.HttpTag.PRD_CANCEL_RENEW);
		prdCancelRenewReq.setPrd_inst_id(prdInstId);
		HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(prdCancelRenewReq, context);
		cancelRenewLoader.loadData(2, httpDataRequest);
	}

	/** 请求自动循环展期 */
	private void requestLoopRenew(final String type) {
		// type is '1' to turn looped renewal on or '0' to turn it off; the result arrives with tag
		// prd_auto_renew.
		progressDialog = showProgressDialog(false, false, null);

		LoopsRenewReq loopsRenewReq = new LoopsRenewReq();
		loopsRenewReq.setCmd(HttpTagDispatch.HttpTag.PRD_LOOP_RENEW);
		loopsRenewReq.setPrd_inst_id(prdInstId);
		loopsRenewReq.setValue(type);
		HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(loopsRenewReq, context);
		autoRenewLoader.loadData(2, httpDataRequest);
	}

	/**
	 * Holds the four text views of one list row. The constructor binds them from the row view, and
	 * getView stores the holder as the row's tag for reuse.
	 */
	public class ViewHolder {
		@InjectView(R.id.tv_desc)
		TextView desc;

		@InjectView(R.id.success_desc)
		TextView successDesc;

		@InjectView(R.id.tv_end_date)
		TextView endDate;

		@InjectView(R.id.tv_income_desc)
		TextView incomeDesc;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Shows only the products of the tab at currentIndex, so a tab change needs only
	 * notifyDataSetChanged, not a new adapter.
	 */
	public class RenewAdapter extends BaseAdapter {
		private List<List<RenewPrd>> mRenewPrds;

		public RenewAdapter(List<List<RenewPrd>> renewPrds) {
			this.mRenewPrds = renewPrds;
		}

		@Override
		public int getCount() {
			// Returns 0 when there are no tabs or the current tab has no product list.
			if (mRenewPrds == null || mRenewPrds.size() == 0 || mRenewPrds.get(currentIndex) == null) {
				return 0;
			} else {
				return mRenewPrds.get(currentIndex).size();
			}
		}

		@Override
		public Object getItem(int position) {
			if (mRenewPrds == null || mRenewPrds.size() == 0 || mRenewPrds.get(currentIndex) == null) {
				return null;
			} else {
				return mRenewPrds.get(currentIndex).get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row and its holder when given one. Empty fields are written as '' so a
		 * recycled row never keeps an earlier row's text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_renew_income_detail, parent, false);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			RenewPrd renewPrd = mRenewPrds.get(currentIndex).get(position);
			if (!TextUtils.isEmpty(renewPrd.getDesc())) {
				// The description is rendered as HTML; the other fields are shown as plain text.
				vh.desc.setText(Html.fromHtml(renewPrd.getDesc()));
			} else {
				vh.desc.setText("");
			}

			if (!TextUtils.isEmpty(renewPrd.getEnd_date())) {
				vh.endDate.setText(renewPrd.getEnd_date());
			} else {
				vh.endDate.setText("");
			}

			if (!TextUtils.isEmpty(renewPrd.getBonus_desc())) {
				vh.incomeDesc.setText(renewPrd.getBonus_desc());
			} else {
				vh.incomeDesc.setText("");
			}

			// The same position is highlighted on every tab, since selectedPosition is not reset
			// on tab change.
			if (selectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.prd_renew_selected_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.prd_renew_unselect_bg);
			}

			// The success text is shown in state '1', hidden in state '0', and its visibility left
			// unchanged otherwise.
			if ("1".equals(renewState)) {
				vh.successDesc.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(renewPrd.getSuccess_desc())) {
					vh.successDesc.setText(renewPrd.getSuccess_desc());
				} else {
					vh.successDesc.setText("");
				}
			} else if ("0".equals(renewState)) {
				vh.successDesc.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 创建并显示进度框
	 * 
	 * @param showCancelButton
	 *            传给 setDim，是否使背景变暗
	 * @param cancelfinish
	 *            传给对话框的取消标志
	 * @param cancelListener
	 *            取消时的回调
	 */
	public Dialog showProgressDialog(boolean showCancelButton,
			boolean cancelfinish, DialogInterface.OnCancelListener cancelListener) {
		// Returns the shown dialog with empty text fields and no button listeners, so callers can
		// keep it and dismiss it later.
		DialogBoxNew dialog = new DialogBoxNew(context);
		dialog.setDialogType(2);
		dialog.setDim(showCancelButton);
		return dialog.showDialog("", "",
				"", "", null, null, cancelListener, cancelfinish);
	}

	/** 打开Browser */
	public void startMyBrowser(String url) {
		// The url extra is added only when non-empty, while flag, closeable and single_page are
		// always set.
		Intent intent = new Intent(context, Browser.class);
		if (url != null && url.length() > 0) {
			intent.putExtra("url", url); // 跳转链接
		}
		intent.putExtra("flag", true);
		intent.putExtra("closeable", false);// 是否带关闭按钮
		intent.putExtra("single_page", false);
		context.startActivity(intent);
	}

	@Override
	public void onStartQuery(BaseDataLoader iLoader) {
	}

	@Override
	public void onQuerying(BaseDataLoader iLoader) {
	}

	/**
	 * Dismisses the dialog for any failing loader. Only an auto-renew failure changes the view:
	 * the switch is inverted so it stops showing the value that failed to save. Renew and cancel
	 * failures leave the view as it was.
	 */
	@Override
	public void onQueryError(BaseDataLoader iLoader, HttpEngine.HttpCode code,
			String errMsg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (iLoader.getTag().equals("prd_renew")) {
		} else if (iLoader.getTag()
				.equals("prd_cancel_renew")) {
		} else if (iLoader.getTag()
				.equals("prd_auto_renew")) {
			renewSwitch.setChecked(!renewSwitch.isChecked());
		}
	}

	@Override
	public void onQueryCanceled(BaseDataLoader iLoader) {
	}

	/**
	 * Routes by loader tag. Renew and cancel successes notify the listener and show a toast;
	 * progressDialog is not dismissed in those branches, and dialogDismiss is the public way to
	 * close it. Auto-renew success dismisses it and confirms the switch's current state.
	 */
	@Override
	public void onQueryComplete(BaseDataLoader iLoader, boolean newData) {
		String tag = iLoader.getTag();
		if (tag.equals("prd_renew")) {
			if (requestListener != null) {
				requestListener.renewSuccess();
			}
			Toast.makeText(context, context.getResources().getString(R.string.renew_success), Toast.LENGTH_SHORT).show();
		} else if (tag.equals("prd_cancel_renew")) {
			if (requestListener != null) {
				requestListener.renewSuccess();
			}
			Toast.makeText(context, context.getResources().getString(R.string.renew_cancel_success), Toast.LENGTH_SHORT).show();
		} else if (tag.equals("prd_auto_renew")) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (renewSwitch.isChecked()) {
				Toast.makeText(context, context.getResources().getString(R.string.turn_on_loop_renew), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.turn_off_loop_renew), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
