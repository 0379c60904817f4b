/*
 * Lists golf tours from a GamblingMatchsBean, one row per GameToursBean, with a placeholder row
 * when there are none. For a null or empty list, getCount reports one row, getItem then yields
 * null, and getView turns that null into the no-match layout. Otherwise a row is bound through a
 * CourseView holder kept as the view's plain tag. setDatas swaps the list reference without making
 * the widget redraw.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.GamblingMatchsBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class GamblingMatchAdapter extends BaseAdapter {

    private List<GamblingMatchsBean.GameToursBean> datas;

    public void setDatas(List<GamblingMatchsBean.GameToursBean> datas){
        this.datas=datas;
    }

    @Override
    public int getCount() {
        // Null and empty both count as one row so that the placeholder appears; for example, 0
        // tours gives 1 row and 4 tours give 4.
        return datas == null || datas.size() == 0 ? 1 : datas.size();
    }

    @Override
    public GamblingMatchsBean.GameToursBean getItem(int i) {
        // Null here is the signal getView uses to choose the placeholder layout.
        return datas == null || datas.size() == 0 ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GamblingMatchsBean.GameToursBean gameToursBean = getItem(i);
        if (gameToursBean == null) {
            // The placeholder is inflated on every call and carries no tag.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gambling_no_match_layout, null);
        } else {
            CourseView courseView;
            // A recycled placeholder view has no CourseView tag, so it is replaced by a freshly
            // inflated item view, just like a missing one.
            if (view == null || !(view.getTag() instanceof CourseView)) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gambling_match_item_adapter, null);
                courseView = new CourseView();
                courseView.image_logo = (ImageView) view.findViewById(R.id.image_logo);
                courseView.tv_courseName = (TextView) view.findViewById(R.id.tv_course_name);
                courseView.tv_status = (TextView) view.findViewById(R.id.tv_status);
                courseView.tv_time = (TextView) view.findViewById(R.id.tv_time);
                courseView.tv_address = (TextView) view.findViewById(R.id.tv_address);
                view.setTag(courseView);
            } else {
                courseView = (CourseView) view.getTag();
            }
            // The tour image loads through Glide with the default match drawable as placeholder.
            GlideImageLoader.create(courseView.image_logo).loadImage(gameToursBean.getImage(), R.drawable.bg_default_match);
            courseView.tv_courseName.setText(gameToursBean.getName());
            courseView.tv_address.setText(gameToursBean.getAddress());
            courseView.tv_time.setText(gameToursBean.getBegin_at());
        }
        return view;
    }

    class CourseView {
        public ImageView image_logo;
        public TextView tv_address;
        public TextView tv_courseName;
        public TextView tv_status;
        public TextView tv_time;
    }
}
