/*
 * Gives fragments two Google Analytics helpers that work through the host activity: one sends an
 * event hit with category, action and label, and the other records a screen view under a given
 * name.
 */
package com.bellerel.usbtethering.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellerel.usbtethering.R;

public class BaseFragment extends Fragment {

    /**
     * Builds a fresh tracker from analytics_global_config on each call and sends one event; does
     * nothing when the fragment has no activity.
     */
    protected void googleAnalyticsEvent(String eventCategory, String eventAction, String eventLabel) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            Tracker tracker = GoogleAnalytics.getInstance(parentActivity).newTracker(R.xml.analytics_global_config);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(eventCategory)
                    .setAction(eventAction)
                    .setLabel(eventLabel)
                    .build());
        }
    }

    protected void googleAnalyticsAppView (String className) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            Tracker tracker = GoogleAnalytics.getInstance(parentActivity).newTracker(R.xml.analytics_global_config);
            // The screen name is set before sending, so the view hit is attributed to className.
            tracker.setScreenName(className);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

}
