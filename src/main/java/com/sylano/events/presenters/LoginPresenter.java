/*
 * Drives the login screen. It shows the current Event's name as the title, starts a login through
 * UserRegistrar and turns each callback outcome into view calls. Every outcome ends with
 * hideProgress; success also opens the session through SessionNavigator.
 */
package com.sylano.events.presenters;

import android.app.Activity;

import com.sylano.events.actions.UserRegistrar;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.contracts.RegistrationHandler;
import com.sylano.events.contracts2.MessageView;
import com.sylano.events.manager.SessionNavigator;
import com.sylano.events.views.DetailView;

public class LoginPresenter implements RegistrationHandler.RegistrationCallback, MessageView {

    private DetailView loginView;
    private RegistrationHandler authenticator;

    public LoginPresenter(DetailView loginView) {
        this.loginView = loginView;
        authenticator = new UserRegistrar();
        loginView.showTitle(Event.getCurrent().getName());
    }

    @Override
    public void logIn(final String email, final String password) {
        loginView.showVerifying();
        // The presenter passes itself as the callback, so the outcome comes back through the
        // RegistrationCallback methods below.
        authenticator.logIn(email, password, this);
    }

    @Override
    public void onInvalidEmail() {
        // Each callback checks loginView for null before touching it.
        if (loginView != null) {
            loginView.onInvalidEmail();
            loginView.hideProgress();
        }
    }

    @Override
    public void onFailure() {
        if (loginView != null) {
            loginView.onWrongCredentials();
            loginView.hideProgress();
        }
    }

    @Override
    public void onEmptyPassword() {
        if (loginView != null) {
            // This reuses onFailure, so hideProgress ends up being called twice.
            onFailure();
            loginView.hideProgress();
        }
    }

    @Override
    public void onSuccess() {
        if (loginView != null) {
            // On success the view gets hideProgress before showLoginSuccess, then the next screen
            // opens.
            loginView.hideProgress();
            loginView.showLoginSuccess();
            // The view is cast to Activity for SessionNavigator, so the DetailView must be an
            // Activity.
            SessionNavigator.getInstance((Activity) loginView);
        }
    }
}
