/*
 * Adapts a list of RecommendPrd records into equally sized cards for an AdapterView. getView
 * inflates item_recommend_prd once per recycled view and caches its children in a ViewHolder
 * stored as the view's tag. On every call it then resizes the content area through computeItemSize
 * and fills three text fields from the record's cycle, month_users and year_rate strings, rendered
 * as HTML. The list is held by reference, so getCount and getItem read whatever list was last
 * passed in.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevia.core.ui.textview.RotateTextView;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.RecommendPrd;

import java.util.List;

public class RecommendPrdAdapter extends BaseAdapter {
	
	private List<RecommendPrd> items;

	private Context mContext = null;
	
	
	
	/**
	 * The list must be non-null, because getCount calls size() on it directly.
	 */
	public RecommendPrdAdapter(Context mContext, List<RecommendPrd> list) {
		super();
		this.mContext = mContext;
		this.items = list;
	}

	public List<RecommendPrd> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference; the owner still has to call notifyDataSetChanged for the view to
	 * redraw.
	 */
	public void setItems(List<RecommendPrd> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RecommendPrd getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		ViewHolder holder;
		if (convertView == null) {
		    holder = new ViewHolder();
		    result = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_prd, null);
		    holder.txt_title = (TextView) result.findViewById(R.id.s_1rd_line);
		    holder.txt_desp = (TextView) result.findViewById(R.id.s_2nd_line);
			holder.tv_hot_tip = (TextView) result.findViewById(R.id.tv_hot_tip);
		    holder.item_layout = result.findViewById(R.id.item_layout);
		    holder.item_content_layout = result.findViewById(R.id.item_content_layout);
			holder.corner_layout = result.findViewById(R.id.corner_tips);
			holder.corner_3 = (RotateTextView) result.findViewById(R.id.corner_type3);
			// The corner badge is hidden once at inflation and nothing in this adapter shows it
			// again, so reused cards keep it hidden.
			holder.corner_layout.setVisibility(View.GONE);
		    result.setTag(holder);
		} else {
		    holder = (RecommendPrdAdapter.ViewHolder) convertView.getTag();
		}
		int[] itemSize = computeItemSize();
		// Assumes item_content_layout sits inside a RelativeLayout, otherwise this cast throws.
		// The params object is edited in place rather than set again, which is why requestLayout
		// follows.
		RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) holder.item_content_layout.getLayoutParams();
		itemParams.width = itemSize[0];
		itemParams.height = itemSize[1];
		holder.item_content_layout.requestLayout();

		// A null HTML string becomes empty text, so a reused card does not keep the previous
		// record's value.
		holder.txt_desp.setText(items.get(position).getCycle() == null ? ""
				: Html.fromHtml(items.get(position).getCycle()));

		holder.tv_hot_tip.setText(items.get(position).getMonth_users() == null ? ""
				: Html.fromHtml(items.get(position).getMonth_users()));

		// The title is written only when cycle is non-empty; otherwise the title is cleared.
		if(!TextUtils.isEmpty(items.get(position).getCycle()) && items.get(position).getYear_rate() != null){
			holder.txt_title.setText(Html.fromHtml(items.get(position).getYear_rate()));
		} else {
			holder.txt_title.setText("");
		}
		return result;
	}


	/**
	 * Width is half the screen width minus three margin_m6_6 gaps, and height scales that width by
	 * the ratio of common_height_h98 to common_width_w160. For a 1080 px screen and an 18 px
	 * margin, 540 - 54 = 486. If the two dimensions resolve to 196 and 320 px, height is 0.6125 *
	 * 486 = 297.675, truncated to 297. Both values are recomputed on every getView call.
	 */
	private int[] computeItemSize() {
		int[] size = new int[2];
		float screenWidth = Util.getScreenDispalySize(mContext)[0] / 2
				- (mContext.getResources().getDimension(R.dimen.margin_m6_6) * 3);
		size[0] = (int) screenWidth;

		float screenHeight = mContext.getResources().getDimension(R.dimen.common_height_h98)
				/ mContext.getResources().getDimension(R.dimen.common_width_w160)
				* screenWidth;
		size[1] = (int) screenHeight;
		return size;
	}
	
	public final class ViewHolder{
		public View item_layout;
		public View item_content_layout;
	    public TextView txt_title,txt_desp,tv_hot_tip;
		public View corner_layout;
		public RotateTextView corner_3;
	}
}
