/*
 * Drives the flashlight screen through its buttons and checks the torch through the camera shadow.
 * It covers plain on and off, SOS, police and four strobe modes, the 400 ms click guard, the
 * camera permission path, colour plans and the clock page. Each test starts from AppHost.prepare
 * and a fresh MainActivity. Every mode button has a twin ending in B that is shown while the mode
 * runs and stops it when clicked. Torch changes happen off the click, so states are awaited with
 * waitFor rather than asserted at once.
 */
package com.dq.flashlight.v1;

import static com.dq.flashlight.v1.AppHost.click;
import static com.dq.flashlight.v1.AppHost.torchOn;
import static com.dq.flashlight.v1.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.fragment.MyDemoFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before every test, so each one gets cleared singletons, the 80% battery broadcast and a
     * newly laid-out activity.
     */
    @Before
    public void launch() throws Exception {
        AppHost.prepare();
        controller = AppHost.launch();
        activity = controller.get();
    }

    private LedFlashing led() {
        return LedFlashing.getInstance(activity);
    }

    private boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Waits for the torch to go on and off again: the mode blinks. */
    private void assertBlinks() throws InterruptedException {
        // The sequence on, off, on is awaited, since a single on could be steady light.
        assertTrue(waitFor(AppHost::torchOn));
        assertTrue(waitFor(() -> !torchOn()));
        assertTrue(waitFor(AppHost::torchOn));
    }

    @Test
    public void torchTurnsOnAndOff() throws Exception {
        click(activity.btnOpen);
        assertTrue(waitFor(() -> torchOn() && shows(activity.btnOpenB)));
        // The start button hides while the torch is on, and its B twin takes its place.
        assertEquals(View.GONE, activity.btnOpen.getVisibility());

        click(activity.btnOpenB);
        assertTrue(waitFor(() -> !torchOn() && shows(activity.btnOpen)));
        assertFalse(led().isFlashOpen());
    }

    @Test
    public void sosFlashesUntilStopped() throws Exception {
        click(activity.btnSOS);
        // getType gives 3 for SOS, 4 for police and 5 to 8 for the strobes; after the plain torch
        // it stays 0.
        assertEquals(3, led().getType());
        assertBlinks();
        // SOS also shows btnOpenB, the running-torch button.
        assertTrue(waitFor(() -> shows(activity.btnSOSB) && shows(activity.btnOpenB)));

        click(activity.btnSOSB);
        // isFlashOpen is false as soon as the stop click returns, while the buttons change later.
        assertFalse(led().isFlashOpen());
        assertTrue(waitFor(() -> shows(activity.btnSOS) && shows(activity.btnOpen)));
    }

    @Test
    public void policeBlinksUntilStopped() throws Exception {
        click(activity.btnPolice);
        assertEquals(4, led().getType());
        assertBlinks();

        click(activity.btnPoliceB);
        assertFalse(led().isFlashOpen());
        assertTrue(waitFor(() -> !torchOn() && shows(activity.btnPolice)));
    }

    @Test
    public void strobeBlinksAndStartingAModeStopsTheOther() throws Exception {
        View[][] modes = {{activity.btn20HZ, activity.btn20HZB}, {activity.btn40HZ, activity.btn40HZB},
                {activity.btn60HZ, activity.btn60HZB}, {activity.btn80HZ, activity.btn80HZB}};
        for (int i = 0; i < modes.length; i++) {
            View[] mode = modes[i];
            click(mode[0]);
            // Worked value: i = 2 is the 60 Hz pair, so the type must be 7.
            assertEquals(5 + i, led().getType());
            assertTrue(waitFor(() -> shows(mode[1])));
            // Starting a mode returns the previous one to its start button, with its B twin
            // hidden.
            if (i > 0) {
                View[] before = modes[i - 1];
                assertTrue(waitFor(() -> shows(before[0]) && !shows(before[1])));
            }
        }
        assertBlinks();

        click(activity.btn80HZB);
        assertFalse(led().isFlashOpen());
        assertTrue(waitFor(() -> !torchOn() && shows(activity.btn80HZ)));
    }

    @Test
    public void aClickWithin400msOfTheLastIsDropped() throws Exception {
        click(activity.btnOpen);
        // Clicked without click's 410 ms wait, so it falls inside the 400 ms window and is
        // dropped: the type stays 0 and btnSOSB never shows.
        activity.btnSOS.performClick();
        assertEquals(0, led().getType());
        assertTrue(waitFor(() -> shows(activity.btnOpenB)));
        assertFalse(shows(activity.btnSOSB));
    }

    @Test
    public void cameraGrantStartsTheTorchAndDenialExplains() throws Exception {
        // With CAMERA denied, btnOpen asks for it with request code 1 instead of lighting the
        // torch.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(activity.btnOpen);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The answer is delivered by calling the callback as the system would; a denial shows the
        // permission toast and leaves the torch off.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.toast_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(torchOn());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A granted answer lights the torch without a second click.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(AppHost::torchOn));
    }

    @Test
    public void planPaintsTheButtonsAndClockPageAndIsRestored() throws Exception {
        // Plan C paints buttons with color3_0, and its selector shows sb_c_select while plan A's
        // button falls back to sb_a.
        int colour3 = activity.getResources().getColor(R.color.color3_0);
        click(activity.setC);
        assertEquals(colour3, ((ColorDrawable) activity.btnSOS.getBackground()).getColor());
        assertEquals(R.drawable.sb_c_select, shadowOf(activity.setC.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.sb_a, shadowOf(activity.setA.getBackground()).getCreatedFromResId());
        View clock = activity.page.getChildAt(0).findViewById(R.id.rel_time);
        // The clock page is repainted after the click returns, hence the wait.
        assertTrue(waitFor(() -> ((ColorDrawable) clock.getBackground()).getColor() == colour3));

        // A second launch in the same test must read the saved plan back.
        MainActivity next = AppHost.launch().get();
        assertEquals(colour3, ((ColorDrawable) next.btnAbout.getBackground()).getColor());
        assertEquals(R.drawable.sb_c_select, shadowOf(next.setC.getBackground()).getCreatedFromResId());
    }

    @Test
    public void clockPageShowsDateAndFollowsTheBattery() throws Exception {
        View clock = activity.page.getChildAt(0);
        String text = ((TextView) clock.findViewById(R.id.time_hour)).getText() + " "
                + ((TextView) clock.findViewById(R.id.time_month)).getText() + " "
                + ((TextView) clock.findViewById(R.id.time_week)).getText();
        // Expected shape: two-digit hour and minute, a four-digit year with two-digit month and
        // day separated by '/', then a weekday name in letters of any script.
        assertTrue(text, text.matches("\\d\\d:\\d\\d \\d{4}/\\d\\d/\\d\\d \\p{L}+"));
        TextView power = clock.findViewById(R.id.time_power);
        // 80% comes from the sticky broadcast AppHost.prepare sends: level 80 over scale 100.
        assertEquals("80%", power.getText().toString());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 11).putExtra(BatteryManager.EXTRA_SCALE, 20));
        // Level 11 over scale 20 is 11 × 100 / 20 = 55%.
        assertTrue(waitFor(() -> power.getText().toString().equals("55%")));

        // The fragment's ticker thread is read from its private field "time".
        Field time = MyDemoFragment2.class.getDeclaredField("time");
        time.setAccessible(true);
        Thread ticker = (Thread) time.get(activity.fr);
        controller.pause().stop().destroy();
        // Waits at most 3 s; a thread still alive after destroy fails the test.
        ticker.join(3000);
        assertFalse(ticker.isAlive());
    }
}
