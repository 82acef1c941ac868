/*
 * Shows the splash layout after starting Crashlytics, and after a 500 ms delay creates a
 * ConfigPresenter with this activity as its view. The presenter then calls back either
 * navigateToNextScreen or showNoEvents.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sylano.events.R;
import com.sylano.events.contracts2.Marker;
import com.sylano.events.manager.SessionNavigator;
import com.sylano.events.presenters.ConfigPresenter;
import com.sylano.events.views.PageView;

import io.fabric.sdk.android.Fabric;

public class ActivitySplash extends BaseActivity implements PageView {

    Marker splashPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread, so the presenter is built on it; until the
        // delay ends, splashPresenter stays null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashPresenter = new ConfigPresenter(ActivitySplash.this);
            }
        }, 500);
    }

    @Override
    public void navigateToNextScreen() {
        SessionNavigator.getInstance(this);
    }

    @Override
    public void showNoEvents() {
        // The message is a fixed English string, not a string resource.
        showToast("No current events", Toast.LENGTH_SHORT);
    }


}
