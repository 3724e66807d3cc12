package com.dq.flashlight.v1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.http.HttpUploadManager;
import com.dq.flashlight.v1.service.SensorService;
import com.nb.ad.advanced.internal.NetServer;
import com.nb.ad.advanced.internal.image.ImageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
            // The last test's requests may still be on their way: let them end, then drop what
            // their answers left for the main looper, so that nothing of that app reaches this one.
            int seen;
            do {
                seen = server.received().size();
                Thread.sleep(500);
            } while (server.received().size() != seen);
            shadowOf(Looper.getMainLooper().getQueue()).reset();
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
        // Its one thread may wait for Glide's answer on a main looper that the last test left.
        setStatic(ImageManager.class, "instance", null);
        setStatic(NetServer.class, "instance", null);
        // Glide too: a load whose answer that main looper dropped would hold every later load of the URL.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        applicationManager.set(RequestManagerRetriever.get(), null);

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

    /**
     * Starts the manifest's launcher activity. The servers answer once its screen is laid out, as
     * they would over a real network.
     */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        server.hold();
        try {
            return Robolectric.buildActivity(MainActivity.class, intent).setup();
        } finally {
            server.release();
        }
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

    /** Runs the main looper through the given seconds of the app's time. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Clicks as a user would: MainActivity drops a click within 400 ms of the last one. */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(410);
        view.performClick();
    }

    /** Waits for the first request the stand-in received that matches, and returns it (null if none came). */
    public static StandInServer.Received request(Predicate<StandInServer.Received> match) throws InterruptedException {
        waitFor(() -> server.received().stream().anyMatch(match));
        return server.received().stream().filter(match).findFirst().orElse(null);
    }

    public static long count(Predicate<StandInServer.Received> match) {
        return server.received().stream().filter(match).count();
    }

    /** The activities started from this one so far, in order. */
    public static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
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
