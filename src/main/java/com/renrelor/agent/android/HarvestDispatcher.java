/*
 * Both dispatch overloads feed one synchronized list capped at MAX_PENDING. When the list is full,
 * the oldest item is dropped before the new one is added, so the 201st item evicts the first.
 * takePending copies and empties the list under the same lock, so each item is handed out once.
 */
package com.renrelor.agent.android;

import com.renrelor.agent.android.harvest.DataHarvester;
import com.renrelor.agent.android.measurement.http.HttpTransactionMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues what the agent harvested for its collector. The collector server is not part of the app,
 * so the queue keeps the latest items (bounded) until they are taken.
 */
public class HarvestDispatcher {
    private static final int MAX_PENDING = 200;
    private static final List<Object> pending = new ArrayList<Object>();

    private HarvestDispatcher() {
    }

    /** A web view harvest takes over the collected page data, which starts anew. */
    public static void dispatch(DataHarvester data) {
        enqueue(data);
        // Clearing after queueing means the next DataHarvester starts empty, while the queued
        // instance has already captured the data when it was constructed.
        DataHarvester.clear();
    }

    public static void dispatch(HttpTransactionMeasurement measurement) {
        enqueue(measurement);
    }

    public static List<Object> takePending() {
        synchronized (pending) {
            List<Object> items = new ArrayList<Object>(pending);
            pending.clear();
            return items;
        }
    }

    private static void enqueue(Object item) {
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(item);
        }
    }
}
