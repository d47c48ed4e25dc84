/*
 * Tests the transfer stats fragment against Robolectric's fake traffic counters, clock and network
 * info. Stats threads post updates to the main looper, traffic about once a second and the
 * connection labels about every ten seconds; tick() waits for a post and then lets one second of
 * looper time pass to run it.
 */
package com.bellerel.usbtethering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellerel.usbtethering.helper.Connectivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class TransferStatsFragmentTest extends AppTest {

    @Test
    public void showsSpeedsBarAndTotalEverySecondAndClearDataStartsTheTotalAgain() throws Exception {
        MainActivity activity = start();
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        tick();
        activity.findViewById(R.id.buttonClearData).performClick();

        ShadowTrafficStats.setTotalRxBytes(1000 + 4096);
        ShadowTrafficStats.setTotalTxBytes(1000 + 1024);
        tick();
        // The shown total lags one tick behind the new counters: this tick still shows 0 B, the
        // next one shows them.
        assertEquals("0 B", text(activity, R.id.totalDataTV));
        tick();
        // 4096 bytes over 1000 ms: 4096 / 1.024 / 1000 = 4.0 KB/s; 1024 bytes give 1.0.
        assertEquals("4.0 KB/s", text(activity, R.id.downloadSpeedTV));
        assertEquals("1.0 KB/s", text(activity, R.id.uploadSpeedTV));
        // Download's share: 4.0 / (4.0 + 1.0) × 100 = 80.
        assertEquals(80, ((ProgressBar) activity.findViewById(R.id.speedPB)).getProgress());
        // 4096 + 1024 = 5120 bytes since Clear data; formatFileSize counts 1000 bytes to the kB
        // here, giving 5.12 kB.
        assertEquals("5.12 kB", text(activity, R.id.totalDataTV));
    }

    @Test
    public void showsTheConnectionTypeAndRefreshesItEveryTenSeconds() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0, "WIFI", "");
        MainActivity activity = start();
        assertEquals("WIFI", text(activity, R.id.connectionTypeTV));
        assertEquals(activity.getString(R.string.speed_wifi), text(activity, R.id.connectionSpeedTV));

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE");
        int ticks = 0;
        // Ticks up to twelve times until the type changes; needing ten or more shows the labels
        // aren't refreshed every second.
        while (text(activity, R.id.connectionTypeTV).equals("WIFI") && ticks++ < 12)
            tick();
        assertTrue(ticks >= 10);
        assertEquals("MOBILE LTE", text(activity, R.id.connectionTypeTV));
        assertEquals(activity.getString(R.string.speed_4g), text(activity, R.id.connectionSpeedTV));
    }

    @Test
    public void updatesPostedAsTheScreenClosesRunAfterItWithoutACrash() throws Exception {
        // Built directly, not through start(), so the test can destroy the screen itself before
        // the posted updates run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both threads post while the main looper is held, so their updates wait until after destroy.
        Thread.sleep(10500);
        controller.pause().stop().destroy();
        // Runs the updates queued before destroy; the test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionTextsFollowTheTypeAndMobileSubtype() {
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "MOBILE", "EDGE");
        assertEquals("MOBILE EDGE", Connectivity.getTypeName(mApplication));
        assertEquals(mApplication.getString(R.string.speed_2g), Connectivity.getConnectionTypeSpeed(mApplication));

        shadowOf(mApplication.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(mApplication.getString(R.string.no_connection), Connectivity.getTypeName(mApplication));
        assertEquals(mApplication.getString(R.string.no_connection), Connectivity.getConnectionTypeSpeed(mApplication));
    }

    /** Waits for a stats thread to post its update, then runs it one second later on the clock. */
    static void tick() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Allows up to 300 × 10 ms = 3 s of real time for a stats thread to post, ending early
        // once the main looper has work queued.
        for (int i = 0; i < 300 && looper.isIdle(); i++)
            Thread.sleep(10);
        looper.idleFor(Duration.ofSeconds(1));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setNetwork(int type, int subtype, String typeName, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        // Sets the fields behind getTypeName and getSubtypeName, which newInstance takes no
        // arguments for.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf(mApplication.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }
}
