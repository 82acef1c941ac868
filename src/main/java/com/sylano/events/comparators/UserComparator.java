/*
 * Sorts User objects by rol descending, then by surname-and-name ascending ignoring case; compare
 * casts both arguments to User and delegates.
 */
package com.sylano.events.comparators;

import com.sylano.events.beans.firebase.User;

import java.util.Comparator;

public class UserComparator implements Comparator {

    @Override
    public int compare (Object o1, Object o2){ return compareUsers((User) o1, (User) o2); }

    public int compareUsers (User user1, User user2){
        int compare = user2.getRol().compareTo(user1.getRol());
        if (compare == 0) compare = user1.getSurnameAndName().compareToIgnoreCase(user2.getSurnameAndName());
        return compare;
    }
}
