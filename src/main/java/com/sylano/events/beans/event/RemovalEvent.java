/*
 * Immutable event holding one key, set once through the constructor.
 */
package com.sylano.events.beans.event;

public class RemovalEvent {
    public final String key;

    public RemovalEvent(String key) {
        this.key = key;
    }
}
