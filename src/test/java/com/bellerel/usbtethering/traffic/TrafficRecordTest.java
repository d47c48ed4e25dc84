/*
 * Checks TrafficRecord's speed and total sums against Robolectric's fake counters and clock. The
 * record is the shared singleton, so each test starts with an update that sets its own baseline.
 */
package com.bellerel.usbtethering.traffic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrafficRecordTest {

    private final TrafficRecord mRecord = TrafficRecord.GetInstance();

    @Test
    public void speedsAreTheBytesMovedOverTheTimePassedAndTheBarIsDownloadsShare() {
        update(0, 0, 1);
        update(6144, 2048, 2);
        assertEquals("3.0 KB/s", mRecord.getDownloadSpeedFormattedKBps());
        assertEquals("1.0 KB/s", mRecord.getUploadSpeedFormattedKBps());
        // 6144 bytes over 2000 ms: 6144 / 1.024 / 2000 = 3.0; 2048 gives 1.0; share 3 / (3 + 1) =
        // 75.
        assertEquals(75, mRecord.getDownloadUploadSpeedRatio());

        // Same counters a second later: no bytes moved, so both speeds are 0 and the ratio falls
        // back to 0.
        update(6144, 2048, 1);
        assertEquals("0.0 KB/s", mRecord.getDownloadSpeedFormattedKBps());
        assertEquals(0, mRecord.getDownloadUploadSpeedRatio());
    }

    @Test
    public void resetStartsTheTotalAgainFromZero() {
        update(5000, 3000, 1);
        mRecord.reset();
        assertEquals("0 B", mRecord.getTotalDataSizeFormatted(RuntimeEnvironment.getApplication()));
        update(6000, 3500, 1);
        // 1000 + 500 = 1500 bytes since reset, shown as 1.50 kB.
        assertEquals("1.50 kB", mRecord.getTotalDataSizeFormatted(RuntimeEnvironment.getApplication()));
    }

    private void update(int rxBytes, int txBytes, int seconds) {
        ShadowTrafficStats.setTotalRxBytes(rxBytes);
        ShadowTrafficStats.setTotalTxBytes(txBytes);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        mRecord.update();
    }
}
