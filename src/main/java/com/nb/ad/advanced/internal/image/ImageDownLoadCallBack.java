/*
 * Receives the outcome of a DownLoadImageService download on the main thread.
 */
package com.nb.ad.advanced.internal.image;

public interface ImageDownLoadCallBack {
    public void onDownLoadSuccess(String url);

    public void onDownLoadFailed();
}
