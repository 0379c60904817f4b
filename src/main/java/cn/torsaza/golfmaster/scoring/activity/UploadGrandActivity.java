/*
 * Lets a user pick photos and upload them for one player, identified by a player_uuid query
 * parameter in the launching URI; without it the screen closes at once. To pick, the user taps the
 * grid item whose adapter item is null, chooses camera or gallery, and a permission request is
 * made with code 4 or 8. onPermissionGranted then opens the picture selector, and onActivityResult
 * turns the returned media into UploadGrand entries. mCurPhotoList (selector media) and datas
 * (grid entries) are kept in step by compressed path, and save posts datas as a multipart request.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.UploadGrandAdapter;
import cn.torsaza.golfmaster.scoring.bean.UploadGrand;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.ItemButtonDialog;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传精彩瞬间图片
 */

public class UploadGrandActivity extends StatActivity {


    /**
     * The player the images are uploaded for; it is set only from the launching URI and sent with
     * the upload.
     */
    private String player_uuid;

    private Dialog progressDialog;
    private GridView mGridView;
    private UploadGrandAdapter mAdapter;

    /**
     * Grid entries, one per picked image path; save uploads exactly these, in this order.
     */
    private ArrayList<UploadGrand> datas;
    /**
     * Upper bound passed to the gallery picker as its maximum selection count.
     */
    public static final int MAX_UPLOAD_COUNT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_grand);
        // The uuid is read from the URI query and passed through StringUtil.decode with argument
        // 8; a missing URI or parameter leaves it null.
        if (getIntent().getData() != null) {
            player_uuid = getIntent().getData().getQueryParameter("player_uuid");
            if (!StringUtil.isNullOrEmpty(player_uuid)) {
                player_uuid = StringUtil.decode(player_uuid, 8);
            }
        }
        // Returning right after finish skips init, so no grid, adapter or listeners are set up on
        // this path.
        if (TextUtils.isEmpty(player_uuid)) {//无传入参数时返回
            finish();
            return;
        } else {
            Log.e("TAG", player_uuid);
        }

        init();
    }

    private void init() {
        mGridView = findViewById(R.id.gridView);
        datas = new ArrayList<>();
        mAdapter = new UploadGrandAdapter(datas);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // Only a null adapter item opens the picker; taps on images do nothing here.
                if (item == null) {//选图片
                    selectModeDialog();
                }
            }
        });
    }

    /**
     * Media the selector returned, kept so the gallery can preselect them and so a delete can find
     * the matching item.
     */
    private List<LocalMedia> mCurPhotoList = new ArrayList<>();

    /**
     * Position 0 requests permission with code 4 and position 1 with code 8. The activity itself
     * gets the grant in onPermissionGranted, which maps the same codes to camera and gallery.
     */
    public void selectModeDialog() {
        String[] items = {"拍摄", "从手机相册选取"};
        ItemButtonDialog dialog = new ItemButtonDialog(this, items);
        dialog.setOnItemClickListener(new ItemButtonDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String text, int position) {
                switch (position) {
                    case 0: {//拍摄
                        PermissionUtils.requestPermission(UploadGrandActivity.this, 4, UploadGrandActivity.this);
                        break;
                    }
                    case 1: {//从手机相册选取
                        PermissionUtils.requestPermission(UploadGrandActivity.this, 8, UploadGrandActivity.this);
                        break;
                    }

                }
            }
        });
        dialog.show();
    }

    public void obtainPicture(Activity self) {
        PictureSelector.create(self)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.cameraStyle)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .previewImage(false)
                .enableCrop(true)
                .compress(true)
                .minimumCompressSize(150)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save: {//保存
                save();
                break;
            }
            case R.id.image_delete: {//删除
                // The delete button carries its UploadGrand as its view tag. The entry is removed
                // from datas, along with the first media whose compressed path equals its path, so
                // a later gallery pick no longer preselects it.
                UploadGrand upl = (UploadGrand) v.getTag();
                datas.remove(upl);
                for (LocalMedia media : mCurPhotoList) {
                    if (upl.getPath().equals(media.getCompressPath())) {
                        mCurPhotoList.remove(media);
                        // Breaking right after the removal keeps the for-each loop from advancing
                        // over a list that was just changed.
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture library's cache directory once the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 4: {
                // Camera: a single shot with no crop, compressed, with 100 as the
                // minimumCompressSize threshold.
                PictureSelector.create(UploadGrandActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.REQUEST_CAMERA);
                break;
            }
            case 8: {
                // Gallery: 1 to MAX_UPLOAD_COUNT images with the current picks preselected, so the
                // result is the whole new selection rather than an addition.
                PictureSelector.create(UploadGrandActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(MAX_UPLOAD_COUNT)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMedia(mCurPhotoList)
                        .previewImage(true)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera results are appended to the existing picks, then the grid list is rebuilt
                // from all of mCurPhotoList.
                case PictureConfig.REQUEST_CAMERA: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    mCurPhotoList.addAll(selectList);
                    datas = new ArrayList<>();
                    for (LocalMedia media : mCurPhotoList) {
                        UploadGrand upload = new UploadGrand();
                        upload.setPath(media.getCompressPath());
                        datas.add(upload);
                    }
                    // A new list and adapter are set each time, so the datas and mAdapter fields
                    // refer to what the grid now shows, which the delete handler depends on.
                    mAdapter = new UploadGrandAdapter(datas);
                    mGridView.setAdapter(mAdapter);

                    break;
                }
                case PictureConfig.CHOOSE_REQUEST: {
                    // Gallery results replace the picks outright, which fits with selectionMedia
                    // having preselected them. For example, keeping 2 of 3 earlier picks and
                    // adding 1 gives 3 entries.
                    mCurPhotoList = PictureSelector.obtainMultipleResult(data);
                    datas = new ArrayList<>();
                    for (LocalMedia media : mCurPhotoList) {
                        UploadGrand upload = new UploadGrand();
                        upload.setPath(media.getCompressPath());
                        datas.add(upload);
                    }
                    mAdapter = new UploadGrandAdapter(datas);
                    mGridView.setAdapter(mAdapter);
                    break;
                }
            }
        }
    }

    /**
     * Guests are sent to the login screen for a result, and nothing is uploaded on this tap.
     */
    private void save() {
        if (!MyInfoModel.getInstance().isLogin()) {//游客状态下跳转登录
            startActivityForResult(new Intent(this, LoginPassActivity.class),
                    RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }
        //没有显示中的对话框时新建并显示
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = DialogUtil.createProgressDialog(this);
            progressDialog.show();
        }
        //添加对话框取消监听
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                OkGo.getInstance().cancelTag(this);
            }
        });

        // Each file gets its own numbered field starting at 1; for example, three entries become
        // image_1, image_2 and image_3. With no entries the post carries only the ids and token.
        HttpParams p = new HttpParams();
        for (int i = 0; i < datas.size(); i++) {
            p.put("image_" + (i + 1), new File(datas.get(i).getPath()));
        }

        // Multipart is set so the File parameters go as file parts, and NO_CACHE stops a stored
        // response from being used for an upload.
        OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v10/scoring/wonderful_moments")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .isMultipart(true)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("player_uuid", player_uuid)
                .params(p)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // The response data is a scheme string; it is passed to
                        // ActivityUtil.startSchemeIntent, and then this screen closes.
                        String scheme = response.body().data;
                        ActivityUtil.startSchemeIntent(UploadGrandActivity.this, scheme);
                        finish();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(UploadGrandActivity.this, false);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Every error shows the same generic text; the server message is not used
                        // here.
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onFinish() {
                        //关闭对话框
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressedEnd() {
        // Back always asks first: the cancel button closes the screen, while the confirm button
        // only dismisses the dialog so editing continues.
        new SweetAlertDialog(this)
                .setTitleText("温馨提示")
                .setContentText("战绩卡图片未更新，是否退出？")
                .setCancelText("退出")
                .setConfirmText("继续编辑")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
        return true;
    }
}
