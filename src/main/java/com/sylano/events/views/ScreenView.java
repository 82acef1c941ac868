package com.sylano.events.views;

import android.os.Bundle;

public interface ScreenView {
    void showMessage(String message);
    /**
     * Takes a second string besides the message.
     */
    void showError(String message, String errored);
    void onEmptyEmail();
    void onInvalidEmail();
    void onRefresh();
    void onCancel();
    void onFinish();
    void restoreState(Bundle savedInstanceState);
}
