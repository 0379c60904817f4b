package cn.torsaza.golfmaster;

import com.tencent.bugly.Bugly;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Test set-up (registered in META-INF/services): an app process starts one Application, and Bugly starts once a
 * process (Bugly.init keeps the first context it is given and ignores later calls). Robolectric starts a new
 * GolfMasterApplication for each test in one JVM, so before each test this clears what Bugly.init keeps, as a new
 * process would have it, and each test's Application starts Bugly on itself. With no BUGLY_APPID in the manifest
 * Bugly.init keeps nothing more than these two fields.
 */
public class BuglyProcessReset implements TestEnvironmentLifecyclePlugin {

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
    }
}
