/*
 * Edits the current user's name, surname and cargo and changes the profile photo, serving as the
 * FormView for a ProfilePresenter. onCreate binds the views, registers for EventBus events and
 * asks the presenter for the current user; showFields is where the form and photo get filled. Back
 * does not simply leave: a valid form goes to the presenter to save, and setLoading ends the
 * screen. A picked image goes to the presenter for upload, and onImageChanged or clearFields tell
 * the user the outcome and close the progress dialog.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.contracts2.EventActionsView;
import com.sylano.events.manager.UserManager;
import com.sylano.events.presenters.ProfilePresenter;
import com.sylano.events.views.FormView;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Activity_edit_profile extends BaseActivity implements FormView {

    @BindView(R.id.profile_image)
    ImageView profile_image;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_surname)
    EditText et_surname;
    @BindView(R.id.et_cargo)
    EditText et_cargo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_datos)
    TextView tv_datos;
    @BindString(R.string.edit_chat_datos_user)
    String edit_chat_datos_user;
    EventActionsView presenter;

    /**
     * Both storage permissions are requested together; requestStoragePermission checks only the
     * write one to decide whether to ask.
     */
    private static String[] permissionsStorage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        setupBackToolbar(toolbar, getString(R.string.act_edit_profile));
        // Registered here and unregistered in onDestroy, so onEvent receives UserUpdatedEvent only
        // while this activity exists.
        EventBus.getDefault().register(this);

        tv_datos.setText(edit_chat_datos_user);

        // The presenter is created after binding, because its callbacks in this class, such as
        // showFields, write into the bound views.
        presenter = new ProfilePresenter(this);
        presenter.showCurrentUser();
    }

    /**
     * Bound to both the photo and the text beside it; whatever the stored profile image, the
     * result is the same image picker.
     */
    @OnClick({R.id.profile_image, R.id.tv_poner_foto})
    public void showDialog() {
        if (TextUtils.isEmpty(UserManager.getInstance().getUser().getProfile_image())) {
            openImagePicker();
        } else {

            openImagePicker();
        }
    }

    /**
     * Back never calls super, so the screen stays open until setLoading calls finish. An empty
     * name or surname only shows a toast; otherwise a progress message is shown and the three
     * field values go to saveProfile.
     */
    @Override
    public void onBackPressed() {
        if (!isFormValid()) {
            showShortToast(getString(R.string.toast_fill_gaps));
        } else {
            showProgressMessage(getString(R.string.pd_actualizando), false);
            presenter.saveProfile(et_name.getText().toString(), et_surname.getText().toString(), et_cargo.getText().toString());
        }
    }

    /**
     * Only name and surname are required, and cargo may be empty. TextUtils.isEmpty checks only
     * length, so a name of a single space counts as filled.
     */
    private boolean isFormValid() {
        return !TextUtils.isEmpty(et_name.getText().toString()) &&
                !TextUtils.isEmpty(et_surname.getText().toString());
    }

    /**
     * If the write permission is missing, both read and write are requested under request code 1.
     * The request is asynchronous, so the caller carries on without waiting for the user's answer.
     */
    public static void requestStoragePermission(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    permissionsStorage,
                    1
            );
        }
    }

    /**
     * From KitKat on, asks for storage permission and uses ACTION_OPEN_DOCUMENT limited to
     * openable, local documents; older versions use ACTION_GET_CONTENT. Either way only image
     * types are offered, and the result comes back to onActivityResult under request code 0.
     */
    public void openImagePicker() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The permission prompt does not block, so the picker starts straight after it,
            // possibly before the user answers.
            requestStoragePermission(Activity_edit_profile.this);
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any successful result is treated as a picked image and
        // its URI goes to uploadProfileImage; a cancelled result does nothing.
        if (resultCode == RESULT_OK) {
            showProgressMessage(getString(R.string.pd_actualizando), false);
            presenter.uploadProfileImage(data.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UserUpdatedEvent event) {
        // Reloads the user named by the event through the presenter, so the form is refreshed
        // whenever a user update is posted.
        presenter.showUser(event.userKey);
    }

    @Override
    public void onImageChanged() {
        showShortToast(getString(R.string.toast_image_changed));
        dismissLoadingDialog();

    }

    @Override
    public void clearFields() {
        showShortToast(getString(R.string.toast_error_uploading));
        dismissLoadingDialog();
    }

    @Override
    public void setLoading(boolean x) {
        // Whatever x is, the dialog is dismissed and the activity finishes; x only decides whether
        // the toast_datos_actualizados message appears.
        dismissLoadingDialog();
        if (x) showShortToast(getString(R.string.toast_datos_actualizados));
        finish();
    }

    @Override
    public void showFields(String name, String surname, String cargo, String imageUrl) {
        et_name.setText(name);
        et_surname.setText(surname);
        et_cargo.setText(cargo);
        // A null or empty imageUrl falls back to the ic_nouserphoto drawable; both paths crop the
        // picture to a circle.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(this).
                    load(imageUrl).
                    transform(new CropCircleTransformation()).
                    into(profile_image);
        } else {
            Picasso.with(this).
                    load(R.drawable.ic_nouserphoto).
                    transform(new CropCircleTransformation()).
                    into(profile_image);
        }
    }
}
