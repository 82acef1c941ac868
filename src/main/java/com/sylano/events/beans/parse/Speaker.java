/*
 * Parse object for "Speaker" whose getters return "" for a missing name, surname or image and a
 * capitalized summary. equals compares objectIds, so separate copies of one record match; Java
 * list lookups such as List.contains and indexOf rely on that.
 */
package com.sylano.events.beans.parse;

import com.sylano.events.util.CommonUtils;
import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Speaker")
public class Speaker extends ParseObject {

    public Speaker() {
    }

    public String getName() {
        return has("name") ? getString("name") : "";
    }

    public String getSurname() {
        return has("surname") ? getString("surname") : "";
    }

    public String getSummary() {
        return !has("summary_lang") ? "" : CommonUtils.capitalize(getString("summary_lang"));
    }

    /**
     * A missing part leaves a stray space; for example, name "Lee" with no surname gives "Lee ".
     */
    public String getFullName() {
        return getName() + " " + getSurname();
    }

    public String getLink() {
        return getString("link");
    }

    public String getProfileImageUrl() {
        return getParseFile("profile_image") == null ? "" : getParseFile("profile_image").getUrl();
    }

    /**
     * Two speakers are equal when their getObjectId() values match, so separately fetched copies of one
     * record compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null) {

            if (obj == this) result = true;
            else if (obj instanceof Speaker) result = getObjectId().equals(((Speaker) obj).getObjectId());

        }

        return result;
    }
}
