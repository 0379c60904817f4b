/*
 * Shows a list of rooms, one row per RoomBrieflyBean: room number and name, a chip for each rule,
 * a public or private badge, a row of member avatars and a head count. setDatas replaces the
 * backing list and setAllDatas appends to it, so later pages extend the list given earlier. Rows
 * are recycled through the RoomView holder, so each bind sets visibility again and rebuilds or
 * hides the child views it adds.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.RoomBrieflyBean;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class SearchHallAdapter extends BaseAdapter {

	private ArrayList<RoomBrieflyBean> datas;
	private String title;

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public RoomBrieflyBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For an absent or empty list a placeholder layout is returned in place of a room row.
		if (datas == null || datas.size() == 0) {
			return LayoutInflater.from(parent.getContext())
					.inflate(R.layout.gambling_no_match_layout, null);
		}
		RoomView holderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gambling_hall_adapter, null);
			holderView = new RoomView();
			holderView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holderView.tv_room = (TextView) convertView
					.findViewById(R.id.tv_room);
			holderView.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			holderView.tv_personNumber =

			(TextView) convertView.findViewById(R.id.tv_personNumber);
			holderView.layout_rules = (LinearLayout) convertView
					.findViewById(R.id.layout_rules);
			holderView.layout_bottom = (LinearLayout) convertView
					.findViewById(R.id.layout_bottom);
			holderView.layout_person = (LinearLayout) convertView
					.findViewById(R.id.layout_person);
			convertView.setTag(holderView);

		} else {
			holderView = (RoomView) convertView.getTag();

		}
		RoomBrieflyBean bean = getItem(position);
		holderView.tv_room.setText(bean.getRoom_no());
		holderView.tv_name.setText(bean.getRoom_name());
		int peopleNumber = 0;
		if (bean.getRule() != null && bean.getRule().size() > 0) {
			// Chips from a recycled row are removed before the new ones are added; with no rules
			// the layout is only hidden, so old chips stay in it but are not shown.
			holderView.layout_rules.removeAllViews();
			holderView.layout_rules.setVisibility(View.VISIBLE);
			for (int i = 0; i < bean.getRule().size(); i++) {
				TextView textView = new TextView(parent.getContext());
				textView.setText(bean.getRule().get(i));
				textView.setTextColor(parent
						.getContext()
						.getResources()
						.getColor(
								cn.torsaza.golfmaster.R.color.C52));
				// getDimension already returns pixels, so the size is set in PX units to avoid
				// scaling it a second time.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,parent.getContext()
						.getResources()
						.getDimension(
								cn.torsaza.golfmaster.R.dimen.T4));
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.bg_rule);
				holderView.layout_rules.addView(textView);
			}

		} else {
			holderView.layout_rules.setVisibility(View.GONE);
		}
		//public - 公开/private - 私密
		if ("private".equals(bean.getStatus())) {
			holderView.tv_type.setText("私密");
			holderView.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
		}else {
			holderView.tv_type.setText("公开");
			holderView.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
		}
        // Cleared on every bind because both the avatars and the gang-fight count view are added
        // into this layout.
        holderView.layout_person.removeAllViews();
		if (bean.getUser_infos() != null ) {
			int userInfo=0;
			// The index is declared before the loop so that afterwards it equals the number of
			// avatars added, which becomes peopleNumber.
			for (; userInfo<bean.getUser_infos().size(); userInfo++) {
				ImageView image = new ImageView(parent.getContext());
				image.setImageResource(R.drawable.default_course_circle_logo);
				GlideImageLoader.create(image).loadCircleImage(bean.getUser_infos().get(userInfo).getImage(),
						cn.torsaza.golfmaster.R.drawable.image_default_user);
				// Each avatar is a 20dp square, converted to pixels for the screen's density.
				image.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(parent.getContext(),20),
						DensityUtils.dp2px(parent.getContext(),20)));
				holderView.layout_person.addView(image);
			}
			peopleNumber=userInfo;
		}

		// For gang_fights rooms the count comes from getMember_count and sits in an inflated view
		// appended after the avatars, while the row's own count text is hidden.
		if ("gang_fights".equals( datas.get(position).getGame_type())) {
			//群战
			holderView.tv_personNumber.setVisibility(View.GONE);

			View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_person_nubmer,null);
			TextView textView = (TextView) view.findViewById(R.id.tv_personNumber);
			textView.setText(datas.get(position).getMember_count()+"人加入了此房间");
			holderView.layout_person.addView(view);
		}else{
			//非群战

			holderView.tv_personNumber.setVisibility(View.VISIBLE);
			// Otherwise the count is the number of user infos over getMembers: three user infos
			// and 4 members give 3/4, and no user infos give 0.
			holderView.tv_personNumber.setText("人数："+peopleNumber+"/"+bean.getMembers());
		}
		return convertView;
	}

	class RoomView {
		public TextView tv_name;
		public TextView tv_room;
		public LinearLayout layout_rules;
		public TextView tv_type;
		public LinearLayout layout_bottom;
		public TextView tv_personNumber;
		public LinearLayout layout_person;

	}

	public void setDatas(ArrayList<RoomBrieflyBean> datas) {
		this.datas = datas;
	}

	/**
	 * Appends to the list given to setDatas, which must already be non-null; the list is not
	 * refreshed here.
	 */
	public void setAllDatas(ArrayList<RoomBrieflyBean> datas) {
		this.datas.addAll(datas);
	}

	public void setSectionTitle(String title) {
		this.title = title;
	}
}
