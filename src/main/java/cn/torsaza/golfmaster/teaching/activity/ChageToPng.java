/*
 * Singleton that keeps, for each page position, the preview view to snapshot and optionally its
 * DrawBean, and writes the snapshot as a PNG on savePng. Every method is synchronized on the
 * single instance.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.io.FileOutputStream;
import java.io.IOException;

import cn.torsaza.golfmaster.headlines.beans.DrawBean;
import cn.torsaza.golfmaster.teaching.manager.GraffitiManager;
import cn.torsaza.golfmaster.teaching.view.DrawPreviewView;

/**
 * 翻页涂鸦按页号保存成 png：页面在显示图片时登记，网络图片的页同时登记它的 DrawBean，
 * 保存的路径记在 DrawBean 的 dstPath（同一页再存时覆盖它）。
 */
public class ChageToPng {

    private static final ChageToPng instance = new ChageToPng();

    private final SparseArray<DrawPreviewView> views = new SparseArray<>();
    private final SparseArray<DrawBean> beans = new SparseArray<>();

    public static ChageToPng getInstance() {
        return instance;
    }

    public synchronized void putView(int position, DrawPreviewView view) {
        views.put(position, view);
        // Registering a view for a position drops that position's old bean, so putBean must come
        // after putView.
        beans.remove(position);
    }

    public synchronized void putBean(int position, DrawBean bean) {
        beans.put(position, bean);
    }

    public synchronized void savePng(int position) {
        DrawPreviewView view = views.get(position);
        Bitmap bitmap = view == null ? null : view.getCanvasSnapshotBitmap();
        if (bitmap == null) {
            return;
        }
        DrawBean bean = beans.get(position);
        // Reusing the bean's dstPath makes a page that is saved twice overwrite one file; a page
        // without a bean gets a fresh path on every save.
        String path = bean != null && bean.getDstPath() != null ? bean.getDstPath()
                : GraffitiManager.getInstance(view.getContext()).createImagePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // dstPath is recorded only when compress reports success and a bean exists.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) && bean != null) {
                bean.setDstPath(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
