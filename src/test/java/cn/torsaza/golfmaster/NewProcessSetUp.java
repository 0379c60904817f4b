package cn.torsaza.golfmaster;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;

import org.robolectric.internal.bytecode.SandboxClassLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import cn.master.volley.commons.VolleyHelper;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import okhttp3.Dispatcher;

/**
 * Test set-up (registered in META-INF/services), run before each test's Application is created: Robolectric runs
 * every test in one JVM, and this clears what an earlier test left there that a new app process would not have.
 * - Bugly starts once a process (Bugly.init keeps the first context it is given and ignores later calls): its
 *   started flag and context are cleared, so each test's GolfMasterApplication starts Bugly on itself. With no
 *   BUGLY_APPID in the manifest Bugly.init keeps nothing more than these two fields.
 * - Work of an earlier test that is still running would post to the main thread while this test sets up: Robolectric
 *   then runs it against the old test's views before this test's ActivityThread exists, and a layout fails with
 *   "ShadowActivityThread.currentActivityThread() is null". So, as the end of its process would, that work is ended
 *   first: the app's java.util.Timers (countdowns and seek timers whose screens are still open) are cancelled and
 *   their threads waited for, and the requests of OkGo, Volley and Glide still running are cancelled (a cancelled
 *   one calls back no more). Then the main thread's queue is emptied.
 * - The photos chosen for a forum post are kept for the process (teaching.model.PhotoModel); a new process starts
 *   with none.
 */
public class NewProcessSetUp implements TestEnvironmentLifecyclePlugin {

    /**
     * Upper bound on each wait for a timer thread or the OkGo calls to end, so one that hangs
     * cannot hold up the set-up past it.
     */
    private static final long END_MILLIS = 5000;

    @Override
    public void onSetupApplicationState() {
        try {
            // Looked up by name. Any failed lookup stops the set-up, rather than letting a test
            // run on state left by an earlier one.
            Field started = Bugly.class.getDeclaredField("a");
            started.setAccessible(true);
            started.setBoolean(null, false);
            Bugly.applicationContext = null;
            Field photos = PhotoModel.class.getDeclaredField("instance");
            photos.setAccessible(true);
            photos.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Before the first test there is no main looper and the app has run nothing yet.
        if (Looper.getMainLooper() != null) {
            try {
                endTimers();
                endRequests();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Emptied last, because work ended above may already have posted to the main thread,
            // and those posts go with the rest.
            ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
            queue.reset();
        }
    }

    /**
     * Cancels every Timer the app made (its thread runs with a test's class loader), as Timer.cancel does, and waits
     * for its thread to end; a task that is running finishes first. Needs --add-opens java.base/java.util (pom.xml).
     */
    private static void endTimers() throws ReflectiveOperationException, InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only timers whose thread has a test's sandbox class loader; timers of the JVM or the
            // runner are left alone.
            if (!thread.getClass().getName().equals("java.util.TimerThread")
                    || !(thread.getContextClassLoader() instanceof SandboxClassLoader)) {
                continue;
            }
            Field newTasks = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
            Field queueField = thread.getClass().getDeclaredField("queue");
            newTasks.setAccessible(true);
            queueField.setAccessible(true);
            Object queue = queueField.get(thread);
            Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            // Same steps as Timer.cancel, under the queue's lock that the TimerThread waits on.
            // notify wakes the thread, which then finds an empty queue with no new tasks allowed
            // and ends.
            synchronized (queue) {
                newTasks.setBoolean(thread, false);
                clear.invoke(queue);
                queue.notify();
            }
            // Waits at most END_MILLIS; a thread still alive after that is left, and the loop goes
            // on.
            thread.join(END_MILLIS);
        }
    }

    /** Cancels the app's OkGo and Volley requests and Glide loads and waits for the OkGo calls to end. */
    private static void endRequests() throws ReflectiveOperationException, InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        // cancelAll does not wait. Calls leave the running count as their threads finish, so it is
        // polled every 5 ms for up to END_MILLIS.
        long end = System.currentTimeMillis() + END_MILLIS;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        try {
            // A cancelled Volley request is dropped where it would be delivered.
            VolleyHelper.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) {
                    return true;
                }
            });
        } catch (IllegalStateException notInitialised) {
            // no app has started Volley yet
        }
        // Glide 3.7 keeps its engine for the whole JVM; a load whose result was never delivered would stay in its
        // jobs forever, and a later load of the same image would wait on it. Cancelling a job takes it out of them.
        Field glideField = Glide.class.getDeclaredField("glide");
        glideField.setAccessible(true);
        Object glide = glideField.get(null);
        // No Glide instance means no app has loaded an image yet, so there is nothing to cancel.
        if (glide == null) return;
        Field engineField = Glide.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        Object engine = engineField.get(glide);
        Field jobsField = engine.getClass().getDeclaredField("jobs");
        jobsField.setAccessible(true);
        // Copied first: cancelling a job takes it out of the jobs map, which would otherwise
        // change during the loop.
        for (Object job : new ArrayList<>(((Map<?, ?>) jobsField.get(engine)).values())) {
            Method cancel = job.getClass().getDeclaredMethod("cancel");
            cancel.setAccessible(true);
            cancel.invoke(job);
        }
    }
}
