package com.dq.flashlight.v1;

import static com.dq.flashlight.v1.AppHost.count;
import static com.dq.flashlight.v1.AppHost.idle;
import static com.dq.flashlight.v1.AppHost.request;
import static com.dq.flashlight.v1.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.nb.ad.advanced.BannerView;
import com.nb.ad.advanced.NativeView;
import com.nb.ad.advanced.internal.Interstitial.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;

import standin.StandInServer;
import standin.StandInServer.Received;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A backend report of this action for this site. */
    static Predicate<Received> report(String action, String siteId) {
        // The site id is matched anywhere in the JSON text, not in one named field.
        return r -> !r.isAdServer() && r.action().equals(action) && r.json.toString().contains(siteId);
    }

    static Predicate<Received> adRequest(String elementId) {
        // An ad-server request with an empty action is an ad request, not a show or click report.
        return r -> r.isAdServer() && r.action().isEmpty() && r.json.get("elementId").getAsString().equals(elementId);
    }

    @Test
    public void aNewerServerVersionOffersTheUpdate() throws Exception {
        StandInServer server = AppHost.prepare();
        // The init reply's version is raised before launch, so the app reads 2 on its first init.
        server.inventory.getAsJsonObject("init").addProperty("version", 2);
        MainActivity activity = AppHost.launch().get();

        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the market intent is recorded before started drains
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.started(activity).stream()
                .anyMatch(i -> "market://details?id=com.dq.flashlight.v1".equals(i.getDataString())));
    }

    @Test
    public void eachPlacementFallsFromAdmobToTheOwnAd() throws Exception {
        AppHost.prepare();
        MainActivity activity = AppHost.launch().get();

        // On the banner site the admob error, with ader_id "1", is reported before the show of the
        // own banner element.
        Received admobError = request(report("error", "site-8759838704"));
        assertEquals("1", admobError.json.get("ader_id").getAsString());
        Received bannerShow = request(report("show", "site-8759838704"));
        assertEquals("nb-banner", bannerShow.json.get("element_id").getAsString());
        assertTrue(AppHost.count(r -> r.isAdServer() && r.action().equals("show")) > 0);
        assertTrue(activity.bannerContainer.getChildAt(0) instanceof BannerView);

        assertEquals("nb-native", request(report("show", "site-6097141264")).json.get("element_id").getAsString());
        // Pager child 0 is the clock page and child 1 is the ad page holding the native container.
        LinearLayout adPage = activity.page.getChildAt(1).findViewById(R.id.native_container);
        assertTrue(adPage.getChildAt(0) instanceof NativeView);
        assertEquals(0, activity.page.getCurrentItem());
        // The pager cannot be swiped, so reaching page 1 after 5 s of app time shows the app
        // moving it itself.
        idle(5);
        assertEquals(1, activity.page.getCurrentItem());

        assertEquals("nb-interstitial", request(report("show", "site-5023579872")).json.get("element_id").getAsString());
        Intent interstitial = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), interstitial.getComponent().getClassName());
    }

    @Test
    public void lifecycleReachesTheAdsAndAStoppedAppShowsNoInterstitial() throws Exception {
        AppHost.prepare();
        ActivityController<MainActivity> controller = AppHost.launch();
        controller.pause().stop();
        // The interstitial is still requested from the ad server after stop, but no AdActivity
        // starts and no backend show for its site is sent.
        assertTrue(request(r -> r.isAdServer() && r.action().equals("show") && r.json.toString().contains("nb-interstitial")) != null);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(0, count(report("show", "site-5023579872")));

        controller.restart().resume();
        request(report("show", "site-8759838704"));
        controller.pause();
        // With the activity paused, 31 s of app time bring no second banner request.
        idle(31);
        Thread.sleep(1000);
        assertEquals(1, count(adRequest("nb-banner")));
        controller.resume();
        // Once resumed, 61 s of app time bring exactly one more banner request.
        idle(61);
        assertTrue(waitFor(() -> count(adRequest("nb-banner")) == 2));

        controller.pause().stop().destroy();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NullPointerException e) {
            // Robolectric calls onServiceDisconnected on unbindService, which a device does not
            // do, and MainActivity's connection then meets the senService its onDestroy cleared.
        }
        // After destroy, two rounds of 61 s still leave the count at 2, so the banner timer has
        // ended.
        idle(61);
        Thread.sleep(1000);
        idle(61);
        assertEquals(2, count(adRequest("nb-banner")));
    }
}
