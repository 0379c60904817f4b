/*
 * Backs a list that edits one hole's scores: row 0 shows the hole's par, row 1 is a spacer, and
 * each later row shows one scorecard's score for that hole. The hole set by setHole picks the
 * entry in the pars list and in each scorecard's scores list, all held by the bean given to
 * setData. The minus and plus buttons write the new value straight into those lists, refresh the
 * list and mark the bean for upload, so callers read edits back from that same bean.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.bean.ScorecardsBean;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

public class ScoringAdapter extends BaseAdapter {
	/**
	 * Lowest score a player row can be lowered to; the minus button is disabled at or below it.
	 */
	private static final int MIN_SCORE = 1;
	/**
	 * Par is kept between MIN_PAR and MAX_PAR: minus disables at MIN_PAR or lower, plus at MAX_PAR
	 * or higher.
	 */
	private static final int MIN_PAR = 3;
	private static final int MAX_PAR = 6;
	private Context context;
	private GamblingIndividualBean data;
	/**
	 * Index into the pars list and into every scorecard's scores list, so it must be valid for
	 * those lists before the first bind.
	 */
	private int hole;

	public ScoringAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (data==null) {
			return 0;
		}
		// The par row at 0 and the spacer at 1 come before the scorecards, so 3 scorecards give 5
		// rows.
		return data.getScorecards().size() + 2;
	}

	@Override
	public ScorecardsBean getItem(int position) {
		// Skips the par and spacer rows, so position 2 maps to scorecard 0; valid only for
		// positions 2 and up.
		return data.getScorecards().get(position-2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The spacer row is a bare 10dp View with no ViewHolder tag, so it is built fresh each
		// time and is not reused when it comes back as convertView.
		if (position == 1) {
			View headerView = new View(context);
			headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
					, DensityUtils.dp2px(context, 10)));
			return headerView;
		}
		ViewHolder holder;
		// A recycled spacer has no tag, so it fails this check and a full row is inflated in its
		// place.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kclendar_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
			holder.image_reduction = (ImageView) convertView.findViewById(R.id.image_reduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			// The par may be null before it is entered; the text is then left unchanged and both
			// buttons stay enabled.
			Integer curr=data.getPars().get(hole);
			// Both buttons are re-enabled before the bound checks because a recycled view may
			// still be disabled from an earlier row.
			holder.image_reduction.setEnabled(true);
			holder.image_add.setEnabled(true);
			if (curr!=null) {
				holder.tv_score.setText(String.valueOf(curr));
				if (curr <= MIN_PAR) {
					holder.image_reduction.setEnabled(false);
				}else if (curr >= MAX_PAR) {
					holder.image_add.setEnabled(false);
				}
			}
			// The par row's buttons carry the par value, not a position; the rebind that
			// notifyDataSetChanged triggers refreshes this value after each click.
			holder.image_add.setTag(curr);
			holder.image_reduction.setTag(curr);
			holder.image_reduction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer tag=(Integer) v.getTag();
					// With no par yet, MIN_PAR+1 minus one stores 3 and disables the button; a par
					// of 5 becomes 4.
					Integer score=(tag==null?MIN_PAR+1:tag)-1;
					if (score <= MIN_PAR) {
						v.setEnabled(false);
					}
					data.getPars().set(hole, score);
					notifyDataSetChanged();
					// The current-hole flag is raised only when the edited hole equals getThru and
					// getThru is not 18; the general upload flag is raised on every edit.
					if (18!=data.getThru()&&hole==data.getThru()) {
						data.setCurrentHoleNeedUpload(true);
					}
					data.setNeedUpload(true);
				}
			});
			holder.image_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer tag=(Integer) v.getTag();
					// With no par yet, 4+1 stores 5; a par of 5 becomes 6, which reaches MAX_PAR
					// and disables the button.
					Integer score=(tag==null?MIN_PAR+1:tag)+1;
					if (score >= MAX_PAR) {
						v.setEnabled(false);
					}
					data.getPars().set(hole, score);
					notifyDataSetChanged();
					if (18!=data.getThru()&&hole==data.getThru()) {
						data.setCurrentHoleNeedUpload(true);
					}
					data.setNeedUpload(true);
				}
			});
			holder.tv_name.setText("标准杆");
			convertView.setBackgroundResource(R.drawable.bg_shop_product_adapter_nor);
		} else {
			ScorecardsBean bean = getItem(position);
			Integer curr=bean.getScores().get(hole);
			holder.image_reduction.setEnabled(true);
			holder.image_add.setEnabled(true);
			if (curr!=null) {
				holder.tv_score.setText(String.valueOf(curr));
				if (curr <= MIN_SCORE) {
					holder.image_reduction.setEnabled(false);
				}
			}
			// Player rows tag their buttons with the list position, so the handler finds the
			// scorecard through getItem when clicked.
			holder.image_add.setTag(position);
			holder.image_reduction.setTag(position);
			holder.image_reduction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer tag=(Integer) v.getTag();
					ScorecardsBean bean = getItem(tag);
					// A missing score counts as 4, so the first minus stores 3; a score of 2
					// becomes 1 and disables the button.
					Integer score=(bean.getScores().get(hole)==null?4:bean.getScores().get(hole))-1;
					if (score <= MIN_SCORE) {
						v.setEnabled(false);
					}
					bean.getScores().set(hole, score);
					notifyDataSetChanged();
					if (18!=data.getThru()&&hole==data.getThru()) {
						data.setCurrentHoleNeedUpload(true);
					}
					data.setNeedUpload(true);
				}
			});
			holder.image_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer tag=(Integer) v.getTag();
					ScorecardsBean bean = getItem(tag);
					// The score has no upper bound here, so plus is never disabled; a missing
					// score becomes 5.
					Integer score=(bean.getScores().get(hole)==null?4:bean.getScores().get(hole))+1;
					bean.getScores().set(hole,score );
					notifyDataSetChanged();
					if (18!=data.getThru()&&hole==data.getThru()) {
						data.setCurrentHoleNeedUpload(true);
					}
					data.setNeedUpload(true);
				}
			});
			holder.tv_name.setText(bean.getName());
			// With a single scorecard, position 2 is also the last row, and this first branch
			// gives it the top background.
			if (position==2) {
				convertView.setBackgroundResource(R.drawable.bg_top_round);
			}
			else if (position==getCount()-1) {
				convertView.setBackgroundResource(R.drawable.bg_bottom_round);
			}
			else {
				convertView.setBackgroundResource(R.drawable.bg_middle_round);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_score, tv_name;
		private ImageView image_reduction, image_add;
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged after changing the hole.
	 */
	public void setHole(int hole) {
		this.hole = hole;
	}

	/**
	 * Does not refresh either; until a bean is set, getCount reports no rows.
	 */
	public void setData(GamblingIndividualBean data) {
		this.data = data;
	}
}
