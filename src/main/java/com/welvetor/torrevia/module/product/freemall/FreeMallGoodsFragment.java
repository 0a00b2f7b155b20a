/*
 * Shows one free-mall class as a two-column staggered list of goods, with an optional first row
 * that holds the class's sub-class grid. The class arrives through the fragment arguments. The
 * first load waits until the view exists and the page is visible. Three loaders, each bound to its
 * own tag, fetch the first page, a sub-class switch, or the next page of 15 items. Results,
 * failures and a delayed-retry error code all come back through tag-keyed callbacks, which build
 * or refill the adapter, show a retry placeholder, or step the page index back. The last class id,
 * level and page index are shared state between these requests and their retries.
 */
package com.welvetor.torrevia.module.product.freemall;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseContentFragment;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.FreeMallClassRes;
import com.welvetor.torrevia.entity.req.FreeMallGoodsReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FreeMallGoodsFragment extends BaseContentFragment implements View.OnClickListener {

    /**
     * These tags route each loader's callbacks. handError, showRetryView and DelayRunnable all
     * compare against these exact strings, so renaming one must be done everywhere.
     */
    private final String TAG_GET_ALL_FREEMALL_GOODS_LIST = "get_all_freemall_goods_list";
    private final String TAG_GET_FREEMALL_GOODS_LIST = "get_freemall_goods_list";
    private final String TAG_GET_MORE_FREEMALL_GOODS_LIST = "get_more_freemall_goods_list";

    /**
     * Sent as a string with every request, next to the 1-based page index.
     */
    private final int PAGE_SIZE = 15;
    /**
     * Argument key under which the caller supplies the serialized class record that onCreate
     * reads.
     */
    public static final String BUNDLE_GOODS_CLASS = "goods_class";
    private Drawable mPlaceholderDrawable;
    private Handler mHandler;
    /**
     * Milliseconds to wait before a request is re-sent after the special error code.
     */
    private final long mDelayTime = 1000;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.view_placeholder)
    View mPlaceHolder;

    @BindView(R.id.btn_do)
    Button mBtnDo;

    @BindView(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;

    @BindView(R.id.iv_scroll_to_top)
    ImageView mScrollToTop;

    /**
     * Buffer sized to the span count (2) on the first scroll and then reused, holding each
     * column's last visible position.
     */
    private int[] mLastPositions;
    private int mLastVisibleItemPosition;
    /**
     * These flags drive the lazy first load. It fires only once the view is built (isInitView) and
     * the page has been shown (isVisible). isLoadData stops setUserVisibleHint from firing it
     * again.
     */
    private boolean isVisible;
    private boolean isLoadData;
    private boolean isInitView;
    private boolean isFirstRequestSuccessed;


    /**
     * Each loader is tied to one tag, so its callbacks arrive tagged and onDetach can cancel them
     * together.
     */
    private CacheDataLoader allGoodsListLoader = new CacheDataLoader(TAG_GET_ALL_FREEMALL_GOODS_LIST, this);
    private CacheDataLoader goodsListLoader = new CacheDataLoader(TAG_GET_FREEMALL_GOODS_LIST, this);
    private CacheDataLoader moreGoodsListLoader = new CacheDataLoader(TAG_GET_MORE_FREEMALL_GOODS_LIST, this);

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops all three loaders once the fragment leaves its activity.
        cancel(allGoodsListLoader, goodsListLoader,
                moreGoodsListLoader);
    }

    /**
     * Page counter starting at 1. A class switch resets it, each load-more increments it before
     * sending, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;
    private AppFunctionDispatch mFunctionDispatch;
    private FreeMallClassRes mFreeMallClassRes;
    /**
     * Class id and level of the list now shown. Load-more and every retry path reuse them.
     */
    private String mLastClassId;
    private String mLastLevel;
    /**
     * The header row creates this lazily and reuses it, so rebinding the row keeps one grid
     * adapter.
     */
    private GridViewAdapter mSubClassAdapter;
    /**
     * Optional sub-class id from the arguments that preselects a sub-class on the first load.
     */
    private String mDefaultSubClassId;
    /**
     * Highlighted grid position. It starts at 0, so the first sub-class is highlighted unless the
     * default id matches another one.
     */
    private int mCurrentClassIndex;

    public FreeMallGoodsFragment() {
        // Posts the delayed retries. Handler() attaches to the looper of the thread that
        // constructs the fragment.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFunctionDispatch = new AppFunctionDispatch(getActivity());
        mPlaceholderDrawable = new ColorDrawable(
                getResources().getColor(R.color.place_holder_color));
        // Arguments are optional. Without them mFreeMallClassRes stays null, and
        // getAllFreeMallGoodsList returns before sending anything.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFreeMallClassRes = (FreeMallClassRes) bundle.getSerializable(BUNDLE_GOODS_CLASS);
            mDefaultSubClassId = bundle.getString("sub_class_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freemall_goods, null);
        ButterKnife.bind(this, view);
        mPlaceHolder.setVisibility(View.GONE);
        mScrollToTop.setVisibility(View.INVISIBLE);
        // Tints the loading spinner with the highlight colour.
        mProgressBar.getIndeterminateDrawable()
                    .setColorFilter(getResources().getColor(R.color.highlight_text_color),
                                    PorterDuff.Mode.MULTIPLY);
        // Lets setUserVisibleHint start the first load from now on.
        isInitView = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Catches the case where the page became visible before its view existed. In that case
        // setUserVisibleHint saw isInitView false and only recorded isVisible.
        if (isVisible) {
            getAllFreeMallGoodsList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads once, and only after onCreateView. Visibility that arrives earlier is
            // remembered in isVisible for onActivityCreated.
            if (!isLoadData && isInitView) {
                getAllFreeMallGoodsList();
            }
            isVisible = true;
        }
    }



    private GoodsAdapter mGoodsAdapter;
    /**
     * Called only after the first successful full load, so the adapter is built once. Sub-class
     * switches and further pages only change its contents.
     */
    private void initView(List<HomeFunctionItem> list) {
        mProgressBar.setVisibility(View.GONE);
        mGoodsAdapter = new GoodsAdapter(getContext());
        mGoodsAdapter.addAll(list);
        mGoodsAdapter.setMore(R.layout.loading_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // When the load-more footer comes into view, the next page is requested.
                getMoreFreeMallGoodsList();
            }

            @Override
            public void onMoreClick() {

            }
        });
        mGoodsAdapter.setError(R.layout.loading_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // loadMoreRetry has already stepped the page index back, so resuming load-more
                // asks for the same page again.
                mGoodsAdapter.resumeMore();
            }
        });
        mGoodsAdapter.setNoMore(R.layout.nothing_more);
        SpaceDecoration itemDecoration = new SpaceDecoration(MobileUtil.dpToPx(getContext(), 3));
        // Two vertical columns. mLastPositions is sized from this span count in onScrolled.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGoodsAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (mLastPositions == null) {
                    mLastPositions = new int[layoutManager.getSpanCount()];
                }
                // Fills one last-visible position per column. The maximum is taken because
                // staggered columns end at different items: columns ending at 7 and 9 give 9.
                layoutManager.findLastVisibleItemPositions(mLastPositions);
                mLastVisibleItemPosition = findMax(mLastPositions);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The scroll-to-top button appears once position 8 (the ninth item) or later has
                // been on screen. This is checked only when the scroll state changes, not on every
                // scrolled pixel.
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
            public void onClick(View view) {
                mScrollToTop.setVisibility(View.INVISIBLE);
                // Jumps straight to the top without animation.
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Returns the largest entry. It reads index 0 first, so the array must not be empty, which the
     * span-count-sized buffer ensures.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Only the two full-list tags get a retry action here. A failed load-more is retried through
     * the adapter's error footer instead.
     */
    private void showRetryView(final String tag) {
        mPlaceHolder.setVisibility(View.VISIBLE);
        mBtnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(tag)) {
                    getAllFreeMallGoodsList();
                } else if (TAG_GET_FREEMALL_GOODS_LIST.equals(tag)) {
                    getFreeMallGoodsList(mLastClassId, mLastLevel);
                }
            }
        });
    }

    /**
     * Switches to a class or sub-class. Paging resets to 1, and the class and level are remembered
     * so load-more, retries and the delayed retry continue the same list.
     */
    private void getFreeMallGoodsList(String classId, String level) {
        pageIndex = 1;
        mLastClassId = classId;
        mLastLevel = level;
        mProgressBar.setVisibility(View.VISIBLE);
        goodsListLoader.loadData(2, getRequest(classId, level, String.valueOf(pageIndex)));
    }

    /**
     * Pre-increments the page so the request asks for the next one. If it fails, loadMoreRetry
     * undoes this: page 2 fails, the index goes back to 1, and the next attempt asks for 2 again.
     */
    private void getMoreFreeMallGoodsList() {
        moreGoodsListLoader.loadData(2, getRequest(mLastClassId,
                mLastLevel, String.valueOf(++pageIndex)));
    }

    private void getAllFreeMallGoodsList() {
        // Set before the null check, so setUserVisibleHint will not start another first load even
        // when no request goes out.
        isLoadData = true;
        mProgressBar.setVisibility(View.VISIBLE);
        if (mFreeMallClassRes == null) {
            return;
        }

        mLastClassId = mFreeMallClassRes.getClass_id();
        mLastLevel = mFreeMallClassRes.getLevel();
        // A default sub-class id replaces the top class and level with the matching sub-class's
        // values and moves the highlight to it. If nothing matches, the top class is loaded and
        // the highlight index is left unchanged.
        if (!TextUtils.isEmpty(mDefaultSubClassId) && mFreeMallClassRes.getSub_class_list() != null) {
            List<FreeMallClassRes.SubClassListEntity> list = mFreeMallClassRes.getSub_class_list();
            for (int i = 0; i < list.size(); i++) {
                FreeMallClassRes.SubClassListEntity entity = list.get(i);
                if (entity.getSub_class_id().equals(mDefaultSubClassId)) {
                    mLastClassId = entity.getSub_class_id();
                    mLastLevel = entity.getLevel();
                    mCurrentClassIndex = i;
                    break;
                }
            }
        }

        // Uses the current page index, which is 1 unless a load-more has already run.
        allGoodsListLoader.loadData(2,
                getRequest(mLastClassId, mLastLevel, String.valueOf(pageIndex)));
    }

    /**
     * All three loads share this request shape and differ only in class, level and page. Page
     * index and page size are sent as strings.
     */
    private HttpDataRequest getRequest(String classId, String level, String pageIndex) {
        FreeMallGoodsReq req = new FreeMallGoodsReq();
        req.setCmd(HttpTagDispatch.HttpTag.FREE_MALL_GOODS_LIST);
        req.setPage_index(pageIndex);
        req.setPage_size(String.valueOf(PAGE_SIZE));
        req.setClass_id(classId);
        req.setLevel(level);
        return HttpReqFactory.getInstance().post(req, getActivity());
    }

    private void loadMoreRetry() {
        // Undoes the pre-increment from getMoreFreeMallGoodsList, then pauses load-more until
        // onErrorClick resumes it.
        pageIndex--;
        mGoodsAdapter.pauseMore();
    }

    /**
     * Routes a failure by tag. The two full-list loads get the placeholder with a retry button,
     * and a load-more rolls back its page instead. An unknown tag only hides the spinner.
     */
    private void handError(String tag) {
        mProgressBar.setVisibility(View.GONE);
        if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(tag)) {
            showRetryView(TAG_GET_ALL_FREEMALL_GOODS_LIST);
        } else if (TAG_GET_FREEMALL_GOODS_LIST.equals(tag)) {
            showRetryView(TAG_GET_FREEMALL_GOODS_LIST);
        } else if (TAG_GET_MORE_FREEMALL_GOODS_LIST.equals(tag)) {
            loadMoreRetry();
        }

    }

    @Override
    public void loadFailed(String tag, HttpEngine.HttpCode code) {
        super.loadFailed(tag, code);
        handError(tag);
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData errorData) {
        super.onErrorResult(tag, errorData);
        // This error code is retried after a short delay instead of showing the error state
        if ("10000014".equals(errorData.getCode())) {
            // DelayRunnable re-sends the same kind of request, chosen by tag, after mDelayTime
            // milliseconds.
            mHandler.postDelayed(new DelayRunnable(tag), mDelayTime);
        } else {
            handError(tag);
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData baseHttpResponseData) {
        super.onSuccessResult(tag, baseHttpResponseData);
        mProgressBar.setVisibility(View.GONE);
        mPlaceHolder.setVisibility(View.GONE);
        isFirstRequestSuccessed = true;
        // Data that is not a HomeModule is ignored, apart from hiding the spinner and placeholder
        // above.
        if (baseHttpResponseData.getData() instanceof HomeModule) {
            HomeModule data = (HomeModule) baseHttpResponseData.getData();
            List<HomeFunctionItem> list = data.getDesc();
            if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(tag)) {
                // An empty first page builds no adapter, so no list is shown and load-more never
                // starts.
                if (list != null && list.size() > 0) {
                    // A null item at position 0 becomes the header row holding the sub-class grid
                    if (mFreeMallClassRes.getSub_class_list() != null && mFreeMallClassRes.getSub_class_list().size() > 0) {
                        list.add(0, null);
                    }
                    initView(list);
                }
            } else if (TAG_GET_FREEMALL_GOODS_LIST.equals(tag)) {
                // A sub-class switch always keeps a header slot at position 0, even when the page
                // is empty, so the grid stays on screen and another sub-class can be picked. For
                // example, an empty result becomes the one-element list [null].
                if (list != null && list.size() > 0) {
                    list.add(0, null);
                } else {
                    list = new ArrayList<>();
                    list.add(null);
                }
                // Replaces the whole list rather than appending, because this is page 1 of a newly
                // chosen class.
                mGoodsAdapter.clear();
                mGoodsAdapter.addAll(list);
            } else if (TAG_GET_MORE_FREEMALL_GOODS_LIST.equals(tag)) {
                if (list != null && list.size() > 0) {
                    // The next page is appended after the items already shown.
                    mGoodsAdapter.addAll(list);
                } else {
                    mGoodsAdapter.addAll(list);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Goods rows put their action URL in the tag, which is cast to String and handed to the
        // dispatcher. Untagged views are ignored.
        if (view.getTag() != null) {
            mFunctionDispatch.gotoUrl((String) view.getTag(), null);
        }
    }

    /**
     * Caches the name view of a recycled grid cell, so getView avoids a second lookup.
     */
    class ViewHolder {

        TextView subClassNameView;

        private ViewHolder() {
        }
    }

    /**
     * Backs the sub-class grid in the header row. The selection is read from the fragment's
     * mCurrentClassIndex, so changing it needs notifyDataSetChanged to redraw the cells.
     */
    public class GridViewAdapter extends BaseAdapter {

        private List<FreeMallClassRes.SubClassListEntity> subClassList;

        public GridViewAdapter(List<FreeMallClassRes.SubClassListEntity> list) {
            subClassList = list;
        }

        @Override
        public int getCount() {
            return subClassList.size();
        }

        @Override
        public Object getItem(int i) {
            return subClassList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Only a fresh cell is inflated and tagged with its holder. A recycled cell reuses the
            // holder stored in its tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_freemall_class,
                                                                  viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.subClassNameView = (TextView) view
                        .findViewById(R.id.tv_sub_class_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            FreeMallClassRes.SubClassListEntity entity = subClassList.get(i);
            viewHolder.subClassNameView
                    .setText(entity.getSub_class_name() == null ? "" : entity.getSub_class_name());
            // Selected state drives the highlighted look. It is set in both branches because a
            // recycled cell may still carry the previous state.
            if (i == mCurrentClassIndex) {
                viewHolder.subClassNameView.setSelected(true);
            } else {
                viewHolder.subClassNameView.setSelected(false);
            }
            return view;
        }
    }

    /**
     * Row 0 always uses the header layout and every other row uses the goods layout. When there
     * are sub-classes, a null entry fills that slot. Otherwise the first real item is drawn with
     * the header layout and its grid hidden.
     */
    public class GoodsAdapter extends RecyclerArrayAdapter<HomeFunctionItem> {

        private final int ITEM_TYPE_CLASS = 1;
        private final int ITEM_TYPE_NORMAL = 2;

        public GoodsAdapter(Context ctx) {
            super(ctx);
        }


        @Override
        public int getViewType(int position) {
            return position==0 ? ITEM_TYPE_CLASS : ITEM_TYPE_NORMAL;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ITEM_TYPE_CLASS:
                    return new FirstGoodsViewHolder(parent);

                case ITEM_TYPE_NORMAL:
                    return new NormalViewHolder(parent);

                default:
                    // Only the two types returned by getViewType reach this switch.
                    throw new InvalidParameterException();
            }
        }

        public class NormalViewHolder extends BaseViewHolder<HomeFunctionItem> {
            @BindView(R.id.iv_goods_pic)
            ImageView mGoodsPic;
            @BindView(R.id.tv_goods_name)
            TextView mGoodsName;
            @BindView(R.id.tv_goods_price)
            TextView mGoodsPrice;
            @BindView(R.id.view_item)
            View mItemView;

            public NormalViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_freemall_goods);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(HomeFunctionItem data) {
                // Glide is bound to this fragment's lifecycle, so the image load is skipped once
                // the fragment is destroyed. The text fields are still filled.
                if (!Util.isFragmentDestroy(FreeMallGoodsFragment.this)) {
                    Glide.with(FreeMallGoodsFragment.this)
                        .load(data.getPic_url())
                        .apply(new RequestOptions().placeholder(mPlaceholderDrawable))
                        .into(mGoodsPic);
                }
                mGoodsName.setText(data.getText() == null ? "" : data.getText());
                // The price text is HTML and is shown as styled text.
                mGoodsPrice.setText(data.getMemo() == null ? "" : Html.fromHtml(data.getMemo()));
                // The action URL travels in the view's tag, where the fragment's onClick reads it.
                mItemView.setTag(data.getAct_url());
                mItemView.setOnClickListener(FreeMallGoodsFragment.this);
            }
        }

        public class FirstGoodsViewHolder extends BaseViewHolder<HomeFunctionItem> {


            @BindView(R.id.iv_goods_pic)
            ImageView mGoodsPic;
            @BindView(R.id.tv_goods_name)
            TextView mGoodsName;
            @BindView(R.id.tv_goods_price)
            TextView mGoodsPrice;
            @BindView(R.id.grid_view)
            GridView mGridView;
            @BindView(R.id.view_item)
            View mItemView;

            public FirstGoodsViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_freemall_first_goods);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(HomeFunctionItem data) {
                // A null item is the inserted header placeholder. The goods part is hidden, and
                // only the grid below it shows.
                if (data == null) {
                    mItemView.setVisibility(View.GONE);
                } else {
                    mItemView.setVisibility(View.VISIBLE);
                    mItemView.setTag(data.getAct_url());
                    mItemView.setOnClickListener(FreeMallGoodsFragment.this);
                    if (!Util.isFragmentDestroy(FreeMallGoodsFragment.this)) {
                        Glide.with(FreeMallGoodsFragment.this)
                            .load(data.getPic_url())
                            .apply(new RequestOptions().placeholder(mPlaceholderDrawable))
                            .into(mGoodsPic);
                    }
                    mGoodsName.setText(data.getText() == null ? "" : data.getText());
                    mGoodsPrice.setText(data.getMemo() == null ? "" : Html.fromHtml(data.getMemo()));
                }
                // mFreeMallClassRes is non-null here, because rows exist only after
                // getAllFreeMallGoodsList passed its null check and a load succeeded.
                if (mFreeMallClassRes.getSub_class_list() != null && mFreeMallClassRes.getSub_class_list().size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    if (mSubClassAdapter == null) {
                        mSubClassAdapter = new GridViewAdapter(mFreeMallClassRes.getSub_class_list());
                    }
                    mGridView.setAdapter(mSubClassAdapter);
                    // The listener is set again on every bind. Tapping the sub-class that is
                    // already highlighted does nothing.
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (mCurrentClassIndex != position) {
                                // The highlight moves at once, before the new list arrives.
                                mCurrentClassIndex = position;
                                mSubClassAdapter.notifyDataSetChanged();
                                List<FreeMallClassRes.SubClassListEntity> list = mFreeMallClassRes.getSub_class_list();
                                FreeMallClassRes.SubClassListEntity entity = list.get(position);
                                // Loads page 1 of the tapped sub-class. The old list is replaced
                                // only when the response comes back.
                                getFreeMallGoodsList(entity.getSub_class_id(), entity.getLevel());

                                // The sub-class name and event name are attached to the tapped
                                // cell's tags, where event tracking can read them.
                                Map<String, String> params = new HashMap();
                                params.put(getString(R.string.submenu), list.get(position).getSub_class_name());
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
     * Re-sends the request that matches its tag once the delay ends.
     */
    class DelayRunnable implements Runnable {

        private String tag;

        public DelayRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public void run() {
            if (TAG_GET_ALL_FREEMALL_GOODS_LIST.equals(tag)) {
                getAllFreeMallGoodsList();
            } else if (TAG_GET_FREEMALL_GOODS_LIST.equals(tag)) {
                getFreeMallGoodsList(mLastClassId, mLastLevel);
            } else if (TAG_GET_MORE_FREEMALL_GOODS_LIST.equals(tag)) {
                // getMoreFreeMallGoodsList increments the page again, so stepping back first makes
                // a failed page 3 be retried as page 3.
                pageIndex--;
                getMoreFreeMallGoodsList();
            }

        }
    }

}
