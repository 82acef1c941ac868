package com.sylano.events.presenters;

import com.sylano.events.actions.EventFetcher;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.contracts.FetchListener;
import com.sylano.events.contracts2.Marker;
import com.sylano.events.views.PageView;

public class ConfigPresenter implements Marker{

    private PageView configView;
    private FetchListener configSource;

    public ConfigPresenter(PageView configView) {
        this.configView = configView;
        configSource = new EventFetcher();
        // Loading starts as soon as the presenter is built.
        loadConfig();
    }

    private void loadConfig() {
        configSource.fetchCurrentEvent(new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                // A null result calls showNoEvents and leaves the current Event untouched.
                if (result == null)
                    configView.showNoEvents();
                else {
                    // The current event is set before navigateToNextScreen, so the next screen can
                    // read the new event.
                    Event.setCurrent((Event) result);
                    configView.navigateToNextScreen();
                }
            }
        });
    }
}
