/*
 * Robolectric tests that open an activity's detail screen through the schedule list and drive its
 * sign-up button against the local parse-server. open clicks a row of the "actividad" list and
 * builds ActividadDetailActivity from the intent that click started. Each check of a server-driven
 * change waits through Backend.await until the screen shows the expected text. checkIns then
 * counts the signed-in user's CheckIn objects for the workshop directly on the server.
 * EventFixture.setUp runs before every test and provides the event, day, workshop and user the
 * checks refer to.
 */
package com.sylano.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylano.events.ui.activities.ActividadDetailActivity;
import com.sylano.events.manager.UserManager;
import com.sylano.events.ui.activities.ParseActividadActivity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: an activity's detail, its free places, signing up and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    @Before
    public void setUp() throws Exception {
        EventFixture.setUp();
    }

    @Test
    public void signUpAndCancelFollowTheServer() throws Exception {
        // The expected date is built from EventFixture.day1 with the same English "MMMM d"
        // pattern, so it follows whatever day the fixture uses.
        ActividadDetailActivity detail = openWorkshop();
        assertEquals("Robots", text(detail, R.id.tv_title));
        assertEquals("Hall", text(detail, R.id.tv_location_value));
        assertEquals(new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(new Date(EventFixture.day1)), text(detail, R.id.tv_date_value));
        assertEquals("10:00", text(detail, R.id.tv_time_value));
        detail.findViewById(R.id.iv_map).performClick();
        // The map button starts an activity whose data is a maps URL with the location's
        // coordinates.
        assertEquals(Uri.parse("https://maps.google.com/maps?q=40.5,-3.25"), shadowOf(detail).getNextStartedActivity().getData());
        ViewGroup speakers = detail.findViewById(R.id.linear_speakers);
        // Await treats a child count of 0 as not ready and returns the first non-zero count, so
        // this checks that exactly one speaker row was added.
        assertEquals(1, (int) Backend.await(() -> speakers.getChildCount()));
        assertEquals("Ana Gil", ((TextView) speakers.getChildAt(0).findViewById(R.id.user_name)).getText().toString());

        detail.findViewById(R.id.bt_apuntarse).performClick();
        // The lambda returns the text only once it matches and null before that, so await keeps
        // running the looper for up to 20 s; a timeout yields null and fails the assert.
        assertEquals("Cancel", Backend.await(() -> text(detail, R.id.bt_apuntarse).equals("Cancel") ? "Cancel" : null));
        assertEquals("You are signed up for this activity", text(detail, R.id.tv_plazas));
        // The server must hold exactly one CheckIn for this user and workshop, not merely show the
        // changed button.
        assertEquals(1, checkIns());

        detail.findViewById(R.id.bt_apuntarse).performClick();
        // A second click cancels: the count goes back to 5 free places, and the user's CheckIn is
        // removed.
        assertEquals("5 places available", Backend.await(() -> text(detail, R.id.tv_plazas).equals("5 places available") ? "5 places available" : null));
        assertEquals("Sign up", text(detail, R.id.bt_apuntarse));
        assertEquals(0, checkIns());

        speakers.getChildAt(0).performClick();
        // The speaker's link is taken from the application's shadow, not the detail activity's, so
        // it was started through the application context.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/ana"), link.getData());
    }

    /**
     * A full activity refuses a sign-up, and a sign-up that already exists on the server makes the
     * button cancel it.
     */
    @Test
    public void fullActivityTakesNoOneAndAnEarlierSignUpCancels() throws Exception {
        // The "solo" activity takes one participant and starts an hour after day1.
        String solo = Backend.create("Actividad", new JSONObject().put("type", "actividad").put("evento_id", EventFixture.eventId)
                .put("title_lang", "solo").put("summary_lang", "one seat").put("start_date", Backend.date(EventFixture.day1 + 3600000L))
                .put("max_participants", 1).put("can_user_ask", true));
        // A CheckIn by another user fills the single place before the screen opens.
        Backend.create("CheckIn", new JSONObject().put("actividad_id", solo).put("user", Backend.pointer("_User", "someoneElse")));
        // Position 1 is the second row of the list, which this test expects to be "solo".
        ActividadDetailActivity full = open(1);
        full.findViewById(R.id.bt_apuntarse).performClick();
        assertEquals("0 places available", Backend.await(() -> text(full, R.id.tv_plazas).equals("0 places available") ? "0 places available" : null));
        assertEquals("Sign up", text(full, R.id.bt_apuntarse));
        assertEquals(1, Backend.find("CheckIn", new JSONObject().put("actividad_id", solo)).length());
        // The click on a full activity must neither create a CheckIn nor leave a dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Backend.create("CheckIn", new JSONObject().put("actividad_id", EventFixture.workshop).put("evento_id", EventFixture.eventId)
                .put("user", Backend.pointer("_User", EventFixture.userId)));
        // The session is cleared and the user logged in again after the server-side CheckIn
        // exists, and only then is the workshop opened.
        UserManager.getInstance().clearSession();
        UserManager.getInstance().login(EventFixture.userId);
        ActividadDetailActivity workshop = openWorkshop();
        workshop.findViewById(R.id.bt_apuntarse).performClick();
        assertEquals("5 places available", Backend.await(() -> text(workshop, R.id.tv_plazas).equals("5 places available") ? "5 places available" : null));
        // Zero check-ins shows the first click cancelled the existing sign-up rather than adding a
        // second one.
        assertEquals(0, checkIns());
    }

    /**
     * When the server denies CheckIn creation, the screen closes its dialog and keeps the previous
     * state: another user's CheckIn leaves 4 of 5 places.
     */
    @Test
    public void refusedSignUpClosesTheDialog() throws Exception {
        Backend.create("CheckIn", new JSONObject().put("actividad_id", EventFixture.workshop).put("user", Backend.pointer("_User", "someoneElse")));
        ActividadDetailActivity detail = openWorkshop();
        // Only the "create" operation on CheckIn is denied; find and delete still work for the
        // checks below.
        Backend.permit("CheckIn", "create");
        try {
            detail.findViewById(R.id.bt_apuntarse).performClick();
            // Await runs the looper until the latest dialog reports it is no longer showing.
            assertTrue(Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals("4 places available", text(detail, R.id.tv_plazas));
            assertEquals("Sign up", text(detail, R.id.bt_apuntarse));
            assertEquals(0, checkIns());
        } finally {
            // Passing null restores every operation, so later tests are not left with creation
            // denied.
            Backend.permit("CheckIn", null);
        }
    }

    @Test
    public void agendaEntryOffersNoSignUp() throws Exception {
        // The "agenda" list type opens entries that have no sign-up area.
        ParseActividadActivity agenda = ScheduleTest.open("agenda");
        Backend.await(() -> ((ViewGroup) agenda.findViewById(R.id.recyclerview)).getChildCount() > 0);
        ScheduleTest.click(agenda, 0);
        ActividadDetailActivity welcome = Robolectric.buildActivity(ActividadDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        assertEquals("Welcome", text(welcome, R.id.tv_title));
        assertEquals("Agenda", text(welcome, R.id.tv_toolbar_title));
        // GONE, not just disabled: the whole sign-up block is removed from the layout.
        assertEquals(View.GONE, welcome.findViewById(R.id.relative_apuntarse).getVisibility());
    }

    static ActividadDetailActivity openWorkshop() throws Exception {
        return open(0);
    }

    /**
     * Waits until the list has more than position rows, clicks that row, and builds the detail
     * screen from the intent the click started; fails with a null intent if nothing started.
     */
    private static ActividadDetailActivity open(int position) throws Exception {
        ParseActividadActivity list = ScheduleTest.open("actividad");
        Backend.await(() -> ((ViewGroup) list.findViewById(R.id.recyclerview)).getChildCount() > position);
        ScheduleTest.click(list, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ActividadDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int checkIns() throws Exception {
        return Backend.find("CheckIn", new JSONObject().put("actividad_id", EventFixture.workshop)
                .put("user", Backend.pointer("_User", EventFixture.userId))).length();
    }
}
