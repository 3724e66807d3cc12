/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads), which no package registry
 * serves. An ad service is not rebuilt: this plain stand-in has the members AdmobPlugin and
 * AdmobController call, and answers every load like a network with nothing to serve.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** Loads as the banners do: never with an ad. */
    private final BaseAdView ad;

    public InterstitialAd(Context context) {
        ad = new BaseAdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    /** Never loaded, so there is nothing to show. */
    public void show() {
    }
}
