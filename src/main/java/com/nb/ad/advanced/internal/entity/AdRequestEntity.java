package com.nb.ad.advanced.internal.entity;

/**
 * An ad request (no action) or a "show" or "click" report to the ad server.
 */
public class AdRequestEntity {
    private String androidId;
    private String elementId;
    private String action;

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
