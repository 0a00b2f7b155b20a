/*
 * Background thread that takes batches from the shared batch queue and sends them through the
 * network layer, splitting each list into chunks no larger than the configured upload maximum.
 * Each map key, "event" or "push", is passed along with its events. Stopping works as in the other
 * dispatchers: quit sets the flag, then interrupts the blocking take.
 */
package com.welvetor.ubc.core;

import android.os.Process;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.bean.UBCStrategy;
import com.welvetor.ubc.event.Event;
import com.welvetor.ubc.http.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * 从队列中取出缓存数据，根据不同的上报策略拼成批量数据上报
 *
 */
public class EventDispatcher extends Thread {

	private final BlockingQueue<Map<String, List<Event>>> mEventListQueue;
	private final Network mNetwork;
	private final StrategyManager mStrategyManager;
	private final UBCStrategy mUBCStrategy;

	private volatile boolean mQuit = false;

	public EventDispatcher(BlockingQueue<Map<String, List<Event>>> queue, Network network, StrategyManager manager) {

		mEventListQueue = queue;
		mNetwork = network;
		mStrategyManager = manager;
		// The strategy object is kept as is; StrategyManager.update changes its fields in place,
		// and the limit is read again for every entry.
		mUBCStrategy = mStrategyManager.getStrategy();

	}

	@Override
	public void run() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			try {
				Map<String, List<Event>> map = mEventListQueue.take();

				for (Map.Entry<String, List<Event>> entry : map.entrySet()) {

					List<Event> events = entry.getValue();
					String key = entry.getKey();

					int maxLen = StringUtil.parseInteger(mUBCStrategy.getUpload_max_len());
					// Example with a maximum of 20 and 45 events: this loop sends two chunks of
					// 20, and the last 5 are sent below.
					while (events.size() > maxLen) {

						// 子列表视图，清空时同时从原列表中移除已上报的数据
						List<Event> event = events.subList(0, maxLen);
						// The chunk is copied before sending because the view is emptied right
						// after.
						mNetwork.eventReport(new ArrayList<>(event), key);

						event.clear();
					}

					if (events.size() == 0) {
						continue;
					}

					// The remaining list itself is sent, not a copy.
					mNetwork.eventReport(events, key);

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
