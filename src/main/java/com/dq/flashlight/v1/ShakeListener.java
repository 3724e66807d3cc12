/*
 * Turns raw accelerometer readings into shake callbacks. The constructor registers at game rate,
 * and each reading goes to onSensorChanged, which keeps at most one sample per 70 ms and compares
 * it with the last kept one. The last sample's time and values are the only state carried between
 * readings, and stop() unregisters.
 */
package com.dq.flashlight.v1;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer from construction until stop(), and calls the listener when the
 * phone is shaken: readings at least 70 ms apart whose values changed by more than 15 m/s² in all.
 */
public class ShakeListener implements SensorEventListener {
    private static final int INTERVAL_MS = 70;
    private static final float THRESHOLD = 15f;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Starts at 0, so the first reading always passes the interval check and is compared against
     * zero values.
     */
    private long lastTime;
    private float lastX, lastY, lastZ;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and callbacks never come.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        // A dropped reading does not update the last values, so each change spans at least 70 ms.
        if (now - lastTime < INTERVAL_MS) {
            return;
        }
        lastTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Example: last (0, 9.8, 0), now (8, 9.8, 8) gives 16, which is above 15 and counts as a
        // shake, while (5, 9.8, 5) gives 10 and does not.
        float change = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
        lastX = x;
        lastY = y;
        lastZ = z;
        // The values are saved first, so a shake with no listener set still moves the baseline.
        if (change > THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
