package com.sylano.events.views;

import android.view.View;

import java.util.ArrayList;

/**
 * Extends BaseView, so implementations also receive showLoading and hideLoading.
 */
public interface GalleryView extends BaseView {
    void setLoading(boolean loading);
    void showImages(ArrayList<View> images);
    void clearSelection();
}
