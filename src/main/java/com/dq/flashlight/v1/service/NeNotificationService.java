/*
 * Reacts to each status-bar notification posted to this listener. Unless it comes from one
 * excluded package, it reads the shared settings singleton, and when notification flashing is
 * enabled it starts the LED flashing pattern for notifications.
 */
package com.dq.flashlight.v1.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dq.flashlight.v1.CamerUnit.FlashConstant;
import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.units;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NeNotificationService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Package names are trimmed before the comparison, so a name with stray spaces still
        // matches the excluded one and is ignored.
        if (!sbn.getPackageName().trim().equals("com.qihoo360.mobilesafe")) {

            if (units.getInstance().notifiOpen) {
                units.getInstance().setContext(getApplicationContext());
                if (units.getInstance().isNotifyOpen()) {
                    LedFlashing.getInstance(getApplicationContext()).startFlashingResume(FlashConstant.FLASHING_TYPE_NOTIFICATION);
                }

            } else {
                onDestroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
