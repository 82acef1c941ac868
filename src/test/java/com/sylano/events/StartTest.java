/*
 * Checks the splash screen's first decision: with no Evento rows it shows a "No current events"
 * toast, and with a running event and nobody signed in it opens the init screen.
 */
package com.sylano.events;

import android.content.Intent;

import com.sylano.events.ui.activities.ActivityInitUser;
import com.sylano.events.ui.activities.ActivitySplash;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash loads the current event and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutEventSaysSo() throws Exception {
        // Removing every event leaves the splash nothing to load, so it must show the toast.
        Backend.clear("Evento");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals("No current events", Backend.await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void splashOpensInitScreenWhenSignedOut() throws Exception {
        Backend.clear("Evento");
        long now = System.currentTimeMillis();
        // The event runs one day either side of now, so it counts as current.
        Backend.create("Evento", new JSONObject().put("name", "Expo").put("start_date", Backend.date(now - 86400000L)).put("end_date", Backend.date(now + 86400000L)));
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The test waits, because the splash starts the next screen only after it has loaded the
        // event.
        Intent next = Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ActivityInitUser.class.getName(), next.getComponent().getClassName());
    }
}

