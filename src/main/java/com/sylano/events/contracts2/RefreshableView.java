/*
 * Declares one action, refresh, taking no arguments, returning nothing.
 */
package com.sylano.events.contracts2;

public interface RefreshableView {
    void refresh();
}
