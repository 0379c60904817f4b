/*
 * Collects free-text feedback in a multiline editor, checks it and sends it through
 * FeedbackService, closing the screen once a success callback arrives. onCreate logs an analytics
 * page event, sets the layout, wires the views and then reads the length limit from the
 * remaining-count view, so initViews must run before initData. onClick routes the back, clear and
 * commit clicks by view id. Commit runs checkInput before submitFeedback. The clear icon opens a
 * confirmation dialog whose two listeners are given this activity. finish is overridden so that
 * every exit path hides the soft keyboard first.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.base.VerifyDataUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.user.model.api.FeedbackService;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.OnFailedListener;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener, OnFailedListener {

    private static final String TAG = FeedbackActivity.class.getName();

    private TextView titleView;

    private ImageButton backButton;
    private ImageButton commitButton = null;
    EditText contentEdit = null;
    TextView remainingView = null;
    private ImageView clearButton = null;

    int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> args = new HashMap<String, String>();
        args.put("page", "意见反馈");
        MobclickAgent.onEventValue(this, "me", args, 1);
        super.setContentView(R.layout.activity_edit_multiline_text);
        initViews();
        initData();
    }

    /**
     * Built when the activity is constructed, with this activity passed in; initViews registers
     * this same instance on the content editor.
     */
    private final TextWatcher textWatcher = new FeedbackTextWatcher(this);

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        setTitle(titleView.getText());
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        commitButton = (ImageButton) findViewById(R.id.ibtn_commit);

        contentEdit = (EditText) findViewById(R.id.et_content);
        remainingView = (TextView) findViewById(R.id.tv_text_remaining_lenght);
        clearButton = (ImageView) findViewById(R.id.iv_del_content);

        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);
    }

    private void initData() {
        titleView.setText(R.string.feedback);
        // The limit is whatever number the remaining-count view shows when the layout is inflated;
        // the empty-string concatenation turns its CharSequence into a String, and text that is
        // not an integer throws NumberFormatException during onCreate.
        maxLength = Integer.parseInt("" + remainingView.getText());
    }

    private void showClearDialog() {
        // The dialog opens only when the editor holds text, so tapping the clear icon on an empty
        // editor does nothing.
        if (!contentEdit.getText().toString().equals("")) {
            new SweetAlertDialog.Builder(this).setTitleText(getString(R.string.tips)).setContentText(getString(R.string.hint_confirm_del_all_text)).setConfirmText(getString(R.string.sure)).setConfirmClickListener(new FeedbackClearConfirmListener(this)).setCancelText(getString(R.string.cancel)).setCancelClickListener(new FeedbackClearCancelListener(this)).show();
        }
    }

    private void submitFeedback() {
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.setOnFailedListener(this);
        // The full text is sent as typed, untrimmed; only the failure listener is set on the
        // request here.
        FeedbackService.getInstance().sendFeedback(contentEdit.getText().toString(), volleyRequest);
    }

    private boolean checkInput() {
        boolean result = false;
        // Trimming first means whitespace-only input counts as empty and is rejected with the
        // please-input toast.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show(R.drawable.tips_warning, getString(R.string.please_input_content));
        } else if (VerifyDataUtil.length(contentEdit.getText().toString()) > maxLength) {
            ToastUtil.show(R.drawable.tips_warning, getString(R.string.tip_text_lenght_out_of_range));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onSucceed(String tag, boolean isResultOk, Object data) {
        // Closes the screen on any success callback, whatever isResultOk and data are.
        finish();
    }

    /**
     * 返回并收起软键盘
     */
    @Override
    public void finish() {
        // The keyboard is hidden only when some view has focus, because the window token is taken
        // from the focused view.
        View view = getCurrentFocus();
        if (null != view) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Only these three ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.ibtn_back:// 返回
                finish();
                break;
            case R.id.iv_del_content:
                showClearDialog();
                break;
            case R.id.ibtn_commit:// 提交
                if (checkInput()) {
                    submitFeedback();
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return "用户_意见反馈";
    }

}
