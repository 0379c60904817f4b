/*
 * Covers player and team scorecard screens, each opened through open() with string extras given as
 * key and value pairs. A player's card shows the header fields and a RecyclerView of rounds
 * followed by a legend. Its follow button posts to the follow endpoint and then reloads the card
 * to show the new state, and a need-login reply to that post starts the login screen. A team
 * summary lists teams in a spinner along with the chosen team's players, opens a player's
 * team-stroke card, and keeps the chosen team across a stop and restart. Failed loads show the
 * reply's message, keep a refresh button and close the progress dialog.
 */
package cn.torsaza.golfmaster.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.SingleHistoryScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.TeamScoreActivity;
import cn.torsaza.golfmaster.tournament.activity.TeamStrokeUserScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.UserScoreCardActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's and a team's scorecards, opened with the extras their lists give. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardsTest {

    private static final String SCORECARD = "/v10/tournament/scorecards";
    private static final String FOLLOW = "/v10/tournament/players/follow";
    private static final String TEAM = "/v10/tournament/teams/detail";
    /**
     * Team-stroke player card endpoint, requested with team_uuid, tee_uuid and the session token.
     */
    private static final String TEAM_CARD = "/v10/tournament/scorecards/tp_scorecards";
    /** holes 1-9, OUT, holes 10-18, IN, total */
    private static final String PAR = "[4,4,3,5,4,4,3,5,4,36,4,4,3,5,4,4,3,5,4,36,72]";
    /**
     * One round against PAR: out 35, in 36 and total 71 sit at the same OUT, IN and total slots as
     * PAR's 36, 36 and 72.
     */
    private static final String ROUND = "{\"round_name\":\"第一轮\",\"started_hole\":\"1\",\"par\":" + PAR
            + ",\"score\":[3,4,3,5,4,4,3,5,4,35,4,4,3,5,4,4,3,5,4,36,71],\"status\":[]}";

    @Rule
    public final ApiServer api = new ApiServer();

    /** The team summary selects its spinner's row itself; a spinner calls back only when the row changes. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // The property is process-wide, so clearing it after each test keeps real spinner
        // selection from carrying over to other tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Extras must come as key and value pairs; "uuid", "p-1" puts one extra, so the array length
     * must be even.
     */
    private <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        api.await();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The follow flag is a string: "0" shows the "+ 关注" button, and "1" shows "已关注".
     */
    private static String card(String follow) {
        return "{\"name\":\"张三\",\"position\":\"T3\",\"today\":\"-2\",\"thru\":\"12\",\"score\":\"-5\",\"followplayer\":\""
                + follow + "\",\"gender\":\"male\",\"start_tee\":\"blue\",\"strokes\":[" + ROUND + "]}";
    }

    @Test
    public void aPlayersCardShowsHisRoundsAndCanBeFollowed() {
        Screens.login();
        api.ok("GET", SCORECARD, card("0"));
        UserScoreCardActivity activity = open(UserScoreCardActivity.class, "uuid", "p-1");

        ApiServer.Request sent = api.last("GET", SCORECARD);
        assertEquals("p-1", sent.param("player_uuid"));
        assertEquals(Screens.USER, sent.param("user_uuid"));
        assertEquals("张三", text(activity, R.id.tv_name1));
        assertEquals("T3", text(activity, R.id.tv_pos));
        assertEquals("-5", text(activity, R.id.tv_score));
        assertEquals("+ 关注", text(activity, R.id.btn_attention));
        RecyclerView rounds = activity.findViewById(R.id.rv_scorecard);
        assertEquals(2, rounds.getAdapter().getItemCount()); // the round, then the legend
        View round = Screens.row(rounds, 0);
        assertEquals("第一轮", ((TextView) round.findViewById(R.id.tv_round)).getText().toString());

        api.ok("POST", FOLLOW, "{}");
        // The POST reply is an empty object, so the "已关注" text after the click can only come from
        // this second card reply, which the screen must request after following.
        api.ok("GET", SCORECARD, card("1"));
        activity.findViewById(R.id.btn_attention).performClick();
        api.await();
        ApiServer.Request follow = api.last("POST", FOLLOW);
        assertEquals("p-1", follow.param("player_uuid"));
        // The follow request must carry the player's uuid and the login token.
        assertEquals(Screens.TOKEN, follow.param("token"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", text(activity, R.id.btn_attention));
    }

    @Test
    public void followingWithAnExpiredLoginOpensTheLogin() {
        Screens.login();
        api.ok("GET", SCORECARD, card("0"));
        UserScoreCardActivity activity = open(UserScoreCardActivity.class, "uuid", "p-1");
        // Only the follow post needs login here; the card itself loaded with the session from
        // Screens.login().
        api.needLogin("POST", FOLLOW);
        activity.findViewById(R.id.btn_attention).performClick();
        api.await();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastScorecardShowsThePlayer() {
        api.ok("GET", SCORECARD, card("0"));
        SingleHistoryScoreCardActivity activity = open(SingleHistoryScoreCardActivity.class, "uuid", "p-2");
        assertEquals("p-2", api.last("GET", SCORECARD).param("player_uuid"));
        assertEquals("张三", text(activity, R.id.tv_name));
        // The history card shows thru "12" as sent, with the name in its own tv_name field rather
        // than tv_name1.
        assertEquals("12", text(activity, R.id.tv_thru));
    }

    @Test
    public void aTeamsSummaryListsItsPlayersAndOpensTheirCard() {
        // Two teams. Only the first has a player, whose comma-separated name "张三, 李四" must be
        // split onto two lines, and whose row joins name, out, in, total and score.
        api.ok("GET", TEAM, "[{\"team_uuid\":\"team-1\",\"team_name\":\"北京队\",\"curr_total\":\"70\",\"team_total\":\"140\",\"team_score\":\"-4\","
                + "\"player_scores\":[{\"tee_uuid\":\"tee-1\",\"name\":\"张三, 李四\",\"pl_out\":\"35\",\"pl_in\":\"36\",\"total\":\"71\",\"score\":\"-1\"}]},"
                + "{\"team_uuid\":\"team-2\",\"team_name\":\"上海队\",\"player_scores\":[]}]");
        TeamScoreActivity activity = open(TeamScoreActivity.class, "uuid", "group-1");
        assertEquals("group-1", api.last("GET", TEAM).param("uuid"));
        assertEquals("北京队", text(activity, R.id.tv_team_name));
        assertEquals("-4", text(activity, R.id.tv_score));
        ListView players = activity.findViewById(R.id.lv_content);
        assertEquals("张三\n李四|35|36|71|-1", Screens.rows(players).get(0));

        // Clicking position 0 opens that player's team-stroke card with the team's uuid and the
        // player's tee uuid.
        players.performItemClick(players.getAdapter().getView(0, null, players), 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamStrokeUserScoreCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("team-1", card.getStringExtra(TeamStrokeUserScoreCardActivity.TEAM_UUID));
        assertEquals("tee-1", card.getStringExtra(TeamStrokeUserScoreCardActivity.TEE_UUID));
    }

    @Test
    public void aTeamsSummaryKeepsTheChosenTeamWhenTheUserComesBack() {
        api.ok("GET", TEAM, "[{\"team_uuid\":\"team-1\",\"team_name\":\"北京队\",\"player_scores\":[]},"
                + "{\"team_uuid\":\"team-2\",\"team_name\":\"上海队\",\"player_scores\":[]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamScoreActivity.class).putExtra("uuid", "group-1");
        ActivityController<TeamScoreActivity> screen = Robolectric.buildActivity(TeamScoreActivity.class, intent).setup();
        api.await();
        ((Spinner) screen.get().findViewById(R.id.spinner)).setSelection(1);
        // Idling the main looper delivers the spinner's selection callback, which swaps the shown
        // team to the second one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海队", text(screen.get(), R.id.tv_team_name));

        // A full pause, stop and restart cycle; the reload that follows must keep index 1 instead
        // of going back to the first team.
        screen.pause().stop().restart().start().resume();
        api.await();
        assertEquals("上海队", text(screen.get(), R.id.tv_team_name));
    }

    @Test
    public void aTeamsSummaryThatFailsKeepsItsRefreshButton() {
        api.failed("GET", TEAM, 422, "暂无队伍成绩", "none");
        TeamScoreActivity activity = open(TeamScoreActivity.class, "uuid", "group-1");
        assertEquals("暂无队伍成绩", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_refresh).getVisibility());
    }

    @Test
    public void aFourBallPairsCardNamesBothPlayers() {
        Screens.login();
        // round_format "3" with name "张三,李四" is expected as numbered lines "① 张三\n② 李四", and
        // tv_score shows curr_total "71" rather than curr_score.
        api.ok("GET", TEAM_CARD, "{\"round_format\":\"3\",\"name\":\"张三,李四\",\"curr_score\":\"-1\",\"thru\":\"18\",\"curr_total\":\"71\","
                + "\"started_hole\":\"1\",\"par\":" + PAR + ",\"strokes\":[[4,4,3,5,4,4,3,5,4,36,4,4,3,5,4,4,3,5,4,36,72],[]]}");
        TeamStrokeUserScoreCardActivity activity = open(TeamStrokeUserScoreCardActivity.class,
                TeamStrokeUserScoreCardActivity.TEAM_UUID, "team-1", TeamStrokeUserScoreCardActivity.TEE_UUID, "tee-1");
        ApiServer.Request sent = api.last("GET", TEAM_CARD);
        assertEquals("team-1", sent.param("team_uuid"));
        assertEquals("tee-1", sent.param("tee_uuid"));
        assertEquals(Screens.TOKEN, sent.param("token"));
        assertEquals("① 张三\n② 李四", text(activity, R.id.tv_name1));
        assertEquals("71", text(activity, R.id.tv_score));
    }

    @Test
    public void aTeamCardThatFailsClosesItsProgressDialog() {
        api.failed("GET", TEAM_CARD, 422, "记分卡不存在", "none");
        TeamStrokeUserScoreCardActivity activity = open(TeamStrokeUserScoreCardActivity.class,
                TeamStrokeUserScoreCardActivity.TEAM_UUID, "team-1", TeamStrokeUserScoreCardActivity.TEE_UUID, "tee-1");
        assertEquals("记分卡不存在", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog raised for the load is dismissed once the failure arrives, and the
        // refresh button is left for another try.
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_refresh).getVisibility());
    }
}
