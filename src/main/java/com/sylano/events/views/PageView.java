package com.sylano.events.views;

/**
 * Pairs navigateToNextScreen with showNoEvents.
 */
public interface PageView {
    void navigateToNextScreen();
    void showNoEvents();
}
