/*
 * Holds one lazily created cached thread pool for the whole app. addTask hands each Runnable to
 * it; the pool reuses idle threads or starts new ones, and is never shut down here.
 */
package com.quanotix.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：在后台线程中执行任务。
 */
public class ThreadPool {
    private static ThreadPool instance;
    private ExecutorService executor;

    private ThreadPool() {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * synchronized so that two first callers on different threads cannot each create a pool.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    /**
     * 添加任务，在后台线程中执行
     */
    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
