/*
 * Shows a single network image, whose address comes from the "url" argument, in a zoomable view.
 * The fragment must be created with an arguments bundle that holds "url", because both
 * onCreateView and setUserVisibleHint read that bundle. isCreated is set in onCreate and lets
 * setUserVisibleHint log only after creation.
 */
package cn.torsaza.golfmaster.fragment;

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
 * description 预览网络图片
 */

public class PreviewNetWorkPictureFragment extends Fragment {
    private View view;
    private ZoomImageView zoomImageView;
    private FrameLayout layout;

    /**
     * Stays false until onCreate. A pager can call setUserVisibleHint before that point.
     */
    private boolean isCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_network_preview, container, false);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.zoomImageView);
        layout = (FrameLayout) view.findViewById(R.id.layout);
        // getArguments returns null when no bundle was set, so the host must always supply one.
        zoomImageView.setImageUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //isVisibleToUser这是fragment是否可见的标志
        if (!isCreated) {
            return;
        }
        Log.e("setUserVisibleHint", isVisibleToUser + ",and url=" + getArguments().getString("url"));
    }
}
