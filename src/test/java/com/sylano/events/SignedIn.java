/*
 * Signs a verified test user in both to Parse and to UserManager, and waits until the app side has
 * finished loading it.
 */
package com.sylano.events;

import com.sylano.events.beans.parse.Event;
import com.sylano.events.manager.UserManager;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;

/** Test helper for jobs 14–16: a verified user signed in to Parse and to UserManager. */
final class SignedIn {
    static final String PASSWORD = "secret-pw";

    private SignedIn() {
    }

    /** Signs out whoever is signed in and sets a current event. */
    static void reset() {
        SignInFixtures.signOut();
        // The event is created locally and never saved; it only serves as the current event.
        Event event = ParseObject.create(Event.class);
        event.put("name", "Expo");
        Event.setCurrent(event);
    }

    /** Creates a verified user with these fields (email = username), signs in; returns its objectId. */
    static String user(JSONObject fields) throws Exception {
        String email = SignInFixtures.unique("u");
        String id = Backend.user(email, PASSWORD, true, fields);
        ParseUser.logIn(email, PASSWORD);
        UserManager.getInstance().login(ParseUser.getCurrentUser().getObjectId());
        // This waits until UserManager has loaded the user, so that its email is no longer empty.
        Backend.await(() -> !UserManager.getInstance().getUser().getEmail().isEmpty());
        // The push ids the log-in registers are saved before the test goes on.
        Backend.await(() -> onServer(id).optJSONArray("player_ids") != null);
        return id;
    }

    static JSONObject onServer(String id) throws Exception {
        // Reads the user row straight from the server, without going through the app's cache.
        return Backend.request("GET", "/users/" + id, null);
    }
}
