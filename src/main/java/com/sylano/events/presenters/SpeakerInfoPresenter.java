/*
 * Gives the view the current Event's name and date range each time refresh is called.
 */
package com.sylano.events.presenters;

import com.sylano.events.beans.parse.Event;
import com.sylano.events.contracts2.RefreshableView;
import com.sylano.events.views.ResultCallback;

public class SpeakerInfoPresenter implements RefreshableView {
    private ResultCallback infoView;

    public SpeakerInfoPresenter(ResultCallback infoView) {
        this.infoView = infoView;
    }

    @Override
    public void refresh() {
        // Any exception while reading the current Event is caught, and the view then gets no call.
        try {
            infoView.onResult(Event.getCurrent().getName(), Event.getCurrent().getDateRange());
        } catch (Exception e){
        }
    }
}
