/*
 * Hosts a VoteFragment in a bare FragmentActivity to test a category's course list and its vote.
 * The vote type travels only in the host's intent, since the fragment is built with no arguments,
 * and it shows up both in the title and in the pokka_type of every request. The first test signs
 * in, votes for the first list course and opens its page. The second refreshes with an empty
 * answer, then loads more, and checks that page 2 is requested.
 */
package cn.torsaza.golfmaster.golfvote;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfvote.bean.VoteType;
import cn.torsaza.golfmaster.golfvote.fragment.VoteFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A category's course list (VoteFragment with VoteListAdapter): the top five, the list, and a vote. */
@RunWith(RobolectricTestRunner.class)
public class VoteFragmentTest {

    /**
     * Serves the list and vote answers and records requests for the parameter checks below.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One top-five course, c1, and one list course, c2; only c2 has a course_detail_url, which the
     * item click opens.
     */
    private static final String LIST = "{\"top_five_courses\":[{\"uuid\":\"c1\",\"ranking\":1,\"name\":\"观澜湖\",\"vote_count\":90,\"vote_state\":0,\"surplus_votes\":3}],"
            + "\"courses\":[{\"uuid\":\"c2\",\"name\":\"佘山\",\"vote_count\":40,\"vote_state\":0,\"surplus_votes\":3,\"course_detail_url\":\"http://home.vote.example/c2\"}]}";

    @Test
    public void listsTheCoursesAndCountsAVote() {
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        api.ok("GET", "/v1/booking/courses/pokka_list_and_top_five", LIST);
        // The vote answer gives vote_count 41 from c2's 40, and surplus_votes 2, which feeds the
        // remaining-votes toast.
        api.ok("POST", "/v1/booking/courses/pokka_vote", "{\"pokka\":{\"pokka_uuid\":\"c2\",\"vote_count\":41,\"vote_state\":1,\"surplus_votes\":2}}");

        // The type goes into the host activity's intent, not into fragment arguments, so that is
        // the only place the fragment can find it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra(VoteFragment.INTENT_VOTE_TYPE, VoteType.pokka_course);
        // The activity is only created here, so the fragment can be added with commitNow before
        // start and then move through start and resume together with its host.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).create();
        FragmentActivity host = controller.get();
        VoteFragment fragment = new VoteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list request goes out as the fragment comes up, so the await follows the full
        // lifecycle.
        controller.start().resume().visible();
        api.await();

        assertEquals("最佳POKKA球场", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("pokka_course", api.last("GET", "/v1/booking/courses/pokka_list_and_top_five").param("pokka_type"));
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_votelist);
        // header row, the top course, then the list
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("佘山", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());

        // The vote control inside the c2 row is clicked; the request sends course_uuid, although
        // the answer names the course pokka_uuid.
        second.findViewById(R.id.layout_voteThrow).performClick();
        api.await();
        ApiServer.Request vote = api.last("POST", "/v1/booking/courses/pokka_vote");
        assertEquals("c2", vote.param("course_uuid"));
        assertEquals("pokka_course", vote.param("pokka_type"));
        // The toast shows surplus_votes from the answer, here 2 votes left for today.
        assertEquals("您今天还可以投2票", ShadowToast.getTextOfLatestToast());
        // The row is rebuilt from the adapter, so "41票" and the voted status come from updated
        // data, not from the clicked view.
        second = list.getAdapter().getView(2, null, list);
        assertEquals("41票", ((TextView) second.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("已投票", ((TextView) second.findViewById(R.id.tv_status)).getText().toString());

        // a course opens its page
        shadowOf(list).performItemClick(2);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("http://home.vote.example/c2", page.getStringExtra("web_url"));
    }

    /** A refresh that brings no data, then a pull for more: the next page is asked for, no crash. */
    @Test
    public void loadingMoreAfterAnEmptyRefreshAsksForTheNextPage() {
        // Logs out so the shared MyInfoModel instance holds no user from the first test; no vote
        // is made here.
        MyInfoModel.getInstance().logout();
        api.ok("GET", "/v1/booking/courses/pokka_list_and_top_five", LIST);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra(VoteFragment.INTENT_VOTE_TYPE, VoteType.pokka_course);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).create();
        VoteFragment fragment = new VoteFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        controller.start().resume().visible();
        api.await();

        // A body of "null" makes the refresh bring no data at all, the case that must not crash
        // the next step.
        api.ok("GET", "/v1/booking/courses/pokka_list_and_top_five", "null");
        fragment.onRefresh();
        api.await();
        api.ok("GET", "/v1/booking/courses/pokka_list_and_top_five", LIST);
        // After the refresh restarts paging at page 1 and gets nothing, loading more must still
        // advance: the request checked below asks for page 2.
        fragment.onLoadMore();
        api.await();
        assertEquals("2", api.last("GET", "/v1/booking/courses/pokka_list_and_top_five").param("page"));
    }
}
