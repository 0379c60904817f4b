/*
 * Lists mode strings and keeps a separate multi-select list of chosen strings. getView checks a
 * row when its text is in selectModes. setSelectid toggles the string at a given position in or
 * out of that list. Selection is kept by string value, not by position, so equal strings in modes
 * share one check state.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.torsaza.golfmaster.R;

import java.util.ArrayList;

public class FilterModeAdapter extends BaseAdapter {

    /**
     * Held by reference: setModes stores the caller's list as is, and later edits to it show after
     * the next notify.
     */
    private ArrayList<String> modes;
    /**
     * Owned by the adapter. setSelectModes copies elements into it, and getSelectModes hands out
     * this live list.
     */
    private ArrayList<String> selectModes;

    public FilterModeAdapter() {
        this.setModes(new ArrayList<String>());
        this.setSelectModes(new ArrayList<String>());
    }

    @Override
    public int getCount() {
        return getModes().size();
    }

    @Override
    public Object getItem(int position) {
        return getModes().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Equal strings produce equal ids, since the id comes from the text's hashCode.
        return getModes().get(position).hashCode();
    }

    class ViewHolder {
        CheckedTextView cb_filter_context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String mode = (String) getItem(position);
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_content, null);
            holder.cb_filter_context = (CheckedTextView) convertView.findViewById(R.id.cb_filter_context);
            holder.cb_filter_context.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cb_filter_context.setText(mode);
        // indexOf compares with equals, so a row is checked when any selected string has the same
        // text.
        holder.cb_filter_context.setChecked(getSelectModes().indexOf(getItem(position)) == -1 ? false : true);
        return convertView;
    }

    /**
     * Toggles by value. For example, with modes [A, B] and nothing selected, setSelectid(1) adds
     * B, and a second call removes it.
     */
    public void setSelectid(final int selectid) {
        if (getSelectModes().indexOf(getItem(selectid)) == -1) {
            getSelectModes().add((String) getItem(selectid));
        } else {
            // getItem returns Object, so this call binds to remove(Object) and removes the text by
            // value, not the element at an index.
            getSelectModes().remove(getItem(selectid));
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectModes() {
        return selectModes;
    }

    /**
     * Empties only the selection; the mode list stays.
     */
    public void clear() {
        selectModes.clear();
        this.notifyDataSetChanged();
    }

    public void setSelectModes(ArrayList<String> selectModes) {
        // The list is null only during the constructor's first call; later calls reuse the same
        // list object.
        if (this.selectModes == null) {
            this.selectModes = new ArrayList<>();
        }
        // Clearing comes before the copy. Passing the list returned by getSelectModes therefore
        // empties it and adds nothing back, since both are the same object.
        this.selectModes.clear();
        this.selectModes.addAll(selectModes);
        this.notifyDataSetChanged();
    }

    public ArrayList<String> getModes() {
        return modes;
    }

    public void setModes(ArrayList<String> modes) {
        this.modes = modes;
        this.notifyDataSetChanged();
    }
}
