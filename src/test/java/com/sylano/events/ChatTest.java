/*
 * Drives the chat screen and the notifications thread end to end under Robolectric, against the
 * backend that NetworkingTest signs in to and reads from. Each test signs a user in, builds a chat
 * or messages with the helpers there, opens the screen through openChat or MainActivity, and polls
 * with Backend.await until the list or the stored data shows the expected state. The static
 * helpers (textAt, shownAt, attach, fileMessage, tap) read rows and drive the attach sheet. Tests
 * that upload or download point the system property s3.storage.dir at a temporary folder, and
 * forgetStorage clears it after every test.
 */
package com.sylano.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.scottyab.aescrypt.AESCrypt;
import com.sylano.events.adapters.MessagesAdapter;
import com.sylano.events.ui.activities.Activity_chat;
import com.sylano.events.ui.activities.CustomFilePickerActivity;
import com.sylano.events.ui.activities.ImageZoomActivity;
import com.sylano.events.ui.activities.MainActivity;
import com.sylano.events.util.MediaUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static com.sylano.events.NetworkingTest.newChat;
import static com.sylano.events.NetworkingTest.read;
import static com.sylano.events.NetworkingTest.sendAs;
import static com.sylano.events.NetworkingTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 and 20: a chat between the signed-in user and another member, and the notifications thread. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatTest.ShadowPdfRenderer.class)
public class ChatTest {

    /** The host has no native PDF renderer: opening a PDF fails as for an unreadable one (no preview). */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * Robolectric runs this in place of the real constructor, so every PdfRenderer the app
         * tries to build fails with IOException.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            throw new IOException("No PDF renderer on this host");
        }
    }

    /**
     * A fresh folder for each test, deleted afterwards; storage directories and picked files are
     * created inside it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Clears the storage folder after every test, so a folder set by one test never reaches a
     * later test in the same JVM.
     */
    @After
    public void forgetStorage() {
        System.clearProperty("s3.storage.dir");
    }

    /**
     * setup() takes the activity through create, start and resume with the chat key in the "key"
     * extra; every test destroys the controller at its end.
     */
    static ActivityController<Activity_chat> openChat(String key) {
        return Robolectric.buildActivity(Activity_chat.class, new Intent().putExtra("key", key)).setup();
    }

    /** The text of a view of the row at position, or null while the row is not laid out. */
    static String textAt(RecyclerView list, int position, int viewId) {
        // No holder means the row is not laid out yet.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The scroll is only requested here; the row can be laid out by the time a later call is
        // made, which is why the polling callers call again.
        if (holder == null) list.scrollToPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    /**
     * Expects the row to be laid out already, because a null holder is not handled; the tests call
     * it only after textAt has returned text for the same list.
     */
    static boolean shownAt(RecyclerView list, int position, int viewId) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** Opens the attach sheet and picks its entry at position (0 image, 1 video, 2 PDF); returns the picker intent. */
    static Intent attach(Activity_chat chat, int position) throws Exception {
        // The attach button shows a dialog; the latest dialog is taken to be that sheet.
        chat.findViewById(R.id.attach).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = NetworkingTest.find(sheet.getWindow().getDecorView(), GridView.class);
        // A null view is passed since only position and id matter to the grid's item listener.
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
        // Waits for the picker launch the item click triggers, and consumes it from the shadow's
        // queue of started activities.
        return Backend.await(() -> shadowOf(chat).getNextStartedActivity());
    }

    /** The first message of the chat with a file_url, once stored. */
    static DataSnapshot fileMessage(String chatKey, String extension) throws Exception {
        // Polls the stored chat until a message whose file_url ends with the extension appears.
        return Backend.await(() -> {
            for (DataSnapshot message : read("messages/" + chatKey).getChildren()) {
                // String.valueOf turns a missing file_url into the text "null", so text messages
                // never match.
                if (String.valueOf(message.child("file_url").getValue()).endsWith(extension)) return message;
            }
            return null;
        });
    }

    @Test
    public void sendsTextEncryptedAndReceivesTheOthersText() throws Exception {
        String me = signIn("Ana", "Ruiz");
        // nanoTime makes the other member's id new on every run, so chats from earlier runs never
        // mix in.
        String other = "bea" + System.nanoTime();
        String key = newChat(other, "Bea");
        ActivityController<Activity_chat> controller = openChat(key);
        Activity_chat chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.messagesList);
        assertEquals("Bea Test", ((TextView) chat.findViewById(R.id.title_toolbar)).getText().toString());

        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hola Bea");
        // The frame view is the send button.
        chat.findViewById(R.id.frame).performClick();
        assertEquals("Hola Bea", Backend.await(() -> list.getAdapter().getItemCount() == 1 ? textAt(list, 0, R.id.tv_body) : null));
        // Only one message exists at this point, so the first child is the one just sent.
        DataSnapshot sent = read("messages/" + key).getChildren().iterator().next();
        assertEquals(me, sent.child("author").getValue());
        String stored = (String) sent.child("message").getValue();
        // The stored text must differ from what was typed and decrypt back to it with the chat key
        // as password.
        assertNotEquals("Hola Bea", stored);
        assertEquals("Hola Bea", AESCrypt.decrypt(key, stored));

        // The other member writes straight into the chat; the open list must pick it up without
        // reopening.
        sendAs(other, key, "Hola Ana");
        assertEquals("Hola Ana", Backend.await(() -> list.getAdapter().getItemCount() == 2 ? textAt(list, 1, R.id.tv_body) : null));
        // Incoming rows carry the sender's first name.
        assertEquals("Bea", textAt(list, 1, R.id.tv_sender_name));
        controller.destroy();
    }

    @Test
    public void sendsImageAndPdfToStorage() throws Exception {
        // Uploads land under this folder, so file_url values are file URIs that can be read back.
        System.setProperty("s3.storage.dir", temp.newFolder("s3").getPath());
        signIn("Ana", "Ruiz");
        String key = newChat("bea" + System.nanoTime(), "Bea");
        ActivityController<Activity_chat> controller = openChat(key);
        Activity_chat chat = controller.get();

        File png = temp.newFile("photo.png");
        // A 40 by 30 RGB image, all black, written as PNG; the stored copy is found by its .jpg
        // extension below.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", png);
        Intent pick = attach(chat, 0);
        assertEquals("image/*", pick.getType());
        // Delivers the picker's answer to the activity as onActivityResult would.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        DataSnapshot sent = fileMessage(key, ".jpg");
        // Both the uploaded image and its preview must exist with content; only non-emptiness is
        // checked because the stored .jpg is not byte-compared with the picked PNG.
        assertTrue(new File(URI.create((String) sent.child("file_url").getValue())).length() > 0);
        assertTrue(new File(URI.create((String) sent.child("file_preview").getValue())).length() > 0);
        // The chat summary keeps the fixed image label, encrypted with the chat key.
        assertEquals("\uD83D\uDDBC Imagen", AESCrypt.decrypt(key, (String) read("chats/" + key + "/lastMessage").getValue()));

        File pdf = temp.newFile("doc.pdf");
        // A minimal PDF header and end marker; with the shadow renderer above, no preview can be
        // made of it.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        pick = attach(chat, 2);
        // PDFs go through the app's own file picker activity rather than a typed intent as for
        // images.
        assertEquals(CustomFilePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The PDF comes back as a content URI from the app's FileProvider authority, not as a file
        // URI.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(chat, "com.sylano.events.provider", pdf)));
        sent = fileMessage(key, ".pdf");
        // Equal lengths show the PDF is stored with the same byte count as the source.
        assertEquals(pdf.length(), new File(URI.create((String) sent.child("file_url").getValue())).length());
        // Two rows, the image and the PDF.
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.messagesList)).getAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void loadsOlderPagesAtTheTop() throws Exception {
        signIn("Ana", "Ruiz");
        String other = "bea" + System.nanoTime();
        String key = newChat(other, "Bea");
        // 55 messages are stored before the screen opens, more than the first page holds.
        for (int i = 1; i <= 55; i++) sendAs(other, key, "m" + i);
        ActivityController<Activity_chat> controller = openChat(key);
        RecyclerView list = controller.get().findViewById(R.id.messagesList);
        // The first load shows 50 rows, the newest ones, so row 49 is m55; m1 to m5 are not loaded
        // yet.
        assertEquals("m55", Backend.await(() -> list.getAdapter().getItemCount() == 50 ? textAt(list, 49, R.id.tv_body) : null));

        // Reaching the top triggers the load of the older five, giving 55 rows with m1 first.
        list.scrollToPosition(0);
        assertEquals("m1", Backend.await(() -> list.getAdapter().getItemCount() == 55 ? textAt(list, 0, R.id.tv_body) : null));
        controller.destroy();
    }

    @Test
    public void opensTheOthersFilesAfterDownloadAndLocationsInMaps() throws Exception {
        File store = temp.newFolder("s3");
        System.setProperty("s3.storage.dir", store.getPath());
        signIn("Ana", "Ruiz");
        String other = "bea" + System.nanoTime();
        String key = newChat(other, "Bea");
        String image = "IMG_" + System.nanoTime();
        String pdf = "PDF_" + System.nanoTime();
        // Two file messages from the other member, each with a 2048-byte file and a preview
        // already in storage.
        storeFileMessage(store, other, key, image + ".jpg", image + "_PREVIEW.jpg");
        storeFileMessage(store, other, key, pdf + ".pdf", pdf + "_PREVIEW.jpg");
        // "zlocation" sorts after the upper-case IMG_ and PDF_ keys, so the location row comes
        // third.
        NetworkingTest.write("messages/" + key + "/" + "zlocation", NetworkingTest.map("author", other, "serverTime", System.currentTimeMillis(),
                "file_url", "https://maps.example/location.map?lat=41.38&long=2.17"));
        ActivityController<Activity_chat> controller = openChat(key);
        Activity_chat chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.messagesList);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        MessagesAdapter adapter = (MessagesAdapter) list.getAdapter();
        // A spare holder is created and bound by hand, so the progress ring can be checked without
        // touching the rows on screen.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        // A process of 40 on message 0 makes the ring visible; row 1 keeps its process and shows
        // none.
        adapter.getMessageAt(0).setProcess(40);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.donut_progress).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.donut_progress).getVisibility());
        // Process goes back to 0 before the real rows are tapped below.
        adapter.getMessageAt(0).setProcess(0);

        // The first tap downloads the file into the external cache; once it is there, the second
        // tap opens it.
        tap(list, 0);
        Backend.await(() -> new File(chat.getExternalCacheDir(), image + ".jpg").length() > 0);
        tap(list, 0);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), opened.getComponent().getClassName());
        // The zoom screen gets the cached path, not the storage URI.
        assertEquals(chat.getExternalCacheDir() + "/" + image + ".jpg", opened.getStringExtra("url"));

        tap(list, 1);
        Backend.await(() -> new File(chat.getExternalCacheDir(), pdf + ".pdf").length() > 0);
        tap(list, 1);
        // The PDF viewer is started inside a chooser; the started intent carries it in
        // EXTRA_INTENT.
        Intent viewer = shadowOf(chat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", viewer.getType());
        assertEquals("file://" + chat.getExternalCacheDir() + "/" + pdf + ".pdf", viewer.getDataString());

        tap(list, 2);
        // The lat and long query values of the stored URL become the q parameter: lat=41.38 and
        // long=2.17 give q=41.38,2.17.
        assertEquals("https://maps.google.com/maps?q=41.38,2.17", shadowOf(chat).getNextStartedActivity().getDataString());
        controller.destroy();
    }

    /** Scrolls the row into view and taps it. */
    static void tap(RecyclerView list, int position) throws Exception {
        // Scrolls first, then waits until the row has a holder, since the click needs a laid-out
        // view.
        list.scrollToPosition(position);
        Backend.await(() -> list.findViewHolderForAdapterPosition(position)).itemView.performClick();
    }

    /** The other member's file message: the file and its preview in the storage folder, the message in the chat. */
    static void storeFileMessage(File store, String author, String chatKey, String name, String preview) throws Exception {
        // Files sit under events-bucket/<chatKey>/ in the storage folder, with the preview beside
        // the file.
        File file = new File(store, "events-bucket/" + chatKey + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2048]);
        Files.write(new File(file.getParentFile(), preview).toPath(), new byte[512]);
        // The message key is the name before its first dot, so IMG_123.jpg is stored as IMG_123;
        // file_size matches the 2048 bytes written.
        NetworkingTest.write("messages/" + chatKey + "/" + name.substring(0, name.indexOf('.')), NetworkingTest.map("author", author,
                "serverTime", System.currentTimeMillis(), "file_url", "file://" + file.getAbsolutePath(),
                "file_preview", "file://" + file.getParent() + "/" + preview, "file_size", 2048));
    }

    @Test
    public void notificationsThreadSendsTextIntoTheUsersOwnThread() throws Exception {
        String me = signIn("Ana", "Ruiz");
        // The user's own thread is stored under their id and encrypted with it; the "-0welcome"
        // key sorts before the key of the message sent below.
        NetworkingTest.write("messages/" + me + "/-0welcome", NetworkingTest.map("author", "organiser",
                "message", AESCrypt.encrypt(me, "Bienvenida"), "serverTime", System.currentTimeMillis()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_3);
        Fragment thread = Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHATS"));
        // Detaching and attaching again runs the fragment's view teardown and creation once more
        // before its list is looked up.
        main.getSupportFragmentManager().beginTransaction().detach(thread).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(thread).commitNow();
        RecyclerView list = Backend.await(() -> main.findViewById(R.id.messagesList));
        assertEquals("Bienvenida", Backend.await(() -> list.getAdapter().getItemCount() == 1 ? textAt(list, 0, R.id.tv_body) : null));
        // In the notifications thread the send frame is shown, so the user can reply.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame).getVisibility());

        ((EditText) main.findViewById(R.id.etMessage)).setText("Gracias");
        main.findViewById(R.id.frame).performClick();
        assertEquals("Gracias", Backend.await(() -> list.getAdapter().getItemCount() == 2 ? textAt(list, 1, R.id.tv_body) : null));
        // "~" is above letters and digits in ASCII, so "~notice" sorts after the other keys and
        // lands in row 2.
        NetworkingTest.write("messages/" + me + "/~notice", NetworkingTest.map("author", "organiser",
                "message", AESCrypt.encrypt(me, "Aviso"), "serverTime", System.currentTimeMillis()));
        assertEquals("Aviso", Backend.await(() -> list.getAdapter().getItemCount() >= 3 ? textAt(list, 2, R.id.tv_body) : null));
        // Running the main looper dry lets any pending update finish; exactly three rows then
        // shows no row was added twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        DataSnapshot sent = null;
        // Keeps the last message written by the user, which is the "Gracias" reply.
        for (DataSnapshot message : read("messages/" + me).getChildren()) if (me.equals(message.child("author").getValue())) sent = message;
        assertEquals("Gracias", AESCrypt.decrypt(me, (String) sent.child("message").getValue()));
        // Sending also records the user as the thread's last author.
        assertEquals(me, read("chats/" + me + "/lastAuthor").getValue());
        controller.destroy();
    }

    @Test
    public void emptyTextFailedPicksAndFailedTransfersOnlyWarn() throws Exception {
        System.setProperty("s3.storage.dir", temp.newFolder("s3").getPath());
        signIn("Ana", "Ruiz");
        String other = "bea" + System.nanoTime();
        String key = newChat(other, "Bea");
        // A message whose file and preview point to a path that does not exist; it is the only row
        // and must stay so.
        NetworkingTest.write("messages/" + key + "/lost", NetworkingTest.map("author", other, "serverTime", 1L,
                "file_url", "file:///nowhere/events-bucket/" + key + "/IMG_lost.jpg", "file_preview", "file:///nowhere/p.jpg"));
        ActivityController<Activity_chat> controller = openChat(key);
        Activity_chat chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.messagesList);

        // Sending an empty text only shows a toast.
        chat.findViewById(R.id.frame).performClick();
        assertEquals("Write a message first", ShadowToast.getTextOfLatestToast());
        Intent pick = attach(chat, 0);
        // A cancelled pick produces neither a toast nor a message.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // An http URI cannot be read as a local file, so the pick is refused with a toast.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("https://example.com/a.jpg")));
        assertEquals("Unable to get the file from the given URI.  See error log for details", ShadowToast.getTextOfLatestToast());
        // A file URI to a file that was never created fails when sent.
        shadowOf(chat).receiveResult(attach(chat, 2), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(temp.getRoot(), "gone.pdf"))));
        assertEquals("No se ha podido enviar este archivo", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());

        tap(list, 0);
        // Earlier toasts stay the latest until the download fails, so the wait checks the prefix
        // of the failure toast.
        assertEquals("Something went wrong. Please try again.", Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Some") ? ShadowToast.getTextOfLatestToast() : null));
        // The failed download leaves nothing in the cache.
        assertFalse(MediaUtils.isCached(chat, "IMG_lost.jpg"));
        // None of the failed attempts adds a message.
        assertEquals(1, read("messages/" + key).getChildrenCount());
        controller.destroy();
    }

    @Test
    public void groupsShowTheSenderOnTheLastIncomingBubbleAndADateOnEachNewDay() throws Exception {
        String me = signIn("Ana", "Ruiz");
        String other = "bea" + System.nanoTime();
        String key = newChat(other, "Bea");
        Calendar time = Calendar.getInstance();
        // Two incoming messages 25 minutes apart on one day, then an own message a day later.
        time.set(2024, Calendar.MARCH, 1, 9, 5);
        writeMessage(key, "a1", other, "uno", time.getTimeInMillis());
        time.set(Calendar.MINUTE, 30);
        writeMessage(key, "a2", other, "dos", time.getTimeInMillis());
        time.add(Calendar.DAY_OF_MONTH, 1);
        writeMessage(key, "a3", me, "tres", time.getTimeInMillis());
        ActivityController<Activity_chat> controller = openChat(key);
        RecyclerView list = controller.get().findViewById(R.id.messagesList);

        // Row 0 opens the first day, so it shows the time and the day label.
        assertEquals("9:05", Backend.await(() -> list.getAdapter().getItemCount() == 3 ? textAt(list, 0, R.id.tv_time) : null));
        assertEquals("March 1", textAt(list, 0, R.id.tv_data));
        // No name on row 0 because the next row comes from the same sender; it appears on row 1,
        // the last of the incoming group.
        assertFalse(shownAt(list, 0, R.id.tv_sender_name));
        assertEquals("9:30", textAt(list, 1, R.id.tv_time));
        // Row 1 is on the same day as row 0, so it shows no day label.
        assertFalse(shownAt(list, 1, R.id.tv_data));
        assertTrue(shownAt(list, 1, R.id.tv_sender_name));
        // The third row starts a new day and shows that day's label; it is polled in case it is
        // not laid out yet.
        assertEquals("March 2", Backend.await(() -> textAt(list, 2, R.id.tv_data)));
        // Own messages never show a sender name.
        assertFalse(shownAt(list, 2, R.id.tv_sender_name));
        controller.destroy();
    }

    /**
     * Writes a message as the app stores it, text encrypted with the chat key, at the given
     * serverTime.
     */
    static void writeMessage(String chatKey, String id, String author, String text, long time) throws Exception {
        NetworkingTest.write("messages/" + chatKey + "/" + id, NetworkingTest.map("author", author,
                "message", AESCrypt.encrypt(chatKey, text), "serverTime", time));
    }
}
