/*
 * Checks SelectCityActivity, which fills its home city page from two requests, home cities and
 * foreign cities. Home cities are grouped under pinyin initials, with the recommended cities in a
 * grid, and picking one returns it as the activity result. A failed home request shows a toast and
 * puts the LoadView in network_error. The helpers read the city names from an adapter and find the
 * list and the load view by walking the view hierarchy.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.SelectCityActivity;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the city whose courses the booking list shows: home cities by letter, and abroad. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Only CityBean items are named. The expected string holds the letters too, so the letter rows
     * are CityBean items named by their letter. The result is empty until the list is filled,
     * which the wait below relies on.
     */
    private static String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CityBean) names.append(((CityBean) item).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void homeCitiesAreGroupedByTheLetterOfTheirPinyinAndOneIsPicked() throws InterruptedException {
        api.ok("GET", "/v10/booking/cities", "{\"recommends\":[{\"uuid\":\"c-sz\",\"name\":\"深圳\"}],"
                + "\"cities\":[{\"uuid\":\"c-sh\",\"name\":\"上海\"},{\"uuid\":\"c-bj\",\"name\":\"北京\"},{\"uuid\":\"c-bd\",\"name\":\"保定\"}]}");
        api.ok("GET", "/v1/booking/foreign_cities", "[{\"uuid\":\"f-bkk\",\"name\":\"曼谷\"}]");
        SelectCityActivity activity = open(api, SelectCityActivity.class, null);
        // The foreign cities request is read back, though its content is not checked.
        api.last("GET", "/v1/booking/foreign_cities");
        ListView list = findCityList(activity.getWindow().getDecorView());
        // The letters are worked out on a background task; its result comes back to the main thread.
        for (int i = 0; i < 1000 && names(list.getAdapter()).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // 保定 and 北京 both start with B, and Bao sorts before Bei; 上海 falls under S. The recommended
        // 深圳 is not in this list.
        assertEquals("B 保定 北京 S 上海", names(list.getAdapter()));
        GridView recommended = list.findViewById(R.id.gridView);
        assertEquals("深圳", ((CityBean) recommended.getAdapter().getItem(0)).getName());

        // populateItems makes the list's child views so that a row can be clicked.
        shadowOf(list).populateItems();
        TextView beijing = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.row_title);
            if (row != null && "北京".equals(row.getText().toString())) beijing = row;
        }
        beijing.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The picked city comes back as a serializable extra keyed by CityBean's canonical name.
        assertEquals("c-bj", ((CityBean) result.getSerializableExtra(CityBean.class.getCanonicalName())).getUuid());
    }

    @Test
    public void aFailedCityListShowsTheNetworkError() {
        // The home request fails with status 500, and the foreign list answers empty.
        api.failed("GET", "/v10/booking/cities", 500, "", "busy");
        api.ok("GET", "/v1/booking/foreign_cities", "[]");
        SelectCityActivity activity = open(api, SelectCityActivity.class, null);
        assertEquals(activity.getString(R.string.servererrortips), ShadowToast.getTextOfLatestToast());
        LoadView loadView = findLoadView(findCityList(activity.getWindow().getDecorView()));
        assertEquals(LoadView.Status.network_error, loadView.getStatus());
    }

    /** The list of the first (home) city page. */
    private static ListView findCityList(View root) {
        // A depth-first search for the first ListView with the list_view id; it returns null when
        // there is none.
        if (root instanceof ListView && root.getId() == R.id.list_view) return (ListView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = findCityList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static LoadView findLoadView(View list) {
        // The search starts at the list's grandparent, so the load view must sit inside that view.
        return ((View) list.getParent().getParent()).findViewById(R.id.load_view);
    }
}
