/*
 * Parse object for the "Actividad" class whose getters read stored fields and fall back to empty
 * text, zero or the "Speakers" label when a field is missing, passing localized text through
 * CommonUtils.capitalize. toBundle copies those getter results into an Android Bundle keyed by the
 * stored field names. A static slot holds one shared current activity. A local speaker list,
 * separate from the stored speakers relation, is kept for callers to fill.
 */
package com.sylano.events.beans.parse;

import android.os.Bundle;

import com.sylano.events.util.CommonUtils;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseRelation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ParseClassName("Actividad")
public class Activity2 extends ParseObject {

    /**
     * One process-wide activity, read and replaced only through getCurrent and setCurrent.
     */
    private static Activity2 current;
    /**
     * Never saved to Parse; the constructor starts it empty and setSpeakerList replaces the
     * reference.
     */
    private List<Speaker> speakers;

    public Activity2() {
        speakers = new ArrayList<>();
    }

    public static Activity2 getCurrent() {
        return current;
    }

    public static void setCurrent(Activity2 current) {
        Activity2.current = current;
    }

    public String getTitle() {
        return !has("title_lang") ? "" : CommonUtils.capitalize(getString("title_lang"));
    }

    public String getSubtitle() {
        return !has("subtitle_lang") ? "" : CommonUtils.capitalize(getString("subtitle_lang"));
    }

    public String getSubtitle2() {
        return !has("subtitle2_lang") ? "" : CommonUtils.capitalize(getString("subtitle2_lang"));
    }

    public String getType() {
        return !has("type") ? "" : getString("type");
    }

    public String getLinksTitle() {
        return !has("links_title") ? "Speakers" : getString("links_title");
    }

    public boolean canUserAsk() {
        return getBoolean("can_user_ask");
    }

    public String getImageUrl() {
        return getParseFile("image") == null ? "" : getParseFile("image").getUrl();
    }

    public String getLocation() {
        return !has("location_lang") ? "" : CommonUtils.capitalize(getString("location_lang"));
    }

    public String getSummary() {
        return !has("summary_lang") ? "" : CommonUtils.capitalize(getString("summary_lang"));
    }

    public int getMaxParticipants() {
        return !has("max_participants") ? 0 : getInt("max_participants");
    }

    public ParseRelation<Speaker> getSpeakers() {
        return getRelation("speakers");
    }

    public Double getLatitude() {
        return getDouble("latitude");
    }

    public Double getLongitude() {
        return getDouble("longitude");
    }

    public Date getStartDate() {
        return getDate("start_date");
    }

    public Date getEndDate() {
        return getDate("end_date");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("objectId", getObjectId());
        // Text values are the capitalized getter results, so a receiver gets display text, not the
        // raw stored strings.
        bundle.putString("title_lang", getTitle());
        bundle.putString("type", getType());
        bundle.putString("subtitle_lang", getSubtitle());
        bundle.putString("subtitle2_lang", getSubtitle2());
        bundle.putString("summary_lang", getSummary());
        bundle.putString("location_lang", getLocation());
        bundle.putInt("max_participants", getMaxParticipants());
        // target and hideTime have no getters and are copied straight from the stored fields.
        bundle.putString("target", getString("target"));
        bundle.putBoolean("hideTime", getBoolean("hideTime"));
        bundle.putDouble("latitude", getLatitude());
        bundle.putDouble("longitude", getLongitude());
        bundle.putBoolean("can_user_ask", canUserAsk());
        bundle.putString("image", getImageUrl());
        // The end_date key is present only when an end date is stored, so readers must check for
        // it; both dates are stored as epoch milliseconds.
        if (getEndDate() != null) bundle.putLong("end_date", getEndDate().getTime());
        bundle.putLong("start_date", getStartDate().getTime());
        return bundle;
    }

    public List<Speaker> getSpeakerList() {
        return speakers;
    }

    public void setSpeakerList(List<Speaker> speakers) {
        this.speakers = speakers;
    }
}
