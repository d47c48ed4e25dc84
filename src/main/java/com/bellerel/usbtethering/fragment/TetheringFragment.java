/*
 * Shows the USB tethering screen: a button that opens the system tethering settings, a help
 * button, a checkbox that stores whether tethering should start on plug-in, and a banner ad. The
 * views are wired once in onCreateView. Each button click and each ad callback is reported as a
 * Google Analytics event through the base class helpers.
 */
package com.bellerel.usbtethering.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bellerel.usbtethering.R;
import com.bellerel.usbtethering.config.TetheringConfig;
import com.bellerel.usbtethering.dialog.HelpDialog;
import com.bellerel.usbtethering.helper.logcat.Logcat;

public class TetheringFragment extends BaseFragment {

    private final static String
            TAG = "com.bellerel.usbtethering.fragment.TetheringFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Records a screen view each time the view is created, not once per fragment instance.
        googleAnalyticsAppView(TAG);

        // Get View for the layout.
        View thisView = inflater.inflate(R.layout.tethering_fragment, container, false);

        initializeLayout(thisView);
        return thisView;
    }

    private void initializeLayout (View thisView) {
        thisView.findViewById(R.id.buttonEnterUsbTethering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTetheringSettingsActivity();
            }
        });
        thisView.findViewById(R.id.buttonGoogleSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });

        CheckBox runWhenPlugged = thisView.findViewById(R.id.runWhenPlugged);
        // The stored auto-start value is applied before the listener is attached, so setting the
        // initial state does not write it back or log a change.
        runWhenPlugged.setChecked(TetheringConfig.isAutoStartUpEnable(getActivity()));
        runWhenPlugged.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Logcat.i(TAG, "Run when plugged: " + isChecked);
                // Each toggle is saved at once through TetheringConfig.
                TetheringConfig.setAutoStartUp(getActivity(), isChecked);
            }
        });

        AdView adView = thisView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each ad callback calls its superclass and then logs an AdView event; only the failure
        // callback carries a label, which is the error code as text.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                googleAnalyticsEvent("AdView", "OnAdLoaded", null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                googleAnalyticsEvent("AdView", "OnAdClosed", null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                googleAnalyticsEvent("AdView", "OnAdFailedToLoad", String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                googleAnalyticsEvent("AdView", "OnAdLeftApplication", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                googleAnalyticsEvent("AdView", "OnAdOpened", null);
            }
        });
        // A new ad request is built and loaded each time the view is created.
        adView.loadAd(adRequest);
    }

    /**
     * Logs the click before showing the help dialog on the host activity.
     */
    private void showHelpDialog() {
        googleAnalyticsEvent("Help", "OnClick", null);
        HelpDialog.showDialog(getActivity());
    }


    /**
     * Start USB Tethering Settings Activity.
     */
    @SuppressLint("WrongConstant")
    private void startTetheringSettingsActivity() {
        googleAnalyticsEvent("Enter Usb Tethering", "OnClick", null);
        Intent tetherSettings = new Intent("com.android.settings");
        tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setClassName targets the TetherSettings activity in the system Settings package
        // directly, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        tetherSettings.setClassName("com.android.settings", "com.android.settings.TetherSettings");
        // Any exception from the launch, for example when that activity does not exist on the
        // device, is caught and shown to the user as a long toast instead of crashing.
        try {
            getActivity().startActivity(tetherSettings);
        } catch (Exception e) {
            Logcat.d(TAG, "No USB Settings");
            Toast.makeText(getActivity(), R.string.toast_noSupport,Toast.LENGTH_LONG).show();
        }
    }
}
