/*
 * Single-method contract; implementations deliver the start-date result through the given
 * callback.
 */
package com.sylano.events.contracts;

import com.sylano.events.beans.callback.ObjectCallback;

public interface DateUpdateListener {
    void updateStartDate(ObjectCallback callback);
}
