/*
 * Launches the system camera with request code PHOTOGRAPH and reads back its result. The result is
 * either the thumbnail bitmap in the result intent or the image behind the result Uri, decoded and
 * scaled down to fit given bounds. It also parses pixel dimensions embedded in an image path.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotographUtil {
    public static final int PHOTOGRAPH=20;

    public static void Photograph(Activity activity){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, PHOTOGRAPH);
    }

    public static void Photograph(Activity activity,String imagePath){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //根据文件地址创建文件
        File file=new File(imagePath);
        Uri uri=Uri.fromFile(file);//把文件地址转换成Uri格式
        //设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        activity.startActivityForResult(intent, PHOTOGRAPH);
    }

    public static Bitmap getPhotographResultBitmap(Intent data){
        // The capture intent fills the "data" extra only when no EXTRA_OUTPUT was given; a null
        // intent gives null.
        return data!=null?(Bitmap)data.getExtras().get("data"):null;
    }

    public static int[] getImageWH(String imagePath){
        int[] result={0,0};
        try{

            // Matches "-width-height." in the path, so "img-640-480.jpg" gives {640, 480}. With
            // several matches the last one wins, and no match leaves {0, 0}.
            Pattern p = Pattern.compile("-(\\d+)-(\\d+)\\.");
            Matcher m = p.matcher(imagePath);
            while (m.find())
            {
                result[0] = Integer.parseInt(m.group(1));
                result[1] = Integer.parseInt(m.group(2));
            }
        }catch (Exception e){
            // A number too large for int stops parsing here and keeps whatever was already stored.
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap getCameraResultByZoom(Context context, Intent data, float width, float height) {
        Uri uri = data.getData();
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
        }
        // 只读取图片尺寸
        BitmapFactory.decodeFileDescriptor(
                fileDescriptor != null ? fileDescriptor.getFileDescriptor() : null, null, options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        float widthRatio = originalWidth * 1.0f / width;
        float heightRatio = originalHeight * 1.0f / height;
        // Takes the larger ratio so both sides fit: 4000x3000 into 1000x1000 gives ratios 4 and 3,
        // so the sample size is 4 and the result is about 1000x750. Values below 1 become 1, so
        // small images are not enlarged.
        float minRatio = widthRatio > heightRatio ? widthRatio : heightRatio;
        minRatio = minRatio < 1 ? 1 : minRatio;
        options.inJustDecodeBounds = false;
        // The cast truncates, and the decoder rounds the sample size down to a power of two, so a
        // ratio of 3.5 decodes at half size.
        options.inSampleSize = (int) minRatio;
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        try {
            fileDescriptor.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
}
