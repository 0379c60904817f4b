/*
 * Holds public references to one row's views: a logo image, name, number, ranking, status and
 * count texts, and a layout.
 */
package cn.torsaza.golfmaster.golfvote.views;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageView;

public class VoteListCellWrapper {
    public GlideImageView image_logo;
    public TextView tv_name;
    public TextView tv_number;

    public TextView tv_ranking;
    public TextView tv_status;
    public TextView tv_count;

    public LinearLayout layout_voteThrow;
}
