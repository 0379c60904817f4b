/*
 * Steps through a course's holes one at a time on their aerial photos, keeping the player's
 * position on a map model. onCreate flattens every sub-course's holes into holes, with the
 * sub-course name at the same index in holeCourses. It then waits for layout before showing hole 0
 * and starts location updates. showHole builds a fresh MapModel for each hole and hands it to
 * assistView, while refreshLocation and the prev and next buttons work on that same model and
 * index. Location updates stop in onDestroy.
 */
package cn.torsaza.golfmaster.course.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.beans.HoleObject;
import cn.torsaza.golfmaster.course.beans.SubCoursesObject;
import cn.torsaza.golfmaster.course.model.MapModel;
import cn.torsaza.golfmaster.course.views.androidedited.GestureImageView;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.view.AssistView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

/**
 * 开始打球：逐洞显示下载好的航拍图，图上标出人到果岭的距离与距离弧线；
 * 定位在图的范围内时人在定位处，否则在发球台，可以拖动
 */
public class StartGameActivity extends StatActivity implements LocationUtil.RefreshLocationListener {

    /**
     * The handler passed to assistView redraws it on the main thread when it receives this code.
     */
    private static final int WHAT_REDRAW = 16;

    private CoursesObject course;
    private final ArrayList<HoleObject> holes = new ArrayList<>();
    /**
     * Parallel to holes: entry i is the sub-course name of hole i, used in the hole title.
     */
    private final ArrayList<String> holeCourses = new ArrayList<>();
    private int index;
    private MapModel mapModel;
    private AMapLocation location;

    private TextView tv_hole;
    private GestureImageView image;
    private AssistView assistView;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_REDRAW) {
                assistView.invalidate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game);
        // The caller must put the course under its class's simple name; without it course is null
        // and the next line throws.
        course = (CoursesObject) getIntent().getSerializableExtra(CoursesObject.class.getSimpleName());
        if (course.getSubCourses() != null) {
            for (SubCoursesObject subCourse : course.getSubCourses()) {
                if (subCourse.getHoles() != null) {
                    for (HoleObject hole : subCourse.getHoles()) {
                        holes.add(hole);
                        holeCourses.add(subCourse.getName());
                    }
                }
            }
        }
        ((TextView) findViewById(R.id.tv_title)).setText(course.getCourse_name());
        tv_hole = (TextView) findViewById(R.id.tv_hole);
        image = (GestureImageView) findViewById(R.id.image);
        assistView = (AssistView) findViewById(R.id.assistView);
        assistView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before the first hole is shown there is no model, so touches are not consumed.
                if (mapModel == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return assistView.onActionDown(event);
                    case MotionEvent.ACTION_MOVE:
                        return assistView.onActionMove(event);
                    // Up, cancel and any other action all end the drag.
                    default:
                        return assistView.onActionUp(event);
                }
            }
        });
        // The last known fix lets the first hole place the player before any update arrives.
        location = LocationUtil.getInstance(this).getAMapLocation();
        // 航拍图按控件的大小换算，等控件量好大小后再显示第一洞
        assistView.post(new Runnable() {
            @Override
            public void run() {
                if (holes.size() > 0) {
                    showHole(0);
                }
            }
        });
        LocationUtil.getInstance(this).startLocation(this);
    }

    private void showHole(int i) {
        index = i;
        HoleObject hole = holes.get(i);
        tv_hole.setText(holeCourses.get(i) + " 第" + hole.getNumber() + "洞 标准杆" + hole.getPar());
        // Photos are read from the course's aerial folder, named by its uuid; if the file is
        // missing or unreadable the decoder gives null and the image is cleared.
        image.setImageBitmap(BitmapFactory.decodeFile(Contexts.AERIALPHOTO_PATH + course.getUuid() + "/" + hole.getImage()));
        mapModel = new MapModel(hole);
        // Each hole gets a new model, so the latest good fix is applied again here; error code 0
        // marks a usable fix.
        if (location != null && location.getErrorCode() == 0) {
            mapModel.setLocation(location.getLongitude(), location.getLatitude());
        }
        assistView.setNavigationMapModel(mapModel, handler);
        assistView.invalidate();
    }

    @Override
    public void refreshLocation(AMapLocation aMapLocation) {
        // Failed or empty fixes are ignored and the previous location is kept.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        location = aMapLocation;
        assistView.setLongitude(aMapLocation.getLongitude());
        assistView.setLatitude(aMapLocation.getLatitude());
        if (mapModel != null) {
            mapModel.setLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude());
            assistView.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_prev:
                // Prev and next stop at the first and last hole, across sub-course boundaries,
                // since holes is one flat list.
                if (index > 0) {
                    showHole(index - 1);
                }
                break;
            case R.id.btn_next:
                if (index < holes.size() - 1) {
                    showHole(index + 1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LocationUtil.getInstance(this).stopLocation();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "测距_打球";
    }
}
