/*
 * Drives the event detail screen from a Bundle of event fields and the remote check-in calls in
 * ParseFacade. showEventDetails formats the start date and builds a static map URL from the stored
 * coordinates, then passes everything to the view in one call. toggleParticipation leaves or joins
 * depending on UserManager's check-in record. Both paths call hideLoading from a remote callback.
 * Joining counts check-ins first and saves only while places remain. loadSpeakers fetches the
 * current activity's speakers, caches them on Activity2.getCurrent() and builds one clickable row
 * per speaker.
 */
package com.sylano.events.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.beans.parse.Speaker;
import com.sylano.events.contracts2.EventDetailPresenter;
import com.sylano.events.manager.ParseFacade;
import com.sylano.events.manager.UserManager;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.DateUtils;
import com.sylano.events.views.EventFormView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDetailPresenterImpl implements EventDetailPresenter {
    private Context context;
    private EventFormView view;
    private Bundle arguments;

    public EventDetailPresenterImpl(EventFormView fragment, Bundle arguments) {
        this.view = fragment;
        this.arguments = arguments;
        // The fragment must also be an Activity, or this cast throws ClassCastException. The
        // context is used to inflate rows and read string resources.
        this.context = (Activity) fragment;
    }

    @Override
    public void showEventDetails() {
        // start_date is read as epoch milliseconds. A missing key gives 0, which formats as the
        // epoch start.
        String month = DateUtils.formatMonthDay(new Date(arguments.getLong("start_date")));
        String time = CommonUtils.formatTime(new Date(arguments.getLong("start_date")));
        String mapImageUrl = null;
        // Exactly 0.0, 0.0, which is also what missing keys give, counts as no location and yields
        // an empty map URL. Any other pair, such as 40.4 and -3.7, is formatted into
        // url_static_map with "roadmap" as the third argument.
        if (!(arguments.getDouble("latitude", 0) == 0.0 && arguments.getDouble("longitude", 0) == 0.0)) {
            mapImageUrl = context.getString(R.string.url_static_map,
                    String.valueOf(arguments.getDouble("latitude", 0)),
                    String.valueOf(arguments.getDouble("longitude", 0)),
                    "roadmap");
        } else {
            mapImageUrl = "";
        }
        view.showEventDetails(arguments.getString("title_lang"),
                arguments.getString("subtitle_lang"),
                arguments.getString("summary_lang"),
                month,
                time,
                arguments.getString("location_lang"),
                arguments.getString("image"),
                mapImageUrl,
                arguments.getBoolean("can_user_ask"));
    }

    @Override
    public void toggleParticipation() {
        // showLoading comes before the remote calls. hideLoading runs only in the callbacks below.
        view.showLoading();
        // The choice follows UserManager's local record of check-ins for this event's objectId,
        // not a fresh server count.
        if (UserManager.getInstance().hasCheckIn(arguments.getString("objectId"))) {
            leaveEvent();
        } else {
            joinEvent();
        }
    }

    /**
     * Removes the check-in and marks the user as not joined, then recounts to refresh the free
     * places. The hideLoading for this path comes from that recount.
     */
    private void leaveEvent() {
        ParseFacade.getInstance().removeCheckIn(arguments.getString("objectId"),
                new ObjectCallback() {
                    @Override
                    public void onResult(Object object) {
                        view.setApuntado(false);
                        refreshParticipants();
                    }
                });
    }

    private void refreshParticipants() {
        ParseFacade.getInstance().countCheckIns(arguments.getString("objectId"),
                new ObjectCallback() {
                    @Override
                    public void onResult(Object object) {
                        // Free places are max_participants minus the check-in count. With 20
                        // places and 18 check-ins the view shows 2. The result is cast to int, so
                        // the callback must deliver an Integer.
                        int available = arguments.getInt("max_participants") - (int) object;
                        view.showPlazas(available);
                        view.hideLoading();
                    }
                });
    }

    private void joinEvent() {
        ParseFacade.getInstance().countCheckIns(arguments.getString("objectId"),
                new ObjectCallback() {
                    @Override
                    public void onResult(Object object) {
                        // Counting before saving means a full event, say 20 of 20, shows 0 places
                        // and skips the save. available is final so the nested save callback can
                        // show available - 1 after a success.
                        final int available = arguments.getInt("max_participants") - (int) object;
                        view.showPlazas(available);
                        if (available > 0) {
                            ParseFacade.getInstance().saveCheckIn(arguments.getString("objectId"),
                                    Event.getCurrent().getObjectId(),
                                    new ObjectCallback() {
                                        @Override
                                        public void onResult(Object object) {
                                            // The save callback must deliver a Boolean. A false
                                            // result only closes the loading dialog.
                                            if ((Boolean) object) {
                                                view.showPlazas(available - 1);
                                                view.setApuntado(true);
                                                view.hideLoading();
                                            } else view.hideLoading();
                                        }
                                    });
                        } else {
                            // No save is attempted here, so the joined state shown by the view is
                            // left as it was.
                            Log.i("TAG", "no hay sitio disponible");
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadSpeakers(final LinearLayout imagesContainer) {
        ParseFacade.getInstance().fetchSpeakers(Activity2.getCurrent(), new ObjectCallback() {
            @Override
            public void onResult(Object object) {
                ArrayList<View> allImages = new ArrayList<>();
                ArrayList<String> allNames = new ArrayList<>();
                // The names list starts with the general-question label, so speaker names start at
                // index 1. Two speakers give three entries.
                allNames.add(((Activity) view).getString(R.string.pregunta_general));
                List<Speaker> speakerList = (List<Speaker>) object;
                // Caching the list on the current Activity2 lets
                // QuestionPresenterImpl.loadSpeakers read it later without another fetch.
                Activity2.getCurrent().setSpeakerList(speakerList);
                for (Speaker speaker : speakerList) {
                    allImages.add(createSpeakerView(speaker, imagesContainer));
                    allNames.add(speaker.getFullName());
                    // The same list object is put on each pass, so after the loop speaker_names
                    // holds every name. With no speakers the key is never written.
                    arguments.putStringArrayList("speaker_names", allNames);
                }
                view.showImages(allImages);
            }
        });
    }

    /**
     * Each row shows the speaker's full name and summary. No image is loaded in this row layout.
     */
    private View createSpeakerView(final Speaker speaker, ViewGroup parent) {
        RelativeLayout view = (RelativeLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.row_link, parent, false);

        TextView speakerName = (TextView) ButterKnife.findById(view, R.id.user_name);
        TextView tv_firma = (TextView) ButterKnife.findById(view, R.id.tv_firma);
        speakerName.setText(speaker.getFullName());
        tv_firma.setText(speaker.getSummary());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap builds a view intent whose data is the speaker's link parsed as a Uri,
                // then passes it to a_2.a.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(speaker.getLink()));
                com.thefinestartist.a.a.a_2.a(i);
            }
        });
        return view;
    }
}
