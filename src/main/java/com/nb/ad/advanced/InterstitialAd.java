/*
 * Loads a full-screen image ad for one unit id and shows it in AdActivity. loadAd posts the
 * encrypted request; a reply with code 10000 and ad type 2 becomes an InterstitialMeterial whose
 * image is downloaded through ImageManager's queue. After that download, isLoaded becomes true,
 * onAdLoaded fires and a "show" report is sent. show starts AdActivity only once isLoaded is set.
 * Close and click events return as broadcasts to the InterstitialReceiver that setAdListener
 * registers, so setAdListener must be called before show for the listener to hear them.
 */
package com.nb.ad.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nb.ad.advanced.crypto.SecurityUtil;
import com.nb.ad.advanced.internal.GsonRequest;
import com.nb.ad.advanced.internal.Interstitial.AdActivity;
import com.nb.ad.advanced.internal.Interstitial.InterstitialMeterial;
import com.nb.ad.advanced.internal.NetServer;
import com.nb.ad.advanced.internal.entity.AdRequestEntity;
import com.nb.ad.advanced.internal.entity.AdResponseEntity;
import com.nb.ad.advanced.internal.image.DownLoadImageService;
import com.nb.ad.advanced.internal.image.ImageDownLoadCallBack;
import com.nb.ad.advanced.internal.image.ImageManager;
import com.nb.ad.advanced.internal.util.LogUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

import java.lang.ref.WeakReference;

public final class InterstitialAd {
    private Context context;
    private String unitId;
    private InterstitialMeterial interstitialMeterial;
    private AdListener listener;
    /**
     * Set only after the image download succeeds and never cleared here, so show keeps working for
     * the same material.
     */
    private boolean isLoaded = false;
    private InterstitialReceiver receiver;
    protected boolean isClicked = false;
    public InterstitialAd(Context context,String unitId){
        this.context = context;
        this.unitId = unitId;
    }

    /**
     * Each call sends a new request, and a later success replaces the stored material; replies are
     * sorted by checkResponse with the same codes as in BaseAdView.
     */
    public void loadAd() {
        GsonRequest<AdResponseEntity> request = new GsonRequest<AdResponseEntity>("https://adserver.example/adsdk/api/sdk", RequestMethod.POST, AdResponseEntity.class);
        AdRequestEntity initRequestEntity = new AdRequestEntity();
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        initRequestEntity.setAndroidId(android_id);
        initRequestEntity.setElementId(unitId);
        Gson gson = new Gson();
        String orginData = gson.toJson(initRequestEntity);
        String info = SecurityUtil.encryptData(orginData);
        // 添加请求参数，等同于HttpClient的params
        request.add("info", info);

        // The first argument is the request's what value, which is handed back to the callbacks
        // and ignored here.
        NetServer.getInstance().request(1, request, new SimpleResponseListener<AdResponseEntity>() {
            @Override
            public void onSucceed(int what, Response<AdResponseEntity> response) {
                LogUtil.i("AdSdk", "InterstitialAd response success ");
                if (response.isSucceed()) {
                    // 请求成功
                    AdResponseEntity adResponseEntity = response.get();
                    LogUtil.i("AdSdk", "succeed:");
                    checkResponse(adResponseEntity);
                } else {
                    failResponce();
                }
            }

            @Override
            public void onFailed(int what, Response<AdResponseEntity> response) {
                super.onFailed(what, response);
                LogUtil.i("AdSdk", "InterstitialAd response fail");
                failResponce();
            }
        });
    }

    /**
     * Each call creates and registers a new InterstitialReceiver on the constructor's context for
     * the three interstitial actions. That receiver keeps the listener given here, so a later
     * setAdListener does not change what an earlier receiver calls.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        this.receiver = new InterstitialReceiver(this.context,listener,unitId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("interstitial.close");
        intentFilter.addAction("interstitial.click");
        intentFilter.addAction("interstitial.closeOnly");
        context.registerReceiver(receiver,intentFilter);
    }

    /**
     * A transport failure or unsuccessful HTTP reply is reported as code 2, the same code as a
     * failed image download.
     */
    private void failResponce() {
        listenerFailed(2);
    }

    private void listenerFailed(int errorCode) {
        if (listener != null ) {
            listener.onAdFailedToLoad(errorCode);
        }
    }

    private void checkResponse(AdResponseEntity entity) {
        if(entity!=null){
            if(entity.getCode()==10000){
                succeedResponce(entity);
            }else if(entity.getCode()==11006){
                listenerFailed(3);
            }else{
                listenerFailed(1);
            }
        }else{
            listenerFailed(1);
        }
    }
    /**
     * Only ad type 2 is accepted; missing data or any other type reports 0.
     */
    private void succeedResponce(AdResponseEntity entity) {
        AdResponseEntity.DataBean data = entity.getData();
        if(data!=null&&data.getAdType()==2){
            interstitialMeterial = new InterstitialMeterial(data);
            downloadPic();
        }else{
            listenerFailed(0);
        }


    }

    private void downloadPic() {
        // AdActivity needs both the click URL and the image, so if either is empty the load fails
        // with 0 before any download starts.
        if(TextUtils.isEmpty(interstitialMeterial.getClickUrl())||TextUtils.isEmpty(interstitialMeterial.getImg())){
            listenerFailed(0);
            return;
        }
        DownLoadImageService service = new DownLoadImageService(context,
                interstitialMeterial.getImg(),
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(String url) {
                        LogUtil.i("AdSdk","url:"+url+",download success");
                        // Set before onAdLoaded, so a listener that calls show from inside the
                        // callback finds the ad ready.
                        isLoaded = true;
                        if(listener!=null){
                            listener.onAdLoaded();
                        }
                        uploadShow();
                    }

                    @Override
                    public void onDownLoadFailed() {
                        LogUtil.i("AdSdk","download Failed");
                        listenerFailed(2);
                    }
                });
        // The download is queued rather than run here; loading finishes only when one of the
        // callbacks above fires.
        ImageManager.getInstance().runOnQueue(service);
    }
    /**
     * Reports one impression as soon as the image is ready, before show is called; passing no
     * listener means the server's reply is not examined.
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
     * Does nothing until the image has downloaded. NEW_TASK is needed because context need not be
     * an Activity; the image and click URL travel as the "img" and "click" extras.
     */
    public void show(){
        if(isLoaded) {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("img", interstitialMeterial.getImg());
            intent.putExtra("click", interstitialMeterial.getClickUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    public boolean getLoaded(){
        return isLoaded;
    }

    /**
     * Static, so it holds no reference to the enclosing InterstitialAd; the context it later
     * unregisters from is held weakly.
     */
    private static class InterstitialReceiver extends BroadcastReceiver {
        private AdListener listener;
        private WeakReference<Context> context;
        private String unitId;
        public InterstitialReceiver(Context context,AdListener listener,String unitId){
            this.listener=listener;
            this.context = new WeakReference<Context>(context);
            this.unitId = unitId;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(listener!=null){
                // "interstitial.closeOnly" matches no branch here, so it notifies nothing but
                // still leads to unregistering below.
                if(intent.getAction().equals("interstitial.close")){
                    listener.onAdClosed();
                }else if(intent.getAction().equals("interstitial.click")){
                    listener.onAdClicked();

                    // The click report uses the context handed to onReceive, not the stored weak
                    // one, and sends action "click".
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
            }
            // Runs after every received broadcast, whatever its action, so the receiver stops
            // listening after its first event. The empty catch absorbs a context that has already
            // been collected (a null get) or a receiver that is no longer registered.
            try{
                Context c = this.context.get();
                c.unregisterReceiver(this);
            }catch (Exception e){

            }

        }
    }
}
