/*
 * Checks the edit-profile screen for a user set up by SignedIn, with storage pointed at a new
 * temporary folder. setUp resets SignedIn and the toast record, creates the user with name,
 * surname and cargo, then opens the screen, which fills its fields from that user. Tests edit the
 * fields or pick a photo, then read the stored user back with SignedIn.onServer. Saving happens on
 * back: the tests expect required fields to be checked, changed fields to be stored, and an
 * unchanged profile to be left untouched.
 */
package com.sylano.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.Activity_edit_profile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: editing the signed-in user's profile and photo. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Rebuilt for each test in setUp.
     */
    private Activity_edit_profile screen;
    private String id;
    /**
     * The storage folder that uploaded photos are written into.
     */
    private File store;

    @Before
    public void setUp() throws Exception {
        store = Files.createTempDirectory("s3").toFile();
        System.setProperty("s3.storage.dir", store.getAbsolutePath());
        SignedIn.reset();
        ShadowToast.reset();
        // Returns the id used to read the stored user back.
        id = SignedIn.user(new JSONObject().put("name", "Ana").put("surname", "Ruiz").put("cargo", "CTO"));
        screen = Robolectric.buildActivity(Activity_edit_profile.class).setup().get();
    }

    private EditText field(int viewId) {
        return screen.findViewById(viewId);
    }

    /** Picks the file as the image picker would return it. */
    private void pickPhoto(File file) {
        // Tapping the photo starts the image picker for a result; the picker's intent is taken
        // from the started-for-result queue so the answer matches that request.
        screen.findViewById(R.id.profile_image).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void changedFieldsAreSavedOnBack() throws Exception {
        assertEquals("Ana", field(R.id.et_name).getText().toString());
        assertEquals("Ruiz", field(R.id.et_surname).getText().toString());
        assertEquals("CTO", field(R.id.et_cargo).getText().toString());
        field(R.id.et_name).setText("Eva");
        field(R.id.et_surname).setText("Sanz");
        field(R.id.et_cargo).setText("CEO");
        // Back is what saves; the toast and finishing follow it.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.toast_datos_actualizados), Backend.await(ShadowToast::getTextOfLatestToast));
        assertTrue(screen.isFinishing());
        // The stored user must carry all three changed fields.
        JSONObject user = SignedIn.onServer(id);
        assertEquals("Eva", user.getString("name"));
        assertEquals("Sanz", user.getString("surname"));
        assertEquals("CEO", user.getString("cargo"));
    }

    @Test
    public void newPhotoIsStoredAsProfileImage() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // Four known bytes, so the stored copy can be compared byte for byte.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        pickPhoto(photo);
        assertEquals(screen.getString(R.string.toast_image_changed), Backend.await(ShadowToast::getTextOfLatestToast));
        String url = SignedIn.onServer(id).getString("profile_image");
        // The new profile_image is a file URI inside the storage folder.
        assertTrue(url, url.startsWith("file://" + store.getAbsolutePath() + "/"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
        // The signed-in user (badge, this screen) follows the new photo.
        assertEquals(url, Backend.await(() -> url.equals(UserManager.getInstance().getUser().getProfile_image()) ? url : null));
    }

    @Test
    public void backChecksRequiredFieldsAndSkipsUnchangedProfile() throws Exception {
        // Kept to show that leaving an unchanged profile stores nothing.
        String updatedAt = SignedIn.onServer(id).getString("updatedAt");
        // An empty name blocks leaving and asks to fill the gaps.
        field(R.id.et_name).setText("");
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.toast_fill_gaps), ShadowToast.getTextOfLatestToast());
        field(R.id.et_name).setText("Ana");
        field(R.id.et_surname).setText("");
        // Cleared so the second check sees a toast raised by this back press, not the earlier one.
        ShadowToast.reset();
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.toast_fill_gaps), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        field(R.id.et_surname).setText("Ruiz");
        ShadowToast.reset();
        // With both fields restored nothing differs from the stored user, so back finishes without
        // a toast and updatedAt stays the same.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(updatedAt, SignedIn.onServer(id).getString("updatedAt"));
    }

    @Test
    public void unreadablePhotoReportsFailedUpload() throws Exception {
        // The file does not exist in storage, so reading it fails and the upload error is shown.
        pickPhoto(new File(store, "missing.png"));
        assertEquals(screen.getString(R.string.toast_error_uploading), Backend.await(ShadowToast::getTextOfLatestToast));
    }
}
