/*
 * Exercises the init screen that checks a typed email before registration, against an event made
 * current by SignInFixtures. The check helper opens a fresh screen for each email, types it and
 * presses the register button. A guest of the current event gets the register screen with their
 * stored data; any other email must show one fixed message on the screen. Guests are created
 * through the fixture helpers or directly as Invitado objects.
 */
package com.sylano.events;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sylano.events.beans.parse.Event;
import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivityRegister;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.sylano.events.SignInFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the init screen checks the typed email against the current event's guest list. */
@RunWith(RobolectricTestRunner.class)
public class GuestCheckTest {

    /**
     * The current event, created fresh for every test.
     */
    private Event event;

    @Before
    public void setUp() throws Exception {
        signOut();
        event = currentEvent("Guest Expo");
    }

    /**
     * Each call builds a new screen, so no text or state carries over from an earlier check.
     */
    private ActivityInitUser check(String email) {
        ActivityInitUser screen = Robolectric.buildActivity(ActivityInitUser.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        screen.findViewById(R.id.registrarButton).performClick();
        return screen;
    }

    @Test
    public void guestOnListOpensRegisterPrefilled() throws Exception {
        String email = unique("guest");
        // The guest belongs to the current event, so the check must pass.
        JSONObject guest = guest(email, event.getObjectId());
        ActivityInitUser screen = check(email);
        assertEquals("Guest Expo", ((TextView) screen.findViewById(R.id.tv_title_evento)).getText().toString());

        // Passing the check starts the register screen, whose intent carries the guest data.
        Intent next = nextStarted();
        assertEquals(ActivityRegister.class.getName(), next.getComponent().getClassName());
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, next).setup().get();
        assertEquals(email, ((TextView) register.findViewById(R.id.email)).getText().toString());
        assertEquals(guest.getString("name"), ((TextView) register.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(guest.getString("surname"), ((TextView) register.findViewById(R.id.tv_surname)).getText().toString());
        assertEquals(guest.getString("cargo"), ((TextView) register.findViewById(R.id.tv_cargo)).getText().toString());
        assertEquals(guest.getString("firma"), ((TextView) register.findViewById(R.id.tv_firma)).getText().toString());
        // The image URL travels only as an intent extra, not in a view.
        assertEquals(guest.getString("profile_image"), next.getStringExtra("profile_image"));
    }

    @Test
    public void emailsThatCannotRegisterShowTheirMessage() throws Exception {
        // An empty email, a malformed one and an unknown one each get their own message.
        assertTrue(shows(check(""), "Please enter your email"));
        assertTrue(shows(check("not-an-email"), "Please enter a valid email"));
        assertTrue(shows(check(unique("stranger")), "This email is not on the guest list"));

        String other = unique("other");
        // A guest of another event counts as not on the list.
        guest(other, "another-event");
        assertTrue(shows(check(other), "This email is not on the guest list"));

        String registered = unique("registered");
        // Registered three days ago; the message names that day as the full English month name and
        // the day of the month.
        Date date = new Date(System.currentTimeMillis() - 3 * 86400000L);
        Backend.create("Invitado", new JSONObject().put("email", registered).put("evento_id", event.getObjectId()).put("register_date", Backend.date(date.getTime())));
        String day = new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(date);
        assertTrue(shows(check(registered), "This email is already registered (since " + day + "). Please log in."));
    }
}
