/*
 * Opens the full-screen image preview at a chosen index, and asks the media scanner to index a
 * newly saved image. The preview gets its image list and start position through the two intent
 * extra keys below. An empty or null list opens nothing.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;

import cn.torsaza.golfmaster.PreviewNetworkPhotoActivity;

/**
 * 图片：全屏查看大图，保存后通知相册
 */
public class PHOTOUTIL {

    /**
     * 查看大图的页面（PreviewNetworkPhotoActivity）的参数
     */
    private static final String INTENT_FILE_PATH = "images";
    private static final String INTENT_POSITION = "position";

    public static void showBigImage(Context context, ArrayList<String> images, int position) {
        if (images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PreviewNetworkPhotoActivity.class);
        intent.putStringArrayListExtra(INTENT_FILE_PATH, images);
        intent.putExtra(INTENT_POSITION, position);
        // A context that is not an Activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK. Starting from such a context without the flag throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 让相册显示新保存的图片；url 为文件路径或 content:// 地址
     */
    public static void scanImage(Context context, String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("content://")) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
        } else {
            MediaScannerConnection.scanFile(context, new String[]{url}, null, null);
        }
    }
}
