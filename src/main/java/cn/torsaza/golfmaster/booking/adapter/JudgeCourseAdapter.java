/*
 * Lists golf courses in up to two sections of a sectioned list, a judge section and an evaluator
 * section, each with its own styled header and explanation dialog. getSectionCount derives the
 * count from the bean and caches it in sectionCount, which getItem, getCountForSection and the
 * header binding then read, so it has to run before them. The judge section collapses and expands
 * in place: a clone keeps the full judge list while the live bean's list is cleared or refilled
 * from it, and a tap on the judge header switches between the two. Rows show tag badges, an
 * optional club label, a score and a price, with a phone dialog when no price is known.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.JudgeCourseBean;
import cn.torsaza.golfmaster.booking.model.BookingModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class JudgeCourseAdapter extends SectionedBaseXListAdapter {

    /**
     * Live data the sections read from; its judge list is emptied while the judge section is
     * collapsed.
     */
    private JudgeCourseBean judgeCourseBean;
    private final Activity activity;
    /**
     * Written by getSectionCount: 0 with no bean, 1 with evaluators only, 2 whenever a judge list
     * exists, even an empty one.
     */
    private int sectionCount;
    private static final int[] LEFT_COLOR = new int[]{R.color.C38, R.color.C39, R.color.C40, R.color.C41, R.color.C42};
    /**
     * Holds the full judge list so a collapsed section can be refilled; only its judge field is
     * ever set.
     */
    private JudgeCourseBean judgeCourseBeanClone;
    /**
     * Remembers the last expand or collapse; it survives setJudgeCourseBean, so new data opens in
     * the same state, and it starts out collapsed.
     */
    private boolean expandGroup;

    public JudgeCourseAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        // Example: a bean with judges and evaluators gives 2, the same bean with a null judge list
        // gives 1, and no bean gives 0.
        sectionCount = 1;
        if (getJudgeCourseBean() == null) {
            sectionCount = 0;
        } else if (getJudgeCourseBean().getJudge() != null) {
            sectionCount = 2;
        }
        return sectionCount;
    }

    @Override
    public CourseBean getItem(int section, int position) {
        // Reads the value getSectionCount last stored; with one section, that section maps to the
        // evaluator list.
        switch (sectionCount) {
            default:
                // Only a count of 0 lands here, and the null tells getItemView to draw the
                // no-content row.
                return null;
            case 1:
                return getJudgeCourseBean().getEvaluator().get(position);
            case 2:
                if (section == 0) {
                    return getJudgeCourseBean().getJudge().get(position);
                } else {
                    return getJudgeCourseBean().getEvaluator().get(position);
                }
        }
    }

    @Override
    public int getCountForSection(int section) {
        // Mirrors getItem's mapping; while the judge section is collapsed, section 0 reports 0
        // rows but keeps its header.
        switch (sectionCount) {
            default:
                return 0;
            case 1:
                return getJudgeCourseBean().getEvaluator().size();
            case 2:
                if (section == 0) {
                    return getJudgeCourseBean().getJudge().size();
                } else {
                    return getJudgeCourseBean().getEvaluator().size();
                }
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        CourseBean bean = getItem(section, position);
        // A null bean gets a freshly inflated placeholder that reuses the phone layout with its
        // contact part hidden; it is built each time and carries no tag.
        if (bean == null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_booking_phone, null);
            ((TextView) v.findViewById(R.id.tv_tip)).setText(activity.getString(R.string.have_no_content));
            v.findViewById(R.id.layout_linkCustomer).setVisibility(View.GONE);
            return v;
        }
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_judge, null);
            itemView.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            itemView.tv_baijia = (TextView) convertView.findViewById(R.id.tv_baijia);
            itemView.tv_top100 = (TextView) convertView.findViewById(R.id.tv_top100);
            itemView.tv_judge = (TextView) convertView.findViewById(R.id.tv_judge);
            itemView.tv_courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            itemView.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_ratting);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.tv_club_label = (TextView) convertView.findViewById(R.id.tv_club_label);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        GlideImageLoader.create(itemView.image_logo).loadImage(bean.getPhotograph(), R.drawable.bg_default_match);
        // Each tag flag toggles one badge; bean.getTags() must be non-null here.
        itemView.tv_judge.setVisibility(bean.getTags().isJudge_supported() ? View.VISIBLE : View.GONE);
        itemView.tv_top100.setVisibility(bean.getTags().isTop_100() ? View.VISIBLE : View.GONE);
        itemView.tv_baijia.setVisibility(bean.getTags().isOfficial_supported() ? View.VISIBLE : View.GONE);
        itemView.tv_courseName.setText(bean.getName());

        // The club label appears only when there is description text; its background uses the
        // bean's colour string, or a fixed red when that string is empty, and Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        if (TextUtils.isEmpty(bean.getAbscissa_desc())) {
            itemView.tv_club_label.setVisibility(View.GONE);
        } else {
            itemView.tv_club_label.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getAbscissa_backgroud())) {
                itemView.tv_club_label.setBackgroundColor(Color.parseColor("#ff6666"));
            } else {
                itemView.tv_club_label.setBackgroundColor(Color.parseColor(bean.getAbscissa_backgroud()));
            }
            itemView.tv_club_label.setText(bean.getAbscissa_desc());
        }
        // A null score shows the not-scored text; otherwise the score label is followed by the
        // score formatted through FormatUtil.
        if (bean.getScore() == null) {
            itemView.tv_evaluate.setText(activity.getString(R.string.not_score));
        } else {
            itemView.tv_evaluate.setText(activity.getString(R.string.score_label) + FormatUtil.obtainScoreFormat().format(bean.getScore()));
        }
        // Clears any call listener left from a previously bound row, since recycled views keep
        // their listeners.
        itemView.tv_price.setOnClickListener(null);
        // Checks run in order: a closed course shows the closed text whatever its price, an open
        // one with no lowest price shows the consulting text and becomes tappable, and an open one
        // with a positive price shows it through FormatUtil's price format.
        if (!bean.isOpened()) {
            itemView.tv_price.setText(activity.getString(R.string.has_been_closed));
        } else if (bean.getLowest_price() == null) {
            itemView.tv_price.setText(activity.getString(R.string.consulting));
            itemView.tv_price.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Uses the hotline cached by BookingModel and falls back to a fixed number
                    // when nothing is cached.
                    String hotline = BookingModel.getHotlineCache();
                    if (hotline == null) {
                        hotline = "400-000-0000";
                    }
                    DialogUtil.callPhoneDialog(activity, hotline, activity.getString(R.string.custom_server_time), hotline);
                }
            });
        } else if (bean.getLowest_price() > 0) {
            String result = FormatUtil.obtainPriceFormathasrmb().format(bean.getLowest_price());
            itemView.tv_price.setText(result);
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Headers are recycled through a HeaderView tag in the same way as rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_judge_header, null);
            HeaderView headerView = new HeaderView();
            headerView.image_headerLogo = (ImageView) convertView.findViewById(R.id.image_headerLogo);
            headerView.layout_header = (LinearLayout) convertView.findViewById(R.id.layout_header);
            headerView.image_group = (ImageView) convertView.findViewById(R.id.image_group);
            headerView.tv_headerName = (TextView) convertView.findViewById(R.id.tv_headerName);
            headerView.tv_headerName_english = (TextView) convertView.findViewById(R.id.tv_headerName_english);
            headerView.image_explain = (ImageView) convertView.findViewById(R.id.image_explain);
            convertView.setTag(headerView);
        }
        HeaderView headerView = (HeaderView) convertView.getTag();
        // Drops a toggle listener that a recycled judge header may carry; only section 0 of two
        // gets one back below.
        headerView.layout_header.setOnClickListener(null);
        // With one section, its header gets the evaluator style; with two, section 0 gets the
        // judge style and section 1 the evaluator style; a count of 0 binds nothing here.
        switch (sectionCount) {
            case 1:
                headerView.layout_header.setBackgroundResource(R.color.C44);
                headerView.image_headerLogo.setImageResource(R.drawable.image_mass_icon);
                headerView.image_group.setVisibility(View.INVISIBLE);
                headerView.tv_headerName.setText(activity.getString(R.string.Course_Rating_Participant_booking));
                headerView.tv_headerName_english.setText("Course Experiencing Panelist");
                headerView.image_explain.setImageResource(R.drawable.image_mass_explain_selector);
                headerView.image_explain.setBackgroundResource(R.color.C31);
                // Each bind attaches a fresh listener, replacing the one from a previous bind of
                // this view.
                headerView.image_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMassExplainDialog();
                    }
                });
                break;
            case 2:
                if (section == 0) {
                    headerView.layout_header.setBackgroundResource(R.color.C43);
                    headerView.image_headerLogo.setImageResource(R.drawable.image_toop100_icon);
                    headerView.image_group.setVisibility(View.VISIBLE);
                    headerView.tv_headerName.setText(activity.getString(R.string.Course_Rating_Panelist_booking));
                    headerView.tv_headerName_english.setText("Course Rating Panelist");
                    headerView.image_explain.setImageResource(R.drawable.image_top100_explain_selector);
                    headerView.image_explain.setBackgroundResource(R.color.C42);
                    headerView.image_explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTop100ExplainDialog();
                        }
                    });
                } else {
                    headerView.layout_header.setBackgroundResource(R.color.C44);
                    headerView.image_headerLogo.setImageResource(R.drawable.image_mass_icon);
                    headerView.image_group.setVisibility(View.INVISIBLE);
                    headerView.tv_headerName.setText(activity.getString(R.string.Course_Rating_Participant_booking));
                    headerView.tv_headerName_english.setText("Course Experiencing Panelist");
                    headerView.image_explain.setImageResource(R.drawable.image_mass_explain_selector);
                    headerView.image_explain.setBackgroundResource(R.color.C31);
                    headerView.image_explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMassExplainDialog();
                        }
                    });
                }
                break;
        }

        // The group icon's selected image marks the judge list as expanded, that is non-empty, and
        // the normal image marks it collapsed; a tap anywhere on the header toggles it.
        if (sectionCount == 2 && section == 0) {
            if (getJudgeCourseBean().getJudge() == null || getJudgeCourseBean().getJudge().size() <= 0) {
                headerView.image_group.setImageResource(R.drawable.image_judge_group_nor);
            } else {
                headerView.image_group.setImageResource(R.drawable.image_judge_group_sel);
            }
            headerView.layout_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickHeaderView();
                }
            });
        }

        // Runs last, so it overrides the visibility set in the switch: the final section never
        // shows the group icon and every earlier one does, so with two sections section 0 shows it
        // and section 1 hides it.
        if ((sectionCount - 1) == section) {
            headerView.image_group.setVisibility(View.INVISIBLE);
        } else {
            headerView.image_group.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public JudgeCourseBean getJudgeCourseBean() {
        return judgeCourseBean;
    }

    /**
     * Throws if given null. The clone is taken, and the collapsed or expanded state applied, only
     * when judges exist; the clone comes before initGroupStatus because expandGroup reads from it.
     */
    public void setJudgeCourseBean(JudgeCourseBean judgeCourseBean) {
        this.judgeCourseBean = judgeCourseBean;
        if (judgeCourseBean.getJudge() != null) {
            setJudgeCourseBeanClone(judgeCourseBean);
            initGroupStatus();
        }
        // Also reached when the judge list is null, so a bean with only evaluators still redraws.
        notifyDataSetChanged();
    }

    public JudgeCourseBean getJudgeCourseBeanClone() {
        return judgeCourseBeanClone;
    }

    public void setJudgeCourseBeanClone(JudgeCourseBean judgeCourseBean) {
        // Builds a new bean holding only the judge list; evaluators stay only in the live bean.
        this.judgeCourseBeanClone = new JudgeCourseBean();
        // ArrayList.clone is shallow, so the clone gets its own list, and clearing the live list
        // leaves it intact while the CourseBean objects stay shared; the judge list must be
        // non-null and an ArrayList for this cast.
        ArrayList<CourseBean> courseBeanArrayList = (ArrayList<CourseBean>) judgeCourseBean.getJudge().clone();
        judgeCourseBeanClone.setJudge(courseBeanArrayList);
    }

    private void initGroupStatus() {
        // Reapplies the remembered state to freshly set data; on a first set, with expandGroup
        // still false, the judge list is collapsed.
        if (expandGroup) {
            expandGroup();
        } else {
            shrinkGroup();
        }
    }

    public void clickHeaderView() {
        // With no judge list there is no judge section to toggle.
        if (getJudgeCourseBean().getJudge() == null) {
            return;
        }
        // An empty live list means collapsed, so the tap expands; a non-empty one collapses.
        if (getJudgeCourseBean().getJudge().size() == 0) {
            expandGroup();
        } else {
            shrinkGroup();
        }
    }

    private void shrinkGroup() {
        // Clears the list instead of nulling it, so getSectionCount still reports two sections and
        // the judge header stays visible and tappable.
        expandGroup = false;
        if (judgeCourseBean != null && judgeCourseBean.getJudge() != null) {
            judgeCourseBean.getJudge().clear();
        }
        notifyDataSetChanged();
    }

    private void expandGroup() {
        expandGroup = true;
        // Hands over a copy of the clone's list rather than the list itself, so a later
        // shrinkGroup clear cannot empty the clone; setJudgeCourseBeanClone must have run first.
        ArrayList<CourseBean> courseBeanArrayList = (ArrayList<CourseBean>) judgeCourseBeanClone.getJudge().clone();
        judgeCourseBean.setJudge(courseBeanArrayList);
        notifyDataSetChanged();
    }

    /**
     * Header subviews, looked up once per inflated header.
     */
    class HeaderView {
        ImageView image_headerLogo;
        ImageView image_group;
        LinearLayout layout_header;
        TextView tv_headerName;
        TextView tv_headerName_english;
        ImageView image_explain;
    }

    /**
     * Row subviews, looked up once per inflated row.
     */
    class ItemView {
        TextView tv_evaluate;
        TextView tv_judge;
        TextView tv_baijia;
        TextView tv_top100;
        TextView tv_courseName;
        ImageView image_logo;
        TextView tv_club_label;
        TextView tv_price;
    }

    /**
     * Explains the judge section in a one-button dialog that dismisses itself on confirm.
     */
    public void showTop100ExplainDialog() {
        new SweetAlertDialog(activity)
                .setTitleText(activity.getString(R.string.Course_Rating_Panelist))
                .setContentText(activity.getString(R.string.Course_Rating_Panelist_Description))
                .setConfirmText(activity.getString(R.string.sure))
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Explains the evaluator section in the same one-button dialog form.
     */
    public void showMassExplainDialog() {
        new SweetAlertDialog(activity)
                .setTitleText(activity.getString(R.string.Course_Rating_Participant))
                .setContentText(activity.getString(R.string.Course_Rating_Participant_Description))
                .setConfirmText(activity.getString(R.string.sure))
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }
}
