/*
 * Shows a tournament's room number with its label, invitation text and instructions, so other
 * players can join. loadData requests the number for the tournament uuid passed in the intent and
 * fills the four text views. LoadView tracks the request, and its status listener shows the
 * content block only in the successed state. A retry click on the load view sets loading again and
 * repeats loadData.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.bean.RoomNumber;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class RoomNumberActivity extends StatActivity {
    /**
     * Last data shown. A non-null value also means later cached responses are ignored.
     */
    private RoomNumber mRoomNumber;
    private LoadView mLoadView;
    private View layout_content;
    private TextView tv_label, tv_number, tv_instruction, tv_instructions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_number);
        initView();
        // Runs after initView has set the load view to loading, so the content stays hidden until
        // data arrives.
        loadData();
    }

    private void initView() {
        layout_content = findViewById(R.id.layout_content);
        tv_label = findViewById(R.id.tv_label);
        tv_number = findViewById(R.id.tv_number);
        tv_instruction = findViewById(R.id.tv_instruction);
        tv_instructions = findViewById(R.id.tv_instructions);
        mLoadView = findViewById(R.id.loadView);
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Content is visible only in successed. Loading, error and every other status hide
                // it, leaving the load view to show the state.
                switch (status) {
                    case successed:
                        layout_content.setVisibility(View.VISIBLE);
                        break;
                    default:
                        layout_content.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadView.setStatus(LoadView.Status.loading);
                loadData();
            }
        });
        mLoadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public String getPageName() {
        return "房间号建赛";
    }

    private void loadData() {
        // GET with the tournament uuid from the intent plus the user's id and token. The extra key
        // is CreateScoreCardActivity.INTENT_TOURNAMENT_UUID, so a caller must put the uuid under
        // that key.
        OkGo.<BaseResponse<RoomNumber>>get(NetworkConstant.API_URL + "/v10/scoring/tournaments/num.json").tag(this)
                .params("uuid", getIntent().getStringExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID))
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<RoomNumber>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<RoomNumber>> response) {
                        // A cached reply fills only an empty screen, while a network reply always
                        // updates it. For example, a cached number shown first is replaced once
                        // the server answers.
                        if (!response.isFromCache() || mRoomNumber == null) {
                            // Missing data counts as a network error unless content is already
                            // shown, so an earlier good result stays visible.
                            if (response.body().data == null) {
                                if (mLoadView.getStatus() != LoadView.Status.successed) {
                                    mLoadView.setStatus(LoadView.Status.network_error);
                                }
                                return;
                            }
                            mLoadView.setStatus(LoadView.Status.successed);
                            mRoomNumber = response.body().data;
                            tv_label.setText(mRoomNumber.getLable());
                            tv_number.setText(mRoomNumber.getNum());
                            tv_instruction.setText(mRoomNumber.getInvitation());
                            tv_instructions.setText(mRoomNumber.getInstructions());
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(RoomNumberActivity.this, true);

                    }

                    @Override
                    public void onError(int code, String error) {
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                        // Same rule as for missing data: an error replaces only the loading or
                        // error view, never content already displayed.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }
}
