/*
 * Inflates a title layout showing a fixed logo and the name from the given CoursesObject. The
 * inflated view is kept in a field and returned by getView instead of being added to this view, so
 * the caller must place it. The single-argument constructor leaves the field null until setView is
 * called.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.course.beans.CoursesObject;

public class ProgressDialogTitleView extends View{
    private View view;

    public ProgressDialogTitleView(Context context, CoursesObject mCoursesObject) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent returns a detached root that the caller can attach
        // anywhere.
        view=inflater.inflate(R.layout.dialog_progress_titleview, null);
        ImageView iv=(ImageView) view.findViewById(R.id.image_logo);
        iv.setImageResource(R.drawable.push);
        TextView tv=(TextView) view.findViewById(R.id.tv_title);
        tv.setText(mCoursesObject.getCourse_name());
    }

    public ProgressDialogTitleView(Context context) {
        super(context);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
