/*
 * Lazily creates one NoHttp request queue and lets callers add requests to it or stop it.
 */
package com.nb.ad.advanced.internal;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

/**
 * The SDK's one NoHttp request queue.
 */
public class NetServer {
    private static NetServer instance = null;
    private RequestQueue queue;

    private NetServer() {
        queue = NoHttp.newRequestQueue();
    }

    public static NetServer getInstance() {
        // The check is repeated inside the lock so that two threads racing here create only one
        // queue.
        if (instance == null) {
            synchronized (NetServer.class) {
                if (instance == null) {
                    instance = new NetServer();
                }
            }
        }
        return instance;
    }

    /**
     * listener may be null: show and click reports ignore the answer.
     */
    public <T> void request(int what, RestRequest<T> request, SimpleResponseListener<T> listener) {
        // NoHttp hands what back to the listener to tell requests apart.
        queue.add(what, request, listener);
    }

    public void stop() {
        // instance stays set, so a later getInstance returns this same stopped queue.
        queue.stop();
    }
}
