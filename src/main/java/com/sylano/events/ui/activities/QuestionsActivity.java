/*
 * Lists the questions for a conference and lets the user ask a new one, or edit or delete an
 * existing one. An AttendeeListPresenter receives the intent extras and reports back through the
 * SearchView callbacks: showResults fills the QuestionAdapter and onQueryChanged sets the header
 * title. Loading is retried on every onResume, so the list refreshes after the user returns from
 * the ask or edit screens. Tapping a row opens a popup menu. Edit forwards the intent extras plus
 * the question's objectId, and delete removes the Parse object in the background, then drops the
 * question from the adapter on success.
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.adapters.QuestionAdapter;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.parse.Question;
import com.sylano.events.contracts2.LoadingView;
import com.sylano.events.presenters.AttendeeListPresenter;
import com.sylano.events.ui.classes.DividerDecoration;
import com.sylano.events.views.SearchView;
import com.parse.ParseException;
import com.parse.DeleteCallback;

import java.util.ArrayList;

public class QuestionsActivity extends BaseActivity implements ItemClickListener, SearchView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_conference)
    TextView tv_title;

    /**
     * Typed as LoadingView; retry is the only call made on it here.
     */
    LoadingView presenter;
    QuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas);
        ButterKnife.bind(this);
        setupToolbarWithIconRes(toolbar, R.string.preguntas, R.drawable.conferencias_icono);

        adapter = new QuestionAdapter(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, R.drawable.agenda_divider));
        recyclerView.setAdapter(adapter);

        // The presenter is built after the adapter exists, since the results it delivers are
        // passed straight into the adapter.
        presenter = new AttendeeListPresenter(this, getIntent().getExtras());

    }

    @OnClick(R.id.bt_ask)
    public void preguntar(){
        // The intent extras are passed on unchanged, so the new-question screen receives the same
        // context this screen was opened with.
        startActivity(new Intent(this, ActivityNewQuestion.class).putExtras(getIntent().getExtras()));
    }

    @Override
    public void showResults(ArrayList<Question> questions) {
        adapter.setQuestions(questions);
    }

    @Override
    public void onQueryChanged(String asList) {
        // The text supplied by the presenter becomes the header title.
        tv_title.setText(asList);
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
    public void onItemClick(View view, final int position) {
        showOptionsMenu(view, adapter.getQuestion(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this covers the first load as well as every
        // return to the screen.
        presenter.retry();
    }

    private void showOptionsMenu(View view, final Question question){
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_question, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        Bundle bundle = new Bundle();
                        // A copy of all intent extras plus the question's objectId, giving the
                        // edit screen both the context and the question to edit.
                        bundle.putAll(getIntent().getExtras());
                        bundle.putString("objectId", question.getObjectId());
                        startActivity(new Intent(QuestionsActivity.this, ActivityEditQuestion.class).putExtras(bundle));
                        break;
                    case R.id.menu_delete:
                        question.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                // A reported error keeps the question in the list.
                                if (e == null) adapter.removeQuestion(question);
                                else showShortToast(getString(R.string.toast_error_general));
                            }
                        });
                        break;
                }

                // Returning false reports the item as not consumed; the chosen action has already
                // been started by then.
                return false;
            }
        });
        popupMenu.show();
    }
}
