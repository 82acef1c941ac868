package com.sylano.events.contracts2;

import android.net.Uri;

/**
 * Adding and removing take the same seven fields. Only addToCalendar reports a result.
 */
public interface CalendarActions {
    void loadImage(String imageUrl, Uri imageUri, com.squareup.picasso.Callback imageCallback);
    boolean addToCalendar(String title, String subtitle, String summary, String location, String startDate, String endTime, String typeColor);
    void removeFromCalendar(String title, String subtitle, String summary, String location, String startDate, String endTime, String typeColor);
}
