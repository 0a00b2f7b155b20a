/*
 * Runs background tasks on one shared executor, made on first use, with at most three threads;
 * further tasks wait in arrival order in an unbounded queue.
 */
package com.welvetor.torrevia.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that runs background tasks for TaskManager. A task still waiting in the queue can be
 * taken back with remove.
 */
public class RunnablePool {

    private static RunnablePool instance;

    private final ThreadPoolExecutor executor;

    private RunnablePool() {
        executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads end after 30 seconds, so a pool that is not in use holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized RunnablePool getInstance() {
        if (instance == null) {
            instance = new RunnablePool();
        }
        return instance;
    }

    public void submit(Runnable r) {
        executor.execute(r);
    }

    public boolean remove(Runnable r) {
        // Returns false once the task has started or finished; it matches only the same Runnable
        // instance.
        return executor.remove(r);
    }
}
