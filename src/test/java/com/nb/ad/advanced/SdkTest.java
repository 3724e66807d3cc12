/*
 * Exercises the ad SDK's views against ads held in the server's "ads" inventory. The tests cover
 * banner, native and interstitial loading, showing, clicks and reports, the error codes given to
 * the listener, ad sizes from layout attributes or names, and AdvancedAd.destory. Each test gets a
 * fresh server and a plain Activity from start. The shared listener records each callback as a
 * string in heard, and sdk matches requests the server marks as ad-server requests by action and
 * elementId.
 */
package com.nb.ad.advanced;

import static com.dq.flashlight.v1.AppHost.count;
import static com.dq.flashlight.v1.AppHost.idle;
import static com.dq.flashlight.v1.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dq.flashlight.v1.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nb.ad.advanced.internal.Interstitial.AdActivity;
import com.nb.ad.advanced.internal.entity.AdResponseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.StandInServer;
import standin.StandInServer.Received;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private StandInServer server;
    private Activity activity;
    /** What the listener heard: "loaded", "clicked", "closed" or "failed N". */
    private final List<String> heard = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so heard starts empty each time; tests that reuse
     * it within one test clear it first.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            heard.add("failed " + errorCode);
        }

        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }
    };

    @Before
    public void start() throws Exception {
        server = AppHost.prepare();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void addAd(String elementId, String json) {
        // Gson reads the lenient text, with unquoted keys and single quotes, and JsonObject.add
        // replaces any ad already kept under this id.
        server.inventory.getAsJsonObject("ads").add(elementId, new Gson().fromJson(json, JsonObject.class));
    }

    private static Predicate<Received> sdk(String action, String elementId) {
        // The SDK sends elementId, not element_id. An empty action matches only requests whose
        // action is the empty string, which the banner test counts before and after pausing.
        return r -> r.isAdServer() && r.action().equals(action) && r.json.get("elementId").getAsString().equals(elementId);
    }

    /** A native ad view of 300 by 140 for this unit, loading, with the test's listener. */
    private NativeView loadNative(String unitId) {
        NativeView view = new NativeView(activity);
        view.setAdSize(new AdSize(300, 140));
        view.setUnitId(unitId);
        view.setAdListener(listener);
        view.loadAd();
        return view;
    }

    private String browsed() {
        List<Intent> started = AppHost.started(activity);
        // The data of the last started intent is the link a click opened, or null when nothing was
        // started.
        return started.isEmpty() ? null : started.get(started.size() - 1).getDataString();
    }

    @Test
    public void bannerStyleTwoShowsItsTextAndClickAndRefreshesWhileNotPaused() throws Exception {
        addAd("b2", "{adType: 1, styleId: 2, title: 'Two', icon: 'http://adserver.example/img/b2.png',"
                + " clickUrl: 'http://adserver.example/click/b2'}");
        BannerView banner = new BannerView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setUnitId("b2");
        banner.setAdListener(listener);
        banner.loadAd();
        assertTrue(waitFor(() -> heard.contains("loaded")));
        // The ad's title must show in the content view.
        assertEquals("Two", ((TextView) banner.findViewById(R.id.content)).getText().toString());
        assertTrue(waitFor(() -> count(sdk("show", "b2")) == 1));

        // A click on install_btn must open clickUrl, call the listener and report one click.
        banner.findViewById(R.id.install_btn).performClick();
        assertEquals("http://adserver.example/click/b2", browsed());
        assertTrue(heard.contains("clicked"));
        assertTrue(waitFor(() -> count(sdk("click", "b2")) == 1));

        // After idle(30) a second empty-action request arrives. After pause, another idle(30) and
        // 500 ms add none.
        idle(30);
        assertTrue(waitFor(() -> count(sdk("", "b2")) == 2));
        banner.pause();
        idle(30);
        Thread.sleep(500);
        assertEquals(2, count(sdk("", "b2")));
    }

    @Test
    public void nativeStylesShowTheirPartsInTheirColours() throws Exception {
        // nb-native from the prepared inventory must show its title, image and icon, with the
        // install button in #1565C0.
        NativeView image = loadNative("nb-native");
        assertTrue(waitFor(() -> heard.contains("loaded") && count(sdk("show", "nb-native")) == 1));
        assertEquals("Night Sky Guide", ((TextView) image.findViewById(R.id.native_title)).getText().toString());
        assertTrue(((ImageView) image.findViewById(R.id.native_img)).getDrawable() != null);
        assertEquals(View.VISIBLE, image.findViewById(R.id.native_icon).getVisibility());
        assertEquals(Color.parseColor("#1565C0"),
                ((ColorDrawable) image.findViewById(R.id.native_install).getBackground()).getColor());

        // This style has no image or icon, so both views are hidden, and a click on the title
        // opens clickUrl.
        addAd("n4", "{adType: 3, styleId: 4, title: 'Four', des: 'Plain', clickUrl: 'http://adserver.example/click/n4'}");
        NativeView plain = loadNative("n4");
        assertTrue(waitFor(() -> count(sdk("show", "n4")) == 1));
        assertEquals("Plain", ((TextView) plain.findViewById(R.id.native_des)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.native_img).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.native_icon).getVisibility());

        plain.findViewById(R.id.native_title).performClick();
        assertEquals("http://adserver.example/click/n4", browsed());
        assertTrue(waitFor(() -> count(sdk("click", "n4")) == 1));

        // Colours may come without '#', and some may be missing.
        addAd("n3", "{adType: 3, styleId: 3, title: 'Three', des: 'Bare', styleColor: {buttonBg: '2E7D32'}}");
        NativeView bare = loadNative("n3");
        assertTrue(waitFor(() -> count(sdk("show", "n3")) == 1));
        // A buttonBg of '2E7D32' must give the same colour as "#2E7D32".
        assertEquals(Color.parseColor("#2E7D32"),
                ((ColorDrawable) bare.findViewById(R.id.native_install).getBackground()).getColor());
    }

    @Test
    public void interstitialDownloadsShowsClosesLaterAndOpensItsLink() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, "nb-interstitial");
        ad.loadAd();
        // The listener is set only after loadAd, and the test still expects "loaded".
        ad.setAdListener(listener);
        assertTrue(waitFor(() -> heard.contains("loaded") && count(sdk("show", "nb-interstitial")) == 1));
        // Every request so far must have gone out secure.
        assertTrue(server.received().stream().allMatch(r -> r.secure));
        ad.show();
        // show starts AdActivity as the first intent started from this activity.
        Intent shown = AppHost.started(activity).get(0);
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());

        AdActivity screen = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        View close = screen.findViewById(R.id.close);
        // The close button is hidden at first and visible after idle(5).
        assertEquals(View.GONE, close.getVisibility());
        idle(5);
        assertEquals(View.VISIBLE, close.getVisibility());
        ImageView picture = screen.findViewById(R.id.img);
        assertTrue(waitFor(() -> picture.getDrawable() != null));

        // Clicking the picture opens the click link, finishes the screen and reports a click.
        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://adserver.example/click/interstitial", browsed());
        assertTrue(screen.isFinishing());
        assertTrue(heard.contains("clicked"));
        assertTrue(waitFor(() -> count(sdk("click", "nb-interstitial")) == 1));
    }

    @Test
    public void answersGiveTheirErrorCodes() throws Exception {
        BannerView banner = new BannerView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setUnitId("nothing-here");
        banner.setAdListener(listener);
        banner.loadAd();
        // An unknown unit gives failed 3, and a native unit loaded as a banner gives failed 0.
        assertTrue(waitFor(() -> heard.contains("failed 3")));

        banner.setUnitId("nb-native");
        banner.requestAd();
        assertTrue(waitFor(() -> heard.contains("failed 0")));

        // An answer with code 10001 given to checkResponse reports failed 1 at once.
        banner.checkResponse(new Gson().fromJson("{code: 10001}", AdResponseEntity.class));
        assertTrue(heard.contains("failed 1"));

        // A native style it does not know, and an image it cannot load.
        addAd("n7", "{adType: 3, styleId: 7, title: 'Seven'}");
        addAd("n1", "{adType: 3, styleId: 1, title: 'No image'}");
        // Clearing heard keeps the earlier "failed 0" from satisfying the next wait.
        heard.clear();
        loadNative("n7");
        assertTrue(waitFor(() -> heard.contains("failed 0")));
        loadNative("n1");
        // An unknown native style gives failed 0, and an image that cannot load gives failed 2.
        assertTrue(waitFor(() -> heard.contains("failed 2")));

        InterstitialAd ad = new InterstitialAd(activity, "nothing-here");
        ad.setAdListener(listener);
        heard.clear();
        ad.loadAd();
        assertTrue(waitFor(() -> heard.contains("failed 3")));
    }

    @Test
    public void adSizeComesFromTheLayoutOrNamedSizes() {
        // "300x250" must become AdSize(300, 250), and the unitId attribute must land in the unitId
        // field.
        BannerView fromLayout = new BannerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "300x250").addAttribute(R.attr.unitId, "u1").build());
        assertEquals(new AdSize(300, 250), fromLayout.getAdSize());
        assertEquals("u1", fromLayout.unitId);

        // Named sizes map to their constants, while "300x" and "wide" give null, and NativeView
        // gives null even for "BANNER".
        assertEquals(AdSize.FULL_BANNER, fromLayout.generateAdSize("FULL_BANNER"));
        assertEquals(AdSize.SMART_BANNER, fromLayout.generateAdSize("SMART_BANNER"));
        assertNull(fromLayout.generateAdSize("300x"));
        assertNull(fromLayout.generateAdSize("wide"));
        assertNull(new NativeView(activity).generateAdSize("BANNER"));
    }

    @Test
    public void destoryStopsTheSdksNetworking() throws Exception {
        AdvancedAd.destory();
        BannerView banner = new BannerView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setUnitId("nb-banner");
        banner.loadAd();
        Thread.sleep(500);
        // After destory, loading a banner sends nothing to the ad server within 500 ms.
        assertEquals(0, count(r -> r.isAdServer()));
    }
}
