/*
 * Shows the ranking categories of one tournament, loaded from the server, in a grid with a header
 * row for an overall ranking. onViewCreated builds the views and sets the load view to loading.
 * onActivityCreated resolves the tournament uuid from the launching intent. Each time the page
 * becomes visible, onRefresh requests the rank types and fills the header and the adapter. The
 * load view's status decides whether the grid is shown, and tapping the header or an item opens a
 * ranking screen for the same uuid.
 */
package cn.torsaza.golfmaster.member_event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.member_event.activity.EventSingleRankingActivity;
import cn.torsaza.golfmaster.member_event.activity.HuntRankActivity;
import cn.torsaza.golfmaster.member_event.activity.PoleRankActivity;
import cn.torsaza.golfmaster.member_event.adapter.StatisticalAdapter;
import cn.torsaza.golfmaster.member_event.bean.Statistical;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.HeaderGridView;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 描述:赛事-详情页-Other Statistics
 */

public class StatisticalFragment extends ViewPagerFragment implements AdapterView.OnItemClickListener {

    private StatisticalAdapter adapter;
    private HeaderGridView listView;
    private LoadView lv_load;
    /**
     * Last successful response body; once it is non-null, later cached responses are ignored in
     * onSuccess.
     */
    private Statistical mStatistical;
    private ImageView image_total;
    private TextView tv_total_name;

    /**
     * Tournament id sent with the request and passed to every ranking screen; it stays null until
     * onActivityCreated sets it.
     */
    private String uuid;
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistical, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (HeaderGridView) view.findViewById(R.id.listView);
        lv_load = (LoadView) getView().findViewById(R.id.loadView);
        // Retry puts the load view back into loading and requests the data again.
        lv_load.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_load.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // The grid is visible only in the successed status; loading, error and any other status
        // hide it, so only the load view shows.
        lv_load.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                if (status == LoadView.Status.successed) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        lv_load.getDataTipsView().setText(R.string.match_score_list_no_data_tips);
        listView.setOnItemClickListener(this);
        adapter = new StatisticalAdapter();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_statistical_header, null);
        // The header opens the single ranking screen with this tournament's uuid and a fixed
        // title.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventSingleRankingActivity.class);
                intent.putExtra("uuid", uuid);
                intent.putExtra("title", "总杆排名");
                startActivity(intent);
            }
        });
        image_total = (ImageView) headerView.findViewById(R.id.image);
        tv_total_name = (TextView) headerView.findViewById(R.id.tv_name);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Starts in loading; no request is made here, since data is fetched only when
        // onVisibleToUserChanged reports the page as visible.
        lv_load.setStatus(LoadView.Status.loading);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The string extra is the default, but a non-empty "uuid" query parameter on the intent
        // data replaces it after passing through StringUtil.decode with 8.
        uuid = getActivity().getIntent().getStringExtra("uuid");
        if (getActivity().getIntent().getData() != null) {
            String uuidParam = getActivity().getIntent().getData().getQueryParameter("uuid");
            if (!TextUtils.isEmpty(uuidParam)) {
                uuid = StringUtil.decode(uuidParam, 8);
            }
        }
    }

    /**
     * 获取网络数据
     */
    public void onRefresh() {
        // The request is tagged with this fragment and sends the user id, the tournament uuid and
        // the locale's language code, such as "en" or "zh".
        OkGo.<BaseResponse<Statistical>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/rank_types.json")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("uuid", uuid)
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<Statistical>>() {
                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Statistical>> response) {
                        // OkGo can deliver a cached response besides the network one; a cached
                        // body is shown only while nothing has loaded yet, so it never overwrites
                        // data already shown.
                        if (response.isFromCache() && mStatistical != null) {
                            return;
                        }
                        mStatistical = response.body().data;
                        lv_load.setStatus(LoadView.Status.successed);
                        // With an empty name the header is hidden and the grid shows only the
                        // expand items; otherwise the header shows the image, with a default icon
                        // as placeholder, and the name.
                        if (TextUtils.isEmpty(mStatistical.getName())) {
                            headerView.setVisibility(View.GONE);
                        } else {
                            headerView.setVisibility(View.VISIBLE);
                            GlideImageLoader.create(image_total).loadImage(mStatistical.getImage(), R.drawable.icon_event_par_total);
                            tv_total_name.setText(mStatistical.getName());
                        }
                        // Replaces the adapter's whole list with the response's expand items.
                        adapter.setDatas(mStatistical.getExpand());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Uses the server's message when there is one, or a generic server error
                        // text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // A failed refresh keeps data already on screen; the error view appears
                        // only when nothing has loaded successfully.
                        if (lv_load.getStatus() != LoadView.Status.successed) {
                            lv_load.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Refetches each time the page becomes visible, so returning to this tab reloads the
        // categories.
        if (isVisibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter the grid actually uses, whose positions include the
        // header; anything that is not an ExpandBean, such as the header, is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof Statistical.ExpandBean) {
            Statistical.ExpandBean item = (Statistical.ExpandBean) object;
            Intent intent = new Intent(getActivity(), PoleRankActivity.class);
            // The key "hunt" opens HuntRankActivity; every other key opens PoleRankActivity, and
            // both get the uuid and the key.
            if ("hunt".equals(item.getKey())) {
                intent = new Intent(getActivity(), HuntRankActivity.class);
            }
            intent.putExtra("uuid", uuid);
            intent.putExtra("key", item.getKey());
            startActivity(intent);
        }
    }

}
