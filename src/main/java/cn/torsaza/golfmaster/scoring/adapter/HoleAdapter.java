/*
 * Grid cells of hole numbers in which the cell whose text equals the selected value is drawn in
 * the selected state. The caller changes that value with setSelected and then calls
 * notifyDataSetChanged.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

import java.util.ArrayList;

/**
 * 洞号格子，已选的洞号高亮
 */
public class HoleAdapter extends BaseAdapter {

    /**
     * Hole numbers as text, given to the constructor and read directly; getCount uses their count.
     */
    private ArrayList<String> datas;
    /**
     * The chosen hole number; null means no cell is selected.
     */
    private String selected;

    public HoleAdapter(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hole, null);
        }
        textView = (TextView) convertView.findViewById(R.id.tv_hole);
        textView.setText(getItem(position));
        // Compares each item with selected using equals, so null selects nothing. For example,
        // with datas ["1","2","3"] and selected "2", only the second cell is selected. The state
        // is set on every bind because cells are reused.
        textView.setSelected(getItem(position).equals(selected));
        return convertView;
    }

    /**
     * 不刷新列表，调用者自行 notifyDataSetChanged；null 为不选
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }
}
