/*
 * Shared base for the app's screens. It wraps the context with Calligraphy and treats the toolbar
 * home button as back. It also provides helpers for toasts, a styled snackbar, a single progress
 * dialog, toolbar setup and hiding the keyboard. Subclasses call one of the toolbar setup methods
 * after their layout is bound, because each one looks up the title and icon views inside the given
 * toolbar. The progress dialog field holds at most one dialog: showing a new one dismisses the old
 * one, and onDestroy dismisses whatever is still open.
 */
package com.sylano.events.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sylano.events.R;
import com.sylano.events.util.CommonUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The one dialog opened by showProgressDialog, or null when none is open.
     */
    private ProgressDialog progressDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by setupBackToolbar arrives as android.R.id.home and is handled as
        // back. The call still falls through to super, so the returned value comes from the
        // superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens here, before any view is inflated, so the Calligraphy font handling
        // applies to every view a subclass creates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        // The snackbar's own root view is restyled; only its message text view is changed further
        // below.
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_background));

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices center the
        // text with gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else
            textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The message uses the regular Helvetica font file and the red_days color instead of the
        // theme's snackbar defaults.
        textView.setTypeface(CommonUtils.loadTypeface(this, "fonts/Helvetica-Regular.ttf"));
        textView.setTextColor(ContextCompat.getColor(this, R.color.red_days));

        snackbar.show();
    }

    protected void showToast(String message, int toastLength) {
        Toast.makeText(this, message, toastLength).show();
    }

    protected void showLoadingDialog() {
        showLoadingMessage(getString(R.string.pd_cargando));
    }

    protected void showLoadingMessage(String message) {
        showProgressDialog(null, message, false);
    }

    protected void showProgressMessage(String message, boolean cancelable) {
        showProgressDialog(null, message, cancelable);
    }

    protected void showProgressDialog(String title, String message, boolean cancelable) {
        // Dismissing first keeps a single dialog on screen. Without it, the field would be
        // overwritten and the older dialog could no longer be dismissed.
        if (progressDialog != null && progressDialog.isShowing()) dismissLoadingDialog();

        // A null message becomes empty and a null title falls back to the info_name string. For
        // example, showLoadingDialog passes a null title, so its dialog is titled with info_name.
        message = (message == null) ? "" : message;
        title = (title == null) ? getResources().getString(R.string.info_name) : title;

        // The dialog is indeterminate, with no progress value. cancelable decides whether the user
        // can dismiss it with back.
        progressDialog = ProgressDialog.show(this, title, message, true, cancelable);
    }

    protected void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated calls harmless, for example hideLoading arriving
            // after onDestroy has already dismissed the dialog.
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away so that it is not left attached to a
        // destroyed activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Sets up a back toolbar with a custom icon. Tapping the icon logs an Answers "Toolbar icon
     * clicked" event with the title as its TYPE attribute. The toolbar layout must contain
     * iv_toolbar_icon and tv_toolbar_title.
     */
    protected void setupToolbarWithIcon(Toolbar toolbar, final String title, int iconDrawable) {
        setupBackToolbar(toolbar, title);

        ImageView imageView = ButterKnife.findById(toolbar, R.id.iv_toolbar_icon);
        imageView.setImageResource(iconDrawable);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("Toolbar icon clicked").putCustomAttribute("TYPE", title));
            }
        });
    }

    protected void setupToolbarWithIconRes(Toolbar toolbar, int title, int iconDrawable) {
        setupToolbarWithIcon(toolbar, getString(title), iconDrawable);
    }

    /**
     * A back toolbar whose icon, a fixed home drawable, jumps to MainActivity.
     */
    protected void setupHomeToolbar(Toolbar toolbar, int title) {
        setupBackToolbar(toolbar, getString(title));

        ImageView imageView = ButterKnife.findById(toolbar, R.id.iv_toolbar_icon);
        imageView.setImageResource(R.drawable.cabecera_homeblanc);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the main screen as a fresh task
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the whole existing task before
                // MainActivity starts, so pressing back from there does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Disables both the up arrow and the built-in title. Unlike setupBackToolbar, it leaves the
     * custom title view untouched.
     */
    protected void setupHiddenTitleToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void setupToolbar(Toolbar toolbar) {
        setupHiddenTitleToolbar(toolbar);
    }

    protected void setToolbarTitle(String title){
        // Finds the toolbar by R.id.toolbar in the activity's content rather than taking it as a
        // parameter, so it only works for layouts that use that id.
        Toolbar toolBar = ButterKnife.findById(this, R.id.toolbar);
        TextView tv = ButterKnife.findById(toolBar, R.id.tv_toolbar_title);
        // A null or empty title keeps whatever text is already shown.
        if (!TextUtils.isEmpty(title)) {
            tv.setText(title);
        }
    }

    protected void setupBackToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the title is shown in the custom
            // tv_toolbar_title view instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Replaces the default up indicator with the app's back drawable.
        toolbar.setNavigationIcon(R.drawable.ic_back);

        TextView textView = ButterKnife.findById(toolbar, R.id.tv_toolbar_title);

        if (!TextUtils.isEmpty(title))
            textView.setText(title);
    }

    protected void hideKeyboard() {
        // The keyboard is closed through the focused view's window token; if nothing has focus,
        // there is nothing to close.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
