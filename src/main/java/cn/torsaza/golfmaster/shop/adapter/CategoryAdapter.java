/*
 * Shows shop categories as image tiles with a name, in a grid. Every tile gets the same height,
 * worked out once from the screen width. A tap on a tile's image opens SubCategoryActivity for
 * that category. setDatas must be called before rows appear, and getCount returns 0 while the list
 * is null.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.SubCategoryActivity;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
import cn.master.util.utils.ScreenUtil;

import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private final Context context;

    private ArrayList<CategoryBean> datas;
    private int height;

    public CategoryAdapter(Context context) {
        this.context = context;
        //分类图片 16:9
        height = ((ScreenUtil.getScreenWidth(context) / 2) - 50) * 9 / 16;
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public CategoryBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Any recycled view is taken to be a category row, and its holder is read back from the
        // plain tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_category, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name1);
            holder.image = (GlideImageView) view.findViewById(R.id.image);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            // The fixed tile height is set only when the row is inflated, and recycled rows keep
            // it.
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CategoryBean bean = getItem(i);
        holder.image.loadImage(bean.getImage(), R.drawable.image_shop_category_default);
        holder.tv_name.setText(bean.getName());
        // The click listener is set again on each bind so the tap opens the category now in this
        // row. The bean goes to the next screen as the "bean" extra.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SubCategoryActivity.class);
                intent.putExtra("bean", bean);
                view.getContext().startActivity(intent);
            }
        });
        return view;
    }

    public void setDatas(ArrayList<CategoryBean> datas) {
        this.datas = datas;
    }

    class ViewHolder {
        public TextView tv_name;
        public GlideImageView image;
        private RelativeLayout layout;
    }
}
