/*
 * Shows a popup holding a picker and a close button. It is sized to the screen width and to the
 * screen height minus the top of the activity's visible frame. The constructor builds and
 * configures the window, and initData() must be called separately to fill the picker with the
 * numbers 0 to 99 and log each selection.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位信息填充弹框
 */
public class UnitInfoDialog extends PopupWindow {


    private Activity context;



    private PickerView year;


    public UnitInfoDialog(final Activity context) {

        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.unit_infomation, null);

        year = (PickerView) v.findViewById(R.id.year_picker);

        v.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(v);
        this.setWidth(ScreenUtil.getScreenWidth());

        Rect rect= new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.top is the space above the visible frame; for example, a screen height of 1920 with
        // a top of 60 gives a popup height of 1860.
        int statusBarHeight = rect.top;
        this.setHeight(ScreenUtil.getScreenHeight()-statusBarHeight);



        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // 透明背景
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // A non-null background lets PopupWindow react to outside touches and the back key on
        // platform versions that require one, and a transparent one keeps the layout's own look.
        this.setBackgroundDrawable(cd); // 设置背景
        this.update();

    }

    public void initData(){
        List<String> data = new ArrayList<>();
        // Entries are the strings "0" to "99" in order, and the listener only logs the selected
        // text.
        for (int i=0;i<100;i++)
            data.add(""+i);
        year.setData(data);
        year.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Log.i("tag","选择了"+text);
            }
        });
    }
}
