package com.sylano.events.beans.callback;

/**
 * Reports an upload: progress in percent, then the stored name and its size, or a failure.
 */
public interface TransferCallback {
    void onProgress(int percentage);

    void onComplete(String name, long size);

    void onFailure();
}
