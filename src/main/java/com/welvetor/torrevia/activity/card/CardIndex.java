/*
 * Loads the user's card accounts and builds one of three screens from the result: a card list, an
 * empty screen with an add-card button, or a failed-load screen with retry. onCreate fires the
 * first-page request through a cache loader; onQueryComplete records whether the result came from
 * cache, and onSuccessResult or onQueryError picks page_type and calls initCallback.complete(),
 * which runs initView. A local broadcast only sets needRefresh, and onResume then re-issues the
 * first-page request. setInitCallback must run before any loader result arrives, because every
 * result path calls initCallback.complete().
 */
package com.welvetor.torrevia.activity.card;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.model.req.PagedReq;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.ui.adapter.CardInfoAdapter;
import com.torrevia.core.ui.customview.AutoLoadMoreListView;
import com.welvetor.torrevia.ui.view.NetTipsBar;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CardIndex extends BaseActivity implements OnInitComplete {

    public static final String TAG = CardIndex.class.getName();
    private AutoLoadMoreListView mListView = null;
    private View ll_loading_more = null;
    private View ll_nothing_more = null;
    private Dialog mDialogBox = null;
    private BaseAdapter adapter = null; //页面填充染成
    /**
     * DEFAULT and REFRESH_PAGE both lead initView to the failed-load screen with a retry button;
     * only HAS_CARD and NO_CARD build real content.
     */
    private static final int DEFAULT = -1; //默认初始化页面的状态
    private static final int HAS_CARD = 1; //有银行卡的页面状态
    private static final int NO_CARD = 2; //没有银行卡页面状态
    private static final int REFRESH_PAGE = 4; //刷新当前页面
    private int page_type = DEFAULT;
    private static final String INIT_DATAlOAD = "init_card_dataload";//初始化页面的load的标志
    private static final String REFRESH_LISTVIEW = "refresh_card_listview";//列表刷新页面的load的标志
    /**
     * Each loader carries its own tag, and the result callbacks compare loaderTag or
     * loader.getTag() against these constants to tell a first load from an appended page.
     */
    private CacheDataLoader initDataLoader = new CacheDataLoader(INIT_DATAlOAD, this);//初始化页面的load
    private CacheDataLoader refreshListViewLoader = new CacheDataLoader(REFRESH_LISTVIEW, this);//刷新页面的load
    private int pageNum = 0;//初始页数
    /**
     * Used both as the requested page size and as the end-of-data threshold: a returned page
     * shorter than 20 marks the list as exhausted.
     */
    private int pageSize = 20;//页面大小
    private boolean nothing_more = false;//“没有更多”的View显示
    private boolean pushable = true;//是否发送请求
    private boolean footer_nothing_more = false;//初始化“没有更多”的View为false
    private boolean footer_loading_more = false;//初始化“正在加载”的View为false
    private OnInitComplete initCallback = null;//页面初始化完成接口
    private List<CardAccount> mCards = new ArrayList<CardAccount>();//初始化银行卡的list
    /**
     * Set in onQueryComplete and read in onSuccessResult: when the network status is not 0, cached
     * results keep the dialog open and only a null list changes the screen.
     */
    private boolean cache;
    private BroadcastReceiver mReceiver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingView();
        // Registered before initRequest so initCallback is not null when the first loader callback
        // calls complete().
        setInitCallback(this);
        initRequest();
        // The receiver only sets a flag; the actual reload waits until onResume, so it runs when
        // the screen is visible again.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CardIndex.ACTION_CARDS_INDEX_REFRESH.equals(intent.getAction())) {
                    needRefresh = true;
                }
            }
        };
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_CARDS_INDEX_REFRESH);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver,filter);
    }

    /**
     * Each branch calls setContentView, so the whole layout is replaced every time complete()
     * runs, including on reloads.
     */
    private void initView(int page_type) {

        if(page_type==HAS_CARD){
            setContentView(R.layout.card_index_pull_layout);
            //初始化listview
            ll_loading_more=getLayoutInflater().inflate(R.layout.loading_more, null);
            ll_nothing_more=getLayoutInflater().inflate(R.layout.nothing_more, null);
            mListView= (AutoLoadMoreListView)findViewById(R.id.listView);
            initListView();
            netTipsBar = (NetTipsBar) findViewById(R.id.net_tips_bar);
            // The tips bar is shown only when the receiver's status is 0 and hidden for any other
            // value.
            if ( NetStatusReceiver.netStatus == 0) {
                netTipsBar.setVisibility(View.VISIBLE);
            } else {
                netTipsBar.setVisibility(View.GONE);
            }
        }
        if(page_type==NO_CARD){
            setContentView(R.layout.card_index_no_card_layout);
            findViewById(R.id.add_card_btn).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    go(AddCard.class);
                }
            });
            netTipsBar = (NetTipsBar) findViewById(R.id.net_tips_bar);
            if ( NetStatusReceiver.netStatus == 0) {
                netTipsBar.setVisibility(View.VISIBLE);
            } else {
                netTipsBar.setVisibility(View.GONE);
            }
        }
        if(page_type==REFRESH_PAGE||page_type==DEFAULT){
            loadingFailed(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps so one retry does not send several identical
                    // requests.
                    if (ButtonClickControl.isFastDoubleClick()) {
                        return;
                    }
                    // Only when checkNetwork passes does it show the loading state and resend the
                    // first-page request; otherwise the tap does nothing.
                    if (Util.checkNetwork(CardIndex.this)) {
                        loading();
                        initRequest();
                    }
                }
            });
        }
    }

    private void initListView() {
        //初始化添加银行卡的按钮
        View top = getLayoutInflater().inflate(R.layout.footer_add,  null);
        Button btn = (Button)top.findViewById(R.id.add_card_btn);
        btn.setText(R.string.add_card);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setTag(R.id.track_event_tag, getString(R.string.jycard_addjycard));
                go(AddCard.class);
            }
        });
        mListView.addFooterView(top);
      //填充listview
        adapter = new CardInfoAdapter(this, mCards);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                view.setTag(R.id.track_event_tag, getString(R.string.jycard_look));
                // Reads the item through parent.getAdapter() because the footer makes ListView
                // wrap the adapter, and that wrapper maps positions correctly.
                CardAccount cardAccount=(CardAccount)parent.getAdapter().getItem(position);
                Intent in = new Intent(CardIndex.this, CardDetail.class);
                in.putExtra(CardAccount.class.getCanonicalName(),cardAccount);
                startActivity(in);
            }
        });
    }

    /**
     * Always asks for the first page: start "0" and a page size of "20".
     */
    private void initRequest(){

        PagedReq req = new PagedReq();
        req.setStart("0");
        req.setPagesize("" + pageSize);
        req.setCmd(HttpTagDispatch.HttpTag.MY_CARD);
        HttpDataRequest mHttpDataRequest = HttpReqFactory.getInstance().post(req,CardIndex.this);
        // Picks loader mode 1 when the receiver's status is 0 and mode 2 otherwise.
        if ( NetStatusReceiver.netStatus == 0) {
            initDataLoader.loadData(1, mHttpDataRequest);
        } else {
            initDataLoader.loadData(2, mHttpDataRequest);
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean cache) {

        this.cache = cache;
        super.onQueryComplete(loader, cache);
    }

    @Override
    protected void onSuccessResult(String loaderTag,
                                   BaseHttpResponseData httpResponseData) {

        super.onSuccessResult(loaderTag, httpResponseData);

        if (loaderTag.equals(INIT_DATAlOAD)) {
            // The progress dialog is closed here only for a non-cached result; a cached result
            // leaves it open until fresh data or an error arrives.
            if (mDialogBox != null && mDialogBox.isShowing() && !cache) {
                mDialogBox.dismiss();
            }
            // If the data is not a List, mCards keeps its previous contents and the branches below
            // act on those.
            if (httpResponseData.getData() instanceof List) {
                mCards = (List<CardAccount>) httpResponseData.getData();
            }
            // When NetUtil reports 0, any result, cached or not, decides the screen: a non-empty
            // list gives HAS_CARD, while null or empty gives the retry screen rather than the
            // no-card screen.
            if (NetUtil.getNetStatus(this) == 0) {
                if (mDialogBox != null && mDialogBox.isShowing()) {
                    mDialogBox.dismiss();
                }
                if (mCards != null && mCards.size() > 0) {
                    page_type = HAS_CARD;
                    initCallback.complete();
                }
                if (mCards == null || mCards.size() == 0) {
                    page_type = REFRESH_PAGE;
                    initCallback.complete();
                }
            } else {
                // A null list always gives NO_CARD, but an empty list gives it only when fresh;
                // for example, a cached result with 0 cards changes nothing, and the later fresh
                // 0-card result switches to NO_CARD.
                if (mCards==null||(mCards!=null&&mCards.size()==0&&(!cache))) {
                    page_type = NO_CARD;
                    initCallback.complete();
                    return;
                }
                if (mCards != null && mCards.size() > 0 && !cache) {
                    page_type = HAS_CARD;
                    initCallback.complete();
                    // Runs after complete(), by which point initView has created the adapter for
                    // the HAS_CARD layout.
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Appends a following page; for example, with pageSize 20, 7 cards are appended and
        // nothing_more is set, while exactly 20 are appended and more may follow.
        if (loaderTag.equals(REFRESH_LISTVIEW)) {
            List<CardAccount> cards = null;
            if (httpResponseData.getData() instanceof List) {
                cards = (List<CardAccount>) httpResponseData.getData();
            }
            // A page larger than pageSize matches neither branch, so the list, the loading footer
            // and pushable all stay unchanged.
            if (cards == null || cards.size() < pageSize) {
                nothing_more = true;
                if (cards != null && cards.size() > 0) {
                    mCards.addAll(cards);
                }
                // Both branches remove the loading footer, clear the load-more state on the list,
                // refresh the adapter and set pushable again so another page can be requested.
                mListView.removeFooterView(ll_loading_more);
                footer_loading_more = false;
                mListView.setIsLoadMoreing(footer_loading_more);
                adapter.notifyDataSetChanged();
                pushable = true;
                return;
            }
            if (cards != null && cards.size() == pageSize) {
                mCards.addAll(cards);
                mListView.removeFooterView(ll_loading_more);
                footer_loading_more = false;
                mListView.setIsLoadMoreing(footer_loading_more);
                adapter.notifyDataSetChanged();
                pushable = true;
                return;
            }
        }
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errorCode,
                             String errorMessage) {

        super.onQueryError(loader, errorCode, errorMessage);

        // Only a failed first load switches to the retry screen; a failed page append just closes
        // the dialog.
        if (loader.getTag().equals(INIT_DATAlOAD)) {
            page_type = REFRESH_PAGE;
            initCallback.complete();
        }
        if (mDialogBox != null && mDialogBox.isShowing()) {
            mDialogBox.dismiss();
        }
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

        super.onQuerying(loader);

    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

        super.onQueryCanceled(loader);
        if (mDialogBox != null && mDialogBox.isShowing()) {
            mDialogBox.dismiss();
        }
        // A cancel rebuilds the view with the current page_type, so a cancel before any result
        // shows the retry screen, because page_type is still DEFAULT.
        initCallback.complete();
    }

    @Override
    public void complete() {

        // Runs every time a loader result or cancel arrives, so the layout is rebuilt on each
        // reload.
        initView(page_type);
    }

    public void setInitCallback(OnInitComplete initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one request, so several broadcasts received while paused cause
        // a single reload.
        if(needRefresh) {
            initRequest();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the receiver to null afterwards means it is unregistered at most once.
        if(mReceiver!=null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * The receiver registered in onCreate matches this action string to decide whether to flag a
     * reload.
     */
    public static final String ACTION_CARDS_INDEX_REFRESH = "yhj.cards.refresh";
}
