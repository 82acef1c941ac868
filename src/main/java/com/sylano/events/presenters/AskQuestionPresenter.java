/*
 * Lets the user pick which speakers of the current Activity2 a stored Question is addressed to,
 * and saves it. The constructor looks the Question up by the "objectId" extra, copies its targets
 * into a local list and shows its body. loadTargets builds one row per speaker, and clicking a row
 * adds the speaker to that list or removes it. showMessage writes the body and the selected
 * targets back and saves in the background.
 */
package com.sylano.events.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.sylano.events.beans.parse.Question;
import com.sylano.events.beans.parse.Speaker;
import com.sylano.events.contracts2.QuestionsView;
import com.sylano.events.manager.UserManager;
import com.sylano.events.views.AttachmentView;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.util.ArrayList;

public class AskQuestionPresenter implements QuestionsView {

    private AttachmentView askView;
    private Question event;
    private ArrayList<Speaker> targets;
    /**
     * The view is cast to Activity, so an AttachmentView that is not an Activity makes the
     * constructor throw.
     */
    private Context context;

    public AskQuestionPresenter(AttachmentView askView, Bundle extras) {
        this.askView = askView;
        event = UserManager.getInstance().getQuestion(extras.getString("objectId"));
        context = (Activity) askView;
        // targets is a separate list seeded from the question. Row clicks change only this copy,
        // and it reaches the Question only when showMessage runs.
        targets = new ArrayList<>();
        targets.addAll(event.getTargets());
        askView.showFile(event.getBody());
    }

    @Override
    public void showMessage(String message) {
        // With no speaker selected, nothing is saved and the view clears its attachments instead.
        if (targets.isEmpty()) {
            askView.clearAttachments();
        } else {
            event.put("body", (Object) message);
            event.put("targets", (Object) targets);
            event.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // setLoading gets true when the save succeeded and false when it failed.
                    askView.setLoading(e == null);
                }
            });
        }
    }

    @Override
    public void loadTargets(LinearLayout parent) {
        ArrayList<View> rows = new ArrayList<>();
        for (Speaker speaker : Activity2.getCurrent().getSpeakerList()) {
            rows.add(createSpeakerRow(speaker, parent));
        }
        askView.showThumbnails(rows);
    }

    private View createSpeakerRow(Speaker u, ViewGroup parent) {
        final LinearLayout row =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.row_speaker_ask_question, parent, false);
        // A row starts selected at full opacity if its speaker is already a target, otherwise
        // unselected at 0.3. Membership is tested with Speaker equality.
        if (targets.contains(u)) {
            row.setAlpha(1f);
            row.setSelected(true);
        } else {
            row.setAlpha(0.3f);
            row.setSelected(false);
        }
        ((TextView) ButterKnife.findById(row, R.id.user_name)).setText(u.getName());
        ImageView userImage = (ImageView) ButterKnife.findById(row, R.id.user_image);
        // Without a profile image URL, no load is started and the image view keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(u.getProfileImageUrl())) {
            Picasso.with(context)
                    .load(u.getProfileImageUrl())
                    .transform(new CropCircleTransformation())
                    .into(userImage);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection flag is flipped first and then decides the branch. For example, a
                // dim row clicked once becomes selected, adds its speaker and goes to opacity 1. A
                // second click removes the speaker and dims the row.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    targets.add(u);
                    view.setAlpha(1f);
                } else {
                    targets.remove(u);
                    view.setAlpha(0.3f);
                }
            }
        });
        return row;
    }
}
