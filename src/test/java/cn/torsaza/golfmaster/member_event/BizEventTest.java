/*
 * Tests the three-team event's details screen and its activities list, each opened through its
 * link with the Events helpers, on an h2000dp configuration. details() builds the reply, and its
 * state decides what the screen shows. A finished event shows the cup, the team score table and
 * the ranking button. The ranking, news and activity links from the reply are passed unchanged as
 * the data of the screens they open. In the activities list, a finished activity shows its right
 * image and an unfinished one hides it. Before the start, the cup, the scores and the bottom
 * buttons are hidden.
 */
package cn.torsaza.golfmaster.member_event;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.activity.BizActivitiesActivity;
import cn.torsaza.golfmaster.member_event.activity.BizBettingActivitiesActivity;
import cn.torsaza.golfmaster.member_event.activity.BizEventDetailsActivity;
import cn.torsaza.golfmaster.member_event.activity.EventNewsActivity;
import cn.torsaza.golfmaster.member_event.activity.EventSingleRankingActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.member_event.Events.follow;
import static cn.torsaza.golfmaster.member_event.Events.link;
import static cn.torsaza.golfmaster.member_event.Events.next;
import static cn.torsaza.golfmaster.member_event.Events.openLink;
import static cn.torsaza.golfmaster.member_event.Events.text;
import static org.junit.Assert.assertEquals;

/** The three-team event (三国赛): its details and its activities, each opened by its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BizEventTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Detail path; the event is chosen by the uuid parameter.
     */
    private static final String DETAILS = "/v10/biz_tour/tournaments/biz_show.json";

    /**
     * Only 魏 has four-ball and single-stroke scores; 蜀 and 吴 have totals only. The entry for 吴 is
     * matched exactly by the two-team test's replace().
     */
    private static String details(String state) {
        return "{\"tournament\":{\"name\":\"三国赛\",\"state\":\"" + state + "\"},\"notifications\":\"魏队领先\","
                + "\"score_rank_url\":\"" + link("event_single_ranking", "e2") + "\",\"more_news\":\"" + link("event_news", "e2") + "\","
                + "\"news\":[{\"uuid\":\"n1\",\"title\":\"魏队夺冠\"}],"
                + "\"team_scores\":[{\"name\":\"魏\",\"four_ball_score\":\"3\",\"single_stroke_score\":\"4\",\"total_score\":\"7\"},"
                + "{\"name\":\"蜀\",\"total_score\":\"5\"},{\"name\":\"吴\",\"total_score\":\"2\"}],"
                + "\"activitys\":[{\"finished\":true,\"url\":\"" + link("biz_activities", "e2") + "\"}]}";
    }

    @Test
    public void aFinishedEventShowsTheTeamsScoresAndOpensItsRankingNewsAndActivities() {
        api.ok("GET", DETAILS, details("finished"));
        // openLink resolves the link, builds the screen and waits for the detail reply set just
        // before it.
        BizEventDetailsActivity activity = openLink(api, link("biz_event_details", "e2"), BizEventDetailsActivity.class);
        assertEquals("e2", api.last("GET", DETAILS).param("uuid"));
        assertEquals("三国赛", text(activity, R.id.tv_team_tournament_name));
        assertEquals("魏队领先", text(activity, R.id.tv_notifications));
        // With three teams, tv_left_score shows the second team, 蜀.
        assertEquals("蜀", text(activity, R.id.tv_left_score));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_top_cup).getVisibility());
        // The first row of the table is 魏's: child 1 holds its four-ball score 3 and child 3 its
        // total 7.
        TableRow first = (TableRow) ((android.view.ViewGroup) activity.findViewById(R.id.tabLayout_team_score)).getChildAt(0);
        assertEquals("3", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("7", ((TextView) first.getChildAt(3)).getText().toString());

        activity.findViewById(R.id.btn_ranking_more).performClick();
        // The ranking button opens the ranking screen with the reply's score_rank_url as its data.
        assertEquals(link("event_single_ranking", "e2"), next(activity, EventSingleRankingActivity.class).getDataString());
        activity.findViewById(R.id.tv_eventNew_more).performClick();
        assertEquals(link("event_news", "e2"), next(activity, EventNewsActivity.class).getDataString());

        AdapterView<?> activities = activity.findViewById(R.id.layout_images);
        // The activities reply is set after this click but before follow builds the started
        // screen, which is when that screen requests its list.
        activities.performItemClick(activities, 0, 0);
        api.ok("GET", "/v10/biz_tour/tournaments/activities.json", "{\"activitys\":[{\"finished\":true,\"url\":\"x\"},"
                + "{\"finished\":false,\"url\":\"" + link("biz_betting_activities", "e2") + "\"}]}");
        BizActivitiesActivity list = follow(api, activity, BizActivitiesActivity.class);
        assertEquals("e2", api.last("GET", "/v10/biz_tour/tournaments/activities.json").param("uuid"));
        AdapterView<?> rows = list.findViewById(R.id.listView);
        // The adapter counts header rows too, so the data rows start after them.
        int first_row = ((android.widget.ListView) rows).getHeaderViewsCount();
        // The finished activity shows image_right and the unfinished one hides it.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(first_row, null, rows).findViewById(R.id.image_right).getVisibility());
        assertEquals(View.GONE, rows.getAdapter().getView(first_row + 1, null, rows).findViewById(R.id.image_right).getVisibility());
        // Clicking the unfinished activity opens the betting screen with that activity's URL as
        // its data.
        rows.performItemClick(rows, first_row + 1, 0);
        assertEquals(link("biz_betting_activities", "e2"), next(list, BizBettingActivitiesActivity.class).getDataString());
    }

    @Test
    public void aFinishedEventWithTwoTeamsShowsTheirBoard() {
        // Removing 吴's entry leaves two teams; the text must match details() exactly or nothing is
        // removed.
        api.ok("GET", DETAILS, details("finished").replace(",{\"name\":\"吴\",\"total_score\":\"2\"}", ""));
        BizEventDetailsActivity activity = openLink(api, link("biz_event_details", "e2"), BizEventDetailsActivity.class);
        // With two teams the left slot still shows 蜀.
        assertEquals("蜀", text(activity, R.id.tv_left_score));
        TableRow second = (TableRow) ((android.view.ViewGroup) activity.findViewById(R.id.tabLayout_team_score)).getChildAt(1);
        // Row 1 is 蜀's, and child 3 holds its total 5.
        assertEquals("5", ((TextView) second.getChildAt(3)).getText().toString());
    }

    @Test
    public void beforeTheStartNeitherCupsNorScoresNorTheRankingButtonShow() {
        // "staging" is the state before the start.
        api.ok("GET", DETAILS, details("staging"));
        BizEventDetailsActivity activity = openLink(api, link("biz_event_details", "e2"), BizEventDetailsActivity.class);
        // The cup is INVISIBLE, keeping its space, while the score block and the bottom buttons
        // are GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_top_cup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_team_score).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_button).getVisibility());
    }
}
