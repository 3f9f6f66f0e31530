/*
 * Holds two shared TaskExecutor instances that are created on first request: the primary one with
 * five threads and the secondary one with three, both with a 3000 ms keep-alive.
 */
package com.fendelio.weijinzaixian.thread;

public class ThreadPools {
    static TaskExecutor primaryPool;
    static TaskExecutor secondaryPool;

    public static TaskExecutor getPrimaryPool() {
        if (primaryPool == null) {
            synchronized (ThreadPools.class) {
                // Checked again under the class lock so that a caller who waited does not replace
                // a pool that was just created.
                if (primaryPool == null) {
                    primaryPool = new TaskExecutor(5, 5, 3000);
                }
            }
        }
        return primaryPool;
    }

    public static TaskExecutor getSecondaryPool() {
        if (secondaryPool == null) {
            synchronized (ThreadPools.class) {
                if (secondaryPool == null) {
                    secondaryPool = new TaskExecutor(3, 3, 3000);
                }
            }
        }
        return secondaryPool;
    }
}
