package com.sylano.events.views;

import android.os.Bundle;

import com.sylano.events.beans.parse.Activity2;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * Declares its own showLoading and hideLoading instead of extending BaseView.
 */
public interface EventListView {
    void showEntries(ArrayList<Activity2> entries);
    /**
     * Uses the same date type that DateUtils.parseDayKey returns.
     */
    void showDates(ArrayList<DateTime> dates);
    void showLoading();
    void hideLoading();
    void restoreState(Bundle state);
}
