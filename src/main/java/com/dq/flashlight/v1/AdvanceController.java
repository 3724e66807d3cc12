/*
 * Shows banner, native and interstitial ads through the imported ad library and passes each load,
 * failure and click on to the caller's AdCallback, doing nothing when that callback is null. The
 * banner, native and interstitial calls take their context from the inherited contextRef, so they
 * do nothing once that reference is cleared. Each view created is kept in a field so the lifecycle
 * hooks can resume, pause and destroy it. A later call replaces the field, so only the newest view
 * of each kind gets those calls. The inherited activityFront flag, set in onResume and cleared in
 * onStop, decides whether a freshly loaded interstitial is shown.
 */
package com.dq.flashlight.v1;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nb.ad.advanced.AdListener;
import com.nb.ad.advanced.AdSize;
import com.nb.ad.advanced.BannerView;
import com.nb.ad.advanced.InterstitialAd;
import com.nb.ad.advanced.NativeView;

public class AdvanceController extends AdControler {

    /**
     * Newest banner from showBanner; it stays null until the first call, which is why the
     * lifecycle hooks check it before use.
     */
    private BannerView adView;
    private NativeView nativeView;
    private InterstitialAd interstitialAd;
    private NativeView aboutView;

    public AdvanceController(Context context) {
        super(context);
    }

    /**
     * Builds a new BANNER-sized view for unitId and starts its load, then empties parent and adds
     * the view, so any earlier ad in that container is removed. Once a context is present, parent
     * must not be null.
     */
    @Override
    public void showBanner(String unitId, ViewGroup parent, final AdCallback listener) {
        Context context = contextRef.get();
        if (context != null) {
            adView = new BannerView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setUnitId(unitId);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                // Impressions are dropped; only load, failure and click events reach the callback.
                public void onAdImpression() {
                }
            });
            adView.loadAd();
            parent.removeAllViews();
            parent.addView(adView);
        }
    }

    /**
     * Same flow as showBanner but with a 300 by 140 ad size and MATCH_PARENT layout params, so the
     * view fills parent; here the view is added to parent before its load starts.
     */
    @Override
    public void showNative(String unitId, ViewGroup parent, final AdCallback listener) {
        Context context = contextRef.get();
        if (context != null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nativeView = new NativeView(context);
            nativeView.setAdSize(new AdSize(300, 140));
            nativeView.setUnitId(unitId);

            parent.removeAllViews();
            parent.addView(nativeView, param);
            nativeView.loadAd();

            nativeView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
    }

    @Override
    public void showInterstitial(String unitId, final AdCallback listener) {
        Context context = contextRef.get();
        if (context != null) {
            // A new interstitial is created and loaded on every call; no loaded ad is kept for
            // later.
            // Each listener shows its own ad, not a newer one stored in the field since.
            final InterstitialAd ad = new InterstitialAd(context, unitId);
            interstitialAd = ad;
            interstitialAd.loadAd();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // activityFront is read when the load finishes, not when showInterstitial was
                    // called: if the activity stopped in between, the ad is neither shown nor
                    // reported as loaded.
                    if (activityFront) {
                        ad.show();
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    /**
     * Uses the passed context instead of contextRef, so it has no null-context guard; it builds a
     * taller 300 by 200 native view and otherwise follows showNative.
     */
    @Override
    public void showAbout(String unitId, ViewGroup layout, Context context, final AdCallback listener) {

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        aboutView = new NativeView(context);
        aboutView.setAdSize(new AdSize(300, 200));
        aboutView.setUnitId(unitId);

        layout.removeAllViews();
        layout.addView(aboutView, param);
        aboutView.loadAd();

        aboutView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    /**
     * Resumes each view created so far and marks the activity as in front, which lets
     * interstitials that finish loading from now on be shown.
     */
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        if (nativeView != null) {
            nativeView.resume();
        }
        if (aboutView != null) {
            aboutView.resume();
        }
        activityFront = true;
    }

    /**
     * Pauses the views but leaves activityFront true; only onStop clears it, so an interstitial
     * that loads between pause and stop is still shown.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (nativeView != null) {
            nativeView.pause();
        }
        if (aboutView != null) {
            aboutView.pause();
        }
    }

    /**
     * Calls the library's destory on each view created so far; the fields keep their references
     * afterwards.
     */
    @Override
    public void onDestory() {
        if (adView != null) {
            adView.destory();
        }
        if (nativeView != null) {
            nativeView.destory();
        }
        if (aboutView != null) {
            aboutView.destory();
        }
    }

    @Override
    public void onStop() {
        activityFront = false;
    }
}
