package com.sylano.events.contracts2;

import android.net.Uri;

/**
 * View callbacks for an event's refresh, texts, location and opening of links.
 */
public interface EventActionsView {
    void refreshEvent();
    void showTitles(String title, String subtitle, String summary);
    void showLocation(String location);
    void openLink(Uri link);
}
