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
        // The constructor shows the current event's name and date range through showEvent.
        searchView.showEvent(Event.getCurrent().getName(), Event.getCurrent().getDateRange());
    }

    public void search(String email) {
        // An empty query does no lookup. The view gets hideLoading and then onEmptyEmail.
        if (TextUtils.isEmpty(email)) {
            searchView.hideLoading();
            searchView.onEmptyEmail();
        } else {
            searchView.showLoading();
            // Only a valid email triggers a lookup against the current event's id. Any other text
            // ends with hideLoading and onInvalidEmail.
            if (CommonUtils.isValidEmail(email)) {
                repository.findGuest(email, Event.getCurrent().getObjectId(), new ObjectCallback() {
                    @Override
                    public void onResult(Object result) {
                        searchView.hideLoading();
                        // A null result goes to onEmailNotListed; any other is cast to Guest.
                        if(result == null){
                            searchView.onEmailNotListed();
                        } else {
                            Guest guest = (Guest) result;
                            // A guest with a register date gets showMessage with that date. One
                            // without gets openRegister with its bundle.
                            if (guest.getRegisterDate() != null) {
                                searchView.showMessage(guest.getRegisterDateText());
                            } else {
                                searchView.openRegister(guest.toBundle());
                            }
                        }
                    }
                });
            } else {
                searchView.hideLoading();
                searchView.onInvalidEmail();
            }
        }
    }
}
