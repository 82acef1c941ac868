/*
 * Checks the register screen against the test server: typed fields are validated, a valid form
 * creates a user with the typed values, and a picked photo is uploaded. Each test starts signed
 * out with a fresh current event, fills the seven inputs in FIELDS order through fill, and reads
 * the outcome with submit, which returns the toast the click produced. Server state is read back
 * through users, which queries by username. Taken-email and already-registered paths are checked
 * both on this form and on the init screen.
 */
package com.sylano.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sylano.events.beans.parse.Event;
import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivityRegister;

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

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.sylano.events.SignInFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the register form checks its fields and signs the guest up on the server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The order is the order of the values passed to fill: email, password, repeated password,
     * name, surname, firma, cargo; formRulesShowTheirMessages blanks each index in turn.
     */
    private static final int[] FIELDS = {R.id.email, R.id.pw1, R.id.pw2, R.id.tv_name, R.id.tv_surname, R.id.tv_firma, R.id.tv_cargo};

    /**
     * Refreshed by setUp before every test; only the guest test uses its objectId.
     */
    private Event event;

    @Before
    public void setUp() throws Exception {
        // Signing out first means no session from an earlier test reaches the new form;
        // currentEvent then removes every Evento row and makes a single one current.
        signOut();
        event = currentEvent("Register Expo");
    }

    private ActivityRegister form(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist and their
        // click handlers are set before fill touches them.
        return Robolectric.buildActivity(ActivityRegister.class, intent).setup().get();
    }

    private static void fill(ActivityRegister screen, String... values) {
        // values needs at least seven entries, in FIELDS order; with fewer, the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELDS.length; i++) ((TextView) screen.findViewById(FIELDS[i])).setText(values[i]);
    }

    private static String submit(ActivityRegister screen) throws Exception {
        // Clearing the toast record makes the awaited toast the one this click produces, not one
        // left by an earlier submit on the same screen.
        ShadowToast.reset();
        screen.findViewById(R.id.button_aceptar).performClick();
        return Backend.await(ShadowToast::getTextOfLatestToast);
    }

    private static JSONArray users(String email) throws Exception {
        // The where parameter is the JSON {"username": email}, URL-encoded; results is an empty
        // array when nobody has that username, which formRulesShowTheirMessages checks as length
        // 0.
        return Backend.request("GET", "/users?where=" + java.net.URLEncoder.encode(new JSONObject().put("username", email).toString(), "UTF-8"), null).getJSONArray("results");
    }

    @Test
    public void pickedPhotoIsUploadedAndKeptForTheSignUp() throws Exception {
        File store = java.nio.file.Files.createTempDirectory("s3").toFile();
        // The upload is pointed at a fresh temp folder, so the assertion below can tell that the
        // stored file lies under it.
        System.setProperty("s3.storage.dir", store.getPath());
        File photo = File.createTempFile("photo", ".png");
        // Three bytes are written so that the stored copy can be matched by its length of 3.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ActivityRegister screen = form(new Intent(RuntimeEnvironment.getApplication(), ActivityRegister.class)
                .putExtra("email", unique("photo")).putExtra("objectId", "guest1"));

        screen.findViewById(R.id.relative_image).performClick();
        // Tapping the image area must start an activity for result; the picked Uri is then fed
        // back through receiveResult as if the user chose the file.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The uploaded file's URL is stored as the profile_image extra of the screen's own intent,
        // so the test waits on that extra.
        String url = Backend.await(() -> screen.getIntent().getStringExtra("profile_image"));
        // URI.create followed by new File only works for a file: URI, so this also checks that the
        // upload produced a local file URL.
        File stored = new File(URI.create(url));
        assertTrue(url, stored.getPath().startsWith(store.getPath()));
        assertEquals(3, stored.length());
    }

    @Test
    public void guestRegistersWithEachValueInItsField() throws Exception {
        String email = unique("reg");
        guest(email, event.getObjectId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegister.class)
                .putExtra("email", email).putExtra("profile_image", "https://img.example/me.png");
        ActivityRegister screen = form(intent);
        // pw123 has five characters, the minimum length that formRulesShowTheirMessages shows
        // being enforced.
        fill(screen, email, "pw123", "pw123", "Lucia", "Gomez", "Acme Corp", "Engineer");

        assertEquals("We have sent you an email to verify your account", submit(screen));
        // The progress dialog must be closed once sign-up succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONObject user = users(email).getJSONObject(0);
        assertEquals(email, user.getString("email"));
        assertEquals("Lucia", user.getString("name"));
        assertEquals("Gomez", user.getString("surname"));
        assertEquals("Acme Corp", user.getString("firma"));
        assertEquals("Engineer", user.getString("cargo"));
        assertEquals("https://img.example/me.png", user.getString("profile_image"));
        // A verification mail link exists for the new address.
        assertNotNull(Backend.mailLink(email));
        // the push ids registered after the sign-up are saved (and the user tagged) before signing out
        Backend.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("onesignal", 0).contains("tag.user_uid"));

        signOut();
        ActivityInitUser init = Robolectric.buildActivity(ActivityInitUser.class).setup().get();
        ((TextView) init.findViewById(R.id.et_email)).setText(email);
        init.findViewById(R.id.registrarButton).performClick();
        // The pattern gives the English month name and the day without a leading zero, matching
        // the text the init screen shows.
        String today = new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(new Date());
        assertTrue(shows(init, "This email is already registered (since " + today + "). Please log in."));
    }

    @Test
    public void formRulesShowTheirMessages() throws Exception {
        String email = unique("rules");
        ActivityRegister screen = form(new Intent(RuntimeEnvironment.getApplication(), ActivityRegister.class));
        String[] good = {email, "secret1", "secret1", "Ana", "Ruiz", "Acme", "CEO"};
        // good.clone() leaves the good values untouched, so exactly one field is blank each time,
        // and each blank field must give the same message.
        for (int i = 0; i < FIELDS.length; i++) {
            String[] values = good.clone();
            values[i] = "";
            fill(screen, values);
            assertEquals("Please fill in all the fields", submit(screen));
        }
        // The address has no "@" and must be rejected as an invalid email.
        fill(screen, "ana.example.com", "secret1", "secret1", "Ana", "Ruiz", "Acme", "CEO");
        assertEquals("Invalid email", submit(screen));
        fill(screen, email, "secret1", "secret2", "Ana", "Ruiz", "Acme", "CEO");
        assertEquals("The passwords do not match", submit(screen));
        // abcd is four characters, one below the five-character minimum.
        fill(screen, email, "abcd", "abcd", "Ana", "Ruiz", "Acme", "CEO");
        assertEquals("The password must be at least 5 characters long", submit(screen));
        // None of the rejected submissions may have created a user on the server.
        assertEquals(0, users(email).length());
    }

    @Test
    public void takenEmailIsReportedAsAlreadyRegistered() throws Exception {
        String email = unique("taken");
        // A verified user already holds this email, so the sign-up must fail.
        user(email, "secret1", true);
        ActivityRegister screen = form(new Intent(RuntimeEnvironment.getApplication(), ActivityRegister.class));
        fill(screen, email, "secret2", "secret2", "Ana", "Ruiz", "Acme", "CEO");

        assertEquals("This user is already registered", submit(screen));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the error the app moves on to the init screen.
        assertEquals(ActivityInitUser.class.getName(), nextStarted().getComponent().getClassName());
    }
}
