/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads), which no package registry
 * serves. An ad service is not rebuilt: this plain stand-in has the members AdmobPlugin and
 * AdmobController call, and answers every load like a network with nothing to serve.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The code of an answer with no ad in it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Answers a load with no fill on the main looper, to the listener set by then.
     */
    void answer(final Object ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad instanceof InterstitialAd ? ((InterstitialAd) ad).adListener : ((BaseAdView) ad).adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
