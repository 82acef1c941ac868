package com.sylano.events.manager;

import android.text.TextUtils;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.beans.parse.CheckIn;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.beans.parse.Guest;
import com.sylano.events.beans.parse.Question;
import com.sylano.events.beans.parse.Speaker;
import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every read and write of the Parse classes goes through here. Results arrive through the
 * callbacks on the main thread; a failed request gives null, an empty list, 0 or false, as each
 * caller expects.
 */
public class ParseFacade {

    private static ParseFacade instance = null;

    private ParseFacade() {
    }

    public static synchronized ParseFacade getInstance() {
        if (instance == null) instance = new ParseFacade();
        return instance;
    }

    /**
     * Gives the event running now, else the next one to start, else the last one to end; null when
     * there is no event.
     */
    public void fetchCurrentEvent(final ObjectCallback callback) {
        ParseQuery<Event> query = ParseQuery.getQuery(Event.class);
        query.orderByAscending("start_date");
        query.findInBackground(new FindCallback<Event>() {
            @Override
            public void done(List<Event> events, ParseException e) {
                callback.onResult(e == null ? pickCurrentEvent(events) : null);
            }
        });
    }

    /**
     * events are ordered by start date, so the first one not yet ended is running or next.
     */
    private Event pickCurrentEvent(List<Event> events) {
        Date now = new Date();
        Event last = null;

        for (Event event : events) {
            Date end = event.getEndDate() != null ? event.getEndDate() : event.getStartDate();
            if (end != null && !end.before(now)) return event;
            last = event;
        }

        return last;
    }

    /**
     * Gives the guest with that email on the event's list, or null.
     */
    public void findGuest(String email, String eventId, final ObjectCallback callback) {
        ParseQuery<Guest> query = ParseQuery.getQuery(Guest.class);
        query.whereEqualTo("email", email);
        query.whereEqualTo("evento_id", eventId);
        query.getFirstInBackground(new GetCallback<Guest>() {
            @Override
            public void done(Guest guest, ParseException e) {
                callback.onResult(e == null ? guest : null);
            }
        });
    }

    /**
     * Gives the signed-in user, or null on wrong credentials.
     */
    public void logIn(String username, String password, final ObjectCallback callback) {
        ParseUser.logInInBackground(username, password, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                callback.onResult(e == null ? user : null);
            }
        });
    }

    /**
     * The email is both username and email, so parse-server sends the verification mail to it.
     * Gives the new user once the guest's register date is saved, or null when the sign-up fails.
     */
    public void signUp(String name, String surname, final String username, String password,
                       String cargo, String firma, String image, final ObjectCallback callback) {
        final ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setEmail(username);
        user.setPassword(password);
        user.put("name", name);
        user.put("surname", surname);
        user.put("cargo", cargo);
        user.put("firma", firma);
        if (!TextUtils.isEmpty(image)) user.put("profile_image", image);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) saveRegisterDate(username, user, callback);
                else callback.onResult(null);
            }
        });
    }

    /**
     * Marks every guest entry with that email as registered, so the guest check reports the date.
     */
    private void saveRegisterDate(String email, final ParseUser user, final ObjectCallback callback) {
        ParseQuery<Guest> query = ParseQuery.getQuery(Guest.class);
        query.whereEqualTo("email", email);
        query.whereDoesNotExist("register_date");
        query.findInBackground(new FindCallback<Guest>() {
            @Override
            public void done(List<Guest> guests, ParseException e) {
                if (e != null || guests.isEmpty()) {
                    callback.onResult(user);
                    return;
                }

                for (Guest guest : guests) guest.put("register_date", new Date());

                ParseObject.saveAllInBackground(guests, new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        callback.onResult(user);
                    }
                });
            }
        });
    }

    /**
     * Gives the signed-in user's check-ins as an ArrayList, empty on failure.
     */
    public void fetchUserCheckIns(final ObjectCallback callback) {
        ParseQuery<CheckIn> query = ParseQuery.getQuery(CheckIn.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<CheckIn>() {
            @Override
            public void done(List<CheckIn> checkIns, ParseException e) {
                callback.onResult(e == null ? new ArrayList<>(checkIns) : new ArrayList<CheckIn>());
            }
        });
    }

    /**
     * Gives the current event's activities of that type ordered by orderKey, as an ArrayList,
     * empty on failure.
     */
    public void fetchActivities(String type, String orderKey, final ObjectCallback callback) {
        ParseQuery<Activity2> query = ParseQuery.getQuery(Activity2.class);
        query.whereEqualTo("type", type);
        query.whereEqualTo("evento_id", Event.getCurrent().getObjectId());
        query.orderByAscending(orderKey);
        query.setLimit(1000);
        query.findInBackground(new FindCallback<Activity2>() {
            @Override
            public void done(List<Activity2> activities, ParseException e) {
                callback.onResult(e == null ? new ArrayList<>(activities) : new ArrayList<Activity2>());
            }
        });
    }

    /**
     * Gives the activity's "speakers" relation as a list, empty on failure.
     */
    public void fetchSpeakers(Activity2 activity, final ObjectCallback callback) {
        activity.getSpeakers().getQuery().findInBackground(new FindCallback<Speaker>() {
            @Override
            public void done(List<Speaker> speakers, ParseException e) {
                callback.onResult(e == null ? new ArrayList<>(speakers) : new ArrayList<Speaker>());
            }
        });
    }

    /**
     * Gives the Integer count of the activity's check-ins, 0 on failure.
     */
    public void countCheckIns(String activityId, final ObjectCallback callback) {
        ParseQuery<CheckIn> query = ParseQuery.getQuery(CheckIn.class);
        query.whereEqualTo("actividad_id", activityId);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                callback.onResult(e == null ? count : 0);
            }
        });
    }

    /**
     * Saves a check-in of the signed-in user and adds it to UserManager. Gives a Boolean.
     */
    public void saveCheckIn(String activityId, String eventId, final ObjectCallback callback) {
        final CheckIn checkIn = new CheckIn();
        checkIn.setActividadId(activityId);
        checkIn.setEventoId(eventId);
        checkIn.setUser(ParseUser.getCurrentUser());
        checkIn.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) UserManager.getInstance().addCheckIn(checkIn);
                callback.onResult(e == null);
            }
        });
    }

    /**
     * Deletes the signed-in user's check-ins for the activity and drops them from UserManager.
     * Gives a Boolean.
     */
    public void removeCheckIn(final String activityId, final ObjectCallback callback) {
        ParseQuery<CheckIn> query = ParseQuery.getQuery(CheckIn.class);
        query.whereEqualTo("actividad_id", activityId);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<CheckIn>() {
            @Override
            public void done(List<CheckIn> checkIns, ParseException e) {
                if (e != null) {
                    callback.onResult(false);
                    return;
                }

                ParseObject.deleteAllInBackground(checkIns, new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        CheckIn held;
                        while (e == null && (held = UserManager.getInstance().getCheckIn(activityId)) != null) {
                            UserManager.getInstance().removeCheckIn(held);
                        }
                        callback.onResult(e == null);
                    }
                });
            }
        });
    }

    /**
     * Gives the signed-in user's questions on the activity, newest first and with their targets,
     * as an ArrayList (empty on failure), and hands the same list to UserManager.
     */
    public void fetchQuestions(String activityId, final ObjectCallback callback) {
        ParseQuery<Question> query = ParseQuery.getQuery(Question.class);
        query.whereEqualTo("actividad_id", activityId);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.include("targets");
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Question>() {
            @Override
            public void done(List<Question> questions, ParseException e) {
                ArrayList<Question> result = e == null ? new ArrayList<>(questions) : new ArrayList<Question>();
                UserManager.getInstance().setQuestions(result);
                callback.onResult(result);
            }
        });
    }
}
