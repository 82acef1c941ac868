/*
 * Handles sign-up: checking the form, registering through UserRegistrar and uploading a profile
 * picture. validate reports only the first problem it finds and returns true only when every check
 * passes. register shows a verifying state and maps the callback result to "already registered" or
 * "verification sent". loadImage uploads the picked image under a given objectId and shows the
 * resulting storage URL.
 */
package com.sylano.events.presenters;

import android.net.Uri;
import android.text.TextUtils;

import com.sylano.events.actions.UserRegistrar;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.callback.TransferCallback;
import com.sylano.events.contracts.RegistrationService;
import com.sylano.events.contracts2.CalendarActions;
import com.sylano.events.manager.StorageManager;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.S3Manager;
import com.sylano.events.views.RegisterView;
import com.parse.ParseUser;
import com.squareup.picasso.Callback;

import java.io.File;

public class RegisterPresenter implements CalendarActions {

    private RegisterView registerView;
    private RegistrationService registerSource;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
        // When a user is already signed in the view gets onNoOp at once, and registerSource is
        // still created.
        if (ParseUser.getCurrentUser() != null)
            registerView.onNoOp();
        registerSource = new UserRegistrar();
    }

    @Override
    public boolean validate(String email, String password, String confirm, String name, String surname, String firma, String cargo) {
        // The checks run in a fixed order, and only the first failing one is reported. For
        // example, an empty surname with mismatched passwords shows only showFieldsRequired.
        if (TextUtils.isEmpty(email)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(confirm)
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(surname)
                || TextUtils.isEmpty(firma)
                || TextUtils.isEmpty(cargo)) {
            registerView.showFieldsRequired();
        } else if (!CommonUtils.isValidEmail(email)) {
            registerView.showInvalidEmail();
        } else if (!password.equals(confirm)) {
            registerView.showPasswordMismatch();
        } else if (password.length() < 5) {
            registerView.showPasswordTooShort();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void register(String email, String password, String name, String surname, String profileImage, String firma, String cargo) {
        // The verifying dialog is shown before the request and hidden when the result arrives.
        registerView.showVerifying();
        // The registrar takes its arguments in a different order from this method (name, surname,
        // email, password, cargo, firma, profileImage), so keep them aligned when editing.
        registerSource.registerWithDetails(name, surname, email, password, cargo, firma, profileImage, new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                registerView.hideProgress();
                // A null result means the email is already registered. Any other result calls
                // onNoOp, then shows that a verification was sent.
                if (result == null)
                    registerView.showAlreadyRegistered();
                else {
                    registerView.onNoOp();
                    registerView.showVerificationSent();
                }
            }
        });
    }

    @Override
    public void loadImage(String objectId, Uri selectedImage, Callback target){
        // If path lookup throws, nothing is uploaded.
        String filePath = "";
        try {
            // Unlike ProfilePresenter, a failed lookup here gives the view no signal.
            filePath = StorageManager.getInstance().getFilePath(selectedImage);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The upload is keyed by the objectId passed in. Progress and failure leave the view
        // unchanged.
        StorageManager.getInstance().uploadProfileImage(objectId, new File(filePath), new TransferCallback() {
            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onComplete(String name, long size) {
                // The shown URL is the storage's URL of the uploaded object.
                registerView.showProfileImage(S3Manager.getObjectUrl(name));
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
