/*
 * Builds the shared backend data for the event tests and signs the user in; setUp must run before
 * any of the static ids are read. It re-enables ButterKnife clicks, clears the event classes,
 * signs out, then creates an event spanning two days, two speakers, five activities and a
 * question. Speakers are attached to activities with a Parse AddRelation operation, and the
 * question points at the talk, the user and speaker ana. Last, it makes the event current, logs
 * the user in through Parse and UserManager, and waits one second before returning.
 */
package com.sylano.events;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Test data for jobs 6-13: an event running now with activities of the three types on two days,
 * two speakers, a question of the signed-in user; and that user signed in.
 */
final class EventFixture {
    /**
     * Object ids written by setUp and shared by every test that uses the fixture.
     */
    static String eventId, userId, welcome, withTarget, closing, workshop, talk, ana, ben, question;
    /**
     * day1 is tomorrow at 10:00; day2 is exactly 86400000 ms, 24 hours, later.
     */
    static long day1, day2;

    private EventFixture() {
    }

    static void setUp() throws Exception {
        // a click on a ButterKnife-bound view ignores the next until the main looper runs
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, so setting it back to true lets clicks through again even if an
        // earlier test left it off.
        enabled.set(null, true);
        // Clears earlier data so every test sees only this set.
        Backend.clear("Evento", "Actividad", "Speaker", "CheckIn", "Question");
        SignInFixtures.signOut();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        day1 = at.getTimeInMillis();
        day2 = day1 + 86400000L;
        // The event starts 24 hours before day1, which is today at 10:00, and ends one hour after
        // day2's start.
        eventId = Backend.create("Evento", new JSONObject().put("name", "Expo")
                .put("start_date", Backend.date(day1 - 86400000L)).put("end_date", Backend.date(day2 + 3600000L)));
        ana = Backend.create("Speaker", new JSONObject().put("name", "Ana").put("surname", "Gil").put("summary_lang", "chemist").put("link", "https://example.org/ana"));
        ben = Backend.create("Speaker", new JSONObject().put("name", "Ben").put("surname", "Roe").put("summary_lang", "physicist"));
        welcome = activity("agenda", "welcome", day1, new JSONObject().put("summary_lang", "doors open"));
        // Starts one hour after welcome and has a target field, unlike the other agenda items.
        withTarget = activity("agenda", "workshops", day1 + 3600000L, new JSONObject().put("target", "actividad"));
        closing = activity("agenda", "closing", day2, new JSONObject().put("summary_lang", "goodbye"));
        // The workshop has a limit of five participants, questions, a location and speaker ana.
        workshop = activity("actividad", "robots", day1, new JSONObject().put("summary_lang", "build one")
                .put("max_participants", 5).put("can_user_ask", true).put("latitude", 40.5).put("longitude", -3.25)
                .put("speakers", relation(ana)));
        // The talk allows questions and has both speakers; the question below is asked on it.
        talk = activity("conferencia", "stars", day2, new JSONObject().put("summary_lang", "a talk")
                .put("can_user_ask", true).put("speakers", relation(ana, ben)));
        String email = SignInFixtures.unique("user");
        // The user is created with a unique email so old accounts never clash.
        userId = Backend.user(email, "secret1", true, new JSONObject().put("name", "Eva").put("surname", "Lind"));
        question = Backend.create("Question", new JSONObject().put("body", "Why?").put("actividad_id", talk)
                .put("evento_id", eventId).put("user", Backend.pointer("_User", userId)).put("user_id", userId)
                .put("targets", new JSONArray().put(Backend.pointer("Speaker", ana))));
        Event.setCurrent(ParseQuery.getQuery(Event.class).get(eventId));
        ParseUser.logIn(email, "secret1");
        // The app's own user manager is logged in too, besides the Parse session.
        UserManager.getInstance().login(userId);
        // Returns only once at least 1000 ms of wall time have passed.
        long until = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > until);
    }

    private static String activity(String type, String title, long start, JSONObject fields) throws Exception {
        // Fills the shared fields into the given object and stores it; every activity lasts
        // 1800000 ms, 30 minutes, with the subtitle "<title> sub" and location "hall".
        return Backend.create("Actividad", fields.put("type", type).put("evento_id", eventId).put("title_lang", title)
                .put("subtitle_lang", title + " sub").put("location_lang", "hall").put("start_date", Backend.date(start))
                .put("end_date", Backend.date(start + 1800000L)));
    }

    /**
     * Makes a Parse AddRelation operation with a Speaker pointer for each id, in the order given.
     */
    private static JSONObject relation(String... speakers) throws Exception {
        JSONArray objects = new JSONArray();
        for (String speaker : speakers) objects.put(Backend.pointer("Speaker", speaker));
        return new JSONObject().put("__op", "AddRelation").put("objects", objects);
    }
}
