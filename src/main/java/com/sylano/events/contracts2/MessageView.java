package com.sylano.events.contracts2;

/**
 * A view that shows an alert with a title and a message.
 */
public interface MessageView {
    void showAlert(String title, String message);
}
