/*
 * Shows one activity or agenda entry from the Intent extras and lets the user join or leave it.
 * onCreate picks the toolbar title from the "type" extra, then hands the extras to an
 * EventDetailPresenter, which drives the screen back through the EventFormView callbacks.
 * showEventDetails fills the texts and images, showPlazas and setApuntado switch the join area
 * between its two states, showImages fills the speakers strip, and showLoading/hideLoading wrap
 * the dialog. Join-button clicks go back to the presenter through toggleParticipation, and the map
 * image opens the coordinates in an external app.
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.contracts2.EventDetailPresenter;
import com.sylano.events.presenters.EventDetailPresenterImpl;
import com.sylano.events.views.EventFormView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActividadDetailActivity extends BaseActivity implements EventFormView {

    /**
     * Created in onCreate after the views are bound, so it is null before then.
     */
    private EventDetailPresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.iv_image) ImageView iv_image;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_subtitle) TextView tv_subtitle;
    @BindView(R.id.tv_subtitle2) TextView tv_subtitle2;
    @BindView(R.id.tv_date_value) TextView tv_date;
    @BindView(R.id.tv_location_value) TextView tv_location;
    @BindView(R.id.tv_time_value) TextView tv_time;
    @BindView(R.id.iv_map) ImageView iv_map;
    @BindView(R.id.map_marker) ImageView map_marker;
    @BindView(R.id.tv_plazas) TextView tv_plazas;
    @BindView(R.id.bt_apuntarse) AppCompatButton bt_apuntarse;
    @BindView(R.id.relative_apuntarse) RelativeLayout relative_apuntarse;
    @BindView(R.id.layout_speakers) LinearLayout layout_speakers;
    @BindView(R.id.tv_speakers_title) TextView speakers_title;
    @BindView(R.id.linear_speakers) LinearLayout linear_speakers;

    /**
     * The coordinates come from the "latitude" and "longitude" extras. A missing extra falls back to 0.0, so
     * the map still opens, at 0,0, rather than failing.
     */
    @OnClick(R.id.iv_map) public void goGoogleMaps(){
        // url_google_maps_app is used as a format string, filled with latitude first and then
        // longitude; ACTION_VIEW lets the system pick an app for the resulting URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_google_maps_app
                , String.valueOf(getIntent().getDoubleExtra("latitude", 0.0))
                , String.valueOf(getIntent().getDoubleExtra("longitude", 0.0))))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actividad_detail);
        ButterKnife.bind(this);

        String type = getIntent().getStringExtra("type");
        // The literal comes first, so a missing "type" extra (null) falls into the else branch
        // without an exception. "agenda" hides the join area at once, but a later showEventDetails
        // call sets that visibility again from its canapuntarse flag.
        if ("agenda".equals(type)) {
            setupHomeToolbar(toolbar, R.string.agenda);
            relative_apuntarse.setVisibility(View.GONE);
        } else {
            setupHomeToolbar(toolbar, R.string.actividades);
        }

        // getExtras() returns null when the Intent carries no extras, and the presenter receives
        // that null unchanged. This call comes after ButterKnife.bind, so the callbacks it
        // triggers find their views bound.
        presenter = new EventDetailPresenterImpl(this, getIntent().getExtras());
        presenter.showEventDetails ();

        // The presenter gets the container itself, and the speaker views come back through
        // showImages.
        presenter.loadSpeakers(linear_speakers);
    }

    @OnClick(R.id.bt_apuntarse)
    public void onClickApuntarse () {
        presenter.toggleParticipation ();
    }

    @Override
    public void showEventDetails(String title, String subtitle, String subtitle2, String date,
                                  String time, String location, String image, String logo, boolean canapuntarse) {
        // The logo is loaded into iv_map, not into a separate logo view. map_marker becomes
        // visible only after Picasso reports success, so a failed or skipped load leaves the
        // marker as the layout set it.
        if(!TextUtils.isEmpty(logo)) {
            Picasso.with(this).load(logo).into(iv_map, new Callback() {
                @Override
                public void onSuccess() {
                    map_marker.setVisibility(View.VISIBLE);
                }
                @Override
                public void onError() {

                }
            });
        }
        // A null or empty URL skips Picasso, and the layout's default image stays.
        if(!TextUtils.isEmpty(image)) {
            Picasso.with(this).load(image).into(iv_image);
        }
        tv_title.setText(title);
        tv_subtitle.setText(subtitle);
        // A null or empty subtitle2 removes the view from the layout. A non-empty one only sets
        // the text and leaves visibility as it was.
        if(TextUtils.isEmpty(subtitle2)){
            tv_subtitle2.setVisibility(View.GONE);
        } else {
            tv_subtitle2.setText(subtitle2);
        }
        tv_location.setText(location);
        tv_date.setText(date);
        tv_time.setText(time);

        // canapuntarse alone decides whether the join area shows, overriding the "agenda" choice
        // made in onCreate.
        if(canapuntarse){
            relative_apuntarse.setVisibility(View.VISIBLE);
        } else {
            relative_apuntarse.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlazas(int plazas){
        // plazas fills the resource's format argument, so 5 puts 5 into the text. Html.fromHtml
        // renders any markup in the resource instead of showing it as tags.
        tv_plazas.setText(Html.fromHtml(getString(R.string.plazas_apuntarse, plazas)));
    }

    @Override
    public void setApuntado(boolean apuntado) {

        // Joined state: leave-button drawable, red text, cancel label, and tv_plazas replaced by
        // the plazas_desapuntarse text.
        if(apuntado){
            bt_apuntarse.setBackgroundResource(R.drawable.skin_button_desapuntarse);
            bt_apuntarse.setTextColor(ContextCompat.getColor(this, R.color.red_days));
            tv_plazas.setText(Html.fromHtml(getString(R.string.plazas_desapuntarse)));
            bt_apuntarse.setText(android.R.string.cancel);
        } else {
            bt_apuntarse.setBackgroundColor(ContextCompat.getColor(this, R.color.red_days));
            bt_apuntarse.setText(R.string.apuntarse);
            bt_apuntarse.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            presenter.showEventDetails ();
        }
    }

    @Override
    public void showImages(ArrayList<View> images) {
        // An empty list hides the whole speakers section, title included.
        if(images.isEmpty()){
            layout_speakers.setVisibility(View.GONE);
        } else {
            // The title comes from the shared Activity2.getCurrent(), not from the arguments.
            speakers_title.setText(Activity2.getCurrent().getLinksTitle());
            layout_speakers.setVisibility(View.VISIBLE);
            // Clearing first makes a repeat call replace the strip instead of appending to it.
            // Each view must have no parent, because addView throws for a view already attached
            // elsewhere.
            linear_speakers.removeAllViews();
            for(View view : images){
                linear_speakers.addView(view);
            }
        }
    }

    @Override public void showLoading()  { showLoadingDialog(); }
    @Override public void hideLoading()  { dismissLoadingDialog(); }
}
