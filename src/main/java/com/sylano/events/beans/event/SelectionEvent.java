/*
 * Immutable event holding one key, set once through the constructor.
 */
package com.sylano.events.beans.event;

public class SelectionEvent {
    public final String key;

    public SelectionEvent(String key) {
        this.key = key;
    }
}
