/*
 * Configures the NoHttp library once per process with 30-second connection and read timeouts, a
 * URLConnection-based executor and two retries. Later calls to initHttp do nothing because the
 * static flag is already set.
 */
package com.nb.ad.advanced.internal;

import android.content.Context;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;

public class HttpManager {

    private static boolean inited = false;

    public static void initHttp(Context context) {
        if (!inited) {
            inited = true;
            InitializationConfig config = InitializationConfig.newBuilder(context)
                    .connectionTimeout(30 * 1000)
                    .readTimeout(30 * 1000)
                    .networkExecutor(new URLConnectionNetworkExecutor())
                    .retry(2)
                    .build();
            NoHttp.initialize(config);
        }
    }
}
