package com.sylano.events.beans.firebase;

import com.sylano.events.beans.event.ConversaCountEvent;
import com.sylano.events.manager.UserManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.greenrobot.eventbus.EventBus;

/**
 * One chat of the signed-in user, kept up to date by listeners on members/<key>, chats/<key>,
 * lastread/<key>/<userKey> and messages/<key>. Every change posts a ConversaCountEvent carrying
 * this chat's unread count, so the conversation list refreshes.
 */
public class Conversa {

    private String key;
    private String userKey;
    private String otherUserKey;
    private String type = "";
    private String name = "";
    private String image_profile = "";
    private String lastMessage = "";
    private long serverTime;
    private boolean muted;
    private long lastRead;
    private int count;

    private DatabaseReference membersRef;
    private DatabaseReference chatRef;
    private DatabaseReference lastReadRef;
    private DatabaseReference messagesRef;
    private ValueEventListener membersListener;
    private ValueEventListener chatListener;
    private ValueEventListener lastReadListener;
    private ValueEventListener messagesListener;
    private DataSnapshot messagesSnapshot;

    /**
     * Needs a signed-in user. Members are listened to first, so the other user is known by the
     * time the chat's type arrives.
     */
    public Conversa(String key) {
        this.key = key;
        userKey = UserManager.getInstance().getUser().getKey();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();

        membersRef = root.child("members").child(key);
        membersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                otherUserKey = null;
                for (DataSnapshot member : dataSnapshot.getChildren()) {
                    if (!member.getKey().equals(userKey)) otherUserKey = member.getKey();
                }
                // Starts listening to the other user, whose changes refresh the list too.
                if (otherUserKey != null) User.getUser(otherUserKey);
                postChange();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        membersRef.addValueEventListener(membersListener);

        chatRef = root.child("chats").child(key);
        chatListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                type = User.readText(dataSnapshot, "type");
                name = User.readText(dataSnapshot, "name");
                image_profile = User.readText(dataSnapshot, "image_profile");
                lastMessage = User.readText(dataSnapshot, "lastMessage");
                Object time = dataSnapshot.child("serverTime").getValue();
                serverTime = time instanceof Number ? ((Number) time).longValue() : 0L;
                muted = Boolean.TRUE.equals(dataSnapshot.child("muted").child(userKey).getValue());
                postChange();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        chatRef.addValueEventListener(chatListener);

        lastReadRef = root.child("lastread").child(key).child(userKey);
        lastReadListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Object time = dataSnapshot.getValue();
                lastRead = time instanceof Number ? ((Number) time).longValue() : 0L;
                countUnread();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        lastReadRef.addValueEventListener(lastReadListener);

        messagesRef = root.child("messages").child(key);
        messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                messagesSnapshot = dataSnapshot;
                countUnread();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        messagesRef.addValueEventListener(messagesListener);
    }

    /**
     * Unread messages are the other members' messages whose serverTime is later than the user's
     * lastread time.
     */
    private void countUnread() {
        int unread = 0;
        if (messagesSnapshot != null) {
            for (DataSnapshot message : messagesSnapshot.getChildren()) {
                Object time = message.child("serverTime").getValue();
                if (!userKey.equals(message.child("author").getValue())
                        && time instanceof Number && ((Number) time).longValue() > lastRead) {
                    unread++;
                }
            }
        }
        count = unread;
        postChange();
    }

    private void postChange() {
        EventBus.getDefault().post(new ConversaCountEvent(String.valueOf(count)));
    }

    public void removeListeners() {
        membersRef.removeEventListener(membersListener);
        chatRef.removeEventListener(chatListener);
        lastReadRef.removeEventListener(lastReadListener);
        messagesRef.removeEventListener(messagesListener);
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    /**
     * A single chat is named after the other user; any other chat by its stored name.
     */
    public String getName() {
        User otherUser = getOtherUser();
        return type.equals("single") && otherUser != null ? otherUser.getFullName() : name;
    }

    public String getImage_profile() {
        User otherUser = getOtherUser();
        return type.equals("single") && otherUser != null ? otherUser.getProfile_image() : image_profile;
    }

    /**
     * Encrypted with the chat key, as the chat stores it.
     */
    public String getLastMessage() {
        return lastMessage;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * The member other than the signed-in user; null until members/<key> names one.
     */
    public User getOtherUser() {
        return otherUserKey == null ? null : User.getUser(otherUserKey);
    }

    public int getCount() {
        return count;
    }

    public boolean getMuted() {
        return muted;
    }
}
