package com.sylano.events.contracts2;

/**
 * Schedule actions: load the entries, show one day's entries, open an entry.
 */
public interface EventTimeView {
    void showDay(org.joda.time.DateTime day);
    void openEntry(int position);
    void loadEntries();
}
