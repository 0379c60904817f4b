/*
 * Static helpers that turn files and drawables into bitmaps and back. decodeScaled samples a large
 * file down in powers of two, zoomBitmapByWidthAndHeight then scales that result to fit a box
 * exactly, readRotationDegree and rotate undo camera orientation, and saveBitmap writes JPEG bytes
 * shrunk step by step toward a size cap. The methods share no state and can be chained in any
 * order.
 */
package cn.torsaza.golfmaster.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的读取、缩放、旋转和压缩保存
 */
public class BitmapUtil {

    public static Bitmap getBitmapByPath(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return getBitmapByPath(path);
    }

    public static Bitmap decodeFile(File file) {
        return file == null || !file.exists() ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 按不超过 maxWidth × maxHeight 的大小读取图片（采样缩小，省内存）
     */
    public static Bitmap decodeScaled(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving would still leave a side at or above its
        // limit; e.g. 4000×3000 with limits 1000×1000 goes 1 → 2 → 4 (4000/8 = 500 and 3000/8 =
        // 375 stop it), decoding at 1000×750, so a decoded side stays below twice its limit.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取并缩放到 width × height 以内，保持比例
     */
    public static Bitmap zoomBitmapByWidthAndHeight(String path, int width, int height) {
        Bitmap bitmap = decodeScaled(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit while keeping the aspect; e.g. 1000×750 into
        // 800×800 gives min(0.8, 1.067) = 0.8, so 800×600.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Bitmaps already inside the box come back as decoded, never upscaled.
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max(1, …) keeps a side from truncating to zero pixels on very thin images.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * 照片的旋转角度（EXIF）
     */
    public static int readRotationDegree(String path) {
        try {
            // A missing tag falls back to ORIENTATION_NORMAL; flipped and transposed orientations
            // also land in default and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated instead of failing the caller.
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        // Returns the same instance when nothing changes, so callers cannot assume a new bitmap.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels; at 90 or 270 degrees the result has width and
        // height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以 JPEG 保存，逐步降低质量直到不超过 maxSize 字节
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int maxSize) {
        if (bitmap == null || path == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Re-encodes at 10 points lower until the bytes fit or quality reaches 10; e.g. 100 → 90 →
        // 80 … The file is written at the last quality tried even when it still exceeds maxSize.
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            // Clearing the buffer first makes size() measure only the newest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // If the directories cannot be created, the failure surfaces as an IOException when
            // the stream opens, and false is returned.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Hands back the drawable's own bitmap, so recycling it also breaks the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 and are rendered at one pixel on that
        // side.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
