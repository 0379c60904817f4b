/*
 * Robolectric tests of GolfVoteFragment hosted in a plain FragmentActivity. The layout request
 * fills the banners and a grid of cells; a cell click opens its link, the share button asks for
 * share text and starts a chooser, two banners turn after a delay, and a failed load can be
 * retried from the LoadView. showTab adds the fragment before the host is started and resumed,
 * then waits for the fragment's requests, so each test registers its answers before calling it.
 */
package cn.torsaza.golfmaster.golfvote;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfvote.fragment.GolfVoteFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GolfVoteFragmentTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Set by showTab and read by each test after it.
     */
    private FragmentActivity host;
    private GolfVoteFragment fragment;

    /** The tab as MainActivity holds it: a page of the main pager, shown when the user picks it. */
    private void showTab() {
        // Only create() runs at first, so the fragment can be added before the host starts.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        host = controller.get();
        fragment = new GolfVoteFragment();
        // commitNow adds the fragment at once, so its view exists before the host moves on to
        // started and resumed.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // visible() attaches the host's window, so the views are laid out and can take clicks.
        controller.start().resume().visible();
        api.await();
    }

    /** The page loads its banners and grid; a cell opens its in-app link, share asks for the share text. */
    @Test
    public void showsTheGridAndOpensACell() {
        // Two layout cells, one with the app's own scheme and one with an http link; the first is
        // expected to open VoteActivity.
        api.ok("GET", "/v10/home/pokka_layout", "{\"banners\":[{\"uuid\":\"b1\",\"title\":\"百佳评选开始\",\"image\":\"\"}],"
                + "\"layouts\":[{\"title\":\"最佳球场\",\"app_inner_url\":\"mastergolf://mastergolf.cn/show_vote\"},"
                + "{\"title\":\"最美球会\",\"app_inner_url\":\"http://home.vote.example/club\"}]}");
        api.ok("GET", "/v1/booking/courses/top_100_share", "{\"title\":\"百佳球场\",\"summary\":\"投票\",\"url\":\"http://home.vote.example/share\"}");
        showTab();

        View page = fragment.getView();
        // A successful load hides the loading view.
        assertEquals(View.GONE, page.findViewById(R.id.loadView_top100).getVisibility());
        ViewGroup grid = (ViewGroup) page.findViewById(R.id.gridView);
        ViewGroup row = (ViewGroup) grid.getChildAt(0);
        // Both cells fit in the grid's first row.
        assertEquals(2, row.getChildCount());
        assertEquals("最美球会", ((TextView) row.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        row.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The target is checked by class name string rather than class.
        assertEquals("cn.torsaza.golfmaster.golfvote.activity.VoteActivity", opened.getComponent().getClassName());

        page.findViewById(R.id.image_share).performClick();
        api.await();
        // Share asks the server with pokka_type index before starting the chooser.
        assertEquals("index", api.last("GET", "/v1/booking/courses/top_100_share").param("pokka_type"));
        Intent share = shadowOf(host).getNextStartedActivity();
        assertNotNull(share);
        // The share text is offered through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    /** Two banners that load after the tab is shown turn on their own. */
    @Test
    public void loadedBannersTurn() {
        api.ok("GET", "/v10/home/pokka_layout", "{\"banners\":[{\"uuid\":\"b1\",\"title\":\"一\",\"image\":\"\"},"
                + "{\"uuid\":\"b2\",\"title\":\"二\",\"image\":\"\"}],\"layouts\":[]}");
        showTab();
        ViewPager pager = (ViewPager) ((ViewGroup) fragment.getView().findViewById(R.id.banner)).getChildAt(0);
        // Advancing the main looper clock by 3000 ms runs the delayed turn without real waiting,
        // moving the pager from page 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
    }

    /** A failed load shows the error with a retry; the retry loads the page again. */
    @Test
    public void failedLoadCanBeRetried() {
        // A failed answer with status 500 and its message and code.
        api.failed("GET", "/v10/home/pokka_layout", 500, "服务器繁忙", "busy");
        showTab();
        LoadView loadView = (LoadView) fragment.getView().findViewById(R.id.loadView_top100);
        assertEquals(LoadView.Status.network_error, loadView.getStatus());

        // A new answer is registered before the retry, so the second request succeeds.
        api.ok("GET", "/v10/home/pokka_layout", "{\"banners\":[],\"layouts\":[{\"title\":\"最佳练习场\"}]}");
        loadView.getButtonTipsView().performClick();
        api.await();
        // After a retry the view must reach successed, not stay on the error.
        assertEquals(LoadView.Status.successed, loadView.getStatus());
    }
}
