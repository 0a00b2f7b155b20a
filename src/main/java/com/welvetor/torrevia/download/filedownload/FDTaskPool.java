/*
 * Sends tasks to queues and hands out per-file lock objects. Every task goes to a single
 * FDTaskQueue because getQueueIndex always returns 0, and every public method is synchronized on
 * the pool.
 */
package com.welvetor.torrevia.download.filedownload;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FDTaskPool {

    private static final String tag = FDTaskPool.class.getSimpleName();
    private List<FDTaskQueue> queues;
    /**
     * Keys are id + url strings, and each value holds a WeakReference to its own key, so an entry
     * lasts only while something still references that lock.
     */
    private WeakHashMap<String, Object> lockMap;

    public FDTaskPool() {
        queues = new ArrayList<FDTaskQueue>();
        queues.add(new FDTaskQueue());
        lockMap = new WeakHashMap<String, Object>();
    }

    public synchronized void enqueue(Task task) {
        int index = getQueueIndex(task.getPriority());
        FDTaskQueue queue = queues.get(index);
        queue.enqueue(task);
    }

    public synchronized void remove(Task task) {
        int index = getQueueIndex(task.getPriority());
        FDTaskQueue queue = queues.get(index);
        queue.cancel(task);
    }

    /**
     * While the lock is still reachable, equal inputs return the identical String to synchronize
     * on; once it has been collected, the new key string becomes the lock.
     */
    public synchronized Object getLock(String id, String url) {
        String key = id + url;
        Object ref = lockMap.get(key);
        Object lock = ref == null ? null : ((WeakReference<?>) ref).get();
        if (lock == null) {
            lock = key;
            lockMap.put(key, new WeakReference<String>(key));
        }
        return lock;
    }

    /**
     * Always 0, so priority never changes which queue is used.
     */
    private int getQueueIndex(int priority) {
        return 0;
    }
}
