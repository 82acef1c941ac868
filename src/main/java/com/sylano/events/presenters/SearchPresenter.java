package com.sylano.events.presenters;

import android.text.TextUtils;

import com.sylano.events.actions.EventFieldUpdater;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.beans.parse.Guest;
import com.sylano.events.contracts.FieldUpdateListener;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.views.ScreenView;

public class SearchPresenter {

    private ScreenView searchView;
    private FieldUpdateListener repository;

    public SearchPresenter(ScreenView searchView) {
        this.searchView = searchView;
        repository = new EventFieldUpdater();
        // The constructor shows the current event's name and date range through showError.
        searchView.showError(Event.getCurrent().getName(), Event.getCurrent().getDateRange());
    }

    public void search(String s) {
        // An empty query does no lookup. The view gets onFinish and then onEmptyEmail.
        if (TextUtils.isEmpty(s)) {
            searchView.onFinish();
            searchView.onEmptyEmail();
        } else {
            searchView.onCancel();
            // Only a valid email triggers a lookup against the current event's id. Any other text
            // ends with onFinish and onInvalidEmail.
            if (CommonUtils.isValidEmail((CharSequence) s)) {
                repository.updateField(s, Event.getCurrent().getObjectId(), new ObjectCallback() {
                    @Override
                    public void onResult(Object result) {
                        searchView.onFinish();
                        // A null result goes to onRefresh. Any other result is cast to Guest.
                        if(result == null){
                            searchView.onRefresh();
                        } else {
                            Guest guest = (Guest) result;
                            // A guest with a register date gets showMessage with that date. One
                            // without gets restoreState with its bundle.
                            if (guest.getRegisterDate() != null) {
                                searchView.showMessage(guest.getRegisterDateText());
                            } else {
                                searchView.restoreState(guest.toBundle());
                            }
                        }
                    }
                });
            } else {
                searchView.onFinish();
                searchView.onInvalidEmail();
            }
        }
    }
}
