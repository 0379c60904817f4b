/*
 * Checks RefreshExpandableListView with an adapter based on ExpandGroupExpandableListAdapter.
 * Groups are added only after the adapter and the pull listener are set, and after a
 * notifyDataSetChanged each new group is expected to be expanded. The test then checks that a
 * second refresh request does nothing while one is running. It also checks that the load-more
 * footer calls onLoadMore only once the no-more state is cleared by stopLoadMore.
 */
package cn.torsaza.golfmaster.view.RefreshExpandableListView;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torsaza.golfmaster.view.listener.IXListViewListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshExpandableListViewTest {

    /** groups of names, as the players' and caddies' lists have */
    static class GroupsAdapter extends ExpandGroupExpandableListAdapter {
        /**
         * The base adapter asks for the list through getExpandableListView, so the adapter holds
         * the list it is bound to.
         */
        final ExpandableListView list;
        /**
         * Starts empty; the test fills it only after the list is set up.
         */
        final List<List<String>> groups = new ArrayList<>();

        GroupsAdapter(ExpandableListView list) {
            this.list = list;
        }

        @Override
        public ExpandableListView getExpandableListView() {
            return list;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group rows stay blank, since only expansion and child counts matter here.
            return new TextView(parent.getContext());
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText((String) getChild(groupPosition, childPosition));
            return tv;
        }
    }

    @Test
    public void newGroupsOpenAndThePullListenersWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshExpandableListView list = new RefreshExpandableListView(activity);
        GroupsAdapter adapter = new GroupsAdapter(list);
        list.setAdapter(adapter);
        // calls[0] counts refreshes and calls[1] counts load-more calls.
        int[] calls = {0, 0};
        list.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(list);

        adapter.groups.add(Arrays.asList("张三", "李四"));
        adapter.groups.add(Arrays.asList("王五"));
        // After this change both new groups are expected to be expanded without any expandGroup
        // call.
        adapter.notifyDataSetChanged();
        assertTrue(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        list.startRefresh();
        // A second request while the first refresh is still running should not call onRefresh
        // again.
        list.startRefresh();
        assertEquals(1, calls[0]);

        list.setPullLoadEnable(true);
        // The no-more state should make the footer ignore clicks, even with pull-to-load enabled.
        list.stopNoMore();
        // The footer is the last row of the list's adapter, so it is built straight from there.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        assertEquals(0, calls[1]);
        // stopLoadMore clears the no-more state, and the next footer click loads.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(1, calls[1]);
    }
}
