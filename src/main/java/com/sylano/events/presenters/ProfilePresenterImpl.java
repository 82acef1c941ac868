/*
 * Shows the signed-in user's profile through an ImageSaveCallback view and shows it again when an
 * update event names that same user. showProfile reads every value, including the QR code, from
 * UserManager at the moment it runs, so a redisplay picks up the latest data.
 */
package com.sylano.events.presenters;

import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.beans.firebase.User;
import com.sylano.events.contracts2.ProfilePresenter;
import com.sylano.events.manager.UserManager;
import com.sylano.events.views.ImageSaveCallback;

public class ProfilePresenterImpl implements ProfilePresenter {
    ImageSaveCallback view;

    public ProfilePresenterImpl(ImageSaveCallback fragment) {
        this.view = fragment;
    }

    @Override
    public void showProfile() {
        User user = UserManager.getInstance().getUser();
        view.onImageReady(user.getFullName(),
                user.getEmail(),
                user.getFirma(),
                user.getCargo(),
                user.getProfile_image(),
                UserManager.getInstance().getQrCode()
        );
    }

    @Override
    public void onEvent(UserUpdatedEvent event) {
        // Events for other user keys are ignored. event.userKey must not be null, or equals throws
        // NullPointerException.
        if (event.userKey.equals(UserManager.getInstance().getUser().getKey())) {
            showProfile();
        }
    }
}
