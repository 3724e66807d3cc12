package com.nb.ad.advanced.internal.util;

import android.content.Context;

public class Dimens {
    /**
     * dp to whole pixels at the display's density.
     */
    public static int dpToPxInt(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
