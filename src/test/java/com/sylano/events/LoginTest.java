/*
 * Drives the log-in screen under Robolectric and checks where each attempt leads. Each test starts
 * signed out with a current event set, creates a user through the sign-in fixtures, and fills the
 * e-mail and password fields through logIn before clicking the log-in button. It then checks the
 * screen that nextStarted reports and the session that remains. A verified user must reach the
 * main screen and finish the log-in screen. An unverified user is sent to e-mail verification
 * until the mail link is opened. A malformed e-mail, an empty password and a wrong password must
 * each show their message and leave no Parse user signed in.
 */
package com.sylano.events;

import android.content.Intent;
import android.widget.EditText;

import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.ActivityLogin;
import com.sylano.events.ui.activities.ActivityVerifyEmail;
import com.sylano.events.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.sylano.events.SignInFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: the log-in screen checks the input, logs in on the server and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Signing out first keeps a session from an earlier test from carrying a log-in straight
        // past the checks.
        signOut();
        currentEvent("Login Expo");
    }

    private static ActivityLogin logIn(String email, String password) {
        // setup runs create, start and resume, so the views exist before the fields are filled.
        // Each call builds a fresh screen, so no error from an earlier attempt is left on the
        // fields.
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.tv_email)).setText(email);
        ((EditText) screen.findViewById(R.id.tv_password)).setText(password);
        // The screen is returned so callers can read its field errors, its dialog or whether it is
        // finishing.
        screen.findViewById(R.id.button_login).performClick();
        return screen;
    }

    @Test
    public void verifiedUserLogsInToMainScreen() throws Exception {
        String email = unique("login");
        String id = user(email, "secret1", true);
        ActivityLogin screen = logIn(email, "secret1");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The signed-in key must equal the id returned when the user was created, so the session
        // belongs to that user.
        assertEquals(id, UserManager.getInstance().getUser().getKey());
    }

    @Test
    public void unverifiedUserIsSentToVerifyUntilTheLinkIsOpened() throws Exception {
        String email = unique("unverified");
        user(email, "secret1", false);
        logIn(email, "secret1");
        Intent next = nextStarted();
        assertEquals(ActivityVerifyEmail.class.getName(), next.getComponent().getClassName());

        // The same credentials that were sent to verification now lead to the main screen, so the
        // outcome depends only on whether the link was opened.
        Backend.open(Backend.mailLink(email));
        logIn(email, "secret1");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void badInputAndWrongCredentialsShowTheirMessage() throws Exception {
        String email = unique("wrong");
        user(email, "secret1", true);
        ActivityLogin invalid = logIn("not-an-email", "secret1");
        assertTrue(shows(invalid, "Invalid email"));
        assertEquals("Invalid email", ((EditText) invalid.findViewById(R.id.tv_email)).getError().toString());

        // An empty password gets the same wrong-credentials message as a wrong one, not an input
        // error.
        assertTrue(shows(logIn(email, ""), "Wrong email or password"));
        assertTrue(shows(logIn(email, "secret2"), "Wrong email or password"));
        // After the last failed attempt the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(com.parse.ParseUser.getCurrentUser());
    }
}
