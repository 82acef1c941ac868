package com.sylano.events.beans.callback;

/**
 * Reports a download: onStart when it has completed, onProgress in percent, onStop on failure.
 */
public interface UploadStatusListener {
    void onStart();

    void onProgress(int progress);

    void onStop();
}
