/*
 * Screen for asking a new question. A QuestionPresenterImpl loads the speakers into linearSpeakers
 * and receives the typed text from EnviarPregunta. It answers through showImages, clearSelection,
 * setLoading and the loading callbacks, and setLoading ends the screen.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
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
import com.sylano.events.contracts2.QuestionPresenter;
import com.sylano.events.presenters.QuestionPresenterImpl;
import com.sylano.events.views.GalleryView;

import java.util.ArrayList;

public class ActivityNewQuestion extends BaseActivity implements GalleryView {

    /**
     * Created in onCreate from the view alone, without the Intent extras.
     */
    QuestionPresenter presenter;
    private final String askKind = "ASK_NEW";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.et_new_question) EditText body;
    @BindView(R.id.horizontal_scrollview) HorizontalScrollView horizontalScrollView;
    @BindView(R.id.linear_speakers) LinearLayout linearSpeakers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_question);
        ButterKnife.bind(this);
        setupHomeToolbar(toolbar, R.string.preguntas);

        presenter = new QuestionPresenterImpl(this);
        presenter.loadSpeakers(linearSpeakers);
    }

    @Override
    public void setLoading(boolean sent) {
        // Closes the screen through onBackPressed whether or not the question was sent. Unlike
        // ActivityEditQuestion, it does not dismiss the dialog here; that is left to hideLoading.
        if (!sent) {
            showShortToast(getString(R.string.toast_error_general));
        }
        onBackPressed();
    }

    @OnClick(R.id.bt_ask)
    public void EnviarPregunta() {
        // Empty text only shows a toast; otherwise the text goes to the presenter.
        if(TextUtils.isEmpty(body.getText().toString())){
            showShortToast(getString(R.string.toast_fill_gaps));
        } else {
            presenter.submitQuestion(body.getText().toString());
        }
    }

    @Override
    public void showImages(ArrayList<View> images) {
        // Clearing first makes a repeat call replace the strip. Each view must have no parent,
        // because addView throws for a view already attached.
        linearSpeakers.removeAllViews();
        for(View view : images){
            linearSpeakers.addView(view);
        }
    }

    @Override
    public void clearSelection() {
        // Only a toast; the typed text and the screen stay as they are.
        showShortToast(getString(R.string.toast_select_speaker));
    }

    @Override public void showLoading() { showLoadingDialog(); }
    @Override public void hideLoading() { dismissLoadingDialog(); }
}
