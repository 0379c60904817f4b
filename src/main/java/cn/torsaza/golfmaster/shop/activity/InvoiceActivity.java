/*
 * Edits the invoice details of a shopping cart and saves them with a PUT request. Personal and
 * company invoices each keep their own draft of the title, tax ID and email, stored as view tags
 * keyed by the other button's ID, so switching category swaps the drafts. initData selects a
 * category with a simulated click and fills the fields from the passed bean. It then builds the
 * business-type buttons. The request sends the trimmed fields plus the selected business type. On
 * success the screen finishes with RESULT_OK, and backing out gives RESULT_CANCELED.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LeftDrawableButton;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.xw.repo.XEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票详情
 */

public class InvoiceActivity extends StatActivity {

    /**
     * Intent extra key for the ProductStyleBean that initData reads the current invoice settings
     * from; it must be present or initData fails on its first getter.
     */
    public static final String INTENT_BEAN = "bean";

    private XEditText edit_invoice, edit_ein,edit_email;
    private LeftDrawableButton btn_company, btn_person;
    private LinearLayout layout_ein, listView;
    private TextView tv_description;

    private ProductStyleBean mProductStyleBean;
    private Dialog submitDialog;
    /**
     * Currently chosen business type; each rebuild of the button list compares against it, and
     * onClickSave sends it as invoice_business.
     */
    private String invoice_business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a "shop" event tagged with this page's name to the analytics SDK before the
        // layout is set.
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_invoice);

        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        edit_invoice = (XEditText) findViewById(R.id.edit_invoice);
        edit_ein = (XEditText) findViewById(R.id.edit_ein);
        edit_email = (XEditText)findViewById(R.id.edit_email);
        btn_company = (LeftDrawableButton) findViewById(R.id.btn_company);
        btn_person = (LeftDrawableButton) findViewById(R.id.btn_person);
        layout_ein = (LinearLayout) findViewById(R.id.layout_ein);
        listView =findViewById(R.id.listView);
        tv_description = (TextView)findViewById(R.id.tv_description);


        // Hides the keyboard on the Done action but returns false, so the default handling of the
        // action still runs afterwards.
        edit_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Caps both the title and tax-ID fields at 20 characters.
        edit_invoice.setMaxLength(20);
        edit_ein.setMaxLength(20);
    }

    private void initData() {
        mProductStyleBean = (ProductStyleBean) getIntent().getSerializableExtra(INTENT_BEAN);
        // Any category other than "personal", including null, is treated as company. performClick
        // fires the button's click handling rather than setting the selection directly.
        if ("personal".equals(mProductStyleBean.getInvoice_category())) {
            btn_person.performClick();
        } else {
            btn_company.performClick();
            // The tax ID is written after the click, so it replaces whatever text the click
            // handling restored into the field.
            edit_ein.setText(mProductStyleBean.getInvoice_tax_id());
        }
        if (!TextUtils.isEmpty(mProductStyleBean.getInvoice_title()) && mProductStyleBean.getInvoice_title().length() > 0) {
            edit_invoice.setText(mProductStyleBean.getInvoice_title());
            edit_invoice.setSelection(mProductStyleBean.getInvoice_title().length());
            // The email is filled only when a title exists; with an empty title the email field
            // stays as the click left it.
            edit_email.setText(mProductStyleBean.getInvoice_email());
        }
        this.invoice_business = mProductStyleBean.getInvoice_business();
        // Must come after invoice_business is set, since the rebuild marks the button whose text
        // equals it.
        initBusinessView();
        if(!TextUtils.isEmpty(mProductStyleBean.getInvoice_description())){
            tv_description.setText(mProductStyleBean.getInvoice_description());
        }
    }

    private void initBusinessView() {
        // Rebuilds the whole list on every call, so a tap on any button re-renders all of them
        // with the new selection.
        this.listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        boolean has =false;
        for (String string : mProductStyleBean.getInvoice_businesses()) {
            final Button mButton;
            View view = inflater.inflate(R.layout.adapter_invoice_business, null);
            mButton = view.findViewById(R.id.btn_invoice_business);
            mButton.setText(string);
            // Exact string match. If no entry matches, for example when invoice_business is null,
            // has stays false.
            if (string.equals(this.invoice_business)) {
                mButton.setSelected(true);
                has=true;
            }else {
                mButton.setSelected(false);
            }
            // Both the row and its button listen for taps, so a tap on either area selects the
            // option.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invoice_business=mButton.getText().toString();
                    initBusinessView();
                }
            });
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invoice_business=mButton.getText().toString();
                    initBusinessView();
                }
            });
            this.listView.addView(view);
        }
        // Falls back to the first business type and rebuilds once; on the second pass that entry
        // matches, so the recursion stops. This needs a non-empty list.
        if(!has){
            invoice_business = mProductStyleBean.getInvoice_businesses().get(0);
            initBusinessView();
        }
    }

    public void onClickBack(View view) {
            onBackPressed();
    }

    public void onClickPerson(View view) {
        if (!view.isSelected()) {
            // Saves the company draft under the company button's ID before leaving, so
            // onClickCompany can restore it later.
            edit_invoice.setTag(btn_company.getId(), edit_invoice.getText().toString());
            edit_ein.setTag(btn_company.getId(), edit_ein.getText().toString());
            edit_email.setTag(btn_company.getId(), edit_email.getText().toString());
            view.setSelected(true);
            btn_company.setSelected(false);
            layout_ein.setVisibility(View.GONE);
            // Reads the personal draft stored when the user last left personal. This is null on
            // the first switch, which clears the field.
            String title = (String) edit_invoice.getTag(view.getId());
            edit_invoice.setText(title);
            edit_email.setText((String)edit_email.getTag(view.getId()));
            edit_invoice.requestFocus();
            // Puts the cursor at the end of a restored title; an empty or null title skips
            // setSelection.
            if (!TextUtils.isEmpty(title) && title.length() > 0) {
                edit_invoice.setSelection(title.length());
            }
        }
    }

    public void onClickCompany(View view) {
        if (!view.isSelected()) {
            // Mirror of onClickPerson: the personal draft is saved under the person button's ID.
            // The tax-ID row is then shown and the company draft, including the tax ID, is
            // restored.
            edit_invoice.setTag(btn_person.getId(), edit_invoice.getText().toString());
            edit_ein.setTag(btn_person.getId(), edit_ein.getText().toString());
            edit_email.setTag(btn_person.getId(), edit_email.getText().toString());
            view.setSelected(true);
            btn_person.setSelected(false);
            layout_ein.setVisibility(View.VISIBLE);
            String title = (String) edit_invoice.getTag(view.getId());
            edit_invoice.setText(title);
            edit_ein.setText((String) edit_ein.getTag(view.getId()));
            edit_email.setText((String)edit_email.getTag(view.getId()));
            edit_invoice.requestFocus();
            if (!TextUtils.isEmpty(title) && title.length() > 0) {
                edit_invoice.setSelection(title.length());
            }
        }
    }

    public void onClickSave(View view) {
        // The title is trimmed, so whitespace-only input counts as empty. The field is then
        // cleared so its hint shows, tinted in color C52.
        String invoice_title = edit_invoice.getText().toString().trim();

        if (TextUtils.isEmpty(invoice_title)) {
            edit_invoice.setText(null);
            edit_invoice.setHintTextColor(ContextCompat.getColor(this, R.color.C52));
            ToastUtil.show("发票抬头不能为空。");
            return;
        }
        String invoice_tax_id = edit_ein.getText().toString().trim();
        // Starts as "personal" and changes to "company" only when the company button is selected
        // and a tax ID is present. A personal save still sends whatever the hidden tax-ID field
        // holds.
        String invoice_category = "personal";

        if (btn_company.isSelected()) {
            if (TextUtils.isEmpty(invoice_tax_id)) {
                edit_ein.setText(null);
                edit_ein.setHintTextColor(ContextCompat.getColor(this, R.color.C52));
                ToastUtil.show("税号不能为空。");
                return;
            } else {
                invoice_category = "company";
            }
        }

        // The progress dialog is kept in a field so that onFinish can dismiss it after either
        // success or error.
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();

        String invoice_email = edit_email.getText().toString().trim();

        // The request is tagged with this activity and bypasses the cache. It sends
        // need_invoice=true with the user's ID and token along with the form values.
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/shop/carts/invoice").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("need_invoice", true)
                .params("invoice_category", invoice_category)
                .params("invoice_title", invoice_title)
                .params("invoice_business", invoice_business)
                .params("invoice_tax_id", invoice_tax_id)
                .params("invoice_email", invoice_email)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        submitDialog.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // For these two codes the toast text is looked up through ResourcesUtils
                        // using the code's decimal text. Other codes show the server message, or
                        // update_failure when that message is empty.
                        switch (code) {
                            case 20028:
                            case 20029:
                                ToastUtil.show(ResourcesUtils.getString(code + ""));
                                break;
                            default:
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(getString(R.string.update_failure));
                                } else {
                                    ToastUtil.show(msg);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // Shows the re-login dialog when the callback reports that login is
                        // needed; the form stays open.
                        DialogUtil.resetLoginDialog(InvoiceActivity.this, false);
                    }
                });
    }

    @Override
    public boolean onBackPressedEnd() {
        // Backing out reports RESULT_CANCELED so the caller can tell it apart from a successful
        // save, and returning true marks the back press as handled.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public String getPageName() {
        return "发票";
    }
}
