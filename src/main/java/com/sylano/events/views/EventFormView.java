/*
 * Callbacks for an event screen: the plazas count, the apuntado flag, all event details passed in
 * one call, and image views.
 */
package com.sylano.events.views;

import android.view.View;

import java.util.ArrayList;

/**
 * Extends BaseView, so implementations also receive showLoading and hideLoading.
 */
public interface EventFormView extends BaseView {
    void showPlazas(int plazas);
    void setApuntado(boolean apuntado);
    void showEventDetails(String screenTitle, String title, String subtitle, String description,
                          String coverUri, String mobile, String phone, String location,
                          boolean canCreateEvent);
    void showImages(ArrayList<View> images);
}
