/*
 * Builds the profile screen: a collapsing toolbar, a profile image and one clickable row per entry
 * of the config_items string array. Each row click and the logout confirmation go to
 * profilePresenter, which answers through the ProfileView callbacks here: opening the edit screen
 * or a web page, asking for logout, loading the image, showing an error or returning to
 * ActivityInitUser. onCreate must bind the views before it touches them, and it creates the
 * presenter before adding any row, so every click listener finds a presenter.
 */
package com.sylano.events.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.contracts2.CounterView;
import com.sylano.events.presenters.MenuPresenter;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.views.ProfileView;
import com.squareup.picasso.Picasso;

public class ActivityPerfil extends BaseActivity implements ProfileView {
    @BindView(R.id.userImage)
    ImageView image;
    @BindView(R.id.linearConfigOptions)
    LinearLayout linearConfigOptions;
    @BindView(R.id.anim_toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @BindArray(R.array.config_items)
    String [] options;

    @BindColor(R.color.colorPrimary)
    int contentScrimColor;

    /**
     * Receives row clicks and the logout confirmation; it is set in onCreate before any row
     * exists, so the listeners never see it null.
     */
    CounterView profilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil_collapse);
        // Every bound field, including the options array and the scrim color, is empty until this
        // call, so the toolbar setup and addOptionViews must come after it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the back arrow and title setup are skipped
        // rather than crashing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        collapsingToolbar.setContentScrimColor(contentScrimColor);
        // The same font file is loaded once for the collapsed title and once for the expanded
        // title.
        collapsingToolbar.setCollapsedTitleTypeface(CommonUtils.loadTypeface(this, "fonts/Helvetica-Bold.otf"));
        collapsingToolbar.setExpandedTitleTypeface(CommonUtils.loadTypeface(this, "fonts/Helvetica-Bold.otf"));

        // Built before addOptionViews, so no row can be clicked before a presenter is there to
        // receive it.
        profilePresenter = new MenuPresenter(this);
        addOptionViews();
    }

    private void addOptionViews() {
        // A row's view id is its array index: option one sends 0 to onOptionSelected, the second
        // sends 1. Reordering config_items changes the index each option sends.
        for (int i = 0; i < options.length; i++)
            addOptionView(options[i], i);
    }

    private void addOptionView(String option, int id) {
        // Inflating with the container as parent but attachToRoot false gives the row the
        // container's layout params without adding it; the addView call at the end does the
        // adding, once.
        final LinearLayout row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_72, linearConfigOptions, false);
        ((TextView) ButterKnife.findById(row, R.id.tv1)).setText(option);
        row.setId(id);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read when the row is clicked, so the presenter gets the value set on
                // the row, not a copy taken earlier.
                profilePresenter.onOptionSelected(row.getId());
            }
        });
        linearConfigOptions.addView(row);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void loadProfileImage(String name, String url) {
        // A null or empty url skips loading and leaves the image view as the layout set it.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url)
                    .into(image);
        }
    }

    @Override
    public void openEditProfile() {
        startActivity(new Intent(this, Activity_edit_profile.class));
    }

    @Override
    public void showError() {
        dismissLoadingDialog();
        showShortToast(getString(R.string.toast_error_general));
    }

    @Override
    public void navigateToInit() {
        dismissLoadingDialog();
        Intent intent = new Intent(this, ActivityInitUser.class);
        // NEW_TASK together with CLEAR_TASK empties the whole back stack, so Back from the init
        // screen cannot return to this profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openPrivacy() {
        // ActivityWebView reads the "url" and "title" extras, so these keys must match the ones it
        // reads.
        Bundle bundle = new Bundle();
        bundle.putString("url", getString(R.string.privacidad_web));
        bundle.putString("title", getString(R.string.privacy));
        startActivity(new Intent(this, ActivityWebView.class).putExtras(bundle));
    }

    @Override
    public void openInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("url", getString(R.string.info_web));
        bundle.putString("title", getString(R.string.info));
        startActivity(new Intent(this, ActivityWebView.class).putExtras(bundle));
    }

    @Override
    public void showLogoutDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.cerrar_sesion_ask));
        builder.setMessage(getString(R.string.cerrar_sesion_texto));
        // Only the positive button tells the presenter to log out; Cancel runs an empty listener
        // and the dialog just closes.
        builder.setPositiveButton(getString(R.string.cerrar_sesion), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                profilePresenter.onLogoutConfirmed();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
