package com.sylano.events.contracts2;

/**
 * View for an event's time, its participant count and a schedule reset.
 */
public interface EventTimeView {
    void setTime(org.joda.time.DateTime time);
    void setCount(int numberParticipants);
    void resetSchedule();
}
