/*
 * Robolectric tests of the badge tab: each starts from SignedIn.reset(), signs in a user with
 * given profile fields and opens MainActivity with bottom-navigation item action_4 selected. The
 * first test waits for the name, checks the other texts, and waits until the 9×9 temp PNG is
 * loaded as the photo. It then decodes the QR bitmap with ZXing, expecting the user's email, and
 * follows the photo and menu clicks. The second changes the profile through UserManager while the
 * tab is open and waits for the new name.
 */
package com.sylano.events;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylano.events.beans.callback.BooleanCallback;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.ActivityPerfil;
import com.sylano.events.ui.activities.Activity_edit_profile;
import com.sylano.events.ui.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the badge tab shows the signed-in user's data, photo and QR code. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {
    /**
     * Set by openBadge and read by text, so openBadge must run before any lookup.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        SignedIn.reset();
    }

    private void openBadge() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_4);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void badgeShowsUserAndQrCode() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A 9-pixel-wide image lets the test recognise the loaded photo by its width alone.
        ImageIO.write(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB), "png", photo);
        SignedIn.user(new JSONObject().put("name", "Ana").put("surname", "Ruiz").put("firma", "Acme").put("cargo", "CTO")
                .put("profile_image", "file://" + photo.getAbsolutePath()));
        // The email comes from the signed-in user, since the profile fields given to SignedIn.user
        // hold none.
        String email = UserManager.getInstance().getUser().getEmail();
        openBadge();

        // Await returns once the name text is non-empty, so the first text set must already be the
        // full name.
        assertEquals("Ana Ruiz", Backend.await(() -> text(R.id.tv_name)));
        assertEquals(email, text(R.id.tv_email));
        assertEquals("Acme", text(R.id.tv_firma));
        assertEquals("CTO", text(R.id.tv_cargo));
        ImageView photoView = main.findViewById(R.id.iv_profile);
        // Returns 9 only when the view holds a bitmap 9 pixels wide, the temp PNG's size; anything
        // else keeps await looping.
        assertEquals(9, (int) Backend.await(() -> photoView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth() == 9 ? 9 : null));

        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_badge)).getDrawable()).getBitmap();
        // Pixels are read row by row into one int array, as RGBLuminanceSource expects for a
        // width-by-height image.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // ZXing's decode throws if no QR code is found, which fails the test before the email
        // comparison.
        assertEquals(email, new QRCodeReader().decode(image).getText());

        photoView.performClick();
        assertEquals(Activity_edit_profile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The profile action is reached through the activity's options menu, not through a view
        // click.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ActivityPerfil.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeFollowsProfileChange() throws Exception {
        SignedIn.user(new JSONObject().put("name", "Ana").put("surname", "Ruiz").put("cargo", "CTO"));
        openBadge();
        assertEquals("Ana Ruiz", Backend.await(() -> text(R.id.tv_name)));

        // A one-element array lets the anonymous callback store a value the test can read; null
        // means it has not been called yet.
        final Boolean[] saved = {null};
        UserManager.getInstance().updateProfile("Eva", "Sanz", "CEO", new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                saved[0] = success;
            }
        });
        // Waiting for the exact new name skips the old "Ana Ruiz" text, which await alone would
        // accept at once.
        assertEquals("Eva Sanz", Backend.await(() -> "Eva Sanz".equals(text(R.id.tv_name)) ? text(R.id.tv_name) : null));
        assertEquals("CEO", text(R.id.tv_cargo));
        // The save callback must have reported success by the time the badge shows the new name.
        assertEquals(Boolean.TRUE, saved[0]);
    }
}
