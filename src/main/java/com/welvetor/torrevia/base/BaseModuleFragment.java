/*
 * Builds home-page module views for the fragments that extend this class. It maps a module's type
 * code to a view factory, and it builds an auto-playing image pager whose height is fitted to a
 * measurable image. It also builds a horizontal snapping image list, a product list with an
 * optional header and footer, and a multi-row function grid. Adapters that draw corner badges are
 * collected in a shared list as their views are built. getCornerRequest posts every non-empty
 * corner id from the home data through CacheDataLoader, and initCorner passes the returned items
 * to every collected adapter.
 */
package com.welvetor.torrevia.base;

import com.welvetor.torrevia.activity.product.BaseFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.LogUtils;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.req.GetCornerReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.home.viewfactory.ModuleViewFactory;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactoryGrid102;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactoryGrid108;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactoryGrid110;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactoryImage106;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactoryImageGrid;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactorySpace;
import com.welvetor.torrevia.module.home.viewfactory.ViewFactoryTopic109;
import com.welvetor.torrevia.ui.adapter.HasCornerAdapter;
import com.welvetor.torrevia.ui.adapter.HomeFunctionAdapter;
import com.welvetor.torrevia.ui.adapter.ImageRecyclerViewAdapter;
import com.welvetor.torrevia.ui.adapter.ProductAdapter;
import com.welvetor.torrevia.ui.adapter.store.RoundImageLoopAdapter;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

public abstract class BaseModuleFragment extends BaseFragment {
    /**
     * Adapters that get corner badge updates from initCorner. It only grows through
     * addCornerAdapter and is never deduplicated, so building the same view twice registers two
     * adapters unless clearAdapters runs first.
     */
    private List<HasCornerAdapter> mCornerAdapterList = new ArrayList<HasCornerAdapter>();

    protected void addCornerAdapter(HasCornerAdapter adapter) {
        mCornerAdapterList.add(adapter);
    }

    /**
     * Drops every registered adapter so that views built earlier stop receiving corner updates;
     * the size check only skips clearing a list that is already empty.
     */
    protected void clearAdapters() {
        if (mCornerAdapterList.size() > 0) {
            mCornerAdapterList.clear();
        }
    }

    /**
     * Returns null for an empty type, for an unknown type, and for type 107 with more than one
     * item, so callers must handle a null factory. For example, "107" with two items gives null,
     * while "107" with one item or "103" gives ViewFactoryImageGrid.
     */
    protected ModuleViewFactory getViewFactoryByType(ModuleItemWrapper wrapper) {
        String type = wrapper.getType();
        if (!TextUtils.isEmpty(type)) {
            if (Arrays.asList(commonImageModule).contains(type)) {
                // This check sits inside the shared-image branch, so a multi-item 107 never
                // reaches the other factories and ends with no factory at all.
                if (TYPE_107.equals(type) && wrapper.getItems() != null && wrapper.getItems().size() > 1) {
                    return null;
                }
                return new ViewFactoryImageGrid(getContext(), wrapper);
            } else if (type.equals(TYPE_109)) {
                return new ViewFactoryTopic109(getContext(), wrapper);
            } else if (type.equals(TYPE_102)) {
                return new ViewFactoryGrid102(getContext(), wrapper);
            } else if (type.equals(TYPE_110)) {
                return new ViewFactoryGrid110(getContext(), wrapper);
            } else if (type.equals(TYPE_106)) {
                return new ViewFactoryImage106(getContext(), wrapper);
            } else if (type.equals(TYPE_108)) {
                return new ViewFactoryGrid108(getContext(), wrapper);
            } else if (type.equals(TYPE_SPACE_GREY) || type.equals(TYPE_SPACE_WHITE)) {
                return new ViewFactorySpace(getContext(), wrapper);
            }
        }

        return null;
    }


    /**
     * Type codes are kept as strings and compared with equals against ModuleItemWrapper.getType();
     * INCOME_PRD_LIST and TYPE_102 hold the same value "102".
     */
    public static final String TYPE_SPACE_WHITE = "502";
    public static final String TYPE_SPACE_GREY = "501";
    protected static final String INCOME_PRD_LIST = "102";
    protected static final String TYPE_101 = "101";
    protected static final String TYPE_102 = "102";
    protected static final String TYPE_103 = "103";
    protected static final String TYPE_104 = "104";
    protected static final String TYPE_105 = "105";
    protected static final String TYPE_106 = "106";
    protected static final String TYPE_107 = "107";
    protected static final String TYPE_108 = "108";
    protected static final String TYPE_109 = "109";
    protected static final String TYPE_110 = "110";
    protected static final String TYPE_DYNAMIC_GRIDVIEW = "3";
    protected static final String TYPE_BODY_BANNER = "114";
    protected static final String TYPE_GRID_FOUR = "21";
    protected static final String TYPE_SINGLE_IMG = "22";
    protected static final String TYPE_ITEM_THREE = "23";
    protected static final String TYPE_HGRID_FOUR = "24";
    protected static final String TYPE_GRID_MULTI_PAGE = "25";
    protected static final String TYPE_LIST_PRODUCT = "26";
    protected static final String TYPE_NOTICE_120 = "120";


    /**
     * Instance array that is wrapped by Arrays.asList on each lookup; of its members, only 107
     * gets the extra item-count check.
     */
    private String[] commonImageModule = {TYPE_103, TYPE_104, TYPE_105, TYPE_107};//viewpager 复用相同结构的模块

    /**
     * Stacks a ModuleTitleView above a roll pager in a vertical white layout. Type 107 also gets
     * 16dp side margins on the pager.
     */
    protected View createAutoPlayImageView(final ModuleItemWrapper module, final SmartRefreshLayout swipeRefreshLayout) {

        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (TYPE_107.equals(module.getType())) {
            layoutParamsImage.setMargins(Utils.dipToPx(getContext(), 16), 0, Utils.dipToPx(getContext(), 16), 0);
        }

        // Starting height only: once a page is selected, fitXYWraper replaces it with the height
        // scaled from a loaded image.
        layoutParamsImage.height = Utils.dipToPx(getContext(), 100);

        LinearLayout homeModuleLayout = new LinearLayout(getContext());
        homeModuleLayout.setOrientation(LinearLayout.VERTICAL);
        homeModuleLayout.setBackgroundResource(R.color.color_white);
        LinearLayout.LayoutParams layoutParamsModule = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ModuleTitleView moduleTitleView = new ModuleTitleView(getContext());
        moduleTitleView.setTitle(module.getTitle(), module.getDetail(), module.getUrl());
        homeModuleLayout.addView(moduleTitleView, layoutParamsModule);
        homeModuleLayout.addView(setupRollPagerView(module, swipeRefreshLayout), layoutParamsImage);

        return homeModuleLayout;
    }


    /**
     * Converts the module items to ImgRes and inflates the pager. It sets a 3000 ms play delay and
     * a 500 ms animation, and passes in the refresh layout. It resizes the pager on every page
     * selection; the size always comes from fitXYWraper's choice of image, not from the selected
     * page.
     */
    private View setupRollPagerView(final ModuleItemWrapper module, final SmartRefreshLayout swipeRefreshLayout) {
        final List<ImgRes> imgResList = convertToImgRes(module.getItems());
        final RollPagerView rollPagerView = (RollPagerView) LayoutInflater.from(getActivity()).inflate(R.layout.header_home_fragment, null);

        rollPagerView.setHintView(new IconHintView(getContext(), R.drawable.page_now_circle_highlight, R.drawable.page_circle_highlight, MobileUtil.dpToPx(getContext(), 12)));
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAnimationDurtion(500);
        rollPagerView.setSwipeRefreshLayout(swipeRefreshLayout);
        rollPagerView.setAdapter(new RoundImageLoopAdapter(mContext, rollPagerView, imgResList, getString(R.string.index)));
        rollPagerView.addOnPageSelectedListen(new RollPagerView.OnPageSelectedListener() {
            @Override
            public void select(int position) {
                // Selection callbacks can fire after the fragment has left its activity; resizing
                // then would touch a detached fragment, so it stops here.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;

                fitXYWraper(imgResList, rollPagerView);
            }
        });
        return rollPagerView;
    }


    /**
     * Caches the computed pager height in pixels by image URL for every pager this fragment
     * builds, so later selections reuse the height instead of reloading the bitmap.
     */
    HashMap<String, Integer> rollPagerHeihtMap = new HashMap<>();

    /**
     * Picks one URL to measure: the first item's picture, or, if that holds ".zip", the first
     * later non-empty picture without ".zip". A cached height is applied at once. Otherwise Glide
     * loads the bitmap, and its aspect ratio, scaled to the view width, sets the view height.
     */
    public void fitXYWraper(List<ImgRes> imgResList, final View view) {

        if (imgResList == null || imgResList.size() == 0 || view == null) return;
        String gifUrl = imgResList.get(0).getPic();
        if (TextUtils.isEmpty(gifUrl)) return;

        // .zip resources cannot be measured, so use the first plain image instead
        String url = gifUrl;
        // lastIndexOf matches ".zip" anywhere in the URL, not only at its end, so such a match
        // also counts as unmeasurable.
        if (gifUrl.lastIndexOf(".zip") != -1) {
            for (ImgRes resObj : imgResList) {
                String imgUrl = resObj.getPic();
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.lastIndexOf(".zip") == -1) {
                    url = imgUrl;
                    break;
                }
            }
        }

        // When every picture is a .zip, nothing is resized and the view keeps its current height.
        if (url.lastIndexOf(".zip") != -1) return;
        Integer height = rollPagerHeihtMap.get(url);
        // A missing cache entry becomes 0, which forces the bitmap load below.
        if (height == null) height = 0;
        if (height > 0) {
            refreshHight(view, height, url);
            return;
        }
        final Context context = view.getContext();
        final String picUrl = url;
        // SimpleTarget is used raw, so the resource arrives as Object and is cast to Bitmap, which
        // matches the asBitmap() request.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                applyBitmapHeight((Bitmap) resource, transition);
            }

            public void applyBitmapHeight(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                if (bitmap == null || view == null || context == null) return;

                try {
                    // The image can finish loading after the fragment is detached or its activity
                    // is finishing; the layout change is skipped then.
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapWidth = bitmap.getWidth();

                    LogUtils.dTag("rollpager", "获取bitmap成功啦  width:" + bitmapWidth + " height:" + bitmapHeight);

                    int viewWidth = view.getWidth();
                    // Before the first layout pass the view reports width 0, so the screen width
                    // is used as the target width instead.
                    if (viewWidth == 0) {
                        viewWidth = DisplayUtil.getScreenWidth();
                    }
                    LogUtils.dTag("rollpager", "viewWidth:" + viewWidth);
                    // Multiplying before dividing keeps integer precision: a 750×300 bitmap in a
                    // 1080px view gives 300*1080/750 = 432. A zero bitmap width raises
                    // ArithmeticException, which the catch below swallows, leaving the height
                    // unchanged.
                    refreshHight(view, bitmapHeight * viewWidth / bitmapWidth, picUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    private void recycleBitmap(@NonNull Bitmap bitmap) {
        // Recycles the bitmap only when it is non-null and not yet recycled, so a repeated call
        // does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Ignores zero or negative heights and a null view. Otherwise it caches the height under the
     * URL and writes it into the view's layout params, creating match-parent LinearLayout params
     * when the view has none yet.
     */
    private void refreshHight(final View view, final int height, String url) {
        if (height > 0 && view != null) {
            rollPagerHeihtMap.put(url, height);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            }
            LogUtils.dTag("rollpager", "---------height:" + height);
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }


    /**
     * Copies picture, link and play flag from each module item; null or empty input gives an empty
     * list, never null.
     */
    private List<ImgRes> convertToImgRes(List<ModuleItem> items) {
        List<ImgRes> imgs = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (ModuleItem item : items) {
                ImgRes img = new ImgRes();
                img.setPic(item.getImage());
                img.setUrl(item.getUrl());
                img.setPlay(item.getPlay());
                imgs.add(img);
            }
        }

        return imgs;
    }


    /**
     * Inflates a horizontal RecyclerView section. With a null module or no items, it returns the
     * bare layout without an adapter. PagerSnapHelper makes the list stop on one item at a time,
     * and an optional selected index from the module scrolls the list to that item.
     */
    protected View createImageRecyclerView(ModuleItemWrapper module, final SmartRefreshLayout swipeRefreshLayout) {
        ViewGroup layoutBanner = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.section_recyclerview_h, null);
        if (module != null) {
            final List<ModuleItem> items = module.getItems();
            if (items != null && items.size() > 0) {
                RecyclerView mRecyclerView = (RecyclerView) layoutBanner.findViewById(R.id.recycler_view);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(horizontalLayoutManager);
                ImageRecyclerViewAdapter adapter = new ImageRecyclerViewAdapter(items);
                adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Bounds check against the captured item list, so a stale position after a
                        // data change does nothing.
                        if (items.size() > position) {
                            ModuleItem item = items.get(position);
                            String url = item.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                appFunc.gotoUrl(url);
                            }
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // no pull-to-refresh while the user drags the list sideways
                        if (swipeRefreshLayout != null) {
                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                swipeRefreshLayout.setEnableRefresh(false);
                            } else {
                                swipeRefreshLayout.setEnableRefresh(true);
                            }
                        }
                    }
                });

                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(mRecyclerView);

                String selected = module.getSelected();
                // No initial scroll is needed with no selection or with a single item, so it
                // returns before parsing.
                if (TextUtils.isEmpty(selected) || items.size() <= 1) return layoutBanner;
                int selectedIndex = 0;
                try {
                    selectedIndex = Integer.parseInt(selected);
                    // Out-of-range or unparsable values fall back to index 0, for example "5" with
                    // three items, or "abc". Index 0 then skips scrolling entirely.
                    if (selectedIndex > items.size() - 1 || selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                } catch (Exception e) {
                    // an unparsable index falls back to the first item
                }


                if (0 != selectedIndex) {
                    int selectedPosition = selectedIndex;
                    int position = selectedPosition;
                    // The last item is scrolled into view plainly. Any other target is placed 3 ×
                    // 4dp = 12dp from the start edge, which is 36px at density 3.
                    if (position == mRecyclerView.getAdapter().getItemCount() - 1) {
                        mRecyclerView.scrollToPosition(position);
                    } else {
                        int offset = Utils.dipToPx(getContext(), 4);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(position, 3 * offset);
                    }
                }
            }
        }


        return layoutBanner;
    }


    /**
     * Empty hook for subclasses; calling it on this class does nothing.
     */
    protected void loadHeader(HomeModule module, View headerView) {

    }

    /**
     * Keys the items by corner id, so with duplicate ids the later item wins. It hands the same
     * map to every registered adapter. A null list throws in the for-each, so callers must pass an
     * empty list instead.
     */
    protected void initCorner(List<HomeFunctionItem> ids) {
        Map<String, HomeFunctionItem> map = new HashMap<>();
        for (HomeFunctionItem id : ids) {
            map.put(id.getCorner_id(), id);
        }

        if (mCornerAdapterList != null && mCornerAdapterList.size() > 0) {
            for (HasCornerAdapter adapter : mCornerAdapterList) {
                adapter.updateCorners(map);
            }
        }
    }

    /**
     * Walks wrappers, then modules, then each module's desc items, keeping items whose corner id
     * is non-empty. It keeps input order and duplicates, and returns an empty list, never null,
     * for empty input.
     */
    private List<HomeFunctionItem> collectCornerIds(List<HomeItemWrapper> datas) {
        List<HomeFunctionItem> cornerIds = new ArrayList<HomeFunctionItem>();

        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                List<HomeModule> modules = datas.get(i).getData();
                if (modules != null && modules.size() > 0) {
                    for (int j = 0; j < modules.size(); j++) {
                        List<HomeFunctionItem> items = modules.get(j).getDesc();
                        if (items != null && items.size() > 0) {
                            for (int k = 0; k < items.size(); k++) {
                                HomeFunctionItem item = items.get(k);
                                if (!TextUtils.isEmpty(item.getCorner_id())) {
                                    cornerIds.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }

        return cornerIds;
    }

    /**
     * Sends a corner request only when at least one corner id is found; otherwise the
     * CacheDataLoader built from oldCache is never used. The ids are sent in collection order,
     * duplicates included, and loadData receives 3 when isRefresh is true and 2 otherwise.
     */
    public void getCornerRequest(String oldCache, List<HomeItemWrapper> datas, boolean isRefresh) {
        CacheDataLoader cornerLoader = new CacheDataLoader(oldCache, this);
        List<HomeFunctionItem> cornerIds = collectCornerIds(datas);
        if (cornerIds != null && cornerIds.size() > 0) {
            GetCornerReqObj cornerReqObj = new GetCornerReqObj();
            cornerReqObj.setCmd(HttpTagDispatch.HttpTag.GET_HOME_CORNERS);
            List<String> cornerList = new ArrayList<String>();
            for (int i = 0; i < cornerIds.size(); i++) {
                cornerList.add(cornerIds.get(i).getCorner_id());
            }

            cornerReqObj.setCorner_id(cornerList);
            HttpDataRequest cornerReq = HttpReqFactory.getInstance().post(cornerReqObj, getContext());
            if (isRefresh) {
                cornerLoader.loadData(3, cornerReq);
            } else {
                cornerLoader.loadData(2, cornerReq);
            }
        }
    }

    /**
     * Ceiling division with a minimum of one row. For example, 7 items in 4 columns gives 7/4 = 1
     * plus one row for the remainder 3, so 2 rows. 8 items give 2 rows, and 3 or 0 items give 1
     * row. A column of zero with a positive length divides by zero, so callers pass at least one
     * column.
     */
    protected int getRowNum(int length, int column) {
        int rowNum = 1;
        if (length > column) {
            rowNum = length / column;
            if (length % column > 0) {
                rowNum++;
            }
        }

        return rowNum;
    }


    /**
     * Uses only the first module of datas, so an empty data list throws. It builds a product
     * ListView whose adapter is registered for corner updates. A header is added when the title is
     * non-empty, and a "show more" footer linking to detail_url when the detail is non-empty. Each
     * navigation passes column through to gotoUrl.
     */
    protected View createIncomeView(HomeItemWrapper datas, final String column) {
        final HomeModule module = datas.getData().get(0);
        final List<HomeFunctionItem> incomePrdList = module.getDesc();
        ProductAdapter incomePrdAdapter = new ProductAdapter(getContext(), incomePrdList);
        ListView incomePrdLV = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.view_prd_list_listview, null);
        incomePrdLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item comes from the parent's adapter, which ListView wraps when it has
                // headers or footers. A header added without data yields null here and is skipped,
                // and the footer handles its own clicks.
                HomeFunctionItem item = (HomeFunctionItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    appFunc.gotoUrl(item.getAct_url(), null, column);
                }
            }
        });
        addCornerAdapter(incomePrdAdapter);
        if (!TextUtils.isEmpty(module.getTitle())) {
            View incomePrdHeader = createCommonHeader(module, incomePrdLV);
            // The header and footer are added before setAdapter runs at the end, which older
            // ListView versions require.
            incomePrdLV.addHeaderView(incomePrdHeader);
        }
        if (!TextUtils.isEmpty(module.getDetail())) {
            View incomePrdListFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_prd_list_child_item, incomePrdLV, false);
            incomePrdListFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appFunc.gotoUrl(module.getDetail_url(), null, column);
                }
            });
            TextView showMore = (TextView) incomePrdListFooter.findViewById(R.id.tv_show_more);
            showMore.setText(module.getDetail() == null ? "" : module.getDetail());
            incomePrdLV.addFooterView(incomePrdListFooter);
        }
        incomePrdLV.setAdapter(incomePrdAdapter);
        return incomePrdLV;
    }


    /**
     * Shows the title in bold through Html.fromHtml and the subtitle from more_txt, each only when
     * non-empty. The image panel appears only when pic_url starts with "http", and tapping the
     * image opens act_url. Otherwise the whole panel is hidden.
     */
    protected View createCommonHeader(final HomeModule module, ListView parentView) {
        View incomeHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_prd_list_new, parentView, false);
        TextView tv_title = (TextView) incomeHeaderView.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) incomeHeaderView.findViewById(R.id.tv_subtitle);
        if (!TextUtils.isEmpty(module.getTitle())) {
            tv_title.setText(Html.fromHtml("<strong>" + module.getTitle() + "</strong>"));
        }
        if (!TextUtils.isEmpty(module.getMore_txt())) {
            tv_subtitle.setText(module.getMore_txt());
        }

        View imgPanel = incomeHeaderView.findViewById(R.id.img_panel);
        if (!TextUtils.isEmpty(module.getPic_url()) && module.getPic_url().startsWith("http")) {
            ImageView image = (ImageView) incomeHeaderView.findViewById(R.id.image_prd_pic);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appFunc.gotoUrl(module.getAct_url());
                }
            });
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image load is skipped when Util.isFragmentDestroy reports the fragment
            // destroyed.
            if (!Util.isFragmentDestroy(this)) {
                Glide.with(this).load(module.getPic_url()).apply(new RequestOptions())
                        .into(image);
            }
        } else {
            imgPanel.setVisibility(View.GONE);
        }
        return incomeHeaderView;
    }

    /**
     * Flattens the desc items of all modules into one grid. The column count comes from the first
     * non-empty desc list. For example, modules with 4 and 3 items give 7 cells in 4 columns, so 2
     * rows and a height of twice common_height_h75. With no items, the inflated layout is returned
     * without an adapter.
     */
    protected View setupMultiRowGridView(List<HomeModule> datas) {
        final List<HomeFunctionItem> gridItems = new ArrayList<HomeFunctionItem>();
        int columnSize = 0;
        for (int i = 0; i < datas.size(); i++) {
            HomeModule module = datas.get(i);
            List<HomeFunctionItem> items = module.getDesc();
            if (items != null && items.size() > 0) {
                gridItems.addAll(items);
                if (columnSize == 0) {
                    columnSize = items.size();
                }
            }
        }

        View gridView = LayoutInflater.from(getContext()).inflate(R.layout.section_new_product, null);
        GridView newFeatureArea = (GridView) gridView.findViewById(R.id.new_feature_area);
        if (gridItems.size() > 0) {
            newFeatureArea.setNumColumns(columnSize);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newFeatureArea.getLayoutParams();
            // getResources needs the fragment to be attached; when it is detached, the grid falls
            // back to wrap-content height.
            if (isAdded()) {
                float gridViewRowHeight = getResources().getDimension(R.dimen.common_height_h75);
                params.height = (int) (gridViewRowHeight * getRowNum(gridItems.size(), columnSize));
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            newFeatureArea.requestLayout();
            HomeFunctionAdapter newFeatureAdapter = new HomeFunctionAdapter(getContext(), gridItems, 7);
            newFeatureAdapter.setShowDivider(false);
            addCornerAdapter(newFeatureAdapter);
            newFeatureArea.setAdapter(newFeatureAdapter);
            newFeatureArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping clears a style "1" badge in all cases, and a style "2" badge only
                    // when the item has a corner id. The adapter then redraws, and the item's
                    // act_url opens with the index string as its column.
                    if ("1".equals(gridItems.get(position).getCorner_style())) {
                        gridItems.get(position).setCorner_style("");
                        gridItems.get(position).setCorner_value("");
                        ((HomeFunctionAdapter) parent.getAdapter()).notifyDataSetChanged();
                    } else if ("2".equals(gridItems.get(position).getCorner_style()) && !TextUtils.isEmpty(gridItems.get(position).getCorner_id())) {
                        gridItems.get(position).setCorner_style("");
                        gridItems.get(position).setCorner_value("");
                        ((HomeFunctionAdapter) parent.getAdapter()).notifyDataSetChanged();
                    }
                    appFunc.gotoUrl(gridItems.get(position).getAct_url(), null, getString(R.string.index));
                }
            });
        }

        return gridView;
    }

}
