/*
 * Screen callbacks for messages, the event header, three email validation outcomes, loading state,
 * and opening registration with a guest Bundle.
 */
package com.sylano.events.views;

import android.os.Bundle;

public interface ScreenView {
    void showMessage(String message);
    /**
     * Shows the event's name and date range.
     */
    void showEvent(String name, String dateRange);
    void onEmptyEmail();
    void onInvalidEmail();
    void onEmailNotListed();
    void showLoading();
    void hideLoading();
    void openRegister(Bundle guest);
}
