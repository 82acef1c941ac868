package com.sylano.events.contracts2;

import android.net.Uri;

/**
 * Edit-profile actions: show the current or a given user, save the texts, upload a photo.
 */
public interface EventActionsView {
    void showCurrentUser();
    void saveProfile(String name, String surname, String cargo);
    void showUser(String key);
    void uploadProfileImage(Uri image);
}
