/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads), which no package registry
 * serves. An ad service is not rebuilt: this plain stand-in has the members AdmobPlugin and
 * AdmobController call, and answers every load like a network with nothing to serve.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * What AdView and NativeExpressAdView share: an empty view that never loads an ad.
 */
public class BaseAdView extends FrameLayout {
    AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.answer(this);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
