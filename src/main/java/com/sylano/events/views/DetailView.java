package com.sylano.events.views;

/**
 * Declares its own onInvalidEmail and onWrongCredentials instead of extending BaseView.
 */
public interface DetailView {
    void showTitle(String title);
    void onInvalidEmail();
    void onWrongCredentials();
    void hideProgress();
    void showVerifying();
    void showLoginSuccess();
}
