/*
 * Shows income products in tabs, one per return type, with an image banner above them. Loading is
 * chained: onCreate requests the banner images, the banner's success callback then requests the
 * product list, and only the product-list success inflates the layout, injects the views, builds
 * the tab fragments and fills the banner. The tag constants route each response in
 * onSuccessResult, and a failed banner request is sent again. mReturnTypeMap and mPrdFragmentList
 * are filled in the same loop, so tab titles, pager pages and scroll targets share one index.
 */
package com.welvetor.torrevia.activity.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.PackageRes;
import com.welvetor.torrevia.model.pojo.PrdReq;
import com.welvetor.torrevia.entity.pojo.PrdReturnType;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.ui.view.IndicateView;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.welvetor.torrevia.ui.adapter.ImageLoopAdapter;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.torrevia.core.ui.scrollablelayout.ScrollableLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 收益产品列表页面
 */
public class IncomePrdList extends BaseActivity implements IndicateView.OnIndicateChangeListener {

    /**
     * Same tag is given to the product-list loader and checked in onSuccessResult, so the two must
     * stay equal.
     */
    private final String TAG_GET_INCOME_PRD_LIST = "get_income_prd_list";

    private final String TAG_GET_AD = "get_ad";

    @InjectView(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;

    @InjectView(R.id.adslideview_income)
    RollPagerView mRollPagerView;

    @InjectView(R.id.indicate_view)
    IndicateView mIndicateView;

    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Pager page opened first; stays 0 when the requested return type is not among the tabs.
     */
    private int mDefaultIndex;

    private List<ImgRes> mImgs;

    /**
     * Insertion-ordered map from return type to tab text; its order must match mPrdFragmentList so
     * that indicator labels line up with pages.
     */
    private Map<String, String> mReturnTypeMap = new LinkedHashMap<String, String>();

    /**
     * Extra parameters from the launching intent, forwarded to both requests and to every tab
     * fragment.
     */
    private HashMap<String, String> mRemainParams;

    private List<ProductPojo> prds;

    private List<PrdReturnType> mReturnTypeList;

    private List<IncomePrdListFragment> mPrdFragmentList = new ArrayList<IncomePrdListFragment>();

    private String returnType;
    private String title;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The return type may hold several comma-separated values; initData picks the first one as
        // the default tab.
        returnType = getIntent().getStringExtra("return_type");
        title = getIntent().getStringExtra("title");
        mRemainParams = (HashMap<String, String>) getIntent().getSerializableExtra("remain_params");
        if (!TextUtils.isEmpty(title)) {
            try {
                // The title arrives URL-encoded; if decoding fails, the default title stays.
                setTitle(URLDecoder.decode(title, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The real layout is set only after the product list arrives, so the loading view is shown
        // until then.
        initLoadingView();


        // Starts the request chain; the product list is requested only after this banner request
        // succeeds.
        getAdInfo();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("rettype", returnType);

        Bundle b = new Bundle();
        b.putSerializable("key_page_params",
                map);
        // Merges the rettype map into the activity's own intent, so later readers of getIntent()
        // find it under key_page_params.
        getIntent().putExtras(b);
    }

    private void initView() {
        setContentView(R.layout.activity_income_prd_list);

        // Injection must follow setContentView, because the views exist only after inflation.
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        String key = returnType;

        // 有多个时取第一个
        if (returnType != null) {
            if (returnType.contains(",")) {
                key = returnType.split(",")[0];
            }
        }

        // When the server sends no return-type list, one tab is made from the intent's full
        // returnType, and it has no tab text.
        if (mReturnTypeList == null || mReturnTypeList.isEmpty()) {
            mReturnTypeList = new ArrayList<PrdReturnType>();
            PrdReturnType prdReturnType = new PrdReturnType();
            prdReturnType.setReturn_type(returnType);
            mReturnTypeList.add(prdReturnType);
        }

        Iterator<PrdReturnType> iterator = mReturnTypeList.iterator();

        while (iterator.hasNext()) {
            PrdReturnType newItem = iterator.next();
            // A repeated return type overwrites its map entry but still adds a fragment.
            mReturnTypeMap.put(newItem.getReturn_type(), newItem.getTxt());

            IncomePrdListFragment newFrag = new IncomePrdListFragment();
            Bundle b = new Bundle();
            b.putString("returnType", newItem.getReturn_type());
            b.putString("prdDesc", newItem.getDesc());
            b.putSerializable("remain_params", mRemainParams);
            newFrag.setArguments(b);
            mPrdFragmentList.add(newFrag);
        }
        // Example: tabs "1","3","5" with returnType "3,5" give key "3", so the default index is 1.
        if (mReturnTypeMap.keySet().contains(key)) {
            // 默认选中项
            mDefaultIndex = new ArrayList<String>(mReturnTypeMap.keySet()).indexOf(key);
        }

        initViewPager();
    }

    private void initViewPager() {

        // The indicator is wired only when there are several tabs; a single tab needs no switcher.
        if (mReturnTypeMap.size() > 1) {
            mIndicateView.setViewPager(mViewPager);
            mIndicateView.setTextArray(mReturnTypeMap.values().toArray(new String[mReturnTypeMap.size()]));
            mIndicateView.setOnIndicateChangeListener(this);
        } else {// 只有一项时，隐藏indicatorView
            mIndicateView.setVisibility(View.GONE);
        }

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(mDefaultIndex);
        // Keeping every page offscreen means no fragment is destroyed, so each scroll container
        // that onChange hands to the layout stays valid.
        mViewPager.setOffscreenPageLimit(mPrdFragmentList.size());

        // 默认为第一项时，直接设置当前滚动容器
        if (mDefaultIndex == 0) {
            onChange(mDefaultIndex);
        }
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances, so a page's position matches its index in the tab
            // map and in onChange.
            return mPrdFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mPrdFragmentList.size();
        }
    }

    private void getIncomePrdList(String returnType) {
        CacheDataLoader dataLoader = new CacheDataLoader(TAG_GET_INCOME_PRD_LIST, this);
        PrdReq req = new PrdReq();
        // Without a return type the request falls back to "1"; extra parameters are attached only
        // when there are some.
        req.setPrd_type("2");
        if (!TextUtils.isEmpty(returnType)) {
            req.setReturn_type(returnType);
        } else {
            req.setReturn_type("1");
        }
        req.setCmd(HttpTagDispatch.HttpTag.GET_PRDS);
        if (mRemainParams != null && mRemainParams.size() > 0) {
            req.setExtraParams(mRemainParams);
        }
        // The loader answers through this activity's callbacks under TAG_GET_INCOME_PRD_LIST.
        dataLoader.loadData(2, HttpReqFactory.getInstance().post(req, this));
    }

    private void getAdInfo() {
        CacheDataLoader dataLoader = new CacheDataLoader(TAG_GET_AD, this);
        LastestActReq req = new LastestActReq();
        // Banner request for the Android platform, carrying the same extra parameters as the
        // product request.
        req.setAct_type("8");
        req.setPlatform("android");
        req.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        if (mRemainParams != null && mRemainParams.size() > 0) {
            req.setExtraParams(mRemainParams);
        }
        dataLoader.loadData(2, HttpReqFactory.getInstance().post(req, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errMsg) {
        super.onQueryError(loader, code, errMsg);

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean success) {
        super.onQueryComplete(loader, success);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (TAG_GET_INCOME_PRD_LIST.equals(tag)) {
            if (data == null) {
                return;
            }
            // The response must be a PackageRes; any other payload leaves the screen on its
            // loading view.
            if (data.getData() instanceof PackageRes) {
                PackageRes packageRes = (PackageRes) data.getData();
                prds = packageRes.getPrds();
                mReturnTypeList = packageRes.getReturn_type_list();

                // The server's return-type list must be stored before initView, because initData
                // builds the tabs from it.
                initView();

                // Runs after initView, so the banner view has been injected.
                createSlideView();

            }
        }
        if (TAG_GET_AD.equals(tag)) {
            // Only a list payload moves the chain on to the product request; any other payload
            // stops loading here.
            if (data.getData() instanceof List) {
                mImgs = (List) data.getData();

                // 获取各个期的产品
                getIncomePrdList(returnType);
            }
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // 广告请求失败时重新请求
        if (TAG_GET_AD.equals(tag)) {
            // Each failure sends a new banner request, and nothing limits how many times this
            // repeats.
            getAdInfo();
        }
    }

    class ViewPagerViewHolder {
        @InjectView(R.id.prdList)
        ListView mListView;

        @InjectView(R.id.progress_bar)
        ProgressBar mProgressbar;

    }

    /**
     * The banner auto-plays every 3000 ms with a 500 ms transition; it is hidden when there are no
     * images.
     */
    private void createSlideView() {
        if (mImgs != null && mImgs.size() > 0) {
            mRollPagerView.setHintView(new IconHintView(IncomePrdList.this, R.drawable.page_now_circle, R.drawable.page_circle));
            mRollPagerView.setPlayDelay(3000);
            mRollPagerView.setAnimationDurtion(500);
            ImageLoopAdapter loopAdapter = new ImageLoopAdapter(IncomePrdList.this, mRollPagerView, mImgs, getString(R.string.sylist));
            mRollPagerView.setAdapter(loopAdapter);
        } else {
            mRollPagerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChange(int index) {
        // Makes the tapped tab's fragment the scroll target of the outer layout; the index must be
        // within the fragment list.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(mPrdFragmentList.get(index));
    }


}
