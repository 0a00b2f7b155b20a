/*
 * Binds a ModuleItemWrapper row to an ImageColumnView that is built in code rather than inflated,
 * and hands the whole wrapper to that view on each bind. Item ids come from the wrapper's type
 * string.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ImageColumnView;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeTwoPicViewBinder extends
		ItemViewBinder<ModuleItemWrapper, DataTypeTwoPicViewBinder.ViewHolder> {

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageColumnView itemView;

		public ViewHolder(View view) {
			super(view);
			// The holder's root is the ImageColumnView created in onCreateViewHolder, so this cast
			// matches.
			itemView = (ImageColumnView) view;
		}
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		ImageColumnView itemView = new ImageColumnView(parent.getContext());
		return new ViewHolder(itemView);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder,
			@NonNull ModuleItemWrapper data) {
		holder.itemView.setData(data);
	}

	@Override
	protected long getItemId(@NonNull ModuleItemWrapper item) {
		// A non-empty type is parsed as a long id; a null or empty type defers to the inherited
		// id.
		if (!TextUtils.isEmpty(item.getType())) {
			return Long.parseLong(item.getType());
		}
		return super.getItemId(item);
	}

}
