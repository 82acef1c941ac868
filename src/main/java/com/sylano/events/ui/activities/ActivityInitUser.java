/*
 * First screen for a user: it shows the event's title and date and checks an entered email.
 * register passes the raw text to a SearchPresenter, which answers through the ScreenView
 * callbacks. Three of them report an empty, invalid or unlisted email in a snackbar, showMessage
 * reports an existing registration, and openRegister moves on to ActivityRegister with the guest
 * data. The "registered yet" text goes straight to ActivityLogin.
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.presenters.SearchPresenter;
import com.sylano.events.views.ScreenView;

public class ActivityInitUser extends BaseActivity implements ScreenView {

    SearchPresenter presenter;

    @BindView(R.id.tv_title_evento) TextView tv_title_evento;
    @BindView(R.id.tv_date_evento) TextView tv_date_evento;
    @BindView(R.id.et_email) EditText et_email;
    @BindView(R.id.tv_registered_yet) TextView registered_yet;
    @BindView(R.id.registrarButton) Button registrate;
    @BindView(R.id.root_view) RelativeLayout root_view;

    @OnClick(R.id.tv_registered_yet)
    public void login() {
        // Starts login on top of this screen without finishing it, so back returns here.
        startActivity(new Intent(this, ActivityLogin.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_user);
        ButterKnife.bind(this);

        presenter = new SearchPresenter(this);
    }

    @OnClick(R.id.registrarButton) public void register(){
        // The text is sent untrimmed and unchecked; the presenter decides which callback follows.
        presenter.search(et_email.getText().toString());
    }



    /**
     * The three email outcomes differ only in the string resource shown in the snackbar.
     */
    @Override public void onEmptyEmail()   { hideKeyboard(); showSnackbar(root_view, getString(R.string.toast_fill_email));  }
    @Override public void onInvalidEmail() { hideKeyboard(); showSnackbar(root_view, getString(R.string.toast_email_no_valido)); }
    @Override public void onEmailNotListed() { hideKeyboard(); showSnackbar(root_view, getString(R.string.email_no_lista));    }

    @Override
    public void openRegister(Bundle guest) {
        // Opens ActivityRegister and copies every entry of guest into its extras.
        Intent intent = new Intent(this, ActivityRegister.class);
        intent.putExtras(guest);
        startActivity(intent);
    }
    @Override
    public void showMessage(String message){
        hideKeyboard();
        // message is inserted into the toast_register_exists_since format string.
        showSnackbar(root_view, getString(R.string.toast_register_exists_since, message));
    }
    @Override
    public void showLoading(){
        showLoadingDialog();
    }
    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
    @Override
    public void showEvent(String evento, String date){
        // Header texts, set whenever the presenter supplies event data.
        tv_title_evento.setText(evento);
        tv_date_evento.setText(date);
    }
}
