/*
 * Fetches the QR code image address for a scoring group, using the group uuid from the launch
 * intent, and shows it so that others can join by scanning. onCreate sets LoadView to loading and
 * calls loadData. The request callback sets the status, and the status listener shows the content
 * layout only in successed. Requests are tagged with the activity: onStop cancels them, and
 * onRestart reloads when the status is still loading.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 微信扫码加球员：显示分组的二维码，球友用微信扫一扫加入分组
 */
public class WechatScanActivity extends StatActivity {

    /**
     * Intent extra key whose value loadData sends as group_uuid.
     */
    public static final String INTENT_GROUP_UUID = "group_uuid";

    private LoadView mLoadView;
    /**
     * Container around the QR image. It is visible only while LoadView is in successed.
     */
    private View layout_content;
    private ImageView image_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_scan);
        layout_content = findViewById(R.id.layout_content);
        image_qrcode = findViewById(R.id.image_qrcode);
        mLoadView = findViewById(R.id.loadView);
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Any status other than successed hides the content, so the loading, empty and
                // error states leave only LoadView on screen.
                layout_content.setVisibility(status == LoadView.Status.successed ? View.VISIBLE : View.GONE);
            }
        });
        // Retry resets the status to loading first, so onRestart and onError treat the new request
        // as unfinished.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                loadData();
            }
        });
        mLoadView.setStatus(LoadView.Status.loading);
        loadData();
    }

    private void loadData() {
        // NO_CACHE fetches a fresh code on every load instead of reusing an earlier response.
        OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v10/scoring/groups/qr_code.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("group_uuid", getIntent().getStringExtra(INTENT_GROUP_UUID))
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // data is the image address as a string. An empty or null value counts as
                        // no code, so the image is never loaded in that case.
                        String qrcode = response.body().data;
                        if (TextUtils.isEmpty(qrcode)) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        // The status is set before the image load starts, so the content layout is
                        // already visible while Glide fills it; empty_photo shows until the image
                        // arrives.
                        mLoadView.setStatus(LoadView.Status.successed);
                        GlideImageLoader.create(image_qrcode).loadImage(qrcode, R.drawable.empty_photo);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(WechatScanActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message is preferred; an empty one falls back to the
                        // generic server error string.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // A QR code already shown stays visible after a later failure.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels this activity's requests so that no callback touches the views after the screen
        // stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the load again if it was cancelled by onStop before it finished.
        if (mLoadView.getStatus() == LoadView.Status.loading) {
            loadData();
        }
    }

    @Override
    public String getPageName() {
        return "微信扫码加球员";
    }
}
