/*
 * Feeds a RecyclerView with evaluation photos from a list of AlbumImage entries; an entry that is
 * null or has no imagePath is shown as an add-image slot. Every row is full width and half the
 * screen width tall. Bitmaps are loaded on bind, system thumbnail first, and kept in a map by
 * image id until clearBitmap recycles them. Taps are passed to the listener with the entry and its
 * position.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.album.bean.AlbumImage;
import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EvaluationImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the caller's later changes to this list show after the adapter is
     * notified.
     */
    ArrayList<AlbumImage> imageArray;
    LayoutInflater inflater;

    /**
     * Half of ScreenUtil.getScreenWidth(), e.g. 540 for a width of 1080; it is both the row height
     * and each target side of the fallback decode.
     */
    private final int height;
    /**
     * One shared instance set on the item view of every ImageViewHolder, so changing it affects
     * all rows created afterwards.
     */
    public RecyclerView.LayoutParams params;

    static final int TYPE_IMAGE = 1;
    static final int TYPE_ADD = 2;

    private ItemOnClickListener itemOnClickListener;
    private final ContentResolver     contentResolver;
    /**
     * One default options object reused for every thumbnail lookup.
     */
    private final BitmapFactory.Options options;

    public EvaluationImagesAdapter(Context context, ArrayList<AlbumImage> imageArray,ItemOnClickListener itemOnClickListener) {
        inflater = LayoutInflater.from(context);
        this.imageArray = imageArray;
        this.itemOnClickListener = itemOnClickListener;

        height = ScreenUtil.getScreenWidth() / 2;
        params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        contentResolver = context.getContentResolver();
        options = new BitmapFactory.Options();
    }

    public ItemOnClickListener getItemOnClickListener() {
        return itemOnClickListener;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    public interface ItemOnClickListener {

        /**
         * 点击某一项时回调，传入该项图片及其位置
         */
        public void onClickListener(AlbumImage image, int index);

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry or one without imagePath counts as the add slot.
        AlbumImage image = imageArray.get(position);

        if (image != null && image.imagePath != null) {
            return TYPE_IMAGE;
        }
        return TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types are built the same way; the type only decides what onBindViewHolder puts
        // into the image.
        switch (viewType) {
        case TYPE_IMAGE:
            return new ImageViewHolder(inflater.inflate(R.layout.adapter_evaluation_images, parent, false));
        default:
            return new ImageViewHolder(inflater.inflate(R.layout.adapter_evaluation_images, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {


            ImageViewHolder holder = (ImageViewHolder) holder1;
            final AlbumImage image = imageArray.get(position);

            // Add slots get the fixed drawable and skip the cache, so a null entry is not
            // dereferenced on this path.
            if (TYPE_ADD == getItemViewType(position)) {
                holder.image.setImageResource(R.drawable.add_image);
            }
            else {

                    /**
                     * 优先取系统缩略图，取不到时再按尺寸解码原图，结果缓存起来
                     */
                	Long bitmapKey = image.imageId;
                	// A cache hit by imageId skips both the thumbnail query and the file decode.
                	Bitmap bitmap = bitmapMap.get(bitmapKey);
                	if (bitmap == null) {
                		// Asks MediaStore for the mini thumbnail of this id through the content
                		// resolver.
                		bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, bitmapKey,MediaStore.Images.Thumbnails.MINI_KIND, options);
	                    if (null != bitmap) {
	                        Log.e("getView===", image.imageId + "");
	                    } else {
	                        // With no thumbnail, the file at imagePath is decoded scaled toward
	                        // height by height, e.g. 540 by 540.
	                        bitmap = BitmapUtil.zoomBitmapByWidthAndHeight(image.imagePath, height, height);
	                    }
	                    // The bitmap is stored even when null; the next bind then misses and tries
	                    // again.
	                    bitmapMap.put(bitmapKey, bitmap);
                    }

                    holder.image.setImageBitmap(bitmap);

            }
            // Set for both slot types; for an add slot the listener gets the entry as stored,
            // which may be null, with the position captured at bind time.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onClickListener(image, position);
                    }
                }
            });


    }

    @Override
    public int getItemCount() {
        return imageArray == null ? 0 : imageArray.size();
    }
    
    /** 回收图片资源 */
    public void clearBitmap() {
    	// Recycles each cached bitmap that is not yet recycled; the entries stay in the map, so
    	// rows should no longer be bound after this call.
    	if (bitmapMap != null) {
			for (Map.Entry<Long,Bitmap> map : bitmapMap.entrySet()) {
				Bitmap bitmap = map.getValue();
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		}
    }
    /**
     * Bitmap cache keyed by AlbumImage.imageId, filled in onBindViewHolder and recycled by
     * clearBitmap.
     */
    HashMap<Long, Bitmap> bitmapMap = new HashMap<>();
    //添加图片
    public class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public AddViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            // The third argument is the LinearLayout weight, here 16.
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,16));
            image.setImageResource(R.drawable.add_image);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Applies the shared params so each row is full width and half the screen width tall.
            itemView.setLayoutParams(params);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }



}
