/*
 * Binds a ModuleItemWrapper row that shows a title header above a looping tip view. Each bind
 * passes the title, detail and URL to the header, turns the wrapper's items into NoticeItem tips
 * and sets a click listener that opens the URL of the tip the looper is showing. The
 * AppFunctionDispatch used for that navigation is created in onCreateViewHolder from the parent's
 * context, and every holder of this binder shares it.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.entity.pojo.NoticeItem;
import com.welvetor.torrevia.ui.view.LooperTipView;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeTipsViewBinder extends
		ItemViewBinder<ModuleItemWrapper, DataTypeTipsViewBinder.ViewHolder> {

	/**
	 * Replaced each time a holder is created. Click listeners read this field at click time, so
	 * they use the latest instance rather than the one present when they were set.
	 */
	private AppFunctionDispatch dispatch;

	public class ViewHolder extends RecyclerView.ViewHolder {
		ModuleTitleView titleView;
		LooperTipView looperTipView;

		public ViewHolder(View view) {
			super(view);
			titleView = (ModuleTitleView) view.findViewById(R.id.header_view);
			looperTipView = (LooperTipView) view.findViewById(R.id.looperview);

		}

	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View rootView = inflater.inflate(R.layout.include_investment_head_tips,
				parent, false);
		dispatch = new AppFunctionDispatch(parent.getContext());
		return new ViewHolder(rootView);
	}

	@Override
	protected void onBindViewHolder(@NonNull final ViewHolder holder,
			@NonNull ModuleItemWrapper data) {
		holder.titleView.setTitle(data.getTitle(), data.getDetail(),
				data.getUrl());
		holder.looperTipView.setTipList(toNoticeItems(data.getItems()));
		// The listener is replaced on each bind. It asks the looper for its current URL at click
		// time, so the target follows the rotation instead of staying on the tip shown at bind.
		holder.looperTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatch.gotoUrl(holder.looperTipView.getCurrentActUrl(), null);
			}
		});
	}

	@Override
	protected long getItemId(@NonNull ModuleItemWrapper item) {
		// A non-empty type must parse as a long, e.g. "201" gives id 201. A null or empty type
		// falls back to the inherited id.
		if (!TextUtils.isEmpty(item.getType())) {
			return Long.parseLong(item.getType());
		}
		return super.getItemId(item);
	}

	/**
	 * Keeps the order of the module items, one tip per item, and returns an empty list for an
	 * empty input.
	 */
	private List<NoticeItem> toNoticeItems(List<ModuleItem> modelItems) {
		List<NoticeItem> items = new ArrayList<>();
		for (ModuleItem moduleItem : modelItems) {
			NoticeItem item = new NoticeItem();
			// Content is the first badge when a badge list exists, otherwise the badge text; e.g.
			// badges ["New","Hot"] give "New".
			item.setContent(moduleItem.getBadges() != null ? moduleItem
					.getBadges().get(0) : moduleItem.getBadgeText());
			item.setUrl(moduleItem.getUrl());
			items.add(item);
		}
		return items;
	}

}
