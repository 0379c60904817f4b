/*
 * Tests the tournament home screen, which loads the tours, then the first tour's page of matches,
 * and fills the tour tags and the list with its advert, month headers and match rows. page()
 * builds a one match reply left open at its end, so callers can add fields or close it. The tests
 * cover opening a match, switching tours, loading older pages by date, stopping on an empty tour,
 * error replies and the betting button. Each one sets the replies it needs and then opens a fresh
 * activity.
 */
package cn.torsaza.golfmaster.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentsActivity;
import cn.torsaza.golfmaster.tournament.bean.Match;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tournament home, as the home tab opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class TournamentsActivityTest {

    private static final String TOURS = "/v10/tournament/tours";
    private static final String LIST = "/v10/tournament/tournaments";

    @Rule
    public final ApiServer api = new ApiServer();

    private TournamentsActivity open() {
        // Built with no intent, as the home tab opens it; setup() sends the tours request, and the
        // list request follows it.
        TournamentsActivity activity = Robolectric.buildActivity(TournamentsActivity.class).setup().get();
        api.await();
        // Lays the screen out so the list and the tag RecyclerView make their rows.
        Screens.settle(activity);
        return activity;
    }

    private static String page(String match, long date) {
        return "{\"tournaments\":[{\"date\":" + date + ",\"matches\":[{\"uuid\":\"" + match + "\",\"name\":\"" + match
                + "公开赛\",\"course\":\"观澜湖球会\",\"state\":\"进行中\",\"format\":\"sp\",\"started_at\":1500033600,"
                + "\"ended_at\":1500292800,\"time_zone\":\"+8\",\"round_description\":\"第二轮\"}]}]";
    }

    @Test
    public void showsTheToursBannersAndMatchesAndOpensAMatch() {
        api.ok("GET", TOURS, "[{\"uuid\":\"t1\",\"name\":\"中巡赛\"},{\"uuid\":\"t2\",\"name\":\"欧巡赛\"}]");
        // "\\{" escapes the brace for the regex, and replaceFirst puts banners and advert right
        // after the reply's opening brace, ahead of tournaments.
        api.ok("GET", LIST, page("m1", 1498910400).replaceFirst("\\{", "{\"banners\":[{\"title\":\"揭幕战\",\"image\":\"\",\"url\":\"\"}],"
                + "\"advert\":{\"title\":\"观赛指南\",\"button\":\"查看\",\"app_url\":\"\"},") + "}");
        TournamentsActivity activity = open();

        ApiServer.Request sent = api.last("GET", LIST);
        // With no tour picked yet, the list is asked for the first tour, "t1".
        assertEquals("t1", sent.param("tour_uuid"));
        // The longitude is sent as "0.0" here.
        assertEquals("0.0", sent.param("longitude"));
        RecyclerView tags = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Screens.row makes and binds row 1 of the tags, the second tour, without needing the
        // RecyclerView to lay it out.
        assertEquals("欧巡赛", Screens.text(Screens.row(tags, 1)));
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = Screens.rows(list);
        // Screens.rows skips rows with no text, so these indices count only rows that show
        // something: the advert, then the month header, then the match row.
        assertTrue(rows.toString(), rows.get(1).contains("观赛指南|查看"));
        assertEquals("2017年07月", rows.get(2));
        // The row shows the state, name, course and then the start and end days of the match.
        assertTrue(rows.toString(), rows.get(3).startsWith("进行中|m1公开赛|观澜湖球会|07-14--07-17"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());

        // a match row opens the live hub with the match
        list.performItemClick(null, 3, 0);
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentInfoActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("m1", hub.getStringExtra(TournamentInfoActivity.INTENT_UUID));
        assertEquals("sp", ((Match) hub.getSerializableExtra(TournamentInfoActivity.INTENT_MATCH)).getFormat());

        // another tour lists its own matches
        api.ok("GET", LIST, page("m2", 1498910400) + "}");
        // The freshly bound row carries the click listener, so clicking its tv_name1 switches the
        // list to tour "t2".
        Screens.row(tags, 1).findViewById(R.id.tv_name1).performClick();
        api.await();
        assertEquals("t2", api.last("GET", LIST).param("tour_uuid"));
        assertTrue(Screens.rows(list).toString().contains("m2公开赛"));
    }

    @Test
    public void loadingMorePagesFromTheLastDate() {
        api.ok("GET", TOURS, "[{\"uuid\":\"t1\",\"name\":\"中巡赛\"}]");
        api.ok("GET", LIST, page("m1", 1498910400) + "}");
        TournamentsActivity activity = open();
        PinnedHeaderXListView list = activity.findViewById(R.id.listView);

        api.ok("GET", LIST, page("m0", 1496318400) + "}");
        activity.onLoadMore();
        api.await();
        // The next page is asked for with the date of the last group shown so far, 1498910400 from
        // the first page, not with a page number.
        assertEquals("1498910400", api.last("GET", LIST).param("date"));
        assertTrue(Screens.rows(list).toString().contains("m0公开赛"));

        // An empty page leaves the list as it was and shows 没有更多了.
        api.ok("GET", LIST, "{\"tournaments\":[]}");
        activity.onLoadMore();
        api.await();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpOnATourWithNoMatchesAsksForNoPage() {
        api.ok("GET", TOURS, "[{\"uuid\":\"t1\",\"name\":\"中巡赛\"}]");
        api.ok("GET", LIST, "{\"tournaments\":[]}");
        TournamentsActivity activity = open();
        // Counts the requests after the first load, so any request that onLoadMore sends would
        // show up as a larger count.
        int sent = api.requests().size();

        activity.onLoadMore();
        api.await();
        // A tour whose first page was empty has no last date to send, and no request goes out.
        assertEquals(sent, api.requests().size());
    }

    @Test
    public void anOldClientIsAskedToUpgradeAndAFailureShowsTheErrorPage() {
        // 403 brings up the upgrade dialog.
        api.failed("GET", TOURS, 403, "请升级到最新版本", "old client");
        open();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());

        api.failed("GET", TOURS, 422, "赛事服务维护中", "down");
        // A second activity in the same test; with 422 its toast shows the server's own message,
        // and the list is left on the error page.
        TournamentsActivity activity = open();
        assertEquals("赛事服务维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
    }

    @Test
    public void theBettingButtonOpensTheBettingHall() {
        // An empty tours list leaves the load view in its no data state.
        api.ok("GET", TOURS, "[]");
        TournamentsActivity activity = open();
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
        activity.findViewById(R.id.btn_gaming).performClick();
        assertEquals("cn.torsaza.golfmaster.gambling.activity.GamblingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
