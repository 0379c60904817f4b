/*
 * Checks the hole-by-hole scoring screen with Robolectric, reaching it the way a user does: from
 * the scorecard screen. Each test signs in and loads a nine-hole card built by Scoring.card. It
 * opens the scorecard and follows the intent its 比赛记分 button started. One test presses keyboard
 * keys and reads the PUT bodies to see which scores are uploaded and what goes back to the
 * scorecard. The other picks a hole on HoleActivity and hands that result back to the entry
 * screen.
 */
package cn.torsaza.golfmaster.scoring;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.HoleActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoringEntryActivity;
import cn.torsaza.golfmaster.scoring.bean.ScoreCard;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.scoring.Scoring.card;
import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static cn.torsaza.golfmaster.scoring.Scoring.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scoring a round hole by hole: the keyboard, the scores sent, changing hole, back to the scorecard. */
@RunWith(RobolectricTestRunner.class)
public class ScoringEntryTest {

    /**
     * A fresh server for each test; the answers a test needs are set before the tap that sends the
     * request.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Path of every score upload; the tests read the last PUT to it to see what the screen sent.
     */
    private static final String UPLOAD = "/v10/scoring/scorecards.json";

    /**
     * The scorecard screen openEntry opened, kept so the entry screen's starting intent can be
     * taken from it.
     */
    private ScoreCardActivity card;

    @Before
    public void signIn() {
        Scoring.login();
    }

    /** Opened from the scorecard's 比赛记分 button, with the card it loaded. */
    private ScoringEntryActivity openEntry() {
        // Started, creator, no grand url: the card the scorecard loads, including 老王's 5 on hole 1
        // that the entry screen shows first.
        api.ok("GET", ScoreCardTest.DETAILS, card("started", true, null));
        card = ScoreCardTest.openCard(api);
        card.findViewById(R.id.btn_scoring).performClick();
        return open(api, ScoringEntryActivity.class, next(card, ScoringEntryActivity.class));
    }

    @Test
    public void aKeyScoresTheSelectedPlayerAndOnlyChangedScoresAreSent() {
        ScoringEntryActivity activity = openEntry();
        assertEquals("1", text(activity, R.id.tv_hole));
        assertEquals("PAR 4", text(activity, R.id.tv_par));
        // Row 0 is p1, and the 5 is the only hole-1 score in the card.
        assertEquals("5", score(activity, 0));

        // 老李 (the second player) gets a par on hole 1: key 标准杆 of a par 4 is 4.
        ((ViewGroup) activity.findViewById(R.id.layout_users)).getChildAt(1).findViewById(R.id.layout).performClick();
        // The first upload fails with 500, yet the screen still shows the 4 it just entered.
        api.answer("PUT", UPLOAD, 500, "");
        api.await();
        key(activity, 2);
        api.await();
        ApiServer.Request sent = api.last("PUT", UPLOAD);
        assertEquals("g1", sent.param("group_uuid"));
        assertEquals(Scoring.TOKEN, sent.param("token"));
        assertEquals("{\"players\":[{\"uuid\":\"p2\",\"scores\":[{\"score\":4,\"hole_number\":\"1\"}]}]}", sent.body);
        assertEquals("4", score(activity, 1));
        // Pressing the same key again leaves the score at 4, so nothing new is sent and the
        // request count stays the same.
        int sends = api.requests().size();
        key(activity, 2);
        api.await();
        assertEquals(sends, api.requests().size());

        // The failed score goes again with the next one; the server's card then replaces the screen's.
        activity.findViewById(R.id.image_right).performClick();
        ((ViewGroup) activity.findViewById(R.id.layout_users)).getChildAt(1).findViewById(R.id.layout).performClick();
        api.await();
        api.ok("PUT", UPLOAD, card("started", true, null));
        key(activity, 3);
        api.await();
        // Key 3 on the par 4 second hole gives 5, and the body carries it together with hole 1's
        // earlier failed 4.
        assertEquals("{\"players\":[{\"uuid\":\"p2\",\"scores\":[{\"score\":4,\"hole_number\":\"1\"},{\"score\":5,\"hole_number\":\"2\"}]}]}",
                api.last("PUT", UPLOAD).body);
        // Empty because the returned card has no p2 score on hole 2, the hole the screen now
        // shows.
        assertEquals("", score(activity, 1));

        // Back returns RESULT_OK with the card as the scorecard extra and finishes the screen.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ScoreCard back = (ScoreCard) shadowOf(activity).getResultIntent().getSerializableExtra("scorecard");
        assertEquals("p1", back.getPlayers().get(0).getUuid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherHoleIsPickedOnTheHoleScreen() {
        ScoringEntryActivity activity = openEntry();
        activity.findViewById(R.id.btn_change_hole).performClick();
        // The picker's intent carries the current hole as a string and the nine-hole flag, which
        // is set because the card has nine holes.
        Intent pick = next(activity, HoleActivity.class);
        assertEquals("1", pick.getStringExtra(HoleActivity.INTENT_HOLE));
        assertTrue(pick.getBooleanExtra(HoleActivity.INTENT_IS_NINE_HOLE, false));

        HoleActivity holes = open(api, HoleActivity.class, pick);
        // With the nine-hole flag the back-nine part stays hidden, and the current hole's cell is
        // the selected one.
        assertEquals(View.GONE, holes.findViewById(R.id.layout_back_hole).getVisibility());
        GridView front = holes.findViewById(R.id.gridView);
        assertTrue(front.getAdapter().getView(0, null, front).findViewById(R.id.tv_hole).isSelected());
        // Grid positions start at zero, so position 6 picks hole 7 and closes the picker with it.
        front.performItemClick(null, 6, 6);
        assertTrue(holes.isFinishing());
        Intent chosen = shadowOf(holes).getResultIntent();
        assertEquals("7", chosen.getStringExtra(HoleActivity.INTENT_HOLE));

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("7", text(activity, R.id.tv_hole));
        // Scoring.card sets each hole's distance to 300 plus its number, so hole 7 shows 307码.
        assertEquals("307码", text(activity, R.id.tv_green_code));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_left).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * Text of the score in a player's row of layout_users, in card order; it is empty where the
     * player has no score on the shown hole.
     */
    private static String score(Activity activity, int player) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.layout_users)).getChildAt(player).findViewById(R.id.tv_score)).getText().toString();
    }

    /** Presses the key at this place of the scoring keyboard. */
    private static void key(Activity activity, int position) {
        // The keyboard's first child is its key grid; the position is passed as both position and
        // id, with no view.
        GridView keys = (GridView) ((ViewGroup) activity.findViewById(R.id.keyboard)).getChildAt(0);
        keys.performItemClick(null, position, position);
    }
}
