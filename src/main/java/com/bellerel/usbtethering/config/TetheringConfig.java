/*
 * Keeps the run-when-plugged switch as one boolean in the private "TetheringConfig" preferences;
 * PowerConnectedReceiver reads it on plug-in, and an unset key reads as false.
 */
package com.bellerel.usbtethering.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences.
 */
public final class TetheringConfig {

    private static final String
            PREF_NAME = "TetheringConfig",
            KEY_AUTO_START_UP = "auto_start_up";

    public static boolean isAutoStartUpEnable(Context context) {
        return getPreferences(context).getBoolean(KEY_AUTO_START_UP, false);
    }

    public static void setAutoStartUp(Context context, boolean enable) {
        // apply changes the in-memory value at once and saves to disk in the background, so the
        // next read already sees it.
        getPreferences(context).edit().putBoolean(KEY_AUTO_START_UP, enable).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
