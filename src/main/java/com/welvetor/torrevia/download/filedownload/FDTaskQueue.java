/*
 * Wraps one PriorityExecutor that runs submitted tasks, and recreates the executor when it is
 * missing or shut down.
 */
package com.welvetor.torrevia.download.filedownload;

import java.util.concurrent.TimeUnit;

public class FDTaskQueue {
    private PriorityExecutor executor;

    public FDTaskQueue() {
        createExecutor();
    }

    private void createExecutor() {
        executor = new PriorityExecutor(1, 5, 60, TimeUnit.SECONDS, 20);
    }

    public synchronized void enqueue(Task task) {
        if (executor == null || executor.isShutdown()) {
            createExecutor();
        }
        executor.submit(task);
        drain();
    }

    /**
     * Calls the task's execute first, so it reports its cancel, then removes it from the executor
     * under its priority.
     */
    public synchronized void cancel(Task task) {
        task.execute();
        executor.removeTask(task.getPriority(), task);
    }

    private synchronized void drain() {
    }
}
