/*
 * Launches MainActivity twice through AppHost and checks what each launch leaves behind. The first
 * launch must give a fullscreen window, the open button shown with btnOpenB hidden, and a
 * three-page pager on page 0 whose first page shows a clock. It must also bind the sensor service,
 * register a receiver for "dianqu.ligth", send a secure "init" request and set first_use to false,
 * while the torch stays off. Only the second launch turns the torch on, shows btnOpenB and asks
 * for the camera permission.
 */
package com.dq.flashlight.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsTheMainScreenAndLaterLaunchesTurnTheTorchOn() throws Exception {
        StandInServer server = AppHost.prepare();
        MainActivity activity = AppHost.launch().get();

        // FLAG_FULLSCREEN is a single bit of the flags word, so masking it and comparing with zero
        // checks it whatever other flags are set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.btnOpen.getVisibility());
        assertEquals(View.GONE, activity.btnOpenB.getVisibility());
        assertEquals(3, activity.page.getAdapter().getCount());
        assertEquals(0, activity.page.getCurrentItem());
        TextView hour = activity.page.getChildAt(0).findViewById(R.id.time_hour);
        // The pattern needs exactly two digits on each side of a colon: "07:05" passes, "7:05"
        // fails.
        assertTrue(hour.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(AppHost.waitFor(() -> activity.senService == AppHost.sensorService));
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("dianqu.ligth")));
        assertTrue(AppHost.waitFor(() -> server.received().size() > 0));
        assertEquals("init", server.received().get(0).action());
        assertTrue(server.received().get(0).secure);
        assertFalse(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("first_use", true));
        assertFalse(AppHost.torchOn());

        // The first launch changed first_use from its default true to false, and only this later
        // launch is expected to switch the torch on.
        MainActivity later = AppHost.launch().get();
        assertTrue(AppHost.waitFor(AppHost::torchOn));
        assertEquals(View.VISIBLE, later.btnOpenB.getVisibility());
        assertEquals(Manifest.permission.CAMERA, shadowOf(later).getLastRequestedPermission().requestedPermissions[0]);
    }
}
