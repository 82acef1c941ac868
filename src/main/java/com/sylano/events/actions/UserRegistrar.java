/*
 * Implements login and sign-up on top of ParseFacade. logIn checks the email format and the
 * password locally, reports each error through the callback, and calls the facade only when both
 * checks pass. It then turns the facade's Object result into onSuccess when non-null and onFailure
 * when null.
 */
package com.sylano.events.actions;

import android.text.TextUtils;
import android.util.Patterns;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.contracts.RegistrationHandler;
import com.sylano.events.contracts.RegistrationService;
import com.sylano.events.manager.ParseFacade;

public class UserRegistrar implements RegistrationService {
    @Override
    public void logIn(String username, final String password, final RegistrationHandler.RegistrationCallback callback) {
        // Both checks always run, so a malformed email with a blank password fires onInvalidEmail
        // and then onEmptyPassword in a single call, and no network request is made.
        boolean hasErrors = false;
        // Validate email
        if (TextUtils.isEmpty(username) || !Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            hasErrors = true;
            callback.onInvalidEmail();
        }
        // Validate password
        if (TextUtils.isEmpty(password)) {
            hasErrors = true;
            callback.onEmptyPassword();
        }
        if (!hasErrors)
            ParseFacade.getInstance().logIn(username, password, new ObjectCallback() {
                @Override
                public void onResult(Object result) {
                    if (result != null)
                        callback.onSuccess();
                    else
                        callback.onFailure();
                }
            });
    }

    @Override
    public void registerWithDetails(String name, String surname, String username, String password,
                                    String cargo, String firma, String base64Image, ObjectCallback callback) {
        // Unlike logIn, nothing is validated here; every value passes through unchanged.
        ParseFacade.getInstance().signUp(name, surname, username, password,
                cargo, firma, base64Image, callback);
    }
}
