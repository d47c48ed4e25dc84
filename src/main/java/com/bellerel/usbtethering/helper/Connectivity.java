/*
 * Turns the active network into two label texts: its type name, with the subtype added for mobile,
 * and a speed class picked from type and subtype. Each public method asks ConnectivityManager anew
 * and keeps nothing between calls, and each gives the no_connection string when no network is
 * active.
 */
package com.bellerel.usbtethering.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bellerel.usbtethering.R;

/**
 * The active network's type and the typical speed of that type, as label texts.
 */
public final class Connectivity {

    public static String getTypeName(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null)
            return context.getString(R.string.no_connection);
        // Mobile names carry the subtype: type name "MOBILE" with subtype "LTE" gives "MOBILE
        // LTE"; other types give the type name alone, such as "WIFI".
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            return info.getTypeName() + " " + info.getSubtypeName();
        return info.getTypeName();
    }

    public static String getConnectionTypeSpeed(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null)
            return context.getString(R.string.no_connection);
        // getSpeed answers a string resource id, not text; getString turns it into the label in
        // the context's locale.
        return context.getString(getSpeed(info.getType(), info.getSubtype()));
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which both public callers
        // turn into no_connection.
        return cm.getActiveNetworkInfo();
    }

    /**
     * Wi-Fi gets its own class whatever its subtype; any type other than Wi-Fi or mobile, and any
     * mobile subtype not listed below, including NETWORK_TYPE_UNKNOWN, falls to speed_unknown.
     */
    private static int getSpeed(int type, int subtype) {
        if (type == ConnectivityManager.TYPE_WIFI)
            return R.string.speed_wifi;
        if (type != ConnectivityManager.TYPE_MOBILE)
            return R.string.speed_unknown;
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return R.string.speed_2g;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return R.string.speed_3g;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return R.string.speed_4g;
            case TelephonyManager.NETWORK_TYPE_NR:
                return R.string.speed_5g;
            default:
                return R.string.speed_unknown;
        }
    }
}
