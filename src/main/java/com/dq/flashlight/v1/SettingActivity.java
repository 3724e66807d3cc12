/*
 * Shows four switches that read and write on/off settings through the units singleton, plus a back
 * image that closes the screen. onCreate binds the views, registers this activity as each switch's
 * listener and only then loads the stored values. So a switch loaded as on fires onCheckedChanged
 * and saves the same true value again. A setting never saved shows as off, since units.getDate
 * defaults to false.
 */
package com.dq.flashlight.v1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.linearLayout)
    RelativeLayout linearLayout;
    @InjectView(R.id.switch_led)
    SwitchCompat switchLed;
    @InjectView(R.id.switch_shack)
    SwitchCompat switchShack;
    @InjectView(R.id.switch_screen)
    SwitchCompat switchScreen;
    @InjectView(R.id.switch_notify)
    SwitchCompat switchNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView comes after requestWindowFeature, which Android requires before content
        // is set, and before ButterKnife.inject, which needs the inflated views.
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        switchLed.setOnCheckedChangeListener(this);
        switchScreen.setOnCheckedChangeListener(this);
        switchNotify.setOnCheckedChangeListener(this);
        switchShack.setOnCheckedChangeListener(this);

        // These reads need units to hold a context already; this activity never calls setContext.
        switchLed.setChecked(units.getInstance().isPhoneOpen());
        switchScreen.setChecked(units.getInstance().isScreenOpen());
        switchNotify.setChecked(units.getInstance().isNotifyOpen());
        switchShack.setChecked(units.getInstance().isShackOpen());
    }
    /**
     * Called through the click listener the view injector sets on img_back.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        this.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves all four switches: the view id picks the key, and isChecked is
        // stored under it; any other id is ignored.
        switch (buttonView.getId()){
            case R.id.switch_led:
                if(isChecked){
                    units.getInstance().setIsPhoneOpen(true);
                    getString(R.string.open);
                }else{
                    getString(R.string.closed);
                    units.getInstance().setIsPhoneOpen(false);
                }
                break;
            case R.id.switch_notify:
                if(isChecked){
                    getString(R.string.open);
                    units.getInstance().setIsNotifyOpen(true);

                }else{
                    getString(R.string.closed);
                    units.getInstance().setIsNotifyOpen(false);
                }
                break;
            case R.id.switch_screen:
                if(isChecked){
                    getString(R.string.open);
                    units.getInstance().setIsScreenOpen(true);
                }else{
                    getString(R.string.closed);
                    units.getInstance().setIsScreenOpen(false);
                }
                break;
            case R.id.switch_shack:
                if(isChecked){
                    getString(R.string.open);
                    units.getInstance().setIsShackOpen(true);
                }else{
                    getString(R.string.closed);
                    units.getInstance().setIsShackOpen(false);
                }
                break;
        }
    }
}
