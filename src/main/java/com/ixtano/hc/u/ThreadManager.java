/*
 * Keeps one lazily created instance of each of four executors behind a singleton: a cached pool, a
 * fixed pool of three threads, and two single-thread executors, the second used for web-order
 * polling. Getters, stop and onDestroy are synchronized on the manager, so creation and shutdown
 * can't interleave. Creating the polling executor sets HCUtils' polling flag to true, and stopping
 * it clears the flag and interrupts the thread. onDestroy shuts down every pool and nulls it, so
 * later getters build new ones.
 */
package com.ixtano.hc.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK的线程池
 */
public class ThreadManager {
    private static volatile ThreadManager instance;
    private ExecutorService cachePool;
    private ExecutorService fixedPool;
    private ExecutorService singlePool;
    // 网页订单轮询
    private ExecutorService singlePool2;

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public synchronized ExecutorService getCachePoolThread() {
        if (cachePool == null) cachePool = Executors.newCachedThreadPool();
        return cachePool;
    }

    public synchronized ExecutorService getFixedPoolThread() {
        if (fixedPool == null) fixedPool = Executors.newFixedThreadPool(3);
        return fixedPool;
    }

    public synchronized ExecutorService getSinglePoolThread() {
        if (singlePool == null) singlePool = Executors.newSingleThreadExecutor();
        return singlePool;
    }

    public synchronized ExecutorService getSinglePool2Thread() {
        if (singlePool2 == null) {
            // The flag is set to true only when a new executor is made, so polling can start again
            // after a stop.
            singlePool2 = Executors.newSingleThreadExecutor();
            HCUtils.setIsQueryWebOrderStatus(true);
        }
        return singlePool2;
    }

    /**
     * 结束网页订单轮询
     */
    public synchronized void stopSinglePool2Thread() {
        // The flag is cleared before shutdownNow, so a task woken by the interrupt already sees
        // false.
        HCUtils.setIsQueryWebOrderStatus(false);
        if (singlePool2 != null) {
            singlePool2.shutdownNow();
            singlePool2 = null;
        }
    }

    public synchronized void onDestroy() {
        stopSinglePool2Thread();
        // shutdownNow interrupts running tasks and drops queued ones.
        for (ExecutorService pool : new ExecutorService[]{cachePool, fixedPool, singlePool}) {
            if (pool != null) pool.shutdownNow();
        }
        cachePool = null;
        fixedPool = null;
        singlePool = null;
    }
}
