/*
 * Checks the torch's responses to shaking, ringing and notifications, each switched on through a
 * flag in units, with MainActivity launched before every test. shake feeds accelerometer readings
 * to the registered listeners. Call states are set on the shadow TelephonyManager, and a
 * notification is posted straight to NeNotificationService. The torch state is read through
 * AppHost.torchOn and the shared LedFlashing instance.
 */
package com.dq.flashlight.v1;

import static com.dq.flashlight.v1.AppHost.click;
import static com.dq.flashlight.v1.AppHost.torchOn;
import static com.dq.flashlight.v1.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.service.NeNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        AppHost.prepare();
        activity = AppHost.launch().get();
    }

    /**
     * Sends three readings with x at 0, 20 and 0 and z at 9.8. Before each reading the main looper
     * clock moves on 100 ms, and each reading is stamped with the elapsed time, so the listener
     * sees a swing along x and back within 200 ms.
     */
    private void shake() {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float x : new float[]{0f, 20f, 0f}) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 0f, 9.8f})
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
    }

    @Test
    public void shakeTogglesTheTorchAndTellsTheMainScreen() throws Exception {
        // While the shake flag is unset, a shake leaves the torch off.
        shake();
        assertFalse(torchOn());

        units.getInstance().setIsShackOpen(true);
        shake();
        // The shake turns the torch on and swaps the main screen's buttons.
        assertTrue(waitFor(() -> torchOn() && activity.btnOpenB.getVisibility() == View.VISIBLE));

        // The test waits 1100 ms before shaking again, and then the torch must go off and btnOpen
        // return.
        Thread.sleep(1100);
        shake();
        assertTrue(waitFor(() -> !torchOn() && activity.btnOpen.getVisibility() == View.VISIBLE));
    }

    @Test
    public void ringingFlashesTheLedAndScreenUntilAnswered() throws Exception {
        units.getInstance().setIsPhoneOpen(true);
        units.getInstance().setIsScreenOpen(true);
        // Brightness starts at 100 so that its restoration after the call can be checked.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing sets flash type 1, and the brightness must swing to 255 and then to 0 while the
        // LED flashes.
        assertEquals(1, LedFlashing.getInstance(activity).getType());
        assertTrue(waitFor(AppHost::torchOn));
        assertTrue(waitFor(() -> brightness() == 255));
        assertTrue(waitFor(() -> brightness() == 0));

        // Going off-hook stops the flashing and puts brightness back to 100 at once, and the torch
        // then goes off.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(LedFlashing.getInstance(activity).isFlashOpen());
        assertEquals(100, brightness());
        assertTrue(waitFor(() -> !torchOn()));

        // The brightness set since is kept through a later call that did not ring.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(150, brightness());

        // A destroyed service no longer answers a ringing phone.
        AppHost.sensorService.onDestroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(LedFlashing.getInstance(activity).isFlashOpen());
    }

    private int brightness() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void notificationFlashesThreeTimesThenReturnsToTheLight() throws Exception {
        units.getInstance().setIsNotifyOpen(true);
        click(activity.btnOpen);
        assertTrue(waitFor(AppHost::torchOn));

        // The service is created directly, and a notification from another package is posted to
        // it.
        NeNotificationService service = Robolectric.setupService(NeNotificationService.class);
        service.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1, null,
                Process.myUid(), 0, new Notification(), Process.myUserHandle(), null, 0));
        // The notification switches the type to 2 and turns the steady light off. When it ends,
        // the type returns to 0 and the torch comes back on.
        assertEquals(2, LedFlashing.getInstance(activity).getType());
        assertTrue(waitFor(() -> !torchOn()));
        assertTrue(waitFor(() -> LedFlashing.getInstance(activity).getType() == 0));
        assertTrue(waitFor(AppHost::torchOn));
    }
}
