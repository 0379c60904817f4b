/*
 * Collects a name for a new player and creates that player on the server. The next button is
 * enabled only while the name field has text. Either the button or the keyboard's Done action
 * calls save, which shows the progress dialog built in initData and posts the name with the user's
 * id, token and language. On success the returned AllPlayerBean goes back to the caller as the
 * "result" extra with RESULT_OK, and onFinish dismisses the dialog however the request ends.
 * Requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

public class CreatePlayerActivity extends StatActivity implements View.OnClickListener {

    private EditText et_name;
    private Button btn_next;
    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_create_player);
        initView();
        initData();
    }

    private void initData() {
        loadingDialog = DialogUtil.createProgressDialog(this);
    }

    private void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Starts disabled so an empty name cannot be sent before anything is typed.
        btn_next.setEnabled(false);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the field, for example deleting the last
                // character, disables the button again.
                if (s.length() > 0) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is always consumed, even when the button is disabled, so an empty field
                // makes Done do nothing; other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btn_next.isEnabled()) {
                        save();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs for every view before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                save();
                break;
            case R.id.image_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view has focus, in which case there is no
                // keyboard window token to hide.
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;

        }
    }

    private void save() {
        // Shown before the request starts; onFinish dismisses it after either success or error.
        loadingDialog.show();
        OkGo.<BaseResponse<AllPlayerBean>>post(NetworkConstant.API_URL + "/v10/betting/players" +
                ".json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", et_name.getText().toString())// 球员名字
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", (getApplicationContext().getResources().getConfiguration
                        ().locale.getLanguage()))
                .execute(new JsonCallback<BaseResponse<AllPlayerBean>>() {


                    @Override
                    public void onSuccess(Response<BaseResponse<AllPlayerBean>> response) {
                        Intent intent = new Intent();
                        // putExtra accepts this object only through its Serializable or Parcelable
                        // overload, so the caller reads it back the same way under "result".
                        intent.putExtra("result", response.body().data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CreatePlayerActivity.this, false);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A null or empty message falls back to the generic server-error text.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The checks avoid dismissing a dialog that is null or already hidden.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login initData builds a fresh progress dialog; any other result shows
        // the login dialog again.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity
                .class)) {
            if (resultCode == RESULT_OK) {
                initData();
            } else {
                DialogUtil.resetLoginDialog(this, false);
            }
        }
    }

    @Override
    protected void onStop() {
        OkGo.getInstance().
                cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "新建球员";
    }
}
