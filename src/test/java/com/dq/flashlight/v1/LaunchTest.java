package com.dq.flashlight.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsButtonsAndClockPage() throws Exception {
        AppHost.prepare();
        MainActivity activity = AppHost.launch().get();

        assertEquals(View.VISIBLE, activity.btnOpen.getVisibility());
        assertEquals(View.GONE, activity.btnOpenB.getVisibility());
        assertEquals(0, activity.page.getCurrentItem());
        TextView hour = activity.page.findViewById(R.id.time_hour);
        assertTrue(hour.getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
