/*
 * Parse object for "Invitado" whose text getters return "" when a field is missing, so toBundle
 * never stores null under those keys. toBundle copies objectId, name, surname, email, firma, cargo
 * and the profile image under the Parse field names, and leaves out the register date. A static
 * slot holds one shared current guest.
 */
package com.sylano.events.beans.parse;

import android.os.Bundle;

import com.sylano.events.util.DateUtils;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("Invitado")
public class Guest extends ParseObject {

    private static Guest current;

    public Guest() {
    }

    public String getName() {
        return has("name") ? getString("name") : "";
    }

    public String getSurname() {
        return has("surname") ? getString("surname") : "";
    }

    public String getEmail() {
        return has("email") ? getString("email") : "";
    }

    public Date getRegisterDate() {
        return getDate("register_date");
    }

    public String getCargo() {
        return has("cargo") ? getString("cargo") : "";
    }

    public String getFirma() {
        return has("firma") ? getString("firma") : "";
    }

    /**
     * Stored here as a plain string, unlike Speaker, which reads profile_image as a Parse file.
     */
    public String getProfileImageUrl() {
        return has("profile_image") ? getString("profile_image") : "";
    }

    /**
     * Formats only the month and day of register_date through DateUtils.formatMonthDay.
     */
    public String getRegisterDateText() {
        return DateUtils.formatMonthDay(getRegisterDate());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("objectId", getObjectId());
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

    public static void setCurrent(Guest guest) {
        current = guest;
    }
}
