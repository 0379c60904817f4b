/*
 * Opens the betting screens through the Gambling helpers against the ApiServer rule. The JSON
 * answer for a fetch is registered before the screen or click that sends it. Screens are checked
 * by the text of their views, and list rows are tapped by the adapter item behind them. follow is
 * used to reach a screen that another screen's click leads to. The mass-table tests share TABLE
 * and openTable, the hall lists share HALLS, and the my-bets list uses MINE.
 */
package cn.torsaza.golfmaster.gambling;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.GamblingActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingHallActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingMatchListActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettlementForFourActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingTableRoomActivity;
import cn.torsaza.golfmaster.gambling.activity.MoreMatchListActivity;
import cn.torsaza.golfmaster.gambling.activity.MyGamblingActivity;
import cn.torsaza.golfmaster.gambling.bean.GamblingMatchsBean;
import cn.torsaza.golfmaster.gambling.bean.MyRoomBean;
import cn.torsaza.golfmaster.gambling.activity.SettlementActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.JoinedPlayerListActivity;

import static cn.torsaza.golfmaster.gambling.Gambling.follow;
import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.tapRow;
import static cn.torsaza.golfmaster.gambling.Gambling.text;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Betting on tournaments: the halls' lists, my bets, the settlements and the mass-table room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BetsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * A room still in the create state: red has 300 points staked and blue 100, with my_score 1000
     * and surplus_wager_score 800, plus a group entry for the room chat.
     */
    private static final String TABLE = "{\"uuid\":\"m1\",\"name\":\"大桌竞猜\",\"title\":\"谁先进洞\",\"state\":\"create\","
            + "\"red\":{\"content\":\"张三\",\"all_score\":300},\"blue\":{\"content\":\"李四\",\"all_score\":100},"
            + "\"my_score\":1000,\"surplus_wager_score\":800,\"user_logos\":[\"http://img/1.png\"],"
            + "\"easemob\":{\"group_id\":\"g1\",\"username\":\"hx-u1\",\"password\":\"pw\"}}";

    @Before
    public void signIn() {
        Gambling.login();
    }

    /**
     * Registers the room fetch and opens room m1 by its uuid.
     */
    private GamblingTableRoomActivity openTable() {
        api.ok("GET", "/v11/tournament/mass_table_rooms.json", TABLE);
        Intent extras = new Intent();
        extras.putExtra(GamblingTableRoomActivity.INTENT_UUID, "m1");
        return open(api, GamblingTableRoomActivity.class, extras);
    }

    @Test
    public void theMassTableShowsBothCampsAndTakesABet() {
        // The wager answer is TABLE with red's 300 turned into 400, as a 100-point bet on red
        // would leave it; the red total shown afterwards comes from this answer.
        api.ok("POST", "/v11/tournament/mass_table_rooms_users/wager", TABLE.replace("300", "400"));
        GamblingTableRoomActivity activity = openTable();
        assertEquals("m1", api.last("GET", "/v11/tournament/mass_table_rooms.json").param("uuid"));
        assertEquals("大桌竞猜", text(activity, R.id.titleView));
        assertEquals("谁先进洞", text(activity, R.id.tv_title));
        assertEquals("张三", text(activity, R.id.tv_red));
        // Each camp's all_score shows with the points suffix.
        assertEquals("300积分", text(activity, R.id.tv_red_spec));
        assertEquals("100积分", text(activity, R.id.tv_blue_spec));
        assertEquals("押注", text(activity, R.id.btn_betting_red));

        // The red button opens a popup of chips; picking the 100 chip and then its bet button
        // sends the wager.
        activity.findViewById(R.id.btn_betting_red).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.image_integral_100).performClick();
        popup.getContentView().findViewById(R.id.btn_betting).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v11/tournament/mass_table_rooms_users/wager");
        assertEquals("m1", sent.param("room_uuid"));
        // The camp goes under choise and the chip's value under score.
        assertEquals("red", sent.param("choise"));
        assertEquals("100", sent.param("score"));
        // The success dialog names the camp and the amount in one multi-line text.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜您\n押注成功\n\n押注红方100积分"));
        assertEquals("400积分", text(activity, R.id.tv_red_spec));

        // The betting details open the joined-player list for this room by its uuid.
        activity.findViewById(R.id.layout_bettingDetails).performClick();
        Intent joined = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinedPlayerListActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals("m1", joined.getStringExtra("uuid"));
    }

    /** The room chat runs on Hyphenate, whose native library does not load here: it fails and says so. */
    @Test
    public void theRoomChatThatCannotStartLeavesTheBettingUsable() {
        GamblingTableRoomActivity activity = openTable();
        // The chat failure is only a toast; the red bet button stays shown and enabled.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("进入群聊房间失败"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_betting_red).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_betting_red).isEnabled());
    }

    @Test
    public void theTournamentSettlementListsWhoPaysWhom() {
        // Two sections: the first with one payment whose account is -12, the second with none.
        api.ok("GET", "/v10/betting/settlements.json", "[{\"section\":\"第1-9洞\",\"pays\":[{\"from\":\"张三\",\"to\":\"李四\",\"account\":-12}]},"
                + "{\"section\":\"第10-18洞\",\"pays\":[]}]");
        Intent extras = new Intent();
        extras.putExtra(SettlementActivity.INTENT_UUID, "t1");
        extras.putExtra(SettlementActivity.INTENT_PASSWORD, "1234");
        SettlementActivity activity = open(api, SettlementActivity.class, extras);
        // The tournament uuid goes out as tournament_uuid.
        assertEquals("t1", api.last("GET", "/v10/betting/settlements.json").param("tournament_uuid"));
        View list = activity.findViewById(R.id.listView);
        assertNotNull(withText(list, "第1-9洞"));
        // A negative account reads as a loss, so -12 shows as 输12点; the section with no payments
        // shows 暂无结算.
        assertNotNull(withText(list, "输12点"));
        assertNotNull(withText(list, "暂无结算"));
    }

    @Test
    public void noSettlementBeforeAnyScore() {
        // An empty array puts the no-score message in load_view instead of listing sections.
        api.ok("GET", "/v10/betting/settlements.json", "[]");
        Intent extras = new Intent();
        extras.putExtra(SettlementActivity.INTENT_UUID, "t1");
        SettlementActivity activity = open(api, SettlementActivity.class, extras);
        assertNotNull(withText(activity.findViewById(R.id.load_view), "您还没记分，暂无结算"));
    }

    /**
     * One hall with empty banners, used by the hall lists below.
     */
    private static final String HALLS = "{\"banners\":[],\"halls\":[{\"uuid\":\"h1\",\"name\":\"春季公开赛\","
            + "\"address\":\"观澜湖\",\"begin_at\":\"5月1日\"}]}";

    @Test
    public void theOfficialHallsOpenFromTheHomePage() {
        api.ok("GET", "/v10/betting/tournaments/home.json", "{\"halls\":[{\"uuid\":\"h1\",\"name\":\"春季公开赛\"}],"
                + "\"personal_tournaments\":[],\"my_tournaments\":[]}");
        GamblingActivity home = open(api, GamblingActivity.class, null);
        // Takes off whatever the home screen started while opening, so the next started activity
        // is the one the click below makes.
        shadowOf(home).getNextStartedActivity();
        ((View) withText(home.findViewById(R.id.listView), "官方赛事").getParent()).performClick();
        api.ok("GET", "/v11/tournament/halls/halls", HALLS);
        MoreMatchListActivity halls = follow(api, home, MoreMatchListActivity.class);
        // The more-halls list asks for the halls with hide_banner set to true.
        assertEquals("true", api.last("GET", "/v11/tournament/halls/halls").param("hide_banner"));
        ListView list = halls.findViewById(R.id.listView);
        assertNotNull(withText(list, "观澜湖"));
        // Taps a row whose adapter item is a hall entry; it opens GamblingHallActivity with
        // hall_uuid h1.
        tapRow(list, item -> item instanceof GamblingMatchsBean.GameToursBean);
        Intent hall = shadowOf(halls).getNextStartedActivity();
        assertEquals(GamblingHallActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("h1", hall.getStringExtra("hall_uuid"));
    }

    @Test
    public void theTournamentsWithBetsListWithTheirBanners() {
        api.ok("GET", "/v11/tournament/halls/halls", HALLS);
        GamblingMatchListActivity list = open(api, GamblingMatchListActivity.class, null);
        // The halls list is fetched for the signed-in user's uuid.
        assertEquals(Gambling.USER, api.last("GET", "/v11/tournament/halls/halls").param("user_uuid"));
        assertNotNull(withText(list.findViewById(R.id.listView), "春季公开赛"));
        // A refresh that finds no halls replaces the list with the empty placeholder.
        api.ok("GET", "/v11/tournament/halls/halls", "{\"halls\":[]}");
        list.onRefresh();
        api.await();
        assertNotNull(withText(list.findViewById(R.id.listView), "暂无赛事"));
    }

    @Test
    public void tournamentsFoundAfterAnEmptyListAreShown() {
        // The reverse of the test above: a refresh that finds halls replaces the placeholder with
        // the list.
        api.ok("GET", "/v11/tournament/halls/halls", "{\"halls\":[]}");
        GamblingMatchListActivity list = open(api, GamblingMatchListActivity.class, null);
        assertNotNull(withText(list.findViewById(R.id.listView), "暂无赛事"));
        api.ok("GET", "/v11/tournament/halls/halls", HALLS);
        list.onRefresh();
        api.await();
        assertNotNull(withText(list.findViewById(R.id.listView), "春季公开赛"));
    }

    /**
     * Two of my rooms: r4, a calculated four-player room, and m1, a mass table the user won.
     */
    private static final String MINE = "[{\"room_uuid\":\"r4\",\"hall_uuid\":\"h1\",\"hall_name\":\"春季公开赛\",\"room_no\":\"104\","
            + "\"game_category\":\"foursome_team\",\"game_type\":\"四人固定\",\"room_state\":\"calculated\",\"user_counts\":4,"
            + "\"result_display\":[\"+6\",\"18\"],\"rule\":[\"封顶\"]},"
            + "{\"room_uuid\":\"m1\",\"hall_uuid\":\"h1\",\"hall_name\":\"春季公开赛\",\"style\":\"mass_table_room\","
            + "\"room_name\":\"大桌1\",\"room_state\":\"win\",\"room_state_desc\":\"赢了200积分\"}]";

    @Test
    public void myBetsListTheRoomsAndOpenTheirSettlementsOrTables() {
        api.ok("GET", "/v11/tournament/participate_users/index", MINE);
        MyGamblingActivity mine = open(api, MyGamblingActivity.class, null);
        // the page loads when the pager shows it, on the pager's next layout
        mine.findViewById(R.id.viewPager).requestLayout();
        api.await();
        // The list asks for the rooms in the current state.
        assertEquals("current", api.last("GET", "/v11/tournament/participate_users/index").param("state"));
        ListView list = mine.findViewById(R.id.listView);
        // A room's number shows with the room suffix, and a mass table's state description shows
        // as sent.
        assertNotNull(withText(list, "104房"));
        assertNotNull(withText(list, "赢了200积分"));
        // A mass_table_room row opens the table room, not a settlement.
        tapRow(list, item -> item instanceof MyRoomBean && "m1".equals(((MyRoomBean) item).getRoom_uuid()));
        assertEquals(GamblingTableRoomActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        tapRow(list, item -> item instanceof MyRoomBean && "r4".equals(((MyRoomBean) item).getRoom_uuid()));
        // The settlement answer is registered after the tap; follow then opens the settlement
        // screen, whose fetch names room r4.
        api.ok("GET", "/v11/tournament/game_rooms/settlement", "{\"room_name\":\"四人房\",\"chosen_name\":\"我选张三\",\"members\":4,"
                + "\"result_display\":[\"+6\"],\"user_infos\":[{},{},{},{}],\"user_settles\":[{\"user_name\":\"老王\",\"player_name\":\"张三\",\"result\":6}]}");
        GamblingRoomSettlementForFourActivity settlement = follow(api, mine, GamblingRoomSettlementForFourActivity.class);
        assertEquals("r4", api.last("GET", "/v11/tournament/game_rooms/settlement").param("room_uuid"));
        // With four members and four user entries the count reads 4/4.
        assertEquals("人数：4/4", text(settlement, R.id.tv_num));
        assertNotNull(withText(settlement.findViewById(R.id.listView2), "+6"));
        // opened from my bets, "比赛详情" opens the room
        settlement.findViewById(R.id.btn_show_detail).performClick();
        Intent room = shadowOf(settlement).getNextStartedActivity();
        assertEquals(GamblingRoomDetailsActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("r4", room.getStringExtra("uuid"));
    }

    @Test
    public void aFinishedRoomOfMyBetsSaysItIsOver() {
        // A single finished room with a result of +2.
        api.ok("GET", "/v11/tournament/participate_users/index", "[{\"room_uuid\":\"r5\",\"hall_uuid\":\"h1\",\"room_no\":\"105\","
                + "\"game_category\":\"single\",\"game_type\":\"单挑\",\"room_state\":\"finished\",\"result_display\":[\"+2\"]}]");
        MyGamblingActivity mine = open(api, MyGamblingActivity.class, null);
        mine.findViewById(R.id.viewPager).requestLayout();
        api.await();
        ListView list = mine.findViewById(R.id.listView);
        assertNotNull(withText(list, "105房"));
        // A finished room shows the finished label.
        assertNotNull(withText(list, "已完赛"));
    }
}
