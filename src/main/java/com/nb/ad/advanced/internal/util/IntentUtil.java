package com.nb.ad.advanced.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    /**
     * Opens url in a browser. The context may be the application's, so the intent starts a new task.
     */
    public static void openUrlByBrower(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
