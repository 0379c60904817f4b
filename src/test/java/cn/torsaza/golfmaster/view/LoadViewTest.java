/*
 * Drives LoadView through its statuses and checks what each one shows. Each test gets a new
 * activity hosting a LoadView, whose status listener records every change in order. The tests
 * cover which page or view each status shows, that text the listener sets after the defaults are
 * applied is kept, and that the tip button calls the reload listener.
 */
package cn.torsaza.golfmaster.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadViewTest {
    private LoadView loadView;
    /**
     * Each status passed to the listener, in call order. setUp registers it, and the second test
     * replaces it.
     */
    private final List<LoadView.Status> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loadView = new LoadView(activity);
        activity.setContentView(loadView);
        loadView.setOnStatusChangedListener(changes::add);
    }

    @Test
    public void eachStatusShowsItsPageAndTellsTheListener() {
        // Before any setStatus call, the view starts in loading.
        assertEquals(LoadView.Status.loading, loadView.getStatus());

        loadView.setStatus(LoadView.Status.network_error);
        assertEquals(View.VISIBLE, loadView.getVisibility());
        assertEquals("网络不给力，请检查网络后重试", loadView.getDataTipsView().getText().toString());
        // The tip button shows for a network error, so the user can retry.
        assertTrue(loadView.getButtonTipsView().isShown());

        loadView.setStatus(LoadView.Status.loading);
        assertEquals(View.VISIBLE, loadView.getVisibility());
        // While loading, the page that holds the tip text is hidden, but the LoadView itself stays
        // visible.
        assertEquals(View.GONE, ((View) loadView.getDataTipsView().getParent()).getVisibility());

        loadView.setStatus(LoadView.Status.successed);
        // Success hides the whole LoadView, not just its pages.
        assertEquals(View.GONE, loadView.getVisibility());
        assertEquals(LoadView.Status.successed, loadView.getStatus());

        // Only three entries: the starting loading status is never reported, just the setStatus
        // calls.
        assertEquals(java.util.Arrays.asList(LoadView.Status.network_error, LoadView.Status.loading,
                LoadView.Status.successed), changes);
    }

    @Test
    public void theListenerSetsTheEmptyPageTextsAfterTheDefaults() {
        loadView.setOnStatusChangedListener(status -> {
            if (status == LoadView.Status.not_data) {
                // This text survives only because the listener runs after the not_data defaults
                // are written.
                loadView.getDataTipsView().setText("空空如也~~");
            }
        });
        loadView.setStatus(LoadView.Status.not_data);
        assertEquals("空空如也~~", loadView.getDataTipsView().getText().toString());

        loadView.setStatus(LoadView.Status.data_error);
        // data_error still gets its own default text; the listener changed only not_data.
        assertEquals("数据加载失败", loadView.getDataTipsView().getText().toString());
    }

    @Test
    public void theTipButtonReloads() {
        // A one-element array, so the lambda can count reloads.
        int[] reloads = {0};
        loadView.setOnReLoadClickListener(v -> {
            reloads[0]++;
            // Switches back to loading, as a real reload would, so the test can see the status
            // change.
            loadView.setStatus(LoadView.Status.loading);
        });
        loadView.setStatus(LoadView.Status.data_error);
        loadView.getButtonTipsView().performClick();
        assertEquals(1, reloads[0]);
        assertEquals(LoadView.Status.loading, loadView.getStatus());
    }
}
