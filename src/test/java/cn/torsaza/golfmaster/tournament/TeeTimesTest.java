/*
 * Checks the tee times page of the tournament hub for both formats. Each test sets the tee times
 * reply, opens the hub through TournamentInfoActivityTest.fromList with one tees menu row, then
 * reads the first tee row of the outer list and its nested player list. Single stroke tees use the
 * tee_times path and open SingleScoreCardActivity with a player's uuid. Team stroke tees use
 * tp_tees and open TeamStrokeUserScoreCardActivity with the team, tee and player uuids. The last
 * test checks that a half hour time zone hides the zone line.
 */
package cn.torsaza.golfmaster.tournament;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.TeamStrokeUserScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;

import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.fromList;
import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tee times page of the live hub, for single stroke and team stroke tournaments. */
@RunWith(RobolectricTestRunner.class)
public class TeeTimesTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /** The first tee of the first round, and its players' list. */
    private static ListView players(TournamentInfoActivity activity, View[] tee) {
        // Returns two things: the player list as the result, and the tee row through tee[0], which
        // callers pass as a one element array.
        ListView tees = activity.findViewById(R.id.lv_content);
        ListAdapter adapter = tees.getAdapter();
        // The first row after the header views is the first tee of the round the spinner shows.
        // getView makes a fresh row, so the player list checked is the one inside this new view.
        tee[0] = adapter.getView(tees.getHeaderViewsCount(), null, tees);
        return tee[0].findViewById(R.id.lv_player);
    }

    @Test
    public void singleStrokeTeeTimesOpenAPlayersCard() {
        api.ok("GET", "/v10/tournament/tee_times", "{\"tournament_name\":\"观澜湖公开赛\",\"tee_times\":[{\"round_name\":\"第一轮\","
                + "\"tee_times\":[{\"started_at_str\":\"07:30\",\"started_hole\":10,\"players\":[{\"uuid\":\"p-1\",\"name\":\"张三\"},"
                + "{\"uuid\":\"p-2\",\"name\":\"李四\"}]}]}]}");
        // "sp" makes the Match a single stroke one, so the hub's tees page asks the tee_times
        // path. The menu uuid "tee-1" is sent as group_uuid.
        TournamentInfoActivity activity = fromList(api, "sp", menu("tee-1", "tees", "出发时间"));

        assertEquals("tee-1", api.last("GET", "/v10/tournament/tee_times").param("group_uuid"));
        assertEquals("观澜湖公开赛", ((TextView) activity.findViewById(R.id.tv_match_name)).getText().toString());
        assertEquals("第一轮", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem().toString());
        View[] tee = new View[1];
        ListView players = players(activity, tee);
        // The row's texts start with the time and then the hole. substring(0, 8) keeps exactly
        // "07:30" (5 chars), "|" (1) and "10" (2) and ignores the texts after them.
        assertEquals("07:30|10", Screens.text(tee[0]).substring(0, 8));
        assertEquals("李四", Screens.text(players.getAdapter().getView(1, null, players)));

        // Position 1 is the second player, 李四, so the card must open for "p-2", not the first
        // player.
        players.performItemClick(null, 1, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleScoreCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("p-2", card.getStringExtra(SingleScoreCardActivity.UUID));
    }

    @Test
    public void teamStrokeTeeTimesOpenThePairsCard() {
        // Team stroke players carry team_uuid and player_uuid in place of uuid, and the tee
        // carries a tee_uuid. All three end up as extras of the card.
        api.ok("GET", "/v10/tournament/tee_times/tp_tees", "{\"tournament_name\":\"团体赛\",\"tee_times\":[{\"round_name\":\"第一轮\","
                + "\"tee_times\":[{\"started_at_str\":\"08:00\",\"started_hole\":1,\"tee_uuid\":\"tee-9\",\"players\":["
                + "{\"team_uuid\":\"team-1\",\"player_uuid\":\"p-1\",\"name\":\"张三\"}]}]}]}");
        TournamentInfoActivity activity = fromList(api, "tp", menu("tee-2", "tees", "出发时间"));

        assertEquals("tee-2", api.last("GET", "/v10/tournament/tee_times/tp_tees").param("group_uuid"));
        ListView players = players(activity, new View[1]);
        // Position 0 is the only player of the tee.
        players.performItemClick(null, 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamStrokeUserScoreCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("team-1", card.getStringExtra(TeamStrokeUserScoreCardActivity.TEAM_UUID));
        assertEquals("tee-9", card.getStringExtra(TeamStrokeUserScoreCardActivity.TEE_UUID));
        assertEquals("p-1", card.getStringExtra(TeamStrokeUserScoreCardActivity.PLAYER_UUID));
    }

    @Test
    public void teamStrokeTeeTimesInAHalfHourZoneShowWithoutTheZoneLines() {
        // time_zone "5.5" is a half hour offset. The round has no tees, so only the header views
        // are checked.
        api.ok("GET", "/v10/tournament/tee_times/tp_tees", "{\"tournament_name\":\"印度公开赛\",\"time_zone\":\"5.5\","
                + "\"tee_times\":[{\"round_name\":\"第一轮\",\"tee_times\":[]}]}");
        TournamentInfoActivity activity = fromList(api, "tp", menu("tee-3", "tees", "出发时间"));

        assertEquals("印度公开赛", ((TextView) activity.findViewById(R.id.tv_match_name)).getText().toString());
        // The zone line is gone rather than shown for this offset.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_time_zone).getVisibility());
    }
}
