/*
 * List adapter over UserSearchBean results. setDatas swaps the list and refreshes. getView shows
 * each player's cn_name and binds a tap that starts SingleScoreCardActivity with the player's
 * uuid.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.bean.UserSearchBean;

import java.util.ArrayList;

/**
 * Players found by the search screen; a tap on a name opens that player's scorecard.
 */
public class UserSearchAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Null until setDatas; getCount treats null as empty.
     */
    private ArrayList<UserSearchBean> datas;

    public UserSearchAdapter(Context context) {
        this.context = context;
    }

    /** 设置搜索结果并刷新 */
    public void setDatas(ArrayList<UserSearchBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public UserSearchBean getItem(int position) {
        // The list calls this only for positions below getCount, so a null list never reaches it
        // that way.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a player across setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_search, parent, false);
        }
        final UserSearchBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name1)).setText(bean.getCn_name());
        // The listener is replaced on each bind, so a recycled row opens the player it now shows,
        // not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SingleScoreCardActivity reads the player under the "uuid" extra key.
                Intent intent = new Intent(context, SingleScoreCardActivity.class);
                intent.putExtra(SingleScoreCardActivity.UUID, bean.getUuid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
