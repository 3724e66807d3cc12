/*
 * Holds one banner ad's material: style id, title, icon and click URL. All are set once in the
 * constructor and only read afterwards.
 */
package com.nb.ad.advanced.internal.banner;

/**
 * 横幅广告的素材
 */
public class BannerMeterial {
    private int styleId;

    private String title;

    private String icon;

    private String clickUrl;

    public BannerMeterial(int styleId, String title, String icon, String clickUrl) {
        this.styleId = styleId;
        this.title = title;
        this.icon = icon;
        this.clickUrl = clickUrl;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
