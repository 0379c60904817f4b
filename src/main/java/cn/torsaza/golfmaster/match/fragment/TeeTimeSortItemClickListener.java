/*
 * Applies a group chosen in the tee time popup. The button shows the group's name, the adapter
 * switches to its uuid, the round buttons are rebuilt and the list scrolls back to the top.
 */
package cn.torsaza.golfmaster.match.fragment;

import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.views.MatchGroupPopup;

/**
 * 出发表页选了一个分组：显示该分组的出发表和轮次按钮
 */
class TeeTimeSortItemClickListener implements MatchGroupPopup.OnGroupSelectedListener {

    private final TeeTimeListFragment fragment;

    TeeTimeSortItemClickListener(TeeTimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupSelected(int index) {
        // The popup index is used directly on golfGroupBeans, so the popup rows must follow the
        // list's order.
        MatchGroupBean group = fragment.golfGroupBeans.get(index);
        fragment.btn_radioButton.setText(group.getName());
        fragment.adapter.setGroupUuid(group.getUuid());
        // The round buttons are rebuilt after the adapter has the new group, so they reflect that
        // group.
        fragment.initViewRounds(fragment.adapter);
        fragment.listView.setSelection(0);
    }
}
