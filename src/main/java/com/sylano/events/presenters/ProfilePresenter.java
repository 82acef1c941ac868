/*
 * Edits the signed-in user's profile. uploadProfileImage resolves the picked image to a file and
 * uploads it under the current ParseUser's objectId. It then stores the resulting URL as
 * "profile_image", saves the user and publishes the profile. saveProfile sends an update only when
 * name, surname or cargo differ from the cached User. showUser fills the form only for the cached
 * user's key.
 */
package com.sylano.events.presenters;

import android.net.Uri;

import com.sylano.events.beans.callback.BooleanCallback;
import com.sylano.events.beans.callback.TransferCallback;
import com.sylano.events.beans.firebase.User;
import com.sylano.events.contracts2.EventActionsView;
import com.sylano.events.manager.StorageManager;
import com.sylano.events.manager.UserManager;
import com.sylano.events.util.S3Manager;
import com.sylano.events.views.FormView;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;

public class ProfilePresenter implements EventActionsView {

    FormView profileView;

    public ProfilePresenter(FormView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void uploadProfileImage(Uri image) {
        // If path lookup throws, the view hears of a failed upload and nothing is uploaded.
        String filePath = "";
        try {
            filePath = StorageManager.getInstance().getFilePath(image);
        } catch (Exception e) {
            e.printStackTrace();
            profileView.clearFields();
            return;
        }
        // The upload is keyed by the current ParseUser's objectId, so a user must be signed in.
        StorageManager.getInstance().uploadProfileImage(ParseUser.getCurrentUser().getObjectId(), new File(filePath), new TransferCallback() {

            // Transfer progress is ignored; only the final outcome reaches the view.
            @Override
            public void onProgress(int percentAchieved) {

            }

            @Override
            public void onComplete(String s, long version) {
                // The stored profile URL is the storage's URL of the object named s, which the
                // upload returns.
                ParseUser.getCurrentUser().put("profile_image", (Object) S3Manager.getObjectUrl(s));
                ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // A saved photo is published to the user's record, which the badge and this
                        // screen follow; a failed save is reported as a failed upload.
                        if (e == null) {
                            UserManager.getInstance().publishProfile();
                            profileView.onImageChanged();
                        } else profileView.clearFields();
                    }
                });
            }

            @Override
            public void onFailure() {
                // Path lookup failure, transfer failure and save failure all end in clearFields,
                // so the view gets one failure signal for all three.
                profileView.clearFields();
            }
        });
    }

    @Override
    public void saveProfile(String name, String surname, String cargo) {
        // With every field equal to the cached one, no request is made. For example, unchanged
        // name and surname with a new cargo triggers an update, while three equal values go
        // straight to setLoading(false).
        if(hasProfileChanged(name, surname, cargo)){
            UserManager.getInstance().updateProfile(name, surname, cargo, new BooleanCallback() {
                @Override
                public void onResult(boolean success) {
                    // success is passed through, so the view tells a finished update from a failed
                    // one.
                    profileView.setLoading(success);
                }
            });
        } else {
            profileView.setLoading(false);
        }
    }

    @Override
    public void showUser(String key) {
        User user = UserManager.getInstance().getUser();
        // Any key other than the cached user's shows nothing; showCurrentUser always passes the
        // matching key.
        if (key.equals(user.getKey()))
            profileView.showFields(user.getName(), user.getSurname(), user.getCargo(), user.getProfile_image());
    }

    @Override
    public void showCurrentUser() {
        showUser(UserManager.getInstance().getUser().getKey());
    }

    private boolean hasProfileChanged(String name, String surname, String cargo){
        // The cached User's fields call equals, so they are the receivers and the arguments may be
        // null.
        return (!UserManager.getInstance().getUser().getName().equals(name)
                || !UserManager.getInstance().getUser().getSurname().equals(surname)
                || !UserManager.getInstance().getUser().getCargo().equals(cargo));
    }
}
