/*
 * Builds the upload pipeline and is the entry point for new events. add puts each event on the
 * cache queue, whose thread stores it, and also appends it to an in-memory pending list for its
 * type. When the strategy manager approves that list, a copy is queued as a batch for the upload
 * thread and the list is cleared. The network layer receives the removal queue, which the removal
 * thread reads to delete events from the cache. Batches are only consumed after start; stop
 * interrupts whichever threads were started.
 */
package com.welvetor.ubc.core;

import android.content.Context;

import com.welvetor.ubc.cache.Cache;
import com.welvetor.ubc.cache.DiskBasedCache;
import com.welvetor.ubc.event.Event;
import com.welvetor.ubc.event.PushEvent;
import com.welvetor.ubc.event.UBCEvent;
import com.welvetor.ubc.http.Network;
import com.welvetor.ubc.http.UBCBaseNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 功能：所有UBC数据的缓存队列
 *
 */
public class EventQueue {

	/** 将需要上报的数据先放进缓存队列 **/
	private final BlockingQueue<Event> mCacheQueue = new LinkedBlockingQueue<>();
	/** 可以上报的批量数据 **/
	private final BlockingQueue<Map<String, List<Event>>> mEventListQueue = new LinkedBlockingQueue<>();
	/** 准备从缓存中删除的批量数据 **/
	private final BlockingQueue<Map<String, List<Event>>> mRemoveListQueue = new LinkedBlockingQueue<>();

	private CacheDispatcher mCacheDispatcher;
	private EventDispatcher mEventDispatcher;
	private RemoveDispatcher mRemoveDispatcher;

	private final Cache mCache;
	private final StrategyManager mStrategyManager;
	private Network mNetwork;

	/**
	 * Pending events per type, not yet batched. These lists are not synchronized; EventReport
	 * serializes the calls that reach them through its synchronized methods.
	 */
	private final List<Event> mUBCEventList = new ArrayList<>();
	private final List<Event> mPushEventList = new ArrayList<>();

	public EventQueue(Context context) {

		mStrategyManager = new StrategyManager(context);
		mCache = new DiskBasedCache(context, mStrategyManager);

		// The strategy manager is shared by the cache, the network layer and, after start, the
		// upload thread.
		mNetwork = new UBCBaseNetwork(mRemoveListQueue, mStrategyManager);
	}

	/**
	 *
	 * 功能：将日志数据放入到缓存队列中
	 *
	 * @param event
	 */
	public void add(Event event) {

		mCacheQueue.add(event);
		// The event goes both to the cache queue and to the pending list, so it is written to the
		// cache while it waits for its batch.
		checkReportStrategy(event);
	}

	/**
	 *
	 * 功能：启动缓存、上报、删除三个分发线程
	 *
	 */
	public void start() {

		/** 从队列中将数据存入缓存 */
		mCacheDispatcher = new CacheDispatcher(mCacheQueue, mEventListQueue,
												mCache);
		mCacheDispatcher.start();

		/** 从队列中取出缓存数据，根据不同的上报策略拼成批量数据上报 */
		mEventDispatcher = new EventDispatcher(mEventListQueue, mNetwork,
												mStrategyManager);
		mEventDispatcher.start();

		/** 从删除队列中取出数据并从缓存中移除 */
		mRemoveDispatcher = new RemoveDispatcher(mRemoveListQueue, mCache);
		mRemoveDispatcher.start();
	}

	public void stop() {

		if (mCacheDispatcher != null) {
			mCacheDispatcher.quit();
		}
		if (mEventDispatcher != null) {
			mEventDispatcher.quit();
		}
		if (mRemoveDispatcher != null) {
			mRemoveDispatcher.quit();
		}
	}

	/**
	 *
	 * 功能：根据不同的上报策略检查、拆分数据
	 *
	 * @param event
	 */
	private void checkReportStrategy(Event event) {

		// Events of any other type are queued for caching but never batched here.
		if (event instanceof PushEvent) {
			handlePushEvent(event);
		} else if (event instanceof UBCEvent) {
			handleUBCEvent(event);
		}
	}

	/**
	 * Sends pending UBC events without any network, threshold or count check; pending push events
	 * stay in their list.
	 */
	public void reportEventIgnoreStrategy() {

		if (mUBCEventList.size() > 0) {

			Map<String, List<Event>> map = new HashMap<>();
			// A copy is queued so that clearing the pending list does not empty the queued batch.
			map.put("event", new ArrayList<>(mUBCEventList));

			mEventListQueue.add(map);
			mUBCEventList.clear();
		}
	}

	private void handlePushEvent(Event event) {

		mPushEventList.add(event);
		// Push events pass a null op type, so the real-time rule for "error" never applies to
		// them.
		if (mStrategyManager.doEventReportStrategy(mPushEventList, null)) {

			Map<String, List<Event>> map = new HashMap<>();
			map.put("push", new ArrayList<>(mPushEventList));

			mEventListQueue.add(map);
			mPushEventList.clear();
		}
	}

	private void handleUBCEvent(Event event) {

		mUBCEventList.add(event);

		UBCEvent e = (UBCEvent) event;
		String op_type = e.getOp_type();

		// Example on a mobile network with cache length 20 and no real-time setting: the 20th
		// pending event passes the check, and all 20 are queued as one batch.
		if (mStrategyManager.doEventReportStrategy(mUBCEventList, op_type)) {

			Map<String, List<Event>> map = new HashMap<>();
			map.put("event", new ArrayList<>(mUBCEventList));

			mEventListQueue.add(map);
			mUBCEventList.clear();


		}
	}

}
