/*
 * Drives the belle contest screen, BeautyActivity, under Robolectric, with network answers stubbed
 * through the ApiServer rule before each activity is built. The main test walks one path: the
 * first page of contestants loads, a vote updates the row, a tap opens the contestant's page, and
 * a search fills its own list. The other tests check three things: a reused row clears the fields
 * a contestant lacks, share without data closes its loading dialog, and voting signed out shows a
 * sign-in prompt. Each action is followed by api.await so the answers have landed before anything
 * is asserted.
 */
package cn.torsaza.golfmaster.golfbelle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfbelle.activity.BeautyActivity;
import cn.torsaza.golfmaster.golfbelle.activity.BelleBodyAct;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The belle contest of the old home's tile: the grid of contestants, a vote, a search. */
@RunWith(RobolectricTestRunner.class)
public class BeautyActivityTest {

    /**
     * Holds the stubs registered with api.ok and the requests read back with api.last; each test
     * registers the banner and list answers the screen asks for on start.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Builds one contestant's JSON with fixed height, city and constellation and vote_state 0, so
     * only uuid, number, name and votes vary between stubs.
     */
    private static String belle(String uuid, String no, String name, int votes) {
        return "{\"uuid\":\"" + uuid + "\",\"beauty_no\":\"" + no + "\",\"name\":\"" + name + "\",\"height\":\"168cm\",\"city\":\"深圳\","
                + "\"constellation\":\"天秤座\",\"vote_count\":" + votes + ",\"vote_state\":0}";
    }

    @Test
    public void showsTheGridVotesAndSearches() {
        // Signs a user in first, because the vote below needs one; the signed-out case is the last
        // test.
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        api.ok("GET", "/v10/home/beauty_banners", "[]");
        api.ok("GET", "/v1/home/beauties/list", "[" + belle("b1", "001", "小美", 10) + "," + belle("b2", "002", "小丽", 20) + "," + belle("b3", "003", "小红", 30) + "]");
        api.ok("GET", "/v1/home/beauties/share", "{\"title\":\"美女天使\",\"url\":\"http://home.example/b\"}");
        // The vote answer nests its fields under "pokka"; vote_count 21 is b2's 20 plus this vote,
        // which is the number the row must show afterwards.
        api.ok("POST", "/v1/home/beauties/vote", "{\"pokka\":{\"beauty_uuid\":\"b2\",\"vote_count\":21,\"vote_state\":1,\"surplus_votes\":4}}");

        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)).setup().get();
        // The activity starts its requests during setup, so waiting here is what lets the list
        // answer reach the grid.
        api.await();
        // The first load asks for page 1.
        assertEquals("1", api.last("GET", "/v1/home/beauties/list").param("page"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.load_voteview)).getStatus());

        // two contestants a row, below the banner header
        ListView grid = (ListView) activity.findViewById(R.id.gridView);
        // With three contestants at two per row, position 2 holds b1 and b2; a null convertView
        // makes the adapter inflate a fresh row.
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(2, null, grid);
        assertEquals(2, row.getChildCount());
        View second = row.getChildAt(1);
        assertEquals("小丽", ((TextView) second.findViewById(R.id.tv_name1)).getText().toString());

        // The vote control sits inside each contestant's cell, so the click is on the second
        // cell's layout_vote, which targets b2.
        second.findViewById(R.id.layout_vote).performClick();
        api.await();
        assertEquals("b2", api.last("POST", "/v1/home/beauties/vote").param("beauty_uuid"));
        // The row is built again rather than read from the clicked view, proving the adapter's
        // data changed and not just the old view.
        row = (ViewGroup) grid.getAdapter().getView(2, null, grid);
        assertEquals("已投票", ((TextView) row.getChildAt(1).findViewById(R.id.tv_voteStatus)).getText().toString());
        assertEquals("21", ((TextView) row.getChildAt(1).findViewById(R.id.tv_vote_number)).getText().toString());

        // a contestant opens her page
        row.getChildAt(0).performClick();
        // The started intent is only recorded by Robolectric, so it is read back here instead of a
        // new screen appearing.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BelleBodyAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("b1", detail.getStringExtra("uuid"));

        // The search stub is registered only now, after the first load, because it is needed only
        // once the search is run.
        api.ok("GET", "/v1/home/beauties/search", "[" + belle("b3", "003", "小红", 30) + "]");
        // The search icon has to be tapped first, since that is how the search field is opened.
        activity.findViewById(R.id.image_search).performClick();
        EditText search = (EditText) activity.findViewById(R.id.edit_search);
        search.setText("小红");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key,
        // which is what sends the keyword.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        api.await();
        assertEquals("小红", api.last("GET", "/v1/home/beauties/search").param("keyword"));
        ListView results = (ListView) activity.findViewById(R.id.listView);
        // The results list is a separate ListView from the grid; one stubbed match gives an
        // adapter count of 1.
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
    }

    /** A row reused for contestants with no height or city shows none, not the previous ones'. */
    @Test
    public void aReusedRowShowsNoHeightOrCityWhereThereIsNone() {
        api.ok("GET", "/v10/home/beauty_banners", "[]");
        // The third contestant is written inline without height and city, unlike the two built by
        // belle.
        api.ok("GET", "/v1/home/beauties/list", "[" + belle("b1", "001", "小美", 10) + "," + belle("b2", "002", "小丽", 20)
                + ",{\"uuid\":\"b3\",\"beauty_no\":\"003\",\"name\":\"小红\",\"vote_count\":30,\"vote_state\":0}]");
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class).setup().get();
        api.await();
        ListView grid = (ListView) activity.findViewById(R.id.gridView);
        // This row holds b1 and b2, which both have height and city, so it carries text that a
        // careless reuse would leak.
        View first = grid.getAdapter().getView(2, null, grid);
        // Passing the filled row as convertView for position 3 makes the adapter reuse it for b3
        // alone; the fields must come back empty, not with the earlier text.
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(3, first, grid);
        assertEquals("小红", ((TextView) row.getChildAt(0).findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("", ((TextView) row.getChildAt(0).findViewById(R.id.tv_stature)).getText().toString());
        assertEquals("", ((TextView) row.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    /** Share with no share data to be had: the "loading" dialog closes again. */
    @Test
    public void shareWithNoDataClosesItsLoadingDialog() {
        // No share answer is stubbed, so the share tap finds no share data.
        api.ok("GET", "/v10/home/beauty_banners", "[]");
        api.ok("GET", "/v1/home/beauties/list", "[" + belle("b1", "001", "小美", 10) + "]");
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class).setup().get();
        api.await();
        activity.findViewById(R.id.image_share).performClick();
        // The loading dialog must already show right after the tap, before the share request is
        // waited on.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        api.await();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Voting signed out asks to sign in first. */
    @Test
    public void votingSignedOutAsksToSignIn() {
        // Logs out so the shared MyInfoModel instance holds no signed-in user from an earlier
        // test.
        MyInfoModel.getInstance().logout();
        api.ok("GET", "/v10/home/beauty_banners", "[]");
        api.ok("GET", "/v1/home/beauties/list", "[" + belle("b1", "001", "小美", 10) + "]");
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class).setup().get();
        api.await();
        ListView grid = (ListView) activity.findViewById(R.id.gridView);
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(2, null, grid);
        row.getChildAt(0).findViewById(R.id.layout_vote).performClick();
        // The cast assumes the latest dialog is the SweetAlertDialog prompt; any other dialog
        // would fail with a ClassCastException here.
        cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog dialog =
                (cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("登录后才能投票", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
    }
}
