/*
 * Loads, rotates and recompresses local photos by handing each step to BitmapUtil. compressImage
 * chains the steps: it reads a downscaled bitmap from source, rotates it by the EXIF angle read
 * from the same file, then saves it as a JPEG to target under the byte limit.
 */
package cn.torsaza.golfmaster.utils;

import android.graphics.Bitmap;

/**
 * 本地照片的读取、旋转和压缩（BitmapUtil）
 */
public class ImageUtil {

    /**
     * 按不超过 width × height 的大小读取（采样缩小）
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        return BitmapUtil.decodeScaled(path, width, height);
    }

    /**
     * 照片的旋转角度（EXIF）
     */
    public static int readPictureDegree(String path) {
        return BitmapUtil.readRotationDegree(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        return BitmapUtil.rotate(bitmap, degree);
    }

    /**
     * 把照片缩小到 maxWidth × maxHeight 以内、转正，以不超过 maxSize 字节的 JPEG 存到 target
     *
     * @return 读不出照片或保存失败时为 false
     */
    public static boolean compressImage(String source, String target, float maxWidth, float maxHeight, int maxSize) {
        // The float bounds are truncated toward zero, so 799.9 becomes 799.
        Bitmap bitmap = BitmapUtil.zoomBitmapByWidthAndHeight(source, (int) maxWidth, (int) maxHeight);
        if (bitmap == null) {
            return false;
        }
        // Rotation runs after scaling, so it works on the smaller bitmap. The angle is read from
        // the source file because a decoded Bitmap carries no EXIF data.
        bitmap = BitmapUtil.rotate(bitmap, BitmapUtil.readRotationDegree(source));
        return BitmapUtil.saveBitmap(bitmap, target, maxSize);
    }
}
