/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

/**
 * Time-outs, retries and the network executor that NoHttp.initialize sets for every request queue.
 */
public final class InitializationConfig {
    final int connectionTimeout;
    final int readTimeout;
    final URLConnectionNetworkExecutor networkExecutor;
    final int retry;

    private InitializationConfig(Builder builder) {
        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        networkExecutor = builder.networkExecutor;
        retry = builder.retry;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private int connectionTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();
        private int retry;

        public Builder connectionTimeout(int millis) {
            connectionTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder retry(int times) {
            retry = times;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
