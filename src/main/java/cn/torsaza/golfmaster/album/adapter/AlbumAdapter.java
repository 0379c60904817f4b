/*
 * Binds a list of AlbumImage items to a three-column grid of square thumbnail cells, each with a
 * selection checkbox, and keeps a running count of selected items capped at
 * AlbumFragment.MAX_CHOSE_COUNT. Each cell's image is loaded when it is bound, from MediaStore's
 * mini thumbnail or else from a scaled decode of the full file. The bitmap is cached by image id
 * until the cell is recycled. After each full data change the count is rebuilt from the items'
 * flags, and the checkbox listener then adjusts it one step at a time. The owner calls clearBitmap
 * when the grid is torn down.
 */
package cn.torsaza.golfmaster.album.adapter;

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
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.album.bean.AlbumImage;
import cn.torsaza.golfmaster.album.fragment.AlbumFragment;
import cn.torsaza.golfmaster.teaching.view.AlumbCheckBox;
import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<AlbumImage> imageArray;
    /**
     * Number of items whose isSelected flag is set, kept in step with the flags by the data
     * observer and the checkbox listener.
     */
    private int selectCount;
    /**
     * Cache keyed by MediaStore image id; entries are dropped when their cell is recycled and
     * recycled in clearBitmap, so it only holds images of currently bound cells.
     */
    private final HashMap<Long, Bitmap> bitmapMap = new HashMap<>();
    private final int height;
    /**
     * Made in the constructor and shared by every holder; ImageViewHolder reads it when it is
     * created, so an adapter must exist before any holder is built, and each new adapter replaces
     * it.
     */
    public static RecyclerView.LayoutParams params;
    private final ContentResolver contentResolver;
    private final BitmapFactory.Options options;
    private final LayoutInflater inflater;

    public AlbumAdapter(Context context, ArrayList<AlbumImage> imageArray) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageArray = imageArray;
        // Side length of a cell is a third of the screen width, so three columns give square
        // cells; a 1080-pixel-wide screen gives 360-pixel cells, which is also the target size for
        // the fallback decode.
        height = ScreenUtil.getScreenWidth() / 3;
        params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
        contentResolver = context.getContentResolver();
        options = new BitmapFactory.Options();
        // The fragment fills the list (with the pre-selected images marked) after the adapter is
        // made and then notifies, so the selected images are counted on each change.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                selectCount = 0;
                for (AlbumImage image : AlbumAdapter.this.imageArray) {
                    if (image.isSelected) {
                        selectCount++;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ImageViewHolder(inflater.inflate(R.layout.adapter_album, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder view = (ImageViewHolder) viewHolder;
        AlbumImage image = imageArray.get(position);
        final Long bitmapKey = image.imageId;
        Bitmap bitmap = bitmapMap.get(bitmapKey);
        if (bitmap == null) {
            // The mini thumbnail is fetched from the media provider by image id; when none comes
            // back, the full image file is decoded scaled to the cell size instead.
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    contentResolver, bitmapKey,
                    MediaStore.Images.Thumbnails.MINI_KIND, options);
            if (bitmap != null) {
                Log.e("getView===", "" + image.thumbnailPath);
            } else {
                bitmap = BitmapUtil.zoomBitmapByWidthAndHeight(image.imagePath, height, height);
            }
            bitmapMap.put(bitmapKey, bitmap);
        }

        view.imageView.setImageBitmap(bitmap);
        // Detach the listener of a recycled view so restoring the state does not toggle the previous image
        view.checkBox.setOnCheckedChangeListener(null);
        if (image.isSelected) {
            view.checkBox.setChecked(true);
        } else {
            view.checkBox.setChecked(false);
        }
        // The tag carries the bound image both for the listener below and for onViewRecycled,
        // which uses it to find the cache key.
        view.checkBox.setTag(image);
        view.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AlbumImage temp = (AlbumImage) buttonView.getTag();

                // The toggle follows the model flag rather than isChecked. With six allowed and
                // six already selected, checking a seventh raises the count to 7, and the limit
                // test reverts it to 6.
                if (temp.isSelected) {
                    temp.isSelected = false;
                    selectCount--;
                } else {
                    temp.isSelected = true;
                    selectCount++;
                    // Going over the limit undoes the flag and the count here: unchecking the box
                    // from inside this listener does not fire it again.
                    if (selectCount > AlbumFragment.MAX_CHOSE_COUNT) {
                        temp.isSelected = false;
                        selectCount--;
                        buttonView.setChecked(false);
                        ToastUtil.show("你最多只能选择" + AlbumFragment.MAX_CHOSE_COUNT + "张照片");
                    }
                }
            }

        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Drops the cached bitmap of the image this cell last showed without recycling it, so the
        // bitmap still set on the view stays drawable.
        Object tag = ((ImageViewHolder) holder).checkBox.getTag();
        if (tag instanceof AlbumImage) {
            bitmapMap.remove(((AlbumImage) tag).imageId);
        }
    }

    @Override
    public int getItemCount() {
        return imageArray != null ? imageArray.size() : 0;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        AlumbCheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(params);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            checkBox = (AlumbCheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * Recycles every bitmap still held in the cache; AlbumFragment calls this from onDestroy.
     */
    public void clearBitmap() {
        if (bitmapMap != null) {
            Bitmap bitmap;
            for (Map.Entry<Long, Bitmap> map : bitmapMap.entrySet()) {
                bitmap = map.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
