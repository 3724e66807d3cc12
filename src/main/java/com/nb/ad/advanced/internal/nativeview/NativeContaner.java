/*
 * A FrameLayout subclass that adds nothing beyond a constructor taking only a Context.
 */
package com.nb.ad.advanced.internal.nativeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public class NativeContaner extends FrameLayout {
    public NativeContaner(@NonNull Context context) {
        super(context);
    }
}
