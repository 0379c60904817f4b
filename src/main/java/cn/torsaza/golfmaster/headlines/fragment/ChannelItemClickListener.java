/*
 * Handles a tap in the channel popup by closing the popup and then starting the column screen with
 * the tapped channel's uuid and name as extras.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.torsaza.golfmaster.headlines.activity.HeadlinesColumnActivity;
import cn.torsaza.golfmaster.headlines.beans.ChannelBean;

/**
 * 频道列表：关闭菜单，打开该频道的文章
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    private final HeadlinesFragment fragment;

    ChannelItemClickListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the new screen starts, so it is not left open over the
        // fragment when the user comes back.
        fragment.popupWindow.dismiss();
        ChannelBean channel = fragment.ap_channel.getItem(position);
        Intent intent = new Intent(fragment.getActivity(), HeadlinesColumnActivity.class);
        intent.putExtra(HeadlinesColumnActivity.TAG_CHANNEl, channel.getUuid());
        intent.putExtra(HeadlinesColumnActivity.CHANNEl_NAME, channel.getName());
        fragment.startActivity(intent);
    }
}
