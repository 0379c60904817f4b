/*
 * Lottery page for a tournament, whose id is read from the "side_bar_uuid" argument. When the page
 * first becomes visible it fetches the prize list and inflates one row per prize into a
 * LinearLayout through the adapter. The draw button and the number row switch with the lottery
 * number stored in MyInfoModel for that tournament, where 0 means no number yet. A draw needs a
 * login. Without one, login is started, and on RESULT_OK a draw is sent right away if no number is
 * stored yet.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.adapter.ContentMixingAdapter;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingBeans;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingItemBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 抽奖页面
 */
public class LuckDrawFragment extends ViewPagerFragment implements View.OnClickListener {
    private Button ibtnLuckDraw = null;
    private TextView tvLuckNum = null;
    private LinearLayout llytPrizes = null;
    private LinearLayout llytLuckDrawNum = null;
    private LoadView loadView = null;
    /**
     * Used only to build row views for llytPrizes; it is never attached to a list view.
     */
    private final ContentMixingAdapter adapter = new ContentMixingAdapter();
    /**
     * Null until a response is stored. It gates refetching on visibility and whether a cached
     * response is ignored.
     */
    private ContentMixingBeans contentMixingBeans;
    /**
     * Set in onActivityCreated and read again before each prize request; it is the key for the
     * stored lottery number.
     */
    private String matchUUid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return inflater.inflate(R.layout.activity_luck_draw, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ibtnLuckDraw = (Button) view.findViewById(R.id.ibtn_luck_draw);

        tvLuckNum = (TextView) view.findViewById(R.id.tv_luck_num);

        llytPrizes = (LinearLayout) view.findViewById(R.id.llyt_prizes);
        llytLuckDrawNum = (LinearLayout) view.findViewById(R.id.llyt_luck_draw_num);
        loadView = (LoadView) view.findViewById(R.id.lv_loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView.setStatus(LoadView.Status.loading);
                callObtainPrizesList();
            }
        });
        // Only successed shows the draw button. loading and network_error fall through into
        // not_data, so every state except successed hides it.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case loading:
                    case network_error:
                        ibtnLuckDraw.setVisibility(View.GONE);
                    case not_data:
                        ibtnLuckDraw.setVisibility(View.GONE);
                        break;
                    case data_error:
                        ibtnLuckDraw.setVisibility(View.GONE);
                        break;
                    case successed:
                        ibtnLuckDraw.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Loading at start; the prize request waits for the page to become visible.
        loadView.setStatus(LoadView.Status.loading);


        ibtnLuckDraw.setOnClickListener(this);
        llytLuckDrawNum.setOnClickListener(this);

        // Sets the first visibility of the number row and button from the stored number; it runs
        // again after the prizes load.
        showLuckDrawNumber();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        matchUUid = getArguments().getString("side_bar_uuid");
    }

    /**
     * 获取赛事抽奖列表
     */
    private void callObtainPrizesList() {
        matchUUid = getArguments().getString("side_bar_uuid");
        OkGo.<BaseResponse<ContentMixingBeans>>get(NetworkConstant.API_URL + "/v10/tournament/tournaments/prize")
                .tag(this)
                .params("tournament_uuid", matchUUid)
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ContentMixingBeans>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ContentMixingBeans>> response) {
                        //已有数据时忽略缓存结果
                        if (contentMixingBeans != null && response.isFromCache()) {
                            return;
                        }
                        contentMixingBeans = response.body().data;

                        // An empty prize list shows not_data and hides the button, so no draw can
                        // start for a tournament without prizes.
                        if (contentMixingBeans == null || contentMixingBeans.getPrize() == null || contentMixingBeans.getPrize().size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                            ibtnLuckDraw.setVisibility(View.GONE);
                            return;
                        }

                        loadView.setStatus(LoadView.Status.successed);

                        // After successed has made the button visible, showLuckDrawNumber hides it
                        // again if a number is already stored. That is why the call order matters.
                        refreshPrizesData(contentMixingBeans);

                        showLuckDrawNumber();
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int errid, String errmsg) {
                        // Any failure shows the network-error view with its reload button, even if
                        // prizes were shown before.
                        loadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeForInit) {
        if (visibleToUser) {
            //        没数据才拉取
            if (contentMixingBeans == null) {
                callObtainPrizesList();
            }
        }
    }

    /**
     * 填充抽奖奖品数据
     */
    private void refreshPrizesData(ContentMixingBeans beans) {
        if (beans == null || beans.getPrize() == null) {
            return;
        }
        ArrayList<ContentMixingItemBean> list = beans.getPrize();
        adapter.setBeans(list);

        // Removes earlier rows so a repeated refresh doesn't add duplicate prize rows.
        if (llytPrizes.getChildCount() > 0) {
            llytPrizes.removeAllViews();
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convertView and no parent, each prize gets a newly built row.
            llytPrizes.addView(adapter.getView(i, null, null));
        }
    }

    /**
     * 根据赛事赛事id，查看是否已经抽过奖，拿到抽奖号
     */
    private int getLuckNum() {
        // Read by showLuckDrawNumber and onActivityResult, which both treat 0 as not drawn yet.
        return MyInfoModel.getInstance().getLuckNumForMatch(matchUUid);
    }

    /**
     * 显示抽奖号，未抽奖时显示抽奖按钮
     */
    private void showLuckDrawNumber() {
        int luckNum = getLuckNum();
        // For example, a stored 27 shows the number row with "27" and hides the button, while 0
        // shows only the button.
        if (luckNum != 0) {
            llytLuckDrawNum.setVisibility(View.VISIBLE);
            tvLuckNum.setText(luckNum + "");
            ibtnLuckDraw.setVisibility(View.GONE);
        } else {
            llytLuckDrawNum.setVisibility(View.GONE);
            ibtnLuckDraw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_luck_draw:
                // A logged-in user draws at once; otherwise the login screen opens, and
                // onActivityResult continues the draw.
                if (MyInfoModel.getInstance().isLogin()) {
                    callLuckDraw();
                } else {
                    callLogin();
                }
                break;
            case R.id.llyt_luck_draw_num:
                callLookLuckDrawNum();
                break;

        }
    }

    /**
     * 查看抽奖进度
     */
    private void callLookLuckDrawNum() {

    }

    /**
     * 参与抽奖
     */
    private void callLuckDraw() {
        // A POST with NO_CACHE, so each draw reaches the server and no stored reply is replayed.
        OkGo.<BaseResponse<HashMap<String, Integer>>>post(NetworkConstant.API_URL + "/v10/tournament/lotteries/create")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("tournament_uuid", matchUUid)
                .params("language", getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<HashMap<String, Integer>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HashMap<String, Integer>>> response) {
                        // The data map holds the new number under "number". For example,
                        // {"number": 27} stores 27 for this tournament, and the number row then
                        // shows it.
                        HashMap<String, Integer> number = response.body().data;
                        MyInfoModel.getInstance().saveLuckDrawNum(matchUUid, number.get("number"));
                        showLuckDrawNumber();
                    }

                    @Override
                    public void onNeedLogin() {
                        // The session was rejected; the login dialog is shown, with false passed
                        // as its second argument.
                        DialogUtil.resetLoginDialog(getActivity(), false);
                    }

                    @Override
                    public void onError(int errid, String errmsg) {
                        // An empty message falls back to the generic server-error string.
                        if (TextUtils.isEmpty(errmsg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errmsg);
                        }
                    }
                });
    }

    private void callLogin() {
        startActivityForResult(new Intent(getActivity(), LoginPassActivity.class),
                RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful login starts a draw unless a number is already stored for this
                // tournament.
                if (getLuckNum() == 0) {
                    //登陆后还是没抽过奖，那么发起抽奖
                    callLuckDraw();
                } else {
                    //登陆后，已经抽过奖
                    showLuckDrawNumber();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        // Cancels the prize and draw requests tagged with this fragment when it stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
