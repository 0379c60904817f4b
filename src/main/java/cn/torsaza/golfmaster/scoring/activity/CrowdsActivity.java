/*
 * Shows, in a list, the users who are watching a scoring tournament. The list is fetched from the
 * onlookers endpoint using the tournament uuid from the launch intent. onCreate attaches
 * CrowdsAdapter and sets LoadView to loading before calling loadData. The request callback then
 * moves LoadView to not_data, successed or network_error, and the status listener turns that
 * status into list visibility. mPlayers is the shared state: the callback replaces it and the
 * adapter reads it on every redraw. Requests are tagged with the activity, so onStop cancels them
 * and onRestart reissues one that was cut off while still loading.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

/**
 * 围观：正在围观比赛的球友
 */
public class CrowdsActivity extends StatActivity {

    /**
     * Intent extra key for the tournament uuid, which loadData sends as the uuid parameter.
     * getStringExtra yields null when the caller did not put it.
     */
    public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";

    private ListView mListView;
    private LoadView mLoadView;
    /**
     * Players from the latest successful response. It stays null until then, and getCount treats
     * null as zero rows.
     */
    private ArrayList<Player> mPlayers;
    private CrowdsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowds);
        mListView = findViewById(R.id.listView);
        mAdapter = new CrowdsAdapter();
        mListView.setAdapter(mAdapter);
        mLoadView = findViewById(R.id.loadView);
        // The list is visible only in successed. Every other status hides it so that LoadView's
        // own state display takes its place, and not_data also sets the empty-list tip text.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case not_data:
                        mListView.setVisibility(View.GONE);
                        mLoadView.getDataTipsView().setText("还没有球友围观");
                        break;
                    case successed:
                        mListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mListView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Retry from LoadView's error state. Setting loading first keeps onRestart able to detect
        // an unfinished load, and lets onError fall back to network_error if the retry fails.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.setStatus(LoadView.Status.loading);
                loadData();
            }
        });
        // Loading is set before the request so that onRestart can tell an unfinished load apart.
        // onError also relies on it: it only replaces a status other than successed.
        mLoadView.setStatus(LoadView.Status.loading);
        loadData();
    }

    private void loadData() {
        // NO_CACHE makes every call go to the network. The tag links the request to this activity
        // so cancelTag in onStop can drop it. The user id and token from MyInfoModel are sent with
        // the tournament uuid.
        OkGo.<BaseResponse<ArrayList<Player>>>get(NetworkConstant.API_URL + "/v10/scoring/tournaments/onlookers.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", getIntent().getStringExtra(INTENT_TOURNAMENT_UUID))
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<Player>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Player>>> response) {
                        // The new list replaces the old one outright. A null or empty data list
                        // both count as no onlookers: for example, data [] leads to not_data with
                        // the list hidden. notifyDataSetChanged is needed only when there are
                        // rows, because the adapter reads mPlayers directly.
                        mPlayers = response.body().data;
                        if (mPlayers == null || mPlayers.size() == 0) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                        } else {
                            mLoadView.setStatus(LoadView.Status.successed);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // A login problem shows the re-login dialog and leaves the LoadView status
                        // as it is.
                        DialogUtil.resetLoginDialog(CrowdsActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message is shown when present; an empty or null one falls
                        // back to the generic server error string.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // A list already on screen stays after a later failure. Only a screen that
                        // never reached successed switches to the network error state.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    /**
     * Reads mPlayers of the enclosing activity, so the row count follows that field, with null
     * giving 0.
     */
    class CrowdsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPlayers == null ? 0 : mPlayers.size();
        }

        @Override
        public Player getItem(int position) {
            return mPlayers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused through convertView. Avatar and name are set on
            // every bind so that a recycled row shows no earlier player's data, and the avatar
            // loads as a circle with the default user picture as placeholder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scoring_crowd, null);
            }
            Player player = getItem(position);
            GlideImageLoader.create((ImageView) convertView.findViewById(R.id.image_logo)).loadCircleImage(player.getImage(), R.drawable.image_default_user_circle);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(player.getNickname());
            return convertView;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops in-flight requests tagged with this activity so that their callbacks do not update
        // a stopped screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the load again if it was cancelled by onStop before it finished.
        if (mLoadView.getStatus() == LoadView.Status.loading) {
            loadData();
        }
    }

    @Override
    public String getPageName() {
        // Page name that this screen returns to StatActivity.
        return "记分卡_围观";
    }
}
