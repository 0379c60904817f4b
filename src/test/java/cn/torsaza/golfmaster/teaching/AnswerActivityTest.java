/*
 * Tests AnswerActivity as opened from the reply button of QuestionInfoActivity. open() serves the
 * question from QuestionInfoActivityTest's stub, builds the question page, taps reply and builds
 * AnswerActivity from the intent that started, so the question uuid arrives as a real caller sets
 * it. Every test runs signed in as u-1 with token t-1, with camera and storage permissions
 * granted. Photos reach the reply either through AskActivityTest.takePhoto or through
 * NetworkAlumbActivity, which lists the question's own pictures from files saved under
 * PhotoModel's temp path for each URL.
 */
package cn.torsaza.golfmaster.teaching;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AnswerActivity;
import cn.torsaza.golfmaster.teaching.activity.NetworkAlumbActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.teaching.view.AlumbCheckBox;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replying to a question, as its page's reply button opens it. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    /**
     * A fresh ApiServer for each test, since JUnit builds a new instance of the class per test
     * method.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Runs before each test: the token t-1 set here is what the reply must send, and the granted
     * permissions keep any prompt from halting the photo steps.
     */
    @Before
    public void signedInWithPermissions() {
        ForumSupport.signIn("u-1", "t-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private AnswerActivity open() {
        api.answer("GET", QuestionInfoActivityTest.INFO_PATH, 200, QuestionInfoActivityTest.INFO);
        QuestionInfoActivity question = Robolectric.buildActivity(QuestionInfoActivity.class,
                new Intent().putExtra("question_uuid", "q-1")).setup().get();
        api.await();
        question.findViewById(R.id.btn_answer).performClick();
        // AnswerActivity is built from the intent the question page started, so it gets the extras
        // a real tap passes.
        return Robolectric.buildActivity(AnswerActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aReplyIsSentWithThePhotoTaken() throws Exception {
        api.ok("POST", "/v10/asking/answers", "\"ok\"");
        AnswerActivity answer = open();
        ((EditText) answer.findViewById(R.id.et_content)).setText("放松握杆");
        // Adds one photo the same way the ask tests do.
        AskActivityTest.takePhoto(answer, "grip.jpg");

        answer.findViewById(R.id.image_submit).performClick();
        api.await();
        // The reply must carry the question uuid q-1, the text, the token from sign-in and image_1
        // for the first photo, then finish with RESULT_OK.
        ApiServer.Request sent = api.last("POST", "/v10/asking/answers");
        assertEquals("q-1", sent.param("question_uuid"));
        assertEquals("放松握杆", sent.param("content"));
        assertEquals("t-1", sent.param("token"));
        assertNotNull(sent.param("image_1"));
        assertTrue(answer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
    }

    @Test
    public void aReplyWithOnlyAPhotoIsSent() throws Exception {
        // No text is entered; a photo alone is enough for the reply to be sent.
        api.ok("POST", "/v10/asking/answers", "\"ok\"");
        AnswerActivity answer = open();
        AskActivityTest.takePhoto(answer, "stance.jpg");

        answer.findViewById(R.id.image_submit).performClick();
        api.await();
        assertNotNull(api.last("POST", "/v10/asking/answers").param("image_1"));
        assertTrue(answer.isFinishing());
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        AnswerActivity answer = open();
        // With neither text nor photo the cannot_be_empty toast shows and the screen stays open.
        answer.findViewById(R.id.image_submit).performClick();
        assertEquals(answer.getString(R.string.cannot_be_empty), ForumSupport.latestToast());
        assertTrue(!answer.isFinishing());
    }

    @Test
    public void aPhotoOfTheQuestionIsChosenForTheReply() throws Exception {
        // The picture is written where PhotoModel keeps its copy for this URL, so the album finds
        // it there.
        String url = "http://img.example/q1.jpg";
        File saved = new File(PhotoModel.getInstance(RuntimeEnvironment.getApplication()).getNetWorkPhotoTempPath(url));
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1, 2, 3});
        }
        AnswerActivity answer = open();
        GridView grid = (GridView) answer.findViewById(R.id.gridView);
        // Position 0 is the only cell of the empty grid; the dialog it opens must show the btn_ask
        // choice of picking from the question's pictures.
        grid.performItemClick(null, 0, 0);
        View fromQuestion = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ask);
        assertEquals(View.VISIBLE, fromQuestion.getVisibility());
        fromQuestion.performClick();
        // The album is started for a result, with the question's picture URLs in "question_urls".
        Intent album = shadowOf(answer).getNextStartedActivityForResult().intent;
        assertEquals(NetworkAlumbActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(url, album.getStringArrayListExtra("question_urls").get(0));

        final NetworkAlumbActivity pick = Robolectric.buildActivity(NetworkAlumbActivity.class, album).setup().get();
        ForumSupport.waitFor(() -> pick.findViewById(R.id.checkBox) != null && pick.findViewById(R.id.checkBox).getVisibility() == View.VISIBLE);
        ((AlumbCheckBox) pick.findViewById(R.id.checkBox)).setChecked(true);
        pick.findViewById(R.id.btn_right).performClick();
        // The album hands back the absolute path of the saved copy, not the URL.
        List<String> chosen = shadowOf(pick).getResultIntent().getStringArrayListExtra(List.class.getSimpleName());
        assertEquals(saved.getAbsolutePath(), chosen.get(0));

        // Feeding the album's result back puts that path first in the grid, with one more cell
        // after it, 2 in all.
        shadowOf(answer).receiveResult(album, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(saved.getAbsolutePath(), grid.getItemAtPosition(0));
        assertEquals(2, grid.getCount());
    }

    @Test
    public void unselectingAPhotoChosenBeforeDoesNotCountBelowZero() throws Exception {
        String url = "http://img.example/q2.jpg";
        File saved = new File(PhotoModel.getInstance(RuntimeEnvironment.getApplication()).getNetWorkPhotoTempPath(url));
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Two paths were chosen before, but only the first is one of this question's saved
        // pictures.
        ArrayList<String> chosenBefore = new ArrayList<>(Arrays.asList(saved.getAbsolutePath(), "/sdcard/other.jpg"));
        Intent album = new Intent().putStringArrayListExtra("question_urls", new ArrayList<>(Arrays.asList(url)))
                .putStringArrayListExtra(NetworkAlumbActivity.INTENT_SELECTED_LIST, chosenBefore);
        final NetworkAlumbActivity pick = Robolectric.buildActivity(NetworkAlumbActivity.class, album).setup().get();
        // Waits until the checkbox shows as already checked from the paths chosen before.
        ForumSupport.waitFor(() -> pick.findViewById(R.id.checkBox) != null && ((AlumbCheckBox) pick.findViewById(R.id.checkBox)).isChecked());

        ((AlumbCheckBox) pick.findViewById(R.id.checkBox)).setChecked(false);
        // Unchecking the one preselected picture must read 0 chosen, not a count below zero.
        assertEquals(pick.getString(R.string.select_the_picture) + " 0/1", ((TextView) pick.findViewById(R.id.tv_title)).getText().toString());
    }
}
