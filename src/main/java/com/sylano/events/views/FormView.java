package com.sylano.events.views;

/**
 * Declares onStop alone, with no matching onStart.
 */
public interface FormView {
    void showFields(String userId, String email, String phone, String deviceToken);
    void setLoading(boolean loading);
    void onStop();
    void clearFields();
}
