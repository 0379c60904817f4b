/*
 * Shows the signed-in user's playing-experience level, best score and handicap, and lets each row
 * be edited. Values are read from the MyInfoModel cache in loadData, which runs on every resume.
 * Tapping the experience row opens a five-item picker. The chosen level is sent to the server with
 * a PUT, written back into the cached profile on success, and shown again. The other two rows only
 * open their edit activities. Requests are tagged with the fragment so onStop can cancel any still
 * pending.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.EditHandicapActivity;
import cn.torsaza.golfmaster.user.activity.EditPoleNumberActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.ItemButtonDialog;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class UserPlayedFragment extends StatFragment implements View.OnClickListener{
    private static final String TAG = UserPlayedFragment.class.getCanonicalName();

    private TextView tvPlayTime;
    private TextView tvPoleNumber;
    private TextView tvHandicap = null;
    private RelativeLayout rlytPlayTime;
    private RelativeLayout rlytPoleNumber;
    private RelativeLayout rlytHandicap = null;
    private View view = null;
    private Dialog waitForDialog = null;
    /**
     * Holds the last level passed to updatePlayedAt, in the same 1-based form the server receives.
     */
    private int playedAt;
    /**
     * Keeps the inflated root in view so initComponent can look up the rows and text views in it
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_played, container, false);
        return view;
    }

    @Override
    public String getPageName() {
        return getString(R.string.baidu_page_personinfo_update);
    }
    /**
     * Widget lookup runs here, after onCreateView has set view and before the first onResume, so
     * loadData always finds the text views assigned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponent();
    }
    /**
     * Data is re-read on every resume, not just once, so the rows reflect whatever MyInfoModel
     * holds each time the fragment returns from the edit screens.
     */
    @Override
    public void onResume() {
        loadData();
        super.onResume();
    }
    private void initComponent() {
        tvPlayTime = view.findViewById(R.id.tv_play_time);
        tvPoleNumber = view.findViewById(R.id.tv_pole_number);
        tvHandicap = view.findViewById(R.id.tv_handicap);
        rlytPlayTime = view.findViewById(R.id.rlyt_play_time);
        rlytPoleNumber = view.findViewById(R.id.rlyt_pole_number);
        rlytHandicap = view.findViewById(R.id.rlyt_handicap);
        rlytPlayTime.setOnClickListener(this);
        rlytPoleNumber.setOnClickListener(this);
        rlytHandicap.setOnClickListener(this);
    }

    /**
     * A signed-out user returns early and leaves the views untouched. A stored experience of 1 to
     * 5 selects label index value minus one, so 3 shows play_time_level_3. Null or 0 hides the
     * text. Any other value leaves it visible, because the loop finds no match and keeps whatever
     * text it had before.
     */
    private void loadData() {
        MyInfoModel myInfoModel = MyInfoModel.getInstance();
        if (!myInfoModel.isLogin()){
            return;
        }
        UserInfoBean userInfoBean = myInfoModel.getAll();
        if (userInfoBean.getYears_of_experience() != null && userInfoBean.getYears_of_experience() != 0){
            String[] playTimeLevelArray = {getString(R.string.play_time_level_1),
                    getString(R.string.play_time_level_2),
                    getString(R.string.play_time_level_3),
                    getString(R.string.play_time_level_4),
                    getString(R.string.play_time_level_5)
            };
            tvPlayTime.setVisibility(View.VISIBLE);
            for (int i=0; i<playTimeLevelArray.length; i++){
                if ((userInfoBean.getYears_of_experience()-1) == i){
                    tvPlayTime.setText(playTimeLevelArray[i]);
                    break;
                }
            }
        } else {
            tvPlayTime.setVisibility(View.GONE);
        }
        tvPoleNumber.setText(userInfoBean.getBest_score());
        tvHandicap.setText(userInfoBean.getHandicap());
    }
    /**
     * Routes each row click to its handler; the ids match the three rows given this listener in
     * initComponent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_play_time:
                //显示弹窗
                showSelectPlayedAt();
                break;
            case R.id.rlyt_pole_number:
                editPoleNumber();
                break;
            case R.id.rlyt_handicap:
                editHandicap();
            default:
                break;
        }
    }
    //显示弹窗
    private void showSelectPlayedAt(){
        String[] playTimeLevelArray = {getString(R.string.play_time_level_1),
                getString(R.string.play_time_level_2),
                getString(R.string.play_time_level_3),
                getString(R.string.play_time_level_4),
                getString(R.string.play_time_level_5)
        };
        // Picker positions are 0-based but levels are 1-based, so position 0 is sent as 1;
        // loadData subtracts one again to pick the label.
        ItemButtonDialog dialog = new ItemButtonDialog(getActivity(), playTimeLevelArray);
        dialog.setOnItemClickListener(new ItemButtonDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String s, int position) {
                updatePlayedAt(position+1);
            }
        });
        dialog.show();
    }

    //编辑杆数
    private void editPoleNumber() {
        Intent it = new Intent(getActivity(), EditPoleNumberActivity.class);
        startActivity(it);
    }

    private void editHandicap() {
        Intent it = new Intent(getActivity(), EditHandicapActivity.class);
        startActivity(it);
    }

    /**
     * Shows a progress dialog and sends the chosen level together with the current user id and
     * token as request parameters.
     */
    private void updatePlayedAt(final int playedAt){
        this.playedAt = playedAt;
        waitForDialog = DialogUtil.createProgressDialog(getActivity());
        waitForDialog.show();
        // Tagging the request with this fragment is what lets onStop cancel it by tag.
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER + "/users/update_years_of_experience")//
                .tag(this)//
                .params("years_of_experience", playedAt)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    // The response body is not read. The cached profile gets the new level and is
                    // saved through saveAfterTheLoginInfo, which also rewrites the token and marks
                    // this user as the current one. loadData then redraws the rows.
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        UserInfoBean bean = MyInfoModel.getInstance().getAll();
                        bean.setYears_of_experience(playedAt);
                        MyInfoModel.getInstance().saveAfterTheLoginInfo(bean);
                        loadData();
                    }

                    // An empty server message falls back to the generic server-error string.
                    @Override
                    public void onError(int code, String info) {
                        if (TextUtils.isEmpty(info)){
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(info);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        callLogin();
                    }

                    @Override
                    public void onFinish() {
                        closeWaitForDialog();
                    }
                });
    }
    /**
     * The null check covers the case where no update has been started yet, so waitForDialog was
     * never created.
     */
    private void closeWaitForDialog(){
        if (waitForDialog != null && waitForDialog.isShowing()){
            waitForDialog.dismiss();
        }
    }
    private void callLogin() {
        Intent it = new Intent(getActivity(), LoginPassActivity.class);
        startActivity(it);
    }

    /**
     * Cancels every request tagged with this fragment, so its callbacks do not run after the
     * fragment has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        OkGo.getInstance().cancelTag(this);
    }
}
