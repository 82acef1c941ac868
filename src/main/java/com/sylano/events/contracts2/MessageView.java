package com.sylano.events.contracts2;

/**
 * Starts a log-in with an email and a password.
 */
public interface MessageView {
    void logIn(String email, String password);
}
