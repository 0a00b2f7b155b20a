/*
 * Shows a paged list of push messages and handles taps on them. Requests go out through three
 * CacheDataLoader instances (initial, pull-to-refresh and load-more), and the three on*DataLoad
 * overrides take in the PushMsgWrapper replies. When getUserStatus() is non-zero, requests use
 * MyPrdInstReq with pageSize/pageNum paging. When it is 0, they use CommonPushMessageReq with
 * userid "-1" and one 100-item page, and load-more sends nothing. mPushMsgs and mAdapter are
 * shared by every load path, and getNewMsgs() is the change check that lets an unchanged reply
 * skip the list update.
 */
package com.welvetor.torrevia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.PushMsg;
import com.welvetor.torrevia.entity.pojo.PushMsgWrapper;
import com.welvetor.torrevia.entity.req.CommonPushMessageReq;
import com.welvetor.torrevia.entity.req.MyPrdInstReq;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.adapter.PushMsgAdapter;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenter extends BaseListActivity {

    /**
     * On click, only TYPE_FUNCTION and TYPE_WEBVIEW open a URL and send the click report; every
     * other type is only marked with status "1".
     */
    public static final String TYPE_ONLYTEXT = "0";

    public static final String TYPE_FUNCTION = "1";

    public static final String TYPE_WEBVIEW = "2";

    /**
     * Stays null until the list is first built, which onResume uses to tell whether a refresh
     * makes sense yet.
     */
    private PushMsgAdapter mAdapter;

    /**
     * Init and refresh replace this list whole, while load-more appends to it in place.
     */
    private List<PushMsg> mPushMsgs;

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first load fills the list there is no adapter, so no refresh is sent on the
        // first resume.
        if(mAdapter != null){
            mAdapter.notifyDataSetInvalidated();
            refreshRequest();
        }
    }

    @Override
    protected void onBtnBack() {
        // RESULT_OK goes back only when at least one message was loaded.
        if (mPushMsgs != null && mPushMsgs.size() > 0 ) {
            setResult(RESULT_OK);
        }
        super.onBtnBack();
    }

    @Override
    protected void initLoader() {
        // Each paging action gets its own loader under a distinct name.
        initLoader = new CacheDataLoader("init_pushmsg_dataloader", this);
        refreshLoader = new CacheDataLoader("refresh_pushmsg_dataloader", this);
        moreLoader = new CacheDataLoader("more_pushmsg_dataloader", this);
    }

    @Override
    protected void initListView() {
        // This dereferences mPushMsgs, so the list must already be set, as onInitDataLoad does
        // just before calling initView().
        mAdapter = new PushMsgAdapter(MessageCenter.this, this.mPushMsgs);
        mListView.setAdapter(mAdapter);
        // A first page shorter than pageSize means there is nothing more to fetch.
        if (this.mPushMsgs.size() < pageSize) {
            listNoMore();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tracking tags are set on every click on a message row.
                if (mPushMsgs != null && position < mPushMsgs.size()) {
                    // The row view carries the message id and event tag as tracking data for the
                    // click.
                    Map<String,Object> params = new HashMap<>();
                    params.put(MessageCenter.this.getString(R.string.msgid),((PushMsg) MessageCenter.this.mAdapter.getItem(position)).getMsg_id());
                    view.setTag(R.id.track_event_params,params);
                    view.setTag(R.id.track_event_tag, getString(R.string.index_news));
                    PushMsg pushmsg = mPushMsgs.get(position);
                    if (pushmsg != null) {
                        // The message is marked as read only in the local list; nothing here sends
                        // that to the server.
                        pushmsg.setStatus("1");
                        if(TYPE_WEBVIEW.equals(pushmsg.getType()) || TYPE_FUNCTION.equals(pushmsg.getType())){
                            String url = pushmsg.getUrl();
                            if(!TextUtils.isEmpty(url)){
                                // Navigation needs a non-empty URL, but the click report below is
                                // sent for these types even without one.
                                AppFunctionDispatch dispatch = new AppFunctionDispatch(MessageCenter.this);
                                dispatch.gotoUrl(url, null);
                            }
                            String msgid = pushmsg.getMsg_id();
                            DeviceRegister.sendPushAction(MessageCenter.this, "evt_btn_click", msgid, null, null);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initFromCache() {

    }

    @Override
    protected void initFromServer() {
        // Status 0 takes the else branch with the anonymous CommonPushMessageReq request.
        if (Application.getInstance().getUserStatus() != 0) {
            MyPrdInstReq pushmsg_req = new MyPrdInstReq();
            pushmsg_req.setPagesize(pageSize + "");
            // start is a page index, not an item offset: with pageSize 10, loads ask for start 0,
            // then 1, 2 and so on.
            pageNum = 0;
            pushmsg_req.setStart(pageNum + "");
            pushmsg_req.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);
            HttpDataRequest request = HttpReqFactory.getInstance().post(pushmsg_req,
                    MessageCenter.this);
            initLoader.loadData(2, request);
        } else {
            CommonPushMessageReq pushmsg_req = new CommonPushMessageReq();
            pushmsg_req.setUserid("-1");
            // Because the field is overwritten, later listNoMore() checks also compare against
            // 100.
            pageSize = 100;
            pushmsg_req.setPagesize(pageSize + "");
            pageNum = 0;
            pushmsg_req.setStart(pageNum + "");
            pushmsg_req.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);
            HttpDataRequest request = HttpReqFactory.getInstance().post(pushmsg_req,
                    MessageCenter.this);
            initLoader.loadData(2, request);
        }
    }

    @Override
    protected void refreshRequest() {
        if (Application.getInstance().getUserStatus() != 0) {
            MyPrdInstReq pushmsg_req = new MyPrdInstReq();
            pushmsg_req.setPagesize(pageSize + "");
            pushmsg_req.setStart("0");
            pushmsg_req.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);
            HttpDataRequest request = HttpReqFactory.getInstance().post(pushmsg_req,
                    MessageCenter.this);
            refreshLoader.loadData(2, request);
        } else {
            CommonPushMessageReq pushmsg_req = new CommonPushMessageReq();
            pushmsg_req.setUserid("-1");
            pageSize = 100;
            pushmsg_req.setPagesize(pageSize + "");
            pageNum = 0;
            pushmsg_req.setStart(pageNum + "");
            pushmsg_req.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);
            HttpDataRequest request = HttpReqFactory.getInstance().post(pushmsg_req,
                    MessageCenter.this);
            refreshLoader.loadData(2, request);
        }
    }

    @Override
    protected void loadMoreRequest() {
        // Only the non-zero user status pages; at status 0 everything comes in the single 100-item
        // request.
        if (Application.getInstance().getUserStatus() != 0) {
            MyPrdInstReq pushmsg_req = new MyPrdInstReq();
            pushmsg_req.setPagesize(pageSize + "");
            // The counter goes up before the request is built, so the first load-more asks for
            // start 1.
            pageNum += 1;
            pushmsg_req.setStart(pageNum + "");
            pushmsg_req.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);
            HttpDataRequest request = HttpReqFactory.getInstance().post(pushmsg_req,
                    MessageCenter.this);
            moreLoader.loadData(2, request);
        }
    }

    @Override
    protected void listEmpty() {
        // Swaps the whole screen for the empty layout rather than showing an empty list.
        this.setContentView(R.layout.activity_pushmsg_empty);
    }

    @Override
    protected void onCacheDataLoad(Object data) {

    }

    @Override
    protected void onInitDataLoad(Object data) {
        // A reply that is not a PushMsgWrapper is ignored without any UI change.
        if (data instanceof PushMsgWrapper) {
            List<PushMsg> pushmsgs = ((PushMsgWrapper) data).getPushs();
            if (pushmsgs != null && pushmsgs.size() > 0) {
                clearNotification();
                // With no messages held yet, the list is built from scratch; otherwise it is
                // refreshed in place.
                if (this.mPushMsgs == null || this.mPushMsgs.size() == 0) {
                    this.mPushMsgs = pushmsgs;
                    initView();
                } else {
                    // The swipe spinner is stopped before the change check, so it clears even when
                    // nothing changed.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A null result means the newest message id is unchanged, so the current list
                    // and paging state stay as they are.
                    if (getNewMsgs(pushmsgs, this.mPushMsgs) == null) return;
                    resetLoadMore();
                    this.mPushMsgs = pushmsgs;
                    if (mAdapter != null) {
                        mAdapter.setItems(mPushMsgs);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Without an adapter, the footer is added and a new adapter is installed.
                        addFooter();
                        this.mAdapter = new PushMsgAdapter(MessageCenter.this, this.mPushMsgs);
                        mListView.setAdapter(mAdapter);
                    }

                    if (pushmsgs.size() < pageSize) {
                        listNoMore();
                    }
                }

            } else {
                listEmpty();
            }
        }
    }

    @Override
    protected void onRefreshDataLoad(Object data) {
        if (data instanceof PushMsgWrapper) {
            List<PushMsg> pushmsgs = ((PushMsgWrapper) data).getPushs();
            if (pushmsgs != null && pushmsgs.size() > 0) {
                clearNotification();
                // Same change check as on init; when it passes, refresh always installs a fresh
                // adapter.
                if (getNewMsgs(pushmsgs, this.mPushMsgs) == null) return;
                resetLoadMore();

                this.mPushMsgs = pushmsgs;
                addFooter();
                this.mAdapter = new PushMsgAdapter(MessageCenter.this, this.mPushMsgs);
                mListView.setAdapter(mAdapter);
                if (pushmsgs.size() < pageSize) {
                    listNoMore();
                }
            } else {
                listEmpty();
            }
        }
    }

    @Override
    protected void onMoreDataLoad(Object data) {
        if (data instanceof PushMsgWrapper) {
            List<PushMsg> pushmsgs = ((PushMsgWrapper) data).getPushs();
            if (pushmsgs != null && pushmsgs.size() > 0) {
                // Needs both mPushMsgs and mAdapter to exist already, that is, an earlier init or
                // refresh has filled the list.
                this.mPushMsgs.addAll(pushmsgs);
                mAdapter.setItems(mPushMsgs);
                mAdapter.notifyDataSetChanged();
                if (pushmsgs.size() < pageSize) {
                    listNoMore();
                }
            } else {
                // An empty page and a reply of another type both end paging.
                listNoMore();
            }
        } else {
            listNoMore();
        }
    }

    /**
     * Returns newMsgs unchanged when nothing is held, or null when both lists start with the same
     * non-empty id. Otherwise it returns the leading messages until it meets the old first id or
     * an empty id. Example: old list starts with "c" and new ids are a, b, c, d, giving [a, b].
     * Callers only test for null, and both pass a non-empty newMsgs, which get(0) requires.
     */
    private List<PushMsg> getNewMsgs(List<PushMsg> newMsgs, List<PushMsg> oldMsgs){
        if(oldMsgs == null || oldMsgs.size() == 0) return newMsgs;
        // If the new first id is empty this test is skipped, and the loop returns an empty
        // non-null list, so the caller still goes on with the update.
        if (!TextUtils.isEmpty(newMsgs.get(0).getMsg_id()) && newMsgs.get(0).getMsg_id().equals(oldMsgs.get(0).getMsg_id())) return null;
        List<PushMsg> result = new ArrayList<PushMsg>();
        for(PushMsg msg : newMsgs){
            if (TextUtils.isEmpty(msg.getMsg_id()) || msg.getMsg_id().equals(oldMsgs.get(0).getMsg_id())){
                return result;
            }else{
                result.add(msg);
            }
        };
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
