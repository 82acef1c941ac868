package com.sylano.events.views;

import android.os.Bundle;

import com.sylano.events.beans.parse.Activity2;

import org.joda.time.b_2;

import java.util.ArrayList;

/**
 * Declares its own onStart and onStop instead of extending BaseView.
 */
public interface EventListView {
    void showEntries(ArrayList<Activity2> entries);
    /**
     * Uses the same date type that DateUtils.parseDayKey returns.
     */
    void showDates(ArrayList<b_2> dates);
    void onStart();
    void onStop();
    void restoreState(Bundle state);
}
