package com.sylano.events.views;

/**
 * Pairs onResume with onPause, unlike the onStart/onStop views.
 */
public interface PageView {
    void onResume();
    void onPause();
}
