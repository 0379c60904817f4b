package cn.torsaza.golfmaster;

import android.os.Looper;

import com.tencent.bugly.Bugly;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;

/**
 * Test set-up (registered in META-INF/services), run before each test's Application is created: Robolectric runs
 * every test in one JVM, and this clears what an earlier test left there that a new app process would not have.
 * - Bugly starts once a process (Bugly.init keeps the first context it is given and ignores later calls): its
 *   started flag and context are cleared, so each test's GolfMasterApplication starts Bugly on itself. With no
 *   BUGLY_APPID in the manifest Bugly.init keeps nothing more than these two fields.
 * - Background work of an earlier test (a countdown thread, an image load) may post to the main thread after that
 *   test ended; those messages would run against the old test's views while this test sets up, so the main
 *   thread's queue is emptied.
 */
public class NewProcessSetUp implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field started = Bugly.class.getDeclaredField("a");
            started.setAccessible(true);
            started.setBoolean(null, false);
            Bugly.applicationContext = null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (Looper.getMainLooper() != null) {
            ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
            queue.reset();
        }
    }
}
