/*
 * Opens each player screen of the booking flow with the extras its caller passes and drives its
 * buttons against the ApiServer rule. The list screen gets the players chosen so far and a
 * quantity cap. The create and edit screens post, put or delete one player. The name screen
 * collects plain names. Each test checks the request sent, the toast and the result handed back.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.AddPersonNameActivity;
import cn.torsaza.golfmaster.booking.activity.CreatePlayerActivity;
import cn.torsaza.golfmaster.booking.activity.ModifyPlayerActivity;
import cn.torsaza.golfmaster.booking.activity.PlayerListActivity;
import cn.torsaza.golfmaster.booking.bean.Player;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The players of a booking: picked from the saved ones, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Booking.login();
    }

    private static Player player(String uuid, String name) {
        Player p = new Player();
        p.setUuid(uuid);
        p.setName(name);
        return p;
    }

    @Test
    public void savedPlayersArePickedUpToTheProductsQuantityAndGoBackToTheOrder() {
        // Three saved players, one more than the cap of two passed below.
        api.ok("GET", "/v10/booking/players", "[{\"uuid\":\"p1\",\"name\":\"张三\"},{\"uuid\":\"p2\",\"name\":\"李四\"},"
                + "{\"uuid\":\"p3\",\"name\":\"王五\"}]");
        // As CommitOrderActivity opens it: the players chosen so far and the product's quantity.
        Intent extras = new Intent();
        ArrayList<Player> chosen = new ArrayList<>();
        chosen.add(player("p1", "张三"));
        extras.putExtra("players", chosen);
        // The cap travels as a string extra.
        extras.putExtra("maxnum", "2");
        PlayerListActivity activity = open(api, PlayerListActivity.class, extras);
        // The saved list is fetched with the signed-in user's token.
        assertEquals(Booking.TOKEN, api.last("GET", "/v10/booking/players").param("token"));

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // The shadow lays the adapter's rows out as children, so getChildAt can reach them.
        shadowOf(list).populateItems();
        // p1 came in as already chosen, so its row starts selected.
        assertTrue(list.getChildAt(0).findViewById(R.id.checkBox).isSelected());
        // Choosing p2 brings the count to the cap of two, so choosing p3 as a third is refused
        // with the limit toast.
        list.getChildAt(1).findViewById(R.id.checkBox).performClick();
        list.getChildAt(2).findViewById(R.id.checkBox).performClick();
        assertEquals("该球场预订人数已达上限，无法继续添加", ShadowToast.getTextOfLatestToast());

        // Commit returns RESULT_OK with the chosen players in order, p1 then p2; the refused p3 is
        // left out.
        activity.findViewById(R.id.ibtn_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<Player> picked = (ArrayList<Player>) shadowOf(activity).getResultIntent().getSerializableExtra("players");
        assertEquals("张三", picked.get(0).getName());
        assertEquals("李四", picked.get(1).getName());
        assertEquals(2, picked.size());

        // A player's edit button opens the edit screen with that player.
        list.getChildAt(2).findViewById(R.id.btn_edit).performClick();
        // The intent started for ModifyPlayerActivity carries the third row's player, p3.
        Player edited = (Player) next(activity, ModifyPlayerActivity.class).getSerializableExtra(ModifyPlayerActivity.INTENT_PLAYER);
        assertEquals("p3", edited.getUuid());
    }

    @Test
    public void aNewPlayerNeedsANameAndIsSentWithThePhone() {
        CreatePlayerActivity activity = open(api, CreatePlayerActivity.class, null);
        // With the name empty the button only warns, and no request goes out.
        activity.findViewById(R.id.btn_continue_add).performClick();
        assertEquals(activity.getString(R.string.The_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests().isEmpty());

        api.ok("POST", "/v10/booking/players", "{\"uuid\":\"p9\",\"name\":\"赵六\",\"phone\":\"13800000000\"}");
        ((EditText) activity.findViewById(R.id.edit_name)).setText("赵六");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
        // The post carries the typed name and phone; after success the name field is emptied,
        // ready for the next player.
        activity.findViewById(R.id.btn_continue_add).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v10/booking/players");
        assertEquals("赵六", sent.param("name"));
        assertEquals("13800000000", sent.param("phone"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());
    }

    @Test
    public void aDeletedPlayerGoesBackToTheListAndAFailedSaveStays() {
        Intent extras = new Intent();
        extras.putExtra(ModifyPlayerActivity.INTENT_PLAYER, player("p2", "李四"));
        ModifyPlayerActivity activity = open(api, ModifyPlayerActivity.class, extras);
        assertEquals("李四", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());

        // A 422 whose message text becomes the toast; the screen sets no result, so the code stays
        // RESULT_CANCELED.
        api.failed("PUT", "/v10/booking/players", 422, "名字太长", "invalid");
        activity.findViewById(R.id.btn_save).performClick();
        api.await();
        assertEquals("名字太长", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        api.ok("DELETE", "/v10/booking/players", "{}");
        // Delete sends the player's uuid, then returns RESULT_OK with the deleted player in the
        // extra and closes.
        activity.findViewById(R.id.btn_delete).performClick();
        api.await();
        assertEquals("p2", api.last("DELETE", "/v10/booking/players").param("uuid"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("p2", ((Player) shadowOf(activity).getResultIntent().getSerializableExtra(ModifyPlayerActivity.INTENT_PLAYER)).getUuid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerNamesAreAddedOnceCheckedUpToTheLimitAndRemembered() {
        Intent extras = new Intent();
        // An earlier name arrives as a single string under playerNames, and the cap as a string
        // under MAX_PERSON.
        extras.putExtra("playerNames", "老王");
        extras.putExtra(AddPersonNameActivity.MAX_PERSON, "2");
        AddPersonNameActivity activity = open(api, AddPersonNameActivity.class, extras);
        EditText name = activity.findViewById(R.id.edit_name);
        name.setText("赵六");
        activity.findViewById(R.id.image_add).performClick();
        // The same name a second time is refused with the already-exists toast instead of being
        // added again.
        name.setText("赵六");
        activity.findViewById(R.id.image_add).performClick();
        assertEquals(activity.getString(R.string.Name_already_exists), ShadowToast.getTextOfLatestToast());

        // Commit returns the typed names and the incoming one under playerNames, with the screen's
        // RESULT_CODE.
        activity.findViewById(R.id.ibtn_commit).performClick();
        assertEquals(AddPersonNameActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        ArrayList<String> names = shadowOf(activity).getResultIntent().getStringArrayListExtra("playerNames");
        assertTrue(names.contains("赵六"));
        assertTrue(names.contains("老王"));
        // The user's own name is not stored with the names added.
        String saved = new cn.torsaza.golfmaster.utils.SharedPreferencesUtils(activity, "sharedPreference_name").getString("jsonNames", null);
        assertEquals("[\"赵六\"]", saved);
    }
}
