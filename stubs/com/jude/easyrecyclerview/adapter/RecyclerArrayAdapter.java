// Stand-in for EasyRecyclerView (com.jude, no registry serves it), written from the app's calls: an adapter
// over a list with one footer row. After setMore, the "more" footer shows while pages keep coming and calls
// onMoreShow once each time it comes into view; a page with no rows swaps it for the "no more" footer;
// pauseMore shows the error footer, and resumeMore brings the "more" footer back.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One footer row only: the library's addHeader and addFooter rows and its filtering are not in
 * this stub.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    private static final int TYPE_FOOTER = -0x0F00F;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_ERROR = 3;

    protected final List<T> mObjects = new ArrayList<>();
    protected final Context mContext;

    private int mMoreRes;
    private int mNoMoreRes;
    private int mErrorRes;
    private OnMoreListener mOnMoreListener;
    private OnErrorListener mOnErrorListener;
    private boolean mHasMore;
    private boolean mLoadingMore;
    private int mFooterState = FOOTER_NONE;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    /** The number of data rows, without the footer. */
    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, count);
        }
        onDataAdded(count);
    }

    public void clear() {
        mObjects.clear();
        mLoadingMore = false;
        if (mHasMore) {
            mFooterState = FOOTER_NONE;
        }
        notifyDataSetChanged();
    }

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        mMoreRes = res;
        mOnMoreListener = listener;
        mHasMore = true;
        if (getCount() > 0) {
            onDataAdded(getCount());
        }
    }

    public void setNoMore(@LayoutRes int res) {
        mNoMoreRes = res;
    }

    public void setError(@LayoutRes int res, OnErrorListener listener) {
        mErrorRes = res;
        mOnErrorListener = listener;
    }

    /** Stops asking for pages and shows the error footer. */
    public void pauseMore() {
        mLoadingMore = false;
        setFooterState(FOOTER_ERROR);
    }

    /** Shows the "more" footer again, which asks for the next page when it comes into view. */
    public void resumeMore() {
        mLoadingMore = false;
        setFooterState(FOOTER_MORE);
    }

    private void onDataAdded(int count) {
        mLoadingMore = false;
        if (!mHasMore) {
            return;
        }
        if (count == 0) {
            setFooterState(mNoMoreRes != 0 ? FOOTER_NO_MORE : FOOTER_NONE);
        } else {
            setFooterState(FOOTER_MORE);
        }
    }

    private void setFooterState(int state) {
        boolean had = mFooterState != FOOTER_NONE;
        mFooterState = state;
        boolean has = state != FOOTER_NONE;
        if (had && has) {
            notifyItemChanged(getCount());
        } else if (had) {
            notifyItemRemoved(getCount());
        } else if (has) {
            notifyItemInserted(getCount());
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (mFooterState != FOOTER_NONE ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterState != FOOTER_NONE && position == mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(this, frame);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(mFooterState);
            return;
        }
        holder.setData(getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FooterViewHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    private static class FooterViewHolder extends BaseViewHolder<Object> {
        private final RecyclerArrayAdapter<?> adapter;
        private int mShownState = FOOTER_NONE;

        FooterViewHolder(RecyclerArrayAdapter<?> adapter, FrameLayout itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        void bind(final int state) {
            FrameLayout frame = (FrameLayout) itemView;
            if (mShownState != state) {
                frame.removeAllViews();
                int res = state == FOOTER_MORE ? adapter.mMoreRes : state == FOOTER_NO_MORE ? adapter.mNoMoreRes : state == FOOTER_ERROR ? adapter.mErrorRes : 0;
                if (res != 0) {
                    LayoutInflater.from(frame.getContext()).inflate(res, frame, true);
                }
                mShownState = state;
            }
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == FOOTER_MORE && adapter.mOnMoreListener != null) {
                        adapter.mOnMoreListener.onMoreClick();
                    } else if (state == FOOTER_ERROR && adapter.mOnErrorListener != null) {
                        adapter.mOnErrorListener.onErrorClick();
                    }
                }
            });
            if (state == FOOTER_MORE && !adapter.mLoadingMore && adapter.mOnMoreListener != null) {
                adapter.mLoadingMore = true;
                // Handed on after the bind, so the listener may change the list at once.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.mOnMoreListener.onMoreShow();
                    }
                });
            } else if (state == FOOTER_ERROR && adapter.mOnErrorListener != null) {
                adapter.mOnErrorListener.onErrorShow();
            }
        }
    }
}
