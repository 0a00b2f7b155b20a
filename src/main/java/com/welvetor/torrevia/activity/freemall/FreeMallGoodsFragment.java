/*
 * Shows one free-mall class's goods as a two-column staggered list, with a header row at position
 * 0 that can carry a grid of sub-classes. Loading starts once the fragment is both visible and has
 * its views. The first response builds the adapter, a sub-class tap replaces the list, and
 * reaching the list end appends the next page. Each request kind goes through its own tag-keyed
 * loader, and onSuccessResult and onErrorResult branch on that tag. The last class id, level and
 * pageIndex are shared by all paths, so paging, retries and delayed resends reuse whatever the
 * last request set.
 */
package com.welvetor.torrevia.activity.freemall;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseContentFragment;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.FreeMallClassRes;
import com.welvetor.torrevia.entity.req.FreeMallGoodsReq;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.torrevia.core.utils.MobileUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeMallGoodsFragment extends BaseContentFragment implements View.OnClickListener {

	@InjectView(R.id.recycler_view)
	EasyRecyclerView mRecyclerView;

	@InjectView(R.id.progress_bar)
	ProgressBar mProgressBar;

	@InjectView(R.id.iv_scroll_to_top)
	ImageView mScrollToTop;

	@InjectView(R.id.view_retry)
	View mViewRetry;

	/**
	 * Each tag names one loader and one request kind; onSuccessResult, onErrorResult, the retry
	 * view and DelayRunnable all branch on these values, so they must stay distinct.
	 */
	private final String TAG_GET_ALL_FREEMALL_GOODS_LIST = "get_all_freemall_goods_list";
	private final String TAG_GET_FREEMALL_GOODS_LIST = "get_freemall_goods_list";
	private final String TAG_GET_MORE_FREEMALL_GOODS_LIST = "get_more_freemall_goods_list";
	/**
	 * Sent as page_size on every request; pageIndex counts pages of this size starting at 1.
	 */
	private final int PAGE_SIZE = 15;
	public static final String BUNDLE_GOODS_CLASS = "goods_class";
	/**
	 * Delay in milliseconds before DelayRunnable resends a request that failed with the special
	 * error code.
	 */
	private final long mDelayTime = 1000;
	private FreeMallClassRes mFreeMallClassRes;
	private AppFunctionDispatch mFunctionDispatch;
	/**
	 * isLoadData stops a second initial load; isVisible and isInitView record that the fragment
	 * was shown and that its views exist, because setUserVisibleHint may arrive before
	 * onCreateView while onActivityCreated only comes after it.
	 */
	private boolean isLoadData;
	private boolean isVisible;
	private boolean isInitView;
	private GoodsAdapter mGoodsAdapter;
	private Drawable mPlaceholderDrawable;
	private CacheDataLoader allGoodsListLoader = new CacheDataLoader(
			TAG_GET_ALL_FREEMALL_GOODS_LIST, this);
	private CacheDataLoader goodsListLoader = new CacheDataLoader(
			TAG_GET_FREEMALL_GOODS_LIST, this);
	private CacheDataLoader moreGoodsListLoader = new CacheDataLoader(
			TAG_GET_MORE_FREEMALL_GOODS_LIST, this);
	private GridViewAdapter mSubClassAdapter;
	/**
	 * Index of the highlighted sub-class in the grid; starting at 0, the first sub-class is
	 * highlighted and a tap on it triggers no load.
	 */
	private int mCurrentClassIndex;
	private Handler mHandler = new Handler();
	/**
	 * Class id and level of the last list request; paging, retries and delayed resends reuse them.
	 */
	private String mLastClassId;
	private String mLastLevel;
	/**
	 * Highest adapter position visible in any column, updated on each scroll and read when the
	 * scroll state changes.
	 */
	private int mLastVisibleItemPosition;
	private int[] mLastPositions;
	/**
	 * Page of the last request: reset to 1 for a new sub-class, incremented before each page-more
	 * request and stepped back when one fails.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFunctionDispatch = new AppFunctionDispatch(getActivity());
		mPlaceholderDrawable = new ColorDrawable(getResources().getColor(
				R.color.place_holder_color));
		// Without arguments mFreeMallClassRes stays null and getAllFreeMallGoodsList sends
		// nothing.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mFreeMallClassRes = (FreeMallClassRes) arguments
					.getSerializable(BUNDLE_GOODS_CLASS);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated without a parent; ButterKnife.inject must come next so the annotated fields are
		// set before the lines below touch them.
		View view = inflater.inflate(R.layout.fragment_freemall_goods, null);
		ButterKnife.inject(this, view);

		mViewRetry.setVisibility(View.GONE);
		mScrollToTop.setVisibility(View.INVISIBLE);
		mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.highlight_text_color), PorterDuff.Mode.MULTIPLY);
		// Marks the views as ready, which lets a later visible hint start the first load.
		isInitView = true;
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers the fragment becoming visible before its views existed, when setUserVisibleHint
		// could not load.
		if (isVisible) {
			getAllFreeMallGoodsList();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Loads once only, and only after onCreateView; if the views are not made yet,
			// onActivityCreated picks the load up through isVisible.
			if (!isLoadData && isInitView) {
				getAllFreeMallGoodsList();
			}
			isVisible = true;
		}
	}

	/**
	 * Builds the adapter from the first page, which already carries the null header at 0 when
	 * needed, and wires the load-more footer, spacing and scroll-to-top button. Only the first
	 * successful all-goods response calls this, so no adapter exists before then.
	 */
	private void initView(List<HomeFunctionItem> homeFunctionItems) {
		mProgressBar.setVisibility(View.GONE);
		mGoodsAdapter = new GoodsAdapter(getContext());
		mGoodsAdapter.addAll(homeFunctionItems);
		// Showing the footer at the list end requests the next page.
		mGoodsAdapter.setMore(R.layout.loading_more, new RecyclerArrayAdapter.OnMoreListener() {
			@Override
			public void onMoreShow() {
				getMoreFreeMallGoodsList();
			}

			@Override
			public void onMoreClick() {

			}
		});
		mGoodsAdapter.setNoMore(R.layout.nothing_more);
		// 3 dp spacing between cells, with no padding on the outer edges or around header and
		// footer.
		SpaceDecoration itemDecoration = new SpaceDecoration(
				MobileUtil.dpToPx(3));
		itemDecoration.setPaddingEdgeSide(false);
		itemDecoration.setPaddingStart(true);
		itemDecoration.setPaddingHeaderFooter(false);
		StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layout);
		mRecyclerView.setAdapter(mGoodsAdapter);
		mRecyclerView.addItemDecoration(itemDecoration);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			/**
			 * Callback method to be invoked when the RecyclerView has been scrolled. This will be
			 * called after the scroll has completed.
			 * <p>
			 * This callback will also be called if visible item range changes after a layout
			 * calculation. In that case, dx and dy will be 0.
			 *
			 * @param recyclerView The RecyclerView which scrolled.
			 * @param dx           The amount of horizontal scroll.
			 * @param dy           The amount of vertical scroll.
			 */
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
				// Sized once to the span count, 2 here, and reused across scroll events.
				if(mLastPositions == null) {
					mLastPositions = new int[layoutManager.getSpanCount()];
				}
				layoutManager.findLastVisibleItemPositions(mLastPositions);
				// Example: last visible positions {9, 7} give 9, which is at least 8, so the
				// button shows at the next scroll state change.
				mLastVisibleItemPosition = findMax(mLastPositions);
			}

			/**
			 * Callback method to be invoked when RecyclerView's scroll state changes.
			 *
			 * @param recyclerView The RecyclerView whose scroll state has changed.
			 * @param newState     The updated scroll state. One of {@link #SCROLL_STATE_IDLE},
			 *                     {@link #SCROLL_STATE_DRAGGING} or {@link #SCROLL_STATE_SETTLING}.
			 */
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The button shows once position 8 or beyond is visible and hides otherwise,
				// checked only when the scroll state changes.
				if (mLastVisibleItemPosition >= 8) {
					mScrollToTop.setVisibility(View.VISIBLE);
				} else {
					mScrollToTop.setVisibility(View.INVISIBLE);
				}
			}
		});
		mScrollToTop.setVisibility(View.INVISIBLE);
		mScrollToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button at once and jumps to the top without animation.
				mScrollToTop.setVisibility(View.INVISIBLE);
				mRecyclerView.scrollToPosition(0);
			}
		});
	}

	/**
	 * Returns the largest of the per-column last positions; expects a non-empty array, here always
	 * as long as the span count.
	 */
	private int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max)
				max = value;
		}
		return max;
	}

	/**
	 * Shows the retry panel and binds its click to re-run the failed request kind; page-more
	 * failures never reach here.
	 */
	private void showRetryView(final String tag) {
		mViewRetry.setVisibility(View.VISIBLE);
		mViewRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewRetry.setVisibility(View.GONE);
				if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(tag)) {
					getAllFreeMallGoodsList();
				} else if (TAG_GET_FREEMALL_GOODS_LIST.equals(tag)) {
					// A retried sub-class load reuses mLastClassId and mLastLevel, the values of
					// the failed request.
					getFreeMallGoodsList(mLastClassId, mLastLevel);
				}
			}
		});
	}

	/**
	 * Starts a sub-class list at page 1 and records its class and level for later paging and
	 * retries.
	 */
	private void getFreeMallGoodsList(String classId, String level) {
		pageIndex = 1;
		mLastClassId = classId;
		mLastLevel = level;
		mProgressBar.setVisibility(View.VISIBLE);
		goodsListLoader.loadData(2,
				getRequest(classId, level, String.valueOf(pageIndex)));
	}

	private void getMoreFreeMallGoodsList() {
		// Pre-increment: with pageIndex 1 this asks for page 2 and leaves pageIndex at 2;
		// onErrorResult steps it back if the request fails.
		moreGoodsListLoader.loadData(2,
				getRequest(mLastClassId, mLastLevel, String.valueOf(++pageIndex)));
	}

	private void getAllFreeMallGoodsList() {
		// Set before the class check, so setUserVisibleHint will not try again even when no class
		// is present.
		isLoadData = true;
		mProgressBar.setVisibility(View.VISIBLE);
		if (mFreeMallClassRes != null) {
			mLastClassId = mFreeMallClassRes.getClass_id();
			mLastLevel = mFreeMallClassRes.getLevel();
			allGoodsListLoader.loadData(2,
					getRequest(mLastClassId, mLastLevel, String.valueOf(pageIndex)));
		}
	}

	/**
	 * Builds a goods-list POST for one page; all three loaders send the same command and differ
	 * only in class, level and page.
	 */
	private HttpDataRequest getRequest(String classId, String level,
			String pageIndex) {
		FreeMallGoodsReq freeMallGoodsReq = new FreeMallGoodsReq();
		freeMallGoodsReq.setCmd(HttpTagDispatch.HttpTag.FREE_MALL_GOODS_LIST);
		freeMallGoodsReq.setPage_index(pageIndex);
		freeMallGoodsReq.setPage_size(String.valueOf(PAGE_SIZE));
		freeMallGoodsReq.setClass_id(classId);
		freeMallGoodsReq.setLevel(level);
		return HttpReqFactory.getInstance().post(freeMallGoodsReq, getActivity());
	}

	@Override
	protected void onErrorResult(String requestTag,
			BaseHttpResponseData baseHttpResponseData) {
		super.onErrorResult(requestTag, baseHttpResponseData);
		// This code schedules a resend of the same request after mDelayTime instead of showing an
		// error; the spinner is not hidden in this branch.
		if ("10000014".equals(baseHttpResponseData.getCode())) {
			mHandler.postDelayed(new DelayRunnable(requestTag), mDelayTime);
		} else {
			mProgressBar.setVisibility(View.GONE);
			if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(requestTag)) {
				showRetryView(TAG_GET_ALL_FREEMALL_GOODS_LIST);
			} else if (TAG_GET_FREEMALL_GOODS_LIST.equals(requestTag)) {
				showRetryView(TAG_GET_FREEMALL_GOODS_LIST);
			} else if (TAG_GET_MORE_FREEMALL_GOODS_LIST.equals(requestTag)) {
				// A failed page-more request returns pageIndex to the last loaded page, so the
				// next footer show asks for the same page again.
				--pageIndex;
			}
		}
	}

	@Override
	protected void onSuccessResult(
			String requestTag,
			BaseHttpResponseData responseData) {
		super.onSuccessResult(requestTag, responseData);
		mProgressBar.setVisibility(View.GONE);
		// Responses whose data is not a HomeModule only hide the spinner.
		if (responseData.getData() instanceof HomeModule) {
			HomeModule homeModule = (HomeModule) responseData.getData();
			List<HomeFunctionItem> homeFunctionItems = homeModule.getDesc();
			// a null item at position 0 is the header that holds the sub-class grid
			if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(requestTag)) {
				if (homeFunctionItems != null && homeFunctionItems.size() > 0) {
					// The null header is added only when sub-classes exist; otherwise the first
					// goods item itself sits at position 0 and the header holder draws it.
					if (mFreeMallClassRes.getSub_class_list() != null && mFreeMallClassRes.getSub_class_list().size() > 0) {
						homeFunctionItems.add(0, null);
					}
					// A null or empty first page never calls initView, so no list is set up.
					initView(homeFunctionItems);
				}
			} else if (TAG_GET_FREEMALL_GOODS_LIST.equals(requestTag)) {
				if (homeFunctionItems != null && homeFunctionItems.size() > 0) {
					// A sub-class list always keeps the null header, so the grid stays on screen
					// even when the list is empty.
					homeFunctionItems.add(0, null);
				} else {
					homeFunctionItems = new ArrayList<>();
					homeFunctionItems.add(null);
				}
				// Replaces the whole list rather than appending to it.
				mGoodsAdapter.clear();
				mGoodsAdapter.addAll(homeFunctionItems);
			} else if (TAG_GET_MORE_FREEMALL_GOODS_LIST.equals(requestTag)) {
				if (homeFunctionItems != null && homeFunctionItems.size() > 0) {
					mGoodsAdapter.addAll(homeFunctionItems);
				} else {
					mGoodsAdapter.addAll(homeFunctionItems);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the item's act_url set in setData; a view without a tag does nothing.
		if (v.getTag() != null) {
			mFunctionDispatch.gotoUrl((String) v.getTag(), null);
		}
	}

	/**
	 * Position 0 always uses the header layout with the sub-class grid; every other position uses
	 * the plain goods cell.
	 */
	public class GoodsAdapter extends RecyclerArrayAdapter<HomeFunctionItem> {

		private final int ITEM_TYPE_CLASS = 1;
		private final int ITEM_TYPE_NORMAL = 2;

		public GoodsAdapter(Context context) {
			super(context);
		}

		@Override
		public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
			BaseViewHolder viewHolder = null;
			switch (viewType) {
				case ITEM_TYPE_CLASS:
					viewHolder = new FirstGoodsViewHolder(parent);
					break;
				case ITEM_TYPE_NORMAL:
					viewHolder = new NormalViewHolder(parent);
					break;
				default:
					// getViewType yields only the two types above, so only an unknown view type
					// reaches this branch.
					throw new InvalidParameterException();
			}
			return viewHolder;
		}

		@Override
		public int getViewType(int position) {
			return position == 0 ? ITEM_TYPE_CLASS : ITEM_TYPE_NORMAL;
		}

		public class NormalViewHolder extends BaseViewHolder<HomeFunctionItem> {
			@InjectView(R.id.iv_goods_pic)
			ImageView mGoodsPic;
			@InjectView(R.id.tv_goods_name)
			TextView mGoodsName;
			@InjectView(R.id.tv_goods_price)
			TextView mGoodsPrice;

			@InjectView(R.id.view_item)
			View mItemView;

			public NormalViewHolder(ViewGroup parent) {
				super(parent, R.layout.item_freemall_goods);
				ButterKnife.inject(this, itemView);
			}

			@Override
			public void setData(HomeFunctionItem data) {
				// Glide is bound to the fragment, so loads follow its lifecycle; the placeholder
				// color shows until the image arrives.
				Glide.with(FreeMallGoodsFragment.this).load(data.getPic_url()).apply(new RequestOptions().placeholder(mPlaceholderDrawable)).into(mGoodsPic);
				mGoodsName.setText(data.getText() == null ? "" : data.getText());
				// memo holds HTML and is shown styled; a null memo becomes empty text.
				mGoodsPrice.setText(data.getMemo() == null ? "" : Html.fromHtml(data.getMemo()));
				// onClick reads this tag to choose the URL to open.
				mItemView.setTag(data.getAct_url());
				mItemView.setOnClickListener(FreeMallGoodsFragment.this);
			}
		}

		public class FirstGoodsViewHolder extends BaseViewHolder<HomeFunctionItem> {

			@InjectView(R.id.iv_goods_pic)
			ImageView mGoodsPic;
			@InjectView(R.id.tv_goods_name)
			TextView mGoodsName;
			@InjectView(R.id.tv_goods_price)
			TextView mGoodsPrice;
			@InjectView(R.id.grid_view)
			GridView mGridView;
			@InjectView(R.id.view_item)
			View mItemView;

			public FirstGoodsViewHolder(ViewGroup parent) {
				super(parent, R.layout.item_freemall_first_goods);
				ButterKnife.inject(this, itemView);
			}

			@Override
			public void setData(HomeFunctionItem data) {
				// A null item is the header placeholder: the goods part is hidden and only the
				// grid may show.
				if (data == null) {
					mItemView.setVisibility(View.GONE);
				} else {
					mItemView.setVisibility(View.VISIBLE);
					mItemView.setTag(data.getAct_url());
					mItemView.setOnClickListener(FreeMallGoodsFragment.this);

					Glide.with(FreeMallGoodsFragment.this).load(data.getPic_url()).apply(new RequestOptions().placeholder(mPlaceholderDrawable)).into(mGoodsPic);
					mGoodsName.setText(data.getText());
					mGoodsPrice.setText(data.getMemo() == null ? "" : Html.fromHtml(data.getMemo()));
				}

				// Reads the class from the fragment arguments on every bind.
				if (mFreeMallClassRes.getSub_class_list() != null && mFreeMallClassRes.getSub_class_list().size() > 0) {
					mGridView.setVisibility(View.VISIBLE);
					// The grid adapter is made once and reused across binds, so the highlight kept
					// in mCurrentClassIndex survives rebinding.
					if (mSubClassAdapter == null) {
						mSubClassAdapter = new GridViewAdapter(mFreeMallClassRes.getSub_class_list());
					}
					mGridView.setAdapter(mSubClassAdapter);
					mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Tapping the highlighted sub-class does nothing; any other tap moves
							// the highlight and reloads the list from page 1.
							if (mCurrentClassIndex != position) {
								mCurrentClassIndex = position;
								mSubClassAdapter.notifyDataSetChanged();
								List<FreeMallClassRes.SubClassListEntity> subClassListEntity = mFreeMallClassRes.getSub_class_list();
								FreeMallClassRes.SubClassListEntity curClass = subClassListEntity.get(position);
								getFreeMallGoodsList(curClass.getSub_class_id(), curClass.getLevel());
								Map<String, String> params = new HashMap<String, String>();
								params.put(getString(R.string.submenu), subClassListEntity.get(position).getSub_class_name());
								// Attaches tracking data to the tapped view under the track_event
								// ids: the sub-class name keyed by the submenu string, and the
								// event name.
								view.setTag(R.id.track_event_params, params);
								view.setTag(R.id.track_event_tag, getString(R.string.freemall_submenu));
							}
						}
					});
				} else {
					mGridView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Lists sub-class names for the header grid and marks the one at mCurrentClassIndex as
	 * selected.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private List<FreeMallClassRes.SubClassListEntity> subClassList;

		public GridViewAdapter(List<FreeMallClassRes.SubClassListEntity> subClassList) {
			this.subClassList = subClassList;
		}

		@Override
		public int getCount() {
			return subClassList.size();
		}

		@Override
		public Object getItem(int position) {
			return subClassList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Reuses convert views; the ViewHolder stored in the view's tag spares the
			// findViewById lookup on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_class, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.subClassNameView = (TextView) convertView.findViewById(R.id.tv_sub_class_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			FreeMallClassRes.SubClassListEntity subClassListEntity = subClassList.get(position);
			viewHolder.subClassNameView.setText(subClassListEntity.getSub_class_name() == null ? "" : subClassListEntity.getSub_class_name());
			// Selection is set on every row, since a recycled view may still carry its previous
			// state.
			if (position == mCurrentClassIndex) {
				viewHolder.subClassNameView.setSelected(true);
			} else {
				viewHolder.subClassNameView.setSelected(false);
			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView subClassNameView;

		private ViewHolder() {
		}
	}

	/**
	 * Resends a request after the delay; each tag maps to the same call that first made it.
	 */
	class DelayRunnable implements Runnable {

		private String requestTag;

		public DelayRunnable(String tag) {
			this.requestTag = tag;
		}

		@Override
		public void run() {
			if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(requestTag)) {
				getAllFreeMallGoodsList();
			} else if (TAG_GET_FREEMALL_GOODS_LIST.equals(requestTag)) {
				getFreeMallGoodsList(mLastClassId, mLastLevel);
			} else if (TAG_GET_MORE_FREEMALL_GOODS_LIST.equals(requestTag)) {
				// Steps pageIndex back first because getMoreFreeMallGoodsList pre-increments it;
				// for example, a failed page 3 is resent as page 3, not 4.
				--pageIndex;
				getMoreFreeMallGoodsList();
			}
		}
	}
}
