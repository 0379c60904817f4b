/*
 * Robolectric tests for an answer's page, reached the way a user reaches it: QuestionInfoActivity
 * is built against the stub server serving QuestionInfoActivityTest.INFO, its list row at position
 * 2 is clicked, and the intent it starts is used to build AnswerInfoActivity. Each test signs a
 * user in first, and the signed-in uuid decides what the page offers: u-9 gets the adopt button,
 * u-1 does not, and u-7 deletes. Replies are stubbed before the page exists. Each test then waits
 * on api.await for background requests and checks the views, the parameters that were sent and the
 * activity result.
 */
package cn.torsaza.golfmaster.teaching;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AnswerInfoActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An answer's page, opened from its question's page. */
@RunWith(RobolectricTestRunner.class)
public class AnswerInfoActivityTest {

    /**
     * Stub server for each test: replies are registered with ok or answer, and the sent requests
     * are read back with last.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    private AnswerInfoActivity open(String info) {
        // The reply must be registered before setup, because building the question page starts its
        // GET at once.
        api.answer("GET", QuestionInfoActivityTest.INFO_PATH, 200, info);
        QuestionInfoActivity question = Robolectric.buildActivity(QuestionInfoActivity.class,
                new Intent().putExtra("question_uuid", "q-1")).setup().get();
        // Lets the question load finish so the list has its rows before one is clicked.
        api.await();
        ((ListView) question.findViewById(R.id.xlv_content)).performItemClick(null, 2, 2);
        // The question page's started intent carries the extras the answer page reads, so it is
        // passed as is.
        Intent next = shadowOf(question).getNextStartedActivity();
        return Robolectric.buildActivity(AnswerInfoActivity.class, next).setup().get();
    }

    @Test
    public void theAskerAdoptsTheAnswer() {
        ForumSupport.signIn("u-9", "t-9");
        // Adopting sends a PUT to the accept path; the reply is stubbed ahead so the background
        // call succeeds.
        api.ok("PUT", "/v10/asking/answers/accept", "\"ok\"");
        AnswerInfoActivity page = open(QuestionInfoActivityTest.INFO);
        assertTrue(ForumSupport.shows(page.getWindow().getDecorView(), "握杆放松"));
        assertEquals(View.GONE, page.findViewById(R.id.iv_adopt).getVisibility());

        // The click only opens a confirmation dialog; the request goes out once its positive
        // button is pressed.
        page.findViewById(R.id.btn_adopt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The PUT runs in the background, so it must reach the stub before last can read it.
        api.await();
        assertEquals("a-1", api.last("PUT", "/v10/asking/answers/accept").param("answer_uuid"));
        assertEquals("u-9", api.last("PUT", "/v10/asking/answers/accept").param("user_uuid"));
        // After a successful accept, the adopted mark shows and the button hides, so the same
        // answer cannot be adopted twice from this page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_adopt).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_adopt).getVisibility());

        // The result is checked after finish: RESULT_OK with adopt=true goes back to the question
        // page.
        page.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("adopt", false));
    }

    @Test
    public void anApplauseCountsAtOnceAndIsSent() {
        ForumSupport.signIn("u-1", "t-1");
        api.ok("PUT", "/v1/asking/answers/vote", "\"ok\"");
        AnswerInfoActivity page = open(QuestionInfoActivityTest.INFO);
        // u-1 is not the user who may adopt, so the adopt button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.btn_adopt).getVisibility());
        Button applaud = (Button) page.findViewById(R.id.btn_applaud);

        applaud.performClick();
        // The count already reads 6 and the button is disabled before api.await, so the page
        // updates locally without waiting for the vote reply.
        assertEquals("6", applaud.getText().toString());
        assertFalse(applaud.isEnabled());
        api.await();
        // like=1 marks the vote as an applause for answer a-1.
        assertEquals("1", api.last("PUT", "/v1/asking/answers/vote").param("like"));
        assertEquals("a-1", api.last("PUT", "/v1/asking/answers/vote").param("answer_uuid"));
    }

    @Test
    public void theAuthorDeletesTheAnswer() {
        ForumSupport.signIn("u-7", "t-7");
        api.ok("DELETE", "/v1/asking/answers", "\"ok\"");
        AnswerInfoActivity page = open(QuestionInfoActivityTest.INFO);

        page.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        api.await();
        assertEquals("a-1", api.last("DELETE", "/v1/asking/answers").param("answer_uuid"));
        // A confirmed delete finishes the page with delete=true in the result intent.
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("delete", false));
    }

    @Test
    public void aDeletedQuestionCanNeitherBeOpenedNorAdoptedIn() {
        ForumSupport.signIn("u-9", "t-9");
        // This only marks the question deleted if INFO contains exactly "answer_count":1;
        // otherwise replace changes nothing and the test checks a live question.
        AnswerInfoActivity page = open(QuestionInfoActivityTest.INFO.replace("\"answer_count\":1", "\"answer_count\":1,\"deleted\":true"));
        assertEquals(View.GONE, page.findViewById(R.id.btn_adopt).getVisibility());
        page.findViewById(R.id.tv_question_title).performClick();
        // Tapping the title of a deleted question starts nothing and shows a toast instead;
        // latestToast reads both plain toasts and toasts with a custom view.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.as_author_has_been_deleted), ForumSupport.latestToast());
    }
}
