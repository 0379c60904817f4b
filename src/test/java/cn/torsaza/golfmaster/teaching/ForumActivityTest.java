/*
 * Tests for the forum screen, which loads its question list from the stub server during setup and
 * then shows rows that open QuestionInfoActivity. QUESTION is the shared list entry, reused as the
 * array element by ForumUsersTest. The tests cover a loaded list and opening a question, a failed
 * first load that shows LoadView's network error, and the publish button, which sends a signed-out
 * user to the login screen and a signed-in one to AskActivity.
 */
package cn.torsaza.golfmaster.teaching;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AskActivity;
import cn.torsaza.golfmaster.teaching.activity.ForumActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum as the home tile opens it: ForumActivity hosting TeachingFragment. */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * liked_count 3 shows as "3" followed by the people_praise text; user u-9 is the asker.
     */
    static final String QUESTION = "{\"uuid\":\"q-1\",\"title\":\"一号木总是右曲\",\"content\":\"怎么改？\",\"photographs\":[],"
            + "\"user\":{\"uuid\":\"u-9\",\"nickname\":\"老王\"},\"liked_count\":3,\"answer_count\":2}";

    private ForumActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
        // The first load starts in setup, so the test waits for it before the caller checks any
        // view.
        api.await();
        return forum;
    }

    @Test
    public void theForumListsQuestionsAndOpensOne() {
        // The forum's reply is an object with posters and questions arrays, unlike the bare arrays
        // of the user lists.
        api.ok("GET", "/v10/asking/questions", "{\"posters\":[],\"questions\":[" + QUESTION + "]}");
        ForumActivity forum = open();

        ListView list = (ListView) forum.findViewById(R.id.xlv_content);
        assertTrue(ForumSupport.shows(forum.getWindow().getDecorView(), "一号木总是右曲"));
        assertTrue(ForumSupport.shows(forum.getWindow().getDecorView(), "3" + forum.getString(R.string.people_praise)));
        // The first question sits at position 2 in this list but at position 1 in the user lists.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(forum).getNextStartedActivity();
        assertEquals(QuestionInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q-1", next.getStringExtra("question_uuid"));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorPage() {
        // A 500 on the first load leaves LoadView in network_error.
        api.failed("GET", "/v10/asking/questions", 500, "服务器错误", "error");
        ForumActivity forum = open();
        assertEquals(LoadView.Status.network_error, ((LoadView) forum.findViewById(R.id.load_view)).getStatus());
    }

    @Test
    public void publishingAsksASignedOutUserToSignInFirst() {
        api.ok("GET", "/v10/asking/questions", "{\"questions\":[]}");
        ForumActivity forum = open();
        forum.findViewById(R.id.ibtn_publish).performClick();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());

        // Sign-in is read when publish is clicked, so the same forum instance now opens
        // AskActivity.
        ForumSupport.signIn("u-1", "t-1");
        forum.findViewById(R.id.ibtn_publish).performClick();
        assertEquals(AskActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
    }
}
