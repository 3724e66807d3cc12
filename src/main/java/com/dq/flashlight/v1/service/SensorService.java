/*
 * Background service that ties the flashlight to phone events. A shake toggles the LED, an
 * incoming call starts the call flashing pattern and, if enabled, blinks the screen brightness,
 * and battery broadcasts keep the shared battery percentage current. onCreate registers the
 * call-state listener, the light sensor, the shake listener and the battery receiver; stopI undoes
 * them and runs from onDestroy. The ringing branch saves the brightness into nowShine before
 * startTimer changes it, and stopTimer writes it back when the call is answered or ends.
 */
package com.dq.flashlight.v1.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dq.flashlight.v1.CamerUnit.FlashConstant;
import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.ShakeListener;
import com.dq.flashlight.v1.units;

import java.util.Timer;
import java.util.TimerTask;

public class SensorService extends Service implements SensorEventListener {
    SensorManager sm;
    AudioManager am;
    TelephonyManager tm;
    /**
     * 是否处于来电中
     */
    boolean isCalling = false;
    /**
     * Time of the last shake that toggled the LED; shakes within 1000 ms of it are ignored.
     */
    private long lastTime;

    /**
     * 摇晃监听
     */
    ShakeListener shack;

    /**
     * Brightness saved when a call rings, in the range 0 to 255; 256 marks that nothing is saved,
     * so stopTimer restores only values in range.
     */
    private int nowShine = 256;

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        sm = (SensorManager) this.getSystemService(SENSOR_SERVICE);    // 获得传感器管理器

        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        // 注册传感器
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
        shack = new ShakeListener(SensorService.this);
        shack.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                try {
                    if (units.getInstance().isShackOpen()) {
                        long curtime = System.currentTimeMillis();
                        // Debounce: shakes at 0 ms, 600 ms and 1500 ms toggle the LED at 0 and at
                        // 1500 only, since 600 is within 1000 ms of the last toggle.
                        if (curtime - lastTime > 1000) {
                            lastTime = curtime;
                            // The toggle follows the LED's current state, and each change is
                            // broadcast with type 0 so receivers can tell a shake from call
                            // handling, which uses type 5.
                            if (!LedFlashing.getInstance(getApplicationContext()).isFlashOpen()) {

                                LedFlashing.getInstance(getApplicationContext()).startFlashing(FlashConstant.FLASHING_TYPE_OPEN);
                                sendopen(0);
                            } else {
                                LedFlashing.getInstance(getApplicationContext()).exitFlashing();
                                sendclosed(0);
                                // 关闭闪光灯
                            }
                        } else if (lastTime - curtime > 50000) {
                            // Reached only when the clock reads more than 50 seconds earlier than
                            // the stored time, for example after the system time is set back;
                            // resetting lastTime keeps later shakes from being blocked until the
                            // clock catches up.
                            lastTime = curtime;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // soon after registering, not only on the next change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, intentFilter);
    }

    BatteryReceiver batteryReceiver;

    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent
                    .getAction())) {
                // 当前电池电量
                int level = intent.getIntExtra(
                        BatteryManager.EXTRA_LEVEL, 0);
                // 总电量
                int scale = intent.getIntExtra(
                        BatteryManager.EXTRA_SCALE, 100);
                // Converts to a percentage with integer division: level 45 with scale 50 gives 45
                // * 100 / 50 = 90, and a missing level counts as 0.
                units.getInstance().setElectricity(level * 100 / scale);
            }
        }
    }


    /**
     * 开启广播
     */
    private void sendopen(int type) {
        // Extras: type tells what caused the change (0 from a shake, 5 from call handling) and
        // sign is open or closed.
        Intent intent = new Intent();
        intent.setAction("dianqu.ligth");
        intent.putExtra("type", type);
        intent.putExtra("sign", "open");
        sendBroadcast(intent);
    }

    /**
     * 关闭广播
     */
    private void sendclosed(int type) {
        Intent intent = new Intent();
        intent.setAction("dianqu.ligth");
        intent.putExtra("type", type);
        intent.putExtra("sign", "closed");
        sendBroadcast(intent);
    }

    /**
     * Bound clients in the same process get the service instance itself, so they can call stopI,
     * stopTimer or changeAppBrightness directly.
     */
    public class LocalBinder extends Binder {
        public SensorService getService() {
            return SensorService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Releases what onCreate registered: the light sensor, the call-state listener, the shake
     * listener, the timer (which also restores saved brightness) and the battery receiver.
     */
    public void stopI() {
        sm.unregisterListener(this);// 注销传感器监听
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        shack.stop();
        stopTimer();
        // Once only: onDestroy stops too, after a stopI or without one.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        shack.setOnShakeListener(null);
    }

    @Override
    public void onDestroy() {
        stopI();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:  // 电话挂断
                    // isStartOpen starts true, so the first IDLE report only clears it and leaves
                    // the flash, timer and brightness untouched; each later IDLE report stops the
                    // timer, broadcasts closed and stops flashing.
                    if (!isStartOpen) {
                        if (isCalling) {
                            isCalling = false;
                        }
                        try {
                            stopTimer();
                            sendclosed(5);
                            LedFlashing.getInstance(getApplicationContext()).exitFlashing();
                        } catch (Exception e) {

                        }

                    } else {
                        isStartOpen = false;
                    }
                    break;
                // Answering the call ends blinking and flashing at once, and stopTimer restores
                // the saved brightness.
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    try {
                        stopTimer();
                        sendclosed(5);
                        LedFlashing.getInstance(getApplicationContext()).exitFlashing();
                    } catch (Exception e) {

                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //响铃
                    // The brightness is saved before any change, even when screen blinking is off;
                    // with brightness 100, nowShine becomes 100 and the hang-up later writes 100
                    // back.
                    nowShine = getSystemBrightness();
                    if (units.getInstance().isPhoneOpen()) {
                        isCalling = true;
                        LedFlashing.getInstance(getApplicationContext()).startFlashingResume(FlashConstant.FLASHING_TYPE_INCALL);
                    }
                    if (units.getInstance().isScreenOpen()) {
                        startTimer();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    boolean isStartOpen = true;

    /************************************************************亮屏
     * 闪光灯***********************************************************************************
     */
    Timer timer;
    TimerTask task;

    private void startTimer() {
        // The first step jumps to the opposite extreme, below 122 to 255 and otherwise to 0, so
        // the periodic task finds 0 or 255 to flip.
        if (getSystemBrightness() < 122) {
            changeAppBrightness(255);
        } else {
            changeAppBrightness(0);
        }

        if (timer == null) {
            timer = new Timer();

        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread every 1200 ms and only reads the setting, leaving
                    // the write to handler; any other value, such as 128 set by the user, stops
                    // the flipping while the timer keeps running.
                    int brightness = getSystemBrightness();
                    if (brightness == 255) {
                        handler.sendEmptyMessage(255);
                    } else if (brightness == 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            };
        }
        if (timer != null && task != null) {
            timer.schedule(task, 0, 1200);
        }
    }

    /**
     * Both fields are cleared after cancelling, because a cancelled Timer cannot schedule again;
     * the next startTimer builds a fresh timer and task.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (nowShine >= 0 && nowShine <= 255) {
            changeAppBrightness(nowShine);
            // Restored once: a later call ends without a ring saving the brightness again.
            nowShine = 256;
        }
    }

    /**
     * Bound to the thread that constructs the service, so brightness writes asked for by the timer
     * task run there; what 0 sets 255 and what 255 sets 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    changeAppBrightness(255);
                    break;
                case 255:
                    changeAppBrightness(0);
                    break;
            }
        }
    };

    /**
     * 获得系统亮度
     */
    private int getSystemBrightness() {
        // Falls back to 0 when the setting is missing, which startTimer treats as dark and answers
        // with full brightness.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 改变亮度
     */
    public void changeAppBrightness(int brightness) {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Writes the system-wide setting rather than a window attribute, then notifies observers
        // of that setting's URI so they see the change.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        getContentResolver().notifyChange(uri, null);
    }
}
