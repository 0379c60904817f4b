/*
 * Binds a list of UsersBean records to list rows, each showing a circular avatar, a nickname and a
 * gender icon. setDatas supplies the list, which getCount, getItem and getView then read. getView
 * inflates a row only when no recycled view is offered. It caches the row's three child views in
 * an ItemView holder stored as the view's tag, so a reused row skips the lookups and only rebinds
 * data.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.UsersBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    /**
     * Starts as null until setDatas is called. getCount treats null as an empty list, but getItem
     * does not.
     */
    private List<UsersBean> datas;

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a row before data
        // exists.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public UsersBean getItem(int position) {
        // Has no null or bounds check of its own and relies on the position being below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters declared on the XML root are not
            // applied to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclule_gambling_user_adapter, null);
            itemView = new ItemView();
            itemView.image_userLogo = (ImageView) convertView.findViewById(R.id.image_userLogo);
            itemView.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            itemView.image_gender = (ImageView) convertView.findViewById(R.id.image_gender);
            convertView.setTag(itemView);
        } else {
            // A recycled row already carries the holder set when it was first inflated, so no
            // findViewById calls are repeated.
            itemView = (ItemView) convertView.getTag();
        }

        UsersBean usersBean = getItem(position);
        // An empty or null image URL sets the default circle drawable explicitly. Without this, a
        // recycled row would keep showing the previous user's avatar.
        if (!TextUtils.isEmpty(usersBean.getImage())) {
            GlideImageLoader.create(itemView.image_userLogo)
                    .loadCircleImage(usersBean.getImage(), R.drawable.image_default_user_circle);
        } else {
            itemView.image_userLogo.setImageResource(R.drawable.image_default_user_circle);
        }
        itemView.tv_userName.setText(usersBean.getNickname());
        // Gender 1 shows the male icon and 2 the female icon; null or any other value, such as 0,
        // hides the icon. Every branch sets visibility because a recycled row keeps whatever state
        // its last user left.
        if (usersBean.getGender() == null) {
            itemView.image_gender.setVisibility(View.GONE);
        } else if (usersBean.getGender() == 2) {
            itemView.image_gender.setImageResource(R.drawable.image_female);
            itemView.image_gender.setVisibility(View.VISIBLE);
        } else if (usersBean.getGender() == 1) {
            itemView.image_gender.setImageResource(R.drawable.image_male);
            itemView.image_gender.setVisibility(View.VISIBLE);
        } else {
            itemView.image_gender.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are what getCount
     * and getView read.
     */
    public void setDatas(List<UsersBean> datas) {
        this.datas = datas;
    }

    /**
     * View holder for one row. Its fields are filled once at inflation and reused on every rebind.
     */
    class ItemView {
        public ImageView image_userLogo;
        public ImageView image_gender;
        public TextView tv_userName;
    }
}
