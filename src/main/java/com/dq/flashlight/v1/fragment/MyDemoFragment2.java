/*
 * Clock page that shows the time, date, weekday and battery level, and colours its background from
 * a saved plan. onCreateView fills the views once and starts TimeThread, whose message each second
 * makes mHandler refresh the same fields on the thread that created the fragment. onCreate
 * registers a receiver for the "dianqu.frag" action that re-applies the background; onDestroy
 * unregisters it and interrupts the thread.
 */
package com.dq.flashlight.v1.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dq.flashlight.v1.R;
import com.dq.flashlight.v1.units;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDemoFragment2 extends Fragment{
    private static final int msgKey1 = 1;
    LightOpenBroadCastReceiver receiver;

    RelativeLayout relTime ;
    TextView timeHour;
    TextView timeMonth;
    TextView timeWeek;
    TextView timePower;
    /**
     * Plan value read from units under the key "back"; 1 to 4 pick a colour, and any other value
     * leaves the background as it is.
     */
    int Plan=1;
    /**
     * Started at most once per fragment: later onCreateView calls find it set, and the handler
     * updates whichever views the fields hold at that time.
     */
    TimeThread time;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_2, container, false);
        relTime = view.findViewById(R.id.rel_time);
        timeHour = view.findViewById(R.id.time_hour);
        timeMonth = view.findViewById(R.id.time_month);
        timeWeek = view.findViewById(R.id.time_week);
        timePower = view.findViewById(R.id.time_power);
        // "HH:mm" is 24-hour, e.g. 14:05; "EEEE" is the full weekday name in the default locale.
        Date curDate =  new Date(System.currentTimeMillis());
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        timeHour.setText(formatter1.format(curDate));
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd");
        timeMonth.setText(formatter2.format(curDate));
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        timeWeek.setText(dateFm.format(curDate));
        // Battery text is the units value with "%" appended.
        timePower.setText(units.getInstance().getElectricity()+"%");
        setBackGround();
        if(time==null){
            time = new TimeThread();
            time.start();
        }
        return view;
    }
    void setBackGround(){
        Plan = units.getInstance().getPlane("back");
        switch (Plan){
            case 1:
                relTime.setBackground(getResources().getDrawable(R.color.color1_0));
                break;
            case 2:
                relTime.setBackground(getResources().getDrawable(R.color.color2_0));

                break;
            case 3:
                relTime.setBackground(getResources().getDrawable(R.color.color3_0));
                break;
            case 4:
                relTime.setBackground(getResources().getDrawable(R.color.color4_0));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new LightOpenBroadCastReceiver();
        IntentFilter planFilter = new IntentFilter();
        planFilter.addAction("dianqu.frag");
        // Registered on the Activity in onCreate and released in onDestroy, so each registration
        // is paired.
        getActivity().registerReceiver(receiver, planFilter);
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An interrupt during sleep ends TimeThread; one that lands between sleeps leaves the flag
        // set, so the next sleep throws at once.
        getActivity().unregisterReceiver(receiver);
        if (time != null) {
            time.interrupt();
        }
    }

    public class LightOpenBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setBackGround();
        }
    }

    /**
     * Posts msgKey1 each second until onDestroy interrupts it.
     */
    public class TimeThread extends Thread{

        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = msgKey1;
                    // Sent through mHandler so the TextViews are touched on the handler's thread,
                    // not on this worker.
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            } while(true);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgKey1:
                    // Exceptions are swallowed, so a failed tick leaves the old text until the
                    // next second.
                    try{
                        Date curDate =  new Date(System.currentTimeMillis());
                        // Same formats as onCreateView; keep the two in step.
                        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
                        timeHour.setText(formatter1.format(curDate));
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd");
                        timeMonth.setText(formatter2.format(curDate));
                        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
                        timeWeek.setText(dateFm.format(curDate));
                        timePower.setText(units.getInstance().getElectricity()+"%");
                    }catch (Exception e){

                    }
                    break;
                default:
                    break;
            }
        }
    };


}
