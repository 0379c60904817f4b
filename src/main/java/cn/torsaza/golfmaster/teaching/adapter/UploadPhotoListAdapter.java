/*
 * Shows a list of photo paths as thumbnail rows for an Android list or grid view. getView recycles
 * each row through a PhotoViewHolder stored in the view's tag. A null entry shows a placeholder
 * drawable. A path containing "http" is loaded as a remote image through GlideImageLoader, and any
 * other path as a local file. The four-argument constructor sets a positive size, which makes
 * every thumbnail a square of rowWidth pixels and switches the placeholder for null entries.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class UploadPhotoListAdapter extends BaseAdapter {

    /**
     * Backing list. It may be null, which getCount reports as zero rows.
     */
    private ArrayList<String> mSelectList;
    private Activity mActivity;
    private int mRowWidth;
    private int mRowHeight;

    public UploadPhotoListAdapter(Activity activity, ArrayList<String> mSelectList) {
        this.mSelectList = mSelectList;
        this.mActivity = activity;
    }

    /**
     * perRow is stored nowhere. Both stored dimensions take rowWidth, so a rowWidth of 200 yields
     * 200 by 200 thumbnails.
     */
    public UploadPhotoListAdapter(Activity activity, ArrayList<String> mSelectList, int perRow, int rowWidth) {
        this.mSelectList = mSelectList;
        this.mRowWidth = rowWidth;
        this.mRowHeight = rowWidth;
        this.mActivity = activity;
    }

    /**
     * Only swaps the reference. The view shows the new list once notifyDataSetChanged is called on
     * this adapter.
     */
    public void setmSelectList(ArrayList<String> mSelectList) {
        this.mSelectList = mSelectList;
    }

    @Override
    public int getCount() {
        return (mSelectList == null) ? 0 : mSelectList.size();
    }

    @Override
    public String getItem(int location) {
        // Expects a non-null list and a position below getCount. That holds when the view only
        // asks for positions it was told exist.
        return mSelectList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_upload_photo, null);
            holder = new PhotoViewHolder();
            holder.mIvThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            // Only the sized constructor leaves both fields positive. The two-argument constructor
            // keeps the layout's own size.
            if (mRowWidth > 0 && mRowHeight > 0) {
                holder.mIvThumb.setLayoutParams(new LinearLayout.LayoutParams(mRowHeight, mRowHeight));
            }
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // Placeholder for null entries: add_image by default, empty_photo for a sized adapter.
        Drawable mEmptyPhoto = mActivity.getResources().getDrawable(R.drawable.add_image);
        if (mRowWidth > 0 && mRowHeight > 0) {
            mEmptyPhoto = mActivity.getResources().getDrawable(R.drawable.empty_photo);
        }
        String path = getItem(position);

        if (path == null) {
            holder.mIvThumb.setImageDrawable(mEmptyPhoto);
        } else {
            // Any path with the substring "http" takes the remote branch, which includes https
            // addresses. Both branches fall back to empty_photo.
            if (path.contains("http")) {
                GlideImageLoader.create(holder.mIvThumb).loadImage(path, R.drawable.empty_photo);
            } else {
                GlideImageLoader.create(holder.mIvThumb).loadLocalImage(path, R.drawable.empty_photo);
            }
        }

        return convertView;
    }

    public class PhotoViewHolder {

        public ImageView mIvThumb;
    }

}
