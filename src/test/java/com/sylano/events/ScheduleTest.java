/*
 * Drives the schedule list screen, which shows agenda, activity or conference entries for the
 * current event depending on its "type" extra. EventFixture.setUp seeds the data, and the tests
 * refer to the seeded ids and day times through EventFixture's fields. Each test opens a list with
 * open, waits for its rows with titles, and taps rows with click, then checks the intent started
 * or the change in the day strip. Extra rows are created on the server before a list is opened,
 * because the list reads them when it loads.
 */
package com.sylano.events;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylano.events.ui.activities.ActividadDetailActivity;
import com.sylano.events.ui.activities.ConferenciaDetailActivity;
import com.sylano.events.ui.activities.ParseActividadActivity;
import com.sylano.events.util.CommonUtils;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the agenda, activities and conferences lists with their day strip. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        EventFixture.setUp();
    }

    @Test
    public void agendaShowsTheChosenDayAndOpensEntries() throws Exception {
        ParseActividadActivity agenda = open("agenda");
        ViewGroup days = agenda.findViewById(R.id.linear_days);
        // Backend.await keeps calling titles until exactly two rows are shown.
        assertEquals(Arrays.asList("Welcome", "Workshops"), Backend.await(() -> titles(agenda, 2)));
        // The day strip holds two buttons for the seeded data.
        assertEquals(2, days.getChildCount());

        click(agenda, 0);
        Intent detail = shadowOf(agenda).getNextStartedActivity();
        assertEquals(ActividadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(EventFixture.welcome, detail.getStringExtra("objectId"));
        // The detail screen receives the entry's objectId and its summary, shown here capitalised
        // as "Doors open".
        assertEquals("Doors open", detail.getStringExtra("summary_lang"));

        // The second agenda row opens the activities list instead of a detail screen.
        click(agenda, 1);
        Intent list = shadowOf(agenda).getNextStartedActivity();
        assertEquals(ParseActividadActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("actividad", list.getStringExtra("type"));

        // Tapping the second day button reloads the list with that day's single entry.
        days.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Closing"), Backend.await(() -> titles(agenda, 1)));
    }

    @Test
    public void conferencesOpenTheirDetail() throws Exception {
        ParseActividadActivity talks = open("conferencia");
        assertEquals(Arrays.asList("Stars"), Backend.await(() -> titles(talks, 1)));
        click(talks, 0);
        Intent detail = shadowOf(talks).getNextStartedActivity();
        assertEquals(ConferenciaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(EventFixture.talk, detail.getStringExtra("objectId"));
    }

    @Test
    public void listsKeepToTheirEventTypeAndDay() throws Exception {
        // This conference belongs to another event and must not appear in this event's conference
        // list.
        String other = Backend.create("Evento", new JSONObject().put("name", "Other"));
        Backend.create("Actividad", new JSONObject().put("type", "conferencia").put("evento_id", other)
                .put("title_lang", "elsewhere").put("start_date", Backend.date(EventFixture.day2)));
        // Lunch is two hours (7200000 ms) after the start of day one, and hideTime is set on it.
        Backend.create("Actividad", new JSONObject().put("type", "agenda").put("evento_id", EventFixture.eventId)
                .put("title_lang", "lunch").put("hideTime", true).put("start_date", Backend.date(EventFixture.day1 + 7200000L)));

        ParseActividadActivity talks = open("conferencia");
        assertEquals(Arrays.asList("Stars"), Backend.await(() -> titles(talks, 1)));
        // The conference list hides the day strip and instead shows day two's date as a heading,
        // for example in the form "Sunday, March 01, 2020".
        assertEquals(View.GONE, talks.findViewById(R.id.horizontal_scrollview).getVisibility());
        assertEquals(new DateTime(EventFixture.day2).toString("EEEE, MMMM dd, yyyy", Locale.ENGLISH),
                ((TextView) talks.findViewById(R.id.tv_date)).getText().toString());

        ParseActividadActivity agenda = open("agenda");
        // The stored title "lunch" is shown capitalised, and it comes third because it starts two
        // hours after the first entry.
        assertEquals(Arrays.asList("Welcome", "Workshops", "Lunch"), Backend.await(() -> titles(agenda, 3)));
        RecyclerView rows = agenda.findViewById(R.id.recyclerview);
        // With hideTime set, the time and the "more" marker are INVISIBLE rather than GONE, so the
        // row keeps its layout.
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.tv_hora).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.linear_mas).getVisibility());
        // The first row's time range spans 30 minutes (1800000 ms) from the start of day one,
        // formatted by CommonUtils.formatTimeRange.
        assertEquals(CommonUtils.formatTimeRange(new Date(EventFixture.day1), new Date(EventFixture.day1 + 1800000L)),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hora)).getText().toString());
        click(agenda, 2);
        // The lunch row has no summary, so tapping it starts nothing.
        assertNull(shadowOf(agenda).getNextStartedActivity());

        ParseActividadActivity activities = open("actividad");
        // The activities list shows a single row, whose subtitle is Robots.
        assertEquals(1, (int) Backend.await(() -> ((RecyclerView) activities.findViewById(R.id.recyclerview)).getChildCount()));
        RecyclerView row = activities.findViewById(R.id.recyclerview);
        assertEquals("Robots", ((TextView) row.getChildAt(0).findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void agendaRowsStillOpenAfterTheActivitiesListWasOpened() throws Exception {
        // Two more agenda entries one hour into day two, each with a summary, so tapping them
        // opens a detail screen.
        for (String title : new String[]{"panel", "party"}) {
            Backend.create("Actividad", new JSONObject().put("type", "agenda").put("evento_id", EventFixture.eventId)
                    .put("title_lang", title).put("summary_lang", "more").put("start_date", Backend.date(EventFixture.day2 + 3600000L)));
        }
        ParseActividadActivity agenda = open("agenda");
        Backend.await(() -> titles(agenda, 2));
        click(agenda, 1);
        // The activities list is built from the intent the agenda actually started, and the test
        // waits until it has loaded, to show that opening it leaves the agenda's rows working.
        ParseActividadActivity activities = Robolectric.buildActivity(ParseActividadActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        Backend.await(() -> ((ViewGroup) activities.findViewById(R.id.recyclerview)).getChildCount() == 1);

        ((ViewGroup) agenda.findViewById(R.id.linear_days)).getChildAt(1).performClick();
        // Day two now has its own entry plus the two created above.
        assertEquals(3, Backend.await(() -> titles(agenda, 3)).size());
        click(agenda, 2);
        Intent detail = shadowOf(agenda).getNextStartedActivity();
        // The detail screen receives the summary capitalised as "More".
        assertEquals("More", detail.getStringExtra("summary_lang"));
    }

    static ParseActividadActivity open(String type) {
        // The list is chosen only by the "type" extra; the intent carries nothing else.
        return Robolectric.buildActivity(ParseActividadActivity.class,
                new Intent().putExtra("type", type)).setup().get();
    }

    static void click(ParseActividadActivity list, int position) {
        // Running pending main-thread work first lets the adapter bind its rows; otherwise
        // findViewHolderForAdapterPosition can return null and the click below throws
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The titles of the rows shown, once there are that many. */
    private static List<String> titles(ParseActividadActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // A manual measure and a fixed 480 by 2000 layout make the RecyclerView create and bind
        // its child rows; without a layout pass getChildCount can stay 0. The height fits the
        // three rows the tests check.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            titles.add(title.getText().toString());
        }
        // Returning null instead of a shorter or longer list tells Backend.await to keep waiting
        // until exactly count rows are shown.
        return titles.size() == count ? titles : null;
    }
}
