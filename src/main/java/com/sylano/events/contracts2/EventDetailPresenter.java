/*
 * Event detail actions: show details, join or leave, load speakers.
 */
package com.sylano.events.contracts2;

import android.widget.LinearLayout;

public interface EventDetailPresenter {
    void showEventDetails();
    void toggleParticipation();
    void loadSpeakers(LinearLayout imagesContainer);
}
