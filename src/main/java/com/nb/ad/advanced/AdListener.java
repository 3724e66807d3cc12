package com.nb.ad.advanced;

/**
 * 具体广告请求相关监听类
 */
public class AdListener {

    /**
     * 广告加载成功回调
     */
    public void onAdLoaded() {}

    /**
     * 广告加载失败
     *
     * @param errorCode 错误码
     */
    public void onAdFailedToLoad(int errorCode) {}

    /**
     * 广告点击回调
     */
    public void onAdClicked() {}

    /**
     * 广告关闭回调
     */
    public void onAdClosed() {}


}
