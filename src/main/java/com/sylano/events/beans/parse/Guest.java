package com.sylano.events.beans.parse;

import android.os.Bundle;

import com.sylano.events.util.DateUtils;
import com.parse.au;
import com.parse.cc;

import java.util.Date;

/**
 * Bound to "Invitado". Every text getter returns "" for a missing field, so toBundle never stores
 * null text values.
 */
@au(a = "Invitado")
public class Guest extends cc {

    private static Guest current;

    public Guest() {
    }

    public String getName() {
        return k("name") ? n("name") : "";
    }

    public String getSurname() {
        return k("surname") ? n("surname") : "";
    }

    public String getEmail() {
        return k("email") ? n("email") : "";
    }

    public Date getRegisterDate() {
        return v("register_date");
    }

    public String getCargo() {
        return k("cargo") ? n("cargo") : "";
    }

    public String getFirma() {
        return k("firma") ? n("firma") : "";
    }

    public String getProfileImageUrl() {
        return k("profile_image") ? n("profile_image") : "";
    }

    public String getRegisterDateText() {
        return DateUtils.formatMonthDay(getRegisterDate());
    }

    /**
     * Keys match the field names, so receivers read them back with the same strings.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("objectId", B());
        bundle.putString("name", getName());
        bundle.putString("surname", getSurname());
        bundle.putString("email", getEmail());
        bundle.putString("firma", getFirma());
        bundle.putString("cargo", getCargo());
        bundle.putString("profile_image", getProfileImageUrl());
        return bundle;
    }

    public static Guest getCurrent() {
        return current;
    }

    /**
     * Static slot shared by every caller, with no synchronization.
     */
    public static void setCurrent(Guest guest) {
        current = guest;
    }
}
