/*
 * Holds a process-wide singleton that stores on/off flags and integers in the private "setting"
 * SharedPreferences file and runs a two-stage 3D flip between two views. setContext must be called
 * before any preference method, since each one reads mcontext. Flags never saved read as false,
 * and integers never saved read as 0.
 */
package com.dq.flashlight.v1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dq.flashlight.v1.screen.Rotate3DAnimation;

public class units {
    private static units instance = null;
    private static final boolean CLOSED = false;
    private static final boolean OPEN = true;
    /**
     * Kept in memory only; it is never written to preferences.
     */
    private int Electricity;
    public static boolean notifiOpen = false;
    private Context mcontext;

    /**
     * Preference keys for the four settings; each getter and setter pair below reads or writes one
     * of them through getDate and saveDate.
     */
    private static final String PHONEOPEN = "phoneopen";
    private static final String SCREENOPEN = "screenopen";
    private static final String NOTIFYOPEN = "notifyopen";
    private static final String SHACKOPEN = "shackopen";
    public boolean isPhoneOpen(){
        return getDate(PHONEOPEN);
    }
    public void setIsPhoneOpen(boolean isPhoneOpen){
        saveDate(PHONEOPEN,isPhoneOpen);
    }

    public boolean isScreenOpen(){
        return getDate(SCREENOPEN);
    }
    public void setIsScreenOpen(boolean isScreenOpen){
        saveDate(SCREENOPEN,isScreenOpen);
    }

    public boolean isNotifyOpen(){
        return getDate(NOTIFYOPEN);
    }
    public void setIsNotifyOpen(boolean isNotifyOpen){
        saveDate(NOTIFYOPEN,isNotifyOpen);
    }

    public boolean isShackOpen(){
        return getDate(SHACKOPEN);
    }
    public void setIsShackOpen(boolean isShackOpen){
        saveDate(SHACKOPEN,isShackOpen);
    }


    public int getElectricity() {
        return Electricity;
    }

    public void setElectricity(int electricity) {
        Electricity = electricity;
    }

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * create a single instance.
     */
    public static units getInstance() {
        synchronized (units.class) {
            if (instance == null) {
                instance = new units();
            }
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept; later calls change nothing.
     */
    public void setContext(Context context) {
        if (mcontext == null)
            mcontext = context;
    }


    /*
    *翻转动画
    *
    * */

    public synchronized void flipit(final View locationLL,final View baseLL) {
        final View visibleList;
        final View invisibleList;

        Interpolator accelerator = new AccelerateInterpolator();
        Interpolator decelerator = new DecelerateInterpolator();
        final Rotate3DAnimation rotation;
        final Rotate3DAnimation rotation1;
        // The view now showing turns away first. If locationLL is GONE, baseLL turns from 0 to 90
        // degrees and then locationLL turns in from 90 to 0. Otherwise the angles are negated, so
        // the flip runs the other way. Each view pivots on its centre, so a 200 by 400 view turns
        // about (100, 200).
        if (locationLL.getVisibility() == View.GONE) {
            visibleList = baseLL;
            invisibleList = locationLL;
            rotation = new Rotate3DAnimation(0, 90, visibleList.getWidth() / 2.0f,
                    visibleList.getHeight() / 2.0f, 310.0f, true);
            rotation1 = new Rotate3DAnimation(90, 0, invisibleList.getWidth() / 2.0f,
                    invisibleList.getHeight() / 2.0f, 0.0f, true);
        } else {
            invisibleList = baseLL;
            visibleList = locationLL;
            rotation = new Rotate3DAnimation(0, -90, visibleList.getWidth() / 2.0f,
                    visibleList.getHeight() / 2.0f, 310.0f, true);
            rotation1 = new Rotate3DAnimation(-90, 0, invisibleList.getWidth() / 2.0f,
                    invisibleList.getHeight() / 2.0f, 0.0f, true);
        }

        // Each half lasts 300 ms, 600 ms in all; the first half accelerates and the second
        // decelerates.
        rotation.setDuration(300);
        rotation1.setDuration(300);
        rotation.setInterpolator(accelerator);
        rotation1.setInterpolator(decelerator);

        rotation.setAnimationListener(new Animation.AnimationListener() {
            // The first view becomes GONE only when its half ends, and the second view starts its
            // half and becomes visible in the same callback.
            public void onAnimationEnd(Animation animation) {
                visibleList.setVisibility(View.GONE);
                invisibleList.startAnimation(rotation1);
                invisibleList.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
        visibleList.startAnimation(rotation);
    }



    public void saveDate(String key,boolean value){
        SharedPreferences share = mcontext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }

    /**
     * The integer is committed before the broadcast with action "dianqu.frag" goes out, so a
     * receiver that reads getPlane gets the new value.
     */
    public void savePlane(String key,int value){
        SharedPreferences share = mcontext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(key,value);
        edit.commit();
        Intent intent = new Intent();
        intent.setAction("dianqu.frag");
        mcontext.sendBroadcast(intent);
    }
    public boolean getDate(String key){

        SharedPreferences share = mcontext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        // Returns true only when no preferences object comes back; a key never saved reads false.
        if(null == share){
            return true;
        }
        return share.getBoolean(key,false);

    }
    public int getPlane(String key){

        SharedPreferences share = mcontext.getSharedPreferences("setting",Context.MODE_PRIVATE);
        // Returns 1 only when no preferences object comes back; a key never saved reads 0.
        if(null == share){
            return 1;
        }
        return  share.getInt(key,0);

    }
}
