/*
 * Drives the match hub, MatchFunctionUrlActivity, under Robolectric against the ApiServer rule.
 * Each test sets its replies first, opens the screen, waits for its requests, then checks the
 * tabs, the pages and the intents that clicks start. openLink and settle share the controller
 * field, and close tears it down after each test. Match type "sp" gets native ranking and tee-time
 * lists that open SingleScoreCardActivity. Type "mp" gets WebViews loading the sp_url addresses. A
 * failed detail request keeps the tabs hidden until the load view's retry succeeds.
 */
package cn.torsaza.golfmaster.match;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.match.fragment.RankingFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match page (成绩, 公告, 新闻, 出发表), opened by its app link: rankings and tee times open a player's scorecard. */
@RunWith(RobolectricTestRunner.class)
public class MatchHubTest {

    /**
     * Package-private so MatchPagesTest checks MatchDetailedActivity against the same detail path.
     */
    static final String DETAIL = "/v10/tournament/matches/show";
    static final String GROUPS = "/v10/tournament/groups";
    /**
     * One par per hole, 18 in all; the ranking click is expected to pass all 18 on to the
     * scorecard as intent_pars.
     */
    static final String PARS = "[4,4,3,5,4,4,3,5,4,4,4,3,5,4,4,3,5,4]";

    @Rule
    public final ApiServer api = new ApiServer();

    private ActivityController<MatchFunctionUrlActivity> controller;

    /**
     * The detail reply is set before setup because the hub requests the detail while it starts, as
     * the failure test's toast right after setup shows. The activity is then built from the intent
     * the link actually started, so it reads the uuid from the link.
     */
    private MatchFunctionUrlActivity openLink(String type) {
        api.ok("GET", DETAIL, "{\"uuid\":\"m-4\",\"name\":\"夏季公开赛\",\"course\":\"观澜湖\",\"match_type\":\"" + type + "\","
                + "\"sp_url\":{\"sp_match_url\":\"https://h5.example.cn/score\",\"tee_time_url\":\"https://h5.example.cn/tee\"}}");
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtil.startViewIntent(app, "mastergolf://mastergolf.cn/match_function?uuid=m-4");
        Intent link = shadowOf(app).getNextStartedActivity();
        // Fails here if the app link stops resolving to the hub, rather than later on a missing
        // view.
        assertEquals(MatchFunctionUrlActivity.class.getName(), link.getComponent().getClassName());
        // Kept in the field so close() can pause, stop and destroy it after the test.
        controller = Robolectric.buildActivity(MatchFunctionUrlActivity.class, link).setup();
        api.await();
        settle(controller.get());
        return controller.get();
    }

    /** Lays the screen out again (pagers add their pages then) and lets the requests that starts finish. */
    private void settle(Activity activity) {
        // Three passes, because each layout can add pages whose fragments start further requests,
        // such as the rankings that follow the groups reply. The count is fixed, so a longer chain
        // of requests would need more passes.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = activity.getWindow().getDecorView();
            // Exact 1080 by 1920 pixel specs give the window a real size, so the pagers and lists
            // have room to create their children.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            api.await();
        }
    }

    @After
    public void close() {
        // Null when a test failed before any activity was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Each call consumes one started intent, so calls must follow the clicks in the same order.
     */
    private static Intent scoreCard(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleScoreCardActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void rankingsAndTeeTimesOpenTheScorecards() {
        // The group reports proceeded_to 2, as do the rankings. Round 2 is also the only round in
        // the tee-time reply, so the tee-time tab shows that round's groups.
        api.ok("GET", GROUPS, "[{\"uuid\":\"g-1\",\"name\":\"男子组\",\"pars\":" + PARS + ",\"proceeded_to\":2}]");
        api.ok("GET", "/v10/tournament/rankings", "{\"proceeded_to\":2,\"competing\":[{\"competitor_uuid\":\"c-1\",\"name\":\"张三\","
                + "\"position\":\"1\",\"today\":\"-3\",\"thru\":\"F\",\"score\":\"-5\"}]}");
        api.ok("GET", "/v10/tournament/tee_times/rounds", "[{\"uuid\":\"g-1\",\"name\":\"男子组\",\"content\":[{\"round\":2,\"groups\":"
                + "[{\"started_at\":1500000000,\"started_hole\":10,\"competitors\":[{\"competitor_uuid\":\"c-2\",\"name\":\"李四\"}]}]}]}]");
        // "sp" makes the hub use its native ranking and tee-time pages.
        MatchFunctionUrlActivity activity = openLink("sp");
        assertEquals("m-4", api.last("GET", DETAIL).param("uuid"));
        // Tab titles are joined by "|" in their order on the pager.
        assertEquals("成绩|公告|新闻|出发表", MatchTexts.text(activity.findViewById(R.id.tab_pager)));
        assertEquals("m-4", api.last("GET", GROUPS).param("tournament_uuid"));
        // The sponsors request carries the same tournament uuid as the groups request.
        assertEquals("m-4", api.last("GET", "/v10/tournament/sponsors").param("tournament_uuid"));

        // the group's ranking: the signed-out user's list comes by GET
        RankingFragment ranking = null;
        // Keeps the last RankingFragment found; it stays null if settle has not yet created the
        // first tab's page.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingFragment) ranking = (RankingFragment) f;
        }
        // Child fragment 0 is the page of the first group in the groups reply.
        Fragment group = ranking.getChildFragmentManager().getFragments().get(0);
        // The ranking is asked for by the group uuid taken from the groups reply, g-1.
        assertEquals("g-1", api.last("GET", "/v10/tournament/rankings").param("group_uuid"));
        ListView rankings = group.getView().findViewById(R.id.match_ranking_listview);
        // The row reads position, name, today, thru and score in the order the reply gives them.
        MatchTexts.row(rankings, "1|张三|-3|F|-5").performClick();
        Intent card = scoreCard(activity);
        assertEquals("c-1", card.getStringExtra("golferId"));
        assertEquals("-5", card.getStringExtra("intent_score"));
        // All 18 pars from PARS reach the scorecard.
        assertEquals(18, card.getIntegerArrayListExtra("intent_pars").size());

        // the tee times of the group's current round
        ((SpreadStillViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Item 3 is the fourth tab, 出发表. The new page only exists, and its tee-time request only
        // finishes, after another settle.
        settle(activity);
        ListView teeTimes = activity.findViewById(R.id.lv_list);
        // The hole label comes from started_hole 10. Only the label and the player after it are
        // checked, not the leading time text.
        View row = MatchTexts.row(teeTimes, "|10号洞出发|");
        assertTrue(MatchTexts.text(row), MatchTexts.text(row).endsWith("|10号洞出发|李四"));
        ((android.view.ViewGroup) row.findViewById(R.id.ll_players)).getChildAt(0).performClick();
        // The first child of ll_players is that competitor's view, and it opens the card for c-2.
        assertEquals("c-2", scoreCard(activity).getStringExtra("golferId"));
    }

    @Test
    public void webMatchShowsItsScoreAndTeeTimePages() {
        // "mp" switches both the score tab and the tee-time tab to web pages built from sp_url.
        MatchFunctionUrlActivity activity = openLink("mp");
        WebView score = activity.findViewById(R.id.wv);
        // The score tab's WebView loads sp_match_url.
        assertEquals("https://h5.example.cn/score", shadowOf(score).getLastLoadedUrl());
        ((SpreadStillViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The tee-time WebView only exists once tab 3 has been laid out.
        settle(activity);
        WebView teeTimes = activity.findViewById(R.id.webView);
        assertEquals("https://h5.example.cn/tee", shadowOf(teeTimes).getLastLoadedUrl());
    }

    @Test
    public void failedDetailSaysSoAndShowsNoTabsTillAReloadSucceeds() {
        // A 500 reply with an error message makes the first detail request fail.
        api.failed("GET", DETAIL, 500, "服务器错误", "error");
        // Built directly with a uuid extra, not through openLink, because openLink sets a
        // successful detail reply.
        ActivityController<MatchFunctionUrlActivity> c = Robolectric.buildActivity(MatchFunctionUrlActivity.class,
                new Intent().putExtra("uuid", "m-4"));
        controller = c.setup();
        api.await();
        // The failure is reported with the data_error string as a toast.
        assertEquals(controller.get().getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, controller.get().findViewById(R.id.tab_pager).getVisibility());

        LoadView load = controller.get().findViewById(R.id.loadview);
        assertEquals(LoadView.Status.data_error, load.getStatus());
        // This reply has no sp_url, yet "sp" still yields the four native tabs.
        api.ok("GET", DETAIL, "{\"uuid\":\"m-4\",\"name\":\"夏季公开赛\",\"match_type\":\"sp\"}");
        // The load view's tips button repeats the detail request.
        load.getButtonTipsView().performClick();
        api.await();
        settle(controller.get());
        assertEquals("成绩|公告|新闻|出发表", MatchTexts.text(controller.get().findViewById(R.id.tab_pager)));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.viewpager).getVisibility());
    }
}
