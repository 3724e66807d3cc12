/*
 * Drives the main screen's buttons and back key, then checks the screens and requests they lead
 * to. Each test starts from a fresh launch in launch(). A started activity is built from the
 * intent the main screen captured, using nextStarted, and then set up. The tests check the
 * settings switches, the about screen's feedback form and native ad, the store link with its
 * no-store toast, and the exit dialog. Requests are matched by action name on the server through
 * received.
 */
package com.dq.flashlight.v1;

import static com.dq.flashlight.v1.AppHost.click;
import static com.dq.flashlight.v1.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nb.ad.advanced.NativeView;
import com.nb.ad.advanced.internal.Interstitial.AdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        AppHost.prepare();
        activity = AppHost.launch().get();
    }

    /** The activity started last from the main screen, leaving aside the interstitial the ads may open meanwhile. */
    private Intent nextStarted() {
        List<Intent> started = AppHost.started(activity);
        // Drops intents for AdActivity, so that an interstitial opened by the ads between the
        // click and the check is not taken as the screen under test. get then throws if nothing
        // else was started.
        started.removeIf(i -> i.getComponent() != null && i.getComponent().getClassName().equals(AdActivity.class.getName()));
        return started.get(started.size() - 1);
    }

    private StandInServer.Received received(String action) throws InterruptedException {
        return AppHost.request(r -> r.action().equals(action));
    }

    @Test
    public void settingsShowAndSaveTheSwitches() throws Exception {
        // Shake is stored on before settings open, so the switch must start checked, while
        // switchLed starts unchecked.
        units.getInstance().setIsShackOpen(true);
        click(activity.btnSettiing);
        // setup takes the activity through create, start and resume using the intent the button
        // started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        assertTrue(settings.switchShack.isChecked());
        assertFalse(settings.switchLed.isChecked());

        // Clicking switchLed turns the phone flag on and clicking switchShack turns the shake flag
        // off, so each switch writes to units directly.
        settings.switchLed.performClick();
        settings.switchShack.performClick();
        assertTrue(units.getInstance().isPhoneOpen());
        assertFalse(units.getInstance().isShackOpen());

        settings.imgBack.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutSendsFeedbackAndShowsItsAd() throws Exception {
        // A show request must have arrived before About is opened.
        received("show");
        click(activity.btnAbout);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        // The native ad becomes the container's first child only after it loads, so the test waits
        // for it.
        assertTrue(waitFor(() -> about.nativeContainer.getChildAt(0) instanceof NativeView));
        assertEquals("nb-about", AppHost.request(r -> r.json.toString().contains("site-3413182856")).json.get("element_id").getAsString());

        // With empty text, a toast asks for feedback and the screen stays open. With text, it
        // thanks the user, finishes, and sends a feedback request carrying the content.
        about.btnSend.performClick();
        assertEquals("Please Enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());
        about.editText.setText("Brighter please");
        about.btnSend.performClick();
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(about.isFinishing());
        assertEquals("Brighter please", received("feedback").json.get("content").getAsString());

        // About built without an intent must also close on its back button.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        again.imgBack.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void upvoteOpensTheStoreOrSaysThereIsNone() throws Exception {
        click(activity.btnUpvote);
        Intent store = nextStarted();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=com.dq.flashlight.v1", store.getDataString());

        // With checkActivities on, starting an activity that nothing resolves fails, so the second
        // click takes the no-store branch and shows its toast once the main looper idles.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity.btnUpvote);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("no google play store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksThenOpensAboutOrExits() throws Exception {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from appcompat's alertTitle view inside the dialog.
        assertEquals("Are You Sure?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button opens About.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(received("exit").json.has("exitTime"));
    }
}
