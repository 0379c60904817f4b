/*
 * Loads one golf course's details by uuid and fills a fixed table, the address, an optional
 * introduction, facilities and a photo grid. A LoadView drives the screen state: the scroll view
 * is visible only after a successful load, and a reload button repeats the request. Phone and
 * navigation buttons go through PermissionUtils with request codes 3 and 5, and the results arrive
 * in onPermissionGranted or onPermissionCancel. The phone path shows a bottom dialog of numbers
 * that opens the dialer. The location path uses a cached location, or starts locating and waits
 * for refreshLocation, then opens NavigationActivity. Both paths read the loaded
 * courseDetailsBean.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.torsaza.golfmaster.PreviewNetworkPhotoActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.CourseDetailsPhotographsAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseDetailsBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.BottomDialog.BottomDialog;
import cn.torsaza.golfmaster.view.BottomDialog.OnDialogItemClickListener;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.StretchScrollView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseDetailsActivity extends StatActivity implements View.OnClickListener, LocationUtil.RefreshLocationListener {
    private LoadView loadView;
    private TextView tv_adress;
    private LinearLayout layout_lv_facility;
    private LinearLayout layout_course_scenery;
    private LinearLayout layout_lv_introduction;
    /**
     * The grid shows the course photographs supplied by the adapter and opens a full-screen
     * preview on tap.
     */
    StillGridView gridView;
    CourseDetailsPhotographsAdapter adapter;
    private TextView tv_introduction;
    private TextView tv_facility;
    private TableLayout tableLayout;
    private StretchScrollView scrollView;
    /**
     * Stays null until the first successful load; callPhone and refreshLocation read it.
     */
    private CourseDetailsBean courseDetailsBean;

    /**
     * Intent key under which callers pass the course uuid.
     */
    public static final String INTENT_COURSE_UUID = "uuid";

    private String uuid;

    /**
     * Progress dialog from the location button; refreshLocation or a declined permission dismisses
     * it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        initView();
        initData();
        // Reports a booking analytics event tagged with this page's name and a value of 1.
        Map<String, String> pageMap = new HashMap<>();
        pageMap.put("page", this.getPageName());
        MobclickAgent.onEventValue(this, "booking", pageMap, 1);
    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.Course_details));
        layout_lv_facility = (LinearLayout) findViewById(R.id.layout_lv_facility);
        layout_course_scenery = (LinearLayout) findViewById(R.id.layout_course_scenery);
        layout_lv_introduction = (LinearLayout) findViewById(R.id.layout_lv_introduction);
        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
        gridView = (StillGridView) findViewById(R.id.gridView);
        adapter = new CourseDetailsPhotographsAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                // Only String items open the preview, which gets the full photograph list plus the
                // tapped position so that it can start on that image.
                if (adapterView.getAdapter().getItem(position) instanceof String) {
                    Intent intent = new Intent(CourseDetailsActivity.this, PreviewNetworkPhotoActivity.class);
                    intent.putExtra("images", courseDetailsBean.getPhotographs());
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        tv_adress = (TextView) findViewById(R.id.tv_address);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_facility = (TextView) findViewById(R.id.tv_facility);
        scrollView = (StretchScrollView) findViewById(R.id.scrollview);
        loadView = (LoadView) findViewById(R.id.loadview);
        // Retrying simply reruns initData, which resets the status to loading.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        // Any status other than successed hides the scroll view, so stale or empty content is
        // never shown during loading or after an error.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        scrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        scrollView.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    private void initData() {
        // The uuid is re-read from the intent on every call, so reloads request the same course.
        loadView.setStatus(LoadView.Status.loading);
        uuid = getIntent().getStringExtra(INTENT_COURSE_UUID);

        OkGo.<BaseResponse<CourseDetailsBean>>get(NetworkConstant.API_URL + "/v1/booking/courses/details")
                .tag(this)
                .params("uuid", uuid)
                .execute(new JsonCallback<BaseResponse<CourseDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CourseDetailsBean>> response) {
                        // A cached response is ignored once a bean is already held, so a cached
                        // copy does not overwrite details already shown.
                        if(response.isFromCache() && courseDetailsBean != null){
                            return;
                        }
                        loadView.setStatus(LoadView.Status.successed);
                        // Each table row's second child (index 1) is a TextView that takes the
                        // basicDetails entry at the same index. The list must have at least as
                        // many entries as the table has rows; e.g. six rows read entries 0 to 5.
                        // Each value is also recoloured black.
                        int rowsCount = tableLayout.getChildCount();
                        courseDetailsBean = response.body().data;
                        ArrayList<String> details = courseDetailsBean.getBasicDetails();
                        for (int i = 0; i < rowsCount; i++) {
                            TextView t = (TextView) ((TableRow) tableLayout.getChildAt(i)).getChildAt(1);
                            t.setText(details.get(i));
                            t.setTextColor(getResources().getColor(android.R.color.black));
                        }
                        tv_adress.setText(courseDetailsBean.getAddress());
                        // Null or empty text hides its whole section rather than showing a blank
                        // block; the facility section below follows the same rule.
                        if (courseDetailsBean.getDescription() == null || "".equals(courseDetailsBean.getDescription())) {
                            layout_lv_introduction.setVisibility(View.GONE);
                        } else {
                            layout_lv_introduction.setVisibility(View.VISIBLE);
                            tv_introduction.setText(courseDetailsBean.getDescription());
                        }
                        if (courseDetailsBean.getFacility() == null || "".equals(courseDetailsBean.getFacility())) {
                            layout_lv_facility.setVisibility(View.GONE);
                        } else {
                            layout_lv_facility.setVisibility(View.VISIBLE);
                            tv_facility.setText(courseDetailsBean.getFacility());
                        }
                        // The scenery section appears only when at least one photograph exists.
                        if (courseDetailsBean.getPhotographs() == null || courseDetailsBean.getPhotographs().size() <= 0) {
                            layout_course_scenery.setVisibility(View.GONE);
                        } else {
                            layout_course_scenery.setVisibility(View.VISIBLE);
                            adapter.setDatas(courseDetailsBean.getPhotographs());
                        }

                    }

                    @Override
                    public void onError(int errCode, String message) {
                        // The network_error status hides the scroll view through the status
                        // listener and offers the reload button.
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Codes 3 and 5 identify the phone and location requests when the permission result comes
        // back.
        switch (view.getId()) {
            case R.id.image_callPhone:
                PermissionUtils.requestPermission(CourseDetailsActivity.this,
                        3, CourseDetailsActivity.this);
                break;
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_location:
                // The dialog goes up before the permission request and stays until a location
                // arrives or the permission is declined.
                loadingDialog = DialogUtil.createProgressDialog(CourseDetailsActivity.this);
                loadingDialog.show();
                PermissionUtils.requestPermission(CourseDetailsActivity.this,
                        5, CourseDetailsActivity.this);
                break;
        }
    }


    /**
     * Expects course details to be loaded already.
     */
    private void callPhone() {
        ArrayList<String> phones = new ArrayList<>();
        // With no numbers, a single placeholder entry is listed so that the dialog is never empty.
        if (courseDetailsBean.getPhones() == null || courseDetailsBean.getPhones().length == 0) {
            phones.add(CourseDetailsActivity.this.getResources().getString(R.string.No_phone_call));
        } else {
            for (int i = 0; i < courseDetailsBean.getPhones().length; i++) {
                phones.add(courseDetailsBean.getPhones()[i]);
            }
        }
        BottomDialog.showBottomDialog(this, phones, new OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(int pos, View v, Dialog dialog) {
                String phone = ((Button) v).getText().toString();
                // Tapping the placeholder does nothing; it is recognised as position 0 containing
                // the localized "no" text.
                if (pos == 0 && phone.indexOf(getResources().getString(R.string.no)) >= 0) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onPermissionGranted(int requestCode){
        AMapLocation location;
        switch (requestCode){
            case 3:
                callPhone();
                break;
            case 5:
                // Uses the last known location if there is one; otherwise locating starts with
                // this activity as the listener, and the result arrives later in refreshLocation.
                location = LocationUtil.getInstance(CourseDetailsActivity.this).getAMapLocation();
                if(location == null){
                    LocationUtil.getInstance(CourseDetailsActivity.this).startLocation(CourseDetailsActivity.this);
                }else{
                    refreshLocation(location);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionCancel(int requestCode){
        switch (requestCode){
            case 3:
                callPhone();
                break;
            case 5:
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ToastUtil.show("没有给予定位权限，无法使用该功能");
                break;
            default:
                break;
        }
    }
    @Override
    public void refreshLocation(AMapLocation location) {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // A course longitude of 0 is treated as having no position, so navigation only starts with
        // a real start point and a nonzero destination.
        if(location != null && courseDetailsBean.getLongitude() != 0){
            Intent intent = new Intent();
            intent.setClass(this, NavigationActivity.class);
            // The start coordinates are sent as strings, while the destination values are passed
            // exactly as the bean getters return them.
            intent.putExtra("from_lon",location.getLongitude()+"");
            intent.putExtra("from_la",location.getLatitude()+"");
            intent.putExtra("to_lon",courseDetailsBean.getLongitude());
            intent.putExtra("to_la",courseDetailsBean.getLatitude());
            intent.putExtra("to_location",courseDetailsBean.getAddress());
            startActivity(intent);
        }else{
            ToastUtil.show("没有相关球场位置信息");
        }
    }

    @Override
    public String getPageName() {
        return "订场_球场介绍";
    }
}
