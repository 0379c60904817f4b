/*
 * Shows network images from an intent list in a pager, starting at a given index, with an
 * "n/total" title kept current as pages change. The left button closes the screen; the right one
 * asks for permission with request code 8, and when granted the image at the current position is
 * fetched as a bitmap and inserted into the media store. The position field links the pager
 * listener to the save path.
 */
package cn.torsaza.golfmaster;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.adapter.NetworkPreviewAdapter;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewNetworkPhotoActivity extends StatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String INTENT_FILE_PATH = "images";
    public static final String INTENT_POSITION = "position";
    private ViewPager pager;
    private int position;
    private NetworkPreviewAdapter adapter;
    private TextView tv_title;
    private List<String> image_url;
    /**
     * Called by PermissionUtils both from requestPermission and from onRequestPermissionsResult,
     * so a grant that is immediate and one that comes later both reach saveImage.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // 8: 保存图片所需的权限请求码
            if (requestCode == 8) {
                saveImage();
            }
        }

        @Override
        public void onPermissionCancel(int requestCode) {
        }
    };

    @Override
    public String getPageName() {
        return getString(R.string.baidu_page_preview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview_network_picture);
        Map<String, String> mapPage = new HashMap<>();
        mapPage.put("page", getPageName());
        // Logs a "forum" event with this page's name and value 1.
        MobclickAgent.onEventValue(this, "forum", mapPage, 1);
        pager = findViewById(R.id.gallery);
        // A missing extra gives an empty list, so the title reads "1/0" and saveImage returns
        // early.
        image_url = getIntent().getStringArrayListExtra(INTENT_FILE_PATH);
        if (image_url == null) {
            image_url = new ArrayList<>();
        }
        position = getIntent().getIntExtra(INTENT_POSITION, 0);
        adapter = new NetworkPreviewAdapter(getSupportFragmentManager(), image_url);
        pager.setAdapter(adapter);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
        pager.setOffscreenPageLimit(0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // position + 1 is added as numbers before the string is joined, e.g. index 2 of 5 shows
        // "3/5".
        tv_title.setText(position + 1 + "/" + image_url.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Writes the outer field, which saveImage uses to pick the URL to download.
                PreviewNetworkPhotoActivity.this.position = position;
                tv_title.setText(position + 1 + "/" + image_url.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        pager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.image_right:
                PermissionUtils.requestPermission(this, 8, mPermissionGrant);
                break;
        }
    }

    private void saveImage() {
        if (image_url == null || image_url.size() == 0) {
            return;
        }
        OkGo.<Bitmap>get(image_url.get(position))
                .cacheMode(CacheMode.BITMAP_CACHE)
                .execute(new BitmapCallback(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this) * 9 / 10) {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        saveBitmap(response.body(), getString(R.string.app_name) + System.currentTimeMillis() + ".jpg");
                    }

                    @Override
                    public void onCacheSuccess(Response<Bitmap> response) {
                        // A cached bitmap is saved just like a network one.
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<Bitmap> response) {
                        ToastUtil.show(getString(R.string.failedtosavephoto), ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    public void saveBitmap(Bitmap bm, String photoName) {
        try {
            // insertImage returns the new content URI string, or null; null shows no toast, and an
            // exception is only printed, so neither case shows a failure toast.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "", "");
            if (url != null) {
                ToastUtil.show(getString(R.string.finishsavephoto), ToastUtil.LENGTH_SHORT);
                PHOTOUTIL.scanImage(GolfMasterApplication.getContext(), url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to PermissionUtils, which then calls mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Writes a bitmap to the public DCIM folder as the app name plus current milliseconds with
     * .jpg; the progress dialog is made on the UI thread before the work and dismissed after it,
     * and a null or recycled bitmap gives false and the failure toast.
     */
    class SaveBitmapAsyncTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Dialog progressDialog;

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            boolean res = false;
            if (params[0] != null && !params[0].isRecycled()) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.app_name) + System.currentTimeMillis() + ".jpg");
                res = BitmapUtil.saveBitmap(params[0], file.getAbsolutePath(), 40 * 1024);
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil.createProgressDialog(PreviewNetworkPhotoActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
            progressDialog = null;
            if (aBoolean) {
                ToastUtil.show(getString(R.string.finishsavephoto), ToastUtil.LENGTH_SHORT);
            } else {
                ToastUtil.show(getString(R.string.failedtosavephoto), ToastUtil.LENGTH_SHORT);
            }
        }
    }
}
