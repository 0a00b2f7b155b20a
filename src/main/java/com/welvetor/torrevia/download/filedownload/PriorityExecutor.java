/*
 * A thread pool whose waiting tasks are ordered by priority instead of arrival. Each submit path
 * wraps the work in a PriorityTask through newTaskFor. The priority comes from Important when the
 * task implements it and is 0 otherwise. The PriorityBlockingQueue orders queued wrappers with
 * PriorityTaskComparator, so higher values are taken first. Tasks of equal priority have no
 * defined order among themselves.
 */
package com.welvetor.torrevia.download.filedownload;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    // queue is a PriorityBlockingQueue
    public PriorityExecutor(int poolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, int priorityQueueInitCapacity) {
        /**
         * corePoolSize 核心线程数, 最大可以同时运行的线程数量，受到并行线程数等其他可用资源数的限制
         * maximumPoolSize --  maximum allowed number of threads, 不起作用
         * keepAliveTime thread keep-alive time When the number of threads is greater than the core
         * unit 第三个参数的时间单位
         * workQueue 缓存待执行的任务，当活动线程数等于核心线程数时，后续添加的任务存储在缓存队列中。
         */
        super(poolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue(priorityQueueInitCapacity, new PriorityTaskComparator()));
    }

    /**
     * Each submit builds its wrapper through the overridden newTaskFor and hands it to execute; a
     * null task throws NullPointerException.
     */
    @Override
    public Future<?> submit(Runnable task) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<Object> ftask = newTaskFor(task, null);
        execute(ftask);
        return ftask;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<T> ftask = newTaskFor(task, result);
        execute(ftask);
        return ftask;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        if (task == null) {
            throw new NullPointerException();
        }
        RunnableFuture<T> ftask = newTaskFor(task);
        execute(ftask);
        return ftask;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Callables that implement Important keep their priority; their runnable field stays null,
        // so they never equal another task.
        if (callable instanceof Important) {
            return new PriorityTask<T>(((Important) callable).getPriority(), callable);
        }
        return new PriorityTask<T>(0, callable);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T result) {
        if (runnable instanceof Important) {
            return new PriorityTask<T>(((Important) runnable).getPriority(), runnable, result);
        }
        return new PriorityTask<T>(0, runnable, result);
    }

    /**
     * Rebuilds a wrapper for the task and removes a queued wrapper equal to it, matching on
     * priority and the wrapped Runnable; a task that is already running is not affected.
     */
    public boolean removeTask(int priority, Runnable task) {

        return remove(newTaskFor(task, null));
    }

    public interface Important {

        int getPriority();
    }

    /**
     * 比较PriorityTask的优先级, 再内部使用. 无需关注
     */
    static class PriorityTaskComparator implements Comparator {

        private PriorityTaskComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareTasks((Runnable) lhs, (Runnable) rhs);
        }

        /**
         * Any pair where one side is not a PriorityTask, such as a Runnable passed straight to
         * execute, compares as equal.
         */
        public int compareTasks(Runnable lhs, Runnable rhs) {
            if (lhs instanceof PriorityTask && rhs instanceof PriorityTask) {
                return ((PriorityTask) lhs).comparePriority((PriorityTask) rhs);
            } else {
                return 0;
            }
        }
    }

    public static final class PriorityTask<T> extends FutureTask<T> implements Comparable {
        private final int priority;
        /**
         * Read only by equals; tasks built from a Callable leave it null.
         */
        private Runnable runnable = null;

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(Object another) {
            return comparePriority((PriorityTask<T>) another);
        }

        public PriorityTask(int priority, Runnable runnable, T result) {
            super(runnable, result);
            this.runnable = runnable;
            this.priority = priority;
        }

        public PriorityTask(int priority, Callable<T> callable) {
            super(callable);
            this.priority = priority;
        }

        /**
         * Returns -1 when this task has the higher priority, so the head of the queue holds the
         * largest value: priorities 5 and 2 give a diff of -3, and the priority 5 task sorts
         * first.
         */
        public int comparePriority(PriorityTask<T> another) {
            long diff = another.priority - this.priority;
            return 0 == diff ? 0 : 0 > diff ? -1 : 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object o) {
            if (o instanceof PriorityTask) {
                PriorityTask<T> other = (PriorityTask) o;
                // tasks built from a Callable carry no runnable
                return this.priority == other.priority && other.runnable != null && other.runnable.equals(this.runnable);
            }
            return false;
        }
    }
}
