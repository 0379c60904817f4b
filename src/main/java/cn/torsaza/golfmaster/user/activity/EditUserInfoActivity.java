/*
 * Shows the profile editing screen: a circular avatar at the top, plus four profile fragments
 * stacked into one container, which are added only on first creation. Tapping the avatar row opens
 * a two-item chooser. Each choice asks PermissionUtils for a permission type code, and
 * onPermissionGranted then opens PictureSelector on the camera or the gallery, with cropping and
 * compression. onActivityResult takes the compressed path of the picked image and uploads it as a
 * multipart PUT; on success the returned image URL is stored in the cached UserInfoBean and the
 * avatar is reloaded. onResume also reloads the avatar from that cache, and onDestroy clears the
 * picker's cache directory.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.fragment.PersonSignatureFragment;
import cn.torsaza.golfmaster.user.fragment.UserBasicInfoFragment;
import cn.torsaza.golfmaster.user.fragment.UserEmailFragment;
import cn.torsaza.golfmaster.user.fragment.UserPlayedFragment;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.ItemButtonDialog;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 修改信息
 *
 */

public class EditUserInfoActivity extends StatActivity implements View.OnClickListener {
    private static final String TAG = EditUserInfoActivity.class.getName();

    private ImageButton ivBack;
    private TextView tvTitle = null;
    private RelativeLayout rlytHeadPortrait = null;
    private ImageView ivHeadPortrait = null;

    private Dialog waitForDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_user_info);
        // The saved state is passed on so loadView can skip adding fragments when the activity is
        // recreated.
        loadView(savedInstanceState);
        initComponent();
        initData();
    }

    @Override
    public void onResume() {
        // The avatar is reloaded from the cache on every resume, so a change saved in MyInfoModel
        // elsewhere shows when the user returns.
        loadData();
        super.onResume();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
        // The image URL from the cache is loaded as a circle; the default user drawable is the
        // placeholder.
        GlideImageLoader.create(ivHeadPortrait).loadCircleImage(userInfoBean.getImage(), R.drawable.image_default_user_circle);
    }

    /**
     * 加载视图
     */
    private void loadView(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragments it already holds; adding
        // them again would stack duplicates in the container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // All four go into the same container, so their views are appended in this order.
            fragmentTransaction.add(R.id.llyt_container, new UserBasicInfoFragment());
            fragmentTransaction.add(R.id.llyt_container, new UserEmailFragment());
            fragmentTransaction.add(R.id.llyt_container, new UserPlayedFragment());
            fragmentTransaction.add(R.id.llyt_container, new PersonSignatureFragment());
            // commitAllowingStateLoss does not throw if the state was already saved, but in that
            // case the transaction can be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void initComponent() {
        ivBack = (ImageButton) findViewById(R.id.btn_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        // The image title is hidden so that only the text title set in initData shows.
        findViewById(R.id.iv_title).setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        rlytHeadPortrait = (RelativeLayout) findViewById(R.id.rlyt_head_portrait);
        rlytHeadPortrait.setOnClickListener(this);
        ivHeadPortrait = (ImageView) findViewById(R.id.iv_head_portrait);
        ivHeadPortrait.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText(R.string.edit_info);
        setTitle(tvTitle.getText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rlyt_head_portrait:
                //头像
                selectModeDialog();
                break;

        }
    }

    /**
     * 选择模式
     */
    public void selectModeDialog() {
        // Index 0 is the camera entry and index 1 the gallery entry; these are the positions the
        // listener below switches on.
        String[] items = {getString(R.string.camear), getString(R.string.gralley)};
        ItemButtonDialog mItemButtonDialog = new ItemButtonDialog(this, items);
        mItemButtonDialog.setOnItemClickListener(new ItemButtonDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String itemDialog, int position) {
                // The chosen position picks a permission type code, and the same codes, 4 and 8,
                // are the cases onPermissionGranted switches on.
                switch (position) {
                    case 0:
                        // camera permission
                        PermissionUtils.requestPermission(EditUserInfoActivity.this, 4, EditUserInfoActivity.this);
                        break;
                    case 1:
                        // storage permission
                        PermissionUtils.requestPermission(EditUserInfoActivity.this, 8, EditUserInfoActivity.this);
                        break;
                }
            }
        });
        mItemButtonDialog.show();
    }



    /**
     * 上传头像
     *
     * @param headPortraitPath 头像路径
     */
    private void uploadiHeadPortrait(String headPortraitPath) {
        waitForDialog = DialogUtil.createProgressDialog(this);
        // The dialog cannot be closed by back or an outside touch, so it stays up until onFinish
        // dismisses it.
        waitForDialog.setCancelable(false);
        waitForDialog.setCanceledOnTouchOutside(false);
        waitForDialog.show();
        PutRequest putRequest = OkGo.put(NetworkConstant.API_URL_USER + "/users/update_image").tag(this);
        // NO_CACHE makes the upload always go to the network.
        putRequest.cacheMode(CacheMode.NO_CACHE);
        // Multipart is needed so the File parameter below is sent as a file part.
        putRequest.isMultipart(true);
        putRequest.params("user_uuid", MyInfoModel.getInstance().getMyId());
        putRequest.params("token", MyInfoModel.getInstance().getToken());
        putRequest.params("image", new File(headPortraitPath));
        putRequest.execute(new JsonCallback<BaseResponse<LinkedHashMap<String, String>>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Response<BaseResponse<LinkedHashMap<String, String>>> response) {
                // If the body, its data map or the image entry is missing, the exception is caught
                // and printed, and the cache and avatar stay as they were.
                try {
                    String userImageUrl = response.body().data.get("image");
                    UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
                    userInfoBean.setImage(userImageUrl);
                    MyInfoModel.getInstance().saveAfterTheLoginInfo(userInfoBean);
                    // Redraws the avatar from the cache that was just updated.
                    loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(EditUserInfoActivity.this, false);
            }

            @Override
            public void onError(int statusCode, String serverMsg) {
                // Status 80006 gets its own string resource; every other code shows the generic
                // server error.
                if (statusCode == 80006) {
                    ToastUtil.show(getString(R.string.status_80006));
                } else {
                    ToastUtil.show(getString(R.string.servererrortips));
                }
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog after every outcome of the upload.
                closeWaitForDialog();
            }
        });
    }

    private void closeWaitForDialog() {
        if (waitForDialog != null && waitForDialog.isShowing()) {
            waitForDialog.dismiss();
        }
    }

    @Override
    public void onPermissionGranted(int permissionType) {
        // Both branches use the same options (single selection, crop with a circular dimmed layer,
        // compression with a minimum size of 50) and differ only in camera versus gallery and in
        // the request code.
        switch (permissionType) {
            case 4:
                // camera, single selection
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .enableCrop(true)
                        .compress(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .minimumCompressSize(50)
                        .forResult(PictureConfig.REQUEST_CAMERA);
                break;
            case 8:
                // gallery, single selection
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .enableCrop(true)
                        .compress(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .minimumCompressSize(50)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    protected void onStop() {
        // Cancels any upload tagged with this activity before stopping.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    /**
     * Holds a bitmap decoded from the compressed path of the most recent pick.
     */
    Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery screen does not return RESULT_OK, so nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 如果裁剪并压缩了，取压缩路径为准，因为是先裁剪后压缩的
                    uploadiHeadPortrait(selectList.get(0).getCompressPath());
                    bitmap = BitmapUtil.getBitmapByPath(selectList.get(0).getCompressPath());
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> AddressSelectList = PictureSelector.obtainMultipleResult(data);
                    // 如果裁剪并压缩了，取压缩路径为准，因为是先裁剪后压缩的
                    uploadiHeadPortrait(AddressSelectList.get(0).getCompressPath());
                    bitmap = BitmapUtil.getBitmapByPath(AddressSelectList.get(0).getCompressPath());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after onStop, which has already cancelled any upload that was still reading these
        // picker files.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public String getPageName() {
        // Same page name as EditPoleNumberActivity.
        return "用户_修改个人信息";
    }
}
