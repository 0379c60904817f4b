/*
 * Feeds the two-column grid on the selection home page. setLayoutDatas loads the cells and returns
 * the height each row should take, and getView then binds a title and an image for each cell. The
 * adapter copies the given cells into its own list, so later changes to the caller's list leave
 * the grid untouched.
 */
package cn.torsaza.golfmaster.golfvote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfvote.bean.Layout;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 百佳评选首页的格子（两列），格子高度按轮播图下方剩余的高度平分
 */
public class GolfVpteAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Layout> datas = new ArrayList<>();
    private final int maxHeight;

    public GolfVpteAdapter(Context context) {
        this.context = context;
        // 格子最高为半个屏宽（两列）
        this.maxHeight = ScreenUtil.getScreenWidth() / 2;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Layout getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_golf_vote_item, null);
        }
        // GridLinearLayout 按行数多建格子，超出的格子不加入
        if (position >= datas.size()) {
            return convertView;
        }
        Layout layout = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(layout.getTitle());
        GlideImageLoader.create((ImageView) convertView.findViewById(R.id.image)).loadImage(layout.getImage(), R.drawable.bg_default);
        return convertView;
    }

    /**
     * 设置格子，返回格子的高度：height 为可用的高度，按行数平分
     */
    public int setLayoutDatas(List<Layout> layouts, int height) {
        datas.clear();
        if (layouts != null) {
            datas.addAll(layouts);
        }
        // Rows are the cell count divided by two and rounded up, never below one. Five cells give
        // (5+1)/2 = 3 rows, and zero cells still give 1 row, so the division below is never by
        // zero.
        int lineCount = Math.max((datas.size() + 1) / 2, 1);
        // With height 900 and 3 rows, each row gets 300, which is then capped at maxHeight.
        // Integer division drops any remainder.
        return Math.min(height / lineCount, maxHeight);
    }
}
