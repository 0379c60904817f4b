/*
 * Starts the main screen from the guide, carrying over the guide's own intent extras and data. It
 * then finishes the guide so that Back does not return to it.
 */
package cn.torsaza.golfmaster.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.torsaza.golfmaster.MainActivity;

/**
 * 引导页的按钮（“跳过”或最后一页的“进入”）：进入首页并关闭引导
 */
class NextClickListener implements View.OnClickListener {

    private final GuideFragment fragment;

    NextClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // A click after the fragment is detached has no activity to start from, so it is ignored.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // 与启动页一样把推送、链接带来的内容交给首页
        intent.putExtras(activity.getIntent());
        intent.setData(activity.getIntent().getData());
        activity.startActivity(intent);
        activity.finish();
    }
}
