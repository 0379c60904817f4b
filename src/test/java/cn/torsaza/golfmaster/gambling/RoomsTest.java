/*
 * Robolectric tests for getting into a room and following it. They cover choosing the player to
 * bet on for a camp, the gang_fights and single-room details with their settlements, the entry
 * screen with seats and a password, and the room rules. CARDS, GANG, ENTER and ROOM are the
 * replies these screens load, and each open helper sets its reply before starting the screen that
 * asks for it. Tests flip one field of a fixture with String.replace, such as room_state or
 * status, and check what the screen shows or starts. Settlements, rules and the player search are
 * reached with Gambling.follow from the screen that started them.
 */
package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.ChoosePlayersActivity;
import cn.torsaza.golfmaster.gambling.activity.EnterRoomActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettlementForLessFourActivity;
import cn.torsaza.golfmaster.gambling.activity.RoomRulesActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingMultiPlayerRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettlementForMultiPlayerActivity;
import cn.torsaza.golfmaster.gambling.activity.PlayerActivity;
import cn.torsaza.golfmaster.gambling.activity.SearchPlayerActivity;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.text;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering and playing a room: the room screens, their rules, and choosing the player to bet on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RoomsTest {

    /**
     * A new server for each test, through the JUnit rule.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Scorecards for the choose screen. c0 is a card that another user already chose. In the one
     * start group, p1 has choose_count 1, p2 is free, and p3 has visible false. The tests expect
     * p1 refused as taken, p3 refused as not pickable and p2 accepted.
     */
    private static final String CARDS = "{\"game_type\":\"single\","
            + "\"choosed_scorecards\":[{\"uuid\":\"c0\",\"user_nickname\":\"小李\",\"player_nickname\":\"张三\"}],"
            + "\"scorecards\":[{\"started_at\":\"08:00\",\"started_hole\":1,\"scorecards\":["
            + "{\"uuid\":\"p1\",\"player_nickname\":\"张三\",\"choose_count\":1,\"visible\":true},"
            + "{\"uuid\":\"p2\",\"player_nickname\":\"李四\",\"choose_count\":0,\"visible\":true},"
            + "{\"uuid\":\"p3\",\"player_nickname\":\"王五\",\"choose_count\":0,\"visible\":false}]}]}";

    /**
     * Signs in and sets the scorecard reply for every test; the recycled-row test replaces that
     * reply with its own.
     */
    @Before
    public void signIn() {
        Gambling.login();
        api.ok("GET", "/v11/tournament/scorecards/index", CARDS);
    }

    /**
     * Opens for room r1 with the given camp; the camp is later sent back with the choice.
     */
    private ChoosePlayersActivity openForCamp(int camp) {
        Intent extras = new Intent();
        extras.putExtra("uuid", "r1");
        extras.putExtra("camp", camp);
        return open(api, ChoosePlayersActivity.class, extras);
    }

    /**
     * Clicks the row that holds the name by clicking the parent of its text view in lv_body.
     */
    private static void tapPlayer(Activity activity, String name) {
        ((View) withText(activity.findViewById(R.id.lv_body), name).getParent()).performClick();
    }

    @Test
    public void picksAPlayerForTheCampAndSendsTheChoice() {
        api.ok("POST", "/v11/tournament/participate_users/create", "{\"room_uuid\":\"r1\"}");
        ChoosePlayersActivity activity = openForCamp(1);
        assertEquals("r1", api.last("GET", "/v11/tournament/scorecards/index").param("room_uuid"));
        Button enter = activity.findViewById(R.id.btn_enter);
        // Enter stays disabled until a player is picked.
        assertFalse(enter.isEnabled());

        tapPlayer(activity, "李四");
        assertTrue(enter.isEnabled());
        // The button text ends with the picked player's name.
        assertTrue(enter.getText().toString().endsWith("已选择：李四"));
        enter.performClick();
        api.await();

        ApiServer.Request sent = api.last("POST", "/v11/tournament/participate_users/create");
        assertEquals("r1", sent.param("room_uuid"));
        // Tapping 李四 picks his scorecard, p2.
        assertEquals("p2", sent.param("scorecard_uuid"));
        // The int camp 1 is sent as the string "1".
        assertEquals("1", sent.param("camp"));
        assertEquals(Gambling.USER, sent.param("user_uuid"));
        // Once the create reply arrives, the screen returns OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlayerTakenByAnotherOrNotInPlayCannotBePicked() {
        ChoosePlayersActivity activity = openForCamp(2);
        tapPlayer(activity, "张三");
        // p1 already has a choose_count, so it is refused with the taken toast.
        assertEquals("该球员已被选择", ShadowToast.getTextOfLatestToast());
        tapPlayer(activity, "王五");
        // p3 is not visible, so it is refused with a different toast.
        assertEquals("不能选择该球员", ShadowToast.getTextOfLatestToast());
        // Neither refusal enables the enter button.
        assertFalse(activity.findViewById(R.id.btn_enter).isEnabled());
    }

    @Test
    public void aRecycledRowShowsEveryPlayerOfItsGroup() {
        // A start group of three visible players. four is built from it by replacing "]}", which
        // occurs only once, at the end, so p4 joins that same group.
        String three = "{\"started_at\":\"08:00\",\"started_hole\":1,\"scorecards\":[{\"uuid\":\"p1\",\"player_nickname\":\"张三\",\"visible\":true},"
                + "{\"uuid\":\"p2\",\"player_nickname\":\"李四\",\"visible\":true},{\"uuid\":\"p3\",\"player_nickname\":\"王五\",\"visible\":true}]}";
        String four = three.replace("]}", ",{\"uuid\":\"p4\",\"player_nickname\":\"赵六\",\"visible\":true}]}");
        // The reuse is checked for both game types.
        for (String type : new String[]{"single", "gang_fights"}) {
            api.ok("GET", "/v11/tournament/scorecards/index", "{\"game_type\":\"" + type + "\",\"scorecards\":[" + three + "," + four + "]}");
            ExpandableListView list = openForCamp(1).findViewById(R.id.lv_body);
            // The test takes the last group as the one that holds the start groups: child 0 is the
            // three-player group and child 1 the four-player group.
            int players = list.getExpandableListAdapter().getGroupCount() - 1;
            // the list hands the row of the three players on to the group of four
            View row = list.getExpandableListAdapter().getChildView(players, 0, false, null, list);
            // Passing the first row as convertView lets the adapter reuse it. The fourth slot,
            // index 3, which the three-player row leaves unused, has to be visible after the
            // reuse.
            row = list.getExpandableListAdapter().getChildView(players, 1, false, row, list);
            // The game type is the assertion message, so a failure names the type that failed.
            assertEquals(type, View.VISIBLE, ((LinearLayout) row.findViewById(R.id.ly_players)).getChildAt(3).getVisibility());
        }
    }

    @Test
    public void aPlayerFoundBySearchComesBackPicked() {
        ChoosePlayersActivity activity = openForCamp(1);
        activity.findViewById(R.id.btn_search).performClick();
        // peek leaves the intent queued so follow can still open it, and the intent is kept to
        // address the result later.
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        // The search reply is a bare array of scorecards. It is set before following and typing.
        api.ok("GET", "/v11/tournament/scorecards/search.json", "[{\"uuid\":\"p2\",\"player_nickname\":\"李四\",\"visible\":true}]");
        SearchPlayerActivity search = Gambling.follow(api, activity, SearchPlayerActivity.class);

        ((EditText) search.findViewById(R.id.edit_search)).setText("李");
        api.await();
        assertEquals("李", api.last("GET", "/v11/tournament/scorecards/search.json").param("key"));
        // The search is limited to room r1, the room the choose screen was opened for.
        assertEquals("r1", api.last("GET", "/v11/tournament/scorecards/search.json").param("room_uuid"));
        ListView found = search.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Tapping the found player ends the search screen with OK.
        Gambling.tapRow(found, item -> "p2".equals(((ChoosePlayerBean.PlayersBean.PlayerBean) item).getUuid()));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Hands the search result intent back to the choose screen as the answer to its request.
        // The choose screen then shows 李四 as picked, as if he had been tapped there.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        api.await();
        assertTrue(((Button) activity.findViewById(R.id.btn_enter)).getText().toString().endsWith("已选择：李四"));
    }

    /**
     * Gang room reply: a progressing private room with one player, pl-1, chosen by two users,
     * tournament t9 and a chat group id.
     */
    private static final String GANG = "{\"uuid\":\"r3\",\"room_name\":\"群战房\",\"chosen_name\":\"我选的是张三\",\"members\":8,"
            + "\"status\":\"private\",\"passport\":\"1234\",\"room_state\":\"progressing\",\"result_display\":[\"+3\"],"
            + "\"tournament_name\":\"春季赛\",\"tournament_uuid\":\"t9\",\"easemob_group_id\":\"g3\","
            + "\"pusers\":[{\"uuid\":\"pl-1\",\"name\":\"张三\",\"point\":\"+3\",\"topar\":\"-2\",\"choose_user_count\":2,"
            + "\"choose_user_images\":[\"http://img/a.png\",\"http://img/b.png\"]}]}";

    /**
     * Also sets the chat account reply that the room asks for as it opens.
     */
    private GamblingMultiPlayerRoomDetailsActivity openGangRoom(String json) {
        api.ok("GET", "/v11/tournament/game_rooms/show", json);
        api.ok("GET", "/v10/user/easemob/get_account", "{\"username\":\"hx-u1\",\"password\":\"pw\"}");
        Intent extras = new Intent();
        extras.putExtra("uuid", "r3");
        return open(api, GamblingMultiPlayerRoomDetailsActivity.class, extras);
    }

    @Test
    public void theGangFightsRoomShowsThePlayersAndOpensOne() {
        GamblingMultiPlayerRoomDetailsActivity activity = openGangRoom(GANG);
        assertEquals("r3", api.last("GET", "/v11/tournament/game_rooms/show").param("room_uuid"));
        assertEquals("群战房", text(activity, R.id.tv_title));
        ListView list = activity.findViewById(R.id.lv_body);
        assertNotNull(withText(list, "我选的是张三"));
        // members 8 is shown as the participant count.
        assertNotNull(withText(list, "共8人参与"));
        assertNotNull(withText(list, "比赛还在进行，先去看看直播吧~"));
        // choose_user_count 2 is shown on the player's row.
        assertNotNull(withText(list, "2人选择了此球员"));
        // the room chat cannot start here (Hyphenate's native library), and says so
        assertEquals(Gambling.USER, api.last("GET", "/v10/user/easemob/get_account").param("user_uuid"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("进入群聊房间失败"));

        // A player row opens the player screen with both the room and the player uuid.
        Gambling.tapRow(list, item -> item instanceof RoomBean.PusersBean);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("r3", player.getStringExtra(PlayerActivity.INTENT_ROOM_UUID));
        assertEquals("pl-1", player.getStringExtra(PlayerActivity.INTENT_UUID));
        // The room's own row opens the live tournament page for tournament_uuid t9.
        Gambling.tapRow(list, item -> item instanceof RoomBean);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity", live.getComponent().getClassName());
        assertEquals("t9", live.getStringExtra("uuid"));
    }

    @Test
    public void aSettledGangFightsRoomLeadsToItsSettlementAndBack() {
        // A calculated room shows the settlement button.
        GamblingMultiPlayerRoomDetailsActivity activity = openGangRoom(GANG.replace("progressing", "calculated"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_settlement).getVisibility());
        activity.findViewById(R.id.btn_settlement).performClick();
        // Set after the click but before following, because the settlement screen sends its
        // request as it opens.
        api.ok("GET", "/v11/tournament/game_rooms/gang_fight_settlement", "{\"room_name\":\"群战房\",\"chosen_name\":\"我选的是张三\","
                + "\"members\":8,\"result_display\":[\"+3\"],\"user_infos\":[{\"user_name\":\"老王\",\"player_name\":\"张三\",\"result\":3},"
                + "{\"user_name\":\"小李\",\"player_name\":\"李四\",\"result\":-3}]}");
        GamblingRoomSettlementForMultiPlayerActivity settlement = Gambling.follow(api, activity, GamblingRoomSettlementForMultiPlayerActivity.class);
        assertEquals("r3", api.last("GET", "/v11/tournament/game_rooms/gang_fight_settlement").param("room_uuid"));
        assertEquals("我赢", text(settlement, R.id.lb_me));
        assertEquals("+3", text(settlement, R.id.tv_point_2));
        // One row for each user in user_infos.
        assertEquals(2, ((ListView) settlement.findViewById(R.id.listView2)).getAdapter().getCount());
        // opened from the room, "比赛详情" goes back to it rather than opening another
        settlement.findViewById(R.id.btn_show_detail).performClick();
        assertTrue(settlement.isFinishing());
        assertEquals(null, shadowOf(settlement).getNextStartedActivity());
    }

    /**
     * A private foursome_team room with four places, one other user in camp 1 and one rule. The
     * rule's detail is shown as the room rule text.
     */
    private static final String ENTER = "{\"room_name\":\"四人房\",\"name\":\"春季公开赛\",\"status\":\"private\","
            + "\"game_type\":\"foursome_team\",\"members\":4,\"user_infos\":[{\"user_uuid\":\"x1\",\"user_name\":\"小李\",\"camp\":\"1\"}],"
            + "\"rule\":[{\"name\":\"封顶\",\"detail\":\"双帕封顶。\"}]}";

    /**
     * The entry screen loads room r2 as it opens.
     */
    private EnterRoomActivity enter(String json) {
        api.ok("GET", "/v10/tournament/game_rooms/enter_room", json);
        Intent extras = new Intent();
        extras.putExtra(EnterRoomActivity.INTENT_ROOM_UUID, "r2");
        return open(api, EnterRoomActivity.class, extras);
    }

    @Test
    public void enteringAPrivateTeamRoomTakesASeatAPasswordAndThenAPlayer() {
        EnterRoomActivity activity = enter(ENTER);
        assertEquals("r2", api.last("GET", "/v10/tournament/game_rooms/enter_room").param("room_uuid"));
        assertEquals("四人房", text(activity, R.id.tv_title));
        // One listed user plus the signed-in user, against members 4, gives 2/4. Without the
        // listed user the count drops to 1/4 (see aTeamRoomSentWithoutItsPlayersOpens).
        assertEquals("人数2/4", text(activity, R.id.tv_num));
        assertEquals("双帕封顶。", text(activity, R.id.tv_gambling_rule));
        // the user is shown in the first free seat, next to the other red player
        LinearLayout seats = activity.findViewById(R.id.layout_team_user);
        assertEquals("小李", ((android.widget.TextView) seats.getChildAt(0).findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("老王", ((android.widget.TextView) seats.getChildAt(1).findViewById(R.id.tv_userName)).getText().toString());
        // switching moves him to the blue side
        activity.findViewById(R.id.btn_swich).performClick();
        // After switching, the user's name is in the third seat, index 2.
        assertEquals("老王", ((android.widget.TextView) seats.getChildAt(2).findViewById(R.id.tv_userName)).getText().toString());

        // An empty object means the password was accepted.
        api.ok("GET", "/v10/tournament/game_rooms/room_verified", "{}");
        activity.findViewById(R.id.btn_enter_room).performClick();
        // A private room asks for its password before going on; the typed 1234 is sent as
        // passport.
        Gambling.typePassword("1234");
        api.await();
        assertEquals("1234", api.last("GET", "/v10/tournament/game_rooms/room_verified").param("passport"));
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePlayersActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("r2", choose.getStringExtra("uuid"));
        // Camp 2 because the user switched to the blue side before entering.
        assertEquals(2, choose.getIntExtra("camp", -1));
    }

    @Test
    public void switchingFromTheEmptyRedSideTakesABlueSeat() {
        // A public room whose other user is in camp 2, so the red side is empty. Entering needs no
        // password and still passes camp 2.
        EnterRoomActivity activity = enter(ENTER.replace("private", "public").replace("\"camp\":\"1\"", "\"camp\":\"2\""));
        activity.findViewById(R.id.btn_swich).performClick();
        activity.findViewById(R.id.btn_enter_room).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("camp", -1));
    }

    @Test
    public void aTeamRoomSentWithoutItsPlayersOpens() {
        // Drops user_infos completely, so only the signed-in user is counted.
        EnterRoomActivity activity = enter(ENTER.replace(",\"user_infos\":[{\"user_uuid\":\"x1\",\"user_name\":\"小李\",\"camp\":\"1\"}]", ""));
        assertEquals("人数1/4", text(activity, R.id.tv_num));
        activity.findViewById(R.id.btn_swich).performClick();
        // Switching with no listed players must not close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRoomWhosePlayerIsChosenOpensAtOnce() {
        // choose_partuser true: the entry screen goes straight to the room details and finishes
        // itself.
        EnterRoomActivity activity = enter(ENTER.replace("\"members\":4,", "\"members\":4,\"choose_partuser\":true,"));
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamblingRoomDetailsActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("r2", room.getStringExtra("uuid"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a JSON array of 21 elements: first, second, then rest nineteen times as i runs from 2
     * to 20. For example, list21("4","3","4") gives [4,3,4,…,4].
     */
    private static String list21(String first, String second, String rest) {
        StringBuilder list = new StringBuilder("[" + first + "," + second);
        for (int i = 2; i < 21; i++) list.append(",").append(rest);
        return list.append("]").toString();
    }

    /**
     * A progressing public single room with two users in camps 1 and 2. Scores, results and camps
     * are set for the first two holes only and are null after that, and there is one message.
     */
    static final String ROOM = "{\"uuid\":\"r1\",\"room_name\":\"单挑房\",\"room_no\":\"101\",\"status\":\"public\","
            + "\"room_state\":\"progressing\",\"game_category_fix\":\"single\",\"room_type_name\":\"单挑\",\"hall_name\":\"春季公开赛\","
            + "\"participate_user_counts\":2,\"game_rules\":[\"封顶\"],\"pars\":" + list21("4", "3", "4")
            + ",\"messages\":[{\"title\":\"第1洞\",\"content\":\"张三赢1点\"}],\"users\":["
            + "{\"user_name\":\"老王\",\"player_name\":\"张三\",\"current_point\":\"+1\",\"current_topar\":\"-1\",\"current_hole\":2,"
            + "\"current_camp\":\"1\",\"owner\":true,\"scores\":" + list21("3", "3", "null") + ",\"results\":" + list21("\"1\"", "\"0\"", "null")
            + ",\"camp\":" + list21("1", "1", "null") + "},"
            + "{\"user_name\":\"小李\",\"player_name\":\"李四\",\"current_point\":\"-1\",\"current_topar\":\"+1\",\"current_hole\":2,"
            + "\"current_camp\":\"2\",\"scores\":" + list21("5", "3", "null") + ",\"results\":" + list21("\"-1\"", "\"0\"", "null")
            + ",\"camp\":" + list21("2", "2", "null") + "}]}";

    /**
     * The room details load room r1 as they open.
     */
    private GamblingRoomDetailsActivity openRoom(String json) {
        api.ok("GET", "/v11/tournament/game_rooms/show", json);
        Intent extras = new Intent();
        extras.putExtra("uuid", "r1");
        return open(api, GamblingRoomDetailsActivity.class, extras);
    }

    @Test
    public void theRoomShowsItsSeatsScoresAndMessagesAndItsRules() {
        GamblingRoomDetailsActivity activity = openRoom(ROOM);
        assertEquals("r1", api.last("GET", "/v11/tournament/game_rooms/show").param("room_uuid"));
        assertEquals("单挑房", text(activity, R.id.tv_title));
        ListView list = activity.findViewById(R.id.lv_body);
        // room_no 101 is shown with the room suffix.
        assertNotNull(withText(list, "101房间"));
        assertNotNull(withText(list, "封顶"));
        assertNotNull(withText(list, "张三"));
        assertNotNull(withText(list, "李四"));
        assertNotNull(withText(list, "张三赢1点"));
        // A room that is still progressing hides the settlement button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_settlement).getVisibility());

        ((View) withText(list, "房间规则 >").getParent()).performClick();
        api.ok("GET", "/v11/tournament/game_rooms/rules", "{\"room_name\":\"单挑房\",\"room_no\":\"101\",\"peoples\":\"2\","
                + "\"users\":[{\"nickname\":\"老王\"},{\"nickname\":\"小李\"}],\"rules_display\":[\"封顶：双帕\"]}");
        RoomRulesActivity rules = Gambling.follow(api, activity, RoomRulesActivity.class);
        assertEquals("r1", api.last("GET", "/v11/tournament/game_rooms/rules").param("room_uuid"));
        assertEquals("101房间", text(rules, R.id.tv_roomNo));
        // A public status shows as the open label instead of a password.
        assertEquals("公开", text(rules, R.id.tv_password));
        assertEquals("人数2", text(rules, R.id.tv_count));
        assertNotNull(withText(rules.findViewById(R.id.layout_rule_content), "封顶：双帕"));
    }

    @Test
    public void theFrontNineOfThePlayersRowsEndsWithTheOutTotal() {
        // Replaces the first user's scores with an array whose indexes 9 and 20 hold 6, the sum of
        // the 3 and 3 on the first two holes. The test expects that 6 in the OUT cell.
        GamblingRoomDetailsActivity activity = openRoom(ROOM.replace(list21("3", "3", "null"),
                "[3,3,null,null,null,null,null,null,null,6,null,null,null,null,null,null,null,null,null,null,6]"));
        // Walks from the OUT label up to the page. Child 2 of the page holds the players, its
        // child 0 is the first player, and cell 9 of that player's first row is the out total.
        LinearLayout page = (LinearLayout) withText(activity.findViewById(R.id.lv_body), "OUT").getParent().getParent();
        LinearLayout player = (LinearLayout) ((LinearLayout) page.getChildAt(2)).getChildAt(0);
        LinearLayout out = (LinearLayout) ((LinearLayout) player.getChildAt(0)).getChildAt(9);
        assertEquals(View.VISIBLE, out.getVisibility());
        assertEquals("6", ((android.widget.TextView) out.getChildAt(0)).getText().toString());
        // Cell 9 of the player's second row is also visible.
        assertEquals(View.VISIBLE, ((LinearLayout) player.getChildAt(1)).getChildAt(9).getVisibility());
    }

    @Test
    public void aSettledRoomLeadsToItsSettlement() {
        // Calculated state shows the settlement button.
        GamblingRoomDetailsActivity activity = openRoom(ROOM.replace("progressing", "calculated"));
        activity.findViewById(R.id.btn_settlement).performClick();
        api.ok("GET", "/v11/tournament/game_rooms/settlement", "{\"room_name\":\"单挑房\",\"chosen_name\":\"我选张三\","
                + "\"members\":2,\"result_display\":[\"+3\"],\"rule\":[\"封顶\"],"
                + "\"user_infos\":[{\"user_name\":\"老王\",\"player_name\":\"张三\",\"result\":3},"
                + "{\"user_name\":\"小李\",\"player_name\":\"李四\",\"result\":-3}]}");
        GamblingRoomSettlementForLessFourActivity settlement = Gambling.follow(api, activity, GamblingRoomSettlementForLessFourActivity.class);
        assertEquals("人数：2/2", text(settlement, R.id.tv_num));
        assertEquals("+3", text(settlement, R.id.tv_point));
        LinearLayout rows = settlement.findViewById(R.id.ll_settlement);
        // One settlement row for each user in user_infos; the second row shows -3.
        assertEquals(2, rows.getChildCount());
        assertNotNull(withText(rows.getChildAt(1), "-3"));
        // As in the gang room, the detail button returns to the room that opened the settlement
        // instead of starting a new one.
        settlement.findViewById(R.id.btn_show_detail).performClick();
        assertTrue(settlement.isFinishing());
        assertEquals(null, shadowOf(settlement).getNextStartedActivity());
    }
}
