/*
 * Shows the user's cash balance and an optional ad banner, and opens the withdraw and recharge
 * screens. onCreate shows a loading view and sends a GET_MY_BALANCE request under TAG_MY_BALANCE.
 * Only a successful first load sets the layout, injects the views and fills in the balance and ad.
 * Later refreshes use TAG_REFRESH_BALANCE and update only the balance text. A local broadcast
 * marks the data stale for the next onResume, and an EventBus BalanceRefreshEvent schedules a
 * refresh after three seconds.
 */
package com.welvetor.torrevia.activity.balance;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.DealDetail;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.MyBalanceData;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Balance extends BaseActivity {
    /**
     * The same action string is registered in the IntentFilter and checked in onReceive, so
     * senders must use exactly this value.
     */
    public static final String ACTION_REFRESH_BALANCE_DATA = Balance.class.getName() + ".refresh";

    /**
     * The two tags let the result callbacks tell the first load, which builds the layout and
     * offers a retry, from a refresh, which only updates the text.
     */
    private static final String TAG_MY_BALANCE = "tag_get_balance";
    private static final String TAG_REFRESH_BALANCE = "tag_refresh_balance";

    @InjectView(R.id.balance_value)
    MagicTextView balanceValue;
    @InjectView(R.id.balance_adimg)
    ImageView balanceAdimg;

    private PayMethod payMethod;
    private String mBalance;
    private MyBalanceData mMyBalanceData;
    private String url;
    /**
     * The receiver sets this flag and onResume consumes it.
     */
    private boolean needRefresh = false;
    private BroadcastReceiver mRefreshReceiver = null;
    private Dialog mWaitingDialog = null;

    @InjectView(R.id.trusteeship_logo) ImageView mTrusteeshipLogo;

    @OnClick(R.id.btn_withdraw)
    public void withdraw() {
        if (checkUserStatus()) {
            // Reuses the intent that launched this screen, so its existing extras go on to
            // BalanceWithdraw along with balance_data.
            Intent intent = getIntent();
            intent.setClass(this, BalanceWithdraw.class);
            intent.putExtra("balance_data", mMyBalanceData);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_recharge)
    public void rechargeClick(View view) {
        // The tracking tag is set before the status check, so it is recorded even when navigation
        // is blocked.
        view.setTag(R.id.track_event_tag, getString(R.string.balance_cz));
        if (checkUserStatus()) {
            Intent intent = new Intent(this, BalanceRecharge.class);
            intent.putExtra("balance_data", mMyBalanceData);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when checkTrusteeshipStatus(false, null) is false, the bank-card check is
     * skipped or false, and checkUserIdInfo passes. For example, while in trusteeship with
     * checkTrusteeshipBankCard returning true, the result is false and nothing opens.
     */
    private boolean checkUserStatus() {
        // 当不是在划转状态下检查划转状态
        if (!checkTrusteeshipStatus(false, null)) {
            // 在划转情况下，只去检查需要绑卡
            if (!TrusteeshipUtil.isInTrusteeship() || !checkTrusteeshipBankCard()) {
                // 检查用户信息
                return checkUserIdInfo(this, true, false, false);
            }
        }
        return false;
    }

    @OnClick(R.id.balance_adimg)
    void adImgClick(View view) {
        // url is set only after a notification arrived in the first load; until then a click only
        // sets the tracking tag.
        if (url != null) {
            new AppFunctionDispatch(this).gotoUrl(url, null);
        }
        view.setTag(R.id.track_event_tag, getString(R.string.balance_banner));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);

        // No layout is set here; the loading view stays until onSuccessResult calls initView.
        initLoadingView();
        // 获取余额
        getBalanceRequest();

        // The receiver only raises a flag, so any number of broadcasts received while away cause a
        // single refresh on return.
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_REFRESH_BALANCE_DATA.equals(action)) {
                    needRefresh = true;
                }
            }
        };

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(ACTION_REFRESH_BALANCE_DATA);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter1);
    }



    private void getBalanceRequest() {
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        // The tag given to the loader is what routes the response to the right branch of
        // onSuccessResult and onErrorResult.
        new CacheDataLoader(TAG_MY_BALANCE, this).loadData(2,
                request);
    }

    /**
     * Sends the same command as getBalanceRequest but with the refresh tag, so a failure shows no
     * retry page and success skips initView.
     */
    private void refreshBalanceRequest() {
        ReqObj obj = new ReqObj();
        obj.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);
        HttpDataRequest request = HttpReqFactory.getInstance().post(obj, this);
        new CacheDataLoader(TAG_REFRESH_BALANCE, this)
                .loadData(2, request);
    }

    private void initView() {
        // Runs on every TAG_MY_BALANCE success, including retries, and must come before any view
        // field is touched.
        setContentView(R.layout.activity_balance);
        ButterKnife.inject(this);

        updateTrusteeshipLogo();
    }

    /**
     * The logo is visible only when isManaged is true; null identity info and every trusteeship
     * style otherwise hide it.
     */
    public void updateTrusteeshipLogo() {
        ResUserIdentityInfo identityInfo = Application.getInstance().getUserIdentityInfo();
        if (identityInfo == null) {
            mTrusteeshipLogo.setVisibility(View.GONE);
        } else {
            if (identityInfo.isManaged()) {
                mTrusteeshipLogo.setVisibility(View.VISIBLE);
            } else {
                // 未托管时不显示标识
                String trusteeshipStyle = identityInfo.getTrusteeship_style();
                if ("0".equals(trusteeshipStyle)) {
                    mTrusteeshipLogo.setVisibility(View.GONE);
                } else {
                    mTrusteeshipLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initMenu() {
        // The menu has a single item with id 1, so the click listener ignores menuId.
        final List<CustomMenuItem> menuList = new ArrayList<CustomMenuItem>();
        final CustomMenuItem menuItem = new CustomMenuItem();
        menuItem.setItemId(1);
        menuItem.setMenuText(getString(R.string.deal_detail));
        menuList.add(menuItem);
        CustomMenu menu = new CustomMenu(menuList);
        setMenu(menu, new CustomMenuItem.OnMenuClickListener() {

            @Override
            public void onClick(int menuId) {
                Intent intent = new Intent(Balance.this, DealDetail.class);
                intent.putExtra("logType", "balance");
                Balance.this.startActivity(intent);
                menuItem.setMenuTag(getString(R.string.balance_detail));
            }
        });
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        // instanceof is false for null, so a response without data falls through both branches.
        if (TAG_MY_BALANCE.equals(tag) && data.getData() instanceof MyBalanceData) {
            initView();
            MyBalanceData myBalanceData = (MyBalanceData) data.getData();
            if (myBalanceData != null) {
                mMyBalanceData = myBalanceData;
                mBalance = myBalanceData.getCash_balance();
                setMagicTextValue(balanceValue, mBalance, new MagicTextListener(balanceValue));
                com.welvetor.torrevia.entity.pojo.Notification notification = myBalanceData
                        .getNotification();
                if (notification != null) {
                    initAdView(notification);
                }

            }
        } else if (TAG_REFRESH_BALANCE.equals(tag) && data.getData() instanceof MyBalanceData) {
            // The instanceof check above guarantees non-null data here.
            MyBalanceData myBalanceData = (MyBalanceData) data.getData();
            mMyBalanceData = myBalanceData;
            mBalance = myBalanceData.getCash_balance();
            setMagicTextValue(balanceValue, mBalance, new MagicTextListener(balanceValue));
        }
    }

    private void initAdView(com.welvetor.torrevia.entity.pojo.Notification notification) {
        String balanceImg = notification.getIcon();
        if (notification != null) {
            Glide.with(this).load(balanceImg).into(balanceAdimg);
            // The url is kept for adImgClick to open through AppFunctionDispatch.
            url = notification.getUrl();
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // Only the first load gets a failure page; its retry button shows the loading view again
        // and resends the request, and isFastDoubleClick filters rapid repeat taps.
        if (TAG_MY_BALANCE.equals(tag)) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        getBalanceRequest();
                    }
                }
            });
        }
    }

    @Override
    protected void onErrorTips(String tag, String errorCode, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the request is issued, so each resume triggers at most one
        // refresh.
        if (needRefresh) {
            refreshBalanceRequest();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus register in onCreate.
        EventBus.getDefault().unregister(this);
        if (mRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
            // Nulling the field lets the guard skip a second unregister.
            mRefreshReceiver = null;
        }
    }

    @Subscribe
    public void onRefreshBalance(BalanceRefreshEvent event) {
        // Each event posts its own delayed refresh on the inherited mHandler, so two events three
        // seconds apart produce two requests.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshBalanceRequest();

            }
        }, 3000);
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errorCode, String exception) {
        super.onQueryError(dataLoader, errorCode, exception);
        // The isFinishing check avoids dismissing a dialog while the activity is closing.
        if (mWaitingDialog != null && !isFinishing()) {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {
        super.onQueryCanceled(dataLoader);
        // Only a cancelled refresh dismisses the waiting dialog; a cancelled first load leaves it
        // as is.
        if (dataLoader.getTag().equals(TAG_REFRESH_BALANCE)) {
            if (mWaitingDialog != null) {
                mWaitingDialog.dismiss();
            }
        }
    }
}
