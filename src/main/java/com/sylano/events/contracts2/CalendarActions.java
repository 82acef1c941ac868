package com.sylano.events.contracts2;

import android.net.Uri;

/**
 * validate checks the sign-up form and reports whether it passed; register signs up with it.
 */
public interface CalendarActions {
    void loadImage(String objectId, Uri imageUri, com.squareup.picasso.Callback imageCallback);
    boolean validate(String email, String password, String confirm, String name, String surname, String firma, String cargo);
    void register(String email, String password, String name, String surname, String profileImage, String firma, String cargo);
}
