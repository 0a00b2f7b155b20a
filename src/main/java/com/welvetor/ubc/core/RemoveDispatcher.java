/*
 * Background thread that takes maps of reported events from the removal queue, removes each list
 * from the cache under its map key and passes the size of that list to the monitor. It stops the
 * same way as the other dispatchers: quit sets the flag before interrupting the blocking take.
 */
package com.welvetor.ubc.core;

import android.os.Process;

import com.welvetor.ubc.cache.Cache;
import com.welvetor.ubc.event.Event;
import com.welvetor.ubc.util.EventUtil;
import com.welvetor.ubc.util.MonitorUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 从删除队列中取出数据，从缓存中移除并记录数据量
 *
 */
public class RemoveDispatcher extends Thread {

	private final BlockingQueue<Map<String, List<Event>>> mRemoveListQueue;
	private Cache mCache;

	private volatile boolean mQuit = false;

	public RemoveDispatcher(BlockingQueue<Map<String, List<Event>>> queue, Cache cache) {
		mRemoveListQueue = queue;
		mCache = cache;
	}

	@Override
	public void run() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			try {
				Map<String, List<Event>> map = mRemoveListQueue.take();
				for (Map.Entry<String, List<Event>> entry : map.entrySet()) {

					List<Event> events = entry.getValue();
					String key = entry.getKey();

					// The list is wrapped in an entry because the cache's remove takes one
					// together with the key.
					Cache.Entry<List<Event>> cacheEntry = new Cache.Entry<>();
					cacheEntry.data = events;
					mCache.remove(key, cacheEntry);

					// The size is computed from the same list that was handed to the cache
					// removal, once per map entry.
					MonitorUtil.setDataSize(EventUtil.getDataSize(events));
				}
			} catch (InterruptedException e) {

				e.printStackTrace();

				if (mQuit) {
					return;
				}
			}
		}
	}

	public void quit() {
		mQuit = true;
		interrupt();
	}

}
