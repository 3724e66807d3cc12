/*
 * Maps the ad server's reply: BaseEntity holds the common fields, and data holds the single ad.
 * Its fields are kept exactly as sent and are only read through getters.
 */
package com.nb.ad.advanced.internal.entity;

import com.nb.ad.advanced.internal.nativeview.NativeMeterial;

/**
 * The ad server's answer to an ad request: code 10000 with the ad, or another code without one.
 */
public class AdResponseEntity extends BaseEntity {
    /**
     * The JSON key is data, and the whole ad arrives nested under it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 banner, 2 interstitial, 3 native. */
        private int adType;
        private int styleId;
        private String title;
        private String des;
        private String icon;
        private String img;
        private String clickUrl;
        /**
         * Typed as NativeMeterial's bean, so NativeMeterial can keep the parsed colours as they
         * are.
         */
        private NativeMeterial.StyleColorBean styleColor;

        public int getAdType() {
            return adType;
        }

        public int getStyleId() {
            return styleId;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public NativeMeterial.StyleColorBean getStyleColor() {
            return styleColor;
        }
    }
}
