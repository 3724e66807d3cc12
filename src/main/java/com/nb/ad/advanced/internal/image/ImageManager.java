/*
 * Lazily created singleton that runs submitted tasks one at a time, in submission order, on a
 * single worker thread.
 */
package com.nb.ad.advanced.internal.image;

import com.nb.ad.advanced.internal.NetServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理器
 */

public class ImageManager {

    private static ExecutorService singleExecutor = null;

    private static ImageManager instance = null;

    public static ImageManager getInstance() {
        if (instance == null) {
            // The lock is NetServer's class object. The second null check stops two racing callers
            // from both building an instance.
            synchronized (NetServer.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    private ImageManager() {
        singleExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * 放到消息队列中处理，只允许一个线程同时请求
     *
     * @param runnable 任务
     */
    public void runOnQueue(Runnable runnable) {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.submit(runnable);
    }
}
