/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads), which no package registry
 * serves. An ad service is not rebuilt: this plain stand-in has the members AdmobPlugin and
 * AdmobController call, and answers every load like a network with nothing to serve.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
