/*
 * Handles Enter or Search in the headlines search box. Blank input shows a tip. Otherwise the
 * popup closes, HeadlinesColumnActivity opens with the trimmed keywords, and the box is cleared.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesColumnActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;

/**
 * 搜索框的回车、搜索键：关键字为空时提示，否则关闭菜单，打开搜索结果
 */
class SearchKeyListener implements View.OnKeyListener {

    private final HeadlinesFragment fragment;

    SearchKeyListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one key press (a down and an up) starts one search, not two.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            TextView search = (TextView) v;
            // The text is trimmed, so "  golf " is sent as "golf" and a box holding only spaces
            // counts as empty.
            String keywords = search.getText().toString().trim();
            if (keywords.length() == 0) {
                ToastUtil.showTips(R.drawable.tips_smile, fragment.getString(R.string.keyword_can_not_empty));
                // Consumes the key, so an empty Enter does nothing else.
                return true;
            }
            fragment.popupWindow.dismiss();
            Intent intent = new Intent(fragment.getActivity(), HeadlinesColumnActivity.class);
            intent.putExtra(HeadlinesColumnActivity.TAG_KEYWORDS, keywords);
            fragment.startActivity(intent);
            // Cleared after launching, so the box is empty the next time the menu opens.
            search.setText("");
        }
        // Also reached after a search has started; only the empty case consumes the key.
        return false;
    }
}
