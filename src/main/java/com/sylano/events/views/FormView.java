package com.sylano.events.views;

/**
 * Reports a changed image through onImageChanged and a failed upload through clearFields.
 */
public interface FormView {
    void showFields(String userId, String email, String phone, String deviceToken);
    void setLoading(boolean loading);
    void onImageChanged();
    void clearFields();
}
