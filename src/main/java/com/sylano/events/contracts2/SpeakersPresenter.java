/*
 * Speaker list actions: load speaker rows, then show the speakers.
 */
package com.sylano.events.contracts2;

import android.widget.LinearLayout;

public interface SpeakersPresenter {
    void loadSpeakers(LinearLayout imagesContainer);
    void showSpeakers();
}
