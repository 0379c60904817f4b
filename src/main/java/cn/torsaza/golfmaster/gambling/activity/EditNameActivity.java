/*
 * Edits a room name locally, with no network call, and returns it to the caller under NAME with
 * RESULT_OK. The OK button is enabled only while the field has text.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

public class EditNameActivity extends StatActivity {
    private EditText text;
    public static final String NAME = "name";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_edit_room_name);
        text = (EditText) findViewById(R.id.et_room_name);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by one change. For example, pasting
                // 12 characters into an empty field gives count 12, and the field is replaced with
                // the first 9 characters of the whole text. The setText call triggers the watcher
                // again with count 9, so it does not loop.
                if (count > 10) {
                    //一次输入超过十个字符时,截取前9个
                    text.setText(s.subSequence(
                            0, 9));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    findViewById(R.id.btn_ok).setEnabled(false);
                } else {
                    findViewById(R.id.btn_ok).setEnabled(true);
                }
            }
        });
        // Disabled at start because afterTextChanged runs only after an edit.
        findViewById(R.id.btn_ok).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                intent.putExtra(NAME, text.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    public String getPageName() {
        return "竞猜_编辑房间名称";
    }
}
