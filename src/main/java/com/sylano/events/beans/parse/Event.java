/*
 * Parse object for "Evento" that exposes its name, dates and image URL, and keeps a static slot
 * for one shared current event. getDateRange builds display text from both dates, using
 * DateUtils.formatMonthDay for the month-day parts and Joda-Time for the year.
 */
package com.sylano.events.beans.parse;

import com.sylano.events.util.DateUtils;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import org.joda.time.DateTime;

import java.util.Date;

@ParseClassName("Evento")
public class Event extends ParseObject {

    /**
     * Process-wide; read and replaced only through getCurrent and setCurrent.
     */
    private static Event current;

    public Event() {
    }

    public String getName() {
        return getString("name");
    }

    public Date getStartDate() {
        return getDate("start_date");
    }

    public Date getEndDate() {
        return getDate("end_date");
    }

    public String getImageUrl() {
        // has() guards the file lookup, so a missing image yields "".
        return has("image") ? getParseFile("image").getUrl() : "";
    }

    public static Event getCurrent() {
        return current;
    }

    public static void setCurrent(Event event) {
        current = event;
    }

    /**
     * Joins the start and end month-day text with " - " and appends the end date's year.
     */
    public String getDateRange() {
        return
                DateUtils.formatMonthDay(getStartDate()) + " - " +
                        DateUtils.formatMonthDay(getEndDate()) + ", " + new DateTime(getEndDate()).getYear();
    }
}
