/*
 * Walks the app under Robolectric from ActivitySplash, following each activity the app itself
 * starts, until none is started within await's 20-second limit. show waits two seconds on each
 * screen for its loading, then prints the texts of all shown views and the latest toast. It also
 * draws the window into a PNG under target/screens, and collect walks the view tree depth-first
 * for the texts. NATIVE graphics mode is what lets draw produce real pixels for the screenshots.
 */
package com.sylano.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylano.events.ui.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: scripts/start.sh runs it; not part of the tests):
 * Global and ActivitySplash, then each activity the app itself starts. Each screen reached is
 * printed (activity name and visible texts) and drawn to target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The loop ends only when no new activity was started; a screen flow that keeps starting
        // activities keeps it running.
        for (int number = 1; screen != null; number++) {
            show(screen, number);
            // getNextStartedActivity consumes the intent, so each started activity is followed
            // once; await returns null after 20 s without one.
            Intent next = Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // asSubclass throws if the component named in the intent is not an Activity.
            screen = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private void show(Activity screen, int number) throws Exception {
        // two seconds for what the screen loads
        long end = System.currentTimeMillis() + 2000;
        // The condition stays false for two seconds, so await keeps idling the main looper and
        // background work can finish before the capture.
        Backend.await(() -> System.currentTimeMillis() > end);
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        // Appends the text of the most recent toast shown so far in the run, if there is one.
        if (ShadowToast.getTextOfLatestToast() != null) texts.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        System.out.println("== " + screen.getClass().getSimpleName() + texts);

        View root = screen.getWindow().getDecorView();
        // The decor view must already be laid out; Bitmap.createBitmap throws on a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Zero-padding keeps the files in visiting order by name: screen 3 of MainActivity becomes
        // "03-MainActivity.png".
        File file = new File("target/screens", String.format("%02d-%s.png", number, screen.getClass().getSimpleName()));
        // Creates target/screens on first use; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private void collect(View view, StringBuilder texts) {
        // isShown is false if the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
