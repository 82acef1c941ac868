package com.sylano.events.contracts;

import com.sylano.events.beans.callback.ObjectCallback;

/**
 * Adds sign-up with profile fields on top of the credential-only logIn.
 */
public interface RegistrationService extends RegistrationHandler {
    void registerWithDetails(String name, String surname, String username, String password,
                             String cargo, String firma, String base64Image,  ObjectCallback callback);
}
