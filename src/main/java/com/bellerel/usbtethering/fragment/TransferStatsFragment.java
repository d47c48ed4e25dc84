/*
 * Displays live transfer statistics: download and upload speed, their ratio as a progress bar,
 * total data, and the current connection type and speed. onCreateView binds the views, takes the
 * shared TrafficRecord and starts two background threads. One thread posts a stats refresh to the
 * UI thread every second, and the other posts a connection refresh every ten seconds. Each stats
 * refresh reads TrafficRecord and then calls its update(). onDestroyView interrupts both threads,
 * and a Clear button resets the record.
 */
package com.bellerel.usbtethering.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellerel.usbtethering.R;
import com.bellerel.usbtethering.helper.Connectivity;
import com.bellerel.usbtethering.helper.logcat.Logcat;
import com.bellerel.usbtethering.traffic.TrafficRecord;

public class TransferStatsFragment extends BaseFragment {

    private static final String TAG = "TransferStatsFragment";

    /**
     * Shared instance from TrafficRecord.GetInstance(); updateTransferStats and clearTransferData
     * check it for null before use.
     */
    private TrafficRecord mTrafficRecord;
    /**
     * Both threads are started in onCreateView and interrupted in onDestroyView, so each lives for
     * one view only.
     */
    private Thread
            mTransferThread,
            mConnectionTypeThread;

    private TextView mDownloadSpeedTV;
    private TextView mUploadSpeedTV;
    private TextView mTotalDataTV;
    private ProgressBar mSpeedPB;
    private TextView mConnectionTypeTV;
    private TextView mConnectionSpeedTV;

    /**
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        googleAnalyticsAppView(TAG);

        // Get View for the layout.
        View thisView = inflater.inflate(R.layout.transfer_stats_fragment, container, false);

        // Initialize instance with local variables
        initializeLayout(thisView);

        // Assigned before the transfer thread starts, so the first one-second tick already sees
        // the record.
        mTrafficRecord = TrafficRecord.GetInstance();

        // Fills the connection fields at once rather than after the first ten-second wait.
        updateConnectionType();
        // Start auto updating transfer stats
        startTransferAutoUpdate();
        startConnectionTypeAutoUpdate();

        return thisView;
    }

    @Override
    public void onDestroyView() {
        Logcat.d(TAG, "onDestroyView");
        // An interrupt wakes a sleeping thread with InterruptedException or ends its loop at the
        // next isInterrupted check, so both loops stop.
        mTransferThread.interrupt();
        mConnectionTypeThread.interrupt();
        super.onDestroyView();
    }

    private void initializeLayout (View thisView) {
        // Initialize layout objects
        mSpeedPB = thisView.findViewById(R.id.speedPB);
        mTotalDataTV = thisView.findViewById(R.id.totalDataTV);
        mDownloadSpeedTV = thisView.findViewById(R.id.downloadSpeedTV);
        mUploadSpeedTV = thisView.findViewById(R.id.uploadSpeedTV);

        thisView.findViewById(R.id.buttonClearData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTransferData();
            }
        });

        mConnectionTypeTV = thisView.findViewById(R.id.connectionTypeTV);
        mConnectionSpeedTV = thisView.findViewById(R.id.connectionSpeedTV);
    }

    private void startTransferAutoUpdate () {
        mTransferThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Because the thread sleeps first, the first refresh comes one second
                        // after start; the empty catch below is the normal exit when onDestroyView
                        // interrupts.
                        Thread.sleep(1000L);
                        FragmentActivity activity = getActivity();
                        // Null once the fragment has left its activity while this thread slept.
                        if (activity == null)
                            break;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTransferStats();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        mTransferThread.start();
    }

    private void startConnectionTypeAutoUpdate () {
        mConnectionTypeThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Ten-second interval; this loop exits the same way as the transfer loop.
                        Thread.sleep(10000L);
                        FragmentActivity activity = getActivity();
                        // Null once the fragment has left its activity while this thread slept.
                        if (activity == null)
                            break;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateConnectionType();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        mConnectionTypeThread.start();
    }

    /**
     * Runs on the UI thread, from onCreateView or from the ten-second loop, and reads the type
     * name and speed text from Connectivity for the host activity.
     */
    private void updateConnectionType() {
        FragmentActivity activity = getActivity();
        // Null when an update posted just before the fragment left its activity runs after it.
        if (activity == null)
            return;
        mConnectionTypeTV.setText(Connectivity.getTypeName(activity));
        mConnectionSpeedTV.setText(Connectivity.getConnectionTypeSpeed(activity));
    }

    /**
     * Logs the click, then resets the shared record so the following refreshes start from the
     * cleared state.
     */
    private void clearTransferData () {
        googleAnalyticsEvent("Clear data", "OnClick", null);
        // Reset the transfer stats
        if (mTrafficRecord != null)
            mTrafficRecord.reset();
        else
            Logcat.i(TAG, "TrafficRecord is null");
    }

    /**
     * Get transfer stats and display the information on screen's UI
     */
    public void updateTransferStats () {

        // Runs on the UI thread once a second; the record is read before update() is called, so
        // each tick shows what the record held after the previous tick's update.
        if (mTrafficRecord != null) {
            mSpeedPB.setProgress(mTrafficRecord.getDownloadUploadSpeedRatio());
            mUploadSpeedTV.setText(mTrafficRecord.getUploadSpeedFormattedKBps());
            mDownloadSpeedTV.setText(mTrafficRecord.getDownloadSpeedFormattedKBps());
            // Formatting the total needs a Context, which is taken from getActivity().
            mTotalDataTV.setText(mTrafficRecord.getTotalDataSizeFormatted(getActivity()));
            // We're done then lets tell the TransferStat to keep on updating.
            mTrafficRecord.update();
        } else {
            Logcat.i(TAG, "TrafficRecord is null");
        }
    }
}
