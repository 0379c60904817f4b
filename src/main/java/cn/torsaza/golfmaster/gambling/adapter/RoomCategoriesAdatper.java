/*
 * Lists room categories or game modes, grouped in sections under their titles, and marks the
 * chosen one with a radio button. setSections supplies the groups and setChooseBean the chosen
 * item; neither redraws the list. A bean counts as chosen when its key equals the chosen bean's
 * key. getPopulation then reads the chosen item's player count.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.bean.GameCategoryEntty;

import java.util.List;

/**
 * Room categories (or game modes) grouped under their titles; one of them can be chosen.
 */
public class RoomCategoriesAdatper extends SectionedBaseXListAdapter {

    private List<GameCategoryEntty> sections;
    private GameCategoryEntty.CategoriesBean chooseBean;

    @Override
    public Object getItem(int section, int position) {
        // The index goes first by section and then by position within that section's categories.
        return sections.get(section).getCategories().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A group whose categories list is null counts as having no rows.
        List<GameCategoryEntty.CategoriesBean> categories = sections.get(section).getCategories();
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no holder is kept and convertView is replaced.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_title_item, null);
        // The radio is checked only when a chosen bean exists, its key is not null, and that key
        // equals this row's key. Matching by key rather than by object identity also finds a
        // chosen bean that came from another list.
        GameCategoryEntty.CategoriesBean bean = (GameCategoryEntty.CategoriesBean) getItem(section, position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((RadioButton) convertView.findViewById(R.id.radio)).setChecked(chooseBean != null
                && chooseBean.getKey() != null && chooseBean.getKey().equals(bean.getKey()));
        TextView tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
        tv_tip.setText(bean.getDesc());
        // INVISIBLE, not GONE, keeps the space of the tip when there is no description.
        tv_tip.setVisibility(bean.getDesc() == null ? View.INVISIBLE : View.VISIBLE);
        // The divider is hidden on the last row of each section; in a section of 3 rows, position
        // 2 has no line.
        convertView.findViewById(R.id.line).setVisibility(
                position == getCountForSection(section) - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_hall_section, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(sections.get(section).getTitle());
        return view;
    }

    public void setSections(List<GameCategoryEntty> sections) {
        this.sections = sections;
    }

    public GameCategoryEntty.CategoriesBean getChooseBean() {
        return chooseBean;
    }

    public void setChooseBean(GameCategoryEntty.CategoriesBean chooseBean) {
        // A null value clears the choice, so no radio is checked.
        this.chooseBean = chooseBean;
    }

    /**
     * 所选类型的人数
     */
    public int getPopulation() {
        // A category must be chosen first, because this reads chooseBean without checking it.
        return chooseBean.getPopulation();
    }
}
