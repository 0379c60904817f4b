/*
 * Tests the tournament hub and holds helpers the other tournament tests share. fromList builds the
 * sidebar reply from menu() strings, opens the hub with a Match extra and waits until the pages it
 * builds have sent their requests; pick taps a side menu row. The tests check that menu rows map
 * to pager pages or to the betting hall, that a deep link without a Match loads it from the show
 * endpoint and closes on a format it turns away, and that a failed sidebar request ends on the
 * error page.
 */
package cn.torsaza.golfmaster.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.mastergolf.okgotool.utils.GsonUtil;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.tournament.bean.Match;
import cn.torsaza.golfmaster.tournament.fragment.SingleStrokeTeeTimeFragment;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live hub of a tournament, opened from the tournament list or by a link. */
@RunWith(RobolectricTestRunner.class)
public class TournamentInfoActivityTest {

    static final String SIDEBAR = "/v11/tournament/tournaments/sidebar";
    private static final String SHOW = "/v10/tournament/tournaments/show";

    @Rule
    public final ApiServer api = new ApiServer();

    /** Opens the hub as the tournament list does: the match's uuid and the match itself. */
    static TournamentInfoActivity fromList(ApiServer api, String format, String menus) {
        // An empty more adds nothing, so the reply holds only the menus.
        return fromList(api, format, menus, "");
    }

    /** The same, with more of the side menu's data (e.g. its top games). */
    static TournamentInfoActivity fromList(ApiServer api, String format, String menus, String more) {
        // more goes right after the menus array, so it must begin with a comma. For example, more
        // ",\"k\":1" gives {"menus":[...],"k":1}.
        api.ok("GET", SIDEBAR, "{\"menus\":[" + menus + "]" + more + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentInfoActivity.class);
        intent.putExtra(TournamentInfoActivity.INTENT_UUID, "m1");
        // The Match's format decides which kind of pages the hub builds, for example the single
        // stroke tee times page for "sp".
        intent.putExtra(TournamentInfoActivity.INTENT_MATCH, GsonUtil.fromJson(
                "{\"uuid\":\"m1\",\"name\":\"观澜湖公开赛\",\"format\":\"" + format + "\"}", Match.class));
        TournamentInfoActivity activity = Robolectric.buildActivity(TournamentInfoActivity.class, intent).setup().get();
        // The first await covers the sidebar request sent during setup. settle() then lets the
        // pager build its pages, whose fragments may send their own requests, such as tee_times.
        // The second await waits for those, so callers can check them straight away.
        api.await();
        Screens.settle(activity);
        api.await();
        return activity;
    }

    static String menu(String uuid, String element, String name) {
        // Every row gets hall_uuid "hall-1", which the game row later passes to the betting hall.
        return "{\"uuid\":\"" + uuid + "\",\"element\":\"" + element + "\",\"name\":\"" + name + "\",\"hall_uuid\":\"hall-1\"}";
    }

    /** Picks a row of the side menu, as a tap does. */
    static void pick(TournamentInfoActivity activity, int row) {
        ListView menu = activity.findViewById(R.id.lv_menu);
        // The row's new view is passed along with the position, and the position doubles as the
        // id. settle() runs after it so the pager can move to and build the picked page.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Screens.settle(activity);
    }

    @Test
    public void eachMenuRowOpensItsOwnPage() {
        // Five menu rows: news, announcement, game, tees and lottery, in that order.
        TournamentInfoActivity activity = fromList(api, "sp", menu("news-1", "news", "新闻") + "," + menu("ann-1", "announcement", "公告")
                + "," + menu("game-1", "game", "竞猜") + "," + menu("tee-1", "tees", "出发时间") + "," + menu("lot-1", "lottery", "抽奖"));

        assertEquals("m1", api.last("GET", SIDEBAR).param("uuid"));
        ViewPager pages = activity.findViewById(R.id.viewPager);
        // Five rows make only four pages.
        assertEquals(4, pages.getAdapter().getCount());
        ListView menu = activity.findViewById(R.id.lv_menu);
        assertEquals(Arrays.asList("新闻", "公告", "竞猜", "出发时间", "抽奖"), Screens.rows(menu));

        activity.findViewById(R.id.image_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        // the game row adds no page: the tee times are the third page
        pick(activity, 3);
        api.await();
        // Picking a row also hides the side menu that the menu button opened.
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(2, pages.getCurrentItem());
        assertTrue(((TournamentViewPagerAdapter) pages.getAdapter()).getItem(2) instanceof SingleStrokeTeeTimeFragment);
        assertEquals("tee-1", api.last("GET", "/v10/tournament/tee_times").param("group_uuid"));

        // Row 2 is the game row, which starts an activity instead of moving the pager.
        pick(activity, 2);
        Intent hall = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.gambling.activity.GamblingHallActivity", hall.getComponent().getClassName());
        assertEquals("hall-1", hall.getStringExtra("hall_uuid"));
    }

    @Test
    public void aLinkLoadsTheMatchAndAnOldFormatIsTurnedAway() {
        // "stableford" is a format the hub turns away; the reply is set first because the link
        // makes the hub ask the show endpoint during setup.
        api.ok("GET", SHOW, "{\"uuid\":\"m9\",\"name\":\"老赛事\",\"format\":\"stableford\"}");
        String uuid = Base64.encodeToString("m9".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        // The link has no Match extra, only the encoded uuid, so the hub must load the match
        // itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/show_match?uuid=" + uuid));
        link.setClass(RuntimeEnvironment.getApplication(), TournamentInfoActivity.class);
        TournamentInfoActivity activity = Robolectric.buildActivity(TournamentInfoActivity.class, link).setup().get();
        api.await();

        assertEquals("m9", api.last("GET", SHOW).param("uuid"));
        Dialog tooOld = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(tooOld.getWindow().getDecorView()).contains("该赛事版本过旧"));
        // Confirming the dialog closes the hub.
        tooOld.findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMenuThatFailsToLoadShowsTheErrorPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentInfoActivity.class);
        intent.putExtra(TournamentInfoActivity.INTENT_UUID, "m1");
        intent.putExtra(TournamentInfoActivity.INTENT_MATCH, GsonUtil.fromJson("{\"uuid\":\"m1\",\"format\":\"sp\"}", Match.class));
        // The sidebar fails with 422 and its own message. The toast checked below is a fixed text,
        // not that message.
        api.failed("GET", SIDEBAR, 422, "赛事不存在", "none");
        TournamentInfoActivity activity = Robolectric.buildActivity(TournamentInfoActivity.class, intent).setup().get();
        api.await();
        assertEquals("服务器开小差了，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The load view is left in its error state.
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
    }
}
