/*
 * Immutable ad size in dp, with -1 and -2 as markers for full width and automatic height. Named
 * presets cover common banners, and pixel sizes come from converting the dp values with Dimens.
 */
package com.nb.ad.advanced;

import android.content.Context;

import com.nb.ad.advanced.internal.util.Dimens;

/**
 * 广告大小规范
 */
public final class AdSize {
    /**
     * These are markers, not dimensions: checkValid allows FULL_WIDTH only as a width and
     * AUTO_HEIGHT only as a height.
     */
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Two sizes are equal when both width and height match, so new AdSize(320, 50) equals BANNER.
     */
    public final boolean equals(Object obj) {
        boolean rv = false;
        if (obj == this) {
            rv = true;
        } else if (obj instanceof AdSize) {
            AdSize size = (AdSize)obj;
            rv = this.width == size.width && this.height == size.height;
        }

        return rv;
    }


    /**
     * 获取布局宽度规范
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取布局高度规范
     *
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置的布局参数是否合法
     * @return boolean
     */
    public boolean checkValid() {
        // For example, 320x50 and FULL_WIDTH x AUTO_HEIGHT pass, while 0x50 fails, and so does
        // AUTO_HEIGHT used as a width.
        return (this.width > 0 || this.width == AdSize.FULL_WIDTH) &&
                (this.height > 0 || this.height == AdSize.AUTO_HEIGHT);
    }

    /**
     * 获取布局宽度实际像素大小
     * @see #getWidth()
     * @param context context
     * @return int
     */
    public int getWidthInPixels(Context context) {
        return Dimens.dpToPxInt(context, width);
    }

    /**
     * 获取布局高度实际像素大小
     * @see #getHeight()
     * @param context context
     * @return int
     */
    public int getHeightInPixels(Context context) {
        return Dimens.dpToPxInt(context, height);
    }
}
