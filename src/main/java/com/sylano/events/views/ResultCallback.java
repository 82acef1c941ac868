/*
 * Delivers one result as an object id paired with a caption.
 */
package com.sylano.events.views;

public interface ResultCallback {
    void onResult(String objectId, String caption);
}
