/*
 * Tests the conversations list and the find-user screen against the Firebase database, with a user
 * signed in through Parse. Static helpers cover the setup. They write and read database paths,
 * build maps, send encrypted messages as another member, and create chats through
 * UserManager.createChat. They also flatten a RecyclerView row's visible texts into "a|b|" strings
 * that the assertions compare. Each test signs in first, because chats and each user's chat list
 * are keyed by the signed-in user. Database callbacks and list updates arrive later, so reads and
 * UI checks wait through Backend.await.
 */
package com.sylano.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scottyab.aescrypt.AESCrypt;
import com.sylano.events.beans.event.ChatEvent;
import com.sylano.events.beans.firebase.Conversa;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.Activity_chat;
import com.sylano.events.ui.activities.Activity_find_user;
import com.sylano.events.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 and 18: the conversations list and finding a user to chat with. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    /** Signs a new verified user in, as the app holds them after log-in; returns the user's key. */
    static String signIn(String name, String surname) throws Exception {
        // Signing out first lets the new user replace any session left by an earlier test.
        SignInFixtures.signOut();
        return SignedIn.user(new JSONObject().put("name", name).put("surname", surname));
    }

    /**
     * Arguments alternate key and value, e.g. map("a", 1, "b", 2) gives {a=1, b=2}. A later
     * duplicate key overwrites the earlier one. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static void write(String path, Object value) {
        // The write is not awaited; callers wait on a later read or screen state. A null value
        // deletes the node.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    static DataSnapshot read(String path) throws Exception {
        // The one-element array lets the anonymous listener pass its snapshot out, since captured
        // locals must be effectively final.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            // A cancelled read leaves result[0] null, so the await below never gets a snapshot.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return Backend.await(() -> result[0]);
    }

    /** The row's text views joined, or null while the row is not laid out. */
    static String rowText(RecyclerView list, int position) {
        // Null when the row is not bound yet, which lets callers poll on this through
        // Backend.await.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) return null;
        StringBuilder text = new StringBuilder();
        collectText(holder.itemView, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Only visible text views count, each followed by '|'. An empty visible text still adds a
        // bare "|", as in "Cris Test|CTO - Acme||", while a hidden one adds nothing.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) text.append(((TextView) view).getText()).append('|');
        // Depth-first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Writes a message as the other member's app does: message and chat summary in one update. */
    static String sendAs(String author, String chatKey, String text) throws Exception {
        // push() only generates a new chronologically ordered key and writes nothing; the update
        // below stores the message under it.
        String push = FirebaseDatabase.getInstance().getReference().child("messages/" + chatKey).push().getKey();
        // The text is encrypted with the chat key as the password. The same ciphertext goes into
        // both the message and the chat's lastMessage.
        String stored = AESCrypt.encrypt(chatKey, text);
        // One updateChildren call writes all paths together, so the chat summary never disagrees
        // with the message. The server fills in both ServerValue.TIMESTAMP entries.
        FirebaseDatabase.getInstance().getReference().updateChildren(map(
                "messages/" + chatKey + "/" + push, map("author", author, "message", stored, "serverTime", ServerValue.TIMESTAMP),
                "chats/" + chatKey + "/lastMessage", stored, "chats/" + chatKey + "/lastAuthor", author,
                "chats/" + chatKey + "/serverTime", ServerValue.TIMESTAMP));
        return push;
    }

    /** A chat of the signed-in user with a new other user, made by UserManager.createChat; returns its key. */
    static String newChat(String otherKey, String otherName) throws Exception {
        // The profile is written before the chat so the conversation can load the name, cargo and
        // firma that the list row shows.
        write("users/" + otherKey, map("name", otherName, "surname", "Test", "cargo", "CTO", "firma", "Acme"));
        return chatWith(otherKey);
    }

    static String chatWith(String otherKey) throws Exception {
        final String[] key = new String[1];
        // The callback hands over the new chat's key, kept in an array for the lambda.
        UserManager.getInstance().createChat(otherKey, object -> key[0] = (String) object);
        // Returns the key only once UserManager holds the conversation with its other user loaded,
        // because callers call getOtherUser right away.
        return Backend.await(() -> key[0] != null && UserManager.getInstance().getConversa(key[0]) != null
                && UserManager.getInstance().getConversa(key[0]).getOtherUser() != null ? key[0] : null);
    }

    /**
     * Checks the view itself before its children, depth-first, and returns the first match or
     * null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the search of the find-user screen and types the query; returns the users list. */
    static RecyclerView search(Activity_find_user activity, String query) {
        ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) ((MaterialSearchView) activity.findViewById(R.id.search_view)).getChildAt(0)).setText(query);
        // Setting the query text is what filters the list; callers wait on its item count.
        return activity.findViewById(R.id.recyclerview);
    }

    static Intent nextStarted() throws Exception {
        // The application shadow records starts from any context, so this also catches starts made
        // from adapters and fragments.
        return Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void conversationsNewestFirstWithUnreadCountFilterAndOpen() throws Exception {
        signIn("Ana", "Ruiz");
        // The pauses give the two chats and the message distinct server times, so the ordering
        // checked below is defined.
        String older = newChat("bea" + System.nanoTime(), "Bea");
        Thread.sleep(5);
        String newer = newChat("cris" + System.nanoTime(), "Cris");
        Thread.sleep(5);
        // Only the older chat gets a message from the other member, which must move it above the
        // newer one with an unread count of 1.
        sendAs(UserManager.getInstance().getConversa(older).getOtherUser().getKey(), older, "Hola Ana");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_2);
        RecyclerView list = Backend.await(() -> main.findViewById(R.id.recycler));
        // The expected row reads name and surname, "cargo - firma", the decrypted last message,
        // and the unread count. The newer chat has no messages, so its last-message text is empty.
        assertEquals("Bea Test|CTO - Acme|Hola Ana|1|", Backend.await(() -> list.getAdapter().getItemCount() == 2 ? rowText(list, 0) : null));
        assertEquals("Cris Test|CTO - Acme||", rowText(list, 1));

        // Posting a ChatEvent filters the open list by its text. "cri" keeps only Cris, and the
        // name gets exactly one TextAppearanceSpan for the matched part.
        ChatEvent search = new ChatEvent();
        search.text = "cri";
        EventBus.getDefault().post(search);
        assertEquals(1, list.getAdapter().getItemCount());
        Backend.await(() -> rowText(list, 0).startsWith("Cris"));
        Spanned name = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chatName)).getText();
        assertEquals(1, name.getSpans(0, name.length(), TextAppearanceSpan.class).length);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = nextStarted();
        assertEquals(Activity_chat.class.getName(), chat.getComponent().getClassName());
        assertEquals(newer, chat.getStringExtra("key"));
        // Posting the same event with empty text restores both conversations.
        search.text = "";
        EventBus.getDefault().post(search);
        assertEquals(2, list.getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.action_contacts);
        assertEquals(Activity_find_user.class.getName(), nextStarted().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void findUserCreatesChatAndOpensIt() throws Exception {
        // A surname unique to this run keeps other tests' users in the same database out of the
        // search.
        String surname = "Zamora" + System.nanoTime();
        String me = signIn("Ana", surname);
        String other = "bea" + System.nanoTime();
        write("users/" + other, map("name", "Bea", "surname", surname, "cargo", "CTO", "firma", "Acme"));
        // This admin user matches the surname too, yet only one row is expected, so admins are
        // left out.
        write("users/admin" + System.nanoTime(), map("name", "Carla", "surname", surname, "admin", true));

        ActivityController<Activity_find_user> controller = Robolectric.buildActivity(Activity_find_user.class).setup();
        RecyclerView list = search(controller.get(), surname);

        // On this screen the row shows the surname before the name, then cargo and firma as
        // separate texts.
        assertEquals(surname + " Bea|CTO|Acme|", Backend.await(() -> list.getAdapter().getItemCount() == 1 ? rowText(list, 0) : null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog must create the chat and open it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent chat = nextStarted();
        assertEquals(Activity_chat.class.getName(), chat.getComponent().getClassName());
        String key = chat.getStringExtra("key");
        // The chat's members node must hold exactly both users, each set to true.
        assertEquals(map(me, true, other, true), read("members/" + key).getValue());
        // The other user's list of single chats must also get the new key.
        assertEquals(true, read("users/" + other + "/chats/single/" + key).getValue());
        ActivityController<Activity_chat> opened = Robolectric.buildActivity(Activity_chat.class, chat).setup();
        assertEquals("Bea " + surname, ((TextView) opened.get().findViewById(R.id.title_toolbar)).getText().toString());
        opened.destroy();
        controller.destroy();
        // The find-user screen is destroyed before a new matching user is written. After about
        // half a second the count must be unchanged, so users written after destroy never reach
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = list.getAdapter().getItemCount();
        write("users/late" + System.nanoTime(), map("name", "Dora", "surname", surname));
        long until = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > until);
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void findUserRanksByRoleThenSurnameOpensAnExistingChatAndAsksBeforeANewOne() throws Exception {
        // Every user here has the token as name, and the search uses it in lower case, so matching
        // must ignore case.
        String token = "Tok" + System.nanoTime();
        String me = signIn("Ana", "Ruiz");
        String alba = "alba" + System.nanoTime();
        write("users/" + alba, map("name", token, "surname", "Alba"));
        write("users/arce" + System.nanoTime(), map("name", token, "surname", "Arce"));
        // Bello has rol 1 and must rank first despite the surname. Alba and Arce follow in surname
        // order.
        write("users/bello" + System.nanoTime(), map("name", token, "surname", "Bello", "rol", 1));
        String existing = chatWith(alba);
        ActivityController<Activity_find_user> controller = Robolectric.buildActivity(Activity_find_user.class).setup();
        RecyclerView list = search(controller.get(), token.toLowerCase());
        assertEquals("Bello " + token + "|", Backend.await(() -> list.getAdapter().getItemCount() == 3 ? rowText(list, 0) : null));
        // Alba's row starts with an extra "A" text that Arce's row, sharing that letter, does not
        // show.
        assertEquals("A|Alba " + token + "|", rowText(list, 1));
        assertEquals("Arce " + token + "|", rowText(list, 2));

        // Alba already has a chat, so the click opens it directly with no dialog.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(existing, nextStarted().getStringExtra("key"));
        // Arce has no chat, so a dialog asks first. Declining starts nothing and writes no chat,
        // leaving exactly one entry in this user's single chats.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, read("users/" + me + "/chats/single").getChildrenCount());

        // A query that matches nobody empties the list.
        search(controller.get(), "nobody" + token);
        assertEquals(0, list.getAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void unreadCountsTheOthersNewMessagesUntilTheChatOpensAndRemovedChatsLeave() throws Exception {
        String me = signIn("Ana", "Ruiz");
        String bea = "bea" + System.nanoTime();
        String key = newChat(bea, "Bea");
        Conversa conversa = UserManager.getInstance().getConversa(key);
        // The pause puts the messages' server times after the chat's creation. The count then
        // takes only the other member's two messages, not "mio".
        Thread.sleep(5);
        sendAs(bea, key, "uno");
        sendAs(bea, key, "dos");
        sendAs(me, key, "mio");
        assertTrue(Backend.await(() -> conversa.getCount() == 2));

        // Opening and closing the chat must bring the unread count back to 0.
        ChatTest.openChat(key).destroy();
        assertTrue(Backend.await(() -> conversa.getCount() == 0));
        // Deleting the key from this user's single chats must drop the conversation from
        // UserManager's list.
        write("users/" + me + "/chats/single/" + key, null);
        assertTrue(Backend.await(() -> UserManager.getInstance().getConversationList().isEmpty()));
    }
}
