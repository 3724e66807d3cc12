/*
 * Renders a native ad (title, description, icon and optional image in one of three layouts) inside
 * this view. loadAd checks the unit id and size, adds an empty NativeContaner child sized from the
 * AdSize and calls requestAd; a code-10000 reply of ad type 3 becomes a NativeMeterial. Its style
 * id decides whether Glide fetches the image first. getNative then inflates the layout, applies
 * server colours, fires onAdLoaded and sends a "show" report. Each part of the inflated ad routes
 * taps to onClick, which reports the first click and opens the click URL.
 */
package com.nb.ad.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.nb.ad.advanced.crypto.SecurityUtil;
import com.nb.ad.advanced.internal.GsonRequest;
import com.nb.ad.advanced.internal.NetServer;
import com.nb.ad.advanced.internal.entity.AdRequestEntity;
import com.nb.ad.advanced.internal.entity.AdResponseEntity;
import com.nb.ad.advanced.internal.nativeview.NativeContaner;
import com.nb.ad.advanced.internal.nativeview.NativeMeterial;
import com.nb.ad.advanced.internal.util.Dimens;
import com.nb.ad.advanced.internal.util.IntentUtil;
import com.nb.ad.advanced.internal.util.LogUtil;
import com.yanzhenjie.nohttp.RequestMethod;

public final class NativeView extends BaseAdView implements View.OnClickListener {

    private NativeMeterial nativeMeterial;//原生广告素材
    private NativeContaner nativeContaner;//广告容器

    public NativeView(Context context) {
        this(context,null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AdSize generateAdSize(String adSize) {
        AdSize size = null;
        if(!TextUtils.isEmpty(adSize)){
            String []sizeSplits = adSize.split("x");
            if(sizeSplits.length==2){
                try {
                    int width = Integer.parseInt(sizeSplits[0]);
                    int height = Integer.parseInt(sizeSplits[1]);
                    size = new AdSize(width,height);
                }catch (Exception e){
                    //解析出错
                }
            }
        }
        return size;
    }

    @Override
    public void setAdSize(AdSize size) {
        this.size = size;
    }

    @Override
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {

        // Both values must be set, through XML or the setters, before loading. These exceptions
        // reach the caller, not the listener.
        if(TextUtils.isEmpty(unitId)||size==null){
            throw new IllegalStateException("unitId or adSize can not empty");
        }
        if(!size.checkValid()){
            throw new IllegalStateException("adSize is Invalid");
        }

        nativeContaner = new NativeContaner(context);
        // The container's pixel size comes from getViewParams, which converts each AdSize
        // dimension from dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getViewParams(size.getWidth()), getViewParams(size.getHeight()));
        addView(nativeContaner,layoutParams);
        requestAd();
    }

    @Override
    public void succeedResponce(AdResponseEntity entity) {
        AdResponseEntity.DataBean data = entity.getData();
        // Only ad type 3 is accepted; missing data or any other type reports 0.
        if(data!=null&& data.getAdType() == 3){
            nativeMeterial = new NativeMeterial(data);
            downloadPic();
        }else{
            listenerFailed(0);
        }
    }

    private void downloadPic() {
        // Style table: 3 and 4 have no big image and render at once; 1, 2, and 5 with an image
        // wait for Glide; 5 without an image renders at once; ids outside 1 to 5 fail with 0.
        // Styles 3 and 4 match none of the later branches, so they render exactly once.
        if(nativeMeterial.getStyleId()==3||nativeMeterial.getStyleId()==4){
            getNative(null);
        }
        if(nativeMeterial.getStyleId()==1||nativeMeterial.getStyleId()==2||(nativeMeterial.getStyleId()==5&&!TextUtils.isEmpty(nativeMeterial.getImg()))){

            // The bitmap is requested at the ad's pixel size. Only a successful load reaches
            // getNative; a failed load reports 2.
            Glide.with(context).load(nativeMeterial.getImg()).asBitmap()
                    .override(size.getWidthInPixels(context), size.getHeightInPixels(context))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            getNative(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            LogUtil.i("AdSdk","error:"+(e != null ? e.getMessage() : null));
                            listenerFailed(2);
                        }
                    });
        }else if(nativeMeterial.getStyleId()==5&&TextUtils.isEmpty(nativeMeterial.getImg())){
            getNative(null);
        }else if(nativeMeterial.getStyleId()<1||nativeMeterial.getStyleId()>5){
            listenerFailed(0);
        }
    }

    @Override
    public void failResponce() {
        listenerFailed(2);
    }

    /**
     * Receives null for styles without a big image. Layout 1 serves styles 1 and 3, layout 2
     * serves 2 and 4, and layout 3 serves 5; the icon stays only for 1, 3 and 5, and the big image
     * only for 1, 2 and 5 with an image.
     */
    private void getNative(Bitmap bitmap){
        int layoutID;

        if(nativeMeterial.getStyleId()==1||nativeMeterial.getStyleId()==3){
            layoutID = R.layout.native_layout1;
        }else if(nativeMeterial.getStyleId()==2||nativeMeterial.getStyleId()==4) {
            layoutID = R.layout.native_layout2;
        }else if(nativeMeterial.getStyleId()==5){
            layoutID = R.layout.native_layout3;
        }
        else{
            listenerFailed(0);
            return;
        }
        View nativeView = LayoutInflater.from(context).inflate(layoutID, null);
        // Relies on loadAd having created nativeContaner before the request was sent.
        nativeContaner.addView(nativeView);

        LinearLayout nativeLinear = nativeView.findViewById(R.id.native_container);
        ImageView nativeIcon = nativeView.findViewById(R.id.native_icon);
        TextView nativeTitle = nativeView.findViewById(R.id.native_title);
        TextView nativeDes = nativeView.findViewById(R.id.native_des);
        TextView nativeInstall = nativeView.findViewById(R.id.native_install);
        // Each visible part of the ad uses this view as its click listener, so a tap anywhere on
        // it goes through onClick.
        nativeInstall.setOnClickListener(this);
        nativeIcon.setOnClickListener(this);


        ImageView nativeImg = nativeView.findViewById(R.id.native_img);
        nativeImg.setOnClickListener(this);
        nativeDes.setOnClickListener(this);
        nativeTitle.setOnClickListener(this);
        // Style 5 with an image hides the description, leaving the title, icon and image.
        if(nativeMeterial.getStyleId()==5&&!TextUtils.isEmpty(nativeMeterial.getImg())) {
            nativeDes.setVisibility(View.GONE);
        }else{
            nativeDes.setText(nativeMeterial.getDes());
            nativeDes.setVisibility(View.VISIBLE);
        }
        nativeTitle.setText(nativeMeterial.getTitle());

        //========颜色
        NativeMeterial.StyleColorBean styleColor = nativeMeterial.getStyleColor();
        // Each colour is applied only when present and of a length that checkColorValid accepts; a
        // missing colour keeps the layout's own.
        if(styleColor!=null){
            String contentBg = styleColor.getContentBg();
            if(checkColorValid(contentBg))
            nativeLinear.setBackgroundColor(Color.parseColor(withHash(contentBg)));

            String contentText = styleColor.getContentText();
            if(checkColorValid(contentText))
            nativeDes.setTextColor(Color.parseColor(withHash(contentText)));

            String buttonBg = styleColor.getButtonBg();
            if(checkColorValid(buttonBg))
            nativeInstall.setBackgroundColor(Color.parseColor(withHash(buttonBg)));

            String buttonText = styleColor.getButtonText();
            if(checkColorValid(buttonText))
            nativeInstall.setTextColor(Color.parseColor(withHash(buttonText)));

            String titleText = styleColor.getTitleText();
            if(checkColorValid(titleText))
            nativeTitle.setTextColor(Color.parseColor(withHash(titleText)));

        }
        if(nativeMeterial.getStyleId()==1||nativeMeterial.getStyleId()==2||(nativeMeterial.getStyleId()==5&&!TextUtils.isEmpty(nativeMeterial.getImg()))){
            if(bitmap!=null) {
                nativeImg.setImageBitmap(bitmap);
            }
        }else{
            nativeImg.setVisibility(View.GONE);
        }

        if(nativeMeterial.getStyleId()==1||nativeMeterial.getStyleId()==3||nativeMeterial.getStyleId()==5){
            Glide.with(context).load(nativeMeterial.getIcon()).into(nativeIcon);
        }else{
            nativeIcon.setVisibility(View.GONE);
        }
        if(listener!=null){
            listener.onAdLoaded();
        }
        uploadShow();
        isClicked = false;
    }

    /**
     * Sends the impression report; passing no listener means the server's reply is not looked at.
     */
    private void uploadShow() {
        isClicked = false;
        GsonRequest<Object> request = new GsonRequest<Object>("https://adserver.example/adsdk/api/sdk", RequestMethod.POST, Object.class);
        AdRequestEntity clickRequest = new AdRequestEntity();
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        clickRequest.setAndroidId(android_id);
        clickRequest.setElementId(unitId);
        clickRequest.setAction("show");
        Gson gson = new Gson();
        String orginData = gson.toJson(clickRequest);
        String info = SecurityUtil.encryptData(orginData);
        // 添加请求参数，等同于HttpClient的params
        request.add("info", info);

        NetServer.getInstance().request(0, request, null);
    }

    /**
     * Judges by length only, after adding a missing '#': "ff0000" becomes "#ff0000" (7 characters)
     * and passes, and "#80ff0000" (9) passes as well.
     */
    private boolean checkColorValid(String contentBg) {
        if(contentBg==null){
            return false;
        }
        contentBg = withHash(contentBg);
        if(contentBg.length()==7||contentBg.length()==9){
            return true;
        }
        return false;
    }

    /** The colour as Color.parseColor takes it: the server may leave out the leading '#'. */
    private static String withHash(String color) {
        return color.contains("#") ? color : "#" + color;
    }

    /**
     * Turns one AdSize dimension into a LayoutParams value. FULL_WIDTH is returned unchanged as
     * the raw value, AUTO_HEIGHT becomes 50dp in pixels, and any other value is treated as dp, so
     * 320 at density 2 gives 640.
     */
    public int getViewParams(int size){
        int resultSize = size;
        if(size==AdSize.FULL_WIDTH){
            //match parent
        }else if(size==AdSize.AUTO_HEIGHT){
            resultSize = Dimens.dpToPxInt(context,50);
        }else{
            resultSize = Dimens.dpToPxInt(context,size);
        }
        return resultSize;
    }

    @Override
    public void onClick(View v) {
        // Only the first tap after a show is reported to the server; the URL is opened and
        // onAdClicked fires on every tap.
        if(!isClicked){
            isClicked = true;

            GsonRequest<Object> request = new GsonRequest<Object>("https://adserver.example/adsdk/api/sdk", RequestMethod.POST, Object.class);
            AdRequestEntity clickRequest = new AdRequestEntity();
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            clickRequest.setAndroidId(android_id);
            clickRequest.setElementId(unitId);
            clickRequest.setAction("click");
            Gson gson = new Gson();
            String orginData = gson.toJson(clickRequest);
            String info = SecurityUtil.encryptData(orginData);
            // 添加请求参数，等同于HttpClient的params
            request.add("info", info);

            NetServer.getInstance().request(0, request, null);

        }
        // Errors while opening the click URL are swallowed, so the listener still hears of the
        // click.
        try {
            IntentUtil.openUrlByBrower(nativeMeterial.getClickUrl(), context);
        }catch (Exception e){

        }
        if(listener!=null){
            listener.onAdClicked();
        }
    }
}
