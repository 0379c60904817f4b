/*
 * Shows the signed-in user's email, read from MyInfoModel, and opens EditEmailActivity when its
 * row is tapped. The views are looked up in onActivityCreated, after onCreateView has inflated the
 * layout. The email is read again from the model on each onResume, so a change saved in the edit
 * screen appears on return.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.user.activity.EditEmailActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

public class UserEmailFragment extends StatFragment implements View.OnClickListener{
	private static final String TAG = UserEmailFragment.class.getName();
	
	private TextView tvEmail = null;
	private RelativeLayout rlytEmail = null;
	

	private View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundles){
		view = inflater.inflate(R.layout.fragment_user_email, viewgroup, false);
		return view;
	}

	@Override
	public String getPageName() {
		return getString(R.string.baidu_page_personinfo_update);
	}

	@Override
	public void onActivityCreated(Bundle saveInstanceState){
		super.onActivityCreated(saveInstanceState);
		
		initComponent();
	}

	@Override
	public void onResume(){
		// Runs after initComponent, because onActivityCreated comes before onResume; the model is
		// read fresh each time instead of being kept in a field.
		UserInfoBean myUserInfo = MyInfoModel.getInstance().getAll();
		tvEmail.setText(myUserInfo.getEmail());

		super.onResume();
	}
	private void initComponent(){
		rlytEmail = (RelativeLayout)view.findViewById(R.id.rlyt_email);
		tvEmail = (TextView)view.findViewById(R.id.tv_email);
		
		rlytEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the email row is registered with this listener; clicks with any other id are
		// ignored.
		if(id == R.id.rlyt_email){
			Intent it = new Intent(getActivity(), EditEmailActivity.class);
			startActivity(it);
		}
	}

}
