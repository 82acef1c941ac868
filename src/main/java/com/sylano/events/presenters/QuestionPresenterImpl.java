/*
 * Builds the ask-a-question screen: one selectable row per speaker of the current activity, and a
 * submit that saves a Question to Parse addressed to the selected speakers. The selection lives in
 * selectedSpeakers. It is filled by preselection when there is exactly one speaker, and by row
 * taps that toggle a speaker in or out. loadSpeakers reads the list cached on
 * Activity2.getCurrent(), so a speaker fetch must have stored it first. submitQuestion saves only
 * when at least one speaker is selected.
 */
package com.sylano.events.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.beans.parse.Question;
import com.sylano.events.beans.parse.Speaker;
import com.sylano.events.contracts2.QuestionPresenter;
import com.sylano.events.views.GalleryView;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QuestionPresenterImpl implements QuestionPresenter {
    private Context context;
    GalleryView view;
    /**
     * Shared by the row click listeners and submitQuestion. Each tap adds or removes the same
     * Speaker object.
     */
    private ArrayList<Speaker> selectedSpeakers;

    public QuestionPresenterImpl(GalleryView fragment) {
        this.view = fragment;
        this.context = (Activity) fragment;
        selectedSpeakers = new ArrayList<>();
    }

    @Override
    public void submitQuestion(String body) {
        // With no target selected nothing is saved and the view's clearSelection runs instead.
        if (selectedSpeakers.isEmpty()) {
            view.clearSelection();
        } else {
            view.showLoading();
            final Question question = new Question();
            question.setUser(ParseUser.getCurrentUser());
            // The activity and event ids come from the current Activity2 and Event, so both must
            // be set before submitting.
            question.setActividadId(Activity2.getCurrent().getObjectId());
            question.setEventoId(Event.getCurrent().getObjectId());
            question.setBody(body);
            // The live selection list is stored under targets before the background save starts.
            question.put("targets", (Object) selectedSpeakers);
            question.put("user_id", (Object) ParseUser.getCurrentUser().getObjectId());
            question.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // hideLoading runs on both success and failure. setLoading receives true only
                    // when no exception is reported.
                    view.hideLoading();
                    view.setLoading(e == null);
                }
            });
        }
    }

    @Override
    public void loadSpeakers(LinearLayout parent) {
        ArrayList<View> images = new ArrayList<>();
        // The list comes from the cache on the current Activity2, filled by the speaker fetch in
        // EventDetailPresenterImpl or SpeakersPresenterImpl. A null list would throw
        // NullPointerException in this loop.
        List<Speaker> speakers = Activity2.getCurrent().getSpeakerList();
        for (Speaker speaker : speakers) {
            images.add(createSpeakerView(speaker, parent));
        }
        view.showImages(images);
    }

    private View createSpeakerView(final Speaker speaker, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.row_speaker_ask_question, parent, false);
        // A single speaker is preselected as the question's target
        if (Activity2.getCurrent().getSpeakerList().size() == 1) {
            layout.setAlpha(1f);
            layout.setSelected(true);
            selectedSpeakers.add(speaker);
        } else {
            // With two or more speakers every row starts unselected and dimmed to alpha 0.3. A tap
            // brings a row to full opacity.
            layout.setSelected(false);
            layout.setAlpha(0.3f);
        }
        TextView speakerName = (TextView) ButterKnife.findById(layout, R.id.user_name);
        ImageView speakerImage = (ImageView) ButterKnife.findById(layout, R.id.user_image);
        speakerName.setText(speaker.getName());

        // With no image URL the ImageView keeps what the layout gives it. A URL is loaded and
        // cropped to a circle.
        if (!TextUtils.isEmpty(speaker.getProfileImageUrl())) {
            Picasso.with(context)
                    .load(speaker.getProfileImageUrl())
                    .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                    .into(speakerImage);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is flipped first and then read back, so the list and the
                // alpha follow the new state. Tapping the preselected single speaker removes it
                // from the selection.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    selectedSpeakers.add(speaker);
                    v.setAlpha(1f);
                } else {
                    selectedSpeakers.remove(speaker);
                    v.setAlpha(0.3f);
                }
            }
        });
        return layout;
    }
}
