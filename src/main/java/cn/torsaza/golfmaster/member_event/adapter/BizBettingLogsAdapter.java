/*
 * Shows a user's betting records as list rows: an optional points-won line, the question, the
 * user's pick, an optional correct answer, the staked score, the time and a result image. getWin
 * decides among three states: null for an open bet, true for a win and false for a loss. Rows are
 * recycled through a holder tag, so each view that a state changes is reset on every bind.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.MassTableRoomRecord;

import java.util.List;

public class BizBettingLogsAdapter extends BaseAdapter {
    /**
     * Null until setDatas is called; getDatas hands back this same list.
     */
    private List<MassTableRoomRecord> datas;

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MassTableRoomRecord getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_biz_betting_logs, null);
            itemView = new ItemView();
            itemView.tv_title = convertView.findViewById(R.id.tv_title);
            itemView.tv_content = convertView.findViewById(R.id.tv_content);
            itemView.tv_my_betting = convertView.findViewById(R.id.tv_my_betting);
            itemView.tv_answer = convertView.findViewById(R.id.tv_answer);
            itemView.tv_betting_integral = convertView.findViewById(R.id.tv_betting_integral);
            itemView.tv_time = convertView.findViewById(R.id.tv_time);
            itemView.image_result = convertView.findViewById(R.id.image_result);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        MassTableRoomRecord record = getItem(i);
        // The title row, the parent of tv_title, shows the points won, only when get_score is above
        // zero.
        if(record.getGet_score() > 0){
            itemView.tv_title.setText(record.getGet_score()+"积分");
            ((View)itemView.tv_title.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View)itemView.tv_title.getParent()).setVisibility(View.GONE);
        }
        
        itemView.tv_content.setText("竞猜内容："+record.getTitle());

        itemView.tv_my_betting.setText("我的押注："+record.getAnswer());
        // Reset here because a winning record hides this line, and a recycled row would otherwise
        // keep it hidden.
        itemView.tv_my_betting.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty covers both a null and an empty answer, and either one hides the whole
        // answer row, the parent of tv_answer.
        if(!TextUtils.isEmpty(record.getRight_answer())) {
            ((View)itemView.tv_answer.getParent()).setVisibility(View.VISIBLE);
            itemView.tv_answer.setText(record.getRight_answer());
        }else{
            ((View)itemView.tv_answer.getParent()).setVisibility(View.GONE);
        }

        itemView.tv_betting_integral.setText(record.getScore() + "积分");
        // The default colour is set before the result check, which turns it red only for open
        // bets; without this a recycled row would keep the red.
        itemView.tv_betting_integral.setTextColor(Color.parseColor("#333333"));
        itemView.tv_time.setText("押注时间：" + record.getCreated_at());

        // getWin is a nullable Boolean, so the null test must come first; unboxing null in the
        // next test would throw.
        if(record.getWin() == null){
            itemView.image_result.setImageResource(R.drawable.image_biz_betting_waitting);
            itemView.tv_betting_integral.setTextColor(Color.parseColor("#ff6666"));
        }else if(record.getWin()){
            itemView.image_result.setImageResource(R.drawable.image_biz_betting_sure);
            itemView.tv_my_betting.setVisibility(View.GONE);
        }else{
            itemView.image_result.setImageResource(R.drawable.image_biz_betting_wrang);
        }

        return convertView;
    }

    class ItemView {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_my_betting;
        public TextView tv_answer;
        public TextView tv_betting_integral;
        public TextView tv_time;
        public ImageView image_result;
    }

    public List<MassTableRoomRecord> getDatas() {
        return datas;
    }

    public void setDatas(List<MassTableRoomRecord> datas) {
        this.datas = datas;
    }
}
