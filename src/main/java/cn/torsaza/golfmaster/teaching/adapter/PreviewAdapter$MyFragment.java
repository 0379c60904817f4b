/*
 * Shows one image from the static path list in PreviewAdapter in a zoomable image view, picked by
 * an index. The caller sets the index and the click listener before the view is built, because
 * onCreateView reads both. The index is written to the saved-state bundle and read back when the
 * fragment is recreated; the listener is not saved.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.view.ZoomImageView;

public class PreviewAdapter$MyFragment extends Fragment{
    private int position;
    public PreviewAdapter$MyFragment() {
    }

    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current field value is the fallback, so a bundle without the key leaves the
            // index as it is.
            position = savedInstanceState.getInt("position", position);
        }
        view=new ZoomImageView(getActivity());
        Bitmap image= null;
        image=BitmapUtil.loadBitmap(PreviewAdapter.imagePaths.get(position));
        view.setImageBitmap(image);
        // The tag carries the index so that one shared click listener can tell which image was
        // tapped.
        view.setTag(position);
        view.setOnClickListener(getClickListener());
        return view;
    }

    ZoomImageView view;


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreateView, or the index is lost on recreation.
        outState.putInt("position", position);
    }
}
