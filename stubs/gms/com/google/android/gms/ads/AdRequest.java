/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads), which no package registry
 * serves. An ad service is not rebuilt: this plain stand-in has the members AdmobPlugin and
 * AdmobController call, and answers every load like a network with nothing to serve.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of an answer with no ad in it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
