/*
 * Lets a signed-in user report another user by picking one reason from a radio group and posting
 * it to the user complaints endpoint. The id of the user being reported arrives as an intent extra
 * in onCreate. Tapping commit runs the submit step. That step first sends anonymous users to the
 * login screen, and onActivityResult runs it again once login returns RESULT_OK. A progress dialog
 * stays up while the request runs; cancelling that dialog, or leaving the screen through onStop,
 * cancels the requests tagged with this activity.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class ComplaintActivity extends StatActivity implements View.OnClickListener {


    /**
     * Intent extra key the caller fills with the uuid of the user being reported; the value is
     * sent as defendant_uuid.
     */
    public static final String CALL_PARAM_USER_UUID = "user_uuid";
    private static final String TAG = "ComplaintActivity";

    private String userUUID = null;

    private RadioGroup rgComplaint = null;
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        reciverBundle();
        initView();
    }

    private void reciverBundle() {
        if (getIntent() == null) return;
        userUUID = getIntent().getStringExtra(CALL_PARAM_USER_UUID);
    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.ibtn_commit).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.complaint);
        rgComplaint = (RadioGroup) findViewById(R.id.rg_complaint);
    }

    private void complaintTheUesr() {
        // Anonymous users go to login first; onActivityResult matches the same request code, so
        // the complaint is retried only after a successful login.
        if (!MyInfoModel.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return;
        }
        int checkID = rgComplaint.getCheckedRadioButtonId();
        // -1 means no reason is checked, in which case nothing is sent and no message is shown.
        if (checkID == -1) return;
        RadioButton rb = (RadioButton) findViewById(checkID);
        // Each radio button holds its category code in its tag and the readable reason in its
        // text, so both fields come from the single checked button.
        OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL_USER + "/complaints").tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("defendant_uuid", userUUID)
                .params("category", "" + rb.getTag())
                .params("content", rb.getText().toString())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        ToastUtil.show(R.string.tip_complaint_success);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(R.string.servererrortips);
                    }

                    @Override
                    public void onNeedLogin() {
                        // A server reply that asks for login shows the re-login dialog instead of
                        // the error toast.
                        DialogUtil.resetLoginDialog(ComplaintActivity.this, false);
                    }

                    @Override
                    public void onFinish() {
                        // The field may still be null or already closed, hence the check before
                        // dismissing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        // The dialog is created right after the request is queued; its cancel listener aborts the
        // request through the same tag the request was given.
        dialog = DialogUtil.createProgressDialog(ComplaintActivity.this);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(ComplaintActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_commit:
                complaintTheUesr();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                complaintTheUesr();
            }
        }
    }


    @Override
    protected void onStop() {
        // Pending requests tagged with this activity are cancelled whenever it stops, before the
        // base class handles onStop.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "论坛_投诉";
    }
}
