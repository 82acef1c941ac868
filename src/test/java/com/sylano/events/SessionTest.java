/*
 * Checks where the splash screen sends a user who is already logged in to Parse: an unverified
 * user goes to the verify-email screen, a verified one to the main screen. setUp clears any
 * session and creates a running current event, and splashOpens builds the splash and returns the
 * class of the next activity it starts.
 */
package com.sylano.events;

import com.parse.ParseUser;
import com.sylano.events.ui.activities.ActivitySplash;
import com.sylano.events.ui.activities.ActivityVerifyEmail;
import com.sylano.events.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sylano.events.SignInFixtures.*;
import static org.junit.Assert.assertEquals;

/** Job 1, signed in: the splash opens the screen the kept session calls for. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        signOut();
        currentEvent("Session Expo");
    }

    private static String splashOpens() throws Exception {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // nextStarted waits for the splash to start its next activity.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void keptSessionOpensVerifyMainOrInitScreen() throws Exception {
        String unverified = unique("session");
        user(unverified, "secret1", false);
        ParseUser.logIn(unverified, "secret1");
        assertEquals(ActivityVerifyEmail.class.getName(), splashOpens());

        String verified = unique("session");
        user(verified, "secret1", true);
        // Logging in again replaces the unverified user's session before the second splash run.
        ParseUser.logIn(verified, "secret1");
        assertEquals(MainActivity.class.getName(), splashOpens());
    }
}
