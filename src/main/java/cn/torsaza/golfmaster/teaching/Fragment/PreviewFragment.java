/*
 * Shows one image file full-size in a zoomable view, reading the file path from the fragment's
 * arguments once the host activity exists. The decoded bitmap is kept in the fragment. When the
 * page stops being visible to the user, the zoom view is reset to that bitmap. isCreated makes
 * visibility changes that arrive before onCreate do nothing.
 */
package cn.torsaza.golfmaster.teaching.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.ZoomImageView;

/**
 * 快答的预览大图Fragment
 */
public class PreviewFragment extends Fragment {
    /*** UI ***/
    private ZoomImageView zoomImageView;// 大图
    private FrameLayout layout; // 加载提示

    /*** VARIABLE ***/
    private boolean isCreated; // 是否被创建
    /**
     * Null until onActivityCreated decodes a file; it stays null when no path is given or
     * BitmapFactory cannot decode the file.
     */
    private Bitmap sourceBitmap;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_preview, container, false);

        zoomImageView = (ZoomImageView) view.findViewById(R.id.zoomImageView);
        layout = (FrameLayout) view.findViewById(R.id.layout);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be given arguments, or getArguments returns null and this line throws;
        // the path is read as a Serializable under "filePath".
        String filePath = (String) bundle.getSerializable("filePath");
        if (filePath!=null) {
            sourceBitmap = BitmapFactory.decodeFile(filePath);
            zoomImageView.setImageBitmap(sourceBitmap);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility calls that come before onCreate are ignored.
        if (!isCreated) {
            return;
        }
        Log.e("setUserVisibleHint=", isVisibleToUser + "");
        // Only hiding the page matters: the zoom view is reset to the kept bitmap, so the image is
        // shown fresh when the user comes back.
        if (!isVisibleToUser) {
            if (sourceBitmap!=null) zoomImageView.resetView(sourceBitmap);
        }
    }
}
