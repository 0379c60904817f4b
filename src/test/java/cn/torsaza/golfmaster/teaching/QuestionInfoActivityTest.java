/*
 * Robolectric tests of QuestionInfoActivity as reached from the forum list, from a custom-scheme
 * link and from a bare Intent. openFromForum() runs the real route: it loads ForumActivity with
 * one question, taps that row and builds the page from the Intent the forum started, so the
 * question uuid flows through the same extras as in the app. The tests check what the page
 * requests, what it shows and which Intents and results it hands back: applause and answer counts,
 * deletion by the author, and the answer bean passed to AnswerInfoActivity. One test drives
 * QuestionInfoAdapter directly to check that a recycled row binds to its new answer.
 */
package cn.torsaza.golfmaster.teaching;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AnswerActivity;
import cn.torsaza.golfmaster.teaching.activity.AnswerInfoActivity;
import cn.torsaza.golfmaster.teaching.activity.ForumActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.teaching.adapter.QuestionInfoAdapter;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.teaching.bean.UserBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question's page, opened from the forum list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionInfoActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The details endpoint that every test here expects, with its uuid sent as question_uuid.
     */
    static final String INFO_PATH = "/v2/asking/questions/show_v2";
    /**
     * Question q-1 has one photo, author u-9, 3 likes and 1 answer; answer a-1 belongs to u-7. The
     * later tests read these exact numbers: 3 becomes 4 on applause, and answer_count 1 becomes 2
     * after replying.
     */
    static final String INFO = "{\"code\":10000,\"data\":{\"question\":{\"uuid\":\"q-1\",\"title\":\"一号木总是右曲\",\"content\":\"怎么改？\","
            + "\"photographs\":[\"http://img.example/q1.jpg\"],\"user\":{\"uuid\":\"u-9\",\"nickname\":\"老王\"},\"liked_count\":3,\"answer_count\":1},"
            + "\"answers\":[{\"uuid\":\"a-1\",\"content\":\"握杆放松\",\"photographs\":[],\"user\":{\"uuid\":\"u-7\",\"nickname\":\"教练\"},\"liked_count\":5}]}}";

    /** The forum list opens the question it shows, as the user taps it. */
    private QuestionInfoActivity openFromForum() {
        // Both answers are registered before either activity exists, because each one requests
        // during setup().
        api.ok("GET", "/v10/asking/questions", "{\"questions\":[" + ForumActivityTest.QUESTION + "]}");
        api.answer("GET", INFO_PATH, 200, INFO);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        api.await();
        ((ListView) forum.findViewById(R.id.xlv_content)).performItemClick(null, 2, 2);
        Intent next = shadowOf(forum).getNextStartedActivity();
        QuestionInfoActivity page = Robolectric.buildActivity(QuestionInfoActivity.class, next).setup().get();
        api.await();
        return page;
    }

    @Test
    public void showsTheQuestionWithItsAnswersAndOpensAnAnswer() {
        QuestionInfoActivity page = openFromForum();
        // The page asked for q-1 only because the forum row's Intent carried that uuid.
        assertEquals("q-1", api.last("GET", INFO_PATH).param("question_uuid"));
        assertTrue(ForumSupport.shows(page.getWindow().getDecorView(), "一号木总是右曲"));
        assertTrue(ForumSupport.shows(page.getWindow().getDecorView(), "握杆放松"));

        ListView list = (ListView) page.findViewById(R.id.xlv_content);
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerInfoActivity.class.getName(), next.getComponent().getClassName());
        AnswerBean answer = (AnswerBean) next.getSerializableExtra(AnswerBean.class.getCanonicalName());
        assertEquals("a-1", answer.getUuid());
        // The answer handed on carries its parent question, including the question's author u-9
        // rather than the answerer u-7.
        assertEquals("u-9", answer.getQuestion().getUser().getUuid());
    }

    @Test
    public void anApplauseIsSentAndHandedBackToTheList() {
        // Signing in supplies the token that the like request must carry.
        ForumSupport.signIn("u-1", "t-1");
        api.ok("PUT", "/v1/asking/questions/like", "\"ok\"");
        QuestionInfoActivity page = openFromForum();
        Button applaud = (Button) page.findViewById(R.id.btn_applaud);
        assertEquals("3", applaud.getText().toString());

        applaud.performClick();
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v1/asking/questions/like");
        assertEquals("q-1", sent.param("question_uuid"));
        assertEquals("t-1", sent.param("token"));
        // The count rises from 3 to 4 and the button is disabled, so a second applause cannot be
        // sent.
        assertEquals("4", applaud.getText().toString());
        assertFalse(applaud.isEnabled());

        page.findViewById(R.id.btn_left).performClick();
        // Leaving by the left button returns RESULT_OK with the new count, so the forum can update
        // its row.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("liked_count", -1));
    }

    @Test
    public void aReusedAnswerRowVotesOnItsOwnAnswerAndColoursItsOwnCount() {
        ForumSupport.signIn("u-1", "t-1");
        QuestionInfoActivity page = openFromForum();
        // Three answers in the three states: none, already applauded and already opposed.
        AnswerBean open = answer("a-1"), applauded = answer("a-2"), againsted = answer("a-3");
        applauded.setApplauded(true);
        againsted.setAgainsted(true);
        QuestionInfoAdapter adapter = new QuestionInfoAdapter(page);
        adapter.setAnswer(new ArrayList<>(Arrays.asList(open, applauded, againsted)));
        ListView list = (ListView) page.findViewById(R.id.xlv_content);

        // Row 0 is built fresh and then recycled for a-2. If the click listener were still bound
        // to a-1, the tap would send a vote.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        row.findViewById(R.id.tv_applaud).performClick();
        api.await();
        // No vote request, because a-2 is already applauded, which shows the rebound row acts on
        // its current answer.
        assertTrue(api.requests().stream().noneMatch(r -> r.path.equals("/v1/asking/answers/vote")));

        // The row is recycled again for a-3, which is opposed but not applauded, so the applaud
        // count must drop back to the default colour.
        row = adapter.getView(2, row, list);
        assertEquals(page.getResources().getColor(R.color.applaud_default_color),
                ((TextView) row.findViewById(R.id.tv_applaud)).getCurrentTextColor());
    }

    /**
     * Sets only a uuid, an empty user and an empty photo array, so the adapter can bind a row with
     * nothing else filled in.
     */
    private static AnswerBean answer(String uuid) {
        AnswerBean bean = new AnswerBean();
        bean.setUuid(uuid);
        bean.setUser(new UserBean());
        bean.setPhotographs(new String[0]);
        return bean;
    }

    @Test
    public void theAuthorDeletesTheQuestionAndTheListDropsIt() {
        // Signs in as u-9, the question's author, so the page offers deletion.
        ForumSupport.signIn("u-9", "t-9");
        api.ok("DELETE", "/v1/asking/questions", "\"ok\"");
        api.ok("GET", "/v10/asking/questions", "{\"questions\":[" + ForumActivityTest.QUESTION + "]}");
        api.answer("GET", INFO_PATH, 200, INFO);
        // The forum route is repeated inline here because this test needs the forum and its Intent
        // afterwards, to deliver the page's result back.
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        api.await();
        ListView list = (ListView) forum.findViewById(R.id.xlv_content);
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(forum).getNextStartedActivity();
        QuestionInfoActivity page = Robolectric.buildActivity(QuestionInfoActivity.class, next).setup().get();
        api.await();

        page.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        api.await();
        assertEquals("q-1", api.last("DELETE", "/v1/asking/questions").param("question_uuid"));
        assertEquals("u-9", api.last("DELETE", "/v1/asking/questions").param("user_uuid"));
        assertTrue(page.isFinishing());

        // The page's result is fed to the forum as if the page had returned. The forum then has no
        // data rows left once headers and footers are excluded.
        shadowOf(forum).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void answeringOpensTheReplyWithTheQuestionsPhotosAndReloads() {
        ForumSupport.signIn("u-1", "t-1");
        QuestionInfoActivity page = openFromForum();
        page.findViewById(R.id.btn_answer).performClick();
        Intent reply = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("q-1", reply.getStringExtra("question_uuid"));
        // The reply screen receives the question's photo URLs as a string list under
        // AnswerActivity.QUESTION_URL_LIST.
        assertEquals("http://img.example/q1.jpg", reply.getStringArrayListExtra(AnswerActivity.QUESTION_URL_LIST).get(0));

        // A second details answer with answer_count 2 is registered before the result arrives,
        // because a RESULT_OK from the reply makes the page load again.
        api.answer("GET", INFO_PATH, 200, INFO.replace("\"answer_count\":1", "\"answer_count\":2"));
        shadowOf(page).receiveResult(reply, Activity.RESULT_OK, null);
        api.await();
        page.finish();
        // After finish(), the result Intent reports the reloaded count of 2, not the first count
        // of 1.
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("answer_count", -1));
    }

    @Test
    public void anAppLinkOpensTheQuestionItNames() {
        api.answer("GET", INFO_PATH, 200, INFO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link carries the uuid URL-safe Base64 encoded without line wraps. The request below
        // shows the page turns it back into q-1.
        String uuid = Base64.encodeToString("q-1".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        ActivityUtil.startViewIntent(from, "mastergolf://mastergolf.cn/show_forum?uuid=" + uuid);
        Intent link = shadowOf(from).getNextStartedActivity();
        assertEquals(QuestionInfoActivity.class.getName(), link.getComponent().getClassName());
        Robolectric.buildActivity(QuestionInfoActivity.class, link).setup();
        api.await();
        assertEquals("q-1", api.last("GET", INFO_PATH).param("question_uuid"));
    }

    @Test
    public void aFailedLoadShowsTheErrorPage() {
        // A failure reported in the response's error fields must give data_error, unlike the
        // network_error that an HTTP failure produces elsewhere.
        api.failed("GET", INFO_PATH, 30001, "话题不存在", "not found");
        QuestionInfoActivity page = Robolectric.buildActivity(QuestionInfoActivity.class,
                new Intent().putExtra("question_uuid", "q-0")).setup().get();
        api.await();
        assertEquals(LoadView.Status.data_error, ((LoadView) page.findViewById(R.id.load_view)).getStatus());
    }
}
