/*
 * Robolectric tests that drive the betting home page, one hall's room list and the hall room
 * search against the ApiServer rule. api.ok and api.failed set the reply for a method and path,
 * and api.last reads back the latest request sent there. Each test sets its replies before the
 * screen or action that needs them and opens the screen through Gambling.open. It then checks the
 * request parameters, the rows shown and the intent the screen started. Gambling.login signs a
 * user in wherever USER or TOKEN must be sent; the guest test skips it.
 */
package cn.torsaza.golfmaster.gambling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.ChooseRoomCategoriesActivity;
import cn.torsaza.golfmaster.gambling.activity.EnterRoomActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingHallActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingIndividualDetailsAcitvity;
import cn.torsaza.golfmaster.gambling.activity.GamblingMultiPlayerRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingTableRoomActivity;
import cn.torsaza.golfmaster.gambling.activity.HallSearchActivity;
import cn.torsaza.golfmaster.gambling.activity.IndividualEventsActivity;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean;
import cn.torsaza.golfmaster.gambling.bean.OfficialBean;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBrieflyBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.tapRow;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The betting home page (halls and personal tournaments), one hall's rooms, and the room search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HallsTest {

    /**
     * JUnit makes a new test instance, and so a new server, for each test, so replies and recorded
     * requests do not carry over between tests.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Home reply with one entry in each section: hall h1, open personal tournament t1 and the
     * user's own tournament t2. The first test looks for each of their names in the list.
     */
    private static final String HOME = "{\"banners\":[],"
            + "\"halls\":[{\"uuid\":\"h1\",\"name\":\"春季公开赛\",\"begin_at\":\"5月1日\",\"address\":\"观澜湖\"}],"
            + "\"personal_tournaments\":[{\"uuid\":\"t1\",\"name\":\"周末赛\",\"at\":\"05-01\",\"open\":true}],"
            + "\"my_tournaments\":[{\"uuid\":\"t2\",\"name\":\"我的友谊赛\",\"at\":\"05-02\",\"open\":false}]}";
    /**
     * Hall reply covering each way a row opens: r1 is a joined single room, r2 a private
     * foursome_team room not joined, r3 a joined gang_fights room counted by member_count, and m1
     * a mass table with red and blue totals. possible true keeps the add-room button shown. The
     * search tests reuse it as the search reply.
     */
    static final String HALL = "{\"name\":\"春季公开赛\",\"banners\":[],\"create_room_possible\":{\"possible\":true},"
            + "\"mass_table_rooms\":[{\"uuid\":\"m1\",\"title\":\"谁先进洞\",\"name\":\"大桌1\","
            + "\"red\":{\"content\":\"张三\",\"all_score\":100},\"blue\":{\"content\":\"李四\",\"all_score\":50}}],"
            + "\"rooms\":[{\"room_uuid\":\"r1\",\"room_no\":\"101\",\"room_name\":\"单挑房\",\"game_type\":\"single\",\"joind\":true,"
            + "\"members\":2,\"user_infos\":[{\"image\":\"\"}]},"
            + "{\"room_uuid\":\"r2\",\"room_no\":\"102\",\"room_name\":\"四人房\",\"status\":\"private\",\"game_type\":\"foursome_team\","
            + "\"joind\":false,\"members\":4},"
            + "{\"room_uuid\":\"r3\",\"room_no\":\"103\",\"room_name\":\"群战房\",\"game_type\":\"gang_fights\",\"joind\":true,\"member_count\":5}]}";

    /**
     * The room-index reply is set before opening because the hall asks for its rooms as it starts;
     * h1 comes back in that request as hall_uuid.
     */
    private GamblingHallActivity openHall(String json) {
        api.ok("GET", "/v11/tournament/game_rooms/index", json);
        Intent extras = new Intent();
        extras.putExtra(GamblingHallActivity.INTENT_HALL_UUID, "h1");
        return open(api, GamblingHallActivity.class, extras);
    }

    /**
     * Reduces the next started intent to "ShortName:extra" so one assertEquals checks both the
     * target and its argument. The greedy regex strips everything up to the last dot, so
     * ".activity.GamblingHallActivity" with hall_uuid h1 gives "GamblingHallActivity:h1". Call it
     * only after a screen was started, because a null intent throws NullPointerException here.
     * Taking the intent also removes it, so the next call sees the following start.
     */
    private static String next(android.app.Activity from, String extra) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + intent.getStringExtra(extra);
    }

    @Test
    public void theHomePageListsTheSectionsAndOpensThem() {
        // Signed in, so the home request carries the user's uuid as user_uuid.
        Gambling.login();
        api.ok("GET", "/v10/betting/tournaments/home.json", HOME);
        GamblingActivity home = open(api, GamblingActivity.class, null);
        assertEquals(Gambling.USER, api.last("GET", "/v10/betting/tournaments/home.json").param("user_uuid"));
        // the guide opens on the first visit only
        assertEquals("cn.torsaza.golfmaster.activities.activity.ActivitiesActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // All three sections share this one ListView.
        ListView list = home.findViewById(R.id.listView);
        assertNotNull(withText(list, "春季公开赛"));
        assertNotNull(withText(list, "周末赛"));
        assertNotNull(withText(list, "我的友谊赛"));

        // Rows are picked by the bean behind them, not by position.
        tapRow(list, item -> item instanceof OfficialBean);
        assertEquals("GamblingHallActivity:h1", next(home, "hall_uuid"));
        tapRow(list, item -> item instanceof PersonalBean);
        assertEquals("GamblingIndividualDetailsAcitvity:t1", next(home, GamblingIndividualDetailsAcitvity.INTENT_UUID));
        ((View) withText(list, "个人赛事").getParent()).performClick();
        Intent events = shadowOf(home).getNextStartedActivity();
        assertEquals(IndividualEventsActivity.class.getName(), events.getComponent().getClassName());
        assertTrue(events.getBooleanExtra(IndividualEventsActivity.INTENT_IS_PERSON, false));
    }

    @Test
    public void aGuestIsAskedToSignInBeforeAPersonalTournament() {
        // No Gambling.login here, so the screen runs as a guest.
        api.ok("GET", "/v10/betting/tournaments/home.json", HOME);
        GamblingActivity home = open(api, GamblingActivity.class, null);
        // Drops the guide screen that the first visit starts, so it is not read as the next start.
        shadowOf(home).getNextStartedActivity();
        tapRow(home.<ListView>findViewById(R.id.listView), item -> item instanceof PersonalBean);
        // A guest's tap starts sign-in for a result instead of the tournament details.
        assertEquals(LoginPassActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aHallListsItsRoomsAndOpensEachAsItsStateWants() {
        Gambling.login();
        GamblingHallActivity hall = openHall(HALL);
        // The index request must name the hall and carry the signed-in token.
        ApiServer.Request sent = api.last("GET", "/v11/tournament/game_rooms/index");
        assertEquals("h1", sent.param("hall_uuid"));
        assertEquals(Gambling.TOKEN, sent.param("token"));
        ListView list = hall.findViewById(R.id.listView);
        assertNotNull(withText(list, "单挑房"));
        // r1 sends one entry in user_infos against members 2, which the row shows as 1/2.
        assertNotNull(withText(list, "人数：1/2"));
        // r3 is gang_fights and is counted by member_count, so its row reads as 5 joined.
        assertNotNull(withText(list, "5人加入了此房间"));
        assertNotNull(withText(list, "红方押注数：100积分"));

        // Taps route by room state. Joined single room r1 goes to its details, private and
        // unjoined r2 to the entry screen, joined gang_fights r3 to the multi-player details, and
        // the mass table to its table room.
        tapRow(list, item -> item instanceof RoomBrieflyBean && "r1".equals(((RoomBrieflyBean) item).getRoom_uuid()));
        assertEquals("GamblingRoomDetailsActivity:r1", next(hall, "uuid"));
        tapRow(list, item -> item instanceof RoomBrieflyBean && "r2".equals(((RoomBrieflyBean) item).getRoom_uuid()));
        assertEquals("EnterRoomActivity:r2", next(hall, EnterRoomActivity.INTENT_ROOM_UUID));
        tapRow(list, item -> item instanceof RoomBrieflyBean && "r3".equals(((RoomBrieflyBean) item).getRoom_uuid()));
        assertEquals("GamblingMultiPlayerRoomDetailsActivity:r3", next(hall, "uuid"));
        tapRow(list, item -> item instanceof MassTableRoomsBean);
        assertEquals("GamblingTableRoomActivity:m1", next(hall, GamblingTableRoomActivity.INTENT_UUID));

        // more rooms are asked for after the last one shown
        api.ok("GET", "/v11/tournament/game_rooms/index", "{\"rooms\":[]}");
        // Calls the load-more hook directly instead of scrolling the list.
        hall.onLoadMore();
        api.await();
        // The paging cursor is the uuid of the last room shown, r3.
        assertEquals("r3", api.last("GET", "/v11/tournament/game_rooms/index").param("endpoint"));
        // An empty page of rooms ends paging with a no-more-rooms toast.
        assertEquals("没有更多房间了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyHallOffersOnlyANewRoomUnlessTheHallForbidsIt() {
        Gambling.login();
        // No rooms and no create_room_possible key: the add button still shows, while search and
        // the list are hidden.
        GamblingHallActivity hall = openHall("{\"name\":\"春季公开赛\",\"rooms\":[],\"banners\":[],\"mass_table_rooms\":[]}");
        assertEquals(View.VISIBLE, hall.findViewById(R.id.btn_addRoom).getVisibility());
        assertEquals(View.GONE, hall.findViewById(R.id.ibtn_search).getVisibility());
        assertEquals(View.GONE, hall.findViewById(R.id.listView).getVisibility());

        // possible false hides the add button even though HALL has rooms.
        hall = openHall(HALL.replace("\"possible\":true", "\"possible\":false"));
        assertEquals(View.GONE, hall.findViewById(R.id.btn_addRoom).getVisibility());
    }

    @Test
    public void aNewRoomNeedsTheServersLeaveAndAMembershipWhenItSaysSo() {
        Gambling.login();
        GamblingHallActivity hall = openHall(HALL);
        // An empty object is the go-ahead to create.
        api.ok("GET", "/v11/tournament/game_rooms/valid_can_be_create_room", "{}");
        hall.findViewById(R.id.btn_addRoom).performClick();
        api.await();
        assertEquals("h1", api.last("GET", "/v11/tournament/game_rooms/valid_can_be_create_room").param("hall_uuid"));
        // With the go-ahead, the room category screen opens for the same hall.
        assertEquals("ChooseRoomCategoriesActivity:h1", next(hall, "hall_uuid"));

        // A 412 refusal: its message is shown in a dialog that asks the user to upgrade.
        api.failed("GET", "/v11/tournament/game_rooms/valid_can_be_create_room", 412, "升级会员后可创建房间", "vip");
        hall.findViewById(R.id.btn_addRoom).performClick();
        api.await();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级会员后可创建房间", shadowOf(ask).getMessage().toString());
        // Confirming the dialog leads to the account screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        api.await();
        assertEquals("cn.torsaza.golfmaster.user.activity.AccountActivity", shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignInUsedElsewhereAsksToSignInAgain() {
        Gambling.login();
        // The index answers that the sign-in is no longer valid. The hall is opened by hand
        // because openHall would set a normal reply.
        api.needLogin("GET", "/v11/tournament/game_rooms/index");
        Intent extras = new Intent();
        extras.putExtra(GamblingHallActivity.INTENT_HALL_UUID, "h1");
        GamblingHallActivity hall = open(api, GamblingHallActivity.class, extras);
        // The prompt is a SweetAlertDialog, so its button is found among the dialog window's views
        // rather than through ShadowAlertDialog.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "重新登录"));
        withText(dialog.getWindow().getDecorView(), "重新登录").performClick();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(hall).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theRoomSearchFindsRoomsOfTheHall() {
        Gambling.login();
        GamblingHallActivity hall = openHall(HALL);
        // The search button shows only when the hall has rooms (see the empty-hall test), so HALL
        // is opened here.
        hall.findViewById(R.id.ibtn_search).performClick();
        HallSearchActivity search = Gambling.follow(api, hall, HallSearchActivity.class);
        // Set after the search screen opens but before typing, because typing is what sends the
        // search.
        api.ok("GET", "/v11/tournament/game_rooms/search", HALL);
        ((EditText) search.findViewById(R.id.edit_search)).setText("101");
        api.await();
        ApiServer.Request sent = api.last("GET", "/v11/tournament/game_rooms/search");
        // The search is limited to the hall the search screen was opened from.
        assertEquals("h1", sent.param("hall_uuid"));
        assertEquals("101", sent.param("key"));
        ListView list = search.findViewById(R.id.listView);
        assertNotNull(withText(list, "单挑房"));
        // The predicate casts without a type check, so it assumes that the rows it sees are rooms.
        tapRow(list, item -> "r2".equals(((RoomBrieflyBean) item).getRoom_uuid()));
        // r2 is private and not joined, so from the search it also goes to the entry screen.
        assertEquals("EnterRoomActivity:r2", next(search, EnterRoomActivity.INTENT_ROOM_UUID));
        // The search screen stays open under the entry screen.
        assertFalse(search.isFinishing());
    }

    @Test
    public void aSearchThatFoundNothingHasNoMoreToLoad() {
        Gambling.login();
        GamblingHallActivity hall = openHall(HALL);
        hall.findViewById(R.id.ibtn_search).performClick();
        HallSearchActivity search = Gambling.follow(api, hall, HallSearchActivity.class);
        api.ok("GET", "/v11/tournament/game_rooms/search", "{\"name\":\"春季公开赛\",\"rooms\":[]}");
        ((EditText) search.findViewById(R.id.edit_search)).setText("999");
        api.await();
        // With nothing found, load-more sends no request. The latest search is still the first
        // one, which has no endpoint.
        search.onLoadMore();
        assertEquals(null, api.last("GET", "/v11/tournament/game_rooms/search").param("endpoint"));
    }
}
