/*
 * Drives MainActivity's home tab and tabs against the fake server. start() sets the activity up
 * and waits for its requests, and opened() reads the next activity it started as "class data". One
 * test gives the home request an answer, one fails it, and one checks tab switching, the double
 * back press, and the shop intent. Each getNextStartedActivity call consumes the intent it
 * returns, so the checks read the started screens in click order.
 */
package cn.torsaza.golfmaster;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /** MainActivity as the launch starts it. */
    private ActivityController<MainActivity> start() {
        // setup runs create, start and resume. await then lets the home request be answered before
        // any view is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        api.await();
        return controller;
    }

    private String opened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.getData() == null ? "" : " " + intent.getData());
    }

    /** The home tab shows the server's tiles and banner; a tile opens its module, or its link first; the banner its link. */
    @Test
    public void homeTilesAndBannerOpenTheirScreens() {
        // Four layouts and one banner. The grid puts three tiles in a row, so booking, mall and
        // headline fill row 0 and club starts row 1, giving the two rows checked below.
        api.ok("GET", "/v11/home/welcome", "{\"banners\":[{\"title\":\"新赛季开赛\",\"image\":\"\","
                + "\"app_inner_url\":\"mastergolf://mastergolf.cn/show_match?uuid=bTE=\"}],"
                + "\"layouts\":[{\"key\":\"booking\"},{\"key\":\"mall\"},"
                + "{\"key\":\"headline\",\"app_inner_url\":\"mastergolf://mastergolf.cn/show_news?uuid=bjE=\"},{\"key\":\"club\"}]}");
        MainActivity main = start().get();
        // last returns the most recent recorded GET to that path, whose query parameters the app
        // filled in.
        ApiServer.Request sent = api.last("GET", "/v11/home/welcome");
        assertEquals("Android", sent.param("os"));
        assertEquals("Server", sent.param("channel"));
        assertEquals("2.9.5", sent.param("app_version"));

        ViewGroup grid = (ViewGroup) main.findViewById(R.id.gridView_index);
        ViewGroup row = (ViewGroup) grid.getChildAt(0);
        assertEquals(2, grid.getChildCount());
        row.getChildAt(0).performClick();
        assertEquals("cn.torsaza.golfmaster.booking.activity.BookingActivity", opened(main));
        row.getChildAt(1).performClick();
        assertEquals("cn.torsaza.golfmaster.shop.activity.ShopActivity", opened(main));
        row.getChildAt(2).performClick();
        // The headline tile carries an app_inner_url, so it opens its link's screen with that URL
        // as data. In the failed case below, the same module opens HeadlinesActivity with no data.
        assertEquals("cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity mastergolf://mastergolf.cn/show_news?uuid=bjE=", opened(main));
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        Intent club = shadowOf(main).getNextStartedActivity();
        // The club tile passes a title extra rather than a data URI.
        assertEquals("cn.torsaza.golfmaster.activities.activity.ActivitiesActivity", club.getComponent().getClassName());
        assertEquals("俱乐部", club.getStringExtra("title"));

        // The server sent a banner, so the empty placeholder stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.emptyView_index).getVisibility());
        // The banner's ViewPager sits somewhere inside R.id.banner, so it is searched for rather
        // than cast.
        ViewPager banner = findPager((ViewGroup) main.findViewById(R.id.banner));
        // The pager's first child is the page of the single banner. Its click opens the banner's
        // app_inner_url.
        banner.getChildAt(0).performClick();
        assertEquals("cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity mastergolf://mastergolf.cn/show_match?uuid=bTE=", opened(main));
    }

    /** With no answer from the server the home tab shows the built-in tiles and the banner's placeholder. */
    @Test
    public void failedHomeRequestShowsTheBuiltInTiles() {
        // A 500 answer. start() still waits, so the built-in layout is in place when it returns.
        api.failed("GET", "/v11/home/welcome", 500, "服务器繁忙", "busy");
        MainActivity main = start().get();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.gridView_index);
        // The built-in tiles fill four rows, the last with three tiles.
        assertEquals(4, grid.getChildCount());
        assertEquals(3, ((ViewGroup) grid.getChildAt(3)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView_index).getVisibility());
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("cn.torsaza.golfmaster.headlines.activity.HeadlinesActivity", opened(main));
    }

    /** The tabs switch the pages; back twice in a second leaves; "back to the shop" opens the shop. */
    @Test
    public void tabsBackTwiceAndTheShopIntent() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_main);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getChildCount());
        // Each tab's index selects the same pager page: tab 3 sets item 3.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // No time passes between the two presses, so both fall within the second. The first only
        // shows the toast, and the second finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A new intent with INTENT_SHOP set, sent while the activity runs, makes it open the shop.
        controller.newIntent(new Intent().putExtra(MainActivity.INTENT_SHOP, true));
        assertEquals("cn.torsaza.golfmaster.shop.activity.ShopActivity", opened(main));
    }

    /**
     * Depth-first search in child order. Returns the first ViewPager met, or null when the tree
     * holds none.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) return (ViewPager) child;
            if (child instanceof ViewGroup) {
                ViewPager found = findPager((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
