package com.sylano.events.views;

/**
 * Loading hooks shared by EventFormView and GalleryView.
 */
public interface BaseView {
    void showLoading();
    void hideLoading();
}
