/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static InitializationConfig config;

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    public static RequestQueue newRequestQueue() {
        if (config == null) {
            throw new IllegalStateException("NoHttp has not been initialized");
        }
        return new RequestQueue(config.networkExecutor, config.connectionTimeout, config.readTimeout, config.retry);
    }
}
