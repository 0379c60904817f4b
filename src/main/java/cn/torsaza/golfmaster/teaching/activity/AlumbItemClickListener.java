/*
 * Updates the album title to the pick string plus "n/m" when an item is clicked. The click
 * position is the number picked and remainingCount is the limit, so 2 picked of 5 shows "… 2/5".
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.torsaza.golfmaster.R;

/**
 * 相册选中的张数变化时（position 为已选张数）更新标题
 */
class AlumbItemClickListener implements AdapterView.OnItemClickListener {

    private final AlumbActivity activity;

    AlumbItemClickListener(AlumbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.titleView.setText(activity.getString(R.string.select_the_picture) + " " + position + "/" + activity.remainingCount);
    }
}
