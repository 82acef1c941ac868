/*
 * Runs the registration form: fields come prefilled from intent extras, the accept button asks
 * registerPresenter to validate and then to register, and the presenter answers through the
 * RegisterView callbacks below. The profile image url is kept in this activity's own intent as the
 * "profile_image" extra: it is read when the form is filled, replaced by showProfileImage, and
 * read again when register is called. Picking an image launches a system picker, and the returned
 * uri, together with the "objectId" extra, goes to registerPresenter.loadImage. Back, and an
 * already registered email, both lead to ActivityInitUser.
 */
package com.sylano.events.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.contracts2.CalendarActions;
import com.sylano.events.manager.UserManager;
import com.sylano.events.presenters.RegisterPresenter;
import com.sylano.events.views.RegisterView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ActivityRegister extends BaseActivity implements RegisterView {

    @BindView(R.id.email) EditText email;
    @BindView(R.id.pw1) EditText pw1;
    @BindView(R.id.pw2) EditText pw2;
    @BindView(R.id.tv_name) EditText name;
    @BindView(R.id.tv_surname) EditText surname;
    @BindView(R.id.tv_firma) TextView firma;
    @BindView(R.id.tv_cargo) TextView cargo;
    @BindView(R.id.button_aceptar) Button buttonAceptar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.iv_profile) ImageView iv_profile;


    /**
     * Validates and registers the form and uploads the picked image; it is created in onCreate
     * after the fields are filled.
     */
    CalendarActions registerPresenter;

    private final String signInEmailKey = "SIGN_IN_EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupBackToolbar(toolbar, getString(R.string.register));
        // Filling the fields does not use the presenter, so running it before the presenter is
        // created is fine.
        fillFieldsFromIntent();
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    public void onNoOp() {
    }

    @Override
    public void showFieldsRequired() {
        showShortToast(getString(R.string.rellena_todos_campos));
    }

    @Override
    public void showInvalidEmail() {
        showShortToast(getString(R.string.email_no_valido));
        email.requestFocus();
        email.setError(getString(R.string.email_no_valido));
    }

    @Override
    public void showPasswordMismatch() {
        showShortToast(getString(R.string.pass_iguales));
        pw1.requestFocus();
    }

    @Override
    public void showPasswordTooShort() {
        showShortToast(getString(R.string.pass_min_lenght));
        pw1.requestFocus();
        pw1.setError(getString(R.string.pass_min_lenght));
    }

    @Override
    public void showVerificationSent() {
        // Push ids are registered at the same moment the verification mail is reported as sent.
        UserManager.getInstance().registerPushIds();
        showShortToast(getString(R.string.email_verificacion_enviado));
    }

    @Override
    public void showAlreadyRegistered() {
        showShortToast(getString(R.string.usuario_ya_registrado));
        // This calls the overridden onBackPressed, so the user is sent to ActivityInitUser and
        // this screen is finished.
        onBackPressed();
    }

    @Override
    public void showVerifying() {
        showProgressDialog(null, getString(R.string.pd_verificando), true);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showProfileImage(String url) {
        dismissLoadingDialog();
        // Actualizamos el path de la imagen en local
        getIntent().putExtra("profile_image", url);
        Picasso.with(this)
                .load(url)
                .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                .into(iv_profile);
    }

    @OnClick(R.id.button_aceptar) void onClickButtonAceptar() {
        if (UserManager.getInstance().getUser() != null) {
        }
        // The second password is only passed to validate; register never gets it. Each field's
        // text is read again for register, so register sees the same values only because nothing
        // changes them between the two calls.
        if(registerPresenter.validate(
                email.getText().toString(),
                pw1.getText().toString(),
                pw2.getText().toString(),
                name.getText().toString(),
                surname.getText().toString(),
                firma.getText().toString(),
                cargo.getText().toString())) {
            registerPresenter.register(
                    email.getText().toString(),
                    pw1.getText().toString(),
                    name.getText().toString(),
                    surname.getText().toString(),
                    getIntent().getStringExtra("profile_image"),
                    firma.getText().toString(),
                    cargo.getText().toString()
            );
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityInitUser.class);
        // CLEAR_TOP removes any activities above an existing ActivityInitUser in the stack, and
        // finish closes this screen even when no such activity exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Rellena los campos con los datos recibidos en el intent:
     * email, nombre, apellidos, cargo, firma e imagen de perfil
     */
    private void fillFieldsFromIntent() {
        // With no extras at all, the fields stay empty and no image, not even the placeholder, is
        // loaded.
        if (getIntent().getExtras() != null) {
            email.setText(getIntent().getStringExtra("email"));
            name.setText(getIntent().getStringExtra("name"));
            surname.setText(getIntent().getStringExtra("surname"));
            cargo.setText(getIntent().getStringExtra("cargo"));
            firma.setText(getIntent().getStringExtra("firma"));

            // A null or empty url falls back to the ic_nouserphoto drawable; both paths crop the
            // image to a circle.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("profile_image"))) {
                Picasso.with(this)
                        .load(getIntent().getStringExtra("profile_image"))
                        .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                        .into(iv_profile);
            } else {
                Picasso.with(this)
                        .load(R.drawable.ic_nouserphoto)
                        .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                        .into(iv_profile);
            }
        }
    }

    public void pickImage() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Mostrar dialog de permisos
            requestStoragePermission(this);

            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        } else intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    private static String [] storagePermissions =  {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static void requestStoragePermission(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked; when it is missing, both storage permissions are
        // requested together with request code 1.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // requestCode is not checked, so any RESULT_OK result is handled as a picked image. A
        // cancelled pick returns another code and does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // This progress message is closed by showProfileImage or hideProgress, both of which
            // call dismissLoadingDialog.
            showProgressMessage(getString(R.string.pd_actualizando), false);
            // objectId comes from this activity's intent and is null when the launching intent did
            // not set it.
            registerPresenter.loadImage(getIntent().getStringExtra("objectId"), resultData.getData(), new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @OnClick(R.id.relative_image) public void onSelectImage() {
        pickImage();
    }
}
