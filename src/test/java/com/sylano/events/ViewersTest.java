/*
 * Opens the web, image-zoom and video viewers with the extras they read and checks that each shows
 * what it was given. It also runs the file picker over a temporary folder, checking which entries
 * it lists and what it returns. Files come from the TemporaryFolder rule, which deletes them after
 * each test.
 */
package com.sylano.events;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sylano.events.ui.activities.ActivityWebView;
import com.sylano.events.ui.activities.CustomFilePickerActivity;
import com.sylano.events.ui.activities.ImageZoomActivity;
import com.sylano.events.ui.activities.VideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 and 22: the viewers a chat or the home screen opens, and the PDF picker. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void viewersShowWhatTheirExtrasName() throws Exception {
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, new Intent()
                .putExtra("title", "Info").putExtra("url", "https://example.com/info")).setup().get();
        assertEquals("Info", ((TextView) web.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("https://example.com/info", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // An empty file is enough here; the check is only that the zoom screen accepts the path
        // and does not finish.
        File image = temp.newFile("IMG_1.jpg");
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, new Intent().putExtra("url", image.getPath())).setup().get();
        assertFalse(zoom.isFinishing());

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("url", "file:///cache/VIDEO_1.mp4")).setup().get();
        assertEquals("file:///cache/VIDEO_1.mp4", shadowOf((VideoView) video.findViewById(R.id.myvideoview)).getVideoURIString());
    }

    @Test
    public void pdfPickerListsFoldersAndPdfsOnly() throws Exception {
        // Storage permissions are granted first, so the picker can read the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = temp.newFolder("docs");
        new File(folder, "talks").mkdir();
        new File(folder, "agenda.pdf").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        new File(folder, "photo.jpg").createNewFile();
        // MODE and START_PATH are the picker library's own extra keys; the picker starts in the
        // temp folder.
        CustomFilePickerActivity picker = Robolectric.buildActivity(CustomFilePickerActivity.class, new Intent()
                .putExtra("nononsense.intent.MODE", 0).putExtra("nononsense.intent.START_PATH", folder.getPath())).setup().get();
        // The list is found by its type, by searching the window's view tree.
        RecyclerView list = Backend.await(() -> NetworkingTest.find(picker.getWindow().getDecorView(), RecyclerView.class));
        List<String> names = Backend.await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown.add(ChatTest.textAt(list, i, android.R.id.text1));
            // The rows are accepted only when there is more than the parent entry and every row
            // has its text, so a half-bound list is waited on again.
            return shown.size() > 1 && !shown.contains(null) ? shown : null;
        });
        // The parent entry comes first, then the folder, then the PDF; notes.txt and photo.jpg are
        // left out.
        assertEquals("[.., talks, agenda.pdf]", names.toString());

        // Position 2 is agenda.pdf in the order checked above.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(com.nononsenseapps.filepicker.R.id.nnf_button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getData();
        // The picked file comes back as a Uri under the app's provider authority rather than as a
        // raw file path.
        assertEquals("com.sylano.events.provider", picked.getAuthority());
        assertEquals("agenda.pdf", picked.getLastPathSegment());
    }
}
