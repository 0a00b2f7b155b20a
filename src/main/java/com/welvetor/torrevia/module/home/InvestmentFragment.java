/*
 * Shows a product screen as a RecyclerView of typed modules inside a pull-to-refresh layout,
 * filled through cached network loaders. The first load in onActivityCreated, and every refresh,
 * retry or pull, requests the module list, and it also requests an income tip for the refresh
 * header when the user status is nonzero. Module results arrive through onCacheResult or
 * onSuccessResult, which store them in mMoudlues, append a service row and render them. They then
 * request badges for the ids that the modules reference. Badge results are cached in ACache and
 * copied onto matching module items, and cached badges are reapplied whenever modules are
 * rendered.
 */
package com.welvetor.torrevia.module.home;

import com.welvetor.torrevia.activity.MainTabActivity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevia.core.ui.refresh.JybIncomeRefreshHeader;
import com.torrevia.core.ui.refresh.JybNormalRefreshHeader;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseModuleFragment;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.entity.item.ModulesDataWrapper;
import com.welvetor.torrevia.entity.pojo.BadgeRes;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ChangeRechargeDescRes;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.BadgeReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeBodyBannerViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeDisperseViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeDividerBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeEmptyViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeHeadBannerViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeNewUserPrdViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypePlatformSafeBodyViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypePlatformSafeHeadViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeSelfHelpViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeServiceViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeTipsViewBinder;
import com.welvetor.torrevia.ui.adapter.investment.DataTypeTwoPicViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class InvestmentFragment extends BaseModuleFragment {
    /**
     * Module list from the last investment result. It is null until a result arrives and is shared
     * by rendering, badge requests and badge updates.
     */
    private List<ModuleItemWrapper> mMoudlues;
    private MultiTypeAdapter adapter;
    @BindView(R.id.recy_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private View rootView;
    private ACache mACache;

    /**
     * Two headers are kept and swapped by setRefreshHeader: the income header, which also receives
     * the income tip, is used for a nonzero user status, and the normal one otherwise.
     */
    private JybIncomeRefreshHeader jybIncomeRefreshHeader;
    private JybNormalRefreshHeader jybStyleRefreshHeader;

    /**
     * Each tag names one request, and results are routed by comparing tags. The badge tag is also
     * the ACache key for the last badge list.
     */
    private String TAG_GET_INVESTMENT = "get_investment";
    private String TAG_GET_BADGE = "get_investment_badge";
    private CacheDataLoader investmentLoader = new CacheDataLoader(TAG_GET_INVESTMENT, this);
    private CacheDataLoader badgeLoader = new CacheDataLoader(TAG_GET_BADGE, this);

    private String TAG_GET_INCOME = "get_income";
    private CacheDataLoader getIncomeLoader = new CacheDataLoader(TAG_GET_INCOME, this);

    /**
     * Module type codes compared against each wrapper's getType; the class linker maps each one to
     * a view binder.
     */
    private final String TYPE_TWO_PIC = "103";
    private final String TYPE_HEAD_BANNER = "107";
    private final String TYPE_TIPS = "111";
    private final String TYPE_NEW_USER_PRD = "112";
    private final String TYPE_SELF_HELP = "113";
    private final String TYPE_BODY_BANNER = "114";
    private final String TYPE_DISPERSE = "115";
    private final String TYPE_PLATFORM_SAFE_HEAD = "117";
    private final String TYPE_PLATFORM_SAFE_BODY = "118";
    private final String TYPE_SPACE_GREY = "501";
    private final String TYPE_SPACE_WHITE = "502";
    private final String TYPE_SERVICE = "1000";

    /**
     * Registered on the RecyclerView in initAdapter; titleClick calls setOutControl(true) on it
     * before scrolling to the top.
     */
    ScrollTopListener scrollTopListener = new ScrollTopListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_investment, container, false);

        // Fills mRecyclerView and mSmartRefreshLayout, which every following call needs.
        ButterKnife.bind(this, rootView);

        // Runs after binding so the null check in setRefreshHeader passes and a header is actually
        // applied.
        setRefreshHeader();

        initAdapter();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pulling reloads modules with the loader argument 2, the same as refresh and
                // retry, and asks for the income tip again.
                getInvestmentData(false);
                getIncome();
            }
        });

        return rootView;
    }

    /**
     * Both headers are created even when the view is not ready, so the income header can still
     * receive tips; applying one needs the bound layout and an attached fragment.
     */
    public void setRefreshHeader() {
        if (jybIncomeRefreshHeader == null) {
            jybIncomeRefreshHeader = new JybIncomeRefreshHeader(getActivity());
        }
        if (jybStyleRefreshHeader == null) {
            jybStyleRefreshHeader = new JybNormalRefreshHeader(getActivity());
        }

        if (mSmartRefreshLayout == null || !isAdded()) {
            return;
        }
        // A nonzero user status selects the income header, and zero selects the plain one; refresh
        // calls this again so a status change swaps the header.
        if (Application.getInstance().getUserStatus() != 0) {
            mSmartRefreshLayout.setRefreshHeader(jybIncomeRefreshHeader);
        } else {
            mSmartRefreshLayout.setRefreshHeader(jybStyleRefreshHeader);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the first load starts, because initView reads cached badges from it.
        mACache = ACache.get(mContext);
        initLoadingView(rootView);
        // Only this first load passes true, which sends 3 to loadData; every later load sends 2.
        getInvestmentData(true);
        getIncome();
        initNetTipsBar();
    }

    @Override
    public void onGoToLogin() {
        // Returning from login reloads like refresh, so the header and income tip follow the new
        // user status.
        refresh();
    }

    @Override
    public String getNeedRetryTag() {
        // Only the module-list request is reported as the one to retry.
        return TAG_GET_INVESTMENT;
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Scrolls only while the fragment is attached and the list is bound.
        if (isAdded() && mRecyclerView != null) {

            if (scrollTopListener != null)
                scrollTopListener.setOutControl(true);

            mRecyclerView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Shows the loading view before modules and income are requested again.
        loading();
        getInvestmentData(false);
        getIncome();
    }

    private void initAdapter() {
        mRecyclerView.addOnScrollListener(scrollTopListener);
        adapter = new MultiTypeAdapter();

        // Every row shares one class, ModuleItemWrapper, so its binder is picked from the type
        // string, with the constant on the left so a null type is safe. For example, "501" and
        // "502" both map to DataTypeDividerBinder, "1000" maps to the service binder, and "999" or
        // null maps to DataTypeEmptyViewBinder.
        adapter.register(ModuleItemWrapper.class)
                .to(new DataTypeHeadBannerViewBinder(), new DataTypeBodyBannerViewBinder(),
                        new DataTypeTwoPicViewBinder(),
                        new DataTypeTipsViewBinder(),
                        new DataTypeNewUserPrdViewBinder(),
                        new DataTypeSelfHelpViewBinder(),
                        new DataTypeDisperseViewBinder(),
                        new DataTypePlatformSafeHeadViewBinder(),
                        new DataTypePlatformSafeBodyViewBinder(),
                        new DataTypeServiceViewBinder(),
                        new DataTypeDividerBinder(),
                        new DataTypeEmptyViewBinder())
                .withClassLinker((i, moduleItemWrapper) -> {
                    String type = moduleItemWrapper.getType();
                    if (TYPE_HEAD_BANNER.equals(type)) {
                        return DataTypeHeadBannerViewBinder.class;
                    } else if (TYPE_BODY_BANNER.equals(type)) {
                        return DataTypeBodyBannerViewBinder.class;
                    } else if (TYPE_TWO_PIC.equals(type)) {
                        return DataTypeTwoPicViewBinder.class;
                    } else if (TYPE_TIPS.equals(type)) {
                        return DataTypeTipsViewBinder.class;
                    } else if (TYPE_NEW_USER_PRD.equals(type)) {
                        return DataTypeNewUserPrdViewBinder.class;
                    } else if (TYPE_SELF_HELP.equals(type)) {
                        return DataTypeSelfHelpViewBinder.class;
                    } else if (TYPE_DISPERSE.equals(type)) {
                        return DataTypeDisperseViewBinder.class;
                    } else if (TYPE_PLATFORM_SAFE_HEAD.equals(type)) {
                        return DataTypePlatformSafeHeadViewBinder.class;
                    } else if (TYPE_PLATFORM_SAFE_BODY.equals(type)) {
                        return DataTypePlatformSafeBodyViewBinder.class;
                    } else if (TYPE_SPACE_GREY.equals(type) || TYPE_SPACE_WHITE.equals(type)) {
                        return DataTypeDividerBinder.class;
                    } else if (TYPE_SERVICE.equals(type)) {
                        return DataTypeServiceViewBinder.class;
                    } else {
                        return DataTypeEmptyViewBinder.class;
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        // The loading state ends first, so even a null or empty list clears it; such a list then
        // leaves the adapter's previous items unchanged.
        loadEnd();
        if (mMoudlues == null || mMoudlues.size() == 0) {
            return;
        }

        // The service row is appended only when it is missing, so rendering a list that already
        // has one adds no second copy.
        addServiceModuleItem();

        // Badges cached from an earlier response are applied before drawing, so badge values
        // appear without waiting for a new badge response.
        Object data = mACache.getAsObject(TAG_GET_BADGE);
        if (data instanceof List) {
            updateModuleItem((ArrayList<BadgeRes>) data);
        }
        adapter.setItems(mMoudlues);
        adapter.notifyDataSetChanged();
        // The host must be a MainTabActivity or this cast throws; the ad strategy is checked only
        // when its current tab index is 1.
        if (((MainTabActivity) getActivity()).getCurrentTabIndex() == 1) {
            AppConfigEngine.instance().checkAdStrategyFromDb(getActivity(), getString(R.string.prdlist));
        }
    }

    /**
     * Resets the adapter's items, then notifies only the rows whose item id equals the tips,
     * new-user product, self-help or platform-safe head code read as a number, such as 111 for
     * tips; other rows are not notified.
     */
    private void updateView() {
        adapter.setItems(mMoudlues);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            long itemId = adapter.getItemId(i);
            if (Long.parseLong(TYPE_TIPS) == itemId || Long
                    .parseLong(TYPE_NEW_USER_PRD) == itemId || Long
                    .parseLong(TYPE_SELF_HELP) == itemId || Long
                    .parseLong(TYPE_PLATFORM_SAFE_HEAD) == itemId) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Appends an item-less wrapper of type 1000 at the end when no module has that type. It
     * changes mMoudlues in place, so that list must accept add.
     */
    private void addServiceModuleItem() {
        boolean isFind = false;
        for (ModuleItemWrapper moduleItemWrapper : mMoudlues) {
            if (TYPE_SERVICE.equals(moduleItemWrapper.getType())) {
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            ModuleItemWrapper moduleItemWrapper = new ModuleItemWrapper();
            moduleItemWrapper.setType(TYPE_SERVICE);
            mMoudlues.add(moduleItemWrapper);
        }
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tab_product);
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> customMenuItems) {

    }

    @Override
    public void onMenuItemSelected(int mid) {

    }

    /**
     * The flag only picks the loader's first argument: true, used on the first load, passes 3, and
     * false passes 2. Both paths post a GET_PRD_LIST request under TAG_GET_INVESTMENT.
     */
    private void getInvestmentData(boolean boo) {
        ReqObj req = new ReqObj();
        req.setCmd(HttpTagDispatch.HttpTag.GET_PRD_LIST);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, getContext());
        if (boo) {
            investmentLoader.loadData(3, request);
        } else {
            investmentLoader.loadData(2, request);
        }
    }

    /**
     * For a nonzero user status this posts an income-tip request; otherwise it clears the income
     * header text, so a status change back to zero leaves no old tip.
     */
    private void getIncome() {
        if (Application.getInstance().getUserStatus() != 0) {
            ReqObj req = new ReqObj();
            req.setCmd(HttpTagDispatch.HttpTag.GET_INCOME_TIPS);
            HttpDataRequest request = HttpReqFactory.getInstance().post(req, getContext());
            getIncomeLoader.loadData(2, request);
        } else {
            if (jybIncomeRefreshHeader != null) {
                jybIncomeRefreshHeader.setIncomeTxt("");
            }
        }
    }

    /**
     * Collects each distinct non-empty badge id across all module items, in first-seen order, and
     * posts them in one request; items with ids a, b, a give [a, b]. The request is sent even when
     * no ids were found.
     */
    private void getBadgeData() {
        if (mMoudlues == null) {
            return;
        }
        List<String> badgeIds = new ArrayList<>();
        for (ModuleItemWrapper moduleItemWrapper : mMoudlues) {
            if (moduleItemWrapper.getItems() == null) {
                continue;
            }
            for (ModuleItem moduleItem : moduleItemWrapper.getItems()) {
                if (moduleItem != null && !TextUtils.isEmpty(moduleItem.getBadgeId())) {
                    if (!badgeIds.contains(moduleItem.getBadgeId())) {
                        badgeIds.add(moduleItem.getBadgeId());
                    }
                }
            }
        }

        BadgeReq req = new BadgeReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_BADGE);
        req.setIds(badgeIds);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, getContext());
        badgeLoader.loadData(2, request);
    }

    @Override
    public void onCacheResult(String tag, BaseHttpResponseData responseData) {
        super.onCacheResult(tag, responseData);
        Object data = responseData.getData();
        // Cached module lists render like fresh ones and also trigger a badge request; other
        // cached tags are ignored here.
        if (TAG_GET_INVESTMENT.equals(tag) && data instanceof ModulesDataWrapper) {
            //显示模块接口
            mMoudlues = ((ModulesDataWrapper) data).getModules();
            initView();
            getBadgeData();
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData responseData) {
        super.onSuccessResult(tag, responseData);
        // Any success ends a running pull-to-refresh, including badge and income results.
        mSmartRefreshLayout.finishRefresh(true);
        Object data = responseData.getData();
        if (TAG_GET_INVESTMENT.equals(tag)) {
            if (data instanceof ModulesDataWrapper) {
                //显示模块接口
                mMoudlues = ((ModulesDataWrapper) data).getModules();

                initView();
                getBadgeData();
            }
        } else if (TAG_GET_BADGE.equals(tag)) {
            //响应reddot请求
            if (data instanceof List) {
                ArrayList<BadgeRes> badges = (ArrayList<BadgeRes>) data;
                // Stored under the badge tag so initView can reapply these values to the next
                // module list.
                mACache.put(TAG_GET_BADGE, badges);
                updateModuleItem(badges);
            }
        } else if (TAG_GET_INCOME.equals(tag)) {
            if (data instanceof ChangeRechargeDescRes) {
                // The tip goes to the income header, which setRefreshHeader applies for a nonzero
                // user status.
                String tips = ((ChangeRechargeDescRes) data).getTips();
                if (jybIncomeRefreshHeader != null) {
                    jybIncomeRefreshHeader.setIncomeTxt(tips);
                }
            }
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData responseData) {
        // Marks the pull-to-refresh as failed before the base class handles the error.
        mSmartRefreshLayout.finishRefresh(false);
        super.onErrorResult(tag, responseData);
    }

    /**
     * A list that fails to load while none is shown offers to load again, which runs onRetry.
     */
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errorMsg) {
        super.onQueryError(loader, code, errorMsg);
        mSmartRefreshLayout.finishRefresh(false);
        // Badge and income failures, and module failures while a list is shown, leave the current
        // list on screen.
        if (TAG_GET_INVESTMENT.equals(loader.getTag()) && (mMoudlues == null || mMoudlues.isEmpty())) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    /**
     * Copies each badge's value onto every module item whose badge id equals that badge's id. If
     * several badges share an id, the last one wins, and items with no match keep their old value;
     * mMoudlues must be non-null.
     */
    private void updateModuleItem(List<BadgeRes> badges) {
        //更新moduleItem Badge显示
        for (ModuleItemWrapper moduleItemWrapper : mMoudlues) {
            if (moduleItemWrapper.getItems() == null) {
                continue;
            }
            for (ModuleItem moduleItem : moduleItemWrapper.getItems()) {
                if (moduleItem == null || TextUtils.isEmpty(moduleItem.getBadgeId())) {
                    continue;
                }
                for (BadgeRes badge : badges) {
                    if (moduleItem.getBadgeId().equals(badge.getId())) {
                        moduleItem.setBadges(badge.getValue());
                    }
                }
            }
        }
        // Redraws through updateView so the changed badge values appear.
        updateView();
    }

    @Override
    public void refresh() {
        super.refresh();
        // The header is picked again first, because the user status may have changed since the
        // last load.
        setRefreshHeader();
        getInvestmentData(false);
        getIncome();
    }
}
