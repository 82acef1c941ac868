/*
 * Mutable holder for one text value, set after construction.
 */
package com.sylano.events.beans.event;

public class ChatEvent {
    public String text;
}
