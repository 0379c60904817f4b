/*
 * Tests for the screens that list one user's questions or answers, the user's own page, and the
 * complaint flow, each started with the user's uuid under user_uuid. @Before signs in u-1, so u-1
 * stands for "me" and u-7 for another user. The list screens fetch bare JSON arrays, and their
 * LoadView shows not_data for an empty array and network_error for a failed request.
 * UserDetailsActivity loads the profile, links to the user's two lists, and offers a complaint
 * menu only when the uuid is not the signed-in one; choosing a complaint reason posts it with the
 * accused uuid.
 */
package cn.torsaza.golfmaster.teaching;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AnswerInfoActivity;
import cn.torsaza.golfmaster.teaching.activity.AnswersByUserActivity;
import cn.torsaza.golfmaster.teaching.activity.ComplaintActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionsByUserActivity;
import cn.torsaza.golfmaster.teaching.activity.UserDetailsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's questions and answers (as the "my" tab opens them), the user's page and the complaint. */
@RunWith(RobolectricTestRunner.class)
public class ForumUsersTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Answer a-1 by u-7 to question q-1, which u-9 asked.
     */
    static final String ANSWER = "{\"uuid\":\"a-1\",\"content\":\"握杆放松\",\"photographs\":[],\"user\":{\"uuid\":\"u-7\",\"nickname\":\"教练\"},"
            + "\"question\":{\"uuid\":\"q-1\",\"title\":\"一号木总是右曲\",\"photographs\":[],\"user\":{\"uuid\":\"u-9\"}}}";

    @Before
    public void signedIn() {
        ForumSupport.signIn("u-1", "t-1");
    }

    private static Intent from(Class<?> screen, String userUuid) {
        // The screen reads the uuid of the user it lists or shows from the user_uuid extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("user_uuid", userUuid);
    }

    @Test
    public void myQuestionsAreListedAndOpened() {
        // The user lists take a bare array, here holding the forum's QUESTION.
        api.ok("GET", "/v1/asking/user_questions", "[" + ForumActivityTest.QUESTION + "]");
        QuestionsByUserActivity mine = Robolectric.buildActivity(QuestionsByUserActivity.class, from(QuestionsByUserActivity.class, "u-1")).setup().get();
        api.await();
        // The request's user_uuid comes from the intent extra.
        assertEquals("u-1", api.last("GET", "/v1/asking/user_questions").param("user_uuid"));
        // For the signed-in uuid u-1, the title reads my_questions.
        assertTrue(ForumSupport.shows(mine.getWindow().getDecorView(), mine.getString(R.string.my_questions)));
        assertTrue(ForumSupport.shows(mine.getWindow().getDecorView(), "一号木总是右曲"));

        ((ListView) mine.findViewById(R.id.xlv_content)).performItemClick(null, 1, 1);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(QuestionInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q-1", next.getStringExtra("question_uuid"));
    }

    @Test
    public void myAnswersAreListedAndOpenTheAnswerOrItsAuthor() {
        api.ok("GET", "/v1/asking/user_answers", "[" + ANSWER + "]");
        AnswersByUserActivity mine = Robolectric.buildActivity(AnswersByUserActivity.class, from(AnswersByUserActivity.class, "u-1")).setup().get();
        api.await();
        assertTrue(ForumSupport.shows(mine.getWindow().getDecorView(), "握杆放松"));

        ListView list = (ListView) mine.findViewById(R.id.xlv_content);
        // Position 1 is the first answer; a plain row click opens AnswerInfoActivity.
        list.performItemClick(null, 1, 1);
        assertEquals(AnswerInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // Child 1 is the row clicked above, whose author area is clicked next.
        View row = list.getChildAt(1);
        row.findViewById(R.id.rlyt_uesr).performClick();
        Intent user = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), user.getComponent().getClassName());
        // The author area opens the answer's author, u-7, under CALL_PARAM_USER_UUID rather than
        // the answer.
        assertEquals("u-7", user.getStringExtra(UserDetailsActivity.CALL_PARAM_USER_UUID));
    }

    @Test
    public void anEmptyListSaysSoAndAFailedOneShowsTheErrorPage() {
        api.ok("GET", "/v1/asking/user_answers", "[]");
        AnswersByUserActivity mine = Robolectric.buildActivity(AnswersByUserActivity.class, from(AnswersByUserActivity.class, "u-1")).setup().get();
        api.await();
        // An empty array leaves LoadView in not_data rather than showing an empty list.
        assertEquals(LoadView.Status.not_data, ((LoadView) mine.findViewById(R.id.load_view)).getStatus());

        api.failed("GET", "/v1/asking/user_questions", 500, "服务器错误", "error");
        QuestionsByUserActivity questions = Robolectric.buildActivity(QuestionsByUserActivity.class, from(QuestionsByUserActivity.class, "u-1")).setup().get();
        api.await();
        // A 500 on the questions list leaves its LoadView in network_error.
        assertEquals(LoadView.Status.network_error, ((LoadView) questions.findViewById(R.id.load_view)).getStatus());
    }

    @Test
    public void anotherUsersPageShowsThemWithTheirQuestionsAndAnswersAndOffersTheComplaint() throws Exception {
        api.ok("GET", "/v11/user/users/profile", "{\"nickname\":\"教练\",\"questions_count\":4,\"answers_count\":9}");
        api.ok("GET", "/v1/asking/user_questions", "[]");
        api.ok("GET", "/v1/asking/user_answers", "[]");
        // All four replies are stubbed first: the profile, the two lists opened from the page, and
        // the complaint post.
        api.ok("POST", "/v1/user/complaints", "\"ok\"");
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, from(UserDetailsActivity.class, "u-7")).setup().get();
        api.await();
        ApiServer.Request profile = api.last("GET", "/v11/user/users/profile");
        assertEquals("u-7", profile.param("user_uuid"));
        // The profile request carries the uuid shown (u-7) and the signed-in user's token (t-1).
        assertEquals("t-1", profile.param("token"));
        assertTrue(ForumSupport.shows(page.getWindow().getDecorView(), "教练"));
        // answers_count 9 is shown as "9".
        assertTrue(ForumSupport.shows(page.getWindow().getDecorView(), "9"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ibtn_menu).getVisibility());

        page.findViewById(R.id.rlyt_questions).performClick();
        // Setup on the started intent runs the list screen's load, which proves the intent carried
        // u-7.
        Robolectric.buildActivity(QuestionsByUserActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        page.findViewById(R.id.rlyt_answer).performClick();
        Robolectric.buildActivity(AnswersByUserActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // One await covers both list loads before their parameters are read.
        api.await();
        assertEquals("u-7", api.last("GET", "/v1/asking/user_questions").param("user_uuid"));
        assertEquals("u-7", api.last("GET", "/v1/asking/user_answers").param("user_uuid"));

        page.findViewById(R.id.ibtn_menu).performClick();
        // The menu is a popup window, read through the application's shadow; its first child is
        // the complaint entry.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(page.getString(R.string.complaint_ta), ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        Intent complain = shadowOf(page).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complain.getComponent().getClassName());
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, complain).setup().get();
        ((RadioButton) complaint.findViewById(R.id.rb_complaint_ad)).setChecked(true);
        // The complaint screen got u-7 from the page's intent and sends it as defendant_uuid.
        complaint.findViewById(R.id.ibtn_commit).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/user/complaints");
        assertEquals("u-7", sent.param("defendant_uuid"));
        // With rb_complaint_ad checked, category is "1" and content is the reason's text.
        assertEquals("1", sent.param("category"));
        assertEquals("广告骚扰", sent.param("content"));
        // The complaint screen finishes after the post succeeds.
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void myOwnPageHasNoComplaint() {
        api.ok("GET", "/v11/user/users/profile", "{\"nickname\":\"球友\"}");
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, from(UserDetailsActivity.class, "u-1")).setup().get();
        api.await();
        // On the signed-in user's own page the menu is hidden, so there is no way to complain, and
        // the title reads my_profile.
        assertEquals(View.GONE, page.findViewById(R.id.ibtn_menu).getVisibility());
        assertTrue(ForumSupport.shows(page.getWindow().getDecorView(), page.getString(R.string.my_profile)));
    }
}
