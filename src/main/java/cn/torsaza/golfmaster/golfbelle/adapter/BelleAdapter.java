/*
 * Feeds a list view with BelleBean rows, each showing a photo loaded through Volley's image loader
 * plus number, name, height, city, constellation, vote count and a vote button. Data arrives
 * through setDatas, and addDatas appends further pages to that same list. Rows are recycled
 * through a ViewHolder kept in each view's tag. Tapping a row's vote area passes that row's uuid,
 * carried in the vote view's tag, to the hosting BeautyActivity, so the context given to the
 * constructor must be that activity.
 */
package cn.torsaza.golfmaster.golfbelle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfbelle.activity.BeautyActivity;
import cn.torsaza.golfmaster.golfbelle.bean.BelleBean;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.master.volley.commons.VolleyHelper;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class BelleAdapter extends BaseAdapter implements View.OnClickListener{
    private final Context context;
    private ArrayList<BelleBean> datas;
    /**
     * Height in pixels for every row image, computed once as half the screen width minus 30dp; for
     * example, a 1080px screen at density 3 gives 540 - 90 = 450px.
     */
    private final int image_width;

    public BelleAdapter(Context context) {
        this.context = context;
        image_width = ScreenUtil.getScreenWidth() / 2 - DensityUtils.dp2px(context, 30.0F);
    }

    @Override
    public int getCount() {
        // The list stays null until setDatas is called, so a zero count keeps the view empty
        // instead of failing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public BelleBean getItem(int position) {
        // There is no bounds or null check, so this relies on the position being below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_belle, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolder.tv_stature = (TextView) convertView.findViewById(R.id.tv_stature);
            viewHolder.tv_constellation = (TextView) convertView.findViewById(R.id.tv_constellation);
            viewHolder.tv_voteCount = (TextView) convertView.findViewById(R.id.tv_vote_number);
            viewHolder.tv_voteStatus = (TextView) convertView.findViewById(R.id.tv_voteStatus);
            viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.image);
            viewHolder.image.setDefaultImageResId(R.drawable.image_belle_default);
            viewHolder.image.setErrorImageResId(R.drawable.image_belle_default);
            // The image keeps the full row width and takes image_width as its height; this is set
            // only at inflation because recycled views keep their layout params.
            viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image_width));
            viewHolder.layout_vote = (LinearLayout) convertView.findViewById(R.id.layout_vote);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BelleBean bean = getItem(position);

        // Calling setImageUrl on a recycled NetworkImageView swaps in this row's URL, showing the
        // default drawable until the image loads and again if loading fails.
        viewHolder.image.setImageUrl(bean.getImage(), VolleyHelper.getImageLoader());
        viewHolder.tv_number.setText("No." + bean.getBeauty_no());
        viewHolder.tv_name.setText(bean.getName());
        // Height and city are written when present and cleared otherwise, so a recycled view never
        // shows the previous item's text for these fields.
        if (bean.getHeight() != null) {
            viewHolder.tv_stature.setText(bean.getHeight() + "/");
        } else {
            viewHolder.tv_stature.setText("");
        }
        if (bean.getCity() != null && !"".equals(bean.getCity())) {
            viewHolder.tv_address.setText(bean.getCity() + "/");
        } else {
            viewHolder.tv_address.setText("");
        }
        viewHolder.tv_constellation.setText(bean.getConstellation());
        // Counts of 1000 or more go through FormatUtil's thousands formatter, and smaller counts
        // print as plain digits, so 999 shows as "999".
        if (bean.getVote_count() >= 1000) {
            viewHolder.tv_voteCount.setText(FormatUtil.obtainNumForThousandFormate().format(bean.getVote_count()));
        } else {
            viewHolder.tv_voteCount.setText("" + bean.getVote_count());
        }

        // vote_state 1: already voted
        if (1 == bean.getVote_state()) {
            viewHolder.tv_voteStatus.setText(context.getString(R.string.Have_to_vote));
            // Both branches reset the enabled flag and background because a recycled view may
            // still carry the other state; a disabled view does not fire clicks from touch.
            viewHolder.layout_vote.setEnabled(false);
            viewHolder.layout_vote.setBackgroundResource(R.color.C5);
        } else {
            viewHolder.tv_voteStatus.setText(context.getString(R.string.vote));
            viewHolder.layout_vote.setEnabled(true);
            viewHolder.layout_vote.setBackgroundResource(R.color.bg_vote_nor);
        }

        // The adapter is the one click listener for every row, so the uuid stored in the tag is
        // how onClick knows which item was tapped.
        viewHolder.layout_vote.setTag(bean.getUuid());
        viewHolder.layout_vote.setOnClickListener(this);
        // Even positions get 10px of left padding and odd positions 10px of right padding, so
        // position 3 is padded on the right; these values are raw pixels, not dp.
        if (position % 2 == 0) {
            convertView.setPadding(10, 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, 10, 0);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the vote area is handled, and the cast fails if the context is not a
        // BeautyActivity.
        switch (v.getId()) {
            case R.id.layout_vote:
                String uuid = (String) v.getTag();
                ((BeautyActivity) context).belleVote(uuid);
                break;
        }
    }

    /**
     * Stores the caller's list reference without notifying the view; the caller must trigger a
     * refresh.
     */
    public void setDatas(ArrayList<BelleBean> datas) {
        this.datas = datas;
    }


    public void addDatas(ArrayList<BelleBean> datas) {
        // Appends to the list set earlier, so setDatas must first have been given a non-null list.
        this.datas.addAll(datas);
    }

    public ArrayList<BelleBean> getDatas() {
        return datas;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView tv_number;
        public TextView tv_address;
        public TextView tv_name;
        public TextView tv_stature;
        public TextView tv_constellation;

        public TextView tv_voteCount;
        public LinearLayout layout_vote;
        public TextView tv_voteStatus;
        public NetworkImageView image;
    }
}
