package com.sylano.events.views;

import android.graphics.Bitmap;

public interface ImageSaveCallback {
    /**
     * Receives the saved image's file name, extension and an in-memory thumbnail.
     */
    void onImageReady(String aspect, String blur, String grey, String filename, String extension,
                      Bitmap thumbnail);
}
