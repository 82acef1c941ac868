package com.sylano.events.beans.parse;

import com.sylano.events.util.CommonUtils;
import com.parse.au;
import com.parse.cc;

@au(a = "Speaker")
public class Speaker extends cc {

    public Speaker() {
    }

    public String getName() {
        return k("name") ? n("name") : "";
    }

    public String getSurname() {
        return k("surname") ? n("surname") : "";
    }

    public String getSummary() {
        return !k("summary_lang") ? "" : CommonUtils.capitalize(r("summary_lang"));
    }

    /**
     * Always joins with a space, so a missing part leaves a stray space: name "A" with no surname
     * gives "A ".
     */
    public String getFullName() {
        return getName() + " " + getSurname();
    }

    public String getLink() {
        return n("link");
    }

    public String getProfileImageUrl() {
        return x("profile_image") == null ? "" : x("profile_image").d();
    }

    /**
     * Two speakers are equal when their B() values match, so separately fetched copies of one
     * record compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null) {

            if (obj == this) result = true;
            else if (obj instanceof Speaker) result = B().equals(((Speaker) obj).B());

        }

        return result;
    }
}
