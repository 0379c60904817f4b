/*
 * Robolectric tests for a round's highlights screens. Each test starts from a signed-in user with
 * camera and storage permissions granted, plus a fresh ApiServer rule. The viewer screen is opened
 * from a link whose query carries the page and the player. The upload screen posts picked photos
 * and opens the link it gets back, and the edit screen lists, deletes and adds photos. Photos are
 * picked through pickPhotos, which hands temp files back as the selector's result. Each request is
 * stubbed before the click that sends it, and api.await runs before the sent request is checked.
 */
package cn.torsaza.golfmaster.scoring;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.GrandActivity;
import cn.torsaza.golfmaster.scoring.activity.ModifyGrandActivity;
import cn.torsaza.golfmaster.scoring.activity.UploadGrandActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.ItemButtonDialog;

import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A round's highlights: the page, uploading photos to it and editing them. */
@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One path serves the list GET, the upload POST and the DELETE; each stub and lookup below
     * pairs it with an HTTP method.
     */
    private static final String MOMENTS = "/v10/scoring/wonderful_moments";
    /** player_uuid p1 and the page http://127.0.0.1/g, as the server writes them into its links. */
    private static final String GRAND = "mastergolf://mastergolf.cn/grand?url=aHR0cDovLzEyNy4wLjAuMS9n&player_uuid=cDE";

    @Before
    public void signIn() {
        Scoring.login();
        // Granted before any screen opens, so the screens' permission checks for taking or picking
        // photos see both as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** As a link of the app opens a screen (ActivityUtil.startSchemeIntent). */
    private static Intent link(String url) {
        // The parameters travel only in the data URI of an ACTION_VIEW intent, not as extras.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Picks photos from the gallery on a photo grid: the add cell, 从手机相册选取, then what the selector hands back. */
    private static void pickPhotos(Activity activity, String... contents) throws Exception {
        GridView grid = activity.findViewById(R.id.gridView);
        // The add cell is the grid's last item, so its position is count - 1: with two photos
        // shown the count is 3 and the click lands on position 2.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Dialog mode = ShadowDialog.getLatestDialog();
        assertTrue(mode instanceof ItemButtonDialog);
        // The tag btn_item_1 picks the gallery entry of the ItemButtonDialog that the add cell
        // opened.
        mode.findViewById(R.id.llyt_items).findViewWithTag("btn_item_1").performClick();
        // getNextStartedActivity removes the selector intent from the shadow's queue, so later
        // next(...) checks do not see it.
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Each content string becomes the bytes of its own temp JPEG, so the server later sees for
        // example "two" as that image's value.
        for (String content : contents) {
            File photo = File.createTempFile("moment", ".jpg");
            Files.write(photo.toPath(), content.getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            // Path and compressed path name the same file, so whichever one the screen reads gives
            // the same bytes.
            media.setCompressPath(photo.getPath());
            picked.add(media);
        }
        // Delivered through the shadow as a RESULT_OK result for the selector intent, with the
        // list under extra_result_media.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
    }

    @Test
    public void theHighlightsPageLetsItsPlayerEditThem() {
        // GRAND carries both url and player_uuid: the page loads in the WebView and the phone
        // button is shown for that player.
        GrandActivity activity = open(api, GrandActivity.class, link(GRAND));
        assertEquals("http://127.0.0.1/g", shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_phone).getVisibility());
        activity.findViewById(R.id.image_phone).performClick();
        // The phone button opens a popup, read through ScoreCardTest.latestPopup, whose
        // layout_modify entry opens the edit screen for p1.
        ScoreCardTest.latestPopup().getContentView().findViewById(R.id.layout_modify).performClick();
        Intent modify = next(activity, ModifyGrandActivity.class);
        assertEquals("p1", modify.getStringExtra(ModifyGrandActivity.INTENT_PLAYER_UUID));
        // A RESULT_OK from the edit screen, even with no data, makes the page reload exactly once.
        shadowOf(activity).receiveResult(modify, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf((WebView) activity.findViewById(R.id.content)).getReloadInvocations());

        // The same page without player_uuid keeps the edit entry hidden.
        GrandActivity other = open(api, GrandActivity.class, link("mastergolf://mastergolf.cn/grand?url=aHR0cDovLzEyNy4wLjAuMS9n"));
        assertEquals(View.GONE, other.findViewById(R.id.image_phone).getVisibility());
    }

    @Test
    public void pickedPhotosAreUploadedAndTheirPageOpens() throws Exception {
        // The upload link's only parameter is player_uuid, which reaches the POST as p1.
        UploadGrandActivity activity = open(api, UploadGrandActivity.class, link("mastergolf://mastergolf.cn/upload_grand?player_uuid=cDE"));
        pickPhotos(activity, "one", "two");
        GridView grid = activity.findViewById(R.id.gridView);
        // Two picked photos plus the add cell make 3 items; deleting item 0 drops "one" and leaves
        // 2.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        // The upload answers with a JSON string holding the highlights link, and that exact link
        // must open next.
        api.ok("POST", MOMENTS, "\"" + GRAND + "\"");
        activity.findViewById(R.id.btn_save).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", MOMENTS);
        assertEquals("p1", sent.param("player_uuid"));
        // Images are numbered from image_1 in grid order; the deleted photo is not sent, so
        // image_2 is absent.
        assertEquals("two", sent.param("image_1"));
        assertEquals(null, sent.param("image_2"));
        assertEquals(Uri.parse(GRAND), next(activity, GrandActivity.class).getData());
        assertTrue(activity.isFinishing());

        // Without player_uuid the upload screen finishes at once.
        UploadGrandActivity none = open(api, UploadGrandActivity.class, link("mastergolf://mastergolf.cn/upload_grand"));
        assertTrue(none.isFinishing());
    }

    @Test
    public void anUploadedPhotoIsDeletedAndNewOnesSaved() throws Exception {
        // Two uploaded photos, each given by its uuid and image URL.
        api.ok("GET", MOMENTS, "[{\"uuid\":\"m1\",\"imageable\":\"http://127.0.0.1/1.jpg\"},{\"uuid\":\"m2\",\"imageable\":\"http://127.0.0.1/2.jpg\"}]");
        ModifyGrandActivity activity = open(api, ModifyGrandActivity.class, new Intent().putExtra(ModifyGrandActivity.INTENT_PLAYER_UUID, "p1"));
        // The list is loaded on open for the player passed in the extra.
        assertEquals("p1", api.last("GET", MOMENTS).param("player_uuid"));
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        api.ok("DELETE", MOMENTS, "{}");
        // Deleting an uploaded photo sends DELETE with its uuid (m1 for item 0), and only after
        // success the cell goes: 3 becomes 2.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_delete).performClick();
        api.await();
        assertEquals("m1", api.last("DELETE", MOMENTS).param("uuid"));
        assertEquals(2, grid.getAdapter().getCount());

        pickPhotos(activity, "new");
        grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // An empty-string answer: the edit screen opens no link, sets RESULT_OK and finishes.
        api.ok("POST", MOMENTS, "\"\"");
        activity.findViewById(R.id.btn_save).performClick();
        api.await();
        // Numbering counts only newly picked photos: image_1 is "new" even though m2 still holds
        // the first cell.
        assertEquals("new", api.last("POST", MOMENTS).param("image_1"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAfterADeleteStillReloadsThePage() {
        // One uploaded photo, so the grid starts at 2 items.
        api.ok("GET", MOMENTS, "[{\"uuid\":\"m1\",\"imageable\":\"http://127.0.0.1/1.jpg\"}]");
        ModifyGrandActivity activity = open(api, ModifyGrandActivity.class, new Intent().putExtra(ModifyGrandActivity.INTENT_PLAYER_UUID, "p1"));
        // The delete fails with a 400, and the cell must stay, keeping 2 items.
        api.failed("DELETE", MOMENTS, 400, "删除失败", "failed");
        GridView grid = activity.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_delete).performClick();
        api.await();
        assertEquals(2, grid.getAdapter().getCount());
        // Leaving goes through a dialog whose cancel button closes the screen; after only a failed
        // delete the result stays RESULT_CANCELED, so the page, which reloads on RESULT_OK, is not
        // told of a change.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // No new GET stub is set, so the second screen gets the earlier answer for MOMENTS.
        ModifyGrandActivity again = open(api, ModifyGrandActivity.class, new Intent().putExtra(ModifyGrandActivity.INTENT_PLAYER_UUID, "p1"));
        api.ok("DELETE", MOMENTS, "{}");
        grid = again.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_delete).performClick();
        api.await();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        // One successful delete turns the same back-and-cancel path into RESULT_OK, which is what
        // makes the highlights page reload.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }
}
