/*
 * Static entry points for the ad SDK: init prepares the HTTP layer with the given context, and
 * destory stops the shared network request server.
 */
package com.nb.ad.advanced;

import android.content.Context;

import com.nb.ad.advanced.internal.HttpManager;
import com.nb.ad.advanced.internal.NetServer;

/**
 * SDK入口类,用于完成AdSDK初始化配置
 */
public final class AdvancedAd {

    /**
     * SDK初始化
     *
     * @param context context
     * @param appId   appId
     */
    public static void init(Context context, String appId) {
        HttpManager.initHttp(context);
    }

    /**
     * 停止网络请求服务
     */
    public static void destory() {
        NetServer.getInstance().stop();
    }


}
