/*
 * Lets the user compose a forum question with a title, optional content and up to nine photos,
 * then posts it as a multipart request to /v1/asking/questions. Photos come from the camera or the
 * gallery through PictureSelector, after a permission request whose code (4 or 8)
 * onPermissionGranted uses to pick the source. mCurPhotoList is the source of truth for the
 * photos. The grid adapter is rebuilt from its compressed paths after every change, with a
 * trailing null cell that acts as the add button while there is room. Submitting requires login:
 * if no one is logged in, the login screen opens and the send is retried when it returns
 * RESULT_OK. On success, the question detail screen opens; when it closes, this activity finishes
 * with RESULT_OK.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.teaching.adapter.UploadPhotoListAdapter;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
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
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskActivity extends StatActivity implements View.OnClickListener {

    private final String TAG = AskActivity.class.getSimpleName();
    private EditText et_question_title, et_question_content;
    private StillGridView uploadScrollView;
    private TextView tv_title;
    private Dialog progressDialog;
    /**
     * Replaced by a new instance each time the photo list changes, rather than updated in place.
     */
    private UploadPhotoListAdapter adapter;
    /**
     * 上传的条目模型管理
     */
    private PhotoModel photoModel;
    /**
     * Kept in the same order as the grid's path list, so a grid position also indexes this list.
     * The file params image_1, image_2 and so on are built from it in this order.
     */
    private List<LocalMedia> mCurPhotoList = new ArrayList<>();
    /**
     * A null add cell is appended only while the photo count is below this limit. For example, 3
     * photos give 4 grid cells, and 9 photos give 9 cells with no add cell.
     */
    private static final int MAX_UPLOAD_COUNT = 9;

    /**
     * Holds the bottom photo-source dialog. Each of its buttons dismisses it and clears this field
     * before acting.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends an analytics event carrying this page's name as the "page" value.
        Map<String, String> mapEventDyMall = new HashMap<String, String>();
        mapEventDyMall.put("page", getPageName());

        MobclickAgent.onEventValue(this, "forum", mapEventDyMall, 1);

        setContentView(R.layout.activity_ask);
        initView();
        photoModel = PhotoModel.getInstance(this);
        // Clears the shared PhotoModel state on entry, so photos left from an earlier session are
        // not carried over.
        photoModel.clearData();
    }

    public void initView() {
        et_question_title = (EditText) findViewById(R.id.et_question_title);
        et_question_content = (EditText) findViewById(R.id.et_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.release_topic));

        uploadScrollView = (StillGridView) findViewById(R.id.gridView);

        ArrayList<String> pathList = new ArrayList<>();
        // The grid starts with a single null entry, which the adapter shows as the add cell.
        pathList.add(null);
        adapter = new UploadPhotoListAdapter(this, pathList);

        uploadScrollView.setAdapter(adapter);

        uploadScrollView.setOnItemClickListener(showImageOnClickListener);
    }

    /**
     * 显示图片点击事件
     */
    private final AdapterView.OnItemClickListener showImageOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Object o = parent.getAdapter().getItem(position);
            // A null item is the add cell and opens the source dialog. A String item is a photo
            // path and opens the preview. In that case, all current compressed paths are passed
            // along with the tapped position, so the preview can show and edit the whole set.
            if (o == null) {// 添加
                createUploadModelDialog();
            } else if (o instanceof String) {
                ArrayList<String> filePathList = new ArrayList<>();
                for (LocalMedia photo : mCurPhotoList) {
                    filePathList.add(photo.getCompressPath());
                }
                Intent intent = new Intent(AskActivity.this, PreviewActivity.class);
                intent.putExtra("intent_position", position);
                intent.putExtra("intent_photo_list", filePathList);
                // The result comes back to onActivityResult under the request code obtained for
                // PreviewActivity.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PreviewActivity.class));
            }
        }
    };

    /**
     * 上传相片对话框
     */
    public void createUploadModelDialog() {
        dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout is not
        // overwritten by the alert's own content when it first appears.
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(R.layout.dialog_photo_select_item);
        }
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // Makes the dialog span the full screen width and sits it at the bottom, like a bottom
        // sheet.
        mParams.width = ScreenUtil.getScreenWidth();
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        Button btnCamera = (Button) dialog.findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(this);
        Button btnAlbum = (Button) dialog.findViewById(R.id.btn_album);
        btnAlbum.setOnClickListener(this);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btn_ask);
        // The layout's ask button is not needed here; only camera, album and cancel are offered.
        btnSubmit.setVisibility(View.GONE);

        btnCamera.setText(getString(R.string.photograph).toString());
        btnAlbum.setText(getString(R.string.picture_from_alumb).toString());
        btnCancel.setText(getString(R.string.cancel).toString());

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.image_submit:
                int length = et_question_title.getText().length();
                // Rejects a title that is empty or contains only whitespace. For example, "   "
                // has length 3 but trims to 0, so it is rejected.
                if (length <= 0 || et_question_title.getText().toString().trim().length() <= 0) {
                    ToastUtil.showTips(Gravity.NO_GRAVITY, getString(R.string.topic_title_cannot_be_empty));
                    return;
                }
                // The 32-character limit is checked on the untrimmed text, so surrounding spaces
                // count toward it.
                if (et_question_title.getText().length() > 32) {
                    ToastUtil.showTips(Gravity.NO_GRAVITY, getString(R.string.topic_title_no_more_than_32_characters));
                    return;
                }
                for (int i = 0; i < mCurPhotoList.size(); i++) {
                    if (mCurPhotoList.get(i) == null) {
                        mCurPhotoList.remove(null);
                    }
                }
                sendAsk();
                break;
            case R.id.btn_camera:
                dialog.dismiss();
                dialog = null;
                // Request code 4 leads onPermissionGranted to open the camera; code 8 (the album
                // button below) leads to the gallery.
                PermissionUtils.requestPermission(this, 4, this);
                break;
            case R.id.btn_album:
                dialog.dismiss();
                dialog = null;
                PermissionUtils.requestPermission(this, 8, this);
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                dialog = null;
                break;
        }
    }


    private void sendAsk() {
        // Fields are read on every call, so a retry after login sends whatever the user has at
        // that moment.
        String title = et_question_title.getText().toString().trim();
        String content = et_question_content.getText().toString().trim();
        if (!MyInfoModel.getInstance().isLogin()) {
            Intent inLogin = new Intent(this, LoginPassActivity.class);
            // On RESULT_OK, onActivityResult calls sendAsk again. Any other result leaves the form
            // as it is.
            startActivityForResult(inLogin, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }
        // A dialog that is already showing is reused; otherwise a new one is created and shown.
        if (progressDialog == null || progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtil.createProgressDialog(this);
            progressDialog.show();
        }
        // The dialog cannot be dismissed by back or by touching outside it. It is closed by
        // onError or onFinish.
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
        // Each photo is attached as a file under a 1-based key, taken from its compressed path.
        // For example, three photos become image_1, image_2 and image_3.
        for (int i = 0; i < mCurPhotoList.size(); i++) {
            File file = new File(mCurPhotoList.get(i).getCompressPath());
            params.put("image_" + (i + 1), file);
        }
        params.put("content", content);

        PostRequest<BaseResponse<HashMap<String, String>>> postRequest = OkGo.<BaseResponse<HashMap<String, String>>>post(NetworkConstant.API_URL + "/v1/asking/questions").tag(this);
        postRequest.cacheMode(CacheMode.NO_CACHE);
        // Multipart encoding is needed so the image files can be sent alongside the text fields.
        postRequest.isMultipart(true);
        // The user uuid and token come from the logged-in account, which the earlier isLogin check
        // requires.
        postRequest.params("user_uuid", MyInfoModel.getInstance().getMyId());
        postRequest.params("token", MyInfoModel.getInstance().getToken());
        postRequest.params("title", title);

        postRequest.params(params);
        postRequest.execute(new JsonCallback<BaseResponse<HashMap<String, String>>>() {

            @Override
            public void onSuccess(Response<BaseResponse<HashMap<String, String>>> response) {
                // Reads the new question's uuid from the response data and opens its detail screen
                // for a result. When that screen returns, onActivityResult finishes this activity
                // with RESULT_OK.
                PhotoModel.getInstance(AskActivity.this).clearData();
                HashMap<String, String> map = response.body().data;
                String questionId = map.get("uuid");
                Intent inetnt = new Intent();
                inetnt.setClass(AskActivity.this, QuestionInfoActivity.class);
                inetnt.putExtra("question_uuid", questionId);
                startActivityForResult(inetnt, RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class));
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(AskActivity.this, false);
            }

            @Override
            public void onError(int status, String resultMsg) {
                // The typed title, content and mCurPhotoList are left untouched, so the user can
                // submit again after the error toast.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                PhotoModel.getInstance(AskActivity.this).clearData();
                ToastUtil.show(R.string.servererrortips);
            }

            @Override
            public void onFinish() {
                // Runs after either outcome. The null/isShowing guard makes it harmless when
                // onError has already dismissed the dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the request codes in order: question detail, preview, login, and then the
        // picker's codes REQUEST_CAMERA and CHOOSE_REQUEST.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class)) {
            // Reports success to the screen that opened this one and closes the editor once the
            // posted question's detail is closed.
            setResult(RESULT_OK);
            finish();
        } else if (data != null && requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PreviewActivity.class)) {
            // 根据返回的目录列表显示一遍

            ArrayList<String> returnPhotoList = (ArrayList<String>) data.getSerializableExtra("intent_photo_list");
            if (returnPhotoList == null) {
                return;
            }
            // Keeps only the photos whose compressed path is still in the returned list, in their
            // original order. For example, photos A, B, C with A and C returned leave [A, C] and a
            // grid of [A, C, add].
            ArrayList<LocalMedia> newCurPhotoList = new ArrayList<>();
            for (LocalMedia localMedia : mCurPhotoList) {
                for (String filePath : returnPhotoList) {
                    if (filePath.equals(localMedia.getCompressPath())) {
                        newCurPhotoList.add(localMedia);
                        break;
                    }
                }
            }
            mCurPhotoList = newCurPhotoList;
            // The add cell is appended only after filtering, so it never takes part in the path
            // comparison above.
            if (returnPhotoList.size() < MAX_UPLOAD_COUNT) {
                returnPhotoList.add(null);
            }
            adapter = new UploadPhotoListAdapter(this, returnPhotoList);
            uploadScrollView.setAdapter(adapter);
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                // Login succeeded, so the question is submitted again with the current form
                // contents.
                sendAsk();
            }
        } else if (resultCode == RESULT_OK) { // 拍裁图片返回数据
            if (requestCode == PictureConfig.REQUEST_CAMERA) {
                List<LocalMedia> data1 = PictureSelector.obtainMultipleResult(data);
                // A camera shot is appended to the current photos. An album pick (CHOOSE_REQUEST) replaces
                // the whole list, because the gallery is opened with the current selection
                // preselected.
                mCurPhotoList.addAll(data1);
                int photoCount = mCurPhotoList.size();
                ArrayList<String> photoPathList = new ArrayList<>();
                for (LocalMedia photo : mCurPhotoList) {
                    photoPathList.add(photo.getCompressPath());
                }
                // The count is taken after appending the shot. For example, 8 photos plus one shot
                // gives 9, so no add cell is shown.
                if (photoCount < MAX_UPLOAD_COUNT) {
                    photoPathList.add(null);
                }

                adapter = new UploadPhotoListAdapter(this, photoPathList);
                uploadScrollView.setAdapter(adapter);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                mCurPhotoList = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> photoPathList = new ArrayList<>();
                for (LocalMedia photo : mCurPhotoList) {
                    photoPathList.add(photo.getCompressPath());
                }
                // Same add-cell rule as the camera branch, applied to the replaced selection.
                if (photoPathList.size() < MAX_UPLOAD_COUNT) {
                    photoPathList.add(null);
                }
                adapter = new UploadPhotoListAdapter(this, photoPathList);
                uploadScrollView.setAdapter(adapter);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes PictureSelector's cache directory when the editor is destroyed.
        PictureFileUtils.deleteCacheDirFile(this);
        progressDialog = null;
    }

    @Override
    public boolean onBackPressedEnd() {
        // Asks for confirmation before leaving only when there is something to lose: typed
        // content, a typed title or any photo. The dialog's confirm button finishes the activity.
        // It returns true after showing the dialog and false when the form is empty.
        if (et_question_content.getText().length() > 0 || et_question_title.getText().length() > 0 || mCurPhotoList.size() > 0) {
            DialogUtil.showAskDialog(AskActivity.this, getString(R.string.tips), getString(R.string.you_are_editing_subject_is_exiting), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AskActivity.this.finish();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getPageName() {
        return "论坛_发布话题";
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Codes 8 and 4 match those requested by the album and camera buttons in onClick. Any
        // other code is ignored.
        switch (requestCode) {
            case 8:
                // Multiple selection of 1 to 9 images, compressed, with the existing photos
                // preselected. The result comes back as request code CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMedia(mCurPhotoList)
                        .previewImage(true)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case 4:
                // A single camera shot, compressed. The result comes back as request code REQUEST_CAMERA and
                // is appended to the current photos.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.REQUEST_CAMERA);
                break;
        }
    }
}
