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
        configSource.fetchEvents(new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                // A null result calls onPause and leaves the current Event untouched.
                if (result == null)
                    configView.onPause();
                else {
                    // The current event is set before onResume, so the view can read the new event
                    // when it resumes.
                    Event.setCurrent((Event) result);
                    configView.onResume();
                }
            }
        });
    }
}
