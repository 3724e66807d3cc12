/*
 * Defines the contract for ad back ends: subclasses show banner, native, interstitial and
 * about-screen ads and report outcomes through AdCallback. The lifecycle methods let the host
 * forward Activity events. The context is held weakly, so a controller does not keep it reachable.
 */
package com.dq.flashlight.v1;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AdControler {
    /**
     * Protected so subclasses can decide from it whether the host is in the foreground.
     */
    protected boolean activityFront = false;
    protected WeakReference<Context> contextRef;

    public AdControler(Context ctx) {
        this.contextRef = new WeakReference<Context>(ctx);
    }

    public abstract void showBanner(String unitId, ViewGroup container, AdCallback listener);

    public abstract void showNative(String unitId, ViewGroup container, AdCallback listener);

    public abstract void showInterstitial(String unitId, AdCallback listener);

    public abstract void showAbout(String unitId, ViewGroup container,Context context,AdCallback listener);

    //对应Activity生命周期，这个需要关联广告控件的声明周期
    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestory();

    /**
     * Each show method reports its ad's load, failure and click through one of these, and
     * listeners may be null.
     */
    public interface AdCallback {
        boolean onAdLoaded();

        void onError(int errorCode);

        void onAdClicked();
    }
}
