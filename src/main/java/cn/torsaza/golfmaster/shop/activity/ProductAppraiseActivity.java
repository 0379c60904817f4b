/*
 * Message editor for a product order. It opens with the text passed under "content" and shows a
 * clear icon while the field has text. Sending returns the trimmed text under the same key with
 * RESULT_OK.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户留言界面
 */

public class ProductAppraiseActivity extends StatActivity {
    public static final String APPRAISE = "content";
    /**
     * Text passed in from the caller; the extra key is the literal "content", the same value as
     * APPRAISE.
     */
    private String apprsise;
    private ImageView image_cancal;
    private EditText et_appraise;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.product_appraise);
        init();
    }
    private void init(){
        et_appraise= (EditText) findViewById(R.id.et_appraise);
        image_cancal= (ImageView) findViewById(R.id.image_cancel);
        apprsise=getIntent().getStringExtra("content");
        et_appraise.setText(apprsise);
        et_appraise.addTextChangedListener(textWatcher);
        // Needed because prefilled text never triggers the watcher. Focus shows the icon when text
        // exists but never hides it.
        et_appraise.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus&&et_appraise.getText().toString().length()>0){
                    image_cancal.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon whenever the text is non-empty and hides it when it is empty,
            // after every edit.
            if(s.length()>0){
                image_cancal.setVisibility(View.VISIBLE);
            }else{
                image_cancal.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.btn_sedAppraise:
                // Reuses the launching intent as the result, so its other extras go back along
                // with the trimmed message under APPRAISE.
                Intent intent = getIntent();
                intent.putExtra(APPRAISE, et_appraise.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.image_cancel:
                // Clearing the text hides the icon through the watcher, and focus stays in the
                // field for new input.
                et_appraise.setText("");
                et_appraise.requestFocus();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "商城_用户留言";
    }
}
