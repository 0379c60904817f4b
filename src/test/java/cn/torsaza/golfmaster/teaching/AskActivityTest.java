/*
 * Tests for posting a question, reached through the forum's publish button by a user who is signed
 * in and has camera and storage permissions granted in @Before. takePhoto adds a photo the way the
 * camera flow does: it taps the grid's add cell, presses the chooser's camera button, and hands
 * back a fake picker result that points at a small file. The tests cover a post with a photo that
 * then opens the new question's page, validation of the title, and a photo deleted in
 * PreviewActivity that drops out of the grid.
 */
package cn.torsaza.golfmaster.teaching;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AskActivity;
import cn.torsaza.golfmaster.teaching.activity.ForumActivity;
import cn.torsaza.golfmaster.teaching.activity.PreviewActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a question, as the forum's publish button opens it. */
@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {

    /**
     * Stub server; every request the screens make is recorded, so tests can count them and read
     * their parameters.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signedInWithPermissions() {
        ForumSupport.signIn("u-1", "t-1");
        // The permissions are granted up front so the camera path that takePhoto follows is not
        // held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private AskActivity open() {
        // The forum loads its question list during setup, so an empty reply is stubbed before it
        // is built.
        api.ok("GET", "/v10/asking/questions", "{\"questions\":[]}");
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
        api.await();
        // The user is signed in, so publish starts AskActivity rather than the login screen.
        forum.findViewById(R.id.ibtn_publish).performClick();
        return Robolectric.buildActivity(AskActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
    }

    /** Takes a photo through the add cell, as the camera hands it back. */
    static void takePhoto(Activity activity, String name) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The add cell is always last: the grid holds one cell with no photos and two after one
        // photo, so getCount() - 1 picks it.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn_camera).performClick();
        // The intent is kept because receiveResult matches the result to this pending
        // startActivityForResult.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Three bytes are enough for a file to exist at the path; the content is never decoded
        // here.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Both the path and the compressed path point at the same file, so either one the activity
        // reads resolves.
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> taken = new ArrayList<>();
        taken.add(media);
        // The picker result goes under "extra_result_media" as an ArrayList of LocalMedia, the
        // shape the activity reads on RESULT_OK.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", taken));
    }

    @Test
    public void aQuestionWithAPhotoIsPostedAndItsPageOpened() throws Exception {
        // The uuid q-5 in this reply is what the new question's page is opened with.
        api.ok("POST", "/v1/asking/questions", "{\"uuid\":\"q-5\"}");
        AskActivity ask = open();
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("推杆总是偏左");
        ((EditText) ask.findViewById(R.id.et_content)).setText("请教");
        takePhoto(ask, "swing.jpg");
        // Two cells: the taken photo plus the add cell.
        assertEquals(2, ((GridView) ask.findViewById(R.id.gridView)).getCount());

        ask.findViewById(R.id.image_submit).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/asking/questions");
        assertEquals("推杆总是偏左", sent.param("title"));
        assertEquals("请教", sent.param("content"));
        assertEquals("u-1", sent.param("user_uuid"));
        // The first photo is sent as image_1; only its presence is checked.
        assertNotNull(sent.param("image_1"));
        Intent page = shadowOf(ask).getNextStartedActivity();
        assertEquals(QuestionInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("q-5", page.getStringExtra("question_uuid"));

        // Even a canceled return from the question page makes AskActivity finish with RESULT_OK.
        shadowOf(ask).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
    }

    @Test
    public void aTitleIsNeededAndKeptShort() {
        AskActivity ask = open();
        // The title is empty, so the first submit stops at the empty-title toast.
        ask.findViewById(R.id.image_submit).performClick();
        assertEquals(ask.getString(R.string.topic_title_cannot_be_empty), ForumSupport.latestToast());
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
        ask.findViewById(R.id.image_submit).performClick();
        assertEquals(ask.getString(R.string.topic_title_no_more_than_32_characters), ForumSupport.latestToast());
        api.await();
        // The single recorded request is the forum's list GET from open(), so neither invalid
        // submit reached the server.
        assertTrue(api.requests().size() == 1);
    }

    @Test
    public void aPhotoDeletedInThePreviewLeavesTheQuestion() throws Exception {
        AskActivity ask = open();
        takePhoto(ask, "a.jpg");
        takePhoto(ask, "b.jpg");
        GridView grid = (GridView) ask.findViewById(R.id.gridView);
        // Position 0 is the first photo, a.jpg, so the preview opens on it.
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(ask).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());

        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        page.findViewById(R.id.image_right).performClick();
        // The delete control opens a confirm dialog; the deletion happens only on its confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        page.onBackPressed();
        // Leaving the preview with back builds its result, which is handed to AskActivity as if
        // the preview had returned.
        shadowOf(ask).receiveResult(preview, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // Two cells remain: b.jpg and the add cell, whose item is null.
        assertEquals(2, grid.getCount());
        assertTrue(((String) grid.getItemAtPosition(0)).endsWith("b.jpg"));
        assertNull(grid.getItemAtPosition(1));
    }
}
