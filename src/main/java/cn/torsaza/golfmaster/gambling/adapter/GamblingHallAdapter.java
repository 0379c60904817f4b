/*
 * Shows a single-section list of rooms where each row is either a MassTableRoomsBean, drawn as a
 * red-versus-blue betting card, or a RoomBrieflyBean, drawn as a room summary with a rule chip, a
 * privacy label and member avatars. The data list is held by reference: setData replaces it,
 * addData appends to it in place, and getItem indexes it by position alone because getSectionCount
 * is fixed at 1. The single header shows the text given to setSectionTitle. Rows keep their
 * holders as tags keyed by layout id, and parts built from child views are cleared and rebuilt on
 * each bind.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBrieflyBean;
import cn.torsaza.golfmaster.gambling.view.ProgressLayout;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class GamblingHallAdapter extends SectionedBaseXListAdapter {

    /**
     * Mixed list of MassTableRoomsBean and RoomBrieflyBean objects; an object of any other type
     * gets no binding.
     */
    private ArrayList<Object> data;
    private Context context;
    /**
     * Header text; while null the header keeps the text from its layout.
     */
    private String title;
    private static String TAG = GamblingHallAdapter.class.getCanonicalName();

    public ArrayList<Object> getData() {
        return data;
    }

    public GamblingHallAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int section, int position) {
        if (data == null || data.size() == 0 || position < 0 || section < 0) {
            return null;
        }
        // The section argument is ignored because there is only one section.
        return data.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        return data == null ? 0 : data.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // With no data, a placeholder layout is returned in place of a row.
        if (data == null || data.size() == 0) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_no_match_layout, null);
        } else {
            Object obj = getItem(section, position);
            if (obj instanceof MassTableRoomsBean) {
                MassView holder;
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_hall_mass_adapter, null);
                    holder = new MassView();
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
                    holder.tv_red = (TextView) convertView.findViewById(R.id.tv_red);
                    holder.tv_red_spec = (TextView) convertView.findViewById(R.id.tv_red_spec);
                    holder.tv_red_betting = (TextView) convertView.findViewById(R.id.tv_red_betting);
                    holder.tv_blue = (TextView) convertView.findViewById(R.id.tv_blue);
                    holder.tv_blue_spec = (TextView) convertView.findViewById(R.id.tv_blue_spec);
                    holder.tv_blue_betting = (TextView) convertView.findViewById(R.id.tv_blue_betting);
                    holder.image_red = (ImageView) convertView.findViewById(R.id.image_red);
                    holder.image_blue = (ImageView) convertView.findViewById(R.id.image_blue);
                    holder.btn_red = (FrameLayout) convertView.findViewById(R.id.btn_red);
                    holder.btn_blue = (FrameLayout) convertView.findViewById(R.id.btn_blue);
                    holder.progressLayout = (ProgressLayout) convertView.findViewById(R.id.progressLayout);
                    convertView.setTag(R.layout.gambling_hall_mass_adapter,holder);
                } else {
                    holder = (MassView) convertView.getTag(R.layout.gambling_hall_mass_adapter);
                }
                MassTableRoomsBean massTableRoomsBean = (MassTableRoomsBean) obj;
                holder.tv_title.setText(massTableRoomsBean.getTitle());
                holder.tv_red.setText(massTableRoomsBean.getRed().getContent());
                holder.tv_red_spec.setText(massTableRoomsBean.getRed().getAll_score() + "积分");
                holder.tv_red_betting.setText("红方押注数：" + massTableRoomsBean.getRed().getAll_score() + "积分");
                holder.tv_blue.setText(massTableRoomsBean.getBlue().getContent());
                holder.tv_blue_spec.setText(massTableRoomsBean.getBlue().getAll_score() + "积分");
                holder.tv_blue_betting.setText("蓝方押注数：" + massTableRoomsBean.getBlue().getAll_score() + "积分");
                holder.tv_room.setText(massTableRoomsBean.getName());
                // Both side views are measured with UNSPECIFIED specs, which yields each one's
                // unconstrained width for its current text.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                holder.tv_red.measure(w, h);
                holder.tv_blue.measure(w, h);
                int redWidth = holder.tv_red.getMeasuredWidth();//取布局宽字符串的长度
                int blueWidth = holder.tv_blue.getMeasuredWidth();

                // A default Paint's text bounds are used only to decide which side's text is
                // wider.
                Paint mPaint = new Paint();
                Rect rect = new Rect();
                mPaint.getTextBounds(massTableRoomsBean.getRed().getContent(), 0, massTableRoomsBean.getRed().getContent().length(), rect);
                Paint mPaint1 = new Paint();
                Rect rect1 = new Rect();
                mPaint1.getTextBounds(massTableRoomsBean.getBlue().getContent(), 0, massTableRoomsBean.getBlue().getContent().length(), rect1);
                // Both views get the wider side's measured width so the red and blue texts line
                // up; for example, red bounds of 120 px against blue bounds of 80 px set both
                // views to redWidth, and a tie chooses blueWidth.
                if (rect.width() > rect1.width()) {
                    //设置布局的宽字符串长度
                    holder.tv_red.setWidth(redWidth);
                    holder.tv_blue.setWidth(redWidth);
                } else {
                    holder.tv_red.setWidth(blueWidth);
                    holder.tv_blue.setWidth(blueWidth);
                }
                // INVISIBLE rather than GONE keeps the image's space, so the card layout does not
                // shift between rows.
                if (massTableRoomsBean.getRed().isWrong()) {
                    holder.image_red.setVisibility(View.VISIBLE);
                } else {
                    holder.image_red.setVisibility(View.INVISIBLE);
                }
                if (massTableRoomsBean.getBlue().isWrong()) {
                    holder.image_blue.setVisibility(View.VISIBLE);
                } else {
                    holder.image_blue.setVisibility(View.INVISIBLE);
                }
                // The progress layout receives both sides' total scores, red first.
                holder.progressLayout.setWeight(massTableRoomsBean.getRed().getAll_score(), massTableRoomsBean.getBlue().getAll_score());

            } else if (obj instanceof RoomBrieflyBean) {
                RoomView holder;
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_hall_adapter, null);
                    holder = new RoomView();
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
                    holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                    holder.tv_personNumber = (TextView) convertView.findViewById(R.id.tv_personNumber);
                    holder.layout_rules = (LinearLayout) convertView.findViewById(R.id.layout_rules);
                    holder.layout_bottom = (LinearLayout) convertView.findViewById(R.id.layout_bottom);
                    holder.layout_person = (LinearLayout) convertView.findViewById(R.id.layout_person);
                    convertView.setTag(R.layout.gambling_hall_adapter,holder);
                } else {
                    holder = (RoomView) convertView.getTag(R.layout.gambling_hall_adapter);
                }
                RoomBrieflyBean roomBrieflyBean = (RoomBrieflyBean) obj;
                holder.tv_room.setText(roomBrieflyBean.getRoom_no());
                holder.tv_name.setText(roomBrieflyBean.getRoom_name());
                // A non-empty room type name becomes a single chip in layout_rules; a null or
                // empty one hides the rules area.
                if (!TextUtils.isEmpty(roomBrieflyBean.getRoom_type_name())) {
                    // Clearing first matters because a reused row still holds the chip from the
                    // room it showed before.
                    holder.layout_rules.removeAllViews();
                    holder.layout_rules.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(roomBrieflyBean.getRoom_type_name())) {
                            TextView rules = new TextView(parent.getContext());
                            rules.setText(roomBrieflyBean.getRoom_type_name());
                            rules.setTextColor(parent.getContext().getResources().getColor(R.color.C0));
                            rules.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.T4));
                            rules.setGravity(Gravity.CENTER);
                            rules.setBackgroundResource(R.drawable.bg_fill_c52_5dp);
                            holder.layout_rules.addView(rules);
                        }
                   }else {
                    holder.layout_rules.setVisibility(View.GONE);
                }

                // Only the exact status "private" shows the private label; any other value,
                // including null, shows the public one.
                if ("private".equals(roomBrieflyBean.getStatus())) {
                    holder.tv_type.setText("私密");
                    holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
                } else {
                    holder.tv_type.setText("公开");
                    holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
                }
                // Avatars are rebuilt on every bind, one 20 dp circle per entry of getUser_infos;
                // person stays 0 when that list is null.
                holder.layout_person.removeAllViews();
                int person = 0;
                if (roomBrieflyBean.getUser_infos() != null) {
                    person = roomBrieflyBean.getUser_infos().size();
                    for (int i = 0; i < person; i++) {
                        ImageView image = new ImageView(parent.getContext());
                        // The default image is set first and also passed as Glide's placeholder,
                        // so the circle shows something before or without a loaded avatar.
                        image.setImageResource(R.drawable.image_default_user_circle);
                        GlideImageLoader.create(image)
                                .loadCircleImage(roomBrieflyBean.getUser_infos().get(i).getImage(), R.drawable.image_default_user_circle);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(parent.getContext(), 20), DensityUtils.dp2px(parent.getContext(), 20));
                        image.setLayoutParams(layoutParams);
                        holder.layout_person.addView(image);
                    }
                }
                // For gang_fights rooms, the count text is hidden and a separate count view built
                // from getMember_count is appended after the avatars, which relies on
                // layout_person having been cleared above. Other rooms show avatars against
                // capacity; for example, 3 user infos and getMembers() of 8 give "人数：3/8".
                if ("gang_fights".equals(roomBrieflyBean.getGame_type())) {
                    holder.tv_personNumber.setVisibility(View.GONE);
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_person_nubmer, null);
                    ((TextView) view.findViewById(R.id.tv_personNumber)).setText(roomBrieflyBean.getMember_count() + "人加入了此房间");
                    holder.layout_person.addView(view);
                } else {
                    holder.tv_personNumber.setVisibility(View.VISIBLE);
                    holder.tv_personNumber.setText("人数：" + person + "/" + roomBrieflyBean.getMembers());
                }
            }
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The header is inflated anew on each call; convertView is ignored.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.gambling_hall_section, null);
        TextView matchType = (TextView) view.findViewById(R.id.tv_title);
        if (title != null)
            matchType.setText(title);
        return view;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the adapter.
     */
    public void setData(ArrayList<Object> data) {
        this.data = data;
    }

    public void setSectionTitle(String title) {
        this.title = title;
    }

    /**
     * Appends to the list passed to setData, which changes the caller's list as well; nothing here
     * makes the list widget redraw.
     */
    public void addData(ArrayList<RoomBrieflyBean> newData) {
        data.addAll(newData);
    }

    /**
     * Holder for the betting card's views, looked up once per inflated card.
     */
    class MassView {
        public ImageView image_blue;
        public ImageView image_red;
        public ProgressLayout progressLayout;
        public FrameLayout btn_red;
        public FrameLayout btn_blue;
        public TextView tv_red;
        public TextView tv_red_spec;
        public TextView tv_blue;
        public TextView tv_blue_spec;
        public TextView tv_title;
        public TextView tv_room;
        public TextView tv_red_betting;
        public TextView tv_blue_betting;
    }

    /**
     * Holder for the room summary row; layout_rules and layout_person are containers that are
     * refilled on every bind.
     */
    class RoomView {
        public TextView tv_room;
        public TextView tv_name;
        public TextView tv_type;
        public LinearLayout layout_rules;
        public LinearLayout layout_bottom;
        public TextView tv_personNumber;
        public LinearLayout layout_person;
    }
}
