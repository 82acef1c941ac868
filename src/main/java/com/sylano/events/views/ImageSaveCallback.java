package com.sylano.events.views;

import android.graphics.Bitmap;

public interface ImageSaveCallback {
    /**
     * Receives the user's name, email, firma, cargo, photo URL and the QR code bitmap.
     */
    void onImageReady(String name, String email, String firma, String cargo, String photoUrl,
                      Bitmap qrCode);
}
