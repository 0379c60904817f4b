/*
 * Drives the single player score card screen through the ApiServer rule: each test sets its
 * replies first, opens the activity, then waits for the requests before checking views. The first
 * test runs one session in order. It loads the card, follows the player, then pages to the history
 * tab, whose request uses the st_player_uuid from the card's reply. The second test opens the
 * screen from a deep link and checks that the uuid read from the link is the one the card request
 * sends.
 */
package cn.torsaza.golfmaster.tournament;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.adapter.TournamentViewPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's card: this tournament's rounds, and his past tournaments. */
@RunWith(RobolectricTestRunner.class)
public class SingleScoreCardActivityTest {

    private static final String SCORECARD = "/v10/tournament/scorecards";
    private static final String HISTORY = "/v10/tournament/st_player_tournaments.json";

    @Rule
    public final ApiServer api = new ApiServer();

    private SingleScoreCardActivity open(Intent intent) {
        // The reply is set before the activity is built because setup() already sends the card
        // request. The empty strokes array keeps the card itself bare, and st_player_uuid "st-1"
        // is what the history tab sends later.
        api.ok("GET", SCORECARD, "{\"name\":\"张三\",\"info\":\"中国 | 差点 0\",\"position\":\"T3\",\"today\":\"-2\",\"thru\":\"12\","
                + "\"score\":\"-5\",\"followplayer\":\"0\",\"st_player_uuid\":\"st-1\",\"strokes\":[]}");
        SingleScoreCardActivity activity = Robolectric.buildActivity(SingleScoreCardActivity.class, intent).setup().get();
        // Waits for the card request, so the views checked below already hold the reply.
        api.await();
        return activity;
    }

    private static String text(SingleScoreCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCurrentCardThenThePastTournaments() {
        Screens.login();
        SingleScoreCardActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SingleScoreCardActivity.class)
                .putExtra(SingleScoreCardActivity.UUID, "p-1"));
        // The player_uuid comes from the UUID extra, not from the reply.
        assertEquals("p-1", api.last("GET", SCORECARD).param("player_uuid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_header).getVisibility());
        assertEquals("张三", text(activity, R.id.tv_name));
        assertEquals("T3", text(activity, R.id.tv_pos));

        api.ok("POST", "/v10/tournament/players/follow", "{}");
        // The follow reply must be set before the click, since the click sends the POST at once;
        // after it the button's text turns to 已关注.
        activity.findViewById(R.id.btn_attention).performClick();
        api.await();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", text(activity, R.id.btn_attention));

        api.ok("GET", HISTORY, "[{\"year\":\"2017\",\"tournaments\":[{\"uuid\":\"m1\",\"name\":\"观澜湖公开赛\",\"type\":\"sp\","
                + "\"ranking\":\"T3\",\"thru\":\"F\",\"score\":\"-5\",\"course_name\":\"观澜湖球会\",\"date\":\"2017-07-14\"}]}]");
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        // false skips the page animation. The history page's fragment is only created once the
        // pager lays out again, which settle() allows; it then sends the history request that the
        // following await waits for.
        tabs.setCurrentItem(1, false);
        Screens.settle(activity);
        api.await();
        // History is asked for by the card's st_player_uuid ("st-1"), not by the player uuid "p-1"
        // from the intent, so it depends on the card reply having arrived.
        assertEquals("st-1", api.last("GET", HISTORY).param("st_player_uuid"));
        // The fragment is taken from the pager's adapter at index 1, the same page the pager was
        // switched to.
        ExpandableListView past = ((TournamentViewPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.listView);
        // Screens.rows drops empty rows and joins each row's texts with "|", so one tournament row
        // reads name, course, date, ranking, thru and score, each value followed by its label
        // where it has one.
        assertTrue(Screens.rows(past).toString(), Screens.rows(past).contains("观澜湖公开赛|观澜湖球会|2017-07-14|T3|名次|F|完成洞|-5|总成绩"));
        // The position counts the list's header views. Headers plus one lands on the row after the
        // 2017 year row, which here is the only tournament, "m1".
        past.performItemClick(null, past.getHeaderViewsCount() + 1, 0);
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentInfoActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("m1", hub.getStringExtra(TournamentInfoActivity.INTENT_UUID));
    }

    @Test
    public void aLinkNamesThePlayer() {
        // The link carries the uuid Base64 encoded, URL safe and without line breaks, so "p-7"
        // reaches the card request only if the activity decodes the query value.
        String uuid = Base64.encodeToString("p-7".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/single_score_card?uuid=" + uuid))
                .setClass(RuntimeEnvironment.getApplication(), SingleScoreCardActivity.class);
        open(link);
        assertEquals("p-7", api.last("GET", SCORECARD).param("player_uuid"));
    }
}
