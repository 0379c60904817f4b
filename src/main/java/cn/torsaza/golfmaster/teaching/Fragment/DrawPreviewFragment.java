/*
 * Shows a frame from a local file in the draw preview layout. `onCreateView` inflates the layout
 * and calls `setNetworkBitmap`, which reads a file path and a position from the arguments. It
 * hides the `LoadPhotoView`, decodes the file with `BitmapUtil`, and hands the bitmap and position
 * to the `DrawPreviewView`. `getDrawView` exposes that view afterwards.
 */
package cn.torsaza.golfmaster.teaching.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.view.DrawPreviewView;
import cn.torsaza.golfmaster.teaching.view.LoadPhotoView;
import cn.torsaza.golfmaster.utils.BitmapUtil;

import java.io.File;

public class DrawPreviewFragment extends Fragment {

    public static final String EXTRA_PIC_URL = "url";
    public static final String BUNDLE_POSITION = "bundle_position";
    private DrawPreviewView drawView;

    private void setNetworkBitmap(View view) {
        // Under the same key, this fragment expects a file path string, not a `DrawBean`.
        String frameBitmapUrl = getArguments().getString(EXTRA_PIC_URL);
        int currentPosition = getArguments().getInt(BUNDLE_POSITION);
        LoadPhotoView loadPhotoView = (LoadPhotoView) view.findViewById(R.id.draw_load_photo);
        // The loading view is not used, because the bitmap is decoded right away on the calling
        // thread.
        loadPhotoView.setVisibility(View.GONE);
        // Must come before `setBitmap` below, which goes through the `drawView` field that this
        // sets.
        setDrawView((DrawPreviewView) view.findViewById(R.id.drawView));
        Bitmap frameBitmap = BitmapUtil.decodeFile(new File(frameBitmapUrl));
        drawView.setBitmap(frameBitmap, currentPosition);
    }

    public DrawPreviewView getDrawView() {
        return drawView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View nestView = inflater.inflate(R.layout.view_draw_preview, null);
        setNetworkBitmap(nestView);
        return nestView;
    }

    public void setDrawView(DrawPreviewView drawView) {
        this.drawView = drawView;
    }

}
