/*
 * Binds betting rooms, each with a red and a blue side, to list rows. Each row shows the title,
 * each side's content and score total, a progress bar weighted by the two totals, and two side
 * buttons that carry the room as their tag. setData replaces the list and addData appends to the
 * list already held, so setData must come first. getView also gives both content labels one width:
 * it measures each at its natural width and applies the width of the side whose text is wider.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean;
import cn.torsaza.golfmaster.gambling.view.ProgressLayout;

import java.util.ArrayList;

public class BizBettingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData; getCount then returns zero and getItem returns null.
     */
    private ArrayList<MassTableRoomsBean> data;
    private String title;

    private static String TAG = BizBettingAdapter.class.getCanonicalName();

    public ArrayList<MassTableRoomsBean> getData() {
        return data;
    }

    public BizBettingAdapter(Context context){
        this.context = context;
    }

    @Override
    public MassTableRoomsBean getItem(int position) {
        if(data == null || data.size() == 0){
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getCount() {
        if (null == data)
            return 0;

        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns null for an empty list; the instanceof test then fails and the row is
        // returned without binding.
        Object obj = getItem(position);
        if(obj instanceof MassTableRoomsBean){
            MassView massView;
            // A recycled view without a holder tag is inflated anew rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.adapter_biz_betting, null);

                massView = new MassView();
                massView.tv_title = convertView.findViewById(R.id.tv_title);
                massView.tv_red = convertView.findViewById(R.id.tv_red);
                massView.tv_red_spec = convertView.findViewById(R.id.tv_red_spec);
                massView.tv_blue = convertView.findViewById(R.id.tv_blue);
                massView.tv_blue_spec = convertView.findViewById(R.id.tv_blue_spec);
                massView.btn_red = convertView.findViewById(R.id.btn_red);
                massView.btn_blue = convertView.findViewById(R.id.btn_blue);
                massView.progressLayout = convertView.findViewById(R.id.progressLayout);
                // Set once per inflated row, so the progress colours stay with the view across
                // recycling.
                massView.progressLayout.setBgColor(R.color.C52, R.color.C_459bf8);
                convertView.setTag(massView);
            } else {
                massView = (MassView) convertView.getTag();
            }

            MassTableRoomsBean item = (MassTableRoomsBean) obj;
            massView.tv_title.setText(item.getTitle());
            massView.tv_red.setText(item.getRed().getContent());
            massView.tv_red_spec.setText(item.getRed().getAll_score()+"积分");
            massView.tv_blue.setText(item.getBlue().getContent());
            massView.tv_blue_spec.setText(item.getBlue().getAll_score()+"积分");

            // Both specs are UNSPECIFIED with size 0, so measure reports the width each label
            // wants for its text with no limit from the parent.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // setWidth below fixes both the minimum and maximum width, so a recycled label would
            // otherwise measure at the width of the room it showed before; resetting both lets it
            // measure its new text.
            massView.tv_red.setMinWidth(0);
            massView.tv_red.setMaxWidth(Integer.MAX_VALUE);
            massView.tv_blue.setMinWidth(0);
            massView.tv_blue.setMaxWidth(Integer.MAX_VALUE);
            massView.tv_red.measure(w, h);
            massView.tv_blue.measure(w, h);
            int tv_red_width =massView.tv_red.getMeasuredWidth();
            int tv_blue_width = massView.tv_blue.getMeasuredWidth();

            // The comparison uses a default Paint rather than each label's own paint; it only
            // decides which text is wider, and the width applied comes from the measured labels.
            Paint red_p = new Paint();
            Rect red_rect = new Rect();
            red_p.getTextBounds(item.getRed().getContent(), 0, item.getRed().getContent().length(), red_rect);

            Paint blue_p = new Paint();
            Rect blue_rect = new Rect();
            blue_p.getTextBounds(item.getBlue().getContent(), 0, item.getBlue().getContent().length(), blue_rect);
            // Example: red bounds 120 and blue 80 give both labels tv_red's measured width; equal
            // bounds take the else branch and use the blue width.
            if(red_rect.width() > blue_rect.width()){
                massView.tv_red.setWidth(tv_red_width);
                massView.tv_blue.setWidth(tv_red_width);
            }else{
                massView.tv_red.setWidth(tv_blue_width);
                massView.tv_blue.setWidth(tv_blue_width);
            }

            massView.progressLayout.setWeight(item.getRed().getAll_score(), item.getBlue().getAll_score());

            // Cleared on every bind so a recycled row does not keep a selection made on another
            // room.
            massView.btn_red.setSelected(false);
            massView.btn_blue.setSelected(false);


            // Code that reads a button's tag gets the room of the row the button sits in.
            massView.btn_red.setTag(item);
            massView.btn_blue.setTag(item);
        }

        return convertView;
    }

    public void setData(ArrayList<MassTableRoomsBean> data){
        this.data = data;
    }

    public void addData(ArrayList<MassTableRoomsBean> data){
        this.data.addAll(data);
    }


    class MassView {
        public TextView tv_title;
        public TextView tv_red;
        public TextView tv_red_spec;
        public TextView tv_blue;
        public TextView tv_blue_spec;
        public FrameLayout btn_red;
        public FrameLayout btn_blue;
        public ProgressLayout progressLayout;
    }
}
