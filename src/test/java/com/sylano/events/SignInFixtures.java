/*
 * Shared helpers for the sign-in tests: they reset sessions, create an event, guest and user rows
 * on the test server through Backend, make unique emails, and wait for screens or texts.
 * currentEvent makes exactly one running event, and guest and user rows are keyed to the emails
 * made by unique.
 */
package com.sylano.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.manager.UserManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Data and screen checks shared by the tests of jobs 1-5 (start, guest check, register, log in, verify). */
final class SignInFixtures {

    private SignInFixtures() {
    }

    /** Nobody signed in, no session held. */
    static void signOut() {
        // Both the Parse session and UserManager's own session are cleared, so neither can leave a
        // user signed in.
        ParseUser.logOut();
        UserManager.getInstance().clearSession();
    }

    /** The only event on the server, running now; also made the app's current event. */
    static Event currentEvent(String name) throws Exception {
        // Clearing first leaves this the only Evento row, so the app cannot pick up another event.
        Backend.clear("Evento");
        long now = System.currentTimeMillis();
        // The event runs from one day (86400000 ms) before now until one day after, so it counts
        // as running now.
        String id = Backend.create("Evento", new JSONObject().put("name", name)
                .put("start_date", Backend.date(now - 86400000L)).put("end_date", Backend.date(now + 86400000L)));
        // Fetching the event through a Parse query gives a server-backed Event whose objectId
        // other rows can point to.
        Event event = ParseQuery.getQuery(Event.class).get(id);
        Event.setCurrent(event);
        return event;
    }

    /** A guest on the event's list; fields are tagged with the email so each is distinct. */
    static JSONObject guest(String email, String eventId) throws Exception {
        JSONObject guest = new JSONObject().put("email", email).put("evento_id", eventId)
                .put("name", "Name " + email).put("surname", "Surname " + email)
                .put("cargo", "Cargo " + email).put("firma", "Firma " + email)
                .put("profile_image", "https://img.example/" + email + ".png");
        Backend.create("Invitado", guest);
        return guest;
    }

    /** A user made on the server as an organiser would; returns its objectId. */
    static String user(String email, String password, boolean verified) throws Exception {
        return Backend.user(email, password, verified, new JSONObject().put("name", "Ana").put("surname", "Ruiz"));
    }

    static String unique(String prefix) {
        // nanoTime keeps each email distinct across tests that share the same server data.
        return prefix + System.nanoTime() + "@example.com";
    }

    /** The next screen the app started (waits for it). */
    static Intent nextStarted() throws Exception {
        return Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits until a view of the activity's window (a snackbar too) shows the text. */
    static boolean shows(Activity activity, String text) throws Exception {
        // Boolean.TRUE.equals also gives false if the awaited result is null.
        return Boolean.TRUE.equals(Backend.await(() -> find(activity.getWindow().getDecorView(), text)));
    }

    private static boolean find(View view, String text) {
        // Only a view whose entire text equals the given text counts; the view tree is searched
        // depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
