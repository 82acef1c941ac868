package com.sylano.events.contracts;

public interface RegistrationHandler {
    void logIn(String username, String password, RegistrationCallback callback);

    /**
     * onEmptyPassword and onInvalidEmail report input errors; onSuccess and onFailure report the
     * remote result.
     */
    interface RegistrationCallback {
        void onSuccess();

        void onFailure();

        void onEmptyPassword();

        void onInvalidEmail();
    }
}
