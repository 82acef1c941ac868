package com.sylano.events.presenters;

import com.sylano.events.actions.UserRegistrar;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.contracts.RegistrationHandler;
import com.sylano.events.contracts2.MessageView;
import com.sylano.events.views.DetailView;

/**
 * This presenter passes itself as the registration callback, and each callback checks that
 * loginView is not null.
 */
public class LoginPresenter implements RegistrationHandler.RegistrationCallback, MessageView {

    private DetailView loginView;
    private RegistrationHandler authenticator;

    public LoginPresenter(DetailView loginView) {
        this.loginView = loginView;
        authenticator = new UserRegistrar();
        loginView.showTitle(Event.getCurrent().getName());
    }

    @Override
    public void showAlert(final String email, final String password) {
        loginView.onDelete();
        authenticator.register(email, password, this);
    }

    @Override
    public void onInvalidEmail() {
        if (loginView != null) {
            loginView.onStart();
            loginView.onEdit();
        }
    }

    @Override
    public void onFailure() {
        if (loginView != null) {
            loginView.onStop();
            loginView.onEdit();
        }
    }

    @Override
    public void onEmptyName() {
        if (loginView != null) {
            // This reuses onFailure, so onEdit ends up being called twice.
            onFailure();
            loginView.onEdit();
        }
    }

    @Override
    public void onSuccess() {
        if (loginView != null) {
            // On success the view gets onEdit before onClose.
            loginView.onEdit();
            loginView.onClose();
        }
    }
}
