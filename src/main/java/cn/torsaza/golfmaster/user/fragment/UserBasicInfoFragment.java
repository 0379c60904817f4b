/*
 * Shows the signed-in user's nickname, gender and birthday, read from the MyInfoModel singleton,
 * and lets the user change them. The views are looked up in onActivityCreated, after onCreateView
 * has inflated the layout. The text is refreshed from the model on every onResume, so a nickname
 * edited in EditNickNameActivity shows on return. Gender and birthday changes go out as PUT
 * requests tagged with this fragment; on success the change is written back to the model and
 * loadData redraws the fields. A progress dialog covers each request, and onStop cancels requests
 * still running under the tag.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.EditNickNameActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.ItemButtonDialog;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserBasicInfoFragment extends StatFragment implements View.OnClickListener{
	private static final String TAG = UserBasicInfoFragment.class.getName();
	
	private TextView tvNickName = null;
	private TextView tvSex = null;
	private TextView tvBirthday = null;
	private RelativeLayout rlytNickName = null;
	private RelativeLayout rlytBirthday = null;
	private RelativeLayout rlytSex = null;
	
	/**
	 * Root view kept from onCreateView; initComponent looks up every child through it, so it must
	 * run after inflation.
	 */
	private View view = null;

	/**
	 * Progress dialog of the most recent gender or birthday request; each request replaces it, and
	 * closeWaitForDialog dismisses whichever one is current.
	 */
	private Dialog waitForDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundles){
		view = inflater.inflate(R.layout.fragment_user_basic_info, viewgroup, false);
		return view;
	}

	@Override
	public String getPageName() {
		return getString(R.string.baidu_page_personinfo_update);
	}

	@Override
	public void onActivityCreated(Bundle saveInstanceState){
		super.onActivityCreated(saveInstanceState);

		// Logs one "me" analytics event whose page value is the personal-info page label.
		Map<String, String> config = new HashMap<String, String>();
		config.put("page", "个人信息");
		MobclickAgent.onEventValue(getActivity(), "me", config, 1);

		initComponent();
	}
	@Override
	public void onResume(){
		// loadData runs before super.onResume and needs the views that initComponent set up in
		// onActivityCreated, which comes earlier in the lifecycle.
		loadData();
		
		super.onResume();
	}
	private void initComponent(){
		tvNickName = (TextView)view.findViewById(R.id.tv_nick_name);
		tvSex = (TextView)view.findViewById(R.id.tv_sex);
		tvBirthday = (TextView)view.findViewById(R.id.tv_birthday);
		rlytNickName = (RelativeLayout)view.findViewById(R.id.rlyt_nick_name);
		rlytBirthday = (RelativeLayout)view.findViewById(R.id.rlyt_birthday);
		rlytSex = (RelativeLayout)view.findViewById(R.id.rlyt_sex);

		rlytNickName.setOnClickListener(this);
		rlytBirthday.setOnClickListener(this);
		rlytSex.setOnClickListener(this);
	}

	private void loadData(){
		UserInfoBean myUserInfo = MyInfoModel.getInstance().getAll();
		tvNickName.setText(myUserInfo.getNickname());

		// The switch below unboxes the gender, so a null value would throw; setting it to 0 on the
		// cached object leads to an empty field instead.
		if(myUserInfo.getGender()==null){
			myUserInfo.setGender(0);
		}
		// Gender codes: 1 shows male, 2 shows female, and any other value, including 0, clears the
		// text.
		switch(myUserInfo.getGender()){
		case 1:
			tvSex.setText(R.string.male);
			break;
		case 2:
			tvSex.setText(R.string.female);
			break;
			default:
				tvSex.setText("");
				break;
		}
		tvBirthday.setText(myUserInfo.getBirthday());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.rlyt_birthday){
			showSelBirthday();
		} else if(id == R.id.rlyt_nick_name){
			updateNickName();
		} else if(id == R.id.rlyt_sex){
			showSelSex();
		}
	}
	private void showSelSex(){
		// Position 0 is male and position 1 is female; onItemClick maps them to gender codes 1 and
		// 2, matching the codes that loadData reads.
		String[] strings = new String[]{getString(R.string.male), getString(R.string.female)};
		ItemButtonDialog dialog = new ItemButtonDialog(getActivity(), strings);
		dialog.setOnItemClickListener(new ItemButtonDialog.OnItemClickListener() {
			@Override
			public void onItemClick(View v, String text, int pos) {
                            switch (pos){
                                case 0:
                                    updateGender(1);
                                    break;
                                case 1:
                                    //女
                                    updateGender(2);
                                    break;
                            }
			}
		});
		dialog.show();
	}
	private void showSelBirthday(){
		// The birthday text is expected as year-month-day, for example "1985-7-23" splitting into
		// three parts. An empty field splits into one part and falls back to 1990-1-1.
		String[] strings = tvBirthday.getText().toString().split("-");
		if(strings.length<3)
			strings = new String[]{"1990", "1", "1"};
				
		// DatePickerDialog months are zero-based, so month 7 is passed as 6 here and
		// dateSetListener adds the 1 back.
		new DatePickerDialog(getActivity(), dateSetListener, Integer.parseInt(strings[0]), Integer.parseInt(strings[1])-1, Integer.parseInt(strings[2])).show();
	}
	private void updateNickName(){
            Intent it = new Intent(getActivity(), EditNickNameActivity.class);
            startActivity(it);
	}
	private void updateGender(final int gender){
		waitForDialog = DialogUtil.createProgressDialog(getActivity());
		waitForDialog.show();
		// Sends the gender code with the user uuid and token from the model; tag(this) lets onStop
		// cancel the request.
		OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER+"/users/update_gender")
			.tag(this)
	    	.cacheMode(CacheMode.NO_CACHE)
	    	.params("gender", gender)
	    	.params("user_uuid", MyInfoModel.getInstance().getMyId())
	    	.params("token", MyInfoModel.getInstance().getToken())
	    	.execute(new JsonCallback<BaseResponse<String>>(){
	    		@Override
	    		public void onSuccess(Response<BaseResponse<String>> response) {
	    			// The model is changed only after the server accepts; the bean is saved
	    			// through saveAfterTheLoginInfo and then loadData redraws the fields from it.
	    			UserInfoBean myUserInfo = MyInfoModel.getInstance().getAll();
	    			myUserInfo.setGender(gender);
	    			MyInfoModel.getInstance().saveAfterTheLoginInfo(myUserInfo);
	    			loadData();
	    		}
	    		@Override
	    		public void onError(int resultCode, String resultDesc) {
	    			// Shows the server's message, or a generic server-error text when the message
	    			// is empty.
	    			if(TextUtils.isEmpty(resultDesc)){
	    				ToastUtil.show(R.string.servererrortips);
	    			} else {
	    				ToastUtil.show(resultDesc);
	    			}
	    		}
	    		@Override
	    		public void onNeedLogin() {
	    			// The progress dialog is closed before the login dialog appears; onFinish
	    			// calling closeWaitForDialog afterwards then finds it already dismissed.
	    			closeWaitForDialog();
	    			DialogUtil.resetLoginDialog(UserBasicInfoFragment.this.getActivity(), false);
	    		}
	    		@Override
	    		public void onFinish() {
					closeWaitForDialog();
	    		}
	    	});
	}
	private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Month and day are not zero-padded: year 1985, month index 6, day 23 gives
			// "1985-7-23", which showSelBirthday can split and parse back.
			String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			updateBirthday(birthday);
		}
	};

	private void updateBirthday(final String birthday){
		waitForDialog = DialogUtil.createProgressDialog(getActivity());
		waitForDialog.show();
		// Same flow as updateGender, with the birthday string as the parameter; this request sets
		// no cache mode.
		OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER+"/users/update_birthday")
			.tag(this)
	    	.params("birthday", birthday)
	    	.params("user_uuid", MyInfoModel.getInstance().getMyId())
	    	.params("token", MyInfoModel.getInstance().getToken())
	    	.execute(new JsonCallback<BaseResponse<String>>(){
	    		@Override
	    		public void onSuccess(Response<BaseResponse<String>> response) {
	    			UserInfoBean myUserInfo = MyInfoModel.getInstance().getAll();
	    			myUserInfo.setBirthday(birthday);
	    			MyInfoModel.getInstance().saveAfterTheLoginInfo(myUserInfo);
	    			loadData();
	    		}
	    		@Override
	    		public void onError(int resultCode, String resultDesc) {
	    			if(TextUtils.isEmpty(resultDesc)){
	    				ToastUtil.show(R.string.servererrortips);
	    			} else {
	    				ToastUtil.show(resultDesc);
	    			}
	    		}
	    		@Override
	    		public void onNeedLogin() {
	    			closeWaitForDialog();
	    			DialogUtil.resetLoginDialog(UserBasicInfoFragment.this.getActivity(), false);
	    		}
	    		@Override
	    		public void onFinish() {
					closeWaitForDialog();
	    		}
	    	});
	}

	private void closeWaitForDialog(){
		// Does nothing when no dialog has been created or it is already closed, so onNeedLogin and
		// onFinish can both call it.
		if(waitForDialog!=null&&waitForDialog.isShowing()){
			waitForDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels any gender or birthday request still tagged with this fragment once it is no
		// longer visible.
		OkGo.getInstance().cancelTag(this);
	}
}
