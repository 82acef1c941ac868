/*
 * Checks that the verify-email screen shows the signed-in user's email and that the toolbar's home
 * button returns to the init screen and finishes the screen. An unverified user is created on the
 * server and logged in to both Parse and UserManager before the screen is built.
 */
package com.sylano.events;

import android.os.Looper;

import com.parse.ParseUser;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivityVerifyEmail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sylano.events.SignInFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the verify-email screen shows the user's email; back goes to the init screen. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEmailTest {

    @Before
    public void setUp() throws Exception {
        signOut();
        currentEvent("Verify Expo");
    }

    @Test
    public void showsEmailAndBackGoesToInitScreen() throws Exception {
        String email = unique("verify");
        user(email, "secret1", false);
        ParseUser.logIn(email, "secret1");
        // UserManager is logged in too, since the screen shows the email of the user it holds;
        // idling the main looper lets that log-in's posted work run before the screen is built.
        UserManager.getInstance().login(ParseUser.getCurrentUser().getObjectId());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityVerifyEmail screen = Robolectric.buildActivity(ActivityVerifyEmail.class).setup().get();

        assertTrue(shows(screen, email));
        // android.R.id.home is the toolbar's up button.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(ActivityInitUser.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
