/*
 * Copies the style id, image URL and click URL out of an ad response's DataBean at construction
 * and exposes them read-only. Later changes to the bean do not show here.
 */
package com.nb.ad.advanced.internal.Interstitial;

import com.nb.ad.advanced.internal.entity.AdResponseEntity;

/**
 * 插页广告的素材
 */

public class InterstitialMeterial {
    private int styleId;

    private String img;

    private String clickUrl;

    public InterstitialMeterial(AdResponseEntity.DataBean bean) {
        this.styleId = bean.getStyleId();
        this.img = bean.getImg();
        this.clickUrl = bean.getClickUrl();
    }

    public int getStyleId() {
        return styleId;
    }

    public String getImg() {
        return img;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
