/*
 * Tests the profile menu screen and log-out. setUp resets the signed-in state, signs in a fresh
 * user and opens ActivityPerfil. clickRow clicks a child of the options layout and returns the
 * intent it started, or null. Rows 0 to 2 open edit profile and the privacy and info web pages.
 * Row 3 starts nothing by itself; it shows a confirmation whose positive button logs out. A
 * successful log-out must clear the Parse user, UserManager's user and the push tag, and empty the
 * user's push ids on the server. It must then restart at ActivityInitUser with the task cleared. A
 * failed log-out must show an error toast and keep the session.
 */
package com.sylano.events;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.parse.ParseUser;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivityPerfil;
import com.sylano.events.ui.activities.ActivityWebView;
import com.sylano.events.ui.activities.Activity_edit_profile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the profile menu's rows, and log-out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {
    /**
     * Rebuilt for each test after the sign-in, so it opens with that user.
     */
    private ActivityPerfil menu;
    /**
     * Key of the user signed in by setUp, used to check the push tag and the server record.
     */
    private String id;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        id = SignedIn.user(new JSONObject().put("name", "Ana").put("surname", "Ruiz"));
        menu = Robolectric.buildActivity(ActivityPerfil.class).setup().get();
    }

    private Intent clickRow(int position) {
        ((ViewGroup) menu.findViewById(R.id.linearConfigOptions)).getChildAt(position).performClick();
        // Null when the click started nothing, which confirmLogOut relies on for row 3.
        return shadowOf(menu).getNextStartedActivity();
    }

    private void confirmLogOut() {
        // Row 3 must start no screen before the log-out is confirmed.
        assertNull(clickRow(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rowsOpenTheirScreensAndLogOutClearsSession() throws Exception {
        assertEquals(Activity_edit_profile.class.getName(), clickRow(0).getComponent().getClassName());
        Intent privacy = clickRow(1);
        assertEquals(ActivityWebView.class.getName(), privacy.getComponent().getClassName());
        assertEquals(menu.getString(R.string.privacidad_web), privacy.getStringExtra("url"));
        assertEquals(menu.getString(R.string.info_web), clickRow(2).getStringExtra("url"));

        SharedPreferences tags = RuntimeEnvironment.getApplication().getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        // The user-id tag must be present before log-out; otherwise the null check after it would
        // prove nothing.
        assertEquals(id, Backend.await(() -> tags.getString("tag.user_uid", null)));
        confirmLogOut();
        // Log-out completes after a server round trip, so the restart is awaited.
        Intent init = Backend.await(() -> shadowOf(menu).getNextStartedActivity());
        assertEquals(ActivityInitUser.class.getName(), init.getComponent().getClassName());
        // Masking with the flag checks that FLAG_ACTIVITY_CLEAR_TASK is set, whatever other flags
        // come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, init.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNull(ParseUser.getCurrentUser());
        assertNull(UserManager.getInstance().getUser());
        assertNull(tags.getString("tag.user_uid", null));
        // The server copy of the user must hold empty player_ids and token_devices arrays.
        JSONObject user = SignedIn.onServer(id);
        assertEquals(new JSONArray().toString(), user.getJSONArray("player_ids").toString());
        assertEquals(new JSONArray().toString(), user.getJSONArray("token_devices").toString());
    }

    @Test
    public void failedLogOutShowsErrorAndKeepsSession() throws Exception {
        // The session ends on the server, so saving the user's push ids fails.
        JSONArray sessions = Backend.find("_Session", new JSONObject().put("user", Backend.pointer("_User", id)));
        // Every session found for the user is deleted, so none is left for the save to use.
        for (int i = 0; i < sessions.length(); i++) {
            Backend.request("DELETE", "/sessions/" + sessions.getJSONObject(i).getString("objectId"), null);
        }
        confirmLogOut();
        // The error arrives from the server, so the toast is awaited.
        assertEquals(menu.getString(R.string.toast_error_general), Backend.await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The user is still held in UserManager, and no screen was started.
        assertNotNull(UserManager.getInstance().getUser());
    }
}
