/*
 * Checks that PinnedHeaderXListView tells a tapped section header apart from a tapped item. A
 * small sectioned adapter lays out two sections, and the test sends real touch events to laid-out
 * rows. Header taps go to the section listener with the section index, and item taps go to the
 * item click listener with the flat list position. Both listeners append to one list, so the
 * assertion also checks the order of the callbacks.
 */
package cn.torsaza.golfmaster.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedHeaderXListViewTest {

    /** two sections of rooms, as the betting hall lists them */
    static class RoomsAdapter extends SectionedBaseXListAdapter {
        /**
         * Section 0 holds a and b, section 1 holds c; the flat list puts one header row before
         * each section.
         */
        final List<List<String>> sections = Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c"));

        @Override
        public Object getItem(int section, int position) {
            return sections.get(section).get(position);
        }

        @Override
        public long getItemId(int section, int position) {
            // Ids are positions within a section only, so they repeat across sections.
            return position;
        }

        @Override
        public int getSectionCount() {
            return sections.size();
        }

        @Override
        public int getCountForSection(int section) {
            return sections.get(section).size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText((String) getItem(section, position));
            // The minimum height gives each row real size after layout, so a tap at its centre
            // lands inside it.
            tv.setMinHeight(100);
            return tv;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText("组" + section);
            tv.setMinHeight(100);
            return tv;
        }
    }

    /**
     * Sends a press and release at the row's centre, in the list's own coordinates, 50 ms apart.
     */
    private static void tap(View list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper forward so click handling posted by the list finishes before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSectionHeaderTapTellsItsSection_anItemTapItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedHeaderXListView list = new PinnedHeaderXListView(activity);
        list.setAdapter(new RoomsAdapter());
        List<Object> taps = new ArrayList<>();
        // Records header taps as text with the same prefix the header rows show.
        list.setSectionedHeaderOnClickListener(section -> taps.add("组" + section));
        // position is the flat row index, so getItem here goes through the list's own adapter,
        // which includes the header row.
        list.setOnItemClickListener((parent, view, position, id) -> taps.add(parent.getAdapter().getItem(position)));
        activity.setContentView(list);
        // Lets layout finish so getChildAt returns laid-out rows.
        shadowOf(Looper.getMainLooper()).idle();

        // list rows: refresh header, 组0, a, b, 组1, c, footer
        tap(list, list.getChildAt(4));
        // Row 4 is the header of section 1 and row 3 is item b; the expected list pairs them in
        // tap order.
        tap(list, list.getChildAt(3));
        assertEquals(Arrays.asList("组1", "b"), taps);
    }
}
