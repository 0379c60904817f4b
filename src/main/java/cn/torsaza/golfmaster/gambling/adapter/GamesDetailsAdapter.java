/*
 * Shows the details of one gambling game as a sectioned list with one section and one row when a
 * bean is set, and nothing when it is null. setBean stores the shared bean and refreshes the list.
 * The header and body views then read everything from that bean. The body fills fixed rows of
 * names, totals and rules, plus a three-page ViewPager of per-hole scores. Each page is inflated
 * from the same layout and filled with six holes starting at offsets 0, 6 and 12. Helper methods
 * turn score-minus-par into ScoreCardColor values and team numbers into background resources.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.activity.NewGamblingThreeActivity;
import cn.torsaza.golfmaster.gambling.bean.GamesDetailsBean;
import cn.torsaza.golfmaster.gambling.bean.GamesScorecardBean;
import cn.torsaza.golfmaster.scoring.bean.ScoreCardColor;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.RequestCodeUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GamesDetailsAdapter extends SectionedBaseXListAdapter {
	/**
	 * Shared by every view method. They all dereference it without a null check, so they depend on
	 * the section and row counts being zero whenever it is null.
	 */
	private GamesDetailsBean bean;
	private Activity context;
	/**
	 * The three pager pages. The anonymous PagerAdapter reads this field directly, so it always
	 * serves whatever the latest getItemView call put here.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Indexed 0 to 17 by hole. The page builders read it at j plus their page offset.
	 */
	String[] hole = new String[] { "第1洞", "第2洞", "第3洞", "第4洞", "第5洞", "第6洞",
			"第7洞", "第8洞", "第9洞", "第10洞", "第11洞", "第12洞", "第13洞", "第14洞", "第15洞",
			"第16洞", "第17洞", "第18洞" };

	/**
	 * An Activity rather than a plain Context is kept because the edit button calls
	 * startActivityForResult and the fee and team colors are read from its resources.
	 */
	public GamesDetailsAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * Every position maps to the same whole-game bean.
	 */
	@Override
	public Object getItem(int section, int position) {
		return bean;
	}

	@Override
	public int getSectionCount() {
		return bean == null ? 0 : 1;
	}

	@Override
	public int getCountForSection(int section) {
		return bean == null ? 0 : 1;
	}

	/**
	 * Builds the single body row. On first inflate it finds the views and wires the page
	 * indicators. On every call it rebinds all data from bean.
	 */
	@Override
	public View getItemView(final int section, int position, View convertView,
			final ViewGroup parent) {
		BodyView holder = null;
		// A recycled view is reused only if its tag is a BodyView. Header views carry a HeaderView
		// tag, so they fall through to a fresh inflate instead of a bad cast.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof BodyView)) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gambling_match_details, null);
			holder = new BodyView();
			holder.ll_h_t = (LinearLayout) convertView
					.findViewById(R.id.ll_h_t);
			holder.layout_names = (LinearLayout) convertView
					.findViewById(R.id.layout_names);
			holder.layout_total = (LinearLayout) convertView
					.findViewById(R.id.layout_total);
			holder.tv_round = (TextView) convertView
					.findViewById(R.id.tv_round);
			holder.viewSwitcher = (ViewPager) convertView
					.findViewById(R.id.viewSwitcher);
			holder.tv_edit = (TextView) convertView
					.findViewById(R.id.tv_edit);
			holder.total_par = (TextView) convertView
					.findViewById(R.id.total_par);
			holder.layout_rule_content = (LinearLayout) convertView
					.findViewById(R.id.layout_rule_content);
			holder.layout_score = (FrameLayout) convertView
					.findViewById(R.id.layout_score);
			holder.one = (TextView) convertView.findViewById(R.id.one);
			holder.two = (TextView) convertView.findViewById(R.id.two);
			holder.three = (TextView) convertView.findViewById(R.id.three);
			// The pager opens on page 0, so the first indicator starts selected.
			holder.one.setSelected(true);
			final BodyView bodyView = holder;
			holder.viewSwitcher
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int arg0) {
							// Position 0 selects one and 1 selects two. Any other position selects
							// three, which with three pages can only be page 2.
							if (arg0 == 0) {
								bodyView.one.setSelected(true);
								bodyView.two.setSelected(false);
								bodyView.three.setSelected(false);
							} else if (arg0 == 1) {
								bodyView.one.setSelected(false);
								bodyView.two.setSelected(true);
								bodyView.three.setSelected(false);
							} else {
								bodyView.one.setSelected(false);
								bodyView.two.setSelected(false);
								bodyView.three.setSelected(true);
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
			// The page listener is added only on inflate, so a recycled view keeps exactly one
			// listener and never stacks duplicates.
			convertView.setTag(holder);
		} else {
			holder = (BodyView) convertView.getTag();
		}
		if (bean.is_owner()) {
			holder.tv_edit.setVisibility(View.VISIBLE);
		} else {
			holder.tv_edit.setVisibility(View.GONE);
		}
		holder.total_par
				.setText(bean.getTotal_par() == null ? "-" : bean
						.getTotal_par());
		// The layouts have a fixed number of child slots, and slot i is shown only when scorecard
		// i exists. For example, 3 scorecards in 4 slots hides slot 3. Scorecards beyond the slot
		// count are never shown.
		for (int i = 0; i < holder.ll_h_t.getChildCount(); i++) {
			if (i < bean.getScorecards().size()) {
				holder.ll_h_t.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				holder.ll_h_t.getChildAt(i).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < holder.layout_names.getChildCount(); i++) {
			if (i < bean.getScorecards().size()) {
				holder.layout_names.getChildAt(i).setVisibility(View.VISIBLE);
				((TextView) holder.layout_names.getChildAt(i)).setText(bean
						.getScorecards().get(i).getName());
			} else {
				holder.layout_names.getChildAt(i).setVisibility(View.GONE);
			}
		}
		// Clearing first stops a recycled view from piling up rule rows from earlier binds.
		holder.layout_rule_content.removeAllViews();
		for (int i = 0; i < bean.getRules().size(); i++) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.games_details_rules, null);
			((TextView) view.findViewById(R.id.tv_rules_left)).setText(bean
					.getRules().get(i));
			holder.layout_rule_content.addView(view);
		}
		// Each total slot has two inner layouts: child 0 holds the total score text and child 1
		// the total fee text.
		for (int i = 0; i < holder.layout_total.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) holder.layout_total.getChildAt(i);
			if (i < bean.getScorecards().size()) {
				LinearLayout ll_content_1 = (LinearLayout) ll.getChildAt(0);
				LinearLayout ll_content_2 = (LinearLayout) ll.getChildAt(1);
				((TextView) ll_content_1.getChildAt(0)).setText(bean
						.getScorecards().get(i).getTotal_score() == null ? "-"
						: bean.getScorecards().get(i).getTotal_score());
				((TextView) ll_content_2.getChildAt(0)).setText(bean
						.getScorecards().get(i).getTotal_fee() == null ? "-"
						: bean.getScorecards().get(i).getTotal_fee());
				// total_fee must be an integer string, because parseInt throws on anything else.
				// Positive fees get C11 and negative fees C15. A zero fee leaves the text color
				// unchanged.
				if (bean.getScorecards().get(i).getTotal_fee() != null) {
					if (Integer.parseInt(bean.getScorecards().get(i)
							.getTotal_fee()) > 0) {
						((TextView) ll_content_2.getChildAt(0))
								.setTextColor(context.getResources().getColor(
										R.color.C11));
					}
					if (Integer.parseInt(bean.getScorecards().get(i)
							.getTotal_fee()) < 0) {
						((TextView) ll_content_2.getChildAt(0))
								.setTextColor(context.getResources().getColor(
										R.color.C15));
					}
				}
				ll.setVisibility(View.VISIBLE);
			} else {
				ll.setVisibility(View.GONE);
			}
		}
		// one page per six holes: 1-6, 7-12, 13-18
		views.clear();
		// The order fixes which holes each page shows: page 0 is holes 1 to 6, page 1 is holes 7
		// to 12, page 2 is holes 13 to 18. This matches the one, two and three indicators.
		views.add(initSixView(parent.getContext()));
		views.add(initTwityView(parent.getContext()));
		views.add(initEightyView(parent.getContext()));
		// A new PagerAdapter is set on every bind so the pager picks up the freshly built pages.
		holder.viewSwitcher.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				// Pages are built ahead of time, so destroy only detaches the view and keeps it in
				// the list.
				container.removeView(views.get(position));

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the page view itself as the key, which is why isViewFromObject below
				// compares by identity.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {

				return "";
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {

				return view == object;
			}
		});

		// Height is a 50dp header plus two 30dp rows (strokes and fees) per player. For example, 4
		// scorecards give 50 + 4·30·2 = 290dp. Width is the screen width minus 125dp.
		holder.layout_score.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(125),
				ScreenUtil.dip2px(50) + bean.getScorecards().size()
						* ScreenUtil.dip2px(30) * 2));
		// The listener reads the bean field when clicked, so it always sends the current game's
		// uuid and rules.
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				// Logs an analytics event named "home" whose button key identifies the edit
				// action.
				map.put("button", "对局详情_编辑");
				MobclickAgent.onEvent(context, "home", map);
				Intent it = new Intent(context, NewGamblingThreeActivity.class);
				it.putExtra("game_uuid", bean.getInfo().getUuid());
				it.putExtra("game_rules", bean.getRules());
				// The request code comes from RequestCodeUtil for the target activity class, so
				// the caller can match the result to this edit.
				context.startActivityForResult(
						it,
						RequestCodeUtil.getInstance().obtainRequestCode(
								NewGamblingThreeActivity.class));
			}
		});
		return convertView;
	}

	/**
	 * Builds the page for holes 13 to 18, reading indices 12 to 17. The pars list and each
	 * scorecard's scores and fee lists must have at least 18 entries. So must any non-null team
	 * list, or get throws IndexOutOfBoundsException.
	 */
	private View initEightyView(Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.item_gambing_game_details, null);
		// The inflated page has three children by position: hole labels, pars, and one score block
		// per player. The code depends on this order.
		LinearLayout ll_h = (LinearLayout) layout.getChildAt(0);
		LinearLayout ll_h_par = (LinearLayout) layout.getChildAt(1);
		LinearLayout layout_score = (LinearLayout) layout.getChildAt(2);
		for (int j = 0; j < ll_h.getChildCount(); j++) {
			// Only the first six columns are used. Any extra columns the layout provides are
			// hidden.
			if (j < 6) {
				((TextView) ll_h.getChildAt(j)).setText(hole[j + 12]);
			} else {
				ll_h.getChildAt(j).setVisibility(View.GONE);
			}
		}
		for (int j = 0; j < ll_h_par.getChildCount(); j++) {
			if (j < 6) {
				TextView view = (TextView) ll_h_par.getChildAt(j);
				view.setText(bean.getPars().get(j + 12) == null ? "-" : String
						.valueOf(bean.getPars().get(j + 12)));
			} else {
				ll_h_par.getChildAt(j).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < layout_score.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) layout_score.getChildAt(i);
			if (i < bean.getScorecards().size()) {
				// Each player block has a strokes row (child 0) and a fees row (child 1). The
				// strokes cells wrap their TextView in a LinearLayout, which is why this path has
				// an extra getChildAt(0).
				LinearLayout ll_total_1 = (LinearLayout) ll.getChildAt(0);
				LinearLayout ll_total_2 = (LinearLayout) ll.getChildAt(1);
				for (int j = 0; j < ll_total_1.getChildCount(); j++) {
					if (j < 6) {
						TextView text = (TextView) ((LinearLayout) ll_total_1
								.getChildAt(j)).getChildAt(0);
						// The text and background colors both come from this hole's score compared
						// with its par. A null score still gets the par color and shows "-".
						text.setTextColor(getTextColor(
								bean.getPars().get(j + 12), bean
										.getScorecards().get(i).getScores()
										.get(j + 12)));
						text.setText(bean.getScorecards().get(i).getScores()
								.get(j + 12) == null ? "-" : String
								.valueOf(bean.getScorecards().get(i).getScores()
										.get(j + 12)));
						((LinearLayout) ll_total_1.getChildAt(j)).getChildAt(0)
								.setBackgroundColor(
										getBaggroundColor(bean.getPars().get(
												j + 12), bean.getScorecards()
												.get(i).getScores()
												.get(j + 12)));
						ll_total_1.getChildAt(j).setVisibility(View.VISIBLE);
					} else {
						ll_total_1.getChildAt(j).setVisibility(View.GONE);
					}
				}

				for (int j = 0; j < ll_total_2.getChildCount(); j++) {
					if (j < 6) {
						TextView text = (TextView) ll_total_2.getChildAt(j);
						text.setText(bean.getScorecards().get(i).getFee()
								.get(j + 12) == null ? "-" : String
								.valueOf(bean.getScorecards().get(i).getFee()
										.get(j + 12)));
						// Team backgrounds and the C0 text color apply only when the scorecard has
						// a team list. Otherwise the cell keeps its layout defaults.
						if (bean.getScorecards().get(i).getTeam() != null) {
							((TextView) ll_total_2.getChildAt(j))
									.setTextColor(this.context.getResources()
											.getColor(R.color.C0));
							ll_total_2.getChildAt(j).setBackgroundResource(
									getPointBaggroundColor(bean.getScorecards()
											.get(i).getTeam().get(j + 12)));
						}
						ll_total_2.getChildAt(j).setVisibility(View.VISIBLE);
					} else {
						ll_total_2.getChildAt(j).setVisibility(View.GONE);
					}
				}
				// Player blocks past the scorecard count are hidden, the same as in the totals
				// section.
				ll.setVisibility(View.VISIBLE);
			} else {
				ll.setVisibility(View.GONE);
			}

		}
		return layout;
	}

	/**
	 * Same layout and rules as the holes 13 to 18 page, but for holes 7 to 12 at offset 6. It
	 * needs at least 12 entries in each per-hole list.
	 */
	private View initTwityView(Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.item_gambing_game_details, null);
		LinearLayout ll_h = (LinearLayout) layout.getChildAt(0);
		LinearLayout ll_h_par = (LinearLayout) layout.getChildAt(1);
		LinearLayout layout_score = (LinearLayout) layout.getChildAt(2);
		for (int j = 0; j < ll_h.getChildCount(); j++) {
			if (j < 6) {
				((TextView) ll_h.getChildAt(j)).setText(hole[j + 6]);
			} else {
				ll_h.getChildAt(j).setVisibility(View.GONE);
			}
		}
		for (int j = 0; j < ll_h_par.getChildCount(); j++) {
			if (j < 6) {
				TextView view = (TextView) ll_h_par.getChildAt(j);
				view.setText(bean.getPars().get(j + 6) == null ? "-" : String
						.valueOf(bean.getPars().get(j + 6)));
			} else {
				ll_h_par.getChildAt(j).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < layout_score.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) layout_score.getChildAt(i);
			if (i < bean.getScorecards().size()) {
				LinearLayout ll_total_1 = (LinearLayout) ll.getChildAt(0);
				LinearLayout ll_total_2 = (LinearLayout) ll.getChildAt(1);
				for (int j = 0; j < ll_total_1.getChildCount(); j++) {
					if (j < 6) {
						TextView text = (TextView) ((LinearLayout) ll_total_1
								.getChildAt(j)).getChildAt(0);
						text.setTextColor(getTextColor(
								bean.getPars().get(j + 6), bean
										.getScorecards().get(i).getScores()
										.get(j + 6)));
						text.setText(bean.getScorecards().get(i).getScores()
								.get(j + 6) == null ? "-" : String
								.valueOf(bean.getScorecards().get(i).getScores()
										.get(j + 6)));
						((LinearLayout) ll_total_1.getChildAt(j)).getChildAt(0)
								.setBackgroundColor(
										getBaggroundColor(bean.getPars().get(
												j + 6), bean.getScorecards()
												.get(i).getScores()
												.get(j + 6)));
						ll_total_1.getChildAt(j).setVisibility(View.VISIBLE);
					} else {
						ll_total_1.getChildAt(j).setVisibility(View.GONE);
					}
				}

				for (int j = 0; j < ll_total_2.getChildCount(); j++) {
					if (j < 6) {
						TextView text = (TextView) ll_total_2.getChildAt(j);
						text.setText(bean.getScorecards().get(i).getFee()
								.get(j + 6) == null ? "-" : String
								.valueOf(bean.getScorecards().get(i).getFee()
										.get(j + 6)));
						if (bean.getScorecards().get(i).getTeam() != null) {
							((TextView) ll_total_2.getChildAt(j))
									.setTextColor(this.context.getResources()
											.getColor(R.color.C0));
							ll_total_2.getChildAt(j).setBackgroundResource(
									getPointBaggroundColor(bean.getScorecards()
											.get(i).getTeam().get(j + 6)));
						}
						ll_total_2.getChildAt(j).setVisibility(View.VISIBLE);
					} else {
						ll_total_2.getChildAt(j).setVisibility(View.GONE);
					}
				}
				ll.setVisibility(View.VISIBLE);
			} else {
				ll.setVisibility(View.GONE);
			}

		}
		return layout;
	}

	/**
	 * Same layout and rules, for holes 1 to 6 at offset 0. It needs at least 6 entries in each
	 * per-hole list.
	 */
	private View initSixView(Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.item_gambing_game_details, null);
		LinearLayout ll_h = (LinearLayout) layout.getChildAt(0);
		LinearLayout ll_h_par = (LinearLayout) layout.getChildAt(1);
		LinearLayout layout_score = (LinearLayout) layout.getChildAt(2);
		for (int j = 0; j < ll_h.getChildCount(); j++) {
			if (j < 6) {
				((TextView) ll_h.getChildAt(j)).setText(hole[j]);
			} else {
				ll_h.getChildAt(j).setVisibility(View.GONE);
			}
		}
		for (int j = 0; j < ll_h_par.getChildCount(); j++) {
			if (j < 6) {
				TextView view = (TextView) ll_h_par.getChildAt(j);
				view.setText(bean.getPars().get(j) == null ? "-" : String
						.valueOf(bean.getPars().get(j)));
			} else {
				ll_h_par.getChildAt(j).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < layout_score.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) layout_score.getChildAt(i);
			if (i < bean.getScorecards().size()) {
				LinearLayout ll_total_1 = (LinearLayout) ll.getChildAt(0);
				LinearLayout ll_total_2 = (LinearLayout) ll.getChildAt(1);
				for (int j = 0; j < ll_total_1.getChildCount(); j++) {
					if (j < 6) {
						TextView text = (TextView) ((LinearLayout) ll_total_1
								.getChildAt(j)).getChildAt(0);
						text.setTextColor(getTextColor(bean.getPars().get(j),
								bean.getScorecards().get(i).getScores().get(j)));
						text.setText(bean.getScorecards().get(i).getScores()
								.get(j) == null ? "-" : String
								.valueOf(bean.getScorecards().get(i).getScores()
										.get(j)));
						((LinearLayout) ll_total_1.getChildAt(j)).getChildAt(0)
								.setBackgroundColor(
										getBaggroundColor(
												bean.getPars().get(j), bean
														.getScorecards().get(i)
														.getScores().get(j)));
						ll_total_1.getChildAt(j).setVisibility(View.VISIBLE);
					} else {
						ll_total_1.getChildAt(j).setVisibility(View.GONE);
					}
				}

				for (int j = 0; j < ll_total_2.getChildCount(); j++) {
					if (j < 6) {
						((TextView) ll_total_2.getChildAt(j)).setText(bean
								.getScorecards().get(i).getFee().get(j) == null ? "-"
								: String.valueOf(bean.getScorecards().get(i)
										.getFee().get(j)));
						if (bean.getScorecards().get(i).getTeam() != null) {
							((TextView) ll_total_2.getChildAt(j))
									.setTextColor(this.context.getResources()
											.getColor(R.color.C0));
							ll_total_2.getChildAt(j).setBackgroundResource(
									getPointBaggroundColor(bean.getScorecards()
											.get(i).getTeam().get(j)));
						}
						ll_total_2.getChildAt(j).setVisibility(View.VISIBLE);
					} else {
						ll_total_2.getChildAt(j).setVisibility(View.GONE);
					}
				}
				ll.setVisibility(View.VISIBLE);
			} else {
				ll.setVisibility(View.GONE);
			}

		}
		return layout;
	}

	/**
	 * Returns a color resource id for setBackgroundResource, not a color value. Team 2 is blue and
	 * team 1 is red. Null or any other number is transparent.
	 */
	public int getPointBaggroundColor(Integer team) {
		if (team == null) {
			return android.R.color.transparent;
		}
		if (team == 2) {
			return R.color.gambling_point_blue;
		} else if (team == 1) {
			return R.color.gambling_point_red;
		} else {
			return android.R.color.transparent;
		}
	}

	/**
	 * Returns a color value for setBackgroundColor, chosen by score minus par. 0 is par, 1 is
	 * bogey, above 1 is double bogey, -1 is birdie, and below -1 is eagle. For example, par 4 with
	 * score 7 gives 3, which is double bogey. A null par, a null score, or a par of 0 falls back
	 * to the par color.
	 */
	public int getBaggroundColor(Integer Par, Integer score) {
		if (Par == null) {
			return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
		} else {
			if (score == null || Par == 0) {
				return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
			}
		}
		if (score - Par == 0) { // par
			return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
		} else if (score - Par == 1) { // bogrey
			return ScoreCardColor.BACKGROUND_TO_PAR_BOGREY;
		} else if (score - Par > 1) { // double bogrey
			return ScoreCardColor.BACKGROUND_TO_PAR_DOUBLE_BOGEY;
		} else if (score - Par == -1) {
			return ScoreCardColor.BACKGROUND_TO_PAR_BIRDIE;
		} else if (score - Par < -1) {
			return ScoreCardColor.BACKGROUND_TO_PAR_EAGLE;
		} else {
			return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
		}
	}

	/**
	 * Same score-minus-par mapping as the background helper, but returns the matching text color.
	 * For example, par 5 with score 3 gives -2, which is eagle.
	 */
	public int getTextColor(Integer Par, Integer score) {
		if (Par == null) {
			return ScoreCardColor.TEXT_TO_PAR_PAR;
		} else {
			if (score == null || Par == 0) {
				return ScoreCardColor.TEXT_TO_PAR_PAR;
			}
		}
		if (score - Par == 0) { // par
			return ScoreCardColor.TEXT_TO_PAR_PAR;
		} else if (score - Par == 1) { // bogrey
			return ScoreCardColor.TEXT_TO_PAR_BOGREY;
		} else if (score - Par > 1) { // double bogrey
			return ScoreCardColor.TEXT_TO_PAR_DOUBLE_BOGEY;
		} else if (score - Par == -1) {
			return ScoreCardColor.TEXT_TO_PAR_BIRDIE;
		} else if (score - Par < -1) {
			return ScoreCardColor.TEXT_TO_PAR_EAGLE;
		} else {
			return ScoreCardColor.TEXT_TO_PAR_PAR;
		}
	}

	/**
	 * Reuses any non-null convertView and casts its tag to HeaderView. bean.getInfo() must be
	 * non-null, because all three texts come from it.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		HeaderView holder = null;
		if (convertView == null) {
			holder = new HeaderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.games_details_header, null);
			holder.create_time = (TextView) convertView
					.findViewById(R.id.create_time);
			holder.match_name = (TextView) convertView
					.findViewById(R.id.match_name);
			holder.tv_text_rule = (TextView) convertView
					.findViewById(R.id.tv_text_rule);
			convertView.setTag(holder);
		} else {
			holder = (HeaderView) convertView.getTag();
		}
		holder.tv_text_rule.setText(bean.getInfo().getMode_desc());
		holder.match_name.setText(bean.getInfo().getName());
		holder.create_time.setText(bean.getInfo().getAt());
		return convertView;
	}

	class HeaderView {
		private TextView match_name;
		private TextView create_time;
		private TextView tv_text_rule;
	}

	/**
	 * Holds the views found when a body row is inflated. It is stored as the row's tag so recycled
	 * rows skip findViewById.
	 */
	class BodyView {
		LinearLayout ll_h_t;
		LinearLayout layout_names;
		TextView tv_round;
		TextView tv_rules;
		ViewPager viewSwitcher;
		TextView tv_edit;
		LinearLayout layout_rule_content;
		LinearLayout layout_total;
		TextView total_par;
		FrameLayout layout_score;
		TextView one;
		TextView two;
		TextView three;
	}

	public GamesDetailsBean getBean() {
		return bean;
	}

	/**
	 * notifyDataSetChanged makes the list ask for counts again. Passing null therefore empties the
	 * list, and a non-null bean shows one header and one row.
	 */
	public void setBean(GamesDetailsBean bean) {
		this.bean = bean;
		notifyDataSetChanged();
	}

	/**
	 * With one row per section the id is always 0.
	 */
	@Override
	public long getItemId(int section, int position) {
		return position;
	}

}
