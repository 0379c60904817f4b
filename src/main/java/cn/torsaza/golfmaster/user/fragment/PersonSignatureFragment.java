/*
 * Shows the current user's signature from the MyInfoModel singleton. Tapping the signature row
 * opens EditPersonSignatureActivity. The text is reloaded on every onResume, so an edit made in
 * that activity appears when the user comes back. onActivityCreated must bind the views before the
 * first onResume calls loadData, because loadData writes to tvSignature.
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
import cn.torsaza.golfmaster.user.activity.EditPersonSignatureActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

public class PersonSignatureFragment extends StatFragment implements View.OnClickListener{
    private static final String TAG = "cn.torsaza.golfmaster.user.fragment.PersonSignatureFragment";
    private TextView tvSignature = null;
    private RelativeLayout rlytSignature = null;
    private View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same inflated root is kept in view so that initComponent can look up its children
        // later.
        view=inflater.inflate(R.layout.fragment_person_signature, container, false);
        return view;
    }

    @Override
    public String getPageName() {
        return getString(R.string.baidu_page_personinfo_update);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponent();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the return from the edit screen, so the text always
        // reflects the model's latest data.
        loadData();
        super.onResume();
    }

    private void initComponent(){
        tvSignature = (TextView)view.findViewById(R.id.tv_signature);
        rlytSignature = (RelativeLayout)view.findViewById(R.id.rlyt_signature);
        rlytSignature.setOnClickListener(this);
    }

    private void loadData(){
        // The model's getAll() result is used without a null check, so it must return a
        // UserInfoBean here.
        UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
        // 个性签名
        tvSignature.setText(userInfoBean.getDescription());
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Only clicks on the signature row are handled here. Any other view id is ignored.
        if(vid==R.id.rlyt_signature){
            callEditPersonSignature();
        }
    }

    private void callEditPersonSignature(){
        Intent intent = new Intent(getActivity(), EditPersonSignatureActivity.class);
        startActivity(intent);
    }

}
