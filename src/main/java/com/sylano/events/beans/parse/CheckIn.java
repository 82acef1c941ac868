/*
 * Parse object for "CheckIn" that links a user to an activity and an event by storing their ids as
 * text; UserManager matches on actividad_id to find one check-in per activity.
 */
package com.sylano.events.beans.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("CheckIn")
public class CheckIn extends ParseObject {

    public String getActividadId() {
        return getString("actividad_id");
    }

    public void setActividadId(String actividadId) {
        put("actividad_id", (Object) actividadId);
    }

    public void setEventoId(String eventoId) {
        put("evento_id", (Object) eventoId);
    }

    public void setUser(ParseUser user) {
        put("user", user);
    }

}
