package com.sylano.events.beans.parse;

import android.os.Bundle;

import com.sylano.events.util.CommonUtils;
import com.parse.au;
import com.parse.cc;
import com.parse.cx;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bound to "Actividad" objects. Text getters return "" for a missing field, and getLinksTitle
 * falls back to "Speakers".
 */
@au(a = "Actividad")
public class Activity2 extends cc {

    /**
     * Static slot shared by every caller, replaced through setCurrent.
     */
    private static Activity2 current;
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
        return !k("title_lang") ? "" : CommonUtils.capitalize(r("title_lang"));
    }

    public String getSubtitle() {
        return !k("subtitle_lang") ? "" : CommonUtils.capitalize(r("subtitle_lang"));
    }

    public String getSubtitle2() {
        return !k("subtitle2_lang") ? "" : CommonUtils.capitalize(r("subtitle2_lang"));
    }

    public String getType() {
        return !k("type") ? "" : n("type");
    }

    public String getLinksTitle() {
        return !k("links_title") ? "Speakers" : n("links_title");
    }

    public boolean canUserAsk() {
        return u("can_user_ask");
    }

    public String getImageUrl() {
        return x("image") == null ? "" : x("image").d();
    }

    public String getLocation() {
        return !k("location_lang") ? "" : CommonUtils.capitalize(r("location_lang"));
    }

    public String getSummary() {
        return !k("summary_lang") ? "" : CommonUtils.capitalize(r("summary_lang"));
    }

    /**
     * A missing max_participants reads as 0.
     */
    public int getMaxParticipants() {
        return !k("max_participants") ? 0 : s("max_participants");
    }

    public cx<Speaker> getSpeakers() {
        return z("speakers");
    }

    public Double getLatitude() {
        return t("latitude");
    }

    public Double getLongitude() {
        return t("longitude");
    }

    public Date getStartDate() {
        return v("start_date");
    }

    public Date getEndDate() {
        return v("end_date");
    }

    /**
     * Uses the same keys as the field names. Text values come through the getters, so missing text
     * arrives as "". end_date is written only when set, while start_date is always read.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("objectId", B());
        bundle.putString("title_lang", getTitle());
        bundle.putString("type", getType());
        bundle.putString("subtitle_lang", getSubtitle());
        bundle.putString("subtitle2_lang", getSubtitle2());
        bundle.putString("summary_lang", getSummary());
        bundle.putString("location_lang", getLocation());
        bundle.putInt("max_participants", getMaxParticipants());
        bundle.putString("target", n("target"));
        bundle.putBoolean("hideTime", u("hideTime"));
        bundle.putDouble("latitude", getLatitude());
        bundle.putDouble("longitude", getLongitude());
        bundle.putBoolean("can_user_ask", canUserAsk());
        bundle.putString("image", getImageUrl());
        if (getEndDate() != null) bundle.putLong("end_date", getEndDate().getTime());
        bundle.putLong("start_date", getStartDate().getTime());
        return bundle;
    }

    /**
     * A local list filled by setSpeakerList. It is separate from getSpeakers, which reads the
     * "speakers" field.
     */
    public List<Speaker> getSpeakerList() {
        return speakers;
    }

    public void setSpeakerList(List<Speaker> speakers) {
        this.speakers = speakers;
    }
}
