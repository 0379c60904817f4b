/*
 * Robolectric tests of SingleThanHoleRankingActivity, the match-play ranking opened by an event
 * link for uuid e3, on an h2000dp screen. Each test registers a mp_livescoring answer, opens the
 * screen, and checks the request's uuid and type, the two team rosters shown before any round is
 * drawn, a player's details dialog, the round tabs with their matches, the cups for the winning
 * side, and a round with no tees. The rotation test opens the activity directly and recreates it.
 */
package cn.torsaza.golfmaster.member_event;

import android.app.Dialog;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.activity.SingleThanHoleRankingActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.MatchPlayInfoActivity;

import static cn.torsaza.golfmaster.member_event.Events.link;
import static cn.torsaza.golfmaster.member_event.Events.next;
import static cn.torsaza.golfmaster.member_event.Events.openLink;
import static cn.torsaza.golfmaster.member_event.Events.text;
import static cn.torsaza.golfmaster.member_event.Events.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A match-play event's ranking (个人比洞赛), opened by its link single_than_hole_ranking?uuid=... */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MatchPlayRankingTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The one endpoint every test answers.
     */
    private static final String SCORING = "/v10/tournament/tournaments/mp_livescoring";

    /**
     * The answer is registered before the screen opens because it requests the ranking on start;
     * link builds the single_than_hole_ranking link for e3.
     */
    private SingleThanHoleRankingActivity open(String ranking) {
        api.ok("GET", SCORING, ranking);
        return openLink(api, link("single_than_hole_ranking", "e3"), SingleThanHoleRankingActivity.class);
    }

    @Test
    public void beforeTheDrawBothTeamsRostersShowAndAPlayerTellsAboutHimself() {
        SingleThanHoleRankingActivity activity = open("{\"tournament_name\":\"对抗赛\",\"rank_title\":\"个人比洞赛\",\"dummy_visitors\":\"300\","
                + "\"home_team\":{\"score\":\"0\",\"players\":[{\"name\":\"张三\",\"nickname\":\"三哥\",\"remark\":\"红队队长\"}]},"
                + "\"guest_team\":{\"score\":\"0\",\"players\":[{\"name\":\"李四\"}]}}");
        ApiServer.Request sent = api.last("GET", SCORING);
        assertEquals("e3", sent.param("uuid"));
        // The request carries type single_stroke.
        assertEquals("single_stroke", sent.param("type"));
        assertEquals("对抗赛", text(activity, R.id.tv_tournament_name));
        assertEquals("300", text(activity, R.id.tv_watching_count));
        // With no rounds in the answer, the round tabs are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tabView).getVisibility());
        View players = activity.findViewById(R.id.layout);
        assertNotNull(withText(players, "李四"));

        ((View) withText(players, "张三").getParent()).performClick();
        // Clicking the parent of the player's name opens a dialog, read back as the latest one
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the player's remark and nickname.
        assertEquals("红队队长", dialogText(dialog, R.id.content_text));
        assertEquals("三哥", dialogText(dialog, R.id.tv_nickname));
    }

    @Test
    public void theRostersComeBackAfterARotation() {
        api.ok("GET", SCORING, "{\"home_team\":{\"score\":\"0\",\"players\":[{\"name\":\"张三\"}]},"
                + "\"guest_team\":{\"score\":\"0\",\"players\":[{\"name\":\"李四\"}]}}");
        // Opened directly rather than through a link.
        ActivityController<SingleThanHoleRankingActivity> screen = Robolectric.buildActivity(SingleThanHoleRankingActivity.class).setup();
        api.await();
        // recreate destroys and rebuilds the activity as a rotation would; no await follows, so
        // the rosters must show right after the rebuild.
        SingleThanHoleRankingActivity activity = screen.recreate().get();
        assertNotNull(withText(activity.findViewById(R.id.layout), "李四"));
    }

    @Test
    public void theRoundsTabsShowTheMatchesAndOpenOne() {
        SingleThanHoleRankingActivity activity = open("{\"tournament_name\":\"对抗赛\",\"notification\":\"第二轮已排出\","
                + "\"home_team\":{\"score\":\"2\",\"win\":true},\"guest_team\":{\"score\":\"1\"},"
                + "\"mp_livescoring\":[{\"name\":\"第一轮\",\"tees\":[{\"order_no\":\"第1场\",\"result_tag\":-1,\"result\":\"2&1\","
                + "\"scores\":[\"2\",\"1\"],\"players\":[[\"张三\"],[\"李四\"]],\"tee_uuid\":\"t1\"}]},"
                + "{\"name\":\"第二轮\",\"tees\":[{\"order_no\":\"第1场\",\"teetime\":\"08:30\",\"players\":[[\"王五\"],[\"赵六\"]],\"tee_uuid\":\"t2\"}]}]}");
        // The home team has win true: its left cup shows, and the right one is INVISIBLE, which
        // keeps its space in the layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_left_cup).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_right_cup).getVisibility());
        // The right label, the later round, is selected at first, so its match time and the
        // notification show.
        assertTrue(activity.findViewById(R.id.tv_right_label).isSelected());
        View matches = activity.findViewById(R.id.layout);
        assertNotNull(withText(matches, "08:30"));
        assertNotNull(withText(matches, "第二轮已排出"));

        // The left label switches to the first round, whose match shows its result.
        activity.findViewById(R.id.tv_left_label).performClick();
        assertNotNull(withText(matches, "2&1"));
        ((View) withText(matches, "张三").getParent().getParent()).performClick();
        // The match row opens MatchPlayInfoActivity with its tee uuid.
        assertEquals("t1", next(activity, MatchPlayInfoActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void aRoundNotYetDrawnShowsOnlyTheSponsor() {
        SingleThanHoleRankingActivity activity = open("{\"tournament_name\":\"对抗赛\",\"sponsor_logo\":\"http://img.example/sponsor.png\","
                + "\"home_team\":{\"score\":\"0\"},\"guest_team\":{\"score\":\"0\"},"
                + "\"mp_livescoring\":[{\"name\":\"第一轮\",\"tees\":[]}]}");
        android.support.v7.widget.RecyclerView matches = activity.findViewById(R.id.listView);
        // A round with an empty tees list leaves one item of view type 1, expected to be the
        // sponsor row.
        assertEquals(1, matches.getAdapter().getItemCount());
        assertEquals(1, matches.getAdapter().getItemViewType(0));
    }

    private static String dialogText(Dialog dialog, int id) {
        // The id must name a TextView in the dialog, or the cast fails.
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
