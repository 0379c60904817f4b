/*
 * Exercises the three leaderboard tabs of the tournament hub: single stroke, team and match play.
 * Each is reached through TournamentInfoActivityTest.fromList with a kind code ("sp", "tp" or
 * "mp") and a menu entry carrying the group or match uuid. Each test queues that board's endpoint,
 * checks that the uuid went out under the right parameter, reads the rows through Screens.rows,
 * and follows a row or button to the intent it starts. On the match-play board, the winner line
 * shows only when the reply has both teams.
 */
package cn.torsaza.golfmaster.tournament;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.TeamScoreActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.activity.UserSearchActivity;

import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.fromList;
import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leaderboards of the live hub: single stroke, team stroke and match play. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Builds one scoreboard entry in which every field is a string except trend, fixed at 1. For
     * example, uuid "p-1", position "1", today "-3", thru "F" and score "-8" appear in the row as
     * "1|1|张三|-3|F|-8".
     */
    private static String player(String uuid, String pos, String name, String today, String thru, String score) {
        return "{\"element\":\"scoreboard\",\"player_uuid\":\"" + uuid + "\",\"position\":\"" + pos + "\",\"name\":\"" + name
                + "\",\"today\":\"" + today + "\",\"thru\":\"" + thru + "\",\"score\":\"" + score + "\",\"trend\":1}";
    }

    /**
     * Reads the next intent the hub started, taken after each click to see which screen it opens.
     */
    private static Intent next(TournamentInfoActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSingleStrokeBoardListsPlayersAndOpensTheirCard() {
        api.ok("GET", "/v10/tournament/scoreboards", "{\"scoreboard_title\":\"第二轮排名\",\"followship\":[],\"competing\":["
                + player("p-1", "1", "张三", "-3", "F", "-8") + "," + player("p-2", "T2", "李四", "-1", "16", "-6")
                + "],\"share\":{\"title\":\"排行榜\",\"url\":\"http://h5/board\"}}");
        // The menu's uuid "grp-1" is sent as group_uuid, and the same uuid is later passed on to
        // the search screen.
        TournamentInfoActivity activity = fromList(api, "sp", menu("grp-1", "group", "排行榜"));

        assertEquals("grp-1", api.last("GET", "/v10/tournament/scoreboards").param("group_uuid"));
        ListView board = activity.findViewById(R.id.listView);
        List<String> rows = Screens.rows(board);
        // With an empty followship list and no login, the board still shows the followed-players
        // heading and a row prompting login.
        assertTrue(rows.toString(), rows.contains("(观澜湖公开赛)我的关注"));
        assertTrue(rows.toString(), rows.contains("登录后可关注球员，点击登录"));
        assertTrue(rows.toString(), rows.contains("1|1|张三|-3|F|-8"));
        // The reply's share is stored as the share button's tag, so the title can be read straight
        // from it.
        assertEquals("排行榜", ((Share) activity.findViewById(R.id.image_share).getTag()).getTitle());

        // a row opens to show its buttons; the scorecard button opens the player's card
        ListAdapter adapter = board.getAdapter();
        // The row is found by its text's index, so heading rows placed before the players do not
        // shift the check.
        View row = adapter.getView(rows.indexOf("1|1|张三|-3|F|-8"), null, board);
        row.findViewById(R.id.layout_score).performClick();
        // Clicking the score area expands the row, and only the expanded part holds the scorecard
        // button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.expandable).getVisibility());
        row.findViewById(R.id.btn_scorecard).performClick();
        Intent card = next(activity);
        assertEquals(SingleScoreCardActivity.class.getName(), card.getComponent().getClassName());
        // The card screen receives the row's player_uuid under its UUID extra.
        assertEquals("p-1", card.getStringExtra(SingleScoreCardActivity.UUID));

        activity.findViewById(R.id.ibtn_search).performClick();
        Intent search = next(activity);
        assertEquals(UserSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("grp-1", search.getStringExtra(UserSearchActivity.GROUPUUID));
    }

    @Test
    public void theTeamBoardListsTeamsAndOpensATeam() {
        api.ok("GET", "/v10/tournament/teams", "{\"teams\":[{\"element\":\"team\",\"position\":\"1\",\"uuid\":\"team-1\","
                + "\"name\":\"北京队\",\"total\":\"140\",\"score\":\"-4\"}]}");
        TournamentInfoActivity activity = fromList(api, "tp", menu("grp-2", "group", "团队排行"));

        assertEquals("grp-2", api.last("GET", "/v10/tournament/teams").param("group_uuid"));
        ListView board = activity.findViewById(R.id.listView);
        assertTrue(Screens.rows(board).contains("1|北京队|140|-4"));
        // Position 1 maps to team-1 here, so one row comes before the first team in the list.
        board.performItemClick(null, 1, 0);
        Intent team = next(activity);
        assertEquals(TeamScoreActivity.class.getName(), team.getComponent().getClassName());
        // The team screen receives the team's uuid under its UUID extra.
        assertEquals("team-1", team.getStringExtra(TeamScoreActivity.UUID));
    }

    @Test
    public void theMatchPlayBoardShowsTheWinnerAndOpensAPairing() {
        api.ok("GET", "/v10/tournament/tournaments/mp_livescoring", "{\"status\":\"finished\",\"home_team\":{\"name\":\"中国队\",\"score\":\"3.5\"},"
                + "\"guest_team\":{\"name\":\"日本队\",\"score\":\"2.5\"},\"mp_livescoring\":[{\"element\":\"round\",\"name\":\"第一轮\","
                + "\"tees\":[{\"order_no\":\"第1场\",\"players\":[[\"张三\"],[\"山田\"]],\"result_tag\":-1,\"result\":\"2&1\",\"tee_uuid\":\"tee-1\"}]}]}");
        TournamentInfoActivity activity = fromList(api, "mp", menu("mp-1", "mp_livescoring", "对阵"));

        assertEquals("mp-1", api.last("GET", "/v10/tournament/tournaments/mp_livescoring").param("uuid"));
        // With status finished and home 3.5 against guest 2.5, the line shows the home team's name
        // followed by "获胜".
        assertEquals("中国队 获胜", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        ListView board = activity.findViewById(R.id.listView);
        assertTrue(Screens.rows(board).toString(), Screens.rows(board).contains("张三|第1场|2&1|山田"));
        // Position 2 is the only tee here, and it comes after the round heading and the row before
        // it.
        board.performItemClick(null, 2, 0);
        Intent pairing = next(activity);
        assertEquals(MatchPlayInfoActivity.class.getName(), pairing.getComponent().getClassName());
        // The pairing screen gets tee_uuid as "uuid" and order_no as "title", the same extras its
        // own test opens it with.
        assertEquals("tee-1", pairing.getStringExtra("uuid"));
        assertEquals("第1场", pairing.getStringExtra("title"));
    }

    @Test
    public void aFinishedMatchPlayWithoutItsGuestTeamShowsNoWinner() {
        api.ok("GET", "/v10/tournament/tournaments/mp_livescoring", "{\"status\":\"finished\",\"home_team\":{\"name\":\"中国队\",\"score\":\"3.5\"},"
                + "\"mp_livescoring\":[{\"element\":\"round\",\"name\":\"第一轮\",\"tees\":[{\"order_no\":\"第1场\",\"players\":[[\"张三\"],[\"山田\"]],"
                + "\"result_tag\":-1,\"result\":\"2&1\",\"tee_uuid\":\"tee-1\"}]}]}");
        // The reply is still marked finished but has no guest_team, so there is nothing to compare
        // the home score with.
        TournamentInfoActivity activity = fromList(api, "mp", menu("mp-1", "mp_livescoring", "对阵"));

        // The status line is hidden, yet the pairing rows are still listed.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_status).getVisibility());
        ListView board = activity.findViewById(R.id.listView);
        assertTrue(Screens.rows(board).toString(), Screens.rows(board).contains("张三|第1场|2&1|山田"));
    }
}
