/*
 * Hosts a single ad child view and centres it, sizing itself from that child or, when there is no
 * visible child, from its AdSize. Construction reads the size and unit id from XML attributes,
 * leaves size parsing to the subclass's generateAdSize, and creates a main-looper Handler.
 * requestAd posts an encrypted JSON body carrying the device ANDROID_ID and unitId, then
 * checkResponse sorts the reply into succeedResponce or listener failure codes. The isDestory
 * flag, set by destory, stops new requests and suppresses failure callbacks; subclasses supply
 * loadAd, succeedResponce and failResponce.
 */
package com.nb.ad.advanced;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.nb.ad.advanced.crypto.SecurityUtil;
import com.nb.ad.advanced.internal.GsonRequest;
import com.nb.ad.advanced.internal.NetServer;
import com.nb.ad.advanced.internal.entity.AdRequestEntity;
import com.nb.ad.advanced.internal.entity.AdResponseEntity;
import com.nb.ad.advanced.internal.util.LogUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

abstract class BaseAdView extends ViewGroup {
    protected Context context;//上线文对象
    protected AdListener listener;//广告状态监听
    protected String unitId;//广告id
    protected AdSize size;//广告尺寸

    public Handler mHandler = null;
    /**
     * Once true it is never reset in this class; requestAd and listenerFailed both check it.
     */
    protected boolean isDestory = false;//界面销毁标志
    /**
     * Shared with subclasses, which use it to send the click report only once per shown ad.
     */
    protected boolean isClicked = false;

    public BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdView(Context context) {
        this(context, null);
    }


    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The Context-only constructor passes null attrs, and obtainStyledAttributes then yields
        // no values, so adSize and unitId both read as null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.banner);
        String adSize = ta.getString(R.styleable.banner_adSize);//广告尺寸
        String unitId = ta.getString(R.styleable.banner_unitId);//广告id
        LogUtil.i("AdSdk", "adSize :" + adSize + ",unitid:" + unitId);
        ta.recycle();

        // An empty or missing attribute leaves unitId null until setUnitId is called.
        if (!TextUtils.isEmpty(unitId)) {
            this.unitId = unitId;
        }
        //通过不同的插件形式生成不同的广告尺寸对象
        size = generateAdSize(adSize);
        // Bound to the main looper, so work posted through it runs on the UI thread.
        mHandler = new Handler(context.getMainLooper());
    }

    protected abstract AdSize generateAdSize(String adSize);

    public void pause() {
    }


    public void resume() {
    }


    public void destory() {
        this.isDestory = true;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned by this method; any further children are not laid
        // out.
        View child = getChildAt(0);
        if (child == null || child.getVisibility() == View.GONE) {
            return;
        }

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();


        // Centres the child within this view's bounds: with r-l=400 and a 320-wide child,
        // childLeft=(400-320)/2=40. A child larger than the view gets a negative offset and
        // overhangs both sides evenly.
        int childLeft = (r - l - childWidth) / 2;
        int childTop = (b - t - childHeight) / 2;

        child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidth = 0;
        int childHeight = 0;
        View child = getChildAt(0);
        // With no visible child, the ad size is used so the view reserves space before the ad
        // content arrives.
        if (child == null || child.getVisibility() == View.GONE) {

            AdSize size = null;
            try {
                size = getAdSize();
            } catch (NullPointerException e) {

            }

            // A null size, as when the adSize attribute failed to parse, leaves 0x0 here, so only
            // the suggested minimum dimensions remain.
            if (size != null) {
                final Context context = getContext();
                childWidth = size.getWidthInPixels(context);
                childHeight = size.getHeightInPixels(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
        }

        childWidth = Math.max(childWidth, getSuggestedMinimumWidth());
        childHeight = Math.max(childHeight, getSuggestedMinimumHeight());

        // resolveSize applies the parent's spec: EXACTLY forces the spec size, AT_MOST caps the
        // wanted size, and UNSPECIFIED keeps it; wanting 320 under AT_MOST 300 gives 300.
        final int w = resolveSize(childWidth, widthMeasureSpec);
        final int h = resolveSize(childHeight, heightMeasureSpec);


        setMeasuredDimension(w, h);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public AdSize getAdSize() {
        return this.size;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing after destory. Successful HTTP replies go to checkResponse; unsuccessful
     * replies and transport failures go to failResponce.
     */
    public void requestAd() {
        if (!isDestory) {
            GsonRequest<AdResponseEntity> request = new GsonRequest<AdResponseEntity>("https://adserver.example/adsdk/api/sdk", RequestMethod.POST, AdResponseEntity.class);
            AdRequestEntity initRequestEntity = new AdRequestEntity();
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            initRequestEntity.setAndroidId(android_id);
            initRequestEntity.setElementId(unitId);
            Gson gson = new Gson();
            String orginData = gson.toJson(initRequestEntity);
            // The JSON is encrypted by SecurityUtil and sent as the single "info" form parameter.
            String info = SecurityUtil.encryptData(orginData);
            // 添加请求参数，等同于HttpClient的params
            request.add("info", info);

            NetServer.getInstance().request(0, request, new SimpleResponseListener<AdResponseEntity>() {
                @Override
                public void onSucceed(int what, Response<AdResponseEntity> response) {
                    super.onSucceed(what, response);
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
                    Exception exception = response.getException();
                    exception.printStackTrace();
                    failResponce();

                }
            });
        }
    }

    public abstract void loadAd();

    public abstract void succeedResponce(AdResponseEntity entity);

    public abstract void failResponce();

    /**
     * Maps server codes: 10000 goes to succeedResponce, 11006 reports failure code 3, and any
     * other code or a null body reports 1. In this document, code 2 comes from failResponce in the
     * subclasses and code 0 from unusable ad data.
     */
    protected void checkResponse(AdResponseEntity entity) {
        if (entity != null) {
            if (entity.getCode() == 10000) {
                succeedResponce(entity);
            } else if (entity.getCode() == 11006) {
                listenerFailed(3);
            } else {
                listenerFailed(1);
            }
        } else {
            listenerFailed(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i("AdSdk", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i("AdSdk", "onDetachedFromWindow");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtil.i("AdSdk", "onWindowVisibilityChanged:" + visibility);
    }


    /**
     * Failures are dropped when no listener is set or after destory.
     */
    protected void listenerFailed(int errorCode) {
        if (listener != null && !isDestory) {
            listener.onAdFailedToLoad(errorCode);
        }
    }

}
