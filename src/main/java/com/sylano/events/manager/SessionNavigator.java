package com.sylano.events.manager;

import android.app.Activity;
import android.content.Intent;

import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivityVerifyEmail;
import com.sylano.events.ui.activities.MainActivity;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Opens the screen that follows the splash or a log-in: the init screen when nobody is signed in,
 * the verify-email screen while the user's email is not verified, else the main screen. mainShown
 * keeps the main screen from being opened twice in one session; UserManager.clearSession resets
 * both flags.
 */
public class SessionNavigator {

    private static SessionNavigator instance = null;
    public static boolean mainShown = false;
    public static boolean verifyShown = false;

    private SessionNavigator() {
    }

    /**
     * Routes the current Parse user from the given activity, which is finished when the next
     * screen opens.
     */
    public static synchronized SessionNavigator getInstance(Activity activity) {
        if (instance == null) instance = new SessionNavigator();
        instance.navigate(activity);
        return instance;
    }

    private void navigate(final Activity activity) {
        ParseUser user = ParseUser.getCurrentUser();

        if (user == null) {
            open(activity, ActivityInitUser.class);
            return;
        }

        // Fetched first, so emailVerified holds the server's value and not the cached one.
        user.fetchInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser fetched, ParseException e) {
                route(activity, ParseUser.getCurrentUser());
            }
        });
    }

    private void route(Activity activity, ParseUser user) {
        UserManager userManager = UserManager.getInstance();
        // A session kept for another user (e.g. back from the verify screen and a new log-in) is
        // dropped, because login does nothing while a user is held.
        if (userManager.getUser() != null && !userManager.getUser().getKey().equals(user.getObjectId()))
            userManager.clearSession();
        userManager.login(user.getObjectId());

        if (!user.getBoolean("emailVerified")) {
            verifyShown = true;
            open(activity, ActivityVerifyEmail.class);
        } else if (!mainShown) {
            mainShown = true;
            verifyShown = false;
            open(activity, MainActivity.class);
        }
    }

    private void open(Activity activity, Class<? extends Activity> screen) {
        Intent intent = new Intent(activity, screen);
        // NEW_TASK with CLEAR_TASK leaves only the opened screen, so back cannot return to the
        // splash or to the log-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
