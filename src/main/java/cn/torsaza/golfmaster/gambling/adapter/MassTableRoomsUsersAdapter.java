/*
 * Lists the users who bet in a mass-table room in sections. The number of camps sets the number of
 * sections, and each camp's users set the rows in its section. setBean only stores the data. The
 * section header shows the camp name, and each row shows the user's round avatar, nickname and
 * points. Every lookup goes through bean.getCamps() by section index and then by user position.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsUsers;

import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 大桌竞猜的参加列表: one section a camp, one row a user with the points he put on it.
 */
public class MassTableRoomsUsersAdapter extends SectionedBaseXListAdapter {

    private MassTableRoomsUsers bean;

    @Override
    public Object getItem(int section, int position) {
        return bean.getCamps().get(section).getUsers().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        // A null bean or a null camp list gives zero sections, so the lookups below, which do not
        // check for null, have nothing to index.
        return bean == null || bean.getCamps() == null ? 0 : bean.getCamps().size();
    }

    @Override
    public int getCountForSection(int section) {
        // A camp whose users list is null counts as having no rows.
        return bean.getCamps().get(section).getUsers() == null ? 0 : bean.getCamps().get(section).getUsers().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ItemView holder;
        // Header views are never tagged, so the instanceof check makes sure only a view holding an
        // ItemView tag is reused as a user row; any other view gets a fresh row.
        if (convertView == null || !(convertView.getTag() instanceof ItemView)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_mass_table_user_item, null);
            holder = new ItemView();
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        MassTableRoomsUsers.CampBean.UserBean user = (MassTableRoomsUsers.CampBean.UserBean) getItem(section, position);
        // image_default_user_circle is passed as the default image for the circular avatar.
        GlideImageLoader.create(holder.iv_avatar).loadCircleImage(user.getImage(), R.drawable.image_default_user_circle);
        holder.tv_name.setText(user.getNickname());
        // A score of 50 shows as "50积分".
        holder.tv_score.setText(user.getScore() + "积分");
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A new header is inflated on every call, and convertView is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_hall_section, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getCamps().get(section).getName());
        return view;
    }

    public void setBean(MassTableRoomsUsers bean) {
        // This only stores the bean; the views show it the next time the list asks the adapter to
        // draw.
        this.bean = bean;
    }

    class ItemView {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_score;
    }
}
