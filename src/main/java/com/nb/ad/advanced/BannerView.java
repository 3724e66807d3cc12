/*
 * Banner ad view that parses its size, requests an ad, renders one of two layouts from the
 * response, and reports shows and clicks to the ad server. loadAd validates the unit id and size,
 * adds a BannerContainer and requests. succeedResponce and failResponce receive the result.
 * getBanner inflates the layout, notifies the listener, reports the show and schedules
 * repeatRequest for 30 seconds later. pause and resume only set a flag that repeatRequest checks,
 * and isDestory stops both rendering and rescheduling.
 */
package com.nb.ad.advanced;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nb.ad.advanced.crypto.SecurityUtil;
import com.nb.ad.advanced.internal.GsonRequest;
import com.nb.ad.advanced.internal.NetServer;
import com.nb.ad.advanced.internal.banner.BannerContainer;
import com.nb.ad.advanced.internal.banner.BannerMeterial;
import com.nb.ad.advanced.internal.entity.AdRequestEntity;
import com.nb.ad.advanced.internal.entity.AdResponseEntity;
import com.nb.ad.advanced.internal.util.Dimens;
import com.nb.ad.advanced.internal.util.IntentUtil;
import com.nb.ad.advanced.internal.util.LogUtil;
import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 横幅视图广告
 * 如需在Activity中添加横幅广告,应在布局文件中添加以下XML标签:
 *
 * <pre class="prettyprint">
 * &lt;com.nb.ad.advanced.BannerView
 * xmlns:android="http://schemas.android.com/apk/res/android"
 * android:id="@+id/adView"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * ads:adSize="BANNER"
 * ads:adUnitId="AD_UNIT_ID"&gt;
 * &lt;/com.nb.ad.advanced.BannerView&gt;
 * </pre>
 * 使用当前类来操作横幅广告
 */
public final class BannerView extends BaseAdView implements View.OnClickListener {

    private BannerContainer bannerContainer;
    private BannerMeterial bannerMeterial;

    Runnable repeatRequest = null;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context,
                      AttributeSet attrs,
                      int    defStyleAttr) {
        super(context, attrs, defStyleAttr);
        repeatRequest = new Runnable() {
            @Override
            public void run() {
                LogUtil.i("czh","requestad");

                // While paused it makes no request and reposts itself every 60 seconds until
                // resumed; once the view is destroyed the chain ends.
                if(!isPause) {
                    requestAd();
                }
                else{
                    if(!isDestory) {
                        mHandler.postDelayed(this, 60000);
                    }
                }

            }
        };
    }

    /**
     * 广告大小规定
     * 如果广告大小无法解析,返回null
     *
     * @return AdSize
     */
    @Override
    protected AdSize generateAdSize(String adSize) {
        // Accepts the three preset names or a WIDTHxHEIGHT string: "300x250" gives AdSize(300,
        // 250), while "300x" splits into one part and "axb" fails to parse, and both leave null.
        AdSize size = null;
        if (!TextUtils.isEmpty(adSize)) {
            if (adSize.equals("BANNER")) {
                size = AdSize.BANNER;
            } else if (adSize.equals("FULL_BANNER")) {
                size = AdSize.FULL_BANNER;
            } else if (adSize.equals("SMART_BANNER")) {
                size = AdSize.SMART_BANNER;
            } else {
                String[] sizeSplits = adSize.split("x");
                if (sizeSplits.length == 2) {
                    try {
                        int width = Integer.parseInt(sizeSplits[0]);
                        int height = Integer.parseInt(sizeSplits[1]);
                        size = new AdSize(width, height);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return size;
    }

    /**
     * 开始加载banner广告
     */
    @Override
    public void loadAd() {
        // Both checks run before any view is added, so a bad configuration throws without changing
        // the view tree.
        if (TextUtils.isEmpty(unitId) || size == null) {
            throw new IllegalStateException("unitId or adSize can not empty");
        }
        if (!size.checkValid()) {
            throw new IllegalStateException("adSize is Invalid");
        }

        bannerContainer = new BannerContainer(context);
        // Both dimensions go through getViewParams, which turns dp into pixels and the size
        // markers into layout values.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getViewParams(size.getWidth()), getViewParams(size.getHeight()));
        this.addView(bannerContainer, layoutParams);

        requestAd();
    }

    public void succeedResponce(AdResponseEntity responseEntity) {

        // Responses that arrive after destruction are dropped. Only adType 1 is shown; anything
        // else, including missing data, reports failure code 0, the value of
        // AdError.ERROR_CODE_INTERNAL_ERROR.
        if(!isDestory) {
            AdResponseEntity.DataBean dataBean = responseEntity.getData();
            if (dataBean != null && dataBean.getAdType() == 1) {
                bannerMeterial = new BannerMeterial(dataBean.getStyleId(), dataBean.getTitle(), dataBean.getIcon(), dataBean.getClickUrl());
                getBanner(bannerContainer, bannerMeterial);
            } else {
                listenerFailed(0);
            }
        }
    }

    public void failResponce() {
        // Code 2 is the value of AdError.ERROR_CODE_NETWORK_ERROR.
        listenerFailed(2);
    }

    public void getBanner( BannerContainer bannerContainer,BannerMeterial bannerMeterial) {

        // styleId 2 shows the title, icon and install button, all three clickable; styleId 1 shows
        // only a clickable icon; any other id reports failure code 0. The container is emptied
        // first so the new banner replaces the old one.
        if(bannerMeterial.getStyleId() == 2){
            bannerContainer.removeAllViews();
            View banner = LayoutInflater.from(context).inflate(R.layout.banner1, null);

            TextView bannerContent = banner.findViewById(R.id.content);
            bannerContent.setText(bannerMeterial.getTitle());
            ImageView icon = banner.findViewById(R.id.icon);
            // 加载icon
            Glide.with(context)
                    .load(bannerMeterial.getIcon())
                    .into(icon);

            TextView installBtn = banner.findViewById(R.id.install_btn);
            installBtn.setOnClickListener(this);
            icon.setOnClickListener(this);
            bannerContent.setOnClickListener(this);
            bannerContainer.addView(banner);
            if(listener != null){
                listener.onAdLoaded();  //广告加载完成 回调
            }

            uploadShow();

        }else if(bannerMeterial.getStyleId() == 1){
            bannerContainer.removeAllViews();
            View banner = LayoutInflater.from(context).inflate(R.layout.banner2, null);
            ImageView icon = banner.findViewById(R.id.icon);
            // 加载icon
            Glide.with(context)
                    .load(bannerMeterial.getIcon())
                    .into(icon);

            bannerContainer.addView(banner);
            icon.setOnClickListener(this);

            if(listener != null){
                listener.onAdLoaded();  //广告加载完成 回调
            }

            uploadShow();


        }else{

            listenerFailed(0);

        }

        // While paused, repeatRequest waits on without requesting, so the refresh goes on after resume.
        if(!isDestory) {
            LogUtil.i("czh","post delay");
            // Removing first keeps at most one pending refresh, since a render can also follow a
            // request that repeatRequest started. The delay is set even when the style failed, so
            // a failed banner is retried too.
            mHandler.removeCallbacks(repeatRequest);
            mHandler.postDelayed(repeatRequest, 30000);
        }

    }

    private void uploadShow() {
        // Resetting isClicked lets the first click on each newly shown banner be reported once.
        isClicked = false;
        GsonRequest<Object> request = new GsonRequest<>("https://ads.example/adsdk/api/sdk", RequestMethod.POST, Object.class);
        AdRequestEntity clickRequest = new AdRequestEntity();
        // The report carries the device ANDROID_ID, the unit id and the action. It is serialized
        // by Gson, encrypted by SecurityUtil and sent as the single form field info; with a null
        // listener the reply is not handled.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        clickRequest.setAndroidId(androidId);
        clickRequest.setElementId(unitId);
        clickRequest.setAction("show");
        String orginData = new Gson().toJson(clickRequest);
        String info = SecurityUtil.encryptData(orginData);
        request.add("info", info);
        NetServer.getInstance().request(0,request,null);
    }

    public void pause(){
        isPause = true;
        LogUtil.i("czh","pause");
    }

    public void resume(){
        isPause = false;
        LogUtil.i("czh","resume");
    }

    private boolean isPause = false;

    /**
     * AUTO_HEIGHT becomes a fixed 50 dp in pixels, and any other value is treated as dp and
     * converted.
     */
    public int getViewParams(int size){
        if (size == AdSize.FULL_WIDTH) {
            // 保持 -1 (MATCH_PARENT) 原样返回
        } else if (size == AdSize.AUTO_HEIGHT) {
            size = Dimens.dpToPxInt(context, 50);
        } else {
            size = Dimens.dpToPxInt(context,size);
        }

        return size;
    }

    @Override
    public void onClick(View view) {
        // Only the first click per shown banner is reported, and uploadShow clears the flag when
        // the next banner appears; the URL opens and the listener fires on every click.
        if(!isClicked) {

            isClicked = true;
            GsonRequest<Object> request = new GsonRequest<>("https://ads.example/adsdk/api/sdk", RequestMethod.POST, Object.class);
            AdRequestEntity clickRequest = new AdRequestEntity();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            clickRequest.setAndroidId(androidId);
            clickRequest.setElementId(unitId);
            clickRequest.setAction("click");
            String orginData = new Gson().toJson(clickRequest);
            String info = SecurityUtil.encryptData(orginData);
            request.add("info", info);
            NetServer.getInstance().request(0, request, null);
        }

        // Any failure to open the click URL is swallowed, so onAdClicked is still delivered.
        try{
            IntentUtil.openUrlByBrower(bannerMeterial.getClickUrl(), context);
        }catch (Exception e){

        }

        if(listener != null){
            listener.onAdClicked();
        }
    }
}
