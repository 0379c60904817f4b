/*
 * Builds a RecyclerView list for one match-play live-scoring entry. The list has an optional
 * scrolling notification header, one row per tee pairing, and an optional full-width sponsor image
 * footer. The constructor picks the tee list and fixes the row count once. getItem maps a position
 * to a tee, or to null for the header and footer, and getItemViewType turns that null into view
 * type -1 or 1. onCreateViewHolder fills the header and footer when they are created, while
 * onBindViewHolder styles each tee row by its state; tapping a row logs an analytics event and
 * opens MatchPlayInfoActivity for that tee.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.MpLivescoring;
import cn.torsaza.golfmaster.member_event.bean.SingleThanHoleRanking;
import cn.torsaza.golfmaster.tournament.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Three view types are used: -1 for the header, 0 for a tee row and 1 for the sponsor footer.
 * Positions shift by one when a header exists, so getItem, getItemViewType and the row count must
 * all apply the same notification and sponsor_logo checks.
 */
public class ThanHoleRankingdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Tees of the chosen MpLivescoring entry; when null, only the header and footer are counted.
	 */
	private List<MpLivescoring.TeesBean> datas;
	private Context context;
	/**
	 * Non-empty text here turns position 0 into the header row.
	 */
	private String notification;
	private String image_notification;
	/**
	 * A non-empty URL here turns the last position into the sponsor image footer.
	 */
	private String sponsor_logo;
	

	public ThanHoleRankingdapter(Context mContext, SingleThanHoleRanking threeThanHoleRanking, int holes) {
		this.context = mContext;
		// holes is used as an index into mp_livescoring, so it must be inside that list's bounds;
		// only that one entry's tees are shown.
		this.datas = threeThanHoleRanking.getMp_livescoring().get(holes).getTees();
		this.notification = threeThanHoleRanking.getNotification();
		image_notification = threeThanHoleRanking.getNotification_logo();
		sponsor_logo = threeThanHoleRanking.getSponsor_logo();
		// tee rows, plus an optional notification header and sponsor footer
		if (datas != null) {
			count = datas.size();
		}
		// For example, 3 tees with both a notification and a sponsor logo give a count of 5:
		// header, three tee rows, footer.
		if (!TextUtils.isEmpty(notification)) {
			count++;
		}
		if (!TextUtils.isEmpty(sponsor_logo)) {
			count++;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Header text and icon are fixed at construction, so they are set once here when the
		// holder is made; onBindViewHolder does nothing for this row.
		if (viewType == -1) {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_single_than_hole_ranking_header, null);
			// Inflated with a null parent, the root gets no layout params from its XML, so full
			// width and wrapped height are set by hand.
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ScrollForeverTextView tvNotification = (ScrollForeverTextView) view.findViewById(R.id.tv_notifications);
			tvNotification.setText(notification);
			tvNotification.requestFocus();
			ImageView imageNotification = (ImageView) view.findViewById(R.id.image_notification);
			GlideImageLoader.create(imageNotification).loadImage(image_notification, R.drawable.icon_event_ranking_notification);
			return new RecyclerView.ViewHolder(view) {};
		} else if (viewType == 1) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Height is a 16:9 ratio of the screen width in integer math, e.g. a 1080-pixel-wide
			// screen gives 1080*9/16 = 607 pixels.
			imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth()*9/16));
			GlideImageLoader.create(imageView).loadImage(sponsor_logo, R.drawable.bg_default);
			return new RecyclerView.ViewHolder(imageView) {};
		}
		// View type 0 is a tee row; its child views are looked up once in ItemViewHolder.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_single_than_hole_ranking, null);
		return new ItemViewHolder(view);
	}

	/**
	 * Total rows, computed only in the constructor, so later changes to the tee list are not
	 * reflected here.
	 */
	private int count;
	@Override
	public int getItemViewType(int position) {
		// A null item means header or footer: position 0 with a notification is the header, and
		// every other null is the sponsor footer.
		if (getItem(position) == null) {
			if (position == 0 && !TextUtils.isEmpty(notification)) {
				return -1;
			} else {
				return 1;
			}
		}
		return 0;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only tee rows are bound here; for the header and footer getItem returns null and the
		// method does nothing.
		final MpLivescoring.TeesBean item = getItem(position);
		if (item != null) {
			ItemViewHolder viewholder = (ItemViewHolder)holder;
			viewholder.tv_matchs.setText(item.getOrder_no());
			// players holds one name list per side, index 0 home and 1 visiting, and only the
			// first name of each side is shown.
			if (item.getPlayers().size()>1) {
				List<String> home_list = item.getPlayers().get(0);
				if (home_list.size() > 0) {
					viewholder.tv_home_player.setText(home_list.get(0));
				}
				List<String> visiting_list = item.getPlayers().get(1);
				if (visiting_list.size() > 0) {
					viewholder.tv_visiting_player.setText(visiting_list.get(0));
				}
			}
			//判断是否显示战绩或发球时间
			if (!TextUtils.isEmpty(item.getTeetime())) {
				// A non-empty tee time means scores and status are hidden with INVISIBLE, which
				// keeps their layout space, and both sides get their plain team colours.
				viewholder.tv_teetime.setVisibility(View.VISIBLE);
				viewholder.tv_teetime.setText(item.getTeetime());
				viewholder.tv_home_score.setVisibility(View.INVISIBLE);
				viewholder.tv_visiting_score.setVisibility(View.INVISIBLE);
				viewholder.tv_status_str.setVisibility(View.INVISIBLE);
				//非比赛状态
				viewholder.tv_home_player.setTextColor(context.getResources().getColor(R.color.home_court_color));
				viewholder.tv_visiting_player.setTextColor(context.getResources().getColor(R.color.visiting_color));
				viewholder.tv_matchs.setTextColor(context.getResources().getColor(R.color.C1));
				viewholder.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_black_bg);
				//隐藏箭头和奖杯
				viewholder.ly_home.setBackgroundResource(R.color.t00c);
				viewholder.ly_visiting.setBackgroundResource(R.color.t00c);
				viewholder.iv_winer_flag.setVisibility(View.GONE);
				viewholder.lv_center_view.setBackgroundResource(0);
			}
			else {
				// With no tee time, scores index 0 is shown for the home side and index 1 for the
				// visiting side, so the list needs at least two entries.
				viewholder.tv_teetime.setVisibility(View.GONE);
				viewholder.tv_home_score.setVisibility(View.VISIBLE);
				viewholder.tv_visiting_score.setVisibility(View.VISIBLE);
				viewholder.tv_status_str.setVisibility(View.VISIBLE);
				List<String> scores = item.getScores();
				viewholder.tv_home_score.setText(scores.get(0));
				viewholder.tv_visiting_score.setText(scores.get(1));
				viewholder.tv_status_str.setText(item.getResult());
				// Each branch resets every styled view because a recycled holder keeps the
				// previous row's colours and backgrounds. Tag 0 keeps both sides in team colours,
				// -1 brightens the home side and points the centre arrow home, and 1 does the same
				// for the visiting side.
				switch (item.getResult_tag()) {
					case 0:
						viewholder.tv_home_player.setTextColor(context.getResources().getColor(R.color.home_court_color));
						viewholder.tv_home_score.setTextColor(context.getResources().getColor(R.color.home_court_color));
						
						viewholder.tv_visiting_player.setTextColor(context.getResources().getColor(R.color.visiting_color));
						viewholder.tv_visiting_score.setTextColor(context.getResources().getColor(R.color.visiting_color));
						viewholder.tv_status_str.setTextColor(context.getResources().getColor(R.color.C1));

						viewholder.tv_matchs.setTextColor(context.getResources().getColor(R.color.C1));
						viewholder.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_black_bg);
						//隐藏箭头和奖杯
						viewholder.ly_home.setBackgroundResource(R.color.t00c);
						viewholder.ly_visiting.setBackgroundResource(R.color.t00c);
						viewholder.iv_winer_flag.setVisibility(View.GONE);
						viewholder.lv_center_view.setBackgroundResource(0);
						break;
					case -1://主队胜
						viewholder.tv_home_player.setTextColor(context.getResources().getColor(R.color.C0));
						viewholder.tv_home_score.setTextColor(context.getResources().getColor(R.color.C0));

						viewholder.tv_visiting_player.setTextColor(context.getResources().getColor(R.color.visiting_color));
						viewholder.tv_visiting_score.setTextColor(context.getResources().getColor(R.color.visiting_color));
						viewholder.tv_status_str.setTextColor(context.getResources().getColor(R.color.C0));

						viewholder.tv_matchs.setTextColor(context.getResources().getColor(R.color.C0));
						viewholder.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_white_bg);
						//显示箭头和奖杯
						viewholder.ly_home.setBackgroundResource(R.color.home_court_color);
						viewholder.ly_visiting.setBackgroundResource(R.color.t00c);
						viewholder.iv_winer_flag.setVisibility(View.VISIBLE);
						viewholder.lv_center_view.setBackgroundResource(R.drawable.mp_home_arraw);
						break;
					case 1://客队胜
						viewholder.tv_home_player.setTextColor(context.getResources().getColor(R.color.home_court_color));
						viewholder.tv_home_score.setTextColor(context.getResources().getColor(R.color.home_court_color));

						viewholder.tv_visiting_player.setTextColor(context.getResources().getColor(R.color.C0));
						viewholder.tv_visiting_score.setTextColor(context.getResources().getColor(R.color.C0));
						viewholder.tv_status_str.setTextColor(context.getResources().getColor(R.color.C0));

						viewholder.tv_matchs.setTextColor(context.getResources().getColor(R.color.C0));
						viewholder.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_white_bg);
						//显示箭头和奖杯
						viewholder.ly_home.setBackgroundResource(R.color.t00c);
						viewholder.ly_visiting.setBackgroundResource(R.color.visiting_color);
						viewholder.iv_winer_flag.setVisibility(View.VISIBLE);
						viewholder.lv_center_view.setBackgroundResource(R.drawable.mp_visiting_arraw);
						break;
					default:
						break;
				}
				
				// This runs after the switch and overrides its flag visibility: with no image the
				// flag is hidden even for a win, and with an image it is shown even when
				// result_tag is 0.
				if (StringUtil.isNullOrEmpty(item.getImage())) {
					viewholder.iv_winer_flag.setVisibility(View.GONE);
				}else {
					viewholder.iv_winer_flag.setVisibility(View.VISIBLE);
					GlideImageLoader.create(viewholder.iv_winer_flag).loadImage(item.getImage(),R.drawable.bg_default_match);
				}
				
				
			}
			
			// A new listener is set on every bind so it captures this position's item; a recycled
			// row would otherwise open the tee it showed before.
			viewholder.convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(context, MatchPlayInfoActivity.class);
					intent.putExtra("uuid",item.getTee_uuid());
					intent.putExtra("title",item.getOrder_no());
					// The analytics event is sent with value 1 before the activity starts; the
					// extras carry the tee uuid and the order number as the title.
					Map<String, String> map = new HashMap<String, String>();
					map.put("event", "记分卡");
					MobclickAgent.onEventValue(context, "events", map, 1);
					context.startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public int getItemCount() {
		return count;
	}
	
	/**
	 * Looks up all tee-row child views once per inflated row, so binding only calls setters.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_matchs;
		public TextView tv_status_str;
		public TextView tv_visiting_player;
		public TextView tv_visiting_score;
		public TextView tv_home_score;
		public TextView tv_home_player;
		public View ly_visiting;
		public View ly_home;
		public View convertView;
		ImageView iv_winer_flag;
		LinearLayout lv_center_view;
		public TextView tv_teetime;

		public ItemViewHolder(View convertView) {
			super(convertView);
			this.convertView = convertView;
			this.convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			iv_winer_flag = (ImageView) this.convertView.findViewById(R.id.iv_winer_flag);
			tv_matchs = (TextView) this.convertView.findViewById(R.id.tv_matchs);
			tv_status_str = (TextView) this.convertView.findViewById(R.id.tv_status_str);
			tv_visiting_player = (TextView) this.convertView.findViewById(R.id.tv_visiting_player);
			tv_visiting_score = (TextView) this.convertView.findViewById(R.id.tv_visiting_score);
			tv_home_score = (TextView) this.convertView.findViewById(R.id.tv_home_score);
			tv_home_player = (TextView) this.convertView.findViewById(R.id.tv_home_player);
			// The centre view's background holds the arrow drawable that points to the winning
			// side, or none.
			lv_center_view = (LinearLayout) this.convertView.findViewById(R.id.ly_center_view);
			this.ly_visiting = this.convertView.findViewById(R.id.ly_visting);
			this.ly_home = this.convertView.findViewById(R.id.ly_home);
			this.tv_teetime = (TextView) this.convertView.findViewById(R.id.tv_teetime);
		}
	}
	
	/**
	 * Worked example with a notification, 3 tees and a sponsor logo (count 5): position 0 and
	 * position 4 return null, and positions 1 to 3 return tees 0 to 2. Without a notification
	 * there is no offset, so positions 0 to 2 map to tees 0 to 2 and position 3 is the footer.
	 */
	public MpLivescoring.TeesBean getItem(int position) {
		// Position 0 is the header only when a notification exists; otherwise it may still be the
		// sponsor footer or a tee.
		if (position == 0) {
			if (!TextUtils.isEmpty(notification)) {
				return null;
			}
		}
		// Checked before the tee lookup so the footer position never indexes the tee list.
		if (!TextUtils.isEmpty(sponsor_logo) && position == getItemCount()-1) {
			return null;
		}
		
		if (!TextUtils.isEmpty(notification)) {
			return datas.get(position - 1);
		} else {
			return datas.get(position);
		}
	}
}
