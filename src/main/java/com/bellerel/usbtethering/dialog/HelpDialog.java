package com.bellerel.usbtethering.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.bellerel.usbtethering.R;

/**
 * Tells how to turn USB tethering on with this app.
 */
public final class HelpDialog {

    public static void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.help_title)
                .setMessage(R.string.help_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
