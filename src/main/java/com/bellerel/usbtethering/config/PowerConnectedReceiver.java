package com.bellerel.usbtethering.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellerel.usbtethering.MainActivity;

/**
 * Starts the app when the phone is plugged in, if the user ticked "Run when plugged".
 */
public class PowerConnectedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TetheringConfig.isAutoStartUpEnable(context)) {
            Intent start = new Intent(context, MainActivity.class);
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
