/*
 * Builds a page of the draw preview layout for an item given as a `DrawBean` in the arguments,
 * with a position. `onCreateView` inflates the layout and calls `setNetworkBitmap`, which stores
 * the bean and the `DrawPreviewView`. It then puts the `LoadPhotoView` in its loading state and
 * starts it. The reload listener gets the fragment, the loading view and the position, and
 * `getDrawView` gives others access to the preview view.
 */
package cn.torsaza.golfmaster.teaching.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.DrawBean;
import cn.torsaza.golfmaster.teaching.view.DrawPreviewView;
import cn.torsaza.golfmaster.teaching.view.LoadPhotoView;
import cn.torsaza.golfmaster.teaching.view.PhotoLoadStatus;

public class DrawNetworkFragment extends Fragment {

    public static final String EXTRA_PIC_URL = "url";
    public static final String BUNDLE_POSITION = "bundle_position";
    private DrawPreviewView drawView;
    DrawBean bean;

    private void setNetworkBitmap(View view) {
        // The key named `EXTRA_PIC_URL` holds a serialized `DrawBean` here, not a string.
        // Arguments must be set before the view is created.
        bean = (DrawBean) getArguments().getSerializable(EXTRA_PIC_URL);
        final int currentPosition = getArguments().getInt(BUNDLE_POSITION);
        final LoadPhotoView loadPhotoView = (LoadPhotoView) view.findViewById(R.id.draw_load_photo);
        loadPhotoView.setGravity(Gravity.CENTER);
        setDrawView((DrawPreviewView) view.findViewById(R.id.drawView));
        // Registered before loading starts, so a retry is possible from the first attempt.
        loadPhotoView.setOnReLoadClickListener(new PhotoReloadListener(this,loadPhotoView,currentPosition));
        loadPhotoView.setStatus(PhotoLoadStatus.loading);
        loadPhotoView.startLoading();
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
