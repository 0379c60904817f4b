/*
 * Decodes a bitmap in the background. Then, on the main thread, it drops itself from
 * UploadScrollView.loadingTasks, scales the bitmap to the view's column width and appends it to
 * whichever column is shorter. It reads the view's columnWidth, leftColumn, rightColumn and both
 * click listeners directly, so these must be ready before the task finishes.
 */
package cn.torsaza.golfmaster.shop.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads one picture of an UploadScrollView (a local path or an http url) off the main thread and
 * adds it, one column wide, to the shorter of the two columns; a tap on it reports its index.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final UploadScrollView view;
    private final int index;

    ImageLoadTask(UploadScrollView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String path = params[0];
        try {
            // A path that starts with http, https included, is streamed from the network; anything
            // else is read as a file path.
            if (path.startsWith("http")) {
                InputStream in = new URL(path).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Removal comes before the checks so a failed or skipped load also leaves loadingTasks.
        UploadScrollView.loadingTasks.remove(this);
        if (bitmap == null || view.columnWidth <= 0) return;
        final ImageView imageView = new ImageView(view.getContext());
        // Keeps the aspect ratio: an 800×600 bitmap in a 300-pixel column gets height 600 * 300 /
        // 800 = 225.
        int height = bitmap.getHeight() * view.columnWidth / bitmap.getWidth();
        imageView.setLayoutParams(new LinearLayout.LayoutParams(view.columnWidth, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.itemClickListener != null) {
                    // The item listener takes precedence over the plain click listener; index
                    // serves as both position and id, with a null parent.
                    view.itemClickListener.onItemClick(null, imageView, index, index);
                } else if (view.clickListener != null) {
                    view.clickListener.onClick(imageView);
                }
            }
        });
        // On equal heights the picture goes to the left column.
        LinearLayout column = view.leftColumn.getHeight() <= view.rightColumn.getHeight() ? view.leftColumn : view.rightColumn;
        column.addView(imageView);
    }
}
