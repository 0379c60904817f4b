/*
 * Shows one scoring group as four player slots plus a tee row, and keeps both in step with the
 * server. refreshData stores the GroupsBean, chooses the tee to show (the group's own or a
 * fallback), paints the tee label and colour strip, and lays out the slots again. A filled slot
 * shows the avatar, the nickname and a delete button that sends a DELETE request. A slot with no
 * player opens PlayerActivity for this group. A tap on the tee row opens a picker popup whose
 * choice comes back through onSelected, which sends a PUT request. mGroupsBeen, mTeeBean,
 * mPopupWindow and loadingDialog are shared by the click handlers and the network callbacks, and
 * the views must be bound before refreshData runs.
 */
package cn.torsaza.golfmaster.scoring.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.activity.PlayerActivity;
import cn.torsaza.golfmaster.scoring.bean.GroupsBean;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.scoring.bean.TeeBean;
import cn.torsaza.golfmaster.scoring.listener.OnTeePickerDialogSelected;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

public class GroupingFragment extends Fragment implements OnTeePickerDialogSelected {

    /**
     * Container for the player slots; layoutPlayerGrouping reads four children from it, each
     * holding image_head, image_delete and tv_name.
     */
    LinearLayout layout_group;
    LinearLayout layout_tee;
    TextView tv_tee;

    /**
     * Set only by refreshData and null until then; every click handler and request reads the
     * group's uuid and lists from it.
     */
    GroupsBean mGroupsBeen;
    /**
     * The tee currently shown, handed to the picker as its current choice and replaced when the
     * user picks another tee.
     */
    TeeBean mTeeBean;
    /**
     * Kept so the set_tee success callback can close the picker that started the request.
     */
    PopupWindow mPopupWindow;
    /**
     * Replaced by a new progress dialog on each request, so onFinish closes whichever dialog was
     * opened last.
     */
    Dialog loadingDialog;
    View bg_tee;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params do not come from the
        // container.
        return inflater.inflate(R.layout.fragment_grouping, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must finish before refreshData is called, because refreshData writes to
        // tv_tee and bg_tee.
        layout_group = (LinearLayout) view.findViewById(R.id.layout_grouping);
        layout_tee = (LinearLayout) view.findViewById(R.id.layout_tee);
        tv_tee = (TextView) view.findViewById(R.id.tv_tee);
        layout_tee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mGroupsBeen is null until refreshData runs, so a tap on the tee row before that
                // is ignored. The picker opens only when the group actually lists tees.
                if (mGroupsBeen != null && mGroupsBeen.getTees() != null && mGroupsBeen.getTees().size() > 0) {
                    // Passes the current tee and this fragment as the listener, so the user's pick
                    // arrives in onSelected.
                    mPopupWindow = DialogUtil.showTeePakerDialog(getActivity(), mGroupsBeen.getTees(), mTeeBean, GroupingFragment.this);
                }
            }
        });
        bg_tee = view.findViewById(R.id.bg_tee);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If refreshData has not run yet, mGroupsBeen is null and all four slots show the
        // add-player image.
        layoutPlayerGrouping();
    }

    /**
     * Expects a non-null bean, since bean.getTee() is called on it at once, and bound views, since
     * tv_tee and bg_tee are written.
     */
    public void refreshData(GroupsBean bean) {
        mGroupsBeen = bean;
        //设置Tees
        mTeeBean = bean.getTee();
        // With no tee on the group, the code falls back to the name "Blue" and the colour #0066FE.
        if (mTeeBean == null) {
            mTeeBean = new TeeBean();
            mTeeBean.setColor("#0066FE");
            mTeeBean.setName("Blue");
            // getTees() is null-checked here, as in the click handler, so a group with no tee
            // and a null tee list just keeps the fallback tee.
            if (mGroupsBeen.getTees() != null) {
                for (TeeBean teeBean : mGroupsBeen.getTees()) {
                    // Only names are compared, and the loop stops at the first match, so one list
                    // entry named "Blue" gets marked as selected in the picker.
                    if (mTeeBean.getName().equals(teeBean.getName())) {
                        teeBean.setSelected(true);
                        break;
                    }
                }
            }
        }
        tv_tee.setText(mTeeBean.getName());
        // The tee colour must be a string Color.parseColor accepts, such as "#0066FE"; otherwise
        // it throws IllegalArgumentException.
        bg_tee.setBackgroundColor(Color.parseColor(mTeeBean.getColor()));
        layoutPlayerGrouping();
    }

    private void layoutPlayerGrouping() {
        // size stays 0 when the group or its player list is null, which turns every slot into an
        // add slot.
        int size = 0;
        if (this.mGroupsBeen != null) {
            if (this.mGroupsBeen.getPlayers() != null) size = this.mGroupsBeen.getPlayers().size();
        }
        // There are always exactly four slots. With two players, slots 0 and 1 show them and slots
        // 2 and 3 show the add image; players past the fourth are not shown.
        for (int i = 0; i < 4; i++) {
            ImageView head = (ImageView) layout_group.getChildAt(i).findViewById(R.id.image_head);
            ImageView delete = (ImageView) layout_group.getChildAt(i).findViewById(R.id.image_delete);
            TextView name = (TextView) layout_group.getChildAt(i).findViewById(R.id.tv_name);
            if (i < size) {
                Player player = this.mGroupsBeen.getPlayers().get(i);
                GlideImageLoader.create(head).loadCircleImage(player.getImage(), R.drawable.image_default_user_circle);
                delete.setVisibility(View.VISIBLE);
                // Each delete button carries its player as a tag, so the click handler reads the
                // player from the view it was given.
                delete.setTag(player);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Player player = (Player) v.getTag();
                        removePlayer(player);
                    }
                });
                name.setText(player.getNickname());
                // Clears any add-player listener left on this head from an earlier layout in which
                // the slot was empty.
                head.setOnClickListener(null);
            } else {
                // Empty slot: the delete button is hidden but stays INVISIBLE rather than GONE, so
                // the slot's layout does not shift.
                head.setImageResource(R.drawable.image_scoring_add_player);
                delete.setVisibility(View.INVISIBLE);
                name.setText("");
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add slots exist before any group data arrives, so taps are ignored
                        // until refreshData has run.
                        if (mGroupsBeen == null) {
                            return;
                        }
                        Intent intent = new Intent(GroupingFragment.this.getActivity(), PlayerActivity.class);
                        // Copies every extra the host activity was started with, then adds this
                        // group's uuid under "group_uuid".
                        intent.putExtras(GroupingFragment.this.getActivity().getIntent());
                        intent.putExtra("group_uuid", mGroupsBeen.getUuid());
                        // The request code comes from RequestCodeUtil for PlayerActivity; the
                        // result reaches onActivityResult, which only passes it to super.
                        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PlayerActivity.class));
                    }
                });
            }
        }
    }

    @Override
    public void onSelected(boolean isSelected, final TeeBean teeBean) {
        // A request is sent only when isSelected is false; a call with true does nothing.
        if (!isSelected) {
            loadingDialog = DialogUtil.createProgressDialog(getActivity());
            loadingDialog.show();
            // mTeeBean is updated before the request is sent, so the next time the picker opens it
            // shows this tee whether or not the server accepted it.
            mTeeBean = teeBean;
            // PUT with the group uuid, the tee name and the user's id and token, with caching off.
            OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/scoring/groups/set_tee.json")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("uuid", mGroupsBeen.getUuid(), new boolean[0])
                    .params("tee", teeBean.getName(), new boolean[0])
                    .params("user_uuid", MyInfoModel.getInstance().getMyId(), new boolean[0])
                    .params("token", MyInfoModel.getInstance().getToken(), new boolean[0])
                    .execute(new JsonCallback<BaseResponse<String>>() {

                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    // On success the label and the colour strip take the chosen tee, and the
                    // picker popup is closed.
                    tv_tee.setText(teeBean.getName());
                    bg_tee.setBackgroundColor(Color.parseColor(teeBean.getColor()));
                    mPopupWindow.dismiss();
                }

                @Override
                public void onNeedLogin() {
                    DialogUtil.resetLoginDialog(GroupingFragment.this, false);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // An empty server message falls back to the generic server-error string.
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(R.string.servererrortips);
                    } else {
                        ToastUtil.show(errorMsg);
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog once the request has ended, after either success
                    // or error.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends a DELETE naming the group and the player's user uuid; the local list changes only
     * after the server reports success.
     */
    private void removePlayer(final Player player) {
        loadingDialog = DialogUtil.createProgressDialog(getActivity());
        loadingDialog.show();
        OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v10/scoring/players.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId(), new boolean[0])
                .params("token", MyInfoModel.getInstance().getToken(), new boolean[0])
                .params("group_uuid", mGroupsBeen.getUuid(), new boolean[0])
                .params("friend_user_uuid", player.getUser_uuid(), new boolean[0])
                .execute(new JsonCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // Removing the player shifts later players down one slot. For example,
                        // with three players, deleting the one in slot 1 moves slot 2's player
                        // into slot 1, and slot 2 becomes an add slot.
                        mGroupsBeen.getPlayers().remove(player);
                        layoutPlayerGrouping();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(GroupingFragment.this, false);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errorMsg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike in onSelected, this dismiss is guarded by a null check and an
                        // isShowing check.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


}
