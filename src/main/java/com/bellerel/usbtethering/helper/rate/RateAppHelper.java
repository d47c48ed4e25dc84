/*
 * Decides when to ask the user to rate the app, and shows that request. onCreate counts each call
 * as a launch and records the first-install time in private SharedPreferences, then copies both
 * values and the opt-out flag into static fields. showRateDialogIfNeeded reads only those fields:
 * unless the user opted out, it shows the dialog after ten launches or seven days. The dialog's
 * buttons open the store page and opt out, just opt out, or clear the counters so the wait
 * restarts.
 */
package com.bellerel.usbtethering.helper.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.bellerel.usbtethering.R;
import com.bellerel.usbtethering.helper.logcat.Logcat;

import java.util.Date;

public class RateAppHelper {

    private static final String
            TAG = "RateAppHelper";

    private static final String
            PREF_NAME = "RateAppHelper",
            KEY_INSTALL_DATE = "ra_install_date",
            KEY_LAUNCH_TIMES = "ralaunch_times",
            KEY_OPT_OUT = "ra_opt_out";

    /**
     * Thresholds; either one alone is enough to make the dialog due.
     */
    private static final int
            INSTALL_DAYS = 7,
            LAUNCH_TIMES = 10;

    /**
     * In-memory copies set by onCreate; until it runs they hold the class-load time, zero launches
     * and no opt-out, so the dialog would only come due seven days after class load.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    /*
     * public methods
     */

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Get preference
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            Date now = new Date();
            editor.putLong(KEY_INSTALL_DATE, now.getTime());
            Logcat.i(TAG, "First install: " + now.toString());
        }
        // Increments the stored count; for example, a stored 9 becomes 10, which alone makes the
        // dialog due.
        int launchTimes = prefs.getInt(KEY_LAUNCH_TIMES, 0);
        launchTimes++;
        editor.putInt(KEY_LAUNCH_TIMES, launchTimes);
        Logcat.i(TAG, "Launch times; " + launchTimes);

        editor.apply();

        // Initialize variables with stored data.
        mInstallDate = new Date(prefs.getLong(KEY_INSTALL_DATE, 0L));
        mLaunchTimes = prefs.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = prefs.getBoolean(KEY_OPT_OUT, false);

        printStatus(context);
    }

    /**
     * Relies on the static copies, so onCreate must run first in the process; opt-out set by the
     * dialog goes only to preferences and is read at the next onCreate.
     */
    public static void showRateDialogIfNeeded(Context context) {
        if (shouldShowRateDialog()) {
            showRateDialog(context);
        }
    }

    /*
     * private methods
     */

    private static boolean shouldShowRateDialog() {
        if (mOptOut) {
            return false;
        } else {
            // The launch count is checked before elapsed time, and either one passing returns
            // true.
            if (mLaunchTimes >= LAUNCH_TIMES) {
                return true;
            }
            // 7 * 24 * 60 * 60 = 604,800 as an int, then * 1000L gives 604,800,000 ms as a long.
            long threshold = INSTALL_DAYS * 24 * 60 * 60 * 1000L;    // msec
            if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
                return true;
            }
        }
        return false;
    }

    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ra_dialog_title);
        builder.setMessage(R.string.ra_dialog_message);
        builder.setPositiveButton(R.string.ra_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tries the store app's market: URI first; if no activity handles it, falls back
                // to the web store page.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                // Opt-out is written after the store opens, so a user who rated is not asked
                // again.
                setOptOut(context, true);
            }
        });
        builder.setNegativeButton(R.string.ra_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining also sets the stored opt-out flag.
                setOptOut(context, true);
            }
        });
        builder.setNeutralButton(R.string.ra_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves the opt-out flag alone but removes the install date and launch count, so
                // the next onCreate restarts both: the date becomes that launch and the count
                // becomes 1.
                clearSharedPreferences(context);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), once the buttons exist; Context.getColor needs API
        // 23 (M), so older versions use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.md_grey_500));
        } else {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.md_grey_500));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getColor(R.color.md_grey_500));
        } else {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.md_grey_500));
        }
    }

    private static void clearSharedPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.apply();
    }

    private static void setOptOut(Context context, boolean optOut) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.apply();
    }

    /**
     * Logs the stored values rather than the static copies; the output appears only when
     * BuildConfig.DEBUG is true.
     */
    private static void printStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Logcat.i(TAG, "*** RateHelper Status ***");
        Logcat.i(TAG, "Install Date: " + new Date(prefs.getLong(KEY_INSTALL_DATE, 0L)));
        Logcat.i(TAG, "Launch Times: " + prefs.getInt(KEY_LAUNCH_TIMES, 0));
        Logcat.i(TAG, "Opt out: " + prefs.getBoolean(KEY_OPT_OUT, false));
        Logcat.i(TAG, "*************************");
    }
}
