/*
 * Static entry point that picks and shows ads for each placement. setActivity must run first: it
 * initializes the ads SDK, creates the two controllers and stores the activity that every show
 * path posts through. A placement index selects a site id from adIds. getUnitId finds that site in
 * the server entity given to setEntity, or builds a one-element default from defaultIds. Each show
 * method walks the site's element list, dispatching by ader_id to a controller and moving to the
 * next element on an unknown ader_id or a load error. It also reports show, error and click events
 * with a slot number, and setEntity offers a Play Store update when the server's version is
 * higher.
 */
package com.dq.flashlight.v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dq.flashlight.v1.http.HttpUploadManager;
import com.dq.flashlight.v1.http.InitResponseEntity;
import com.dq.flashlight.v1.http.InitResponseEntity.DataBean.SiteListBean;
import com.dq.flashlight.v1.http.SiteElement;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class AdmobPlugin {

    private static final String TAG = "czh";
    /**
     * Null until setActivity runs; the lifecycle methods tolerate that, but the show paths need
     * setActivity called first.
     */
    private static AdmobController mAdmobController;
    private static AdvanceController mAdvanceController;
    private static NativeExpressAdView nativeExpressAdView;
    /**
     * The show entry points index this array and defaultIds by the same placement number, so both
     * must keep the same length and order.
     */
    private static String[] adIds = new String[]{"site-8759838704", "site-6097141264", "site-5023579872", "site-3413182856"};
    /**
     * Fallback unit ids used when the entity has no matching site; entry i pairs with adIds[i] and
     * is always routed to the AdMob controller via ader_id "1".
     */
    private static String[] defaultIds = new String[]{"ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1", "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2", "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_3", "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2"};
    /**
     * Shared by every static call and replaced on each setActivity call.
     */
    private static Activity activity;
    /**
     * Receives the delayed message posted after a native ad loads.
     */
    private static Handler mHandler = null;

    public static void setActivity(Activity act, Handler handler) {
        activity = act;
        mHandler = handler;
        MobileAds.initialize(activity, "ca-app-pub-XXXXXXXXXXXXXXXX~ADMOB_APP_ID");
        // New controllers replace the old ones, and any views the old ones hold get no further
        // lifecycle calls from here.
        mAdmobController = new AdmobController(activity);
        mAdvanceController = new AdvanceController(activity);
    }

    /**
     * Last non-null server entity; while it is null, getUnitId falls back to the default sites.
     */
    private static InitResponseEntity mEntity;

    public static void setEntity(InitResponseEntity entity) {
        // A null entity is ignored and the previous one kept.
        if (entity == null) return;
        mEntity = entity;
        // The entity is stored whatever its code, so site lookups use it either way; only the
        // update check depends on the code being 10000.
        if (mEntity.getCode() == 10000) {
            // The dialog is built on the UI thread, so setEntity can be called from a worker
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int versionCode = getVersionCode(activity);
                    int version = mEntity.getData().version;
                    // Example: installed versionCode 5 and server version 6 shows the dialog; an
                    // equal or lower server version shows nothing.
                    if (versionCode < version) {
                        new AlertDialog.Builder(activity)
                                .setTitle("New Version")
                                .setMessage("Update Now From Google Play Store?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goGooglePlay();
                                    }
                                })
                                .setNegativeButton("Cancel", null).show();
                    }
                }
            });
        }
    }

    /* 获取版本号 */
    public static int getVersionCode(Context context) {
        // Reads the versionCode of this app's own package; flag 0 asks for no extra package data.
        PackageManager pManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // 参数：包名，获取相关信息的标记(还有很多，在PackageManager类中)
            packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Each lifecycle forwarder calls the matching method on both controllers, skipping any not yet
     * created.
     */
    public static void pause() {
        if (mAdmobController != null) {
            mAdmobController.onPause();
        }
        if (mAdvanceController != null) {
            mAdvanceController.onPause();
        }
    }

    public static void destroy() {
        if (mAdmobController != null) {
            mAdmobController.onDestory();
        }
        if (mAdvanceController != null) {
            mAdvanceController.onDestory();
        }
    }

    public static void resume() {
        if (mAdmobController != null) {
            mAdmobController.onResume();
        }
        if (mAdvanceController != null) {
            mAdvanceController.onResume();
        }
    }

    /**
     * Stopping clears activityFront in the AdMob controller, so interstitials that load afterwards
     * are not displayed.
     */
    public static void stop() {
        if (mAdmobController != null) {
            mAdmobController.onStop();
        }
        if (mAdvanceController != null) {
            mAdvanceController.onStop();
        }
    }

    /**
     * Restricting the intent to the Play Store package makes startActivity throw
     * ActivityNotFoundException when that app is absent; the catch turns this into a toast.
     */
    public static void goGooglePlay() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");  //跳转到Google Play
            intent.setData(Uri.parse("market://details?id=com.dq.flashlight.v1"));
            activity.startActivity(intent);
        } catch (Exception e) {
            // The toast is posted to the UI thread, since this may run from the dialog or
            // elsewhere.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "no google play store", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Entry for native ads: the chain starts at element 0 only if the site's status is 1 and its
     * list is non-empty.
     */
    public static void showNativeExpressAdView(int ids, ViewGroup container) {
        SiteListBean siteBean = getUnitId(ids);
        // Defaults always pass this check, having status 1 and one element; a server site may not.
        if (siteBean.getStatus() != 1 || siteBean.elementList.size() == 0) {
            return;
        }
        showNative(0, siteBean, container);
    }

    /**
     * Tries element index and advances to index + 1 on an unknown ader_id or a load error, ending
     * silently once index reaches the list size. Example: ader_ids ["2", "1"] skip element 0, load
     * element 1 on AdMob, and on its error stop at index 2.
     */
    private static void showNative(final int index, final SiteListBean siteBean, final ViewGroup container) {
        if (siteBean.elementList.size() > index) {
            // Negative indexes pass the size check and are clamped to 0.
            final SiteElement siteElement = siteBean.elementList.get(index < 0 ? 0 : index);
            // Each attempt, including each retry from an SDK callback, is posted to the UI thread,
            // where the ad views must be created.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdControler mCurrentAdController = null;
                    // Only ader_id "1" and "5" map to a controller; any other value is skipped.
                    if (siteElement.ader_id.equals("1")) {
                        mCurrentAdController = mAdmobController;
                    } else if (siteElement.ader_id.equals("5")) {
                        mCurrentAdController = mAdvanceController;
                    } else {
                        showNative(index + 1, siteBean, container);
                        return;
                    }

                    mCurrentAdController.showNative(siteElement.elementId, container
                            , new AdControler.AdCallback() {
                                @Override
                                public boolean onAdLoaded() {
                                    // Slot 1 tags native events; the other paths use 0 for banner,
                                    // 2 for interstitial and 3 for the about screen.
                                    HttpUploadManager.getInstance().uploadShowEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            siteElement.elementId,
                                            1);
                                    // After a successful load, what 0 is sent after 5000 ms to the
                                    // handler given to setActivity, which therefore must be
                                    // non-null here.
                                    mHandler.sendEmptyMessageDelayed(0, 5000);
                                    return true;
                                }

                                @Override
                                public void onError(int errorCode) {
                                    HttpUploadManager.getInstance().uploadErrorEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            errorCode,
                                            siteElement.elementId,
                                            1);
                                    // Moves on to the next element of the same site after
                                    // reporting the failure.
                                    showNative(index + 1, siteBean, container);
                                }

                                @Override
                                public void onAdClicked() {
                                    HttpUploadManager.getInstance().uploadClickEvent(1);
                                }
                            });
                }
            });
        }
    }

    /**
     * Entry for the about-screen ad; the caller's context is passed through to the controller for
     * building the view.
     */
    public static void showAboutNativeExpressAdView(final Context context, int ids, ViewGroup container) {
        final SiteListBean siteBean = getUnitId(ids);
        if (siteBean.getStatus() != 1 || siteBean.elementList.size() == 0) {
            return;
        }
        showAbout(1, siteBean, container, context);
    }

    /**
     * Same fallback chain as showNative, tagged with slot 3.
     */
    private static void showAbout(final int index, final SiteListBean siteBean, final ViewGroup container, final Context context) {
        if (siteBean.elementList.size() > index) {
            final SiteElement siteElement = siteBean.elementList.get(index < 0 ? 0 : index);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdControler mCurrentAdController = null;
                    if (siteElement.ader_id.equals("1")) {
                        mCurrentAdController = mAdmobController;
                    } else if (siteElement.ader_id.equals("5")) {
                        mCurrentAdController = mAdvanceController;
                    } else {
                        showAbout(index + 1, siteBean, container, context);
                        return;
                    }
                    mCurrentAdController.showAbout(siteElement.elementId, container,context
                            , new AdControler.AdCallback() {
                                @Override
                                public boolean onAdLoaded() {
                                    HttpUploadManager.getInstance().uploadShowEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            siteElement.elementId,
                                            3);
                                    // Unlike the native path, no delayed handler message is sent
                                    // after loading.
                                    return true;
                                }

                                @Override
                                public void onError(int errorCode) {
                                    HttpUploadManager.getInstance().uploadErrorEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            errorCode,
                                            siteElement.elementId,
                                            3);
                                    // Advances to the next element after the error is reported.
                                    showAbout(index + 1, siteBean, container, context);
                                }

                                @Override
                                public void onAdClicked() {
                                    HttpUploadManager.getInstance().uploadClickEvent(3);
                                }
                            });
                }
            });
        }
    }


    /**
     * Interstitials need no container; whether the ad appears also depends on the controller,
     * which for AdMob needs activityFront set.
     */
    public static void showInterstitial(int ids) {
        SiteListBean siteBean = getUnitId(ids);
        if (siteBean.getStatus() != 1 || siteBean.elementList.size() == 0) {
            return;
        }
        showInterstitial(0, siteBean);
    }

    /**
     * Public, unlike the other chain steps; a caller may start at any index, with negatives
     * clamped to 0.
     */
    public static void showInterstitial(final int index, final SiteListBean siteBean) {
        if (siteBean.elementList.size() > index) {
            final SiteElement siteElement = siteBean.elementList.get(index < 0 ? 0 : index);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdControler mCurrentAdController = null;
                    if (siteElement.ader_id.equals("1")) {
                        mCurrentAdController = mAdmobController;
                    } else if (siteElement.ader_id.equals("5")) {
                        mCurrentAdController = mAdvanceController;
                    } else {
                        showInterstitial(index + 1, siteBean);
                        return;
                    }

                    mCurrentAdController.showInterstitial(siteElement.elementId
                            , new AdControler.AdCallback() {
                                @Override
                                public boolean onAdLoaded() {
                                    HttpUploadManager.getInstance().uploadShowEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            siteElement.elementId,
                                            2);
                                    return true;
                                }

                                @Override
                                public void onError(int errorCode) {
                                    HttpUploadManager.getInstance().uploadErrorEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            errorCode,
                                            siteElement.elementId,
                                            2);
                                    // Advances to the next element after reporting the error.
                                    showInterstitial(index + 1, siteBean);
                                }

                                @Override
                                public void onAdClicked() {
                                    HttpUploadManager.getInstance().uploadClickEvent(2);
                                }
                            });
                }
            });

        }
    }


    /**
     * Entry for banners, with the same status and non-empty checks as the other placements.
     */
    public static void showBanner(int ids, ViewGroup container) {
        SiteListBean siteBean = getUnitId(ids);
        if (siteBean.getStatus() != 1 || siteBean.elementList.size() == 0) {
            return;
        }
        showBanner(0, siteBean, container);
    }

    /**
     * Same fallback chain, tagged with slot 0 and writing into the given container.
     */
    private static void showBanner(final int index, final SiteListBean siteBean, final ViewGroup container) {
        if (siteBean.elementList.size() > index) {
            final SiteElement siteElement = siteBean.elementList.get(index < 0 ? 0 : index);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdControler mCurrentAdController = null;
                    if (siteElement.ader_id.equals("1")) {
                        mCurrentAdController = mAdmobController;
                    } else if (siteElement.ader_id.equals("5")) {
                        mCurrentAdController = mAdvanceController;
                    } else {
                        showBanner(index + 1, siteBean, container);
                        return;
                    }
                    mCurrentAdController.showBanner(siteElement.elementId, container
                            , new AdControler.AdCallback() {
                                @Override
                                public boolean onAdLoaded() {
                                    HttpUploadManager.getInstance().uploadShowEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            siteElement.elementId,
                                            0);
                                    return true;
                                }

                                @Override
                                public void onError(int errorCode) {
                                    HttpUploadManager.getInstance().uploadErrorEvent(activity,
                                            siteBean.getSiteId(),
                                            siteElement.ader_id,
                                            errorCode,
                                            siteElement.elementId,
                                            0);
                                    showBanner(index + 1, siteBean, container);
                                }

                                @Override
                                public void onAdClicked() {
                                    HttpUploadManager.getInstance().uploadClickEvent(0);
                                }
                            });
                }
            });
        }
    }

    /**
     * Matches adIds[ids] against the entity's site ids exactly. A missing site and any exception,
     * such as a null mEntity before setEntity, both fall back to the default. Example: ids 2 with
     * no matching site returns a default whose only element is defaultIds[2] with ader_id "1".
     */
    private static SiteListBean getUnitId(int ids) {
        try {
            String siteId = adIds[ids];
            List<SiteListBean> siteList = mEntity.getData().getSiteList();
            for (SiteListBean listBean : siteList) {
                if (siteId.equals(listBean.getSiteId())) {
                    return listBean;
                }
            }
        } catch (Exception e) {
        }
        return getDefaultSiteListBean(ids);
    }

    /**
     * The synthetic site gets status 1 and one element so the entry checks pass; a new one is
     * built on every lookup.
     */
    private static SiteListBean getDefaultSiteListBean(int ids) {
        SiteListBean siteListBean = new SiteListBean();
        siteListBean.setSiteId(adIds[ids]);
        siteListBean.elementList = new ArrayList<>();
        SiteElement siteElement = new SiteElement(defaultIds[ids], "1");
        siteListBean.elementList.add(siteElement);
        siteListBean.setStatus(1);
        return siteListBean;
    }
}
