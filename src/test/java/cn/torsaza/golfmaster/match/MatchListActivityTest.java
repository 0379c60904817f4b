/*
 * Tests the match list screen, reached through its app link, against canned list replies. match()
 * builds one match entry, and its state number decides both the row's status label and the screen
 * a click opens. The helper opened() checks that screen and reads the uuid extra it was given.
 * Paging asks /more with the date of the last day shown and appends the returned day. A failed
 * list shows the error page, a retry that returns nothing shows the empty page, and load more on
 * that empty page leaves it as it is.
 */
package cn.torsaza.golfmaster.match;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.activity.LuckDrawActivity;
import cn.torsaza.golfmaster.match.activity.MatchDetailedActivity;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.activity.MatchListActivity;
import cn.torsaza.golfmaster.match.activity.MatchSignUpRulesActivity;
import cn.torsaza.golfmaster.match.fragment.MatchListFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match list: posters and matches by date; each match opens the screen its state calls for. */
@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {

    /**
     * Base path of the first page; paging adds "/more".
     */
    static final String LIST = "/v10/tournament/matches";

    @Rule
    public final ApiServer api = new ApiServer();

    private ActivityController<MatchListActivity> controller;

    /**
     * State and drawable are written as raw JSON. Name and uuid are inserted unescaped, so they
     * must not contain quotes. In these tests 2 shows 正在报名 and opens the sign-up rules, 4 shows
     * 进行中 and opens the hub, 1 opens the details, and 5 shows 已结束. A drawable match adds the 抽奖
     * button.
     */
    static String match(String uuid, String name, int state, boolean drawable) {
        return "{\"uuid\":\"" + uuid + "\",\"name\":\"" + name + "\",\"course\":\"观澜湖\",\"state\":" + state
                + ",\"drawable\":" + drawable + ",\"started_at\":1500000000,\"ended_at\":1500100000}";
    }

    /**
     * The list reply must be set before this call, because the screen requests the list during
     * setup.
     */
    private MatchListActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtil.startViewIntent(app, "mastergolf://mastergolf.cn/match_list");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchListActivity.class.getName(), link.getComponent().getClassName());
        controller = Robolectric.buildActivity(MatchListActivity.class, link).setup();
        api.await();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Screens read different extra keys: the hub takes "uuid", the other screens take
     * "match_uuid".
     */
    private static String opened(MatchListActivity activity, Class<?> screen, String key) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra(key);
    }

    @Test
    public void listShowsMatchesAndOpensEachByItsState() {
        // All three matches share one day. The poster repeats the name of match m-4.
        api.ok("GET", LIST, "{\"posters\":[{\"uuid\":\"m-4\",\"name\":\"夏季公开赛\",\"poster\":\"\"}],\"matches\":[{\"date\":1500000000,"
                + "\"matches\":[" + match("m-2", "春季报名赛", 2, true) + "," + match("m-4", "夏季公开赛", 4, false) + ","
                + match("m-1", "秋季邀请赛", 1, false) + "]}]}");
        MatchListActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_match);
        List<String> rows = MatchTexts.rows(list);
        assertTrue(rows.toString(), rows.toString().contains("春季报名赛|观澜湖|"));
        assertTrue(rows.toString(), MatchTexts.text(MatchTexts.row(list, "春季报名赛")).endsWith("|正在报名|抽奖"));
        // The trailing "|" makes row() pick a row where more text follows the name, since row()
        // returns the first match among all adapter rows.
        assertTrue(rows.toString(), MatchTexts.text(MatchTexts.row(list, "夏季公开赛|")).endsWith("|进行中"));

        MatchTexts.row(list, "春季报名赛").performClick();
        assertEquals("m-2", opened(activity, MatchSignUpRulesActivity.class, "match_uuid"));
        // The 抽奖 view in the row has its own click, which opens the draw and not the sign-up
        // rules.
        MatchTexts.row(list, "春季报名赛").findViewById(R.id.tv_luck_draw).performClick();
        assertEquals("m-2", opened(activity, LuckDrawActivity.class, "match_uuid"));
        MatchTexts.row(list, "夏季公开赛|").performClick();
        assertEquals("m-4", opened(activity, MatchFunctionUrlActivity.class, "uuid"));
        MatchTexts.row(list, "秋季邀请赛").performClick();
        assertEquals("m-1", opened(activity, MatchDetailedActivity.class, "match_uuid"));

        // the next page is asked for by the date of the last day shown
        api.ok("GET", LIST + "/more", "[{\"date\":1490000000,\"matches\":[" + match("m-0", "冬季挑战赛", 5, false) + "]}]");
        ((MatchListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_match_list)).onLoadMore();
        api.await();
        // The date sent is that of the only day on the first page.
        assertEquals("1500000000", api.last("GET", LIST + "/more").param("date"));
        // The day returned by /more is added to the same list, so its row is found there.
        assertTrue(MatchTexts.text(MatchTexts.row(list, "冬季挑战赛")).endsWith("|已结束"));
    }

    @Test
    public void failedListShowsTheErrorPageAndRetries() {
        api.failed("GET", LIST, 500, "服务器错误", "error");
        MatchListActivity activity = open();
        LoadView load = activity.findViewById(R.id.lv_loadview);
        // A 500 reply leaves the load view in data_error.
        assertEquals(LoadView.Status.data_error, load.getStatus());

        // the retry asks again; an empty list shows the empty page
        api.ok("GET", LIST, "{\"posters\":[],\"matches\":[]}");
        // The retry button sends the list request again.
        load.getButtonTipsView().performClick();
        api.await();
        // No posters and no matches give not_data rather than an empty list.
        assertEquals(LoadView.Status.not_data, load.getStatus());
    }

    @Test
    public void loadMoreOnAnEmptyListAsksForNothing() {
        // With no day shown, load more has no date to send; the test checks that the empty page
        // stays.
        api.ok("GET", LIST, "{\"posters\":[],\"matches\":[]}");
        MatchListActivity activity = open();
        ((MatchListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_match_list)).onLoadMore();
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.lv_loadview)).getStatus());
    }
}
