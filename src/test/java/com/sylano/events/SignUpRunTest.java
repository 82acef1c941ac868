/*
 * Walks one guest through the whole sign-in flow on the test server. The flow goes from the splash
 * to the init screen, where the guest enters their email, then to registration, the verification
 * link, back to the init screen, on to log-in and finally the main screen. Each screen is built
 * from the intent the previous one started, found through next, so extras pass from screen to
 * screen as they would in the app. The new user's saved fields must match those of the guest
 * record.
 */
package com.sylano.events;

import android.content.Intent;
import android.widget.TextView;

import com.sylano.events.beans.parse.Event;
import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivityLogin;
import com.sylano.events.ui.activities.ActivityRegister;
import com.sylano.events.ui.activities.ActivitySplash;
import com.sylano.events.ui.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sylano.events.SignInFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1-5 in one run: splash, guest check, register, verification link, log in, main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpRunTest {

    private static Intent next(Class<?> screen) throws Exception {
        Intent intent = nextStarted();
        // Failing here names the screen that was expected next.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void guestSignsUpVerifiesAndReachesMainScreen() throws Exception {
        signOut();
        String email = unique("run");
        JSONObject guest = guest(email, currentEvent("Run Expo").getObjectId());
        // With no current event kept, the splash has to load the event from the server itself.
        Event.setCurrent(null);

        Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivityInitUser init = Robolectric.buildActivity(ActivityInitUser.class, next(ActivityInitUser.class)).setup().get();
        type(init, R.id.et_email, email);
        init.findViewById(R.id.registrarButton).performClick();

        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, next(ActivityRegister.class)).setup().get();
        // Only the passwords are typed; the email and the other profile fields reach the form
        // through the intent from the init screen, and the loop below checks that they match the
        // guest record.
        type(register, R.id.pw1, "pw-run-1");
        type(register, R.id.pw2, "pw-run-1");
        register.findViewById(R.id.button_aceptar).performClick();
        assertEquals("We have sent you an email to verify your account", Backend.await(ShadowToast::getTextOfLatestToast));
        JSONObject user = Backend.request("GET", "/users?where=" + java.net.URLEncoder.encode(new JSONObject().put("username", email).toString(), "UTF-8"), null).getJSONArray("results").getJSONObject(0);
        for (String field : new String[]{"email", "name", "surname", "cargo", "firma", "profile_image"}) {
            assertEquals(field, guest.getString(field), user.getString(field));
        }

        // Opening the mail link verifies the address before the log-in.
        Backend.open(Backend.mailLink(email));
        register.onBackPressed();
        init = Robolectric.buildActivity(ActivityInitUser.class, next(ActivityInitUser.class)).setup().get();
        // This link on the init screen leads to the log-in screen.
        init.findViewById(R.id.tv_registered_yet).performClick();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next(ActivityLogin.class)).setup().get();
        type(login, R.id.tv_email, email);
        type(login, R.id.tv_password, "pw-run-1");
        login.findViewById(R.id.button_login).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        assertTrue(main.getWindow().getDecorView().isShown());
    }
}
