/*
 * Robolectric tests drive a member event's details screen, opened from its link with event uuid
 * e1, against canned replies. They cover a live event's leaders, notifications, labels and news; a
 * finished event's podium and its rankings chosen by key; a team match both live and finished; and
 * a failed load retried from the error page. open stubs the details reply and opens the link, and
 * next reads the intent of the screen that a click started.
 */
package cn.torsaza.golfmaster.member_event;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.member_event.activity.EventDetailsActivity;
import cn.torsaza.golfmaster.member_event.activity.EventSingleRankingActivity;
import cn.torsaza.golfmaster.member_event.activity.HuntRankActivity;
import cn.torsaza.golfmaster.member_event.activity.PoleRankActivity;
import cn.torsaza.golfmaster.member_event.activity.SingleThanHoleRankingActivity;
import cn.torsaza.golfmaster.member_event.activity.StatisticalActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;

import static cn.torsaza.golfmaster.member_event.Events.link;
import static cn.torsaza.golfmaster.member_event.Events.next;
import static cn.torsaza.golfmaster.member_event.Events.openLink;
import static cn.torsaza.golfmaster.member_event.Events.text;
import static cn.torsaza.golfmaster.member_event.Events.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A member event's details (会员赛), opened by its link event_details?uuid=... */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventDetailsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The one endpoint every test stubs; the screen sends the event uuid as its uuid parameter.
     */
    private static final String PATH = "/v10/biz_tour/tournaments.json";

    /**
     * Each call opens a new screen; the team-match test calls it twice, and the second screen
     * shows the finished reply, as its assertions show.
     */
    private EventDetailsActivity open(String details) {
        api.ok("GET", PATH, details);
        return openLink(api, link("event_details", "e1"), EventDetailsActivity.class);
    }

    @Test
    public void aLiveEventShowsItsLeadersNewsAndLabels() {
        // The label's url is itself an event link, and the scoreboard mixes a player row with a
        // promotion row.
        EventDetailsActivity activity = open("{\"tournament\":{\"name\":\"春季会员赛\",\"state\":\"playing\"},\"sponsor\":\"球会\","
                + "\"labels\":[{\"name\":\"赛事直击\",\"url\":\"" + link("event_single_ranking", "e1") + "\"}],"
                + "\"news\":[{\"uuid\":\"n1\",\"title\":\"首轮战报\",\"pageview\":12}],"
                + "\"notifications\":[{\"content\":\"第一轮已开赛\"}],"
                + "\"scoreboards\":[{\"element\":\"scoreboard\",\"position\":\"1\",\"name\":\"张三\",\"today\":\"-1\",\"thru\":\"F\",\"score\":\"-3\"},"
                + "{\"element\":\"promotion\",\"name\":\"推广\"}]}");
        assertEquals("e1", api.last("GET", PATH).param("uuid"));
        assertEquals("春季会员赛", text(activity, R.id.tv_couseName));
        // The reply's sponsor is shown in tv_watermark.
        assertEquals("球会", text(activity, R.id.tv_watermark));
        View ranking = activity.findViewById(R.id.layout_ranking);
        assertNotNull(withText(ranking, "张三"));
        assertNotNull(withText(ranking, "-3"));
        // The promotion row is left out of the short ranking on this screen, while the full
        // ranking screen in RankingsTest does show one.
        assertNull(withText(ranking, "推广"));
        assertEquals("第一轮已开赛", text(activity, R.id.tv_notifications));

        AdapterView<?> labels = activity.findViewById(R.id.gridView);
        // The grid item is clicked with a row view built from the adapter, and the label's url
        // becomes the data of the started screen's intent.
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        assertEquals(link("event_single_ranking", "e1"), next(activity, EventSingleRankingActivity.class).getDataString());

        AdapterView<?> news = activity.findViewById(R.id.listView);
        // Position 1 yields n1, the only news item, so position 0 of the list belongs to something
        // ahead of the news rows.
        news.performItemClick(news, 1, 0);
        NewsBean bean = (NewsBean) next(activity, MatchNewsDetailsActivity.class).getSerializableExtra(NewsBean.class.getCanonicalName());
        assertEquals("n1", bean.getUuid());

        activity.findViewById(R.id.btn_ranking_more).performClick();
        // The more button passes the uuid as an extra rather than as a link.
        assertEquals("e1", next(activity, EventSingleRankingActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void aFinishedEventShowsItsPodiumAndOpensEachRanking() {
        // total_pole has only two entries, and net_pole holds two keyed awards.
        EventDetailsActivity activity = open("{\"tournament\":{\"name\":\"春季会员赛\",\"state\":\"finished\"},"
                + "\"results\":{\"total_pole\":[{\"name\":\"张三\",\"pole\":\"70\"},{\"name\":\"李四\",\"pole\":\"72\"}],"
                + "\"net_pole\":[{\"key\":\"net\",\"title\":\"净杆冠军\",\"name\":\"王五\",\"pole\":\"68\"},"
                + "{\"key\":\"hunt\",\"title\":\"抓鸟王\",\"name\":\"赵六\",\"pole\":\"5\"}]}}");
        assertEquals("张三", text(activity, R.id.tv_champion_name));
        // The runner-up's pole 72 is shown in tv_the_par.
        assertEquals("72", text(activity, R.id.tv_the_par));
        // With no third total_pole entry, the bronze name falls back to --.
        assertEquals("--", text(activity, R.id.tv_bronze_name));

        ((View) withText(activity.findViewById(R.id.layout_net), "净杆冠军").getParent()).performClick();
        // The award's row is reached as the parent of its title text; key net opens
        // PoleRankActivity with the event uuid and the key.
        Intent pole = next(activity, PoleRankActivity.class);
        assertEquals("e1", pole.getStringExtra("uuid"));
        assertEquals("net", pole.getStringExtra("key"));
        ((View) withText(activity.findViewById(R.id.layout_net), "抓鸟王").getParent()).performClick();
        // Key hunt opens HuntRankActivity instead, so the key decides which screen opens.
        assertEquals("hunt", next(activity, HuntRankActivity.class).getStringExtra("key"));

        activity.findViewById(R.id.layout_champion).performClick();
        // The champion block opens the total ranking titled 总杆排名.
        assertEquals("总杆排名", next(activity, EventSingleRankingActivity.class).getStringExtra("title"));
        activity.findViewById(R.id.btn_result_more).performClick();
        assertEquals("e1", next(activity, StatisticalActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void aTeamMatchShowsItsScoreWhileLiveAndItsWinnerWhenFinished() {
        // The home team wins with 5.5 against 2.5, split into single_pole_score 3 and
        // single_hole_score 2.5; the guest has no split.
        String score = "\"score\":{\"home_team\":{\"name\":\"红队\",\"score\":\"5.5\",\"single_pole_score\":\"3\",\"single_hole_score\":\"2.5\",\"win\":true},"
                + "\"guest_team\":{\"name\":\"蓝队\",\"score\":\"2.5\",\"win\":false}},\"rank_title\":\"对抗赛\",\"round_status\":\"第二轮进行中\"}";
        EventDetailsActivity live = open("{\"tournament\":{\"name\":\"对抗赛\",\"state\":\"playing\"}," + score);
        assertEquals("5.5", text(live, R.id.tv_left_score));
        assertEquals("第二轮进行中", text(live, R.id.tv_round));
        // While live, the winner's cup stays invisible even though win is true, and the match-play
        // ranking button is gone.
        assertEquals(View.INVISIBLE, live.findViewById(R.id.image_left_cup).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.btn_than_hole_ranking_more).getVisibility());
        // While live, the round text is the way into the match-play ranking.
        live.findViewById(R.id.tv_round).performClick();
        assertEquals("e1", next(live, SingleThanHoleRankingActivity.class).getStringExtra("uuid"));

        EventDetailsActivity finished = open("{\"tournament\":{\"name\":\"对抗赛\",\"state\":\"finished\"}," + score);
        // Once finished, tv_home_hole shows single_hole_score 2.5.
        assertEquals("2.5", text(finished, R.id.tv_home_hole));
        assertEquals("蓝队", text(finished, R.id.tv_guest_name));
        // The cups follow win: shown for the home winner, invisible for the guest.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.image_left_cup).getVisibility());
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.image_right_cup).getVisibility());
        finished.findViewById(R.id.btn_than_hole_ranking_more).performClick();
        assertEquals("e1", next(finished, SingleThanHoleRankingActivity.class).getStringExtra("uuid"));
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndItsRetryLoadsAgain() {
        // A 422 reply whose message, 赛事不存在, the screen shows as a toast.
        api.failed("GET", PATH, 422, "赛事不存在", "not found");
        EventDetailsActivity activity = openLink(api, link("event_details", "e1"), EventDetailsActivity.class);
        assertEquals("赛事不存在", ShadowToast.getTextOfLatestToast());
        // After the failure the content scroll view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());

        // The success reply is stubbed before the retry click, so the retried request gets it.
        api.ok("GET", PATH, "{\"tournament\":{\"name\":\"春季会员赛\",\"state\":\"playing\"}}");
        ((LoadView) activity.findViewById(R.id.loadView)).getButtonTipsView().performClick();
        api.await();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        assertEquals("春季会员赛", text(activity, R.id.tv_couseName));
    }
}
