package cn.torsaza.golfmaster.tournament;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.MatchBulletinDetailsActivity;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.fromList;
import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.menu;
import static cn.torsaza.golfmaster.tournament.TournamentInfoActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news, bulletin and lottery pages of the live hub. */
@RunWith(RobolectricTestRunner.class)
public class HubPagesTest {

    /**
     * Request paths of the lottery page: the prize list is fetched with GET and the draw is sent
     * with POST.
     */
    private static final String PRIZES = "/v10/tournament/tournaments/prize";
    private static final String DRAW = "/v10/tournament/lotteries/create";

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Returns the first adapter position whose row text starts with the given text. The rows from
     * Screens.rows go only into the failure message, so it lists what the list did hold.
     */
    private static int rowOf(ListView list, String text) {
        List<String> rows = Screens.rows(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.text(list.getAdapter().getView(i, null, list)).startsWith(text)) return i;
        }
        throw new AssertionError(text + " not in " + rows);
    }

    @Test
    public void newsAndBulletinsOpenTheirDetails() {
        api.ok("GET", "/v10/tournament/news_reports", "[{\"uuid\":\"n-1\",\"title\":\"第一轮战报\",\"summary\":\"张三领先\"}]");
        api.ok("GET", "/v10/tournament/announcements", "[{\"uuid\":\"b-1\",\"title\":\"开球时间调整\",\"published_at\":1500033600}]");
        TournamentInfoActivity activity = fromList(api, "sp", menu("news-1", "news", "新闻") + "," + menu("ann-1", "announcement", "公告"));

        assertEquals("news-1", api.last("GET", "/v10/tournament/news_reports").param("tournament_uuid"));
        ListView news = activity.findViewById(R.id.xlv_news);
        // Clicks the row by position, with no view and id 0. The started intent carries the
        // clicked NewsBean under that class's canonical name.
        news.performItemClick(null, rowOf(news, "第一轮战报|张三领先"), 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchNewsDetailsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("n-1", ((NewsBean) report.getSerializableExtra(NewsBean.class.getCanonicalName())).getUuid());

        // pick(activity, 1) moves to the second menu entry, the bulletins. The await lets that
        // page's request answer before its uuid is checked.
        pick(activity, 1);
        api.await();
        assertEquals("ann-1", api.last("GET", "/v10/tournament/announcements").param("tournament_uuid"));
        ListView bulletins = activity.findViewById(R.id.xListView1);
        bulletins.performItemClick(null, rowOf(bulletins, "开球时间调整"), 0);
        Intent bulletin = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchBulletinDetailsActivity.class.getName(), bulletin.getComponent().getClassName());
        assertEquals("b-1", ((MatchBulletinBean) bulletin.getSerializableExtra(MatchBulletinBean.class.getCanonicalName())).getUuid());
    }

    @Test
    public void newsThatFailedFirstShowOnceTheyLoadOnComingBack() {
        api.failed("GET", "/v10/tournament/news_reports", 422, "新闻暂不可用", "down");
        api.ok("GET", "/v10/tournament/announcements", "[]");
        TournamentInfoActivity activity = fromList(api, "sp", menu("news-1", "news", "新闻") + "," + menu("ann-1", "announcement", "公告"));
        // The load view is looked up inside the news list's parent, so it is the news page's own
        // and not another page's.
        LoadView status = ((ViewGroup) activity.findViewById(R.id.xlv_news).getParent()).findViewById(R.id.loadview);
        assertEquals(LoadView.Status.network_error, status.getStatus());

        // Answering the same method and path again replaces the failure, since one path holds one
        // answer.
        api.ok("GET", "/v10/tournament/news_reports", "[{\"uuid\":\"n-1\",\"title\":\"第一轮战报\",\"summary\":\"张三领先\"}]");
        // Moving to the bulletins and back to the news makes the news page request again. Once
        // answered, its load view is successed and hidden.
        pick(activity, 1);
        pick(activity, 0);
        api.await();
        assertEquals(LoadView.Status.successed, status.getStatus());
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void theLotteryListsItsPrizesAndDrawsANumberForASignedInUser() {
        // Signs in so the draw is sent. Its token parameter must equal Screens.TOKEN.
        Screens.login();
        api.ok("GET", PRIZES, "{\"prize\":[{\"type\":\"text\",\"content\":\"一等奖：球杆一套\"}]}");
        // The draw answer number 37 is shown as 37; the draw button is then hidden and the number
        // row shown.
        api.ok("POST", DRAW, "{\"number\":37}");
        TournamentInfoActivity activity = fromList(api, "sp", menu("lot-1", "lottery", "抽奖"));

        assertEquals("lot-1", api.last("GET", PRIZES).param("tournament_uuid"));
        // A prize list with one text item shows just that text.
        assertEquals("一等奖：球杆一套", Screens.text(activity.findViewById(R.id.llyt_prizes)));
        View draw = activity.findViewById(R.id.ibtn_luck_draw);
        assertEquals(View.VISIBLE, draw.getVisibility());
        draw.performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", DRAW);
        assertEquals("lot-1", sent.param("tournament_uuid"));
        assertEquals(Screens.TOKEN, sent.param("token"));
        assertEquals("37", ((TextView) activity.findViewById(R.id.tv_luck_num)).getText().toString());
        assertEquals(View.GONE, draw.getVisibility());
        assertEquals(View.VISIBLE, ((LinearLayout) activity.findViewById(R.id.llyt_luck_draw_num)).getVisibility());
    }

    @Test
    public void drawingWhenSignedOutOpensTheLogin() {
        api.ok("GET", PRIZES, "{\"prize\":[{\"type\":\"text\",\"content\":\"一等奖：球杆一套\"}]}");
        TournamentInfoActivity activity = fromList(api, "sp", menu("lot-1", "lottery", "抽奖"));
        // Without a signed-in user the click opens the password login at once, with no await.
        // requests() holds only this test's requests, and none of them is a draw.
        activity.findViewById(R.id.ibtn_luck_draw).performClick();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(api.requests().stream().noneMatch(r -> r.path.equals(DRAW)));
    }
}
