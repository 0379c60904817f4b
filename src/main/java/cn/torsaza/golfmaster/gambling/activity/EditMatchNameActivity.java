/*
 * Renames a tournament on the server and returns the new name to the caller. The tournament's uuid
 * arrives as the "uuid" extra. The OK button follows whether the field is empty. Pressing it shows
 * a progress dialog and sends a PUT request with the uuid, the new name, the user's id and token,
 * and the language. On success the name goes back under NAME with RESULT_OK and the screen closes.
 * onFinish dismisses the dialog after success or error.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

public class EditMatchNameActivity extends StatActivity {
    public static final String NAME = "name";
    public static final String INTENT_UUID = "uuid";
    private Dialog dialog;
    private EditText text;
    /**
     * Constant string tag for the rename request, not the activity instance.
     */
    private final String TAG_EDIT = "edit";
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_edit_match_name_activity);
        initView();
        initData();
    }

    private void initView() {
        text = (EditText) findViewById(R.id.et_room_name);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is toggled only after an edit; its state before the first edit comes
                // from the layout.
                if (s.length() <= 0) {
                    findViewById(R.id.btn_ok).setEnabled(false);
                } else {
                    findViewById(R.id.btn_ok).setEnabled(true);
                }
            }
        });
    }


    private void initData() {
        uuid = getIntent().getStringExtra(INTENT_UUID);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // A new progress dialog is created for each press and stored in the field that
                // onFinish dismisses.
                dialog = DialogUtil.createProgressDialog(EditMatchNameActivity.this);
                dialog.show();
                OkGo.<BaseResponse<EmptyJson>>put(NetworkConstant.API_URL + "/v10/betting/tournaments/change_name" +
                        ".json")
                        .tag(TAG_EDIT)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("uuid", uuid)
                        .params("name", text.getText().toString())// 比赛名字
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("token", MyInfoModel.getInstance().getToken())
                        .params("language", (getApplicationContext().getResources().getConfiguration
                                ().locale.getLanguage()))
                        .execute(new JsonCallback<BaseResponse<EmptyJson>>() {

                            @Override
                            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                                Intent intent = new Intent();
                                // The name is read again from the field when the reply arrives,
                                // not taken from the request that was sent.
                                intent.putExtra(NAME, text.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onNeedLogin() {
                                DialogUtil.resetLoginDialog(EditMatchNameActivity.this, false);
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A null or empty message falls back to the generic server-error
                                // text.
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil.show(R.string.servererrortips);
                                } else {
                                    ToastUtil.show(message);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    public String getPageName() {
        return "竞猜_编辑赛事名称";
    }
}
