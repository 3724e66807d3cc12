package com.dq.flashlight.v1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.http.HttpUploadManager;
import com.dq.flashlight.v1.service.SensorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part, done as the device and the user would: the stand-in servers as the HTTP proxy,
 * a camera with a torch, the CAMERA grant, SensorService created and its binder handed to
 * bindService. The app's own singletons outlive a Robolectric test, so each start clears them.
 */
public final class AppHost {
    private static StandInServer server;
    public static SensorService sensorService;

    public static StandInServer prepare() throws Exception {
        if (server == null) {
            server = new StandInServer();
        } else {
            server.resetInventory();
        }
        server.useAsProxy();
        if (getStatic(LedFlashing.class, "instance") != null) {
            ((LedFlashing) getStatic(LedFlashing.class, "instance")).exitFlashing();
        }
        setStatic(LedFlashing.class, "instance", null);
        setStatic(units.class, "instance", null);
        setStatic(AdmobPlugin.class, "mEntity", null);
        setStatic(HttpUploadManager.class, "httpUploadManager", null);
        Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);

        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameraManager.setTorchMode("0", false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensorService = Robolectric.setupService(SensorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SensorService.class), sensorService.onBind(null));
        return server;
    }

    /** Starts the manifest's launcher activity. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper, in steps of the app's time, until the condition holds (10 s of real time at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The camera torch as the device has it. */
    public static boolean torchOn() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).getTorchMode("0");
    }

    /** Clicks as a user would: MainActivity drops a click within 400 ms of the last one. */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(410);
        view.performClick();
    }

    static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
