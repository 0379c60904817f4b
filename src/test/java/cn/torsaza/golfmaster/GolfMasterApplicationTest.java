/*
 * Checks under Robolectric that the application built from the manifest is GolfMasterApplication.
 * Its static accessors, OkGo and Bugly all hold that same instance, and Bugly is enabled.
 */
package cn.torsaza.golfmaster;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GolfMasterApplicationTest {

    /** The app starts from the manifest: its Application, resources, and the SDKs that onCreate starts. */
    @Test
    public void startsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GolfMasterApplication);
        assertSame(app, GolfMasterApplication.getContext());
        assertEquals("高尔夫大师", GolfMasterApplication.getInstance().getString(R.string.app_name));
        // OkGo is set up with this application as its context.
        assertSame(app, OkGo.getInstance().getContext());
        // crash reports and upgrades
        assertTrue(Bugly.enable);
        assertSame(app, Bugly.applicationContext);
    }
}
