/*
 * Initializes the ad library once at process start with the application and the argument "aa".
 */
package com.dq.flashlight.v1;

import android.app.Application;

import com.nb.ad.advanced.AdvancedAd;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdvancedAd.init(this, "aa");
    }
}
