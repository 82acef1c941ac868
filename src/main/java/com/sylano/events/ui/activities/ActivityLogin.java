/*
 * login sends the raw email and password text to a LoginPresenter, held as MessageView. Besides
 * the dialog and success callbacks, the presenter can report an invalid email or wrong
 * credentials, and each of these moves focus to the field to fix. showTitle fills the event title
 * header.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.contracts2.MessageView;
import com.sylano.events.presenters.LoginPresenter;
import com.sylano.events.views.DetailView;

/**
 * Login screen. LoginPresenter checks the input and calls back: showVerifying shows the verifying
 * dialog, hideProgress dismisses it, and showLoginSuccess shows the success toast.
 */
public class ActivityLogin extends BaseActivity implements DetailView {

    MessageView presenter;

    @BindView(R.id.tv_email) EditText email;
    @BindView(R.id.tv_password) EditText password;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.button_login) Button loginButton;
    @BindView(R.id.root_view) RelativeLayout root_view;
    @BindView(R.id.tv_title_evento) TextView title_evento;

    @OnClick(R.id.button_login)
    public void login(){
        presenter.logIn(email.getText().toString(), password.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // A back-style toolbar titled with the iniciar string.
        setupBackToolbar(toolbar, getString(R.string.iniciar));

        presenter = new LoginPresenter(this);
    }

    /**
     * The snackbar and the field error use the same email_no_valido text, and focus moves to the
     * email field so the user can correct it.
     */
    @Override public void onInvalidEmail()   {
        hideKeyboard();
        showSnackbar(root_view, getString(R.string.email_no_valido));
        email.setError(getString(R.string.email_no_valido));
        email.requestFocus();
    }
    @Override public void onWrongCredentials()     {
        hideKeyboard();
        showSnackbar(root_view, getString(R.string.email_pass_incorrectos));
        // Only the password gets focus; the typed email stays as it is.
        password.requestFocus();
    }
    @Override public void showTitle(String title) {
        title_evento.setText(title);
    }
    @Override public void hideProgress()     {
        dismissLoadingDialog();
    }
    @Override public void showVerifying()    {
        // Passes null as the first argument, with the verifying text as the message.
        showProgressDialog(null, getString(R.string.pd_verificando), false);
    }
    @Override public void showLoginSuccess() {
        // A fixed literal, not a string resource, so it is not translated.
        Toast.makeText(this, "LogIn OK", Toast.LENGTH_SHORT).show();
    }
}
