/*
 * Robolectric tests drive an event's betting hall, opened through its in-app link against canned
 * server replies, and check both the requests it sends and what it shows. openHall stubs a hall
 * with an open room m1 and a closed room m2 (can_wager false), and every test starts from it. side
 * finds a room's red or blue button by the room bean in its tag. Events.login runs before openHall
 * wherever the hall request must carry the token, since that request goes out as soon as the
 * screen opens.
 */
package cn.torsaza.golfmaster.member_event;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean;
import cn.torsaza.golfmaster.member_event.activity.BizBettingActivitiesActivity;
import cn.torsaza.golfmaster.member_event.activity.BizBettingLogsActivity;
import cn.torsaza.golfmaster.member_event.activity.BizBettingRankingActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.member_event.Events.follow;
import static cn.torsaza.golfmaster.member_event.Events.link;
import static cn.torsaza.golfmaster.member_event.Events.openLink;
import static cn.torsaza.golfmaster.member_event.Events.text;
import static cn.torsaza.golfmaster.member_event.Events.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An event's bets (赛事竞猜): the wager hall opened by its link, my wagers and the ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventBetsTest {

    /**
     * A non-static rule field, so each test gets its own fake server, and stubs from one test do
     * not carry into the next.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Shared by the stubs and the assertions so that both name the same endpoint.
     */
    private static final String HALL = "/v10/biz_tour/tournaments/mass_table_rooms.json";
    private static final String WAGER = "/v11/tournament/mass_table_rooms_users/wager";
    private static final String LOGS = "/v10/biz_tour/tournaments/my_mass_table_room_records.json";

    private BizBettingActivitiesActivity openHall() {
        // The hall reply gives the user 1000 points, a rule text, and two halls of one room each:
        // m1 with 300 points on red, 100 on blue and a 500-point cap, and m2 with nothing wagered
        // and can_wager false.
        api.ok("GET", HALL, "{\"user_score\":1000,\"rule\":\"每题最多押注500积分\",\"halls\":["
                + "{\"mass_table_rooms\":[{\"uuid\":\"m1\",\"title\":\"谁先进洞\",\"red\":{\"content\":\"张三\",\"all_score\":300},"
                + "\"blue\":{\"content\":\"李四\",\"all_score\":100},\"max_wager_score\":500,\"can_wager\":true}]},"
                + "{\"mass_table_rooms\":[{\"uuid\":\"m2\",\"title\":\"最远一杆\",\"red\":{\"content\":\"王五\",\"all_score\":0},"
                + "\"blue\":{\"content\":\"赵六\",\"all_score\":0},\"can_wager\":false}]}]}");
        // The link carries event uuid e2 in encoded form; the tests expect the screen to send it
        // back as the plain e2.
        return openLink(api, link("biz_betting_activities", "e2"), BizBettingActivitiesActivity.class);
    }

    /** The red or blue button of a room's row, as the list shows it. */
    private static View side(Activity activity, int id, String room) {
        // Only rows currently attached as children of the list are searched, so the room must be
        // laid out on screen to be found.
        ListView list = activity.findViewById(R.id.listView);
        // Called only for its side effect: withText idles the main looper first, so the rows exist
        // before the loop reads them; the returned view is ignored.
        withText(list, "谁先进洞");
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(id);
            // Rows without this button id are skipped, and the room is matched by the uuid of the
            // MassTableRoomsBean tag rather than by any text on the row.
            if (button != null && room.equals(((MassTableRoomsBean) button.getTag()).getUuid())) return button;
        }
        // Fails the test instead of returning null, so a missing room is reported by its uuid.
        throw new AssertionError("no room " + room);
    }

    @Test
    public void aSignedInUserWagersOnASide() {
        Events.login();
        BizBettingActivitiesActivity activity = openHall();
        // The hall request must carry the event uuid decoded from the link and the token set by
        // Events.login.
        ApiServer.Request sent = api.last("GET", HALL);
        assertEquals("e2", sent.param("uuid"));
        assertEquals(Events.TOKEN, sent.param("token"));
        View list = activity.findViewById(R.id.listView);
        assertNotNull(withText(list, "最远一杆"));
        // 300积分 is red's all_score of room m1 as the row renders it.
        assertNotNull(withText(list, "300积分"));

        // The wager reply is stubbed before the click, because the popup's confirm button sends
        // the request.
        api.ok("POST", WAGER, "{}");
        side(activity, R.id.btn_blue, "m1").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup shows the user_score 1000 from the hall reply as the points available.
        assertEquals("1000", ((TextView) popup.getContentView().findViewById(R.id.tv_user_integral)).getText().toString());
        popup.getContentView().findViewById(R.id.image_integral_100).performClick();
        // Tapping 100 and then 500 leaves 500 rather than 600, so each chip selects an amount
        // instead of adding to the current one.
        popup.getContentView().findViewById(R.id.image_integral_500).performClick();
        assertEquals("500", ((TextView) popup.getContentView().findViewById(R.id.tv_betting_integral)).getText().toString());
        popup.getContentView().findViewById(R.id.btn_betting).performClick();
        // Waits for the posted wager to be answered before the sent request and the success dialog
        // are read.
        api.await();
        sent = api.last("POST", WAGER);
        assertEquals("m1", sent.param("room_uuid"));
        // The side is sent as choise, the spelling the request uses, with blue because the blue
        // button was clicked.
        assertEquals("blue", sent.param("choise"));
        assertEquals("500", sent.param("score"));
        assertEquals(Events.USER, sent.param("user_uuid"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您押注成功\n\n押注500积分", ((TextView) done.findViewById(R.id.title_text)).getText().toString());
        // Two hall requests in all: one when the screen opened and one reload after the successful
        // wager.
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals(HALL)).count());

        // Room m2 has can_wager false, so its button shows a toast instead of opening the wager
        // popup.
        side(activity, R.id.btn_red, "m2").performClick();
        assertEquals("押注已停止，请期待开盘结果哟~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestIsSentToSignInBeforeWageringAndTheHallReloadsAfter() {
        BizBettingActivitiesActivity activity = openHall();
        side(activity, R.id.btn_red, "m1").performClick();
        // No popup opens for a guest; the click starts a sign-in screen for a result instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Hands RESULT_OK back to the hall as if sign-in had succeeded, which is what triggers the
        // second hall load counted below.
        shadowOf(activity).receiveResult(
                shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        api.await();
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals(HALL)).count());
    }

    @Test
    public void myWagersAndTheRankingOpenFromTheHall() {
        Events.login();
        BizBettingActivitiesActivity activity = openHall();
        // The first record is a win with right_answer and get_score 900; the second has no
        // right_answer and no win.
        api.ok("GET", LOGS, "{\"mass_table_room_records\":[{\"title\":\"谁先进洞\",\"answer\":\"蓝方\",\"right_answer\":\"蓝方\","
                + "\"score\":500,\"get_score\":900,\"win\":true,\"created_at\":\"05-01 10:00\"},"
                + "{\"title\":\"最远一杆\",\"answer\":\"红方\",\"score\":100,\"created_at\":\"05-01 11:00\"}]}");
        activity.findViewById(R.id.layout_logs).performClick();
        // follow takes the screen the click started and lets it load against the logs stub.
        BizBettingLogsActivity logs = follow(api, activity, BizBettingLogsActivity.class);
        assertEquals("e2", api.last("GET", LOGS).param("uuid"));
        View rows = logs.findViewById(R.id.listView);
        assertNotNull(withText(rows, "竞猜内容：谁先进洞"));
        assertNotNull(withText(rows, "900积分"));
        assertNotNull(withText(rows, "我的押注：红方"));
        // The second record's answer shows under the 我的押注 label, but the first record's 蓝方 does
        // not appear with that label, so a won record is laid out differently.
        assertNull(withText(rows, "我的押注：蓝方"));
        assertNotNull(withText(rows, "押注时间：05-01 11:00"));

        // A ranking of type put, with positions 1 and 4.
        api.ok("GET", "/v10/biz_tour/tournaments/mass_table_room_score_rank.json", "{\"tournament\":{\"type\":\"put\","
                + "\"rank\":[{\"position\":1,\"name\":\"老王\",\"score\":\"900\"},{\"position\":4,\"name\":\"老李\",\"score\":\"100\"}]}}");
        activity.findViewById(R.id.layout_ranking).performClick();
        BizBettingRankingActivity ranking = follow(api, activity, BizBettingRankingActivity.class);
        assertEquals("e2", api.last("GET", "/v10/biz_tour/tournaments/mass_table_room_score_rank.json").param("uuid"));
        // The score column header reads 押注积分 for this ranking type.
        assertEquals("押注积分", text(ranking, R.id.tv_header_score));
        View list = ranking.findViewById(R.id.listView);
        assertNotNull(withText(list, "老王"));
        assertNotNull(withText(list, "4"));
        // Position 4 appears as plain text while position 1 does not, so the top place is shown in
        // some other form; withText matches only visible views with exactly this text.
        assertNull(withText(list, "1"));

        activity.findViewById(R.id.btn_rule).performClick();
        // The rule button opens a dialog showing the rule string from the hall reply.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "每题最多押注500积分"));
    }

    @Test
    public void noWagersYetShowTheEmptyPageAndAnExpiredSignInAsksToSignInAgain() {
        Events.login();
        BizBettingActivitiesActivity activity = openHall();
        api.ok("GET", LOGS, "{\"mass_table_room_records\":[]}");
        activity.findViewById(R.id.layout_logs).performClick();
        BizBettingLogsActivity logs = follow(api, activity, BizBettingLogsActivity.class);
        LoadView load = logs.findViewById(R.id.loadView);
        // An empty record list puts the load view in its not_data state and hides the list.
        assertEquals(LoadView.Status.not_data, load.getStatus());
        assertEquals(View.GONE, logs.findViewById(R.id.listView).getVisibility());

        // The next logs request is answered through needLogin, and the freshly opened logs screen
        // then shows a dialog offering 重新登录.
        api.needLogin("GET", LOGS);
        activity.findViewById(R.id.layout_logs).performClick();
        BizBettingLogsActivity expired = follow(api, activity, BizBettingLogsActivity.class);
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(dialog, "重新登录").performClick();
        // The 重新登录 button starts LoginPassActivity for a result from the logs screen, not from the
        // hall.
        assertEquals(LoginPassActivity.class.getName(),
                shadowOf(expired).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
