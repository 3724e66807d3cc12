/*
 * Downloads one image URL through Glide on the calling thread and copies the file into the app
 * cache directory under the URL's hashCode. It then reports success or failure to a callback on
 * the main thread. Glide's blocking get() must not run on the main thread, so run belongs on a
 * background thread such as ImageManager.runOnQueue.
 */
package com.nb.ad.advanced.internal.image;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.nb.ad.advanced.internal.util.FileUtil;
import com.nb.ad.advanced.internal.util.LogUtil;

import java.io.File;

public class DownLoadImageService implements Runnable {

    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    private Handler mHandler;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
        // Callbacks are posted through this main-looper Handler, so they run on the UI thread
        // whatever thread run executes on.
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void run() {
        File file = null;
        boolean success = false;
        try {
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            success = file != null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("AdSdk", "download error:" + e.getMessage() + e.getCause());
        } finally {
            // With no callback, the file is neither copied nor reported. The success callback
            // fires even if the copy fails, and AdActivity then loads the image by its URL.
            if (callBack != null) {
                if (success) {
                    File target = new File(context.getCacheDir() + File.separator + url.hashCode());
                    FileUtil.copy(file, target);
                    LogUtil.i("AdSdk", "download save path:" + target.getAbsolutePath());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDownLoadSuccess(url);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDownLoadFailed();
                        }
                    });
                }
            }
        }
    }
}
