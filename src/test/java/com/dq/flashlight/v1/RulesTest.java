/*
 * Checks rules inside the app's classes by driving them directly, often through reflection. It
 * covers the SOS timing of LedFlashing and the end of a notification flash. It also covers how the
 * init site list picks ad elements, the fallback to a cached init answer, and how
 * HttpUploadManager carries a kept show_id on the next event. Further tests check that an answer
 * which does not decrypt is dropped quietly, and that both SecurityUtil classes round-trip. The
 * call and field helpers reach private members by name, and requests are matched on the server
 * that AppHost.prepare returns.
 */
package com.dq.flashlight.v1;

import static com.dq.flashlight.v1.AppHost.count;
import static com.dq.flashlight.v1.AppHost.request;
import static com.dq.flashlight.v1.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.http.HttpUploadManager;
import com.dq.flashlight.v1.http.UploadResponseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Invokes the first declared method with this name in getDeclaredMethods order, so overloads
     * are not told apart and inherited methods are not found. An unknown name throws
     * NoSuchMethodException, and an exception inside the method surfaces as
     * InvocationTargetException.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * getDeclaredField looks only at the target's own class, not its superclasses, and throws
     * NoSuchFieldException for an unknown name.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void sosIsThreeShortThreeLongThreeShortThenAPause() throws Exception {
        AppHost.prepare();
        LedFlashing led = new LedFlashing(RuntimeEnvironment.getApplication());
        Field type = LedFlashing.class.getDeclaredField("mFlashType");
        type.setAccessible(true);
        // Type 3 is set straight into the private field, so no worker is started and the loop
        // below takes each step by hand.
        type.setByte(led, (byte) 3);
        long[] on = new long[9];
        long[] off = new long[9];
        // The worker's steps: the period is taken, then the LED switched, and a flash counted on switching off.
        for (int step = 0; step < 18; step++) {
            // Eighteen steps give nine on and nine off periods, and step / 2 puts each on/off pair
            // in one slot: steps 6 and 7 both fill index 3.
            long period = (Long) call(led, "getFlashPeriod");
            if ((Boolean) field(led, "mLedOpen")) {
                call(led, "lightSwitch", false);
                call(led, "checkFlashDate");
                off[step / 2] = period;
            } else {
                call(led, "lightSwitch", true);
                on[step / 2] = period;
            }
        }
        // The on periods are 300 three times, 800 three times and 300 three times. The off gaps
        // after the third short flash and after the third long flash are 800, and the ninth off is
        // the 2000 pause.
        assertArrayEquals(new long[]{300, 300, 300, 800, 800, 800, 300, 300, 300}, on);
        assertArrayEquals(new long[]{300, 300, 800, 800, 800, 800, 300, 300, 2000}, off);
        // After nine counted flashes the index is back at 0, so the pattern starts over.
        assertEquals(0, (byte) field(led, "mSosIndex"));
    }

    @Test
    public void aNotificationWithNothingBeforeItEndsAfterThreeFlashes() throws Exception {
        AppHost.prepare();
        // Without the camera permission no worker starts, and the test takes the worker's steps.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        LedFlashing led = new LedFlashing(RuntimeEnvironment.getApplication());
        // Each checkFlashDate call counts one flash. mExitFlash must stay false before each of the
        // first three calls and turn true only after the third.
        led.startFlashingResume((byte) 2);
        for (int flash = 0; flash < 3; flash++) {
            assertFalse((Boolean) field(led, "mExitFlash"));
            call(led, "checkFlashDate");
        }
        assertTrue((Boolean) field(led, "mExitFlash"));
        assertFalse(led.isFlashOpen());
    }

    @Test
    public void elementChainSkipsUnknownAdersAndClosedSites() throws Exception {
        StandInServer server = AppHost.prepare();
        JsonArray sites = server.inventory.getAsJsonObject("init").getAsJsonArray("siteList");
        // An ader_id the app does not know on the first site's first element, and status 0 on the
        // third site, must both be skipped.
        sites.get(0).getAsJsonObject().getAsJsonArray("elementList").get(0).getAsJsonObject().addProperty("ader_id", "9");
        sites.get(2).getAsJsonObject().addProperty("status", 0);
        MainActivity activity = AppHost.launch().get();

        // The first placement still shows nb-banner from a later element and reports no error.
        assertEquals("nb-banner", request(AdsTest.report("show", "site-8759838704")).json.get("element_id").getAsString());
        assertEquals(0, count(AdsTest.report("error", "site-8759838704")));
        request(AdsTest.report("show", "site-6097141264"));
        // No request may mention the closed third site or the nb-interstitial element.
        assertEquals(0, count(r -> r.json.toString().contains("site-5023579872") || r.json.toString().contains("nb-interstitial")));

        // Placement 3 is shown through AdmobPlugin into the banner container, and its show must
        // come with no error report.
        AdmobPlugin.showAboutNativeExpressAdView(activity, 3, activity.bannerContainer);
        request(AdsTest.report("show", "site-3413182856"));
        assertEquals(0, count(AdsTest.report("error", "site-3413182856")));
    }

    @Test
    public void withoutItsSiteAPlacementTriesTheDefaultAdmobUnit() throws Exception {
        StandInServer server = AppHost.prepare();
        // Removing the first site leaves that placement without a site.
        server.inventory.getAsJsonObject("init").getAsJsonArray("siteList").remove(0);
        AppHost.launch();

        StandInServer.Received error = request(AdsTest.report("error", "site-8759838704"));
        // The error report names the default unit id as its element_id.
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1", error.json.get("element_id").getAsString());
        // The pause gives a late nb-banner request time to arrive before the count of zero is
        // taken.
        Thread.sleep(500);
        assertEquals(0, count(AdsTest.adRequest("nb-banner")));
    }

    @Test
    public void aBadInitAnswerFallsBackToTheCachedOne() throws Exception {
        StandInServer server = AppHost.prepare();
        JsonObject cached = new JsonObject();
        cached.addProperty("code", 10000);
        // The cached value is a whole answer, code 10000 around the inventory's init data, stored
        // under "init" in the init_info preferences.
        cached.add("data", server.inventory.get("init"));
        RuntimeEnvironment.getApplication().getSharedPreferences("init_info", Context.MODE_PRIVATE)
                .edit().putString("init", new Gson().toJson(cached)).commit();
        // Replacing the site list with a plain string makes the live answer unusable.
        server.inventory.addProperty("init", "not a site list");
        AppHost.launch();

        assertEquals("nb-banner", request(AdsTest.report("show", "site-8759838704")).json.get("element_id").getAsString());
        // The cache must still hold exactly the string written above, so the bad answer did not
        // replace it.
        assertEquals(cached.toString(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("init_info", Context.MODE_PRIVATE).getString("init", ""));
    }

    @Test
    public void showIdsGoOnceWithTheNextClickOrShow() throws Exception {
        AppHost.prepare();
        Context context = RuntimeEnvironment.getApplication();
        HttpUploadManager upload = HttpUploadManager.getInstance();
        // This click comes before any show, and the final click count of 1 shows that it sent
        // nothing.
        upload.uploadClickEvent(0);
        upload.uploadShowEvent(context, "site-8759838704", "5", "nb-banner", 0);
        // The show_id is kept only once the answer to the show arrives, so the test waits for it.
        assertTrue(waitFor(() -> showId(upload, "mEntityBanner") != null));
        String shown = showId(upload, "mEntityBanner");
        upload.uploadClickEvent(0);
        // The next click carries the kept show_id, and then the field is cleared, so a third click
        // sends no request within 300 ms.
        assertEquals(shown, request(r -> r.action().equals("click")).json.get("show_id").getAsString());
        assertTrue(waitFor(() -> showId(upload, "mEntityBanner") == null));
        upload.uploadClickEvent(0);
        Thread.sleep(300);
        assertEquals(1, count(r -> r.action().equals("click")));

        // An error report also keeps a show_id, in mEntityNative for placement 1, and the next
        // show on that placement sends it.
        upload.uploadErrorEvent(context, "site-6097141264", "1", 3, "admob-unit", 1);
        assertTrue(waitFor(() -> showId(upload, "mEntityNative") != null));
        String failed = showId(upload, "mEntityNative");
        upload.uploadShowEvent(context, "site-6097141264", "5", "nb-native", 1);
        assertEquals(failed, request(AdsTest.report("show", "site-6097141264")).json.get("show_id").getAsString());
    }

    @Test
    public void anAnswerThatDoesNotDecryptIsDroppedWithoutEndingTheApp() throws Exception {
        StandInServer server = AppHost.prepare();
        // The backend answers with this unencrypted text, such as a network sign-in page.
        server.plainBackendAnswer = "<html>Sign in to this network</html>";
        // On a device an exception thrown on a pool thread ends the app.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread instead of letting them through; the finally block
        // puts the earlier handler back for other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            Context context = RuntimeEnvironment.getApplication();
            HttpUploadManager.getInstance().uploadShowEvent(context, "site-8759838704", "5", "nb-banner", 0);
            HttpUploadManager.getInstance().uploadErrorEvent(context, "site-6097141264", "1", 3, "admob-unit", 1);
            // Both requests must reach the server, and the 500 ms pause gives their answers time
            // to be handled.
            assertTrue(waitFor(() -> count(r -> true) == 2));
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), thrown);
        // No show_id is kept from an answer that failed to decrypt.
        assertNull(showId(HttpUploadManager.getInstance(), "mEntityBanner"));
    }

    /** The show_id HttpUploadManager keeps for a placement, or null. */
    private static String showId(HttpUploadManager upload, String entity) {
        try {
            UploadResponseEntity kept = (UploadResponseEntity) field(upload, entity);
            return kept == null ? null : kept.getData().getShow_id();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void securityUtilsRoundTripAndMainPrintsItsSample() throws Exception {
        String json = "{\"action\":\"init\"}";
        // The app's SecurityUtil and the SDK's own SecurityUtil must each decrypt exactly what
        // they encrypt.
        assertEquals(json, SecurityUtil.decryptData(SecurityUtil.encryptData(json)));
        assertEquals(json, com.nb.ad.advanced.crypto.SecurityUtil.decryptData(
                com.nb.ad.advanced.crypto.SecurityUtil.encryptData(json)));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing buffer so that main's output is captured, and
        // it is restored in finally even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            SecurityUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.size() > 0);
        // The output must not be empty, and it must not be exactly the text "null".
        assertNotEquals("null", printed.toString());
    }
}
