/*
 * Checks the paging lists XListView and YListView, both bound through the same helper to a
 * three-item adapter and a counting listener. The list's adapter wraps the data with a refresh
 * header as row zero and a load-more footer as the last row. Footer taps are sent by building that
 * last row and clicking it. The tests cover refresh and load calls being ignored while one is
 * running, the enable switch, the no-more state and YListView's retry after a network failure.
 */
package cn.torsaza.golfmaster.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
    private Activity activity;
    /**
     * refreshes and loads are counted by the shared listener; JUnit creates a new instance for
     * each test, so they start at 0.
     */
    private int refreshes;
    private int loads;
    private final IXListViewListener listener = new IXListViewListener() {
        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets a three-item adapter and the counting listener, then attaches the list; the argument is
     * returned so calls can be chained.
     */
    private <T extends XListViewBase> T bind(T list) {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setXListViewListener(listener);
        activity.setContentView(list);
        return list;
    }

    /**
     * Relies on the footer being the last row of the list's adapter.
     */
    private static void tapFooter(XListViewBase list) {
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    @Test
    public void theHeaderIsRowZeroAndTheFooterTheLastRow() {
        XListView list = bind(new XListView(activity));
        // 5 rows means the header, the 3 items and the footer.
        assertEquals(5, list.getAdapter().getCount());
        // The header and footer rows return null items; data starts at row 1.
        assertNull(list.getAdapter().getItem(0));
        assertEquals("a", list.getAdapter().getItem(1));
        assertNull(list.getAdapter().getItem(4));
    }

    @Test
    public void aRefreshRunsOnceUntilStoppedAndFillsTheTime() {
        XListView list = bind(new XListView(activity));
        TextView[] timeView = {null};
        // The list hands over its refresh time TextView, and the listener fills it in.
        list.setRefreshTimeListener(tv -> {
            timeView[0] = tv;
            tv.setText("刚刚");
        });

        list.firstRefresh();
        // firstRefresh already started a refresh, so this call should not reach onRefresh, as the
        // count of 1 shows.
        list.startRefresh();
        assertEquals(1, refreshes);
        assertEquals("刚刚", timeView[0].getText().toString());

        // stopRefresh ends the refresh, so the next startRefresh counts again.
        list.stopRefresh();
        list.startRefresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void theFooterLoadsOnlyWhenEnabledAndOneAtATime() {
        XListView list = bind(new XListView(activity));
        // Loading is off by default, so a footer tap does nothing.
        tapFooter(list);
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        tapFooter(list);
        // The second tap comes while the first load is still running and should be ignored.
        tapFooter(list);
        assertEquals(1, loads);

        // stopLoadMore ends the load, so the next tap loads again.
        list.stopLoadMore();
        tapFooter(list);
        assertEquals(2, loads);

        list.stopLoadMore();
        // With loading turned off again, footer taps are ignored.
        list.setPullLoadEnable(false);
        tapFooter(list);
        assertEquals(2, loads);
    }

    @Test
    public void noMoreStopsPagingUntilReset_aFailedPageRetries() {
        YListView list = bind(new YListView(activity));
        list.setPullLoadEnable(true);
        // The footer row built here is checked for its hint text.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView hint = (TextView) footer.findViewById(cn.torsaza.golfmaster.R.id.xlistview_footer_hint_textview);

        tapFooter(list);
        // After no-more, the hint reads as no more data and taps stop loading.
        list.stopNoMore();
        assertEquals("没有更多了", hint.getText().toString());
        tapFooter(list);
        assertEquals(1, loads);

        // stopLoadMore resets the no-more state.
        list.stopLoadMore();
        tapFooter(list);
        assertEquals(2, loads);

        // A failed page shows a retry hint, and the next tap loads again.
        list.stopLoadMoreNetwork();
        assertEquals("网络不给力，请重试", hint.getText().toString());
        tapFooter(list);
        assertEquals(3, loads);
    }
}
