/*
 * Shows the current user's email on a screen with a back toolbar; Back returns to ActivityInitUser
 * and finishes this activity.
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.manager.UserManager;

public class ActivityVerifyEmail extends BaseActivity {

    @BindView(R.id.email) TextView tv_email;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private final String verifyEmailKey = "VERIFY_EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        ButterKnife.bind(this);
        setupBackToolbar(toolbar, getString(R.string.title_verificar_email));

        // UserManager must already hold a user when this screen opens; a null user makes getEmail
        // throw here.
        tv_email.setText(UserManager.getInstance().getUser().getEmail());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityInitUser.class);
        // CLEAR_TOP reuses an ActivityInitUser already in the stack and removes what is above it;
        // finish closes this screen in either case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
