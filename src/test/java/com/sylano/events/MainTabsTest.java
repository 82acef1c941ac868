/*
 * Checks the signed-in main screen on top of the shared event fixture. The first test switches the
 * bottom navigation through its four tabs and checks the fragment in the container, the toolbar
 * title, and whether the full toolbar is shown. The second test reads the event title and date
 * range on the home screen. It clicks the three list options and the info icon, and checks the
 * activity and extras that each click starts. Fragment swaps and filled-in texts can land after
 * the call that causes them, so those checks wait through Backend.await.
 */
package com.sylano.events;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.sylano.events.ui.activities.ActivityWebView;
import com.sylano.events.ui.activities.MainActivity;
import com.sylano.events.ui.activities.ParseActividadActivity;
import com.sylano.events.ui.fragments.FragmentHome;
import com.sylano.events.ui.fragments.Fragment_badge;
import com.sylano.events.ui.fragments.Fragment_chat;
import com.sylano.events.ui.fragments.Fragment_chats_individuals;
import com.sylano.events.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the main screen's tabs and the home screen, signed in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        // The expected values below, such as "Expo" and "Eva Lind", are what this fixture stores.
        EventFixture.setUp();
    }

    @Test
    public void bottomNavigationSwapsTheFourScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        TextView title = main.findViewById(R.id.tv_toolbar_title);
        // Home is shown at start with the full toolbar hidden; the other tabs show the toolbar
        // with their own title.
        assertTrue(shown(main) instanceof FragmentHome);
        assertEquals(View.GONE, main.findViewById(R.id.fullToolbar).getVisibility());

        tabs.setSelectedItemId(R.id.action_2);
        // The fragment transaction can commit after setSelectedItemId returns, so the container is
        // polled instead of read at once.
        assertTrue(Backend.await(() -> shown(main) instanceof Fragment_chats_individuals));
        assertEquals("Networking", title.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fullToolbar).getVisibility());

        tabs.setSelectedItemId(R.id.action_3);
        assertTrue(Backend.await(() -> shown(main) instanceof Fragment_chat));
        assertEquals("Notifications", title.getText().toString());

        tabs.setSelectedItemId(R.id.action_4);
        assertTrue(Backend.await(() -> shown(main) instanceof Fragment_badge));
        assertEquals("Badge", title.getText().toString());
        // The badge name is awaited on its own, since the text view can be filled later than the
        // fragment is attached.
        assertEquals("Eva Lind", Backend.await(() -> ((TextView) main.findViewById(R.id.tv_name)).getText().toString()));

        tabs.setSelectedItemId(R.id.action_1);
        assertTrue(Backend.await(() -> shown(main) instanceof FragmentHome));
    }

    @Test
    public void homeShowsTheEventAndOpensTheLists() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Expo", ((TextView) main.findViewById(R.id.tv_title_evento)).getText().toString());
        String range = ((TextView) main.findViewById(R.id.tv_date_evento)).getText().toString();
        // Worked range: the start shown is day1 minus 86,400,000 ms (one day), and the end is day2
        // plus 3,600,000 ms (one hour). Only the end date supplies the year, giving "start - end,
        // yyyy".
        Date end = new Date(EventFixture.day2 + 3600000L);
        assertEquals(DateUtils.formatMonthDay(new Date(EventFixture.day1 - 86400000L)) + " - " + DateUtils.formatMonthDay(end)
                + ", " + new SimpleDateFormat("yyyy").format(end), range);

        // In order, the three options must open ParseActividadActivity with the type extra agenda,
        // actividad and conferencia.
        int[] options = {R.id.linear_option1, R.id.linear_option2, R.id.linear_option3};
        String[] types = {"agenda", "actividad", "conferencia"};
        for (int i = 0; i < options.length; i++) {
            // Idling runs pending main-thread work before each click. getNextStartedActivity
            // removes the intent it returns, so each pass sees only its own option's start.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(options[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ParseActividadActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
        }

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_info).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), info.getComponent().getClassName());
        assertEquals("file:///android_asset/transfers.html", info.getStringExtra("url"));
        // Building the web view activity with the captured intent checks that it starts with that
        // asset URL.
        Robolectric.buildActivity(ActivityWebView.class, info).setup();
    }

    /**
     * Returns whatever fragment the container holds, or null before any commit.
     */
    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
