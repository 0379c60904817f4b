/*
 * Lets the user edit a phone number and returns it to the caller only when it matches the mobile
 * number pattern. Submission runs through complate, from either the commit button or the
 * keyboard's Done action. A match sets result code 30 with the number under "phone" and finishes;
 * anything else shows a tip and keeps the screen open. The back button finishes with no result,
 * and finish is overridden so every exit first hides the soft keyboard.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPhoneActivity extends StatActivity implements View.OnClickListener{
	/**
	 * The result code the caller checks for; it is set only when a valid number is returned.
	 */
	public static final int RESULT_CODE = 30;
	public static final String INTENT_TITLE = "title";
	private static final String TAG = "cn.torsaza.golfmaster.booking.activity.EditPhoneActivity";
	
	private ImageButton ibtnBack;
	private ImageButton ibtnCommit = null;
	private TextView tv_title;
	private TextView tvTitle = null;
	private EditText etContent = null;
	private ImageView ivDelContent = null;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_edit_phone);
        initComponent();
		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "booking", map, 1);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so the title follows the current intent's "title" extra.
		title = getIntent().getStringExtra(INTENT_TITLE);
		tv_title.setText(title);
	}

	private void initComponent() {
		ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnCommit = (ImageButton) findViewById(R.id.ibtn_commit);
		tv_title=(TextView)findViewById(R.id.title_name);
		tv_title.setVisibility(View.VISIBLE);
        etContent = (EditText) findViewById(R.id.et_content);
        ivDelContent = (ImageView) findViewById(R.id.iv_del_content);
        // The clear icon starts hidden; the text watcher shows it as soon as the field has any
        // text.
        ivDelContent.setVisibility(View.GONE);

		etContent.addTextChangedListener(mTextWatcher);
        ibtnBack.setOnClickListener(this);
        ibtnCommit.setOnClickListener(this);
        ivDelContent.setOnClickListener(this);

		etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					complate();
					return true;
				}
				return false;
			}
		});
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the clear icon for any non-empty text and hides it when the field becomes
			// empty.
			if(s.length()>0){
                ivDelContent.setVisibility(View.VISIBLE);
            }else{
                ivDelContent.setVisibility(View.GONE);
            }
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_back:// 返回上一页面
				finish();
				break;
			case R.id.ibtn_commit: // 完成编辑，返回手机号
				complate();
				break;
			case R.id.iv_del_content: // 清空编辑框
				etContent.setText("");
				ivDelContent.setVisibility(View.GONE);
				break;
		}
    }

	/**
	 * 完成输入方法,返回上一界面传值
	 */
	private void complate() {
		// Accepts exactly 11 digits, starting with 1 and with a second digit from 3 to 9. For
		// example, 13812345678 passes, 12812345678 fails on its second digit, and 1381234567 fails
		// for having only ten digits. The text is not trimmed, so a number with spaces fails.
		Pattern p = Pattern.compile("^[1][3456789][0-9]{9}$");
		Matcher m = p.matcher(etContent.getText().toString());
		if(m.matches()) {
			Intent data = new Intent(this, EditPhoneActivity.class);
			data.putExtra("phone", etContent.getText().toString());
			// Only this path sets a result, and the number returned is the raw text that matched.
			setResult(RESULT_CODE, data);
			finish();
		}else{
			ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.inputphoneerror));
		}
	}

	/**
	 * 隐藏输入法键盘
	 */
	@Override
	public void finish() {
		// Hides the keyboard only when some view has focus, since the window token comes from that
		// view.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.finish();
	}

	@Override
	public String getPageName() {
		return "订场_更改预约电话";
	}
}
