/*
 * Robolectric tests drive the room-creation screens against the ApiServer rule, checking both the
 * requests each screen sends and what it shows. The long flow opens the category list and follows
 * each started activity to the next screen. It hands each child's result back by hand with
 * receiveResult, because Robolectric does not deliver activity results on its own. The rule pages
 * are also tested alone through openRule, which first puts the parsed RULES into the static
 * RoomRulesModel.entity; the assertions show that those pages read that field and write back into
 * it. Each test signs in first, and sets up each answer before the action that sends its request.
 */
package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.ChoosePlayersActivity;
import cn.torsaza.golfmaster.gambling.activity.ChooseRoomCategoriesActivity;
import cn.torsaza.golfmaster.gambling.activity.EditNameActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingRoomSettingActivity;
import cn.torsaza.golfmaster.gambling.activity.RoomSettingActivity;
import cn.torsaza.golfmaster.gambling.activity.RoomTypeDescriptionActivity;
import cn.torsaza.golfmaster.gambling.activity.RulesActivity;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;
import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingEntity;
import cn.torsaza.golfmaster.gambling.bean.RoomTypeBean;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.tapRow;
import static cn.torsaza.golfmaster.gambling.Gambling.text;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a room: its category, its rules and their pages, its name and password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CreateRoomTest {

    /**
     * A fresh ApiServer per test, so the answers set up and the requests recorded in one test do
     * not reach another.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The pre-create answer: a room name, a category, a rules map and one display group listing
     * the capping and reward-bird rows. The tests read it back as shown text: capping_style "no"
     * is asserted as "不封顶" and reward-bird "2" as "×2". GamesTest reuses it as its rules answer.
     */
    static final String RULES = "{\"room_name\":\"老王的房间\",\"game_category_name\":\"单挑\","
            + "\"rules\":{\"capping_style\":\"no\",\"reward-algorithm\":\"multiple\",\"reward-bird\":\"2\",\"draw_style\":\"pbg\","
            + "\"draw_pbg-par\":\"1\",\"draw_pbg-bird\":\"2\",\"draw_pbg-eagle\":\"3\",\"draw_meat_price\":\"one\"},"
            + "\"display_rules\":[{\"title\":\"基础规则\",\"rules\":[{\"key\":\"capping\",\"title\":\"封顶\"},"
            + "{\"key\":\"reward-bird\",\"title\":\"鸟蛋奖励\"}]}]}";

    /**
     * Runs before every test, so each screen opens as a signed-in user.
     */
    @Before
    public void signIn() {
        Gambling.login();
    }

    @Test
    public void aRoomIsCreatedFromACategoryItsRulesAndAPassword() throws JSONException {
        // The answer is set up before open, because the assertion right after opening shows the
        // categories page has already requested it. It holds one group with one category, key
        // "single", for two players.
        api.ok("GET", "/v11/tournament/calculate_rules/index", "[{\"title\":\"对决\",\"categories\":"
                + "[{\"key\":\"single\",\"name\":\"单挑\",\"population\":2,\"vs\":true,\"desc\":\"两人对决\"}]}]");
        Intent extras = new Intent();
        extras.putExtra("hall_uuid", "h1");
        ChooseRoomCategoriesActivity categories = open(api, ChooseRoomCategoriesActivity.class, extras);
        // The hall uuid given as an extra is sent back as a query parameter of the category
        // request.
        assertEquals("h1", api.last("GET", "/v11/tournament/calculate_rules/index").param("hall_uuid"));
        // The predicate matches the one category item, so the category "single" is chosen before
        // entering.
        tapRow(categories.<ListView>findViewById(R.id.lv_body), item -> item instanceof GameCategoryEntty.CategoriesBean);
        categories.findViewById(R.id.btn_enter).performClick();
        // no password: skip
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_skip).performClick();

        // Set up before follow, because the setting page posts the pre-create request as it opens,
        // as the next assertions show.
        api.ok("POST", "/v11/tournament/calculate_rules/room_pre_create", RULES);
        RoomSettingActivity setting = Gambling.follow(api, categories, RoomSettingActivity.class);
        ApiServer.Request asked = api.last("POST", "/v11/tournament/calculate_rules/room_pre_create");
        assertEquals("h1", asked.param("hall_uuid"));
        assertEquals("single", asked.param("game_category"));
        // The room name and category label come straight from the RULES answer.
        assertEquals("老王的房间", text(setting, R.id.room_name));
        assertEquals("单挑", text(setting, R.id.room_type));
        View rules = setting.findViewById(R.id.list1);
        assertNotNull(withText(rules, "不封顶"));
        assertNotNull(withText(rules, "×2"));

        // the capping page
        ((View) withText(rules, "封顶").getParent()).performClick();
        // Only peeked, so follow can still open the rules page; the intent is kept to hand the
        // result back later and to check its KEY extra.
        Intent cappingAsked = shadowOf(setting).peekNextStartedActivity();
        RulesActivity capping = Gambling.follow(api, setting, RulesActivity.class);
        assertEquals("capping", cappingAsked.getStringExtra(RulesActivity.KEY));
        // Choosing "双帕" is what later turns capping_style into "double_par" in the create request.
        tapRow(capping.<ListView>findViewById(R.id.list), item -> "双帕".equals(item));
        capping.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capping).getResultCode());
        // The result is delivered by hand; only after this does the setting list show the new
        // capping choice.
        shadowOf(setting).receiveResult(cappingAsked, Activity.RESULT_OK, null);
        assertNotNull(withText(setting.findViewById(R.id.list1), "双帕"));

        // the name and the password
        setting.findViewById(R.id.btn_change_room_name).performClick();
        // Taken rather than peeked: the name page is never opened, and its result is faked with a
        // NAME extra instead.
        Intent nameAsked = shadowOf(setting).getNextStartedActivity();
        assertEquals(EditNameActivity.class.getName(), nameAsked.getComponent().getClassName());
        shadowOf(setting).receiveResult(nameAsked, Activity.RESULT_OK, new Intent().putExtra(EditNameActivity.NAME, "周末约球"));
        assertEquals("周末约球", text(setting, R.id.room_name));
        setting.findViewById(R.id.btn_change_password).performClick();
        // After a password is typed, the password row shows and the button label switches to the
        // change-password text.
        Gambling.typePassword("1234");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ly_password).getVisibility());
        assertEquals("修改房间密码", text(setting, R.id.btn_change_password));

        // The answer's room_uuid "r7" is what the player chooser and the room page are later
        // opened with.
        api.ok("POST", "/v11/tournament/game_rooms/create_with_rules", "{\"room_uuid\":\"r7\",\"game_category\":\"single\"}");
        setting.findViewById(R.id.btn_enter).performClick();
        // The create request is sent asynchronously, so the test waits for it before reading it.
        api.await();
        ApiServer.Request created = api.last("POST", "/v11/tournament/game_rooms/create_with_rules");
        assertEquals("h1", created.param("hall_uuid"));
        assertEquals("single", created.param("game_category"));
        // The password typed earlier travels in the "passport" parameter.
        assertEquals("1234", created.param("passport"));
        assertEquals("周末约球", created.param("name"));
        // The rules parameter is a JSON string. Its capping_style changed from "no" in RULES to
        // "double_par" through the capping page.
        assertEquals("double_par", new JSONObject(created.param("rules")).getString("capping_style"));
        Intent choose = shadowOf(setting).getNextStartedActivity();
        assertEquals(ChoosePlayersActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("r7", choose.getStringExtra("uuid"));
        // The chooser is asked for camp 1; -1 is only the default used when the extra is missing.
        assertEquals(1, choose.getIntExtra("camp", -1));

        // once the player is chosen, the new room opens in place of the setting
        shadowOf(setting).receiveResult(choose, Activity.RESULT_OK, null);
        // Handing back an OK result from the chooser is what starts the room page; the setting
        // page then finishes.
        Intent room = shadowOf(setting).getNextStartedActivity();
        assertEquals(GamblingRoomDetailsActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("r7", room.getStringExtra("uuid"));
        assertTrue(setting.isFinishing());
    }

    /**
     * The static entity must be set before the page opens; the tests' assertions after saving read
     * the changes back from this same field.
     */
    private RulesActivity openRule(String key) {
        RoomRulesModel.entity = GsonUtil.fromJson(RULES, PreCreateRoomSettingEntity.class);
        Intent extras = new Intent();
        extras.putExtra(RulesActivity.KEY, key);
        return open(api, RulesActivity.class, extras);
    }

    @Test
    public void theRewardPageShowsTheAlgorithmAndCanTurnTheRewardOff() {
        RulesActivity reward = openRule("reward-bird");
        GridView values = reward.findViewById(R.id.gridView);
        // Cell 1 is the second value. It is selected because reward-bird is "2" in RULES.
        TextView two = (TextView) values.getAdapter().getView(1, null, values);
        assertEquals("×2", two.getText().toString());
        assertTrue(two.isSelected());
        // Turning the reward off and saving stores "0" in the shared entity rather than removing
        // the key.
        reward.findViewById(R.id.btn_noUse).performClick();
        reward.findViewById(R.id.btn_save).performClick();
        assertEquals("0", RoomRulesModel.entity.getRules().get("reward-bird"));
        assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());
    }

    @Test
    public void theDrawPageSetsTheStyleAndLinksToItsExplanation() {
        RulesActivity draw = openRule("draw");
        ListView styles = draw.findViewById(R.id.list2);
        assertNotNull(withText(styles, "帕1鸟2鹰3"));
        // Switching the style to "全收全炸" saves draw_style "all". The per-score value draw_pbg-par
        // keeps its "1" from RULES.
        tapRow(styles, item -> "全收全炸".equals(item));
        // The explanation button starts an activity whose data is a web page for the draw rule.
        draw.findViewById(R.id.btn_rules_detail).performClick();
        assertEquals("http://h5app.courseapp.example/static/rule_details/index.html#draw",
                shadowOf(draw).getNextStartedActivity().getDataString());
        draw.findViewById(R.id.btn_save).performClick();
        assertEquals("all", RoomRulesModel.entity.getRules().get("draw_style"));
        assertEquals("1", RoomRulesModel.entity.getRules().get("draw_pbg-par"));
    }

    @Test
    public void theRoomNameIsTypedAndHandedBack() {
        EditNameActivity activity = open(api, EditNameActivity.class, null);
        // The OK button stays disabled while the name is empty.
        assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
        EditText name = activity.findViewById(R.id.et_room_name);
        // a pasted name of more than ten characters is cut to nine
        name.setText("一二三四五六七八九十十一");
        // Twelve characters were set and only the first nine remain.
        assertEquals("一二三四五六七八九", name.getText().toString());
        name.setText("周末约球");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("周末约球", shadowOf(activity).getResultIntent().getStringExtra(EditNameActivity.NAME));
    }

    @Test
    public void aRoomIsCreatedFromTheRuleOptionsOfARoomType() {
        // One rule group, capping, with one choice whose uuid "ru1" is what the create request
        // must carry.
        api.ok("GET", "/v10/tournament/game_rooms/options", "{\"game_type\":\"单挑\",\"hall_name\":\"春季公开赛\","
                + "\"game_options\":[{\"rule\":\"封顶\",\"rule_detail\":[{\"uuid\":\"ru1\",\"name\":\"双帕\"}]}]}");
        Intent extras = new Intent();
        extras.putExtra("round", "h1");
        // The room type is passed whole as a bean; only its uuid is sent, as the room_type_uuid
        // parameter.
        extras.putExtra("type", GsonUtil.fromJson("{\"uuid\":\"rt1\"}", RoomTypeBean.class));
        GamblingRoomSettingActivity setting = open(api, GamblingRoomSettingActivity.class, extras);
        assertEquals("rt1", api.last("GET", "/v10/tournament/game_rooms/options").param("room_type_uuid"));
        assertEquals("春季公开赛", text(setting, R.id.tv_title));
        assertEquals("公开", text(setting, R.id.tv_type));
        // The parent of the label is the tappable row; tapping it opens a dialog listing the
        // rule's choices.
        View row = (View) withText(setting.findViewById(R.id.ly_body), "封顶").getParent();
        row.performClick();
        android.support.v7.app.AlertDialog pick = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        tapRow(pick.getListView(), item -> "双帕".equals(item));
        // Once a choice is made, the rule shows among the tags of the page.
        assertNotNull(withText(setting.findViewById(R.id.tags), "封顶"));

        api.ok("POST", "/v10/tournament/game_rooms.json", "{\"room_uuid\":\"r8\",\"game_type\":\"single\"}");
        setting.findViewById(R.id.btn_create).performClick();
        api.await();
        ApiServer.Request created = api.last("POST", "/v10/tournament/game_rooms.json");
        // The uuid of each picked choice goes out in rule_uuids; here there is one, "ru1".
        assertEquals("ru1", created.param("rule_uuids"));
        // The "round" extra is sent as hall_uuid.
        assertEquals("h1", created.param("hall_uuid"));
        Intent room = shadowOf(setting).getNextStartedActivity();
        assertEquals(GamblingRoomDetailsActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("r8", room.getStringExtra("uuid"));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void theRoomTypesPageClosesOnAnyTap() {
        RoomTypeDescriptionActivity activity = open(api, RoomTypeDescriptionActivity.class, null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "房间类型说明"));
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
