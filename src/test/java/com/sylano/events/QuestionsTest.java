/*
 * Tests a conference's detail screen, its question list, and the new-question and edit-question
 * screens against the shared event fixture. The helpers chain in order: openTalk opens the first
 * talk of the conferencia list and waits for its two speakers. openQuestions clicks ask and builds
 * the questions screen from the intent that click started. openAsk and openEdit continue from
 * there. Each step builds the next activity from the intent recorded by the previous click, so no
 * step can run without the ones before it. Results are checked on screen and in Parse through
 * Backend.find and Backend.request.
 */
package com.sylano.events;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylano.events.ui.activities.ActivityEditQuestion;
import com.sylano.events.ui.activities.ActivityNewQuestion;
import com.sylano.events.ui.activities.ConferenciaDetailActivity;
import com.sylano.events.ui.activities.ParseActividadActivity;
import com.sylano.events.ui.activities.QuestionsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.sylano.events.ActivityDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-13: a conference's detail, its questions, a new question, an edited question. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void setUp() throws Exception {
        EventFixture.setUp();
    }

    @Test
    public void conferenceShowsItsSpeakersAndAsks() throws Exception {
        ConferenciaDetailActivity talk = openTalk();
        assertEquals("Stars", text(talk, R.id.tv_title));
        assertEquals("A talk", text(talk, R.id.tv_summary));
        talk.findViewById(R.id.bt_ask).performClick();
        Intent ask = shadowOf(talk).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), ask.getComponent().getClassName());
        // The speaker names passed on start with a "General question" entry, followed by the
        // talk's speakers.
        assertEquals(Arrays.asList("General question", "Ana Gil", "Ben Roe"), ask.getStringArrayListExtra("speaker_names"));
    }

    @Test
    public void questionsListEditAndDelete() throws Exception {
        QuestionsActivity questions = openQuestions();
        assertEquals("Stars sub", text(questions, R.id.tv_title_conference));
        assertEquals("Why?", text(questions, R.id.tv_body));
        assertEquals("Ana Gil", text(questions, R.id.tv_target));

        choose(questions, R.id.menu_edit);
        Intent edit = shadowOf(questions).getNextStartedActivity();
        assertEquals(ActivityEditQuestion.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the fixture question's objectId.
        assertEquals(EventFixture.question, edit.getStringExtra("objectId"));

        choose(questions, R.id.menu_delete);
        RecyclerView rows = questions.findViewById(R.id.recyclerview);
        // Delete must empty both the list and the Question class on the server.
        assertTrue(Backend.await(() -> rows.getAdapter().getItemCount() == 0));
        assertEquals(0, Backend.find("Question", null).length());
    }

    @Test
    public void newQuestionGoesToThePickedSpeaker() throws Exception {
        ActivityNewQuestion ask = openAsk();
        ViewGroup speakers = ask.findViewById(R.id.linear_speakers);
        // Child 1 is Ben, so picking only him must save a single target.
        assertEquals("Ben", ((TextView) speakers.getChildAt(1).findViewById(R.id.user_name)).getText().toString());
        speakers.getChildAt(1).performClick();
        ((EditText) ask.findViewById(R.id.et_new_question)).setText("How far?");
        ask.findViewById(R.id.bt_ask).performClick();
        // The save completes asynchronously, and the screen finishes only after it.
        assertTrue(Backend.await(ask::isFinishing));

        JSONObject saved = Backend.find("Question", new JSONObject().put("body", "How far?")).getJSONObject(0);
        JSONArray targets = saved.getJSONArray("targets");
        assertEquals(1, targets.length());
        assertEquals(EventFixture.ben, targets.getJSONObject(0).getString("objectId"));
        assertEquals(EventFixture.userId, saved.getJSONObject("user").getString("objectId"));
        // The talk and event are stored as plain id strings, while the user and the targets are
        // pointers.
        assertEquals(EventFixture.talk, saved.getString("actividad_id"));
        assertEquals(EventFixture.eventId, saved.getString("evento_id"));
    }

    @Test
    public void editedQuestionIsSaved() throws Exception {
        ActivityEditQuestion edit = openEdit();
        EditText body = edit.findViewById(R.id.et_new_question);
        assertEquals("Why?", body.getText().toString());
        body.setText("Why not?");
        edit.findViewById(R.id.bt_ask).performClick();
        assertTrue(Backend.await(edit::isFinishing));
        assertEquals("Why not?", Backend.request("GET", "/classes/Question/" + EventFixture.question, null).getString("body"));
    }

    @Test
    public void listHoldsOnlyTheUsersQuestionsOfTheTalk() throws Exception {
        // The setup adds three questions. One is another user's on this talk, one is this user's
        // on the workshop, and one is this user's on this talk with two targets. Only the last
        // joins the fixture's question, giving 2 rows.
        Backend.create("Question", new JSONObject().put("body", "Theirs").put("actividad_id", EventFixture.talk)
                .put("user", Backend.pointer("_User", "someoneElse")).put("targets", new JSONArray()));
        Backend.create("Question", new JSONObject().put("body", "Elsewhere").put("actividad_id", EventFixture.workshop)
                .put("user", Backend.pointer("_User", EventFixture.userId)).put("targets", new JSONArray()));
        Backend.create("Question", new JSONObject().put("body", "Newer").put("actividad_id", EventFixture.talk)
                .put("user", Backend.pointer("_User", EventFixture.userId))
                .put("targets", new JSONArray().put(Backend.pointer("Speaker", EventFixture.ana)).put(Backend.pointer("Speaker", EventFixture.ben))));
        QuestionsActivity questions = openQuestions();
        RecyclerView rows = questions.findViewById(R.id.recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The newest question comes first, and its two targets are joined as "Ana Gil, Ben Roe".
        assertEquals("Newer", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_body)).getText().toString());
        assertEquals("Ana Gil, Ben Roe", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_target)).getText().toString());
    }

    @Test
    public void newQuestionNeedsTextAndASpeaker() throws Exception {
        ActivityNewQuestion ask = openAsk();
        ask.findViewById(R.id.bt_ask).performClick();
        // The body is checked before the speaker choice, so an empty body gives the fields message
        // first.
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_new_question)).setText("Anyone?");
        // Idling lets the text change settle before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        ask.findViewById(R.id.bt_ask).performClick();
        assertEquals("Please choose at least one speaker", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        // Only the fixture's question remains, so neither failed attempt saved anything.
        assertEquals(1, Backend.find("Question", null).length());
    }

    @Test
    public void editNeedsTextAndASpeaker() throws Exception {
        ActivityEditQuestion edit = openEdit();
        EditText body = edit.findViewById(R.id.et_new_question);
        body.setText("");
        edit.findViewById(R.id.bt_ask).performClick();
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
        ViewGroup speakers = edit.findViewById(R.id.linear_speakers);
        // The edit screen opens with the first speaker selected at full alpha. The click deselects
        // it, leaving no speaker chosen.
        assertEquals(1f, speakers.getChildAt(0).getAlpha(), 0f);
        speakers.getChildAt(0).performClick();
        body.setText("Nobody?");
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.bt_ask).performClick();
        assertEquals("Please choose at least one speaker", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both failed checks leave the stored body unchanged as "Why?".
        assertEquals("Why?", Backend.request("GET", "/classes/Question/" + EventFixture.question, null).getString("body"));
    }

    static ConferenciaDetailActivity openTalk() throws Exception {
        ParseActividadActivity list = ScheduleTest.open("conferencia");
        // The talk list loads asynchronously, so it is awaited before the first item is clicked.
        Backend.await(() -> ((ViewGroup) list.findViewById(R.id.recyclerview)).getChildCount() > 0);
        ScheduleTest.click(list, 0);
        ConferenciaDetailActivity talk = Robolectric.buildActivity(ConferenciaDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The talk is ready only once both fixture speakers are in the layout.
        Backend.await(() -> ((ViewGroup) talk.findViewById(R.id.linear_speakers)).getChildCount() == 2);
        return talk;
    }

    static QuestionsActivity openQuestions() throws Exception {
        ConferenciaDetailActivity talk = openTalk();
        talk.findViewById(R.id.bt_ask).performClick();
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class,
                shadowOf(talk).getNextStartedActivity()).setup().get();
        RecyclerView rows = questions.findViewById(R.id.recyclerview);
        // Rows arrive after a query, so the helper returns only once at least one is bound.
        Backend.await(() -> rows.getChildCount() > 0);
        return questions;
    }

    private static ActivityNewQuestion openAsk() throws Exception {
        QuestionsActivity questions = openQuestions();
        questions.findViewById(R.id.bt_ask).performClick();
        return Robolectric.buildActivity(ActivityNewQuestion.class, shadowOf(questions).getNextStartedActivity()).setup().get();
    }

    static ActivityEditQuestion openEdit() throws Exception {
        QuestionsActivity questions = openQuestions();
        choose(questions, R.id.menu_edit);
        return Robolectric.buildActivity(ActivityEditQuestion.class, shadowOf(questions).getNextStartedActivity()).setup().get();
    }

    /** Taps the first question and picks the item of its popup. */
    static void choose(QuestionsActivity questions, int item) {
        // Idling first lets the rows lay out; the second idle lets the popup appear after the tap.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = questions.findViewById(R.id.recyclerview);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container whose first child is
        // the ListView; both forms are handled.
        ListView list = menu instanceof ListView ? (ListView) menu : (ListView) ((ViewGroup) menu).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item with the wanted id is clicked at its own position; the menu is expected
            // to hold one.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) list.performItemClick(null, i, i);
        }
    }
}
