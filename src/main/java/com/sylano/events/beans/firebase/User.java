package com.sylano.events.beans.firebase;

import com.sylano.events.beans.event.UserUpdatedEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A user's record under users/<key>. Users built from a key keep listening to their record, are
 * shared through the static users map and post a UserUpdatedEvent after each change; users built
 * from a snapshot only hold that snapshot's data. Two users are equal when their keys are.
 */
public class User {

    public static Map<String, User> users;

    private String key;
    private String name = "";
    private String surname = "";
    private String email = "";
    private String firma = "";
    private String cargo = "";
    private String alias = "";
    private String profile_image = "";
    private Long rol = 0L;
    private boolean admin;
    private Map<String, Object> conversas;

    private DatabaseReference userRef;
    private ValueEventListener userListener;

    /**
     * Registers this user in the users map and starts listening to users/<uid>.
     */
    public User(String uid) {
        key = uid;
        if (users == null) users = new HashMap<>();
        users.put(uid, this);

        userRef = FirebaseDatabase.getInstance().getReference().child("users").child(uid);
        userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                readSnapshot(dataSnapshot);
                EventBus.getDefault().post(new UserUpdatedEvent(key));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        userRef.addValueEventListener(userListener);
    }

    public User(DataSnapshot dataSnapshot) {
        key = dataSnapshot.getKey();
        readSnapshot(dataSnapshot);
    }

    /**
     * The listening user with that key, created (and listening) when the map has none yet.
     */
    public static User getUser(String key) {
        if (users == null) users = new HashMap<>();
        User user = users.get(key);
        return user != null ? user : new User(key);
    }

    public void removeListener() {
        if (userRef != null) userRef.removeEventListener(userListener);
    }

    /**
     * Missing text fields read as "", a missing rol as 0. chats holds one map of chat keys per chat
     * type (users/<key>/chats/single/<chatKey> = true); getConversas joins them.
     */
    private void readSnapshot(DataSnapshot dataSnapshot) {
        name = readText(dataSnapshot, "name");
        surname = readText(dataSnapshot, "surname");
        email = readText(dataSnapshot, "email");
        firma = readText(dataSnapshot, "firma");
        cargo = readText(dataSnapshot, "cargo");
        alias = readText(dataSnapshot, "alias");
        profile_image = readText(dataSnapshot, "profile_image");
        Object rolValue = dataSnapshot.child("rol").getValue();
        rol = rolValue instanceof Number ? ((Number) rolValue).longValue() : 0L;
        admin = Boolean.TRUE.equals(dataSnapshot.child("admin").getValue());

        Map<String, Object> chats = null;
        for (DataSnapshot type : dataSnapshot.child("chats").getChildren()) {
            for (DataSnapshot chat : type.getChildren()) {
                if (chats == null) chats = new HashMap<>();
                chats.put(chat.getKey(), chat.getValue());
            }
        }
        conversas = chats;
    }

    static String readText(DataSnapshot dataSnapshot, String field) {
        Object value = dataSnapshot.child(field).getValue();
        return value == null ? "" : value.toString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getFullName() {
        return name + " " + surname;
    }

    public String getSurnameAndName() {
        return surname + " " + name;
    }

    public String getEmail() {
        return email;
    }

    public String getFirma() {
        return firma;
    }

    public String getCargo() {
        return cargo;
    }

    public String getAlias() {
        return alias;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public Long getRol() {
        return rol;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * The user's chat keys, each with its stored value; null when the user has no chats.
     */
    public Map<String, Object> getConversas() {
        return conversas;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && key != null && key.equals(((User) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    /**
     * The text the user search matches against.
     */
    @Override
    public String toString() {
        return getFullName();
    }
}
