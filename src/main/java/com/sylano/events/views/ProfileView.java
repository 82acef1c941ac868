/*
 * Methods a profile screen implements to show its image, an error or the logout dialog, and to
 * navigate.
 */
package com.sylano.events.views;

public interface ProfileView {
    void loadProfileImage(String name, String url);
    void openEditProfile();
    void showError();
    void navigateToInit();
    void openPrivacy();
    void openInfo();
    void showLogoutDialog();
}
