/*
 * Question form actions: submit a question body, load speaker choices.
 */
package com.sylano.events.contracts2;

import android.widget.LinearLayout;

public interface QuestionPresenter {
    void submitQuestion(String body);
    void loadSpeakers(LinearLayout parent);
}
