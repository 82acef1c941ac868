/*
 * Loads the agenda's events from the date source and turns them into a day picker plus one day's
 * list. loadEntries shows loading, waits for the source's callback, stores the result in allEvents
 * and calls showDates. showDates collects the distinct start days and opens the first one. showDay
 * filters allEvents into visibleEvents, and openEntry reads from that filtered list, so positions
 * always refer to the day last shown.
 */
package com.sylano.events.presenters;

import android.text.TextUtils;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.contracts.DateUpdateListener;
import com.sylano.events.contracts2.EventTimeView;
import com.sylano.events.util.DateUtils;
import com.sylano.events.views.EventListView;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * allEvents holds everything the source returned. visibleEvents holds only the selected day and is
 * the list that openEntry indexes into.
 */
public class AgendaPresenter implements EventTimeView {

    private EventListView agendaView;
    private DateUpdateListener agendaSource;
    private ArrayList<Activity2> allEvents;
    private ArrayList<Activity2> visibleEvents;

    public AgendaPresenter(EventListView agendaView, DateUpdateListener agendaSource) {
        this.agendaView = agendaView;
        this.agendaSource = agendaSource;
        allEvents = new ArrayList<>();
        visibleEvents = new ArrayList<>();
    }

    @Override
    public void loadEntries() {
        agendaView.showLoading();
        agendaSource.updateStartDate(new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                agendaView.hideLoading();
                // The unchecked cast replaces allEvents outright, so a second load drops earlier
                // results rather than merging with them.
                allEvents = (ArrayList<Activity2>) result;
                showDates();
            }
        });
    }

    public void showDates() {
        // With no events nothing is shown, and visibleEvents keeps whatever the previous day left
        // in it.
        if (!allEvents.isEmpty()) {
            ArrayList<String> dates = new ArrayList<>();
            ArrayList<DateTime> availableDates = new ArrayList<>();
            for (Activity2 event : allEvents) {
                if (event.getStartDate() != null) {
                    String d = DateUtils.formatDayKey(event.getStartDate());
                    // Days are deduplicated by their formatted key string, so two events whose
                    // start dates give the same key add one day. Days appear in the order they are
                    // first met in allEvents, not sorted.
                    if (!dates.contains(d)) {
                        dates.add(d);
                        availableDates.add(DateUtils.parseDayKey(d));
                    }
                }
            }
            agendaView.showDates(availableDates);
            // The first collected day is the one opened by default.
            showDay(availableDates.get(0));
        }
    }

    @Override
    public void showDay(DateTime date) {
        // The list is cleared and refilled in place, so showEntries gets the same list object on
        // every call.
        visibleEvents.clear();
        for (Activity2 event : allEvents) {
            if (DateUtils.isSameDay(date.toDate(), event.getStartDate())) {
                visibleEvents.add(event);
            }
        }
        agendaView.showEntries(visibleEvents);
    }

    @Override
    public void openEntry(int position) {
        try {
            // A position outside visibleEvents throws here, and the catch below leaves the current
            // Activity2 and the view unchanged.
            Activity2 preSelected = visibleEvents.get(position);
            Activity2.setCurrent(preSelected);
            // setCurrent happens for every valid position. restoreState only happens when there is
            // a summary or has("target") is true.
            if (!TextUtils.isEmpty(preSelected.getSummary()) || preSelected.has("target")) {
                agendaView.restoreState(preSelected.toBundle());
            }
        } catch (Exception e) {
        }
    }
}
