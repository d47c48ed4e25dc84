/*
 * Stand-in for Google's analytics library (not served by any reachable registry). There is no
 * analytics server here, so each hit is written to the Android log with the tracker's screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "screen=" + mScreenName + " " + hit);
    }
}
