package com.bellerel.usbtethering;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellerel.usbtethering.helper.rate.RateAppHelper;

/**
 * The launcher activity: one screen holding the tethering controls and the transfer stats.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // onCreate loads the counts that showRateDialogIfNeeded decides on.
        RateAppHelper.onCreate(this);
        RateAppHelper.showRateDialogIfNeeded(this);
    }
}
