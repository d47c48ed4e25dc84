/*
 * Drives the tethering fragment's controls through a started MainActivity: the tethering button's
 * settings intent and its toast fallback, the help dialog, and the run-when-plugged box, whose
 * saved setting decides whether PowerConnectedReceiver starts the app on a power broadcast.
 */
package com.bellerel.usbtethering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TetheringFragmentTest extends AppTest {

    @Test
    public void enterUsbTetheringOpensTetherSettingsOrToastsWhereThereAreNone() {
        MainActivity activity = start();
        activity.findViewById(R.id.buttonEnterUsbTethering).performClick();
        Intent started = shadowOf(mApplication).getNextStartedActivity();
        assertEquals("com.android.settings/.TetherSettings", started.getComponent().flattenToShortString());
        assertNull(ShadowToast.getLatestToast());

        // From here startActivity throws for an intent with no registered handler, and none is
        // registered for the settings component, so the second click takes the toast path.
        shadowOf(mApplication).checkActivities(true);
        activity.findViewById(R.id.buttonEnterUsbTethering).performClick();
        assertEquals(activity.getString(R.string.toast_noSupport), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsTheHelpDialog() {
        MainActivity activity = start();
        activity.findViewById(R.id.buttonGoogleSupport).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.help_title),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.help_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void runWhenPluggedIsKeptAndStartsTheAppOnPlugIn() {
        ((CheckBox) start().findViewById(R.id.runWhenPlugged)).setChecked(true);
        // A second screen reads the box from preferences, which shows the first screen's tick was
        // saved.
        CheckBox runWhenPlugged = start().findViewById(R.id.runWhenPlugged);
        assertTrue(runWhenPlugged.isChecked());
        ShadowApplication application = shadowOf(mApplication);
        while (application.getNextStartedActivity() != null);

        mApplication.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = application.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from outside any activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Unticking on the second screen saves false, so the next broadcast starts nothing.
        runWhenPlugged.setChecked(false);
        mApplication.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(application.getNextStartedActivity());
    }
}
