/*
 * Question screen actions: load target choices, show a message.
 */
package com.sylano.events.contracts2;

import android.widget.LinearLayout;

public interface QuestionsView {
    void loadTargets(LinearLayout linearLayout);
    void showMessage(String message);
}
