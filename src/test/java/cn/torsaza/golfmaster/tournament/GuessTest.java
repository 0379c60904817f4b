/*
 * Robolectric tests of the top-game betting screens inside TournamentInfoActivity. open()
 * registers a one-player odds response and builds the hub through fromList with a ranking menu and
 * one top game. tab() then reaches the ranking page's inner ViewPager, where tab 1 is the game's
 * odds and tab 2 is the bet slip. The tests tap a player to raise the bet popup, add chips up to
 * the stake limit, place the bet and check the request, the toast and the popup's size. They also
 * check the slip for signed-out and signed-in users.
 */
package cn.torsaza.golfmaster.tournament;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.fromList;
import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Betting on the tournament's top games, on the ranking page of the live hub: odds, a bet, the bet slip. */
@RunWith(RobolectricTestRunner.class)
public class GuessTest {

    private static final String PLAYERS = "/v10/betting/top_bets/game_players";
    private static final String BET = "/v10/betting/top_bets/bet";
    private static final String BETS = "/v10/betting/top_bets/bets";

    @Rule
    public final ApiServer api = new ApiServer();

    /** The hub with a ranking menu and one top game: tabs ranking, the game, the bet slip. */
    private TournamentInfoActivity open() {
        // my_score is 5000 but max_wager_score is 800, so the stake limit is the 800 and not the
        // user's balance. The single player has odds 1.5.
        api.ok("GET", PLAYERS, "{\"state\":\"create\",\"closed_at\":\"07-20 12:00\",\"update_at\":\"07-19 10:00\",\"my_score\":5000,"
                + "\"max_wager_score\":800,\"players\":[{\"uuid\":\"pl-1\",\"name\":\"张三\",\"odds\":\"1.5\",\"odds_desc\":\"1赔1.5\",\"score\":\"-8\"}]}");
        return fromList(api, "sp", menu("grp-1", "group", "排行榜"), ",\"top_games\":[{\"uuid\":\"g-1\",\"name\":\"冠军竞猜\"}]");
    }

    private static View tab(TournamentInfoActivity activity, int tab) {
        ViewPager pages = activity.findViewById(R.id.viewPager);
        // Item 0 of the outer pager is the ranking fragment, which holds its own inner pager.
        Fragment ranking = ((TournamentViewPagerAdapter) pages.getAdapter()).getItem(0);
        ViewPager tabs = ranking.getView().findViewById(R.id.viewPager);
        // Switching without smooth scrolling, then settling, lets the target page's fragment
        // create its view before it is returned.
        tabs.setCurrentItem(tab, false);
        Screens.settle(activity);
        return ((TournamentViewPagerAdapter) tabs.getAdapter()).getItem(tab).getView();
    }

    private static void tap(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void aSignedInUserBetsOnAPlayerUpToTheLimit() {
        Screens.login();
        TournamentInfoActivity activity = open();
        View odds = tab(activity, 1);
        api.await();
        assertEquals("g-1", api.last("GET", PLAYERS).param("uuid"));
        assertEquals(Screens.USER, api.last("GET", PLAYERS).param("user_uuid"));
        ListView players = odds.findViewById(R.id.listView);
        // The expected row lists the player's name, odds text and score; the message shows every
        // row if it fails.
        assertTrue(Screens.rows(players).toString(), Screens.rows(players).contains("张三|1赔1.5|-8"));

        // The first player row sits right after the list's header rows.
        players.performItemClick(null, players.getHeaderViewsCount(), 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup, R.id.image_integral_500);
        // A 500 stake at odds 1.5 shows 1250, which is the stake plus 500 × 1.5.
        assertEquals("1250", ((TextView) popup.getContentView().findViewById(R.id.tv_payoff)).getText().toString());
        tap(popup, R.id.image_integral_500); // past the 800 still open to bet
        // A second 500 would make 1000, so the stake is held at the 800 limit and a limit dialog
        // is shown.
        assertEquals("800", ((TextView) popup.getContentView().findViewById(R.id.tv_betting_integral)).getText().toString());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(limit.getWindow().getDecorView()).contains("您已达到押注上限"));

        // The bet answer is registered only now, so any request sent by the earlier taps would
        // find no answer.
        api.ok("POST", BET, "{}");
        tap(popup, R.id.btn_betting);
        api.await();
        ApiServer.Request bet = api.last("POST", BET);
        assertEquals("pl-1", bet.param("player_uuid"));
        // The request carries the capped stake of 800, not the 1000 tapped.
        assertEquals("800", bet.param("score"));
        assertEquals("1.5", bet.param("odds"));
        assertEquals(Screens.TOKEN, bet.param("token"));
        assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void theBetPopupFitsOnTheScreen() {
        Screens.login();
        View odds = tab(open(), 1);
        api.await();
        ListView players = odds.findViewById(R.id.listView);
        players.performItemClick(null, players.getHeaderViewsCount(), 0);
        int height = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getHeight();
        // The popup's height must be positive and no taller than the screen.
        assertTrue(String.valueOf(height), height > 0 && height <= ScreenUtil.getScreenHeight());
    }

    @Test
    public void theBetSlipAsksASignedOutUserToLogIn() {
        TournamentInfoActivity activity = open();
        View slip = tab(activity, 2);
        LoadView load = slip.findViewById(R.id.loadView);
        assertEquals("登录后才可查看投注单", load.getDataTipsView().getText().toString());
        assertEquals(View.VISIBLE, load.getButtonTipsView().getVisibility());
        // A signed-out user sees a login prompt and button, and no request for the slip is made.
        assertTrue(api.requests().stream().noneMatch(r -> r.path.equals(BETS)));
    }

    @Test
    public void theBetSlipListsTheUsersBets() {
        Screens.login();
        api.ok("GET", BETS, "{\"bets\":[{\"player_name\":\"张三\",\"top_game_name\":\"冠军竞猜\",\"score\":\"800\",\"odds\":\"1.5\","
                + "\"get_score\":\"2000\",\"state\":\"waiting\",\"created_at\":\"07-19 11:00\"}]}");
        TournamentInfoActivity activity = open();
        View slip = tab(activity, 2);
        api.await();
        // The slip is requested with uuid m1, not the top game's g-1.
        assertEquals("m1", api.last("GET", BETS).param("uuid"));
        ListView bets = slip.findViewById(R.id.listView);
        // The expected row gives player, game name in brackets, stake, odds, possible winnings and
        // time, in that order.
        assertTrue(Screens.rows(bets).toString(), Screens.rows(bets).contains("张三|（冠军竞猜）|投注|800|赔率|1.5|可赢取|2000|07-19 11:00"));
    }
}
