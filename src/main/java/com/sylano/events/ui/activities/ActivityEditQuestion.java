/*
 * Screen for editing a question, reusing the new-question layout with its button relabelled to
 * save. An AskQuestionPresenter built from the Intent extras loads the selectable targets into
 * linearSpeakers and receives the edited text from save. It answers through showThumbnails,
 * showFile, clearAttachments and setLoading. The loading dialog opened by save is closed by
 * whichever of hideLoading, setLoading or clearAttachments the presenter calls.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.contracts2.QuestionsView;
import com.sylano.events.presenters.AskQuestionPresenter;
import com.sylano.events.views.AttachmentView;
import com.sylano.events.views.BaseView;

import java.util.ArrayList;

public class ActivityEditQuestion extends BaseActivity implements AttachmentView, BaseView {

    /**
     * Typed as QuestionsView, although it holds an AskQuestionPresenter; created in onCreate.
     */
    QuestionsView presenter;
    private final String askKind = "ASK_NEW";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.et_new_question) EditText body;
    @BindView(R.id.bt_ask) AppCompatButton bt_save;
    @BindView(R.id.horizontal_scrollview) HorizontalScrollView horizontalScrollView;
    @BindView(R.id.linear_speakers) LinearLayout linearSpeakers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_question);
        ButterKnife.bind(this);
        setupHiddenTitleToolbar(toolbar);
        setupHomeToolbar(toolbar, R.string.edit_question);
        // activity_new_question is also the layout of ActivityNewQuestion, so the button label is
        // replaced here.
        bt_save.setText(R.string.save);

        presenter = new AskQuestionPresenter(this, getIntent().getExtras());
        presenter.loadTargets(linearSpeakers);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setLoading(boolean sent) {
        dismissLoadingDialog();
        // The screen closes through onBackPressed whether or not the send worked; false only adds
        // an error toast first.
        if (!sent) {
            showShortToast(getString(R.string.toast_error_general));
        }
        onBackPressed();
    }

    @Override
    public void showThumbnails(ArrayList<View> images) {
        linearSpeakers.removeAllViews();
        for(View view : images){
            linearSpeakers.addView(view);
        }
    }

    @Override
    public void showFile(String path) {
        // The body field receives the path string, replacing whatever the user had typed.
        body.setText(path);
    }

    @Override
    public void clearAttachments() {
        // Closes the dialog opened by save and asks the user to pick a speaker, leaving the typed
        // text intact.
        dismissLoadingDialog();
        showShortToast(getString(R.string.toast_select_speaker));
    }

    @OnClick(R.id.bt_ask)
    public void save () {
        // Empty text shows a toast and opens no dialog. Non-empty text opens the dialog before the
        // presenter starts, so it is showing while the request runs.
        if(TextUtils.isEmpty(body.getText().toString())){
            showShortToast(getString(R.string.toast_fill_gaps));
        } else {
            showLoadingDialog();
            presenter.showMessage(body.getText().toString());
        }
    }
}
