/*
 * Copies one native ad out of an AdResponseEntity.DataBean at construction and exposes it
 * read-only. StyleColorBean carries the colour strings for the content area, button and title.
 * Nothing here parses or checks them, so a colour without '#' reaches the view code unchanged.
 */
package com.nb.ad.advanced.internal.nativeview;

import com.nb.ad.advanced.internal.entity.AdResponseEntity;

/**
 * 原生广告的素材
 */
public class NativeMeterial {
    private int styleId;

    private String img;

    private String icon;

    private String title;

    private String des;

    private String clickUrl;

    private StyleColorBean styleColor;

    /**
     * bean must not be null. Its strings and its StyleColorBean are kept by reference, so
     * getStyleColor returns the same object the reply was parsed into, and it is null when the
     * reply had no styleColor.
     */
    public NativeMeterial(AdResponseEntity.DataBean bean) {
        this.styleId = bean.getStyleId();
        this.img = bean.getImg();
        this.icon = bean.getIcon();
        this.title = bean.getTitle();
        this.des = bean.getDes();
        this.clickUrl = bean.getClickUrl();
        this.styleColor = bean.getStyleColor();
    }

    public int getStyleId() {
        return styleId;
    }

    public String getImg() {
        return img;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public StyleColorBean getStyleColor() {
        return styleColor;
    }

    /**
     * Colours as "#RRGGBB" or "#AARRGGBB" strings, as the ad server sends them, at times without the '#'.
     */
    public static class StyleColorBean {
        /**
         * contentBg and buttonBg are backgrounds; the Text fields colour the text of the content,
         * button and title.
         */
        private String contentBg;
        private String contentText;
        private String buttonBg;
        private String buttonText;
        private String titleText;

        public String getContentBg() {
            return contentBg;
        }

        public String getContentText() {
            return contentText;
        }

        public String getButtonBg() {
            return buttonBg;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getTitleText() {
            return titleText;
        }
    }
}
