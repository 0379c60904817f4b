/*
 * Edits the highlight photos for one player. It loads the current entries from the
 * wonderful_moments endpoint, lets the user add photos by camera or gallery, deletes saved entries
 * on the server at once, and uploads newly picked photos in one multipart post. datas holds every
 * grid entry: entries with a uuid come from the server, while entries without one stand for local
 * picks and are rebuilt from mCurPhotoList after each pick. A successful save returns RESULT_OK,
 * as does leaving after at least one server delete, so the caller can reload.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.UploadGrandAdapter;
import cn.torsaza.golfmaster.scoring.bean.UploadGrand;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.ItemButtonDialog;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改花絮
 */

public class ModifyGrandActivity extends StatActivity
{
    public static final String INTENT_PLAYER_UUID="player_uuid";

    /**
     * Progress dialog shared by delete and save. Each request's onFinish dismisses it and sets it
     * back to null, so the next request creates a new one.
     */
    private Dialog progressDialog;

    /**
     * Becomes true after a server-side delete succeeds. It is read when leaving through the back
     * dialog to decide whether to report RESULT_OK.
     */
    private boolean isEdit;

    private GridView mGridView;
    private LoadView mLoadView;

    private String player_uuid;

    /**
     * Assigned from the server response in refresh. Local picks are appended to it and removed
     * from it, while server deletes remove saved entries from it.
     */
    private ArrayList<UploadGrand> datas;
    private UploadGrandAdapter mAdapter;

    //选择的照片集合
    private List<LocalMedia> mCurPhotoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_grand);

        player_uuid = getIntent().getStringExtra(INTENT_PLAYER_UUID);
        // Without a player id nothing can be loaded or saved, so the screen closes. The return
        // keeps init from running on a finishing activity.
        if (TextUtils.isEmpty(player_uuid)) {
            finish();
            return;
        }
        init();
    }

    private void init(){
        mGridView=findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a cell whose adapter item is null opens the picker dialog; taps on other
                // cells do nothing here.
                if(parent.getAdapter().getItem(position)==null)
                    selectModeDialog();
            }
        });

        mLoadView=findViewById(R.id.loadView);
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // The content layout is shown only in the successed state and is hidden for
                // loading, errors and every other status.
                switch (status) {
                    case successed:
                        findViewById(R.id.layout).setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.layout).setVisibility(View.GONE);
                }

            }
        });
        // Starts in the loading state so the content stays hidden until refresh reports success.
        mLoadView.setStatus(LoadView.Status.loading);

        refresh();
    }

    //选择图片模式弹框
    public void selectModeDialog(){
        String[] strings={"拍摄","从手机相册选取"};
        ItemButtonDialog buttonDialog=new ItemButtonDialog(this,strings);
        buttonDialog.setOnItemClickListener(new ItemButtonDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String bean, int position) {
                // Position 0 asks for permission with request code 4 and position 1 with request
                // code 8. onPermissionGranted maps 4 to the camera and 8 to the gallery.
                switch (position) {
                    case 0:
                        PermissionUtils.requestPermission(ModifyGrandActivity.this, 4, ModifyGrandActivity.this);
                        break;
                    case 1:
                        PermissionUtils.requestPermission(ModifyGrandActivity.this, 8, ModifyGrandActivity.this);
                        break;
                }
            }
        });
        buttonDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if (id==R.id.btn_save)
            save();
        else if (id== R.id.image_delete){
            // The delete icon carries its grid entry as its tag. An entry without a uuid was never
            // uploaded, so it is dropped locally together with the picked photo whose compressed
            // path matches. The break ends the loop right after that removal, before the iterator
            // advances again.
            UploadGrand uploadGrand= (UploadGrand) v.getTag();
            if (TextUtils.isEmpty(uploadGrand.getUuid())) {
                datas.remove(uploadGrand);
                for (LocalMedia localMedia : mCurPhotoList)
                    if (uploadGrand.getPath().equals(localMedia.getCompressPath())) {
                        mCurPhotoList.remove(localMedia);
                        break;
                    }
                mAdapter.notifyDataSetChanged();
            }else
                delete(uploadGrand);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空缓存
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 4://调用相机拍照
                // The captured photo arrives in onActivityResult under REQUEST_CAMERA and is
                // appended to mCurPhotoList there.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code

                break;
            case 8://打开相册
                // The gallery limit is six minus the entries that carry a server uuid, so four
                // saved entries leave room for two picks. Locally picked photos are not subtracted
                // here; they are passed to the picker as its current selection instead.
                int maxNum = 6;

                int photoNum = 0;

                for (UploadGrand uploadGrand : datas)
                    if (!TextUtils.isEmpty(uploadGrand.getUuid()))
                        photoNum++;
                // 进入相册
                PictureSelector.create(ModifyGrandActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.cameraStyle)// 主题样式设置
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxNum - photoNum)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMedia(mCurPhotoList)
                        .previewImage(true)
                       .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://相册
                    //获取结果
                    mCurPhotoList = PictureSelector.obtainMultipleResult(data);

                    // Drops every entry that has a path, then re-adds one entry per picked photo.
                    // The i-- re-checks the same index after a removal: with paths at indexes 1
                    // and 2, removing index 1 shifts the other entry into index 1, which would
                    // otherwise be skipped.
                    for (int i=0;i<datas.size();i++)
                        if (!TextUtils.isEmpty(datas.get(i).getPath())) {
                            datas.remove(i);
                            i--;
                        }
                    for (LocalMedia localMedia : mCurPhotoList) {
                        UploadGrand uploadGrand = new UploadGrand();
                        uploadGrand.setPath(localMedia.getCompressPath());
                        datas.add(uploadGrand);
                    }
                    // mAdapter is reassigned together with the grid's adapter, so later
                    // notifyDataSetChanged calls reach the adapter the grid actually shows.
                    mAdapter=new UploadGrandAdapter(datas);
                    mGridView.setAdapter(mAdapter);

                    break;
                case PictureConfig.REQUEST_CAMERA://相机
                    List<LocalMedia>  list = PictureSelector.obtainMultipleResult(data);

                    // A camera shot is added to the existing picks instead of replacing them. The
                    // local entries are then rebuilt the same way as for the gallery.
                    mCurPhotoList.addAll(list);
                    for (int i=0;i<datas.size();i++)
                        if (!TextUtils.isEmpty(datas.get(i).getPath())) {
                            datas.remove(i);
                            i--;
                        }
                    for (LocalMedia localMedia : mCurPhotoList) {
                        UploadGrand uploadGrand = new UploadGrand();
                        uploadGrand.setPath(localMedia.getCompressPath());
                        datas.add(uploadGrand);
                    }
                    mAdapter=new UploadGrandAdapter(datas);
                    mGridView.setAdapter(mAdapter);

                    break;
            }
        }
    }

    //获取数据
    private void refresh(){
        // When the user is logged out, the login screen is opened and the request is skipped,
        // leaving the load view in its loading state.
        if (!MyInfoModel.getInstance().isLogin()) {
            Intent intent = new Intent(ModifyGrandActivity.this, LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }

        OkGo.<BaseResponse<ArrayList<UploadGrand>>>get(NetworkConstant.API_URL + "/v10/scoring/wonderful_moments")
                .tag(this)
                .params("user_uuid",MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("player_uuid",player_uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<UploadGrand>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<UploadGrand>>> response) {

                        // datas is set from the response body's data, and a fresh adapter is built
                        // over it.
                        datas = response.body().data;

                        mLoadView.setStatus(LoadView.Status.successed);

                        mAdapter=new UploadGrandAdapter(datas);
                        mGridView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ModifyGrandActivity.this, false);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        // On failure the load view shows the network error state, which hides the
                        // content layout.
                        mLoadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
    }

    //删除
    private void delete(final UploadGrand uploadGrand){
        if (!MyInfoModel.getInstance().isLogin()) {
            Intent intent = new Intent(ModifyGrandActivity.this, LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }

        // A new dialog is created only when none is showing, so a request started while another's
        // dialog is up reuses that dialog.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = DialogUtil.createProgressDialog(this);
            progressDialog.show();
        }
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

        // The delete request names the entry by its uuid, alongside the same user, token and
        // player fields that the load request sends.
        OkGo.<BaseResponse<EmptyJson>>delete(NetworkConstant.API_URL + "/v10/scoring/wonderful_moments")
                .tag(this)
                .params("user_uuid",MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("player_uuid",player_uuid)
                .params("uuid",uploadGrand.getUuid())
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                        // Marks the change for onBackPressedEnd, then removes the entry from datas
                        // and refreshes the grid. Local picks are left untouched.
                        isEdit=true;
                        datas.remove(uploadGrand);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ModifyGrandActivity.this, false);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });

    }

    //保存
    private void save(){
        if (!MyInfoModel.getInstance().isLogin()) {
            Intent intent = new Intent(ModifyGrandActivity.this, LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }

        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = DialogUtil.createProgressDialog(this);
            progressDialog.show();
        }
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

        // Each picked photo becomes a file part named image_1, image_2 and so on in list order, so
        // three picks give image_1 to image_3. An empty list sends only the three text fields.
        HttpParams params=new HttpParams();
        for (int i=0;i<mCurPhotoList.size();i++)
            params.put("image_"+(i+1),new File(mCurPhotoList.get(i).getCompressPath()));

        OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v10/scoring/wonderful_moments")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .isMultipart(true)
                .params("user_uuid",MyInfoModel.getInstance().getMyId())
                .params("token",MyInfoModel.getInstance().getToken())
                .params("player_uuid",player_uuid)
                .params(params)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // RESULT_OK tells the caller to reload its page. The delete path reports
                        // its changes through isEdit instead.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ModifyGrandActivity.this, false);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressedEnd() {
        //提示图片未保存，确认是否退出
        SweetAlertDialog sweetDialog = new SweetAlertDialog(this).setTitleText("温馨提示").setContentText("战绩卡图片未更新，是否退出？").setCancelText("退出").setConfirmText("继续编辑").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (isEdit)
                    setResult(RESULT_OK);
                finish();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetDialog.show();
        // The activity is finished only from the dialog's 退出 button, not directly by this method.
        return true;
    }

}
