package com.sylano.events.views;

/**
 * Declares its own onStart and onStop instead of extending BaseView.
 */
public interface DetailView {
    void showTitle(String title);
    void onStart();
    void onStop();
    void onEdit();
    void onDelete();
    void onClose();
}
