/*
 * Full-screen interstitial built from the "img" and "click" intent extras. It shows the image and
 * opens the click URL on tap, then reports the outcome as a broadcast with action
 * interstitial.click, interstitial.close or interstitial.closeOnly and finishes. Back presses are
 * ignored, so in this code only a missing extra, the image tap or the close button (shown after 5
 * seconds) finish it.
 */
package com.nb.ad.advanced.internal.Interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nb.ad.advanced.R;
import com.nb.ad.advanced.internal.util.IntentUtil;
import com.nb.ad.advanced.internal.util.LogUtil;

import java.io.File;

public class AdActivity extends Activity {

    private ImageView imgView;
    private ImageView closeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout);
        String img = getIntent().getStringExtra("img");
        final String click = getIntent().getStringExtra("click");
        LogUtil.i("AdSdk", "img:" + img + ",click:" + click);
        if (TextUtils.isEmpty(img) || TextUtils.isEmpty(click)) {
            sendReceiver("interstitial.closeOnly");
            finish();
            return;
        }
        imgView = findViewById(R.id.img);
        // The file is named img.hashCode() in the cache directory, the same name
        // DownLoadImageService saves under, so a downloaded image is read from disk. Otherwise
        // Glide fetches the URL.
        File file = new File(getCacheDir() + File.separator + img.hashCode());
        if (file.exists()) {
            Glide.with(AdActivity.this).load(file).into(imgView);
        } else {
            Glide.with(AdActivity.this).load(img).into(imgView);
        }
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If opening the browser throws, no broadcast is sent and the activity stays open.
                try {
                    IntentUtil.openUrlByBrower(click, AdActivity.this);
                    sendReceiver("interstitial.click");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReceiver("interstitial.close");
                finish();
            }
        });

        // 关闭按钮延迟显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    private void sendReceiver(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
    }
}
