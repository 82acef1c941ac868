package com.sylano.events.contracts;

import com.sylano.events.beans.callback.ObjectCallback;

/**
 * keyValue precedes keyName; implementations report the outcome through callback.
 */
public interface FieldUpdateListener {
    void updateField(String keyValue, String keyName, ObjectCallback callback);
}
