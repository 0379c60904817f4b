/*
 * Robolectric tests drive an event's live ranking, opened from its event_single_ranking link, and
 * the screens its menu reaches: tee times, and statistics leading to the pole, hunt and total
 * rankings. openRanking stubs a board with two groups, a preselected second round, one player row
 * and one promotion row. clickChild and position locate rows in the expandable list and the
 * statistics grid. The last test opens statistics straight from its link with a failing reply and
 * retries from the error page.
 */
package cn.torsaza.golfmaster.member_event;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.activity.EventSingleRankingActivity;
import cn.torsaza.golfmaster.member_event.activity.HuntRankActivity;
import cn.torsaza.golfmaster.member_event.activity.PoleRankActivity;
import cn.torsaza.golfmaster.member_event.activity.SingleTeetimeActivity;
import cn.torsaza.golfmaster.member_event.activity.StatisticalActivity;
import cn.torsaza.golfmaster.member_event.bean.Statistical;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.member_event.Events.follow;
import static cn.torsaza.golfmaster.member_event.Events.link;
import static cn.torsaza.golfmaster.member_event.Events.next;
import static cn.torsaza.golfmaster.member_event.Events.openLink;
import static cn.torsaza.golfmaster.member_event.Events.text;
import static cn.torsaza.golfmaster.member_event.Events.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An event's live ranking (赛事直击) and what its menu opens: tee times, statistics, each ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RankingsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The board endpoint, called again with round_uuid when another round is chosen.
     */
    private static final String BOARD = "/v10/biz_tour/scoreboards.json";

    private EventSingleRankingActivity openRanking() {
        // Group A is selected with round r2 preselected, and group B has one round. The board has
        // player p1 and a promotion row, plus share, uv, graph_desc and sponsor.
        api.ok("GET", BOARD, "{\"name\":\"春季会员赛\",\"uv\":\"128\",\"share\":{\"title\":\"排行榜\",\"url\":\"https://h5.example/r\"},"
                + "\"groups\":[{\"name\":\"A组\",\"selected\":true,\"rounds\":[{\"uuid\":\"r1\",\"name\":\"第一轮\"},"
                + "{\"uuid\":\"r2\",\"name\":\"第二轮\",\"selected\":true}]},{\"name\":\"B组\",\"rounds\":[{\"uuid\":\"r3\",\"name\":\"第一轮\"}]}],"
                + "\"scoreboards\":[{\"element\":\"scoreboard\",\"position\":\"1\",\"player_uuid\":\"p1\",\"name\":\"张三\",\"today\":\"-2\","
                + "\"thru\":\"12\",\"score\":\"-4\",\"trend\":2},{\"element\":\"promotion\",\"name\":\"下午三点颁奖\"}],"
                + "\"graph_desc\":\"前十名晋级\",\"sponsor\":\"球会赞助\"}");
        return openLink(api, link("event_single_ranking", "e1"), EventSingleRankingActivity.class);
    }

    private static void clickChild(ExpandableListView list, int child) {
        // Child index under group 0 is turned into a flat list position through the packed
        // position, since performItemClick takes flat positions.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        // A blank view stands in for the row, and the child index is passed as the id, so the
        // listener is expected to use only the position.
        list.performItemClick(new View(list.getContext()), flat, child);
    }

    @Test
    public void theLiveRankingListsTheBoardAndReloadsForAnotherRound() {
        EventSingleRankingActivity activity = openRanking();
        ApiServer.Request sent = api.last("GET", BOARD);
        assertEquals("e1", sent.param("uuid"));
        // The first load sends no round_uuid; the preselected round comes from the reply.
        assertNull(sent.param("round_uuid"));
        ExpandableListView list = activity.findViewById(R.id.listView);
        assertNotNull(withText(list, "张三"));
        assertNotNull(withText(list, "-4"));
        assertNotNull(withText(list, "下午三点颁奖"));
        assertNotNull(withText(list, "前十名晋级"));
        // The promotion row, graph_desc and sponsor all show inside the ranking list.
        assertNotNull(withText(list, "球会赞助"));
        assertEquals("128", text(activity, R.id.tv_watching));
        // The share icon is shown because the reply includes share.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_share).getVisibility());

        clickChild(list, 0);
        // The player row opens the scorecard with the player's uuid, p1.
        assertEquals("p1", next(activity, SingleScoreCardActivity.class).getStringExtra("uuid"));

        Spinner rounds = list.findViewById(R.id.spinner_round);
        // The round spinner sits inside the list and starts on 第二轮 because r2 is marked selected.
        assertEquals("第二轮", rounds.getSelectedItem().toString());
        // Choosing position 0 (round r1) reloads the board.
        rounds.setSelection(0);
        api.await();
        sent = api.last("GET", BOARD);
        assertEquals("r1", sent.param("round_uuid"));
        // The reload keeps the event uuid alongside the new round.
        assertEquals("e1", sent.param("uuid"));
    }

    @Test
    public void theMenuOpensTheTeeTimesOfTheEvent() {
        EventSingleRankingActivity activity = openRanking();
        activity.findViewById(R.id.image_menu).performClick();
        // The menu is the application's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Stubbed before the menu item is clicked, since the tee-time screen loads when it opens.
        api.ok("GET", "/v10/biz_tour/tee_times.json", "{\"name\":\"春季会员赛\",\"share\":{\"title\":\"出发时间\"},"
                + "\"groups\":[{\"name\":\"A组\",\"selected\":true,\"rounds\":[{\"uuid\":\"r1\",\"name\":\"第一轮\"}]}],"
                + "\"tee_times\":[{\"started_hole\":\"10\",\"started_at_str\":\"08:00\",\"players\":[{\"uuid\":\"p1\",\"name\":\"张三\",\"start_tee\":\"blue\"}]}]}");
        menu.getContentView().findViewById(R.id.tv_popup_teetime).performClick();
        SingleTeetimeActivity teeTimes = follow(api, activity, SingleTeetimeActivity.class);
        assertEquals("e1", api.last("GET", "/v10/biz_tour/tee_times.json").param("uuid"));
        View list = teeTimes.findViewById(R.id.listView);
        assertNotNull(withText(list, "08:00"));
        // 10 is the started_hole of the only tee time.
        assertNotNull(withText(list, "10"));
        // Players are a nested list inside each tee-time row.
        AdapterView<?> players = list.findViewById(R.id.lv_player);
        assertNotNull(withText(players, "张三"));
        // Clicking the player opens the scorecard for p1.
        players.performItemClick(players, 0, 0);
        assertEquals("p1", next(teeTimes, SingleScoreCardActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void theStatisticsOpenEachRankingByItsKey() {
        EventSingleRankingActivity activity = openRanking();
        activity.findViewById(R.id.image_menu).performClick();
        // rank_types names the total ranking and lists keyed rankings under expand.
        api.ok("GET", "/v10/biz_tour/tournaments/rank_types.json", "{\"name\":\"总杆排名\",\"expand\":[{\"key\":\"net\",\"name\":\"净杆排名\"},"
                + "{\"key\":\"hunt\",\"name\":\"抓鸟排名\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_statistical).performClick();
        StatisticalActivity statistics = follow(api, activity, StatisticalActivity.class);
        assertEquals("e1", api.last("GET", "/v10/biz_tour/tournaments/rank_types.json").param("uuid"));
        AdapterView<?> grid = statistics.findViewById(R.id.listView);
        // The total ranking's name heads the grid.
        assertNotNull(withText(grid, "总杆排名"));

        api.ok("GET", "/v10/biz_tour/tournaments/ranks.json", "{\"title\":\"净杆排名\",\"tournament_name\":\"春季会员赛\","
                + "\"avg_pole_desc\":\"平均 75 杆\",\"sponsor\":\"球会赞助\",\"ranks\":[{\"position\":\"1\",\"name\":\"王五\",\"pole\":\"68\"}]}");
        // The grid item is found by its bean key rather than by its label.
        grid.performItemClick(grid, position(grid, "net"), 0);
        PoleRankActivity pole = follow(api, statistics, PoleRankActivity.class);
        ApiServer.Request sent = api.last("GET", "/v10/biz_tour/tournaments/ranks.json");
        assertEquals("e1", sent.param("uuid"));
        // The ranks request names the ranking by rank_key.
        assertEquals("net", sent.param("rank_key"));
        assertEquals("净杆排名", text(pole, R.id.tv_title));
        View poles = pole.findViewById(R.id.listView);
        assertNotNull(withText(poles, "王五"));
        assertNotNull(withText(poles, "68"));
        // avg_pole_desc and sponsor show inside the pole ranking list.
        assertNotNull(withText(poles, "平均 75 杆"));
        assertNotNull(withText(poles, "球会赞助"));

        // This hunt row has eagle and bird counts only, no albatross.
        api.ok("GET", "/v10/biz_tour/tournaments/ranks.json", "{\"title\":\"抓鸟排名\",\"ranks\":[{\"name\":\"赵六\",\"eagle\":\"1\",\"bird\":\"4\"}]}");
        grid.performItemClick(grid, position(grid, "hunt"), 0);
        HuntRankActivity hunt = follow(api, statistics, HuntRankActivity.class);
        assertEquals("hunt", api.last("GET", "/v10/biz_tour/tournaments/ranks.json").param("rank_key"));
        View birds = hunt.findViewById(R.id.listView);
        assertNotNull(withText(birds, "赵六"));
        assertNotNull(withText(birds, "4"));
        // With no albatross count in the row, 信天翁 does not show.
        assertNull(withText(birds, "信天翁"));

        ((View) withText(grid, "总杆排名").getParent().getParent()).performClick();
        // The total entry is reached two levels above its text and opens the live ranking with the
        // event uuid and that name as title.
        Intent total = next(statistics, EventSingleRankingActivity.class);
        assertEquals("e1", total.getStringExtra("uuid"));
        assertEquals("总杆排名", total.getStringExtra("title"));
    }

    @Test
    public void failedStatisticsLoadAgainFromTheErrorPage() {
        // A 422 reply for the statistics, shown as a toast.
        api.failed("GET", "/v10/biz_tour/tournaments/rank_types.json", 422, "统计尚未生成", "not ready");
        StatisticalActivity statistics = openLink(api, link("statistical", "e1"), StatisticalActivity.class);
        assertEquals("统计尚未生成", ShadowToast.getTextOfLatestToast());
        LoadView load = statistics.findViewById(R.id.loadView);
        // The failure leaves the load view in its network_error state.
        assertEquals(LoadView.Status.network_error, load.getStatus());

        // An empty expand is still a success; only the total ranking shows.
        api.ok("GET", "/v10/biz_tour/tournaments/rank_types.json", "{\"name\":\"总杆排名\",\"expand\":[]}");
        load.getButtonTipsView().performClick();
        api.await();
        // The retry succeeds and the load view switches to successed.
        assertEquals(LoadView.Status.successed, load.getStatus());
        assertNotNull(withText(statistics.findViewById(R.id.listView), "总杆排名"));
    }

    /**
     * Returns the adapter index of the ExpandBean with this key; items of other types are skipped,
     * and the test fails if no item matches.
     */
    private static int position(AdapterView<?> grid, String key) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof Statistical.ExpandBean && key.equals(((Statistical.ExpandBean) item).getKey())) return i;
        }
        throw new AssertionError("no " + key);
    }
}
