package com.sylano.events.beans.callback;

/**
 * onFinished reports success; onProgress receives the ParseException code of a failure.
 */
public interface UploadProgressCallback {
    void onProgress(int code);

    void onFinished();
}
