/*
 * Checks the launcher screen: the two fragments' labels and analytics hits, and the rate prompt's
 * rules, that is when it shows and what each of its three buttons does. The prompt tests seed the
 * "RateAppHelper" preferences with an install date seven days back so the first start prompts,
 * then press a button and start again to see whether a second prompt comes.
 */
package com.bellerel.usbtethering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

public class MainActivityTest extends AppTest {

    private static final String STORE_PAGE = "details?id=com.bellerel.usbtethering2";

    @Test
    public void startShowsBothScreensAndReportsThem() {
        MainActivity activity = start();
        // Runs posted work, such as the stub ad view's failed load, before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Enter USB tethering", ((Button) activity.findViewById(R.id.buttonEnterUsbTethering)).getText().toString());
        assertEquals("Help", ((Button) activity.findViewById(R.id.buttonGoogleSupport)).getText().toString());
        assertEquals("Run when plugged", ((CheckBox) activity.findViewById(R.id.runWhenPlugged)).getText().toString());
        assertEquals("Clear data", ((Button) activity.findViewById(R.id.buttonClearData)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.connectionSpeedTV)).getText().length() > 0);

        String hits = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(hits, hits.contains("screen=com.bellerel.usbtethering.fragment.TetheringFragment {type=screenview}"));
        assertTrue(hits, hits.contains("screen=TransferStatsFragment {type=screenview}"));
        // label=2 is the stub AdView's network error code, which every load reports.
        assertTrue(hits, hits.contains("{type=event, category=AdView, action=OnAdFailedToLoad, label=2}"));
    }

    @Test
    public void ratePromptShowsAtTheTenthStart() {
        // With no install date seeded, nine starts show no prompt and the tenth shows one.
        for (int i = 1; i < 10; i++)
            start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOpensTheStorePageAndNeverAsksAgain() {
        click(promptSevenDaysAfterFirstStart(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://" + STORE_PAGE, shadowOf(mApplication).getNextStartedActivity().getDataString());
        start();
        // Still one dialog after the next start, so after Rate no new prompt is shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOpensTheWebStorePageWhereNothingHandlesMarket() {
        String webPage = "http://play.google.com/store/apps/" + STORE_PAGE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(mApplication.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        AlertDialog prompt = promptSevenDaysAfterFirstStart();
        // From here startActivity throws for an intent nothing resolves, so the market: intent
        // fails and the web page, whose only handler is the browser registered above, is the
        // intent recorded.
        shadowOf(mApplication).checkActivities(true);
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals(webPage, shadowOf(mApplication).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNeverAsksAgain() {
        click(promptSevenDaysAfterFirstStart(), AlertDialog.BUTTON_NEGATIVE);
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void laterStartsTheCountsAgain() {
        click(promptSevenDaysAfterFirstStart(), AlertDialog.BUTTON_NEUTRAL);
        start();
        // Later starts the counts again, so the next start is below the thresholds and shows no
        // new prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private AlertDialog promptSevenDaysAfterFirstStart() {
        mApplication.getSharedPreferences("RateAppHelper", Context.MODE_PRIVATE).edit()
                .putLong("ra_install_date", new Date().getTime() - 7 * 24 * 60 * 60 * 1000L).commit();
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog button listeners are delivered through a handler message, so the looper must run
        // before their effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
