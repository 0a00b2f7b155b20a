/*
 * Background thread that first re-queues any event lists found in the cache under the event and
 * push keys as upload batches, then loops taking single events off the cache queue and writing
 * each to the cache under the key for its type. It shares the cache queue and the batch queue with
 * the other threads built by the event queue, and it stops only when quit sets the flag before
 * interrupting.
 */
package com.welvetor.ubc.core;

import android.os.Process;

import com.welvetor.ubc.cache.Cache;
import com.welvetor.ubc.event.Event;
import com.welvetor.ubc.event.PushEvent;
import com.welvetor.ubc.event.UBCEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 从队列中将数据存入缓存
 *
 */
public class CacheDispatcher extends Thread {

	private final BlockingQueue<Event> mCacheQueue;
	private final BlockingQueue<Map<String, List<Event>>> mEventQueue;

	private final Cache mCache;

	private volatile boolean mQuit = false;

	public CacheDispatcher(BlockingQueue<Event> cacheQueue,
			BlockingQueue<Map<String, List<Event>>> eventQueue, Cache cache) {

		mCacheQueue = cacheQueue;
		mEventQueue = eventQueue;

		mCache = cache;
	}

	@Override
	public void run() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// Cached events are replayed before the loop starts, labelled "event" or "push"; the
		// upload thread passes this label along with each report.
		Cache.Entry<List<Event>> ubcEntry = mCache.get("key_event");
		if (ubcEntry != null && ubcEntry.data != null) {
			Map<String, List<Event>> map = new HashMap<>();
			map.put("event", ubcEntry.data);

			mEventQueue.add(map);
		}

		Cache.Entry<List<Event>> pushEntry = mCache.get("key_push");
		if (pushEntry != null && pushEntry.data != null) {
			HashMap<String, List<Event>> map = new HashMap<>();
			map.put("push", pushEntry.data);

			mEventQueue.add(map);
		}

		while (true) {
			try {
				final Event task = mCacheQueue.take();
				final Cache.Entry<Event> entry = new Cache.Entry<>();

				entry.data = task;

				// An event of neither type is taken off the queue and dropped without being
				// cached.
				if (task instanceof UBCEvent) {
					mCache.put("key_event", entry);
				} else if (task instanceof PushEvent) {
					mCache.put("key_push", entry);
				}

			} catch (InterruptedException e) {

				e.printStackTrace();

				// An interrupt without the quit flag is only logged, and the loop goes back to
				// waiting.
				if (mQuit) {
					return;
				}
			}
		}
	}

	public void quit() {
		// The flag is set before interrupting, so the interrupted take sees it and run returns.
		mQuit = true;
		interrupt();
	}

}
