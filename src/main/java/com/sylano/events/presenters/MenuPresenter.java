package com.sylano.events.presenters;

import com.sylano.events.beans.callback.UploadProgressCallback;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.contracts2.CounterView;
import com.sylano.events.manager.UserManager;
import com.sylano.events.views.ProfileView;
import com.onesignal.OneSignal;

public class MenuPresenter implements CounterView {

    private ProfileView menuView;

    public MenuPresenter(ProfileView menuView) {
        this.menuView = menuView;
        menuView.loadProfileImage(Event.getCurrent().getName(), Event.getCurrent().getImageUrl());
    }

    private void logout() {
        UserManager.getInstance().logOut(new UploadProgressCallback() {
            @Override
            public void onProgress(int percentAchieved) {
                // A failed log-out reports the error.
                menuView.showError();
            }

            @Override
            public void onFinished() {
                // This call and clearSession both run before the init screen opens.
                OneSignal.deleteTag("user_uid");
                UserManager.getInstance().clearSession();
                menuView.navigateToInit();
            }
        });

    }

    @Override
    public void onLogoutConfirmed() {
        // The order is: unregister push ids, then logOut, then clear the session, then open the
        // init screen.
        UserManager.getInstance().unregisterPushIds(new UploadProgressCallback() {
            @Override
            public void onProgress(int percentAchieved) {
                menuView.showError();
            }

            @Override
            public void onFinished() {
                logout();
            }
        });
    }

    @Override
    public void onOptionSelected(int position) {
        // Positions 0 to 3: edit profile, privacy, info, log-out dialog. Others are ignored.
        switch (position) {
            case 0:
                menuView.openEditProfile();
                break;
            case 1:
                menuView.openPrivacy();
                break;
            case 2:
                menuView.openInfo();
                break;
            case 3:
                menuView.showLogoutDialog();
                break;
            default:
                break;
        }
    }
}
