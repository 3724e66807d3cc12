/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads), which no package registry
 * serves. An ad service is not rebuilt: this plain stand-in has the members AdmobPlugin and
 * AdmobController call, and answers every load like a network with nothing to serve.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /** Nothing is ever loaded, so a size is only named. */
    public AdSize(int width, int height) {
    }
}
