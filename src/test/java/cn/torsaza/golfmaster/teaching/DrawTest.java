/*
 * Tests for drawing on photos in three screens: DrawNetworkActivity for a question's photos, and
 * DrawPreviewActivity and DrawActivity for local ones. photo() writes a small file wherever a
 * screen expects a picture, and stroke() sends a press, move and release through a view. Drawing
 * and saving finish on background AsyncTasks, so the tests wait with ForumSupport.waitFor, which
 * runs the main looper until a condition holds. PhotoModel's instance is shared between screens:
 * the network drawing flow puts its saved file into PhotoModel's photo list, and AnswerActivity
 * then shows that file and posts it with the reply.
 */
package cn.torsaza.golfmaster.teaching;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AnswerActivity;
import cn.torsaza.golfmaster.teaching.activity.AskActivity;
import cn.torsaza.golfmaster.teaching.activity.DrawActivity;
import cn.torsaza.golfmaster.teaching.activity.DrawNetworkActivity;
import cn.torsaza.golfmaster.teaching.activity.DrawPreviewActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawing on photos: a question's photos (DrawNetworkActivity), local photos (DrawPreviewActivity, DrawActivity). */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    /**
     * Stub server for the question load, the reply post and the served photo.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    private static File photo(File file) throws Exception {
        // The parent directory is created first, because paths such as PhotoModel's temp path may
        // point into a folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** A stroke across the middle of the view. */
    private static void stroke(View view) {
        // One start time serves as the down time of all three events; their event times run 0, 10
        // and 20 ms after it, from (10,10) through (40,40) to (60,60).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 60, 0));
    }

    @Test
    public void aDrawingOnAQuestionsPhotoGoesWithTheReply() throws Exception {
        ForumSupport.signIn("u-1", "t-1");
        String url = "http://img.example/q1.jpg";
        // The file is written where PhotoModel keeps the temp copy for this url, so the photo is
        // already on disk when the drawing screen opens.
        photo(new File(PhotoModel.getInstance(RuntimeEnvironment.getApplication()).getNetWorkPhotoTempPath(url)));
        api.answer("GET", QuestionInfoActivityTest.INFO_PATH, 200, QuestionInfoActivityTest.INFO);
        QuestionInfoActivity question = Robolectric.buildActivity(QuestionInfoActivity.class,
                new Intent().putExtra("question_uuid", "q-1")).setup().get();
        api.await();
        // iv_1 is the question's first photo; tapping it starts DrawNetworkActivity.
        question.findViewById(R.id.iv_1).performClick();
        Intent open = shadowOf(question).getNextStartedActivity();
        assertEquals(DrawNetworkActivity.class.getName(), open.getComponent().getClassName());

        final DrawNetworkActivity draw = Robolectric.buildActivity(DrawNetworkActivity.class, open).setup().get();
        final CheckBox done = (CheckBox) draw.findViewById(R.id.graffiti_top_checkbox);
        // The checkbox becomes visible only after the background load, and it starts checked.
        ForumSupport.waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertTrue(done.isChecked());
        // 1/1 shows that the question has one photo page.
        assertEquals("1/1", ((TextView) draw.findViewById(R.id.pager_title_text_view)).getText().toString());
        done.setChecked(false);
        stroke(draw.findViewById(R.id.drawView));
        // The shared list is cleared so that the size of 1 checked later counts only the drawn
        // file.
        PhotoModel.getInstance(draw).getPhotoFileList().clear();

        draw.findViewById(R.id.save_image_view).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it next.
        ForumSupport.waitFor(() -> shadowOf(draw).peekNextStartedActivity() != null);
        Intent reply = shadowOf(draw).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("q-1", reply.getStringExtra("question_uuid"));
        assertEquals(1, PhotoModel.getInstance(draw).getPhotoFileList().size());
        File drawn = PhotoModel.getInstance(draw).getPhotoFileList().get(0);
        assertTrue(drawn.exists());
        // Saving hands off to AnswerActivity for question q-1 and finishes the drawing screen.
        assertTrue(draw.isFinishing());

        api.ok("POST", "/v10/asking/answers", "\"ok\"");
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, reply).setup().get();
        // The reply screen's first grid item is the drawn file's absolute path.
        assertEquals(drawn.getAbsolutePath(), ((GridView) answer.findViewById(R.id.gridView)).getItemAtPosition(0));
        answer.findViewById(R.id.image_submit).performClick();
        api.await();
        // The drawn file goes out as image_1 of the POST, and the reply screen finishes
        // afterwards.
        assertNotNull(api.last("POST", "/v10/asking/answers").param("image_1"));
        assertTrue(answer.isFinishing());
    }

    @Test
    public void drawnLocalPhotosAreSavedWhenDone() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo(new File(dir, "local.jpg")).getPath());
        final DrawPreviewActivity draw = Robolectric.buildActivity(DrawPreviewActivity.class,
                new Intent().putStringArrayListExtra("intent_url", photos)).setup().get();
        CheckBox done = (CheckBox) draw.findViewById(R.id.graffiti_top_checkbox);
        done.setChecked(true);
        // checking saves the drawn pages on AsyncTask's serial executor: let that save end before drawing
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countDown runs only after
        // the save queued before it; the 10-second limit fails the test if it never does.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        done.setChecked(false);
        stroke(draw.findViewById(R.id.drawView));

        draw.findViewById(R.id.save_image_view).performClick();
        ForumSupport.waitFor(draw::isFinishing);
        // Saved pages are told apart by the graffiti_ prefix in the external cache directory, and
        // exactly one is expected.
        File[] saved = RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles((d, name) -> name.startsWith("graffiti_"));
        assertEquals(1, saved.length);
    }

    @Test
    public void aDrawingOnAPhotoOfTheQuestionBeingWrittenIsHandedBack() throws Exception {
        File local = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ask.jpg"));
        final DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, new Intent()
                .putExtra("url", local.getPath())
                .putExtra("from_activity_name", AskActivity.class.getCanonicalName())).setup().get();
        stroke(draw.findViewById(R.id.graffiti_draw_view));

        draw.findViewById(R.id.save_image_view).performClick();
        // The save finishes in the background; the test waits until the result intent has been
        // set.
        ForumSupport.waitFor(() -> shadowOf(draw).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        // The url in the result points at a file that exists.
        assertTrue(new File(shadowOf(draw).getResultIntent().getStringExtra("url")).exists());
        // Once the drawing is saved, back finishes with no prompt, unlike the unsaved case tested
        // below.
        draw.onBackPressed();
        assertTrue(draw.isFinishing());
    }

    @Test
    public void aPhotoOnTheServerIsLoadedBeforeItCanBeDrawnOn() throws Exception {
        // The served body is a short text, not a real image.
        api.answer("GET", "/photos/swing.jpg", 200, "jpeg");
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class,
                new Intent().putExtra("url", api.url() + "/photos/swing.jpg")).setup().get();
        api.await();
        api.last("GET", "/photos/swing.jpg");
        // The container holds no child views after the load.
        assertEquals(0, ((ViewGroup) draw.findViewById(R.id.container)).getChildCount());
        stroke(draw.findViewById(R.id.graffiti_draw_view));
        draw.onBackPressed();
        // Back after a stroke leaves the screen open.
        assertFalse(draw.isFinishing());
    }

    @Test
    public void leavingWithAnUnsavedDrawingAsksFirst() throws Exception {
        File local = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ask.jpg"));
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, new Intent().putExtra("url", local.getPath())).setup().get();
        stroke(draw.findViewById(R.id.graffiti_draw_view));
        // With an unsaved stroke, the top back button does not finish the screen; it shows a
        // dialog.
        draw.findViewById(R.id.top_back_image_view).performClick();
        assertFalse(draw.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The screen finishes only once the dialog's confirm button is pressed.
        assertTrue(draw.isFinishing());
    }
}
