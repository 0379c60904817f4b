/*
 * Tests a player's scorecard opened with the ranking row's figures as extras, plus 18 pars. The
 * screen shows the name and the extras' figures at once, then requests the card by
 * competitor_uuid. The reply's figures replace the extras' figures. One radio button is made per
 * round in strokes, with the reply's round checked, and the chosen round's holes are drawn in
 * fragment_container. A failed request keeps the extras' figures and shows a reload button. A
 * reply with no strokes still shows its figures. A hole with no par still shows its stroke.
 */
package cn.torsaza.golfmaster.match;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's scorecard, opened from the ranking with the row's figures: one round at a time. */
@RunWith(RobolectricTestRunner.class)
public class SingleScoreCardActivityTest {

    static final String CARD = "/v10/tournament/scorecards/competitor";

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Builds one round: 20 scores whose first is `first` and the rest 4, and 20 to-pars all "E".
     * The hole is written raw, so callers pass "null" or a quoted number. Only the leading holes
     * of the card are checked.
     */
    private static String round(String hole, int first) {
        StringBuilder scores = new StringBuilder("[");
        StringBuilder toPars = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            scores.append(i == 0 ? "" : ",").append(i == 0 ? first : 4);
            toPars.append(i == 0 ? "" : ",").append("\"E\"");
        }
        return "{\"started_hole\":" + hole + ",\"scores\":" + scores + "],\"to_pars\":" + toPars + "]}";
    }

    private static ActivityController<SingleScoreCardActivity> open() {
        return open(4);
    }

    /**
     * Integer, so a test can place null as hole 2's par.
     */
    private static ActivityController<SingleScoreCardActivity> open(Integer parOfHole2) {
        Intent intent = new Intent().putExtra("golferId", "c-1").putExtra("golferName", "张三")
                .putExtra("intent_ranking", "1").putExtra("intent_today", "-3").putExtra("intent_thru", "F").putExtra("intent_score", "-5")
                .putIntegerArrayListExtra("intent_pars", new ArrayList<>(Arrays.asList(4, parOfHole2, 3, 5, 4, 4, 3, 5, 4, 4, 4, 3, 5, 4, 4, 3, 5, 4)));
        return Robolectric.buildActivity(SingleScoreCardActivity.class, intent).setup();
    }

    private static String shown(SingleScoreCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles, lays the window out at 1080 by 1920 pixels, then idles again so work posted during
     * layout runs before the card's texts are read.
     */
    private static String card(SingleScoreCardActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return MatchTexts.text(activity.findViewById(R.id.fragment_container));
    }

    @Test
    public void cardShowsTheCurrentRoundAndSwitchesRounds() {
        // Two rounds with round 2 current. Round 2 starts on hole "10" with a 2 on its first hole;
        // round 1 has no start hole and a 6 on its first hole.
        api.ok("GET", CARD, "{\"position\":\"T2\",\"today\":\"-1\",\"thru\":\"F\",\"score\":\"-4\",\"round\":2,\"strokes\":["
                + round("null", 6) + "," + round("\"10\"", 2) + "]}");
        ActivityController<SingleScoreCardActivity> c = open();
        SingleScoreCardActivity activity = c.get();
        // Checked before the await, so the name comes from the extras and not from the reply.
        assertEquals("张三", shown(activity, R.id.tv_golfer_name));
        api.await();
        assertEquals("c-1", api.last("GET", CARD).param("competitor_uuid"));
        // Every header figure now comes from the reply; T2 replaces the extras' "1".
        assertEquals("T2|-1|F|-4", shown(activity, R.id.tv_golfer_ranking) + "|" + shown(activity, R.id.tv_golfer_today)
                + "|" + shown(activity, R.id.tv_golfer_thru) + "|" + shown(activity, R.id.tv_golfer_score));
        // The start hole label shows the current round's started_hole.
        assertEquals("出发洞：10", shown(activity, R.id.tv_started_hole));
        String card = card(activity);
        // Each hole reads number, par, stroke and to-par. Hole 1 is "1|4|2|E" (par 4, stroke 2
        // from round 2's first score) and hole 2 is "2|4|4|E".
        assertTrue(card, card.startsWith("1|4|2|E|2|4|4|E|"));

        RadioGroup rounds = activity.findViewById(R.id.rg_rounds);
        assertEquals(2, rounds.getChildCount());
        // The second button, round 2, starts checked because the reply's round is 2.
        assertTrue(((RadioButton) rounds.getChildAt(1)).isChecked());
        rounds.getChildAt(0).performClick();
        // Round 1's started_hole is null, so the start hole label is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_started_hole).getVisibility());
        card = card(activity);
        // Hole 1 now shows round 1's stroke of 6.
        assertTrue(card, card.startsWith("1|4|6|E|"));
        c.pause().stop().destroy();
    }

    @Test
    public void failedCardKeepsTheRankingFiguresAndCanBeLoadedAgain() {
        // A bare 500 fails the card request.
        api.answer("GET", CARD, 500, "");
        ActivityController<SingleScoreCardActivity> c = open();
        SingleScoreCardActivity activity = c.get();
        api.await();
        // The extras' ranking "1" stays on screen when the request fails.
        assertEquals("1", shown(activity, R.id.tv_golfer_ranking));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        // The loading view is gone and the title's right button is shown so the card can be
        // reloaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_title_right).getVisibility());
        api.ok("GET", CARD, "{\"position\":\"T2\",\"today\":\"-1\",\"thru\":\"F\",\"score\":\"-4\"}");
        // The reload sends the card request again and this time gets the reply's figures.
        activity.findViewById(R.id.bt_title_right).performClick();
        api.await();
        assertEquals("T2", shown(activity, R.id.tv_golfer_ranking));
        c.pause().stop().destroy();
    }

    @Test
    public void cardWithARoundButNoStrokesShowsTheFigures() {
        // A current round is given but there is no strokes array; the figures must still appear
        // and the loading view must still close.
        api.ok("GET", CARD, "{\"position\":\"T2\",\"today\":\"-1\",\"thru\":\"F\",\"score\":\"-4\",\"round\":1}");
        ActivityController<SingleScoreCardActivity> c = open();
        SingleScoreCardActivity activity = c.get();
        api.await();
        assertEquals("T2", shown(activity, R.id.tv_golfer_ranking));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void aHoleWithoutAParStillShowsItsStroke() {
        api.ok("GET", CARD, "{\"position\":\"T2\",\"today\":\"-1\",\"thru\":\"F\",\"score\":\"-4\",\"round\":1,\"strokes\":[" + round("null", 6) + "]}");
        // Hole 2 has a null par in intent_pars.
        ActivityController<SingleScoreCardActivity> c = open(null);
        SingleScoreCardActivity activity = c.get();
        api.await();
        String card = card(activity);
        // Hole 2 reads "2|4|E" with no par text between its number and its stroke. Hole 3 is still
        // "3|3|4|E", so the missing par does not shift the later holes.
        assertTrue(card, card.startsWith("1|4|6|E|2|4|E|3|3|4|E|"));
        c.pause().stop().destroy();
    }
}
