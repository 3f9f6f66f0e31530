/*
 * Wraps a ThreadPoolExecutor that is created on first use and created again whenever the previous
 * one has been shut down or terminated. Every submit, execute or removeTask call runs
 * ensureExecutor first, so callers never see a null executor.
 */
package com.fendelio.weijinzaixian.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    ThreadPoolExecutor executor;
    int corePoolSize;
    int maxPoolSize;
    long keepAliveTime;

    public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        super();
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    private void ensureExecutor() {
        // Double-checked creation that locks on the TaskExecutor class, so all instances share one
        // lock. The queue has no capacity bound, so the pool never grows past corePoolSize, and
        // keepAliveTime is read as milliseconds.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (TaskExecutor.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                            keepAliveTime, TimeUnit.MILLISECONDS,
                            new LinkedBlockingDeque<Runnable>(), Executors
                            .defaultThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
    }

    public Future<?> submit(Runnable task) {
        ensureExecutor();
        return executor.submit(task);
    }

    public void execute(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    /**
     * Removes the task only while it is still waiting in the queue; a task that is already running
     * is not affected.
     */
    public void removeTask(Runnable task) {
        ensureExecutor();
        executor.remove(task);
    }


}
