/*
 * Shows a header bar with three tappable sections. Each one opens a full-width drop-down list of
 * sort options, and each shows the label of its currently selected option. setData must run before
 * any tap, because the tap handlers and list clicks read the Sort and listener it stores. A tap
 * builds a new popup from the matching option list. Choosing an item moves the selection flag to
 * it, updates the text, closes the popup and calls the listener.
 */
package cn.torsaza.golfmaster.booking.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.adapter.SortTypePopupAdapter;
import cn.torsaza.golfmaster.booking.bean.Sort;
import cn.torsaza.golfmaster.booking.bean.SortType;
import cn.torsaza.golfmaster.booking.listener.OnClickSortHeaderListener;
import cn.master.util.utils.ScreenUtil;

import com.example.zhouwei.library.CustomPopWindow;

import java.util.List;

public class SortHeaderView extends FrameLayout {
    private Context mContext;
    private TextView tv_course, tv_sort, tv_project;
    private OnClickSortHeaderListener mListener;

    public SortHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SortHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is inflated with this as its parent, so its views become children of the
        // header.
        View v = LayoutInflater.from(context).inflate(R.layout.include_booking_index_header, this);
        v.findViewById(R.id.layout_course).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryPopup(v, tv_course, mSort.getCourse_types());
            }
        });
        v.findViewById(R.id.layout_sort).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryPopup(v, tv_sort, mSort.getSort_types());
            }
        });
        v.findViewById(R.id.layout_project).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryPopup(v, tv_project, mSort.getContains_types());
            }
        });
        // The text views are looked up after the handlers are set. This works because the handlers
        // read them only on a later tap.
        tv_course = (TextView) v.findViewById(R.id.tv_course);
        tv_sort = (TextView) v.findViewById(R.id.tv_sort);
        tv_project = (TextView) v.findViewById(R.id.tv_project);
    }

    private Sort mSort;

    public void setData(Sort sort, OnClickSortHeaderListener listener) {
        mSort = sort;
        mListener = listener;
        // Shows the first selected option of each list. If none is selected, that text keeps its
        // previous value.
        for (SortType sortType : sort.getCourse_types()) {
            if (sortType.isSelected()) {
                tv_course.setText(sortType.getLabel());
                break;
            }
        }
        for (SortType sortType : sort.getSort_types()) {
            if (sortType.isSelected()) {
                tv_sort.setText(sortType.getLabel());
                break;
            }
        }
        for (SortType sortType : sort.getContains_types()) {
            if (sortType.isSelected()) {
                tv_project.setText(sortType.getLabel());
                break;
            }
        }
    }

    private CustomPopWindow mPopupWindow;

    /**
     * A new popup and list are built on every tap, and mPopupWindow is pointed at the latest one.
     */
    private void initCategoryPopup(View view, TextView superTextView, final List<SortType> datas) {
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.window_address, null);
        ListView lv = (ListView) view1.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortType sortType = datas.get(position);
                // Clears every flag before setting the chosen one, so at most one option per list
                // stays selected.
                for (SortType type : datas) {
                    type.setSelected(false);
                }
                sortType.setSelected(true);
                superTextView.setText(sortType.getLabel());
                mPopupWindow.dissmiss();
                // The listener is called after the flag and text are updated, so it sees the new
                // selection in the Sort.
                mListener.onClick();
            }
        });
        // Tapping the popup's background outside the list closes it.
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dissmiss();
            }
        });
        lv.setAdapter(new SortTypePopupAdapter(datas));
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        Log.e("location=", location[0] + ",,,,," + location[1]);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        // 弹窗占满本控件下方的剩余屏幕高度
        int h = screenHeight - location[1] - this.getHeight();
        // For example, a screen height of 1920 with the header top at 300 and a header height of
        // 120 gives a 1500 px popup.
        mPopupWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(view1)
                .size(LayoutParams.MATCH_PARENT, h)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create();
        showAsDropDown(mPopupWindow, this, 0, 5);
    }

    /**
     * Places the popup below the anchor at y = anchor top + anchor height + yOff, and at xOff from
     * the left edge. The anchor's context must be an Activity, because that Activity's decor view
     * is the parent.
     */
    public static void showAsDropDown(CustomPopWindow popWindow, View anchor, int xOff, int yOff) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popWindow.showAtLocation(((Activity) anchor.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOff, location[1] + anchor.getHeight() + yOff);
        popWindow.getPopupWindow().update();
    }
}
