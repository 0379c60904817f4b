/*
 * A full-width popup that slides up from the bottom and shows hole labels in a grid for picking
 * one. The constructor inflates the layout, sizes it to the screen height minus the status bar and
 * dims the background. initUI then attaches the adapter and the click handlers. Each setter for
 * holes, selection or thru notifies the adapter, so the grid redraws from these fields. Cells
 * after the thru index are disabled, and the selected cell within range is highlighted. Item
 * clicks pass the label and its position to the listener, and a click on the content view outside
 * the grid dismisses the popup.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import java.util.List;

public class HolePopup extends PopupWindow{

    private Context mContext;
    private GridView gridView;
    private PopupAdapter adapter;
    /**
     * Index of the highlighted cell; 0 until set.
     */
    private int selectPosition;
    /**
     * Last enabled index; 0 by default, so only the first cell is enabled until setThru is called.
     */
    private int thru;
    private List<String> holeArray;

    /**
     * The adapter is created in the constructor, so this may be called any time after
     * construction.
     */
    public void setHoleArray(List<String> holeArray) {
        this.holeArray = holeArray;
        adapter.notifyDataSetChanged();
    }

    public HolePopup(Activity context){
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_betting_scoring_hole, null);
        setContentView(view);

        setWidth(ScreenUtil.getScreenWidth());
        // 计算出显示内容高度
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        int height =ScreenUtil.getScreenHeight() - statusBarHeight;
        setHeight(height);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置背景颜色变暗
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setAnimationStyle(R.style.popup_anim_bottom_top_style);
        // Applies the size, focus and background settings set above.
        update();

        initUI();
    }

    private void initUI() {
        gridView = (GridView) getContentView().findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mItemOnClickListener != null){
                    mItemOnClickListener.onItemClick(holeArray.get(position), position);
                }
            }
        });
        adapter = new PopupAdapter();
        gridView.setAdapter(adapter);
        // Clicks on the grid are consumed by it, so only taps on the surrounding content area
        // reach this handler.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        adapter.notifyDataSetChanged();
    }

    public void setThru(int thru){
        this.thru = thru;
        adapter.notifyDataSetChanged();
    }

    class PopupAdapter extends BaseAdapter {

        class ItemView{
            TextView tv_hole;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid rather than throwing.
            if(holeArray == null) return 0;
            return holeArray.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return holeArray.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView item;
            // Recycles row views, keeping the looked-up TextView in the tag to avoid repeated
            // findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_betting_scoring_hole, null);
                item = new ItemView();
                item.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
                convertView.setTag(item);
            } else {
                item = (ItemView) convertView.getTag();
            }

            String hole = holeArray.get(position);
            item.tv_hole.setText(hole);
            // Resets state first because a recycled view may carry enabled or selected flags from
            // another position.
            item.tv_hole.setEnabled(true);
            item.tv_hole.setSelected(false);
            // With thru 8 and selectPosition 3, cells 0–8 are enabled, cell 3 is selected, and 9
            // onward are disabled; a selection past thru never shows as selected.
            if(position > thru){
                item.tv_hole.setEnabled(false);
            } else {
                if(position == selectPosition){
                    item.tv_hole.setSelected(true);
                }
            }

            return convertView;
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener itemOnClickListener){
        this.mItemOnClickListener = itemOnClickListener;
    }

    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener{
        void onItemClick(String text, int position);
    }

}
