/*
 * Shows a paged list of push messages fetched from the server through three cache-backed loaders
 * (first load, refresh, next page), whose results are handled in onInitDataLoad, onRefreshDataLoad
 * and onMoreDataLoad. Each request is built either as a MyPrdInstReq or as a CommonPushMessageReq,
 * depending on whether the application's user status is nonzero, and both carry the GET_PUSH_MSG
 * command. Refreshed results replace the list only when getNewMsgs reports a change in the newest
 * message, and an empty first or refreshed result swaps in the empty layout. Tapping an item sets
 * its status, may open its url and reports the click, while the lifecycle and click methods also
 * notify the tracking engines.
 */
package com.welvetor.torrevia.module.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseListActivity;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.PushMsg;
import com.welvetor.torrevia.entity.pojo.PushMsgWrapper;
import com.welvetor.torrevia.entity.req.CommonPushMessageReq;
import com.welvetor.torrevia.entity.req.MyPrdInstReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.adapter.PushMsgAdapter;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class MessageCenterActivity extends BaseListActivity implements TraceFieldInterface{

	/**
	 * Compared with PushMsg.getType() in the click handler: only TYPE_FUNCTION and TYPE_WEBVIEW
	 * messages open their url and report the click, and other types only get their status set.
	 */
	public static final String TYPE_ONLYTEXT = "0";
	public static final String TYPE_FUNCTION = "1";
	public static final String TYPE_WEBVIEW = "2";

	// Join point handed to the tracking aspect when onDestroy runs
	private static final JoinPoint.StaticPart destroyPart;

	/**
	 * Null until the first non-empty load; init and refresh results replace it, and next-page
	 * results are appended to it in place.
	 */
	private List<PushMsg> mPushMsgs;
	private PushMsgAdapter mAdapter;
	public NBSTraceUnit _nbs_trace;

	static {
		Factory factory = new Factory("MessageCenterActivity.java", MessageCenterActivity.class);
		destroyPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onDestroy", "com.welvetor.torrevia.module.system.MessageCenterActivity", "",
				"", "", "void"), 321);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mAdapter exists only after a list has been shown, so a resume before any data arrives
		// does not redraw or re-request.
		if(mAdapter != null) {
			mAdapter.notifyDataSetInvalidated();
			refreshRequest();
		}
	}

	@Override
	public void onBtnBack() {
		// RESULT_OK is set only when at least one message is held; otherwise the default result is
		// kept.
		if(mPushMsgs != null && mPushMsgs.size() > 0) {
			setResult(RESULT_OK);
		}
		super.onBtnBack();
	}

	@Override
	public void initLoader() {
		initLoader = new CacheDataLoader("init_pushmsg_dataloader",MessageCenterActivity.this);
		refreshLoader = new CacheDataLoader("refresh_pushmsg_dataloader",MessageCenterActivity.this);
		moreLoader = new CacheDataLoader("more_pushmsg_dataloader",MessageCenterActivity.this);
	}

	/**
	 * Nothing is restored from cache; the list is first filled from the server result.
	 */
	@Override
	public void initFromCache() {

	}

	@Override
	public void initListView() {
		// mPushMsgs must be non-null here, or the size check below throws.
		mAdapter = new PushMsgAdapter(this,mPushMsgs);
		mListView.setAdapter(mAdapter);

		// A page shorter than pageSize means there is nothing further, so load-more is turned off;
		// for example, 7 messages with a pageSize of 10.
		if (mPushMsgs.size() < pageSize) {
			listNoMore();
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Join point handed to the tracking aspect when an item is clicked
			private final JoinPoint.StaticPart itemClickPart;

			{
				Factory factory = new Factory("MessageCenterActivity.java", getClass());
				itemClickPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onItemClick",
						"com.welvetor.torrevia.module.system.MessageCenterActivity$1",
						"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
						88);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The enter and exit calls bracket the handler. The finally block runs the
					// aspect and the exit notice even when handling throws, and the catch passes
					// whatever escapes through unchanged.
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					JoinPoint joinPoint = Factory.makeJP(itemClickPart, this, this,
							new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
					try {
						// The map is attached to the view before it is filled, so whatever reads
						// the tag later sees the msgid put into the same map below.
						Map params = new HashMap();
						view.setTag(R.id.track_event_params,params);
						view.setTag(R.id.track_event_tag, getString(R.string.index_news));

						// Clicks on positions past the end of mPushMsgs are still tracked but
						// change nothing.
						if(mPushMsgs != null && position < mPushMsgs.size()) {
							params.put(getString(R.string.msgid),mPushMsgs.get(position).getMsg_id());
							PushMsg pushMsg = mPushMsgs.get(position);
							if (pushMsg != null) {
								pushMsg.setStatus("1");
								if(TYPE_WEBVIEW.equals(pushMsg.getType()) || TYPE_FUNCTION.equals(pushMsg.getType()) ){
									final String url = pushMsg.getUrl();
									// An empty url skips navigation, but the click is still
									// reported with the message id.
									if(!TextUtils.isEmpty(url))
									{
										new AppFunctionDispatch(MessageCenterActivity.this).gotoUrl(url,null);
									}
									String msgid = pushMsg.getMsg_id();
									DeviceRegister.sendPushAction(MessageCenterActivity.this,"evt_btn_click",msgid,null,null);
								}
							}
						}
					} finally {
						UBCAspectJ.aspectOf().onItemClick(joinPoint, parent, view, position, id);
						NBSEventTraceEngine.onItemClickExit();
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}

			// Rethrows any throwable without having to declare it
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				// The unchecked cast lets a checked throwable leave onItemClick, which declares
				// none; the RuntimeException return type only lets the caller write throw.
				throw (T) thrown;
			}
		});
	}

	@Override
	public void initFromServer() {
		// With a nonzero user status the current pageSize is sent. Otherwise the userid is "-1"
		// and pageSize is forced to 100, which also changes every later "fewer than pageSize"
		// check.
		if(Application.getInstance().getUserStatus() != 0) {
			MyPrdInstReq myPrdInstReq = new MyPrdInstReq();
			myPrdInstReq.setPagesize(pageSize + "");
			// The start field carries pageNum itself, so the first page is 0 and loadMoreRequest's
			// pre-increment asks for 1, 2 and so on.
			pageNum = 0;
			myPrdInstReq.setStart(pageNum + "");
			myPrdInstReq.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);

			HttpDataRequest request = HttpReqFactory.getInstance().post(myPrdInstReq, MessageCenterActivity.this);
			initLoader.loadData(2, request); // 初始化从服务器加载数据
		}else{
			CommonPushMessageReq msgReq = new CommonPushMessageReq();
			msgReq.setUserid(-1 + "");
			pageSize = 100;
			msgReq.setPagesize(pageSize + "");
			pageNum = 0;
			msgReq.setStart(pageNum + "");
			msgReq.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);

			HttpDataRequest request = HttpReqFactory.getInstance().post(msgReq, MessageCenterActivity.this);
			initLoader.loadData(2, request); // 初始化从服务器加载数据
		}
	}

	@Override
	public void refreshRequest() {
		// Always asks from start "0". pageNum is reset to 0 in onRefreshDataLoad, and only when
		// the list actually changed.
		if(Application.getInstance().getUserStatus() != 0) {
			MyPrdInstReq myPrdInstReq = new MyPrdInstReq();
			myPrdInstReq.setPagesize(pageSize + "");
			myPrdInstReq.setStart("0");
			myPrdInstReq.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);

			HttpDataRequest request = HttpReqFactory.getInstance().post(myPrdInstReq, MessageCenterActivity.this);
			refreshLoader.loadData(2, request);
		}else{
			CommonPushMessageReq msgReq = new CommonPushMessageReq();
			msgReq.setUserid(-1 + "");
			pageSize = 100;
			msgReq.setPagesize(pageSize + "");
			pageNum = 0;
			msgReq.setStart(pageNum + "");
			msgReq.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);

			HttpDataRequest request = HttpReqFactory.getInstance().post(msgReq, MessageCenterActivity.this);
			refreshLoader.loadData(2, request);
		}
	}

	@Override
	public void loadMoreRequest() {
		// Next pages are requested only for a nonzero user status; in the other case no request is
		// sent.
		if(Application.getInstance().getUserStatus() != 0) {


			MyPrdInstReq myPrdInstReq = new MyPrdInstReq();
			myPrdInstReq.setPagesize(pageSize + "");

			myPrdInstReq.setStart(++pageNum + "");
			myPrdInstReq.setCmd(HttpTagDispatch.HttpTag.GET_PUSH_MSG);

			HttpDataRequest request = HttpReqFactory.getInstance().post(myPrdInstReq, MessageCenterActivity.this);
			moreLoader.loadData(2, request);
		}
	}

	@Override
	public void listEmpty() {
		// Replaces the whole content view, so the list layout is no longer shown.
		setContentView(R.layout.activity_pushmsg_empty);
	}

	@Override
	public void onInitDataLoad(Object data) {
		if (data instanceof PushMsgWrapper) {
			List<PushMsg> pushMsgs = ((PushMsgWrapper) data).getPushs();
			if(pushMsgs != null && pushMsgs.size() > 0){
				clearNotification();
				// The first non-empty result shows the list through initView. When a list is
				// already held, the result goes through the same change check as a refresh.
				if(mPushMsgs == null || mPushMsgs.size() == 0) {
					mPushMsgs = pushMsgs;
					initView();
				}else {
					mSwipeRefreshLayout.setRefreshing(false);
					// A null result means the newest message id is unchanged, so the list is kept
					// and only the refresh spinner is stopped.
					List<PushMsg> orignal = getNewMsgs(pushMsgs,mPushMsgs);
					if(orignal != null) {
						resetLoadMore();
						mPushMsgs = pushMsgs;
						// The existing adapter is reused; if none exists yet, the footer is added
						// before a new adapter is set.
						if(mAdapter != null){
							mAdapter.setItems(mPushMsgs);
							mAdapter.notifyDataSetChanged();
						}else {
							addFooter();
							mAdapter = new PushMsgAdapter(this, mPushMsgs);
							mListView.setAdapter(mAdapter);
						}
						if (pushMsgs.size() < pageSize) {
							listNoMore();
						}
					}
				}
			}else{
				listEmpty();
			}

		}
	}

	@Override
	public void onRefreshDataLoad(Object data) {
		if (data instanceof PushMsgWrapper) {
			List<PushMsg> pushMsgs = ((PushMsgWrapper) data).getPushs();
			if(pushMsgs != null && pushMsgs.size() > 0){
				clearNotification();
				// When the list changed, a fresh adapter and footer are always set, and pageNum
				// returns to 0 so the next page asks for start 1.
				List<PushMsg> orignal = getNewMsgs(pushMsgs,mPushMsgs);
				if(orignal != null){
					resetLoadMore();
					pageNum = 0;
					mPushMsgs = pushMsgs;
					addFooter();
					mAdapter = new PushMsgAdapter(this,mPushMsgs);
					mListView.setAdapter(mAdapter);

					if (pushMsgs.size() < pageSize) {
						listNoMore();
					}
				}
			}else{
				listEmpty();
			}

		}
	}

	@Override
	public void onMoreDataLoad(Object data) {
		if (data instanceof PushMsgWrapper) {
			List<PushMsg> pushMsgs = ((PushMsgWrapper) data).getPushs();
			if(pushMsgs != null && pushMsgs.size() > 0){
				// Relies on mPushMsgs and mAdapter already being set by an earlier init or refresh
				// load.
				mPushMsgs.addAll(pushMsgs);
				mAdapter.setItems(mPushMsgs);
				mAdapter.notifyDataSetChanged();

				if (pushMsgs.size() < pageSize) {
					listNoMore();
				}
			}else{
				// An empty page and data of another type both end paging.
				listNoMore();
			}
		}else{
			listNoMore();
		}
	}

	@Override
	public void onCacheDataLoad(Object data) {

	}

	/**
	 * Returns the fetched entries that come before the current newest message, or null when both
	 * lists start with the same non-empty id. pushMsgs must be non-empty. Examples: current [c,b]
	 * and fetched [e,d,c,b] give [e,d]; fetched [c,b,a] gives null. A fetched list whose first id
	 * is empty gives an empty, non-null list, so callers still replace the list. If the current
	 * head never appears, every fetched entry up to the first empty id is returned.
	 */
	private List<PushMsg> getNewMsgs(List<PushMsg> pushMsgs,List<PushMsg> mPushMsgs){
		if(mPushMsgs == null || mPushMsgs.size() == 0){
			return pushMsgs;
		}
		if(!TextUtils.isEmpty(pushMsgs.get(0).getMsg_id()) && pushMsgs.get(0).getMsg_id().equals(mPushMsgs.get(0).getMsg_id())){
			return null;
		}
		List<PushMsg> newMsg = new ArrayList<>();
		for(PushMsg msg :pushMsgs){
			if(TextUtils.isEmpty(msg.getMsg_id()) || msg.getMsg_id().equals(mPushMsgs.get(0).getMsg_id())){
				break;
			}
			newMsg.add(msg);
		}
		return newMsg;
	}

	@Override
	public void onDestroy() {
		// The aspect call sits in finally so it runs even if super.onDestroy throws.
		JoinPoint joinPoint = Factory.makeJP(destroyPart, this, this);
		try {
			super.onDestroy();
		} finally {
			UBCAspectJ.aspectOf().onDestroy(joinPoint);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The tracking engine is told before the superclass runs; onPostResume, onStop and onStart
		// follow the same order.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}
}
