/*
 * Asks the system media scanner to index one file. scanFile stores the path and MIME type and
 * connects, the connected callback issues the scan, and unScanFile disconnects.
 */
package cn.torsaza.golfmaster.teaching.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 把保存的图片告诉系统相册（媒体扫描）
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private String path;
    private String mimeType;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context, this);
    }

    public void scanFile(String path, String mimeType) {
        // Stored before connect because the scan only runs in onMediaScannerConnected. A second
        // call before the connection arrives overwrites both values.
        this.path = path;
        this.mimeType = mimeType;
        connection.connect();
    }

    public void unScanFile() {
        connection.disconnect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
