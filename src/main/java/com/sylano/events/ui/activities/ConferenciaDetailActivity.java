/*
 * Shows one conference's details, all read from the launching intent's extras, with its speakers
 * handled by a SpeakersPresenter. The presenter gets the same extras and the speakers container,
 * and showImages places the speaker views it is given into that container. When the can_user_ask
 * extra is true, the ask button calls showSpeakers, and restoreState opens QuestionsActivity with
 * the bundle it receives.
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.contracts2.SpeakersPresenter;
import com.sylano.events.presenters.SpeakersPresenterImpl;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.DateUtils;
import com.sylano.events.views.StateView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class ConferenciaDetailActivity extends BaseActivity implements StateView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_summary)
    TextView tv_summary;
    @BindView(R.id.tv_date_value)
    TextView tv_date;
    @BindView(R.id.tv_location_value)
    TextView tv_location;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_time_value)
    TextView tv_time;
    @BindView(R.id.bt_ask)
    AppCompatButton bt_ask;
    @BindView(R.id.linear_speakers)
    LinearLayout linear_speakers;
    @BindView(R.id.relative_ask)
    RelativeLayout relative_ask;

    SpeakersPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conferencia_detail);
        ButterKnife.bind(this);
        setupHomeToolbar(toolbar, R.string.conferencias);
        presenter = new SpeakersPresenterImpl(this, getIntent().getExtras());
        populateFields();
        // The LinearLayout itself is passed in, so the presenter has the container the speakers
        // belong in.
        presenter.loadSpeakers(linear_speakers);
    }

    @OnClick(R.id.bt_ask)
    public void preguntar() {
        // With can_user_ask missing or false the click does nothing.
        if (getIntent().getBooleanExtra("can_user_ask", false)) presenter.showSpeakers();

    }

    public void populateFields() {
        // A missing can_user_ask counts as false and removes the ask section from the layout.
        if (!getIntent().getBooleanExtra("can_user_ask", false)) {
            relative_ask.setVisibility(View.GONE);

        }
        // With no image extra, iv_image keeps what the layout gives it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("image"))) {
            Picasso.with(ConferenciaDetailActivity.this)
                    .load(getIntent().getStringExtra("image"))
                    .into(iv_image);
        }
        tv_title.setText(getIntent().getStringExtra("title_lang"));
        tv_subtitle.setText(getIntent().getStringExtra("subtitle_lang"));
        tv_summary.setText(getIntent().getStringExtra("summary_lang"));
        tv_location.setText(getIntent().getStringExtra("location_lang"));
        // A missing start_date defaults to 0, so the epoch instant is formatted rather than
        // failing.
        tv_date.setText(DateUtils.formatMonthDay(new Date(getIntent().getLongExtra("start_date", 0))));
        tv_time.setText(CommonUtils.formatTime(new Date(getIntent().getLongExtra("start_date", 0))));
    }

    @Override
    public void showImages(ArrayList<View> list) {
        // Clears earlier children first, so repeated calls replace the speakers instead of
        // stacking duplicates.
        linear_speakers.removeAllViews();
        for (View view : list) {
            linear_speakers.addView(view);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Starts QuestionsActivity with every entry of the given bundle as its extras.
        startActivity(new Intent(ConferenciaDetailActivity.this, QuestionsActivity.class).putExtras(bundle));
    }
}
