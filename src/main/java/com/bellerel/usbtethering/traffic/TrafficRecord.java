package com.bellerel.usbtethering.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * The device's data traffic: speeds between the last two updates and the total since the record
 * was made or last reset. One record is shared, so the total outlives the screen's views. Where
 * the counters are unsupported, TrafficStats answers -1 each time, so every figure stays at 0.
 */
public class TrafficRecord {

    private static TrafficRecord sInstance;

    private long mRxBytes, mTxBytes, mTime;
    private long mStartRxBytes, mStartTxBytes;
    private double mDownloadSpeedKBps, mUploadSpeedKBps;

    private TrafficRecord() {
        mRxBytes = TrafficStats.getTotalRxBytes();
        mTxBytes = TrafficStats.getTotalTxBytes();
        mTime = SystemClock.elapsedRealtime();
        reset();
    }

    public static synchronized TrafficRecord GetInstance() {
        if (sInstance == null)
            sInstance = new TrafficRecord();
        return sInstance;
    }

    /**
     * Reads the byte counters and works out the speeds from the bytes moved since the last update.
     */
    public void update() {
        long rxBytes = TrafficStats.getTotalRxBytes(), txBytes = TrafficStats.getTotalTxBytes();
        long now = SystemClock.elapsedRealtime();
        if (now > mTime) {
            mDownloadSpeedKBps = (rxBytes - mRxBytes) / 1.024 / (now - mTime);
            mUploadSpeedKBps = (txBytes - mTxBytes) / 1.024 / (now - mTime);
        }
        mRxBytes = rxBytes;
        mTxBytes = txBytes;
        mTime = now;
    }

    /** The total starts again from 0 at the counters' values of the last update. */
    public void reset() {
        mStartRxBytes = mRxBytes;
        mStartTxBytes = mTxBytes;
    }

    public String getDownloadSpeedFormattedKBps() {
        return formatKBps(mDownloadSpeedKBps);
    }

    public String getUploadSpeedFormattedKBps() {
        return formatKBps(mUploadSpeedKBps);
    }

    /** Download's share of download plus upload, 0 to 100; 0 when nothing moves. */
    public int getDownloadUploadSpeedRatio() {
        double sum = mDownloadSpeedKBps + mUploadSpeedKBps;
        return sum > 0 ? (int) Math.round(mDownloadSpeedKBps * 100 / sum) : 0;
    }

    public String getTotalDataSizeFormatted(Context context) {
        return Formatter.formatFileSize(context, mRxBytes - mStartRxBytes + mTxBytes - mStartTxBytes);
    }

    private static String formatKBps(double speed) {
        return String.format(Locale.getDefault(), "%.1f KB/s", speed);
    }
}
