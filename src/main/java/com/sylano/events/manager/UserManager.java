/*
 * Process-wide singleton that holds the signed-in session: the Firebase-backed User, the Parse
 * check-ins and questions, a QR code bitmap and the live map of Conversa objects. login builds
 * that state once per session, publishing the Parse profile to Firebase and registering push ids,
 * and clearSession empties it again. The instance subscribes to the default EventBus when it is
 * built. Each UserUpdatedEvent for the current user reloads the User and resyncs conversas, which
 * posts a ConversaCountEvent. createChat writes all of a new chat's Firebase paths in one
 * multi-path update; push-id removal and logout report back through UploadProgressCallback.
 */
package com.sylano.events.manager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.sylano.events.beans.callback.BooleanCallback;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.callback.UploadProgressCallback;
import com.sylano.events.beans.event.ConversaCountEvent;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.beans.firebase.Conversa;
import com.sylano.events.beans.firebase.User;
import com.sylano.events.beans.parse.CheckIn;
import com.sylano.events.beans.parse.Question;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.DimensionUtils;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.zxing.WriterException;
import com.onesignal.OneSignal;
import com.parse.ParseException;
import com.parse.LogOutCallback;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class UserManager {

    /**
     * Created lazily by getInstance; the private constructor prevents other instances.
     */
    private static UserManager instance = null;
    private final String TAG = "USER MANAGER";
    /**
     * Null until login and again after clearSession; login does its setup only while this is null.
     */
    private User user;
    /**
     * Set by setQuestions; getQuestion iterates it, so it must be set before any lookup.
     */
    private List<Question> questions;
    private Bitmap qrCode;
    /**
     * Keyed by conversation key. Null before the first refresh and after clearSession;
     * getConversa, getConversationList and getSingleChatKey treat null as empty.
     */
    private Map<String, Conversa> conversas;
    /**
     * Created empty by login; hasCheckIn, getCheckIn, addCheckIn and removeCheckIn all need login
     * to have run first.
     */
    private ArrayList<CheckIn> checkIns;

    private UserManager() {
        // Registering here routes posted UserUpdatedEvent objects to onEvent.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Stops at the first check-in whose actividad_id equals activityId; returns false for an empty
     * list.
     */
    public boolean hasCheckIn(String activityId) {
        boolean hasCheckin = false;
        int i = 0;

        while (!hasCheckin && i < checkIns.size()) {

            if (checkIns.get(i).getActividadId().equals(activityId)) hasCheckin = true;

            i++;
        }

        return hasCheckin;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Linear search by getObjectId(). Returns null when nothing matches, including when the list is empty.
     */
    public Question getQuestion(String objectId) {
        for (Question question : questions) {
            if (question.getObjectId().equals(objectId)) return question;
        }

        return null;
    }

    public void addCheckIn(CheckIn checkIn) {
        checkIns.add(checkIn);
    }

    public void removeCheckIn(CheckIn checkIn) {
        checkIns.remove(checkIn);
    }

    /**
     * Uses the same match as hasCheckIn but returns the check-in itself, or null when none
     * matches.
     */
    public CheckIn getCheckIn(String activityId) {
        for (CheckIn checkIn : checkIns) {
            if (checkIn.getActividadId().equals(activityId)) return checkIn;
        }

        return null;
    }

    /**
     * The lock plus the second null check keeps two threads from both constructing; the unlocked
     * check in getInstance skips the lock once the instance exists.
     */
    private static synchronized void createInstance() {
        if (instance == null) instance = new UserManager();
    }

    public static UserManager getInstance() {
        if (instance == null) createInstance();
        return instance;
    }

    /**
     * Does nothing for an empty uid or while a user is already set, so repeated calls within one
     * session are ignored.
     */
    public void login(String uid) {
        if (!TextUtils.isEmpty(uid) && user == null) {
            registerPushIds();

            publishProfile();
            user = new User(uid);
            // The QR code encodes the Parse username of the current user.
            generateQrCode(ParseUser.getCurrentUser().getUsername());
            // Starts with an empty list so hasCheckIn and addCheckIn work at once. The fetch
            // callback later adds the fetched check-ins of activities this list does not hold yet.
            checkIns = new ArrayList<>();

            ParseFacade.getInstance().fetchUserCheckIns(new ObjectCallback() {
                @Override
                public void onResult(Object object) {
                    // The cast requires the facade to hand back an ArrayList of CheckIn objects.
                    for (CheckIn checkIn : (ArrayList<CheckIn>) object) {
                        if (!hasCheckIn(checkIn.getActividadId())) checkIns.add(checkIn);
                    }
                }
            });
        }
    }

    /**
     * Puts three fields on the current Parse user and saves them; the callback gets true exactly
     * when the save succeeded.
     */
    public void updateProfile(String name, String surname, String cargo, final BooleanCallback callback) {
        ParseUser.getCurrentUser().put("name", (Object) name);
        ParseUser.getCurrentUser().put("surname", (Object) surname);
        ParseUser.getCurrentUser().put("cargo", (Object) cargo);
        ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The profile is republished only after a successful save, and before the callback
                // runs.
                if (e == null) publishProfile();
                callback.onResult(e == null);
            }
        });
    }

    /**
     * Copies the signed-in Parse user's profile fields to users/<objectId>, the record User reads,
     * so its listener reports them. Fields the Parse user lacks are left as they are.
     */
    public void publishProfile() {
        ParseUser parseUser = ParseUser.getCurrentUser();
        Map<String, Object> profile = new HashMap<>();

        // Example: a user with only name and email set yields two entries, users/<objectId>/name
        // and users/<objectId>/email.
        for (String field : new String[]{"name", "surname", "email", "firma", "cargo", "profile_image"}) {
            if (parseUser.getString(field) != null)
                profile.put("users/" + parseUser.getObjectId() + "/" + field, parseUser.getString(field));
        }

        // A multi-path updateChildren writes all entries atomically and touches only these child
        // paths.
        FirebaseDatabase.getInstance().getReference().updateChildren(profile);
    }

    /**
     * Encodes text as a square QR image 100 dp on each side and stores it in qrCode; on
     * WriterException the stack trace is printed and qrCode keeps its old value.
     */
    private void generateQrCode(String text) {
        com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();

        try {
            com.google.zxing.common.BitMatrix bitMatrix = writer.encode(text, com.google.zxing.BarcodeFormat.QR_CODE,
                    DimensionUtils.dpToPx(100), DimensionUtils.dpToPx(100));

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for a black-and-white image.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Set matrix bits become black modules and clear bits become white.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            qrCode = bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * Clearing user lets the next login run again. The method also drops the shared User cache and
     * conversas and resets both SessionNavigator shown flags; login later recreates checkIns and
     * qrCode.
     */
    public void clearSession() {
        user = null;
        User.users = null;
        SessionNavigator.mainShown = false;
        SessionNavigator.verifyShown = false;
        conversas = null;
    }

    public void registerPushIds() {
        // OneSignal calls back with the device's player id and registration id, which are then
        // saved on the Parse user.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                savePushIds(playerId, registrationId);
            }
        });
    }

    private void savePushIds(String playerId, String registrationId) {
        // addUnique keeps each id once in its array, even when the same device registers again.
        ParseUser.getCurrentUser().addUnique("player_ids", playerId);
        ParseUser.getCurrentUser().addUnique("token_devices", registrationId);
        ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // Only after a successful save is the Parse objectId sent to OneSignal as the
                // user_uid tag.
                if (e == null) OneSignal.sendTag("user_uid", ParseUser.getCurrentUser().getObjectId());
            }
        });
    }

    @Subscribe
    public void onEvent(UserUpdatedEvent e) {
        // Updates for other users are ignored; for the current user, the User held by User.getUser
        // replaces this one and conversations are resynced from its chat map.
        if (user != null && e.userKey.equals(user.getKey())) {
            user = User.getUser(user.getKey());
            refreshConversations();
        }
    }

    public Conversa getConversa(String key) {
        return conversas == null ? null : conversas.get(key);
    }

    public ArrayList<Conversa> getConversationList() {
        // Returns a new list, so sorting or editing it leaves conversas untouched; the list is
        // empty when conversas is null.
        ArrayList<Conversa> finalList = new ArrayList<>();

        if (conversas != null) {
            Iterator<Conversa> iterator = conversas.values().iterator();

            while (iterator.hasNext()) finalList.add(iterator.next());

            // Newest conversation first
            Collections.sort(finalList, new Comparator<Conversa>() {
                public int compare(Conversa o1, Conversa o2) {
                    // Comparing o2 against o1 sorts by serverTime descending; for example, times 5
                    // and 9 come out as 9, then 5.
                    return Long.valueOf(o2.getServerTime()).compareTo(o1.getServerTime());
                }
            });
        }

        return finalList;
    }

    /**
     * Makes conversas match the keys in user.getConversas() and then posts the count. Example:
     * local {a,b} and user {b,c} adds c, removes a and posts "2". A null user map leaves conversas
     * empty, their listeners removed.
     */
    private void refreshConversations() {
        // The first refresh after login or clearSession starts from an empty map.
        if (conversas == null) conversas = new HashMap<>();

        Map<String, Object> userConversations = user.getConversas();
        ArrayList<String> idsToRemove = new ArrayList<>();
        ArrayList<Conversa> convsToAdd = new ArrayList<>();

        if (userConversations == null) {
            for (Conversa conversa : conversas.values()) conversa.removeListeners();
            conversas = new HashMap<>();
        } else {

            //Add
            for (String key : userConversations.keySet()) {
                // New Conversa objects are collected first and inserted after the scan of the
                // user's keys.
                if (!conversas.containsKey(key)) convsToAdd.add(new Conversa(key));
            }

            if (!convsToAdd.isEmpty()) {
                for (int i = 0; i < convsToAdd.size(); i++) {
                    conversas.put(convsToAdd.get(i).getKey(), convsToAdd.get(i));
                }
            }

            //Remove
            for (String convKey : conversas.keySet()) {
                // Keys are gathered first and removed in a later loop, because removing from
                // conversas while iterating its keySet would throw
                // ConcurrentModificationException.
                if (!userConversations.containsKey(convKey)) idsToRemove.add(convKey);
            }

            if (!idsToRemove.isEmpty()) {
                for (int i = 0; i < idsToRemove.size(); i++) {
                    try {
                        // For each removed conversation, the other member's cached User has its
                        // listener detached and is dropped from User.users. Any exception here,
                        // such as a missing cache entry, is printed and the conversation is still
                        // removed.
                        User temp = conversas.get(idsToRemove.get(i)).getOtherUser();

                        if (temp != null) {
                            User.users.get(temp.getKey()).removeListener();
                            User.users.remove(temp.getKey());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    conversas.get(idsToRemove.get(i)).removeListeners();
                    conversas.remove(idsToRemove.get(i));
                }
            }
        }

        // Posted on every refresh, including when no conversation was added or removed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConversaCountEvent(String.valueOf(conversas.size())));
    }

    public Bitmap getQrCode() {
        return qrCode;
    }

    /**
     * Scans local conversas for a "single" chat whose other member has userKey; returns "" when
     * none matches or conversas is null.
     */
    public String getSingleChatKey(String userKey) {
        //Check local chats
        if (conversas != null) {
            for (Conversa temp : conversas.values()) {
                if (temp.getType().equals("single") && temp.getOtherUser().getKey().equals(userKey))
                    return temp.getKey();
            }
        }

        return "";
    }

    /**
     * One multi-path update creates the chat node, its two members, both last-read times, each
     * user's single-chat index entry and a contact entry on both sides, so they are all written
     * together or not at all.
     */
    public void createChat(String userKey, final ObjectCallback callback) {
        Map<String, Object> childUpdates = new HashMap<>();
        // push() generates the key on the client, so the key is known before anything is written
        // and can be used in every path.
        final String chatPushKey = FirebaseDatabase.getInstance().getReference().child("chats").push().getKey();
        Map<String, Object> chat = new HashMap<>();
        chat.put("lastAuthor", user.getKey());
        chat.put("type", "single");
        chat.put("lastMessage", CommonUtils.encryptString(chatPushKey, ""));
        Map<String, Object> members = new HashMap<>();
        members.put(user.getKey(), true);
        members.put(userKey, true);
        Map<String, Object> lastRead = new HashMap<>();
        // ServerValue.TIMESTAMP is replaced by the server's clock on write, so the read times and
        // serverTime all use server time.
        lastRead.put(user.getKey(), ServerValue.TIMESTAMP);
        lastRead.put(userKey, ServerValue.TIMESTAMP);
        chat.put("serverTime", ServerValue.TIMESTAMP);
        childUpdates.put("chats/" + chatPushKey, chat);
        childUpdates.put("members/" + chatPushKey, members);
        childUpdates.put("lastread/" + chatPushKey, lastRead);
        childUpdates.put("users/" + userKey + "/chats/single/" + chatPushKey, true);
        childUpdates.put("users/" + user.getKey() + "/chats/single/" + chatPushKey, true);
        childUpdates.put("users/" + userKey + "/contacts/" + user.getKey(), ServerValue.TIMESTAMP);
        childUpdates.put("users/" + user.getKey() + "/contacts/" + userKey, ServerValue.TIMESTAMP);
        FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(com.google.firebase.database.DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                // The callback gets the chat key whether or not databaseError is set.
                callback.onResult(chatPushKey);
            }
        });
    }

    /**
     * Gets the device ids from OneSignal first, then removes them from the Parse user.
     */
    public void unregisterPushIds(final UploadProgressCallback callback) {
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(final String playerId, final String registrationId) {
                removePushIds(playerId, registrationId, callback);
            }
        });
    }

    /**
     * Removes only these two ids from their arrays, then saves. A failure goes to onProgress with
     * e.getCode().
     */
    private void removePushIds(String playerId, String registrationId, final UploadProgressCallback callback) {
        ParseUser.getCurrentUser().removeAll("token_devices", Collections.singletonList(registrationId));
        ParseUser.getCurrentUser().removeAll("player_ids", Collections.singletonList(playerId));
        ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) callback.onFinished();
                else callback.onProgress(e.getCode());
            }
        });
    }

    /**
     * Reports success through onFinished and failure as the ParseException code through
     * onProgress, as removePushIds does; local session state is left to clearSession.
     */
    public void logOut(final UploadProgressCallback callback) {
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) callback.onFinished();
                else callback.onProgress(e.getCode());
            }
        });
    }
}
