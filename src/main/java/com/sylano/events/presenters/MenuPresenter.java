package com.sylano.events.presenters;

import com.sylano.events.beans.callback.UploadProgressCallback;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.contracts2.CounterView;
import com.sylano.events.manager.UserManager;
import com.sylano.events.views.ProfileView;
import com.onesignal.t;

public class MenuPresenter implements CounterView {

    private ProfileView menuView;

    public MenuPresenter(ProfileView menuView) {
        this.menuView = menuView;
        menuView.showProfile(Event.getCurrent().getName(), Event.getCurrent().getImageUrl());
    }

    private void logout() {
        UserManager.getInstance().logOut(new UploadProgressCallback() {
            @Override
            public void onProgress(int percentAchieved) {
                // showLoading is called again on every progress report.
                menuView.showLoading();
            }

            @Override
            public void onFinished() {
                // This call and clearSession both run before the view is closed.
                t.a("user_uid");
                UserManager.getInstance().clearSession();
                menuView.close();
            }
        });

    }

    @Override
    public void clear() {
        // The order is: unregister push ids, then logOut, then clear the session, then close the
        // view.
        UserManager.getInstance().unregisterPushIds(new UploadProgressCallback() {
            @Override
            public void onProgress(int percentAchieved) {
                menuView.showLoading();
            }

            @Override
            public void onFinished() {
                logout();
            }
        });
    }

    @Override
    public void updateCount(int position) {
        // Positions 0 to 3 open home, agenda, speakers and settings. Any other value is ignored.
        switch (position) {
            case 0:
                menuView.openHome();
                break;
            case 1:
                menuView.openAgenda();
                break;
            case 2:
                menuView.openSpeakers();
                break;
            case 3:
                menuView.openSettings();
                break;
            default:
                break;
        }
    }
}
