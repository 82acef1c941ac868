/*
 * Methods a registration screen implements to report each validation outcome, verification
 * progress, and the chosen profile image.
 */
package com.sylano.events.views;

public interface RegisterView {
    void onNoOp();
    void showFieldsRequired();
    void showInvalidEmail();
    void showPasswordMismatch();
    void showPasswordTooShort();
    void showVerificationSent();
    void showAlreadyRegistered();
    void showVerifying();
    void hideProgress();
    void showProfileImage(String url);
}
