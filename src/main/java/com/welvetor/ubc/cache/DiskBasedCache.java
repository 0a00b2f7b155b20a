/*
 * Disk-backed Cache that keeps one ArrayList of Events per key in an ACache under the ubc
 * directory; put and remove(key, entry) act only on the push and event keys. A put reads the
 * stored list, appends one Event unless the list has reached the strategy's cache_max_len, and
 * writes the whole list back. remove(key, entry) reads the list, drops the given Events and writes
 * it back. Every method is synchronized on the instance, so these read-modify-write cycles don't
 * interleave within one cache.
 */
package com.welvetor.ubc.cache;

import android.content.Context;

import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.bean.UBCConstant;
import com.welvetor.ubc.bean.UBCStrategy;
import com.welvetor.ubc.core.StrategyManager;
import com.welvetor.ubc.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存 Ubc 事件
 */
public class DiskBasedCache implements Cache {

    private final ACache mACache;
    private final UBCStrategy mUBCStrategy;
    private final StrategyManager mStrategyManager;

    /**
     * The strategy is fetched once here, so if StrategyManager later hands out a different object,
     * this cache keeps reading the old one.
     */
    public DiskBasedCache(Context context, StrategyManager strategyManager) {
        mACache = ACache.get(context, UBCConstant.CACHE_DIR);
        mStrategyManager = strategyManager;
        mUBCStrategy = mStrategyManager.getStrategy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized Entry get(String key) {

        // Never returns null: a missing key yields a fresh Entry whose data is null, which put and
        // remove check.
        Entry entry = (Entry) mACache.getAsObject(key);
        return entry == null ? new Entry() : entry;
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Keys other than the push and event keys fall through both branches and nothing is
        // stored.
        if (UBCConstant.CACHE_KEY_PUSH.equals(key)) {
            // entry.data must be a single Event; any other type throws ClassCastException.
            Event pushData = (Event) entry.data;

            Entry pushEntry = get(UBCConstant.CACHE_KEY_PUSH);

            if (pushEntry.data == null)
                pushEntry.data = new ArrayList();


            // The check runs before adding, so with "100" the list holds at most 100 entries.
            // Events after that are dropped without notice.
            if (((ArrayList) pushEntry.data).size() >= StringUtil.parseInteger(mUBCStrategy.getCache_max_len())) {
                return;
            }
            ((ArrayList) pushEntry.data).add(pushData);
            // The whole list is rewritten on each put, so the cost grows with the number of cached
            // events.
            mACache.put(UBCConstant.CACHE_KEY_PUSH, pushEntry);
        } else if (UBCConstant.CACHE_KEY_EVENT.equals(key)) {
            Event eventData = (Event) entry.data;

            Entry eventEntry = get(UBCConstant.CACHE_KEY_EVENT);

            if (eventEntry.data == null)
                eventEntry.data = new ArrayList();

            // The event list is capped by the same cache_max_len but counted apart from the push
            // list, e.g. with "100" each key can hold 100.
            if (((ArrayList) eventEntry.data).size() >= StringUtil.parseInteger(mUBCStrategy.getCache_max_len())) {
                return;
            }

            ((ArrayList) eventEntry.data).add(eventData);
            mACache.put(UBCConstant.CACHE_KEY_EVENT, eventEntry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        // Drops the whole stored list for the key, whatever its contents.
        mACache.remove(key);
    }

    @Override
    public synchronized void remove(String key, Entry entry) {
        if (UBCConstant.CACHE_KEY_PUSH.equals(key)) {
            // entry.data must be a List of Events; removeAll matches with Event.equals, so every
            // stored copy equal to any passed event is removed.
            List<Event> events = (List<Event>) entry.data;

            Entry eventEntry = get(UBCConstant.CACHE_KEY_PUSH);

            // Nothing stored means nothing to remove, and the cache is not rewritten.
            if (eventEntry.data == null)
                return;

            ((ArrayList) eventEntry.data).removeAll(events);
            mACache.put(UBCConstant.CACHE_KEY_PUSH, eventEntry);

        } else if (UBCConstant.CACHE_KEY_EVENT.equals(key)) {
            List<Event> events = (List<Event>) entry.data;

            Entry eventEntry = get(UBCConstant.CACHE_KEY_EVENT);

            if (eventEntry.data == null)
                return;


            ((ArrayList) eventEntry.data).removeAll(events);
            mACache.put(UBCConstant.CACHE_KEY_EVENT, eventEntry);
        }
    }

    @Override
    public synchronized void clear() {
        // Clears the ACache opened on the ubc directory, not only the two event keys.
        mACache.clear();
    }
}
