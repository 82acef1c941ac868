package com.sylano.events.views;

/**
 * Lifecycle hooks shared by EventFormView and GalleryView.
 */
public interface BaseView {
    void onStart();
    void onStop();
}
