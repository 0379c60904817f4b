/*
 * Robolectric test that VideoActivity, given a video URL and a time of -1, sets that URL on its
 * VideoView and finishes on back.
 */
package cn.torsaza.golfmaster.headlines;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.VideoActivity;
import cn.torsaza.golfmaster.teaching.ForumSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen video, as the playing fragment's full-screen button opens it ("video" and "time" extras). */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void theVideoPlaysFullScreenAndBackLeavesIt() throws Exception {
        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent()
                .putExtra("video", "http://video.example/swing.mp4").putExtra("time", -1)).setup().get();
        final VideoView view = (VideoView) video.findViewById(R.id.video_view);
        // The path is polled with ForumSupport.waitFor instead of read right after setup, so the
        // test also passes if it is set later.
        ForumSupport.waitFor(() -> shadowOf(view).getVideoPath() != null);
        assertEquals("http://video.example/swing.mp4", shadowOf(view).getVideoPath());

        // Back is expected to finish the activity outright.
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }
}
