/*
 * Implements AdControler on the Google Mobile Ads SDK. Each show method builds a fresh ad view or
 * interstitial, issues a default AdRequest and maps SDK events to AdCallback: load to onAdLoaded,
 * failure to onError, and opening or leaving the app to onAdClicked. The fields keep only the
 * latest ad of each kind, which the lifecycle methods pause, resume or destroy. activityFront is
 * set in onResume and cleared in onStop, and it decides whether a loaded interstitial is
 * displayed.
 */
package com.dq.flashlight.v1;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdmobController extends AdControler {

    /**
     * Each field holds the most recent instance; another show call overwrites it, so the lifecycle
     * methods reach only the newest one.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;
    private NativeExpressAdView nativeView;
    private NativeExpressAdView aboutView;

    public AdmobController(Context ctx) {
        super(ctx);
    }

    @Override
    public void showBanner(String unitId, final ViewGroup container, final AdCallback listener) {
        Context mContext = contextRef.get();
        // If the context has been collected, nothing is shown and the listener gets no callback,
        // so a caller waiting on onError never advances.
        if (mContext == null) return;
        adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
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
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Clearing the container first keeps exactly one ad view in it when this is called again
        // for the same container.
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void showNative(String unitId, ViewGroup container, final AdCallback listener) {
        Context mContext = contextRef.get();
        if (mContext == null) return;
        // FILL_PARENT params let the 300x140 dp ad take the container's space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        nativeView = new NativeExpressAdView(mContext);
        nativeView.setAdSize(new AdSize(300, 140));
        nativeView.setAdUnitId(unitId);
        container.removeAllViews();
        container.addView(nativeView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeView.loadAd(adRequest);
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
            public void onAdOpened() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    @Override
    public void showInterstitial(String unitId, final AdCallback listener) {
        Context mContext = contextRef.get();
        // A collected context ends the request silently, as in showBanner.
        if (mContext == null) return;
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown only if loading finishes between onResume and onStop. Otherwise
                // it stays loaded but unshown, and the listener is not told, so no show event is
                // reported.
                if (activityFront) {
                    interstitialAd.show();
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void showAbout(String unitId, ViewGroup container, Context context, AdCallback listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        aboutView = new NativeExpressAdView(context);
        aboutView.setAdSize(new AdSize(300, 140));
        aboutView.setAdUnitId(unitId);
        container.removeAllViews();
        container.addView(aboutView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        aboutView.loadAd(adRequest);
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
            public void onAdOpened() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
        if (nativeView != null)
            nativeView.resume();
        if (aboutView!=null){
            aboutView.resume();
        }
        // The flag starts false, so an interstitial that loads before the first onResume is never
        // displayed.
        activityFront = true;
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        if (nativeView != null)
            nativeView.pause();
        if (aboutView!=null){
            aboutView.pause();
        }
    }

    @Override
    public void onStop() {
        // Only the flag changes here; the views were already paused in onPause.
        activityFront = false;
    }

    @Override
    public void onDestory() {
        // Destroys each ad view that exists; the interstitial has no destroy step.
        if (adView != null)
            adView.destroy();
        if (nativeView != null)
            nativeView.destroy();
        if (aboutView!=null){
            aboutView.destroy();
        }
    }
}
