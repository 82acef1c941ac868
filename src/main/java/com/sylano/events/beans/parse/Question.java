/*
 * Parse object that stores the question body, the asking user, and activity and event ids as text;
 * getTargets returns the stored "targets" list typed as speakers.
 */
package com.sylano.events.beans.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

/**
 * Bound to "Question". UserManager.getQuestion finds these by getObjectId().
 */
@ParseClassName("Question")
public class Question extends ParseObject {

    public Question() {
    }

    public String getBody() {
        return getString("body");
    }

    public void setBody(String body) {
        put("body", (Object) body);
    }

    public void setActividadId(String id) {
        put("actividad_id", (Object) id);
    }

    public void setEventoId(String eventoId) {
        put("evento_id", (Object) eventoId);
    }

    public void setUser(ParseUser user) {
        put("user", user);
    }

    public List<Speaker> getTargets() {
        return getList("targets");
    }
}
