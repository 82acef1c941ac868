package com.sylano.events.beans.parse;

import com.parse.au;
import com.parse.cc;
import com.parse.dl;

/**
 * Bound to "CheckIn". UserManager matches check-ins on the actividad_id read here.
 */
@au(a = "CheckIn")
public class CheckIn extends cc {

    public String getActividadId() {
        return n("actividad_id");
    }

    public void setActividadId(String actividadId) {
        a("actividad_id", (Object) actividadId);
    }

    public void setEventoId(String eventoId) {
        a("evento_id", (Object) eventoId);
    }

    public void setUser(dl user) {
        a("user", user);
    }

}
