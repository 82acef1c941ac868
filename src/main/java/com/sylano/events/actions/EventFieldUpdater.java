package com.sylano.events.actions;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.contracts.FieldUpdateListener;
import com.sylano.events.manager.ParseFacade;

public class EventFieldUpdater implements FieldUpdateListener {

    @Override
    public void updateField(String keyValue, String keyName, ObjectCallback callback) {
        // keyValue goes first and keyName second, matching the order addGuest takes them.
        ParseFacade.getInstance().addGuest(keyValue, keyName, callback);
    }
}
