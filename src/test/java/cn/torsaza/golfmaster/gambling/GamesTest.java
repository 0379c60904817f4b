/*
 * Robolectric tests cover the games of a personal tournament: scoring the hole in play, creating a
 * game in three steps, viewing it, and changing its rules. TOURNAMENT and GAME are JSON answers
 * with 18-entry par and score arrays, built from two leading values, NULLS and one last entry.
 * TOURNAMENT is shared with EventsTest. Each answer is set up on the ApiServer rule before the
 * action that sends its request. The steps are chained with follow, and a child's result is passed
 * back with receiveResult or used directly as the extras of the next page.
 */
package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.GamesDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingIndividualDetailsAcitvity;
import cn.torsaza.golfmaster.gambling.activity.NewGamblingThreeActivity;
import cn.torsaza.golfmaster.gambling.activity.NewGamblingTwoActivity;
import cn.torsaza.golfmaster.gambling.activity.NewGameFirstActivity;
import cn.torsaza.golfmaster.gambling.activity.ScoringActivity;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.gambling.bean.GamesDetailsBean;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.fragment.ScoringFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import static cn.torsaza.golfmaster.gambling.Gambling.follow;
import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.tapRow;
import static cn.torsaza.golfmaster.gambling.Gambling.text;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games of a personal tournament: creating one in three steps, its details, and scoring the holes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GamesTest {

    /**
     * A new ApiServer per test, so answers and recorded requests do not carry over.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Fifteen nulls. With two values before them and one after, each array reaches 18 entries, one
     * per hole.
     */
    private static final String NULLS = "null,null,null,null,null,null,null,null,null,null,null,null,null,null,null";
    /** a tournament of two players on the third hole (two holes played) */
    static final String TOURNAMENT = "{\"tournament\":{\"uuid\":\"t1\",\"name\":\"周末赛\",\"founder\":\"老王\",\"at\":\"2024-05-01\"},"
            + "\"is_owner\":true,\"thru\":2,\"total_par\":\"72\",\"pars\":[4,3," + NULLS + ",5],"
            + "\"scorecards\":[{\"uuid\":\"s1\",\"name\":\"张三\",\"scores\":[4,3," + NULLS + ",null]},"
            + "{\"uuid\":\"s2\",\"name\":\"李四\",\"scores\":[5,4," + NULLS + ",null]}],"
            + "\"statements\":[],\"games\":[]}";

    @Before
    public void signIn() {
        Gambling.login();
    }

    /**
     * The hole argument is zero-based, so hole 2 is the page labelled third hole. Failing with an
     * AssertionError names the missing hole instead of returning null.
     */
    private static View page(ScoringActivity activity, int hole) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScoringFragment && fragment.getArguments().getInt("hole") == hole) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for hole " + hole);
    }

    @Test
    public void theHoleBeingPlayedIsScoredAndSaved() throws JSONException {
        api.ok("PUT", "/v10/betting/scorecards.json", TOURNAMENT);
        Intent extras = new Intent();
        extras.putExtra(ScoringActivity.INTENT_BEAN, GsonUtil.fromJson(TOURNAMENT, GamblingIndividualBean.class));
        ScoringActivity activity = open(api, ScoringActivity.class, extras);
        // With thru 2 the page opens on index 2, shown as the third hole.
        assertEquals("第3洞", text(activity, R.id.tv_hole_index));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_next_hole).getVisibility());

        View hole3 = page(activity, 2);
        ((View) withText(hole3, "张三").getParent()).findViewById(R.id.image_add).performClick();
        hole3.findViewById(R.id.btn_save).performClick();
        api.await();

        ApiServer.Request sent = api.last("PUT", "/v10/betting/scorecards.json");
        assertEquals("t1", sent.param("tournament_uuid"));
        // the par and the other player's score of the hole being played default to 4
        assertEquals(4, new JSONArray(sent.param("pars")).getInt(2));
        JSONArray cards = new JSONArray(sent.param("scorecards"));
        assertEquals(5, cards.getJSONObject(0).getJSONArray("scores").getInt(2));
        assertEquals(4, cards.getJSONObject(1).getJSONArray("scores").getInt(2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The activity returns a "result" extra and finishes once the save answer comes back.
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("result"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Each card's fee entries sum to its total_fee: -1 plus -1 gives -2 for the first, 1 plus 1
     * gives 2 for the second. mode_desc and the rules line are the texts the details page is
     * checked for.
     */
    static final String GAME = "{\"info\":{\"uuid\":\"g1\",\"name\":\"李四 VS 张三\",\"at\":\"05-01\",\"mode_desc\":\"两人单挑\"},"
            + "\"is_owner\":true,\"total_par\":\"72\",\"pars\":[4,3," + NULLS + ",5],\"rules\":[\"封顶：不封顶\"],"
            + "\"scorecards\":[{\"name\":\"李四\",\"total_score\":\"9\",\"total_fee\":\"-2\",\"scores\":[5,4," + NULLS + ",null],"
            + "\"fee\":[-1,-1," + NULLS + ",null]},{\"name\":\"张三\",\"total_score\":\"7\",\"total_fee\":\"2\","
            + "\"scores\":[4,3," + NULLS + ",null],\"fee\":[1,1," + NULLS + ",null]}]}";

    @Test
    public void theOwnerCreatesAGameInThreeStepsAndSeesIt() throws JSONException {
        GamblingIndividualBean tournament = GsonUtil.fromJson(TOURNAMENT, GamblingIndividualBean.class);
        Intent extras = new Intent();
        extras.putExtra(GamblingIndividualDetailsAcitvity.INTENT_UUID, "t1");
        extras.putExtra(NewGameFirstActivity.INTENT_TOURNAMENT_UUID, "t1");
        // The tournament's scorecards are passed so that step two can offer its players by name.
        extras.putExtra(NewGameFirstActivity.INTENT_SCORECARDS, tournament.getScorecards());
        api.ok("GET", "/v10/betting/games/modes.json", "[{\"title\":\"两人\",\"categories\":"
                + "[{\"key\":\"single\",\"name\":\"单挑\",\"population\":2,\"vs\":true}]}]");
        NewGameFirstActivity first = open(api, NewGameFirstActivity.class, extras);
        // The modes request carries the tournament uuid.
        assertEquals("t1", api.last("GET", "/v10/betting/games/modes.json").param("tournament_uuid"));
        tapRow(first.<ListView>findViewById(R.id.lv_body), item -> item instanceof GameCategoryEntty.CategoriesBean);
        first.findViewById(R.id.btn_enter).performClick();

        NewGamblingTwoActivity two = follow(api, first, NewGamblingTwoActivity.class);
        assertEquals("单挑", text(two, R.id.tv_modeName));
        assertEquals("张三", text(two, R.id.btn_name0));
        // Slots fill in tap order. After one tap next stays disabled; the second tap fills the
        // other slot, and the player tapped first ends up in slot 0.
        two.findViewById(R.id.btn_name1).performClick();
        assertFalse(two.findViewById(R.id.btn_next).isEnabled());
        two.findViewById(R.id.btn_name0).performClick();
        assertEquals("李四", text(two, R.id.btn_gameName0));
        two.findViewById(R.id.btn_next).performClick();

        // The rules answer reuses CreateRoomTest.RULES; the request names the mode chosen in step
        // one.
        api.ok("GET", "/v10/betting/games/rules.json", CreateRoomTest.RULES);
        NewGamblingThreeActivity three = follow(api, two, NewGamblingThreeActivity.class);
        assertEquals("single", api.last("GET", "/v10/betting/games/rules.json").param("mode"));
        assertEquals("李四 VS 张三", text(three, R.id.tv_modeName));
        api.ok("POST", "/v10/betting/games.json", GAME);
        three.findViewById(R.id.btn_enter).performClick();
        api.await();
        ApiServer.Request created = api.last("POST", "/v10/betting/games.json");
        assertEquals("single", created.param("mode"));
        assertEquals("t1", created.param("tournament_uuid"));
        // The players go out in slot order, s2 then s1, following the taps rather than the
        // scorecard order.
        assertEquals("[\"s2\",\"s1\"]", created.param("players"));
        assertEquals(Activity.RESULT_OK, shadowOf(three).getResultCode());

        // the new game, as the tournament page opens it with the result of the three steps
        GamesDetailsActivity details = open(api, GamesDetailsActivity.class, shadowOf(three).getResultIntent());
        ListView list = details.findViewById(R.id.lv_body);
        assertNotNull(withText(list, "两人单挑"));
        assertNotNull(withText(list, "封顶：不封顶"));
        // "-2" is the first card's total_fee.
        assertNotNull(withText(list, "-2"));
    }

    @Test
    public void theOwnerChangesTheRulesOfAGame() {
        api.ok("GET", "/v10/betting/games.json", GAME);
        Intent extras = new Intent();
        extras.putExtra(GamesDetailsActivity.INTENT_UUID, "g1");
        GamesDetailsActivity details = open(api, GamesDetailsActivity.class, extras);
        assertEquals("g1", api.last("GET", "/v10/betting/games.json").param("uuid"));
        withText(details.findViewById(R.id.lv_body), "编辑规则").performClick();
        // Peeked so follow can still open step three, and kept to hand its result back.
        Intent asked = shadowOf(details).peekNextStartedActivity();
        api.ok("GET", "/v10/betting/games/rules.json", CreateRoomTest.RULES);
        NewGamblingThreeActivity three = follow(api, details, NewGamblingThreeActivity.class);
        // Editing sends game_uuid where creating sent mode.
        assertEquals("g1", api.last("GET", "/v10/betting/games/rules.json").param("game_uuid"));
        // The answer's changed mode_desc lets the test see that the result refreshed the list.
        api.ok("PUT", "/v10/betting/games.json", GAME.replace("两人单挑", "两人单挑（改）"));
        three.findViewById(R.id.btn_enter).performClick();
        api.await();
        assertEquals("g1", api.last("PUT", "/v10/betting/games.json").param("uuid"));
        // Step three's result intent is handed back, and the details list then shows the updated
        // game.
        shadowOf(details).receiveResult(asked, Activity.RESULT_OK, shadowOf(three).getResultIntent());
        assertNotNull(withText(details.findViewById(R.id.lv_body), "两人单挑（改）"));
    }
}
