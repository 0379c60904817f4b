/*
 * Shows the same article list as the parent adapter, but showChannel returns false, so every row
 * hides its channel label.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.content.Context;

/**
 * 一个频道（或搜索结果）的文章列表：同 HeadlinesAdapter，频道名已在标题里，不在每条下重复
 */
public class HeadlinesAdapterForChannel extends HeadlinesAdapter {

    public HeadlinesAdapterForChannel(Context context) {
        super(context);
    }

    @Override
    protected boolean showChannel() {
        return false;
    }
}
