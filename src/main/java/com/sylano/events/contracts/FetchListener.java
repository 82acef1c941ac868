package com.sylano.events.contracts;

import com.sylano.events.beans.callback.ObjectCallback;

/**
 * Implementations deliver the current event through the given callback.
 */
public interface FetchListener {
    void fetchCurrentEvent(ObjectCallback callback);
}
