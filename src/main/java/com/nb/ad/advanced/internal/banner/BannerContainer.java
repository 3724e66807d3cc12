/*
 * A ViewSwitcher that adds nothing beyond a constructor taking only a Context.
 */
package com.nb.ad.advanced.internal.banner;

import android.content.Context;
import android.widget.ViewSwitcher;

/**
 * ViewSwitcher for banner
 */
public class BannerContainer extends ViewSwitcher {

    public BannerContainer(Context context) {
        super(context);

    }
}
