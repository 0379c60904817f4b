/*
 * Tests player search within a group. search() types a keyword, fires the keyboard's search
 * action, then waits for any request it sent. A found list opens a player's score card, and a
 * blank keyword sends nothing.
 */
package cn.torsaza.golfmaster.tournament;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.UserSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the players of a group, as the leaderboard opens it with the group's uuid. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchActivityTest {

    private static final String SEARCH = "/v10/tournament/players/search";

    @Rule
    public final ApiServer api = new ApiServer();

    private UserSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSearchActivity.class);
        // The group's uuid is sent with every search as group_uuid.
        intent.putExtra(UserSearchActivity.GROUPUUID, "grp-1");
        return Robolectric.buildActivity(UserSearchActivity.class, intent).setup().get();
    }

    private void search(UserSearchActivity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit); // Robolectric keeps the activity's focus itself
        edit.setText(keyword);
        // The search runs from the editor's search action, not from typing alone.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        api.await();
    }

    @Test
    public void findsPlayersAndOpensTheirCard() {
        api.ok("GET", SEARCH, "[{\"uuid\":\"p-1\",\"cn_name\":\"张三\"},{\"uuid\":\"p-3\",\"cn_name\":\"张三丰\"}]");
        UserSearchActivity activity = open();
        // The keyword is padded with spaces; the request below shows it trimmed to "张三".
        search(activity, " 张三 ");
        // The clear button shows once the field holds text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_cancel).getVisibility());

        ApiServer.Request sent = api.last("GET", SEARCH);
        assertEquals("grp-1", sent.param("group_uuid"));
        assertEquals("张三", sent.param("keywords"));
        ListView found = activity.findViewById(R.id.listView);
        assertEquals(Arrays.asList("张三", "张三丰"), Screens.rows(found));

        // The click goes to the row view itself, so the row's own click listener opens the card
        // for the second player, "p-3".
        found.getAdapter().getView(1, null, found).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleScoreCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("p-3", card.getStringExtra(SingleScoreCardActivity.UUID));
    }

    @Test
    public void aBlankKeywordIsNotSearched() {
        UserSearchActivity activity = open();
        search(activity, "   ");
        // A keyword of spaces only trims to nothing, so no request is sent.
        assertTrue(api.requests().isEmpty());
        Toast tip = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from that view.
        assertTrue(Screens.text(tip.getView()).contains("关键字不能为空"));
    }
}
