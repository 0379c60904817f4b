/*
 * Shows a grid of picked images plus a trailing add cell, holding at most six images. getCount
 * adds one slot for the add cell, and getItem returns null for that slot, which getView turns into
 * the add layout. Real items show a remote image when imageable is set and otherwise the local
 * file. They also show a delete icon tagged with the item.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.UploadGrand;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class UploadGrandAdapter extends BaseAdapter {

    private ArrayList<UploadGrand> datas;

    public UploadGrandAdapter(ArrayList<UploadGrand> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // 已满6张时不再显示添加项
        if (datas.size() == 6)
            return datas.size();

        return datas.size() + 1;
    }

    @Override
    public UploadGrand getItem(int position) {
        // Null marks the add cell at position datas.size().
        if (position >= datas.size()) return null;
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upload_grand, null);

            holder = new ItemView();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
            holder.layout_add = convertView.findViewById(R.id.layout_add);

            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }

        UploadGrand uploadGrand = getItem(position);
        if (uploadGrand == null) {
            holder.layout_add.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the icon still takes up its space.
            holder.image_delete.setVisibility(View.INVISIBLE);
        } else {
            holder.layout_add.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);

            // A non-empty imageable is loaded as a remote image; otherwise the local path is
            // loaded, with the same placeholder in both cases.
            if (!TextUtils.isEmpty(uploadGrand.getImageable())) {
                GlideImageLoader.create(holder.image).loadImage(uploadGrand.getImageable(), R.drawable.empty_photo);
            } else {
                GlideImageLoader.create(holder.image).loadLocalImage(uploadGrand.getPath(), R.drawable.empty_photo);
            }
            holder.image_delete.setVisibility(View.VISIBLE);
            // The delete icon carries its UploadGrand as a tag, so code handling a click on it can
            // get the item through getTag().
            holder.image_delete.setTag(uploadGrand);
        }

        return convertView;
    }

    class ItemView {
        public ImageView image;
        public ImageView image_delete;
        private View layout_add;
    }

}
