/*
 * Base RecyclerView adapter that gives subclasses one item-click callback. onBindViewHolder puts a
 * listener on each bound row that reports the row's position. A subclass that overrides
 * onBindViewHolder must call super, or its rows will not report clicks.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<T> {

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {

    void onClick(int position);
  }

  /**
   * Null until setOnItemClickListener is called; clicks are ignored until then.
   */
  private OnItemClickListener mOnItemClickListener;

  @Override
  public void onBindViewHolder(final @NonNull T holder, final int position) {
    // Reports the holder's current adapter position.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        // Clicks are dropped while the holder has no adapter position, for example after its item
        // has been removed.
        if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
          mOnItemClickListener.onClick(adapterPosition);
        }
      }
    });
  }
}
