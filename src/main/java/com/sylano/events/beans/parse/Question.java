package com.sylano.events.beans.parse;

import com.parse.au;
import com.parse.cc;
import com.parse.dl;

import java.util.List;

/**
 * Bound to "Question". UserManager.getQuestion finds these by B().
 */
@au(a = "Question")
public class Question extends cc {

    public Question() {
    }

    public String getBody() {
        return n("body");
    }

    public void setBody(String body) {
        a("body", (Object) body);
    }

    public void setActividadId(String id) {
        a("actividad_id", (Object) id);
    }

    public void setEventoId(String eventoId) {
        a("evento_id", (Object) eventoId);
    }

    public void setUser(dl user) {
        a("user", user);
    }

    /**
     * Read from the "targets" field as stored.
     */
    public List<Speaker> getTargets() {
        return p("targets");
    }
}
