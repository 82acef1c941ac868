/*
 * Fetches the current activity's speakers, shows one tappable row per speaker in a StateView and
 * keeps the speaker names in the fragment's argument Bundle. loadSpeakers caches the fetched list
 * on Activity2.getCurrent() for other screens. It fills speaker_names with a general-question
 * label followed by each full name. showSpeakers hands that same Bundle to the view's
 * restoreState, so it sees whatever the arguments hold at that time.
 */
package com.sylano.events.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.beans.parse.Speaker;
import com.sylano.events.contracts2.SpeakersPresenter;
import com.sylano.events.manager.ParseFacade;
import com.sylano.events.views.StateView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpeakersPresenterImpl implements SpeakersPresenter {
    StateView view;
    private Bundle arguments;
    private Context context;

    public SpeakersPresenterImpl(StateView fragment, Bundle arguments) {
        this.view = fragment;
        this.arguments = arguments;
        // The fragment must also be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) fragment;
    }

    @Override
    public void loadSpeakers(final LinearLayout parent) {

        ParseFacade.getInstance().fetchSpeakers(Activity2.getCurrent(), new ObjectCallback(){
            @Override
            public void onResult(Object object) {
                ArrayList<View> images = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // The first name is the general-question label, so speakers A and B give the list
                // label, A, B.
                names.add(((Activity) SpeakersPresenterImpl.this.view).getString(R.string.pregunta_general));
                List<Speaker> speakers = (List<Speaker>) object;
                Activity2.getCurrent().setSpeakerList(speakers);
                for (Speaker speaker : speakers) {
                    images.add(createSpeakerView(speaker, parent));
                    names.add(speaker.getFullName());
                    // Putting the same list on each pass leaves the full list after the loop. An
                    // empty speaker list leaves speaker_names unset.
                    arguments.putStringArrayList("speaker_names", names);
                }
                view.showImages(images);
            }
        });
    }

    private View createSpeakerView(final Speaker speaker, ViewGroup parent) {
        RelativeLayout view = (RelativeLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.row_speaker, parent, false);

        TextView speakerName = (TextView) ButterKnife.findById(view, R.id.user_name);
        TextView tv_firma = (TextView) ButterKnife.findById(view, R.id.tv_firma);
        ImageView speakerImage = (ImageView) ButterKnife.findById(view, R.id.user_image);
        speakerName.setText(speaker.getFullName());
        tv_firma.setText(speaker.getSummary());
        // A missing image URL falls back to the bundled no-photo drawable, cropped the same way,
        // so every row gets a round picture.
        if (!TextUtils.isEmpty(speaker.getProfileImageUrl())) {
            Picasso.with(context)
                    .load(speaker.getProfileImageUrl())
                    .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                    .into(speakerImage);
        }else{
            Picasso.with(context)
                    .load(R.drawable.ic_nouserphoto)
                    .transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation())
                    .into(speakerImage);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the speaker's link: it is parsed into a view intent and passed to
                // a_2.a.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(speaker.getLink()));
                com.thefinestartist.a.a.a_2.a(i);
            }
        });

        return view;
    }

    @Override
    public void showSpeakers() {
        // The Bundle passed in is the same one loadSpeakers writes speaker_names into.
        view.restoreState(arguments);
    }
}
