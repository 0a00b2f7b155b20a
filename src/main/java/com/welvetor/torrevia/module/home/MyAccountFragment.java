/*
 * Shows the account tab. It requests account data through a cached loader, splits the response
 * into modules by type code, and fills a header icon grid, the asset totals, a credit panel, an
 * order grid, a list of tool rows and an image banner. A load starts from onActivityCreated,
 * pull-to-refresh, retry, refresh(), the realname activity result and bank card events. Each
 * success reaches onSuccessResult, which stores the wrapper in myPropertyData and redraws
 * everything through initViews. The per-user hide flag is read from preferences before the asset
 * figures are drawn, and click handlers route URLs through appFunc, which is only created in
 * onActivityCreated.
 */
package com.welvetor.torrevia.module.home;

import com.welvetor.torrevia.activity.MainTabActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrevia.core.ui.image.DynamicImageView;
import com.torrevia.core.ui.refresh.JybNormalRefreshHeader;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.NetUtil;
import com.torrevia.core.utils.PreferenceUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.engine.ViewEngine;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.BadgeMessageEvent;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.event.BankCardRefreshEvent;
import com.welvetor.torrevia.entity.event.CacheCleanEvent;
import com.welvetor.torrevia.entity.item.AccountDataWrapper;
import com.welvetor.torrevia.entity.item.AccountItem;
import com.welvetor.torrevia.entity.item.AccountModule;
import com.welvetor.torrevia.entity.item.OrderTypeItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ContinueBuyResponseEntity;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.req.MyAccountReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.asset.OrderTypesActivity;
import com.welvetor.torrevia.module.bankcard.IdentityInfoActivity;
import com.welvetor.torrevia.module.system.MessageCenterActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountFragment extends BaseFragment {

    /**
     * Tag given to the loader; onSuccessResult matches responses against it and getNeedRetryTag
     * reports it for retries.
     */
    public static final String TAG_MYPROPERTY_LOADER = "my_property_loader";
    /**
     * Request code checked in onActivityResult; a RESULT_OK for it reloads account data and starts
     * a user info request.
     */
    public static final int REQCODE_REALNAME = 301;

    public static final String KEY_CODE = "code";
    public static final int REQ_CODE_SET_PWD = 306;

    private View rootView;

    @BindView(R.id.top_grid)
    RecyclerView topGrid;
    @BindView(R.id.setting_index_view)
    ScrollView mScrollView;
    @BindView(R.id.swiperefresh_layout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_trusteeship)
    ImageView statusIcon;
    @BindView(R.id.tv_trusteeship_status)
    TextView statusText;
    @BindView(R.id.view_trusteeship_status)
    View statusView;
    @BindView(R.id.iv_num_hide)
    ImageView mIvHide;
    /**
     * Filled from preferences by refreshNumStatus and written back when toggled, so it decides
     * whether the asset texts show digits or masks.
     */
    private boolean currentIsNumHide;//当前是否为隐藏数据状态
    @BindView(R.id.total_asset)
    MagicTextView totalAsset;
    @BindView(R.id.balance_info)
    TextView balanceInfo;
    @BindView(R.id.bonus_info)
    TextView bonusInfo;
    @BindView(R.id.orders_grid)
    RecyclerView orderGrid;
    @BindView(R.id.ad_image)
    DynamicImageView adImage;
    @BindView(R.id.user_name)
    TextView username;
    @BindView(R.id.msg_num)
    TextView unreadNum;
    @BindView(R.id.msg_panel)
    View msgPanel;
    @BindView(R.id.tv_credit_info)
    TextView creditDesp;
    @BindView(R.id.label_total_asset)
    TextView totalAssetDesc;

    /**
     * Not bound by ButterKnife; updateCreditInfoView looks these up inside whichever credit view
     * it makes visible, so they always point into the shown one.
     */
    TextView repayInfo;
    TextView gotoRepay;
    @BindView(R.id.view_credit_info)
    View creditInfoView;
    @BindView(R.id.view_credit_ad)
    View creditNoneView;
    @BindView(R.id.layout_credit_panel)
    View creditPanelView;
    @BindView(R.id.custom_pannel)
    LinearLayout customRoot;
    @BindView(R.id.panel_bonus_info)
    View panelBonusInfo;
    @BindView(R.id.panel_balance_info)
    View panelBalanceInfo;

    private Typeface typeface;
    /**
     * Set true after the first successful load and never reset; onErrorResult shows the failure
     * page only while it is still false.
     */
    private boolean isInitViews = false;
    /**
     * Kept so later loads swap new items into the same adapter instead of building another.
     */
    private TopGridAdapter mTopAdapter;

    /**
     * Loader created with this fragment as receiver; onDetach cancels it.
     */
    private CacheDataLoader myPropertyLoader = new CacheDataLoader(TAG_MYPROPERTY_LOADER, this);
    /**
     * Latest response wrapper; null until the first success, and refreshMoneyShowType does nothing
     * while it is null.
     */
    private AccountDataWrapper myPropertyData;
    /**
     * Full order list from the last response that had an order module; it survives loads without
     * one and goes in full to the all-orders screen, while the grid shows at most four.
     */
    private List<AccountItem> orderItems;
    private AppFunctionDispatch appFunc;

    /**
     * Posted with a 3000 ms delay by onRefreshBalance and removed in onDestroy so it cannot run
     * after the fragment is destroyed.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        cancel(myPropertyLoader);
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Scrolls only while attached and after binding, since mScrollView is null before
        // onCreateView.
        if (isAdded() && mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DIN-Regular.otf");
        rootView = inflater.inflate(R.layout.fragment_myaccount, container, false);
        // Must run before any @BindView field is used below; it also wires the @OnClick methods to
        // their views.
        ButterKnife.bind(this,rootView);

        // Opens the message center for a result, first storing a label string on the clicked view
        // under track_event_tag.
        msgPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.track_event_tag, getString(R.string.index_mess));
                Intent intent = new Intent(mContext, MessageCenterActivity.class);
                mContext.startActivityForResult(intent, 101);
            }
        });

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainTabActivity) {
            ((MainTabActivity)fragmentActivity).refreshMsgNum(3);
        }

        // Fills only the label of the customer service row, with an empty value text.
        if(isAdded()) {
            initItem(R.id.customer_service,
                    getResources().getText(R.string.customer_service_center),
                    "", -1);
        }

        mSwipeRefreshLayout.setRefreshHeader(new JybNormalRefreshHeader(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Requests only when getNetStatus returns something other than 0; otherwise the
                // pull ends at once as failed so the header stops.
                if (NetUtil.getNetStatus(getContext()) != 0) {
                    requestData();
                } else {
                    mSwipeRefreshLayout.finishRefresh(false);
                }
            }
        });


        return rootView;
    }

    /**
     * Delivered on the main thread because it redraws views; it re-reads the stored hide flag
     * before redrawing, so the figures follow what preferences now hold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoneyShowTypeByCleanCarche(CacheCleanEvent event) {
        refreshNumStatus();
        refreshMoneyShowType();
    }

    /**
     * Reloads the whole account response on the main thread whenever a bank card event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPropertyData(BankCardRefreshEvent event) {
        initRequest();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber methods receive events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // appFunc has to exist before any response arrives, because the click handlers built from
        // the data call it.
        appFunc = new AppFunctionDispatch(getActivity());
        initLoadingView(rootView);
        requestData();
        initMyToolbar();
    }

    @Override
    public TextView getMsgNumView() {
        return unreadNum;
    }

    private void initMyToolbar() {
        updateTitleView();
    }

    /**
     * The key joins a fixed prefix with the user id, so each account keeps its own setting; for
     * user "42" the key is "key_is_hide_num42", and a missing value means numbers are shown.
     */
    private void refreshNumStatus(){
        String userid = (String) SessionData.get().getVal("userid");
        currentIsNumHide = PreferenceUtils.getBoolean(getActivity(), "key_is_hide_num" + userid,false);
    }

    @OnClick({R.id.msg_panel,R.id.customer_service,R.id.user_layout,R.id.iv_num_hide})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.msg_panel:
                appFunc.gotoUrl("msgCenter");
                break;
            case R.id.customer_service:
                appFunc.gotoUrl("jtjr://react/ServiceIndex?title=\u670d\u52a1");
                break;
            case R.id.user_layout:
                if (isLogin()){
                    Intent intent = new Intent(getContext(), MyProfile.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), Login.class));
                    getActivity().overridePendingTransition(R.anim.push_in_bottom, R.anim.out_stay);
                }
                break;
            case R.id.iv_num_hide:
                // Re-reads the stored flag before flipping it, so the toggle starts from the saved
                // value; without a user id the tap changes nothing.
                refreshNumStatus();
                String   userid = (String) SessionData.get().getVal("userid");
                if (TextUtils.isEmpty(userid))
                    return;
                currentIsNumHide = !currentIsNumHide;
                PreferenceUtils.setBoolean(getActivity(), "key_is_hide_num" + userid, currentIsNumHide);
                refreshMoneyShowType();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only the asset block from cached data with showNumAnim true, which takes the plain
     * setText path for the total.
     */
    public void refreshMoneyShowType(){
        if (myPropertyData != null) {
            List<AccountModule> assetInfoModues = getModuleByType(myPropertyData.getModules(), "401");
            updateAssetInfoView(assetInfoModues ,true);
        }
    }

    @OnClick(R.id.view_trusteeship_status)
    public void onTrusteeshipStatusClick(View view) {
        // Ignores rapid repeat taps as judged by ButtonClickControl.
        if(ButtonClickControl.isFastDoubleClick()){
            return;
        }
        ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();
        // Does nothing until identity info is loaded; unmanaged users start the opening flow,
        // managed users see their identity info.
        if(userIdentityInfo != null){
            if (!userIdentityInfo.isManaged()) {
                TrusteeshipUtil.opening(getActivity(),true);
            } else {
                startActivity(new Intent(getActivity(), IdentityInfoActivity.class));
            }
        }
    }

    @OnClick(R.id.all_order)
    public void onAllOrdersClick(View view) {
        if(ButtonClickControl.isFastDoubleClick()){
            return;
        }
        Intent intent = new Intent(getActivity(), OrderTypesActivity.class);
        // Passes the full stored order list, not just the four shown in the grid.
        intent.putParcelableArrayListExtra("order_items", getOrderItems(orderItems));
        startActivity(intent);
    }

    @OnClick({R.id.total_asset,R.id.panel_bonus_info,R.id.panel_balance_info})
    public void onAssetInfoClick(View view) {
        if(ButtonClickControl.isFastDoubleClick()){
            return;
        }
        // URL tags are written by updateAssetInfoView; a null tag, after a load with no asset
        // data, makes the tap do nothing.
        Object url = view.getTag(R.id.click_url);
        if (url != null) {
            appFunc.gotoUrl(url.toString());
        }
    }

    /**
     * Copies text, image and url of each item into an OrderTypeItem; null or empty input yields an
     * empty list, so the intent extra is always set.
     */
    private ArrayList<OrderTypeItem> getOrderItems(List<AccountItem> orderItems2) {
        ArrayList<OrderTypeItem> list = new ArrayList<>();
        if (orderItems2 != null && orderItems2.size() > 0) {
            for (int i = 0; i < orderItems2.size(); i++) {
                list.add(new OrderTypeItem(orderItems2.get(i).getText(), orderItems2.get(i).getImage(),
                        orderItems2.get(i).getUrl()));
            }
        }
        return list;
    }

    protected void updateTitleView() {
        // Status 0 is treated as logged out, the same test isLogin uses.
        if (Application.getInstance().getUserStatus() == 0) {
            username.setText(R.string.login_immediately);
        } else {
            Object obj = SessionData.get().getVal("phone");
            // Shows the session phone passed through SensetiveInfoUtils.getPhoneNum, or empty text
            // when none is stored.
            username.setText(obj != null ? SensetiveInfoUtils.getPhoneNum(obj.toString()) : "");
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tab_mine);
    }

    /**
     * 请求我的账户数据
     */
    private void initRequest() {
        // Logged-in users send MY_ACCOUNT, with the phone when the session has one; guests send
        // MY_ACCOUNT_NOTLOGIN. Both go through the same loader and tag.
        MyAccountReq accountReq = new MyAccountReq();
        if (isLogin()) {
            accountReq.setCmd(HttpTagDispatch.HttpTag.MY_ACCOUNT);
            Object obj = SessionData.get().getVal("phone");
            if (obj != null) {
                accountReq.setTel(obj.toString());
            }
        } else {
            accountReq.setCmd(HttpTagDispatch.HttpTag.MY_ACCOUNT_NOTLOGIN);
        }
        HttpDataRequest req = HttpReqFactory.getInstance().post(accountReq, getContext());
        myPropertyLoader.loadData(2, req);
    }

    private void initViews() {
        // Ends the loading state and marks the page initialized before drawing, so a later error
        // keeps the drawn data instead of showing the failure page.
        loadEnd();
        isInitViews = true;
        initData();
        updateTitleView();
    }

    private void initData() {
        if (myPropertyData != null) {
            // The hide flag is read first so the asset masks match the stored setting.
            refreshNumStatus();
            // Each block receives the modules of its own type code; a missing type gives null, and
            // the update method hides or blanks its views.
            updateTopView(getModuleByType(myPropertyData.getModules(), "400"));
            List<AccountModule> assetInfoModues = getModuleByType(myPropertyData.getModules(), "401");
            // Passing false here sends the total through the animated MagicText path.
            updateAssetInfoView(assetInfoModues ,false);
            updateCreditInfoView(getModuleByType(myPropertyData.getModules(), "402"));
            updateOrderInfoView(getModuleByType(myPropertyData.getModules(), "403"));
            updateCommonItemView(getModuleByType(myPropertyData.getModules(), "404"));
            updateImageView(getModuleByType(myPropertyData.getModules(), "405"));
        }
    }

    /**
     * 初始化条目（如客户服务中心）
     */
    private View initItem(int id, CharSequence label, CharSequence value, int ico) {
        // Finds the row inside rootView and sets label_tv and value_tv when present; returns null
        // if the id is not in the layout.
        View view = rootView.findViewById(id);
        if (view != null) {
            TextView labelView = view.findViewById(R.id.label_tv);
            if (labelView != null) {
                labelView.setText(label);
            }
            TextView valueView = view.findViewById(R.id.value_tv);
            if (valueView != null) {
                valueView.setText(value);
                valueView.setTextColor(getResources().getColor(R.color.font_color_h2));
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the realname request code is handled; other results are ignored.
        if (requestCode == REQCODE_REALNAME) {
            if (resultCode == Activity.RESULT_OK) {
                initRequest();
                UserInfoLoader loader = new UserInfoLoader(getContext());
                loader.getUserInfoRequest();
                loader.setCallback(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onLoadEnd() {

                    }
                });
            }
        }
    }

    @Override
    public void onRetry() {
        // Retries only when the network check passes, showing the loading state before requesting.
        if (Util.checkNetwork(getContext())) {
            loading();
            requestData();
        }
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        // Ends the pull header for any successful tag, before checking which request it was.
        mSwipeRefreshLayout.finishRefresh();
        Object obj = result.getData();
        if (TAG_MYPROPERTY_LOADER.equals(tag)) {
            // Payloads of other types are ignored, leaving the previous data on screen.
            if (obj != null && obj instanceof AccountDataWrapper) {
                myPropertyData = (AccountDataWrapper) obj;
                initViews();
            }
        }
    }

    private void refreshContinueBuyInfoUI(Object obj) {
        if (!isAdded()) {
            return;
        }
        if (obj == null || !(obj instanceof ContinueBuyResponseEntity)) {
            return;
        }
        ContinueBuyResponseEntity entity = (ContinueBuyResponseEntity) obj;
    }

    @Override
    public void onErrorTips(String tag, String title, String code) {
        super.onErrorTips(tag, title, code);
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData result) {
        super.onErrorResult(tag, result);

        // Passing false marks the pull as failed; already drawn data stays visible once the page
        // has been initialized.
        mSwipeRefreshLayout.finishRefresh(false);
        if (!isInitViews) {
            loadingFailed("server_error");
        }

    }

    private void updateTopView(List<AccountModule> modules) {
        // Only the first module's items are shown; the grid is gone when the module or its items
        // are missing.
        if (modules != null && modules.size() > 0) {
            topGrid.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so the enclosing ScrollView handles scrolling.
            topGrid.setHasFixedSize(true);
            topGrid.setNestedScrollingEnabled(false);
            final List<AccountItem> items = modules.get(0).getItems();
            if (items != null && items.size() > 0) {
                if (mTopAdapter == null) {
                    mTopAdapter = new TopGridAdapter(items, R.layout.item_my_icon_text);
                    mTopAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Reads mTopAdapter.items at click time, so after setItems a tap
                            // follows the new list.
                            appFunc.gotoUrl(mTopAdapter.items.get(position).getUrl());
                        }
                    });
                    topGrid.setAdapter(mTopAdapter);
                } else {
                    mTopAdapter.setItems(items);
                    mTopAdapter.notifyDataSetChanged();
                }
            } else {
                topGrid.setVisibility(View.GONE);
            }
        } else {
            topGrid.setVisibility(View.GONE);
        }
    }

    private void updateAssetInfoView(List<AccountModule> modules, boolean showNumAnim) {
        // The first item of the first module drives all three figures; it is null when the module
        // or its items are missing.
        AccountItem accountItem = getFirstAccountItem(modules);
        // 设置数字隐藏、显示状态
        mIvHide.setImageResource(currentIsNumHide ? R.drawable.ic_num_hide : R.drawable.ic_num_show);
        if (accountItem != null) {
            if(currentIsNumHide){
                totalAsset.setTextValue("******");
                bonusInfo.setText("******");
                balanceInfo.setText("******");
            }else {
                // "#,##0.00" always keeps two decimals and groups thousands: 1234567.5 becomes
                // "1,234,567.50" and 0 becomes "0.00".
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                // With showNumAnim true, the total is set directly as formatted text; with false,
                // the raw amount goes to ViewEngine.setMagicTextValue with a MagicTextListener.
                if(showNumAnim){
                    totalAsset.setText(decimalFormat.format(StringUtil.getNumberDouble(StringUtil.fen2yuan(accountItem.getAmount()), 0.0)));
                } else {
                    ViewEngine.setMagicTextValue(totalAsset, accountItem.getAmount(), new MagicTextListener(totalAsset));
                }
                bonusInfo.setText(decimalFormat.format(StringUtil.getNumberDouble(StringUtil.fen2yuan(accountItem.getAmountBonus()), 0.0)));
                balanceInfo.setText(decimalFormat.format(StringUtil.getNumberDouble(StringUtil.fen2yuan(accountItem.getAmountBalance()), 0.0)));
                // The total's click URL is set only in the shown state; while masked, its previous
                // tag stays.
                totalAsset.setTag(R.id.click_url, accountItem.getUrl());
            }
            // Bonus and balance URLs are set whether the figures are masked or shown.
            panelBonusInfo.setTag(R.id.click_url, accountItem.getUrlBonus());
            panelBalanceInfo.setTag(R.id.click_url, accountItem.getUrlBalance());
        } else {
            if(currentIsNumHide){
                totalAsset.setTextValue("******");
                bonusInfo.setText("******");
                balanceInfo.setText("******");
            }else {
                totalAsset.setTextValue("0.00");
                bonusInfo.setText("0.00");
                balanceInfo.setText("0.00");
            }
            // Without data, every URL tag is cleared so taps on the figures do nothing.
            totalAsset.setTag(R.id.click_url, null);
            panelBonusInfo.setTag(R.id.click_url, null);
            panelBalanceInfo.setTag(R.id.click_url, null);
        }

        // Runs after the other branches, so "--" overrides both masks and zeros for logged-out
        // users.
        if (!isLogin()) {
            totalAsset.setTextValue("--");
            bonusInfo.setText("--");
            balanceInfo.setText("--");
        }
        // The module title replaces the label only when it is non-empty; otherwise the label keeps
        // its previous text.
        if (modules != null && modules.size() > 0) {
            String desc = modules.get(0).getTitle();
            if (!TextUtils.isEmpty(desc)) {
                totalAssetDesc.setText(desc);
            }
        }
        updateTrusteeshipView();
    }

    private void updateCreditInfoView(List<AccountModule> modules) {
        // The credit panel is shown only when the first module has at least one item.
        AccountItem item = getFirstAccountItem(modules);
        View view;
        if (item != null) {
            creditPanelView.setVisibility(View.VISIBLE);
            final AccountModule module = modules.get(0);
            // Status "1" shows the info view, with the item detail linking to the module URL; any
            // other status, including null, shows the ad view.
            if ("1".equals(module.getStatus())) {
                creditInfoView.setVisibility(View.VISIBLE);
                creditNoneView.setVisibility(View.GONE);
                view = creditInfoView;
                creditDesp.setText(item.getDetail());
                creditDesp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appFunc.gotoUrl(module.getUrl());
                    }
                });
            } else {
                creditInfoView.setVisibility(View.GONE);
                creditNoneView.setVisibility(View.VISIBLE);
                view = creditNoneView;
            }
            repayInfo = view.findViewById(R.id.tv_repay_info);
            gotoRepay = view.findViewById(R.id.tv_goto_repay);
            final AccountItem accountItem = item;
            String prefix = accountItem.getDescPrefix();
            String formatedValue = formatAmount(accountItem.getAmount());
            // Worked example: prefix "Due " (4 chars) and value "1,234.5" (7 chars) give a span
            // from 4 to 11, so only the number gets style_text_amount and the prefix and unit stay
            // plain.
            String fullDesc = prefix + formatedValue + getString(R.string.monetary_unit);
            SpannableString ss = new SpannableString(fullDesc);
            TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.style_text_amount);
            ss.setSpan(span, prefix.length(), prefix.length() + formatedValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            repayInfo.setText(ss);
            // The button appears only when the more text is non-empty, and it opens the item URL.
            if (!TextUtils.isEmpty(item.getMore())) {
                gotoRepay.setVisibility(View.VISIBLE);
                gotoRepay.setText(item.getMore());
                gotoRepay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appFunc.gotoUrl(accountItem.getUrl());
                    }
                });
            } else {
                gotoRepay.setVisibility(View.GONE);
            }
        } else {
            creditPanelView.setVisibility(View.GONE);
        }
    }

    private String formatAmount(String amount) {
        // "#,###.##" drops trailing zeros: 1234.5 becomes "1,234.5", 1200 becomes "1,200" and 0
        // becomes "0".
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        return decimalFormat.format(StringUtil.getNumberDouble(StringUtil.fen2yuan(amount), 0.0));
    }

    private AccountItem getFirstAccountItem(List<AccountModule> modules) {
        if (modules != null && modules.size() > 0) {
            List<AccountItem> items = modules.get(0).getItems();
            if (items != null && items.size() > 0)
                return items.get(0);
        }
        return null;
    }

    /**
     * 订单信息最多显示4个
     *
     * @param modules
     */
    private void updateOrderInfoView(List<AccountModule> modules) {

        // orderItems changes only when an order module exists; otherwise the last list is kept and
        // drawn again.
        if (modules != null && modules.size() > 0) {
            orderItems = modules.get(0).getItems();
        }

        final List<AccountItem> items = new ArrayList<>();
        if (orderItems != null && orderItems.size() > 0) {
            for (int i = 0; i < orderItems.size(); i++) {
                // Keeps indexes 0 to 3, so six items put the first four in the grid.
                if (i < 4) {
                    items.add(orderItems.get(i));
                }
            }
        }
        orderGrid.setHasFixedSize(true);
        orderGrid.setNestedScrollingEnabled(false);
        // A new adapter is built on every call, unlike the top grid, and its images use FIT_XY.
        TopGridAdapter adapter = new TopGridAdapter(items, R.layout
                .item_my_order_icon_text);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Uses the captured list of at most four, which matches the adapter positions.
                AccountItem item = items.get(position);
                appFunc.gotoUrl(item.getUrl());
            }
        });
        adapter.setScaleType(ImageView.ScaleType.FIT_XY);
        orderGrid.setAdapter(adapter);
    }

    private void updateImageView(List<AccountModule> modules) {
        final AccountItem item = getFirstAccountItem(modules);
        // The banner is shown only when the first item has a non-empty image.
        if (item != null && !TextUtils.isEmpty(item.getImage())) {
            adImage.setVisibility(View.VISIBLE);
            adImage.loadSrc(item.getImage());
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appFunc.gotoUrl(item.getUrl());
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    /**
     * 显示常用工具
     *
     * @param modules
     */
    private void updateCommonItemView(List<AccountModule> modules) {
        // Clears earlier rows first so repeated loads do not stack duplicates.
        customRoot.removeAllViews();
        if (modules != null && modules.size() > 0) {
            // Unlike the other blocks, every module of this type contributes rows, in response
            // order.
            for (AccountModule module : modules) {
                List<AccountItem> items = module.getItems();
                buildCustomItemsView(items);
            }
        }
    }

    private void buildCustomItemsView(List<AccountItem> items) {
        if (items == null) {
            return;
        }
        // Within one module, the last row hides its divider and the first gets an 8dp top margin;
        // a single item gets both. With three items, row 0 gets the margin and row 2 loses the
        // divider.
        for (int i = 0; i < items.size(); i++) {
            View view = getItemView(items.get(i));
            if (i == items.size() - 1)
                view.findViewById(R.id.line).setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                ((LinearLayout.LayoutParams) lp).topMargin = Utils.dipToPx(getContext(), 8);
            }
            customRoot.addView(view, lp);
        }
    }

    private View getItemView(final AccountItem item) {
        // Inflated without a parent; buildCustomItemsView supplies layout params when it adds the
        // row.
        View view = getLayoutInflater().inflate(R.layout.profile_item, null);
        View mainView = view.findViewById(R.id.profile_item_main);
        TextView lableLeft = mainView.findViewById(R.id.label_tv);
        if (lableLeft != null) {
            // A null title is shown as empty text.
            lableLeft.setText(item.getTitle() == null ? "" : item.getTitle());
        }

        TextView labelRight = mainView.findViewById(R.id.value_tv);
        if (labelRight != null) {
            labelRight.setText(item.getDetail());
        }

        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing for an empty URL; otherwise a new dispatcher opens it with
                // the R.string.my text as its third argument.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    AppFunctionDispatch afd = new AppFunctionDispatch(getActivity());
                    afd.gotoUrl(item.getUrl(), null, getString(R.string.my));
                }
            }
        });
        return view;
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void refreshTrusteeshipView(BadgeMessageEvent event){
        updateTrusteeshipView();
    }

    @Subscribe
    public void onRefreshBalance(BalanceRefreshEvent balanceRefreshEvent) {
        // Waits 3000 ms, then refresh() reloads the whole page and the title.
        mHandler.postDelayed(refreshRunnable, 3000L);
    }

    public void updateTrusteeshipView() {
        // Logged-out users and missing identity info both hide the status row.
        if(Application.getInstance().getUserStatus() == 0){
            statusView.setVisibility(View.GONE);
            return;
        }

        ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
        if(info == null){
            statusView.setVisibility(View.GONE);
            return;
        }

        // Unmanaged: the row is hidden when trusteeship style is "0", otherwise it shows the
        // unavailable tip with an arrow and no icon. Managed: the icon is shown, the arrow removed
        // and the available tip set.
        if (!info.isManaged()) {
            if("0".equals(info.getTrusteeship_style())){
                statusView.setVisibility(View.GONE);
            }else{
                statusView.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_my_trusteeship_arrow), null);
                statusText.setText(R.string.trusteeship_unavailable_tips);
            }
        }  else {
            statusView.setVisibility(View.VISIBLE);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            statusIcon.setVisibility(View.VISIBLE);
            statusText.setText(R.string.trusteeship_available_tips);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // rootView is null before onCreateView, so an earlier refresh only runs the base refresh.
        if (rootView != null) {
            requestData();
            updateTitleView();
        }
    }

    private void requestData() {
        initRequest();
    }

    /**
     * Adapter shared by the top and order grids; layoutResId picks the row layout and mScaleType
     * the image scaling.
     */
    class TopGridAdapter extends BaseRecyclerViewAdapter<TopGridAdapter.ViewHolder> {

        private List<AccountItem> items;
        private int layoutResId;
        private ImageView.ScaleType mScaleType;

        TopGridAdapter(@NonNull List<AccountItem> items, int layoutResId) {
            this.items = items;
            this.layoutResId = layoutResId;
        }

        public void setItems(List<AccountItem> items) {
            this.items = items;
        }

        public void setScaleType(ImageView.ScaleType scaleType) {
            this.mScaleType = scaleType;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Falls back to CENTER_INSIDE on first bind when no scale type was set; the order grid
            // sets FIT_XY before attaching.
            if (mScaleType == null) {
                mScaleType = ImageView.ScaleType.CENTER_INSIDE;
            }
            holder.mImageView.setScaleType(mScaleType);
            Glide.with(holder.mImageView.getContext())
                    .load(items.get(position).getImage())
                    .into(holder.mImageView);

            String count = items.get(position).getCount();
            String text = items.get(position).getText();
            // The count is appended through my_coupons_num unless it is empty or "0";
            // Html.fromHtml then renders any markup, and empty text leaves the name view
            // unchanged.
            if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                text += getString(R.string.my_coupons_num, count);
            }
            if (!TextUtils.isEmpty(text)) {
                holder.mNameView.setText(Html.fromHtml(text));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImageView;
            TextView mNameView;

            ViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.iv_pic);
                mNameView = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    @Override
    public String getNeedRetryTag() {
        return TAG_MYPROPERTY_LOADER;
    }

    @Override
    public String getPageId() {
        return "my";
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> menuList) {

    }

    @Override
    public void onMenuItemSelected(int index) {

    }

    /**
     * Returns the modules whose type equals the code, in response order, or null rather than an
     * empty list when none match or the input is empty. For types [400, 404, 404] and "404", it
     * returns two modules.
     */
    private List<AccountModule> getModuleByType(List<AccountModule> modules, String type) {
        List<AccountModule> result = null;
        if (modules != null && modules.size() > 0) {
            for (AccountModule module : modules) {
                if (type.equals(module.getType())) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(module);
                }
            }
        }
        return result;
    }


    /**
     * A user status of 0 means logged out; any other value counts as logged in.
     */
    private boolean isLogin(){
        return Application.getInstance().getUserStatus() != 0;
    }
}
