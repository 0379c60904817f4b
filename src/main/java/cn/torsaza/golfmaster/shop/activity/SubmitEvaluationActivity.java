/*
 * Lets the user rate one ordered product, write a review, attach photos and upload them in one
 * request. onCreate builds the views and reads the product details from the launching Intent.
 * Photos arrive through onActivityResult from the camera, the gallery or the preview screen, which
 * keep mCurPhotoList and the grid's adapter in step. The commit button checks the text length and
 * then calls putComment. putComment first sends a logged-out user to log in and runs again when
 * that returns RESULT_OK, and otherwise sends a multipart PUT and finishes with RESULT_OK on
 * success.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.shop.view.spanny.JustifiedEditText;
import cn.torsaza.golfmaster.teaching.activity.PreviewActivity;
import cn.torsaza.golfmaster.teaching.adapter.UploadPhotoListAdapter;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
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
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The dialog, progressDialog and mCurPhotoList fields are shared between the click handlers, the
 * result callbacks and the upload, so each of them is both read and replaced in several methods.
 */
public class SubmitEvaluationActivity extends StatActivity {

    private final String LOG_TAG = SubmitEvaluationActivity.class.getCanonicalName();
    private JustifiedEditText et_comment;//评语
    private MaterialRatingBar ratingBar;//评分
    private ImageView image;
    private TextView name;

    /**
     * Intent extra keys the caller must fill: the order item and product ids identify what is
     * reviewed, and the image URL and name only fill the header views.
     */
    public static final String INTENT_ORDER_ITEM_UUID = "order_item_uuid";
    public static final String INTENT_PRODUCT_UUID = "product_uuid";
    public static final String INTENT_PRODUCT_IMAGE = "image";
    public static final String INTENT_PRODUCT_NAME = "name";

    private String order_item_uuid;
    private String product_uuid;

    private TextView tvTextRemainingLenght = null;

    private UploadPhotoListAdapter adapter;
    private StillGridView uploadScrollView;

    /**
     * The photos chosen so far, in grid order. Their compressed paths feed the grid and the
     * preview screen, and they become the image_N upload parts.
     */
    private List<LocalMedia> mCurPhotoList = new ArrayList<>();

    /**
     * This field is not written or read here; the level that is sent is read straight from
     * ratingBar inside putComment.
     */
    private int rating;

    /**
     * Pixel size of one grid cell, computed once in initView and passed as both width and height
     * to every adapter built later.
     */
    private int width;
    private Dialog progressDialog;
    /**
     * Holds the photo-source chooser only while it is open. The camera, album and cancel cases in
     * onClick dismiss it and set it back to null.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        // The analytics event uses the same page name that getPageName returns, and it is sent
        // before the layout is set.
        params.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", params, 1);
        setContentView(R.layout.activity_submit_evaluation);
        // initView must run before initData, because initData writes the product image and name
        // into views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        image = findViewById(R.id.image);
        name = findViewById(R.id.tv_name);
        ratingBar = findViewById(R.id.ratingBar);
        et_comment = findViewById(R.id.edit_comment);
        // The listener updates the remaining-characters counter on every edit; the next line gives
        // the counter its starting value of 500 before any text is typed.
        et_comment.addTextChangedListener(new TextChangeListener());
        tvTextRemainingLenght = findViewById(R.id.tv_text_remaining_lenght);
        tvTextRemainingLenght.setText(TextChangeListener.MAX_LENGTH + "");
        uploadScrollView = findViewById(R.id.gridView);
        // Half of the screen width after a 30 dp margin is taken off. For example, with a 1080 px
        // screen and a margin of 90 px, each cell is (1080 - 90) / 2 = 495 px.
        width = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(this, 30)) / 2;
        // The grid starts with an empty path list, so it shows only what the adapter draws with no
        // photos.
        adapter = new UploadPhotoListAdapter(SubmitEvaluationActivity.this, new ArrayList<String>(), width, width);
        uploadScrollView.setAdapter(adapter);
        uploadScrollView.setOnItemClickListener(showImageOnClickListener);
    }

    private void initData() {
        order_item_uuid = getIntent().getStringExtra(INTENT_ORDER_ITEM_UUID);
        product_uuid = getIntent().getStringExtra(INTENT_PRODUCT_UUID);
        // bg_default_match is the placeholder drawable passed to the loader together with the
        // image URL.
        GlideImageLoader.create(image).loadImage(getIntent().getStringExtra(INTENT_PRODUCT_IMAGE), R.drawable.bg_default_match);
        name.setText(getIntent().getStringExtra(INTENT_PRODUCT_NAME));
    }

    private void delAllContent() {
        // The method does nothing when the box is empty, so no confirmation appears with nothing
        // to clear.
        if (StringUtil.isNullOrEmpty(et_comment.getText().toString())) return;
        new SweetAlertDialog(this)
                .setTitleText(getString(R.string.tips))
                .setContentText(getString(R.string.hint_confirm_del_all_text))
                .setConfirmText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The editable is cleared in place, which fires the TextWatcher and resets
                        // the counter to 500.
                        et_comment.getEditableText().clear();
                    }
                })
                .show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                // A review must have at least 10 characters after trimming. For example, "  good
                // " trims to 4 characters, shows a toast and sends nothing.
                if (et_comment.getText().toString().trim().length() < 10) {
                    ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.Please_fill_in_words));
                    return;
                }
                putComment();
                break;
            case R.id.layout_add_image:
                createUploadModelDialog();
                break;
            case R.id.layout_product: {
                Intent intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("uuid", product_uuid);
                startActivity(intent);
                break;
            }
            case R.id.layout_del_content:
                delAllContent();
                break;
            // The camera, album and cancel buttons exist only inside the chooser built by
            // createUploadModelDialog, so dialog is set whenever these cases run.
            case R.id.btn_camera://拍照
                dialog.dismiss();
                dialog = null;
                // 单独拍照
                PictureSelector.create(SubmitEvaluationActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code
                break;
            case R.id.btn_album://相册
                dialog.dismiss();
                dialog = null;
                // The current selection is passed to the gallery, so its result is the whole new
                // selection; the CHOOSE_REQUEST branch in onActivityResult replaces the list
                // rather than adding to it.
                PictureSelector.create(SubmitEvaluationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMedia(mCurPhotoList)// 是否传入已选图片
                        .previewImage(true)// 是否可预览图片
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                break;
            case R.id.btn_cancel: {
                dialog.dismiss();
                dialog = null;
            }
            break;
        }

    }

    /**
     * 选择图片来源（拍照 / 相册）弹出框
     */
    public void createUploadModelDialog() {
        // show is called before the window content is set, and the width and gravity are then
        // applied to the shown window so the sheet fills the screen width at the bottom.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_photo_select_item);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        Button button = dialog.findViewById(R.id.btn_camera);
        button.setOnClickListener(this);
        button = (Button) dialog.findViewById(R.id.btn_album);
        button.setOnClickListener(this);
        button = (Button) dialog.findViewById(R.id.btn_cancel);
        button.setOnClickListener(this);

        // The layout's btn_ask is hidden here, so only the camera, album and cancel buttons
        // remain, and their labels are set below.
        button = (Button) dialog.findViewById(R.id.btn_ask);
        button.setVisibility(View.GONE);
        button = (Button) dialog.findViewById(R.id.btn_camera);


        button.setText(getString(R.string.photograph).toString());
        button = (Button) dialog.findViewById(R.id.btn_album);
        button.setText(getString(R.string.picture_from_alumb).toString());
        button = (Button) dialog.findViewById(R.id.btn_cancel);
        button.setText(getString(R.string.cancel).toString());
        dialog.show();
    }

    /**
     * Used to show or hide the add-photo tile: it is visible while fewer than 8 photos are held
     * and hidden at 8 or more.
     */
    private static final int MAX_UPLOAD_COUNT = 8;//上传图片最多张数

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(LOG_TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or login, leave all state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
                // A successful login returns here and submits again with the text and photos still
                // on screen.
                putComment();
            } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PreviewActivity.class)) {
                // The preview screen returns the paths that are still kept. A null list leaves
                // both the grid and mCurPhotoList unchanged.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("intent_photo_list");
                if (list == null) return;
                if (list.size() < MAX_UPLOAD_COUNT) {
                    findViewById(R.id.layout_add_image).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_add_image).setVisibility(View.GONE);
                }

                // 移除预览中已删除的图片
                Iterator<LocalMedia> iterator = mCurPhotoList.iterator();
                while (iterator.hasNext()) {
                    LocalMedia m = iterator.next();
                    boolean find = false;
                    for (String mm : list) {
                        if (mm.equals(m.getCompressPath())) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        iterator.remove();
                    }
                }
                // A new adapter is built from the returned paths rather than updating the old one,
                // so the grid shows exactly what the preview kept.
                adapter = new UploadPhotoListAdapter(SubmitEvaluationActivity.this, list, width, width);
                uploadScrollView.setAdapter(adapter);
            } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
                putComment();
            } else {
                // 图片选择结果回调
                List<LocalMedia> selectList;
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // The gallery result replaces mCurPhotoList, because the gallery was
                        // opened with the current selection already selected.
                        mCurPhotoList = selectList;
                        if (mCurPhotoList.size() < MAX_UPLOAD_COUNT) {
                            findViewById(R.id.layout_add_image).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.layout_add_image).setVisibility(View.GONE);
                        }
                        ArrayList<String> list_s = new ArrayList<>();
                        for (LocalMedia m : mCurPhotoList) {
                            // Compressed paths are used throughout (grid, preview match and
                            // upload), because compress(true) was requested when the picker was
                            // opened.
                            list_s.add(m.getCompressPath());
                        }
                        adapter = new UploadPhotoListAdapter(SubmitEvaluationActivity.this, list_s, width, width);
                        uploadScrollView.setAdapter(adapter);
                        break;
                    case PictureConfig.REQUEST_CAMERA:
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // A camera shot is added to the existing photos, because the camera picker
                        // is not given the current selection.
                        mCurPhotoList.addAll(selectList);
                        if (mCurPhotoList.size() < MAX_UPLOAD_COUNT) {
                            findViewById(R.id.layout_add_image).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.layout_add_image).setVisibility(View.GONE);
                        }
                        ArrayList<String> list = new ArrayList<>();
                        for (LocalMedia m : mCurPhotoList) {
                            list.add(m.getCompressPath());
                        }
                        adapter = new UploadPhotoListAdapter(SubmitEvaluationActivity.this, list, width, width);
                        uploadScrollView.setAdapter(adapter);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空图片缓存，包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(this);
        progressDialog = null;
    }

    /**
     * 返回键监听，有未提交的内容时询问是否放弃编辑
     */
    @Override
    public boolean onBackPressedEnd() {
        // The activity asks for confirmation only when there is text or at least one photo, and
        // then returns true. With nothing entered it returns false.
        if (et_comment.getText().length() > 0 || mCurPhotoList.size() > 0) {
            DialogUtil.showAskDialog(this, getString(R.string.tips), getString(R.string.Whether_to_give_up_the_editor), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The outer class's super.onBackPressed is called, so the back navigation goes
                    // ahead once the user confirms.
                    SubmitEvaluationActivity.super.onBackPressed();
                }
            });
            return true;
        }
        return false;
    }

    private void putComment() {
        String comment = et_comment.getText().toString().trim();

        // The login check comes before anything else, so no progress dialog is shown and no
        // request is built for a logged-out user.
        if (!MyInfoModel.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }
        // An existing progress dialog that is still showing is reused, so a repeat call does not
        // stack a second dialog.
        if (progressDialog != null && (progressDialog instanceof Dialog && progressDialog.isShowing())) {
            ;
        } else {
            progressDialog = DialogUtil.createProgressDialog(this);
            progressDialog.show();
        }
        // Cancelling is turned off on the progress dialog, so touching outside it or pressing back
        // does not close it while the upload runs.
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

        HttpParams params = new HttpParams();
        // Photos are sent as files named from 1 upward in list order. For example, two photos
        // become image_1 and image_2.
        for (int i = 0; i < mCurPhotoList.size(); i++) {
            params.put("image_" + (i + 1), new File(mCurPhotoList.get(i).getCompressPath()));
        }
        params.put("comment", comment);
        // The request is tagged with the activity, so cancelTag(this) in onStop drops it when the
        // screen stops.
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v2/shop/orders/comment")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .isMultipart(true)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("order_item_uuid", order_item_uuid)
                .params("level", (int) ratingBar.getRating())
                .params(params)
                .execute(new JsonCallback<BaseResponse<String>>() {


                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // RESULT_OK tells the screen that started this one that a review was
                        // posted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(SubmitEvaluationActivity.this, false);
                    }

                    @Override
                    public void onError(int error_code, String result) {
                        // Error code 80006 has its own message string; every other error code
                        // shows the generic server error text.
                        if (error_code == 80006) {
                            ToastUtil.show(getString(R.string.status_80006));
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The callback checks before dismissing, so the progress dialog is closed
                        // only if it still exists and is showing, and then the reference is
                        // cleared.
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        OkGo.getInstance().cancelTag(this);
    }

    private final AdapterView.OnItemClickListener showImageOnClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item opens the photo-source chooser. A String item opens the preview at that
            // position with the full list of paths, whose result comes back to onActivityResult.
            Object o = parent.getAdapter().getItem(position);
            if (o == null) {
                createUploadModelDialog();
            } else if (o instanceof String) {
                ArrayList<String> list = new ArrayList<>();
                for (LocalMedia m : mCurPhotoList) {
                    list.add(m.getCompressPath());
                }
                Intent intent = new Intent(SubmitEvaluationActivity.this, PreviewActivity.class);
                intent.putExtra("intent_position", position);//图片所在位置
                intent.putExtra("intent_photo_list", list);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PreviewActivity.class));
            }
        }
    };


    /**
     * Updates the counter to MAX_LENGTH minus the current length on each change. For example, with
     * 12 characters typed the counter shows 488.
     */
    public class TextChangeListener implements TextWatcher {
        public static final int MAX_LENGTH = 500;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int number = s.toString().length();
            tvTextRemainingLenght.setText((MAX_LENGTH - number) + "");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public String getPageName() {
        // The page name sent with the analytics event in onCreate.
        return "商城_提交商品评价";
    }
}
