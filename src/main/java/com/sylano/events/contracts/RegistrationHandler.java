package com.sylano.events.contracts;

public interface RegistrationHandler {
    void register(String username, String password, RegistrationCallback callback);

    /**
     * onEmptyName and onInvalidEmail report input errors; onSuccess and onFailure report the
     * remote result.
     */
    interface RegistrationCallback {
        void onSuccess();

        void onFailure();

        void onEmptyName();

        void onInvalidEmail();
    }
}
