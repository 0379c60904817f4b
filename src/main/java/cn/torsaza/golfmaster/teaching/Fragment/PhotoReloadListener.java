/*
 * Loads one page's question image into the graffiti view when the reload view is clicked. If a
 * temp file for the URL already exists it is decoded directly; otherwise OkGo downloads the bitmap
 * and saves it to that path first. Both paths end in show(), which stores the path on the
 * fragment's bean, draws the bitmap for this position, registers the bean with ChageToPng and sets
 * the LoadPhotoView status.
 */
package cn.torsaza.golfmaster.teaching.Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import cn.torsaza.golfmaster.teaching.activity.ChageToPng;
import cn.torsaza.golfmaster.teaching.activity.DrawNetworkActivity;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.teaching.view.LoadPhotoView;
import cn.torsaza.golfmaster.teaching.view.PhotoLoadStatus;
import cn.torsaza.golfmaster.utils.BitmapUtil;

/**
 * 加载（或重新加载）一页问题图片：已下载过的直接读取，否则下载并存到临时路径；
 * 显示在该页的涂鸦视图上，之后可以涂鸦。
 */
class PhotoReloadListener implements LoadPhotoView.OnReLoadClickListener {

    private final DrawNetworkFragment fragment;
    private final LoadPhotoView loadPhotoView;
    private final int position;

    PhotoReloadListener(DrawNetworkFragment fragment, LoadPhotoView loadPhotoView, int position) {
        this.fragment = fragment;
        this.loadPhotoView = loadPhotoView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        loadPhotoView.setStatus(PhotoLoadStatus.loading);
        final String url = fragment.bean.getSourceUrl();
        final String path = PhotoModel.getInstance(fragment.getActivity()).getNetWorkPhotoTempPath(url);
        // A file at the temp path means an earlier download already saved this URL, so no request
        // is made.
        if (new File(path).exists()) {
            show(path, BitmapUtil.decodeFile(new File(path)));
            return;
        }
        // The request is tagged with the fragment, so cancelling by that tag stops it.
        OkGo.<Bitmap>get(url).tag(fragment).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                BitmapUtil.saveBitmap(response.body(), path, PhotoModel.PICTURE_MAX_SIZE);
                show(path, response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                loadPhotoView.setStatus(PhotoLoadStatus.failed);
            }
        });
    }

    private void show(String path, Bitmap bitmap) {
        // A null bitmap (an undecodable file or an empty body) or a fragment no longer attached to
        // an activity ends in the failed state instead of drawing.
        if (bitmap == null || fragment.getActivity() == null) {
            loadPhotoView.setStatus(PhotoLoadStatus.failed);
            return;
        }
        fragment.bean.setSourcePath(path);
        fragment.getDrawView().setBitmap(bitmap, position);
        // ChageToPng.putView clears a page's bean, so this registration survives only if it comes
        // after that page's view was put.
        ChageToPng.getInstance().putBean(position, fragment.bean);
        loadPhotoView.setStatus(PhotoLoadStatus.success);
        if (fragment.getActivity() instanceof DrawNetworkActivity) {
            ((DrawNetworkActivity) fragment.getActivity()).showSelectionControls();
        }
    }
}
