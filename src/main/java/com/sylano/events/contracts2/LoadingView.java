/*
 * Declares one action, retry, taking no arguments, returning nothing.
 */
package com.sylano.events.contracts2;

public interface LoadingView {
    void retry();
}
