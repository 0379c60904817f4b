/*
 * Shows golf courses filtered by province or by search text, passing the device coordinates to the
 * adapter with every list. Startup wires the views, starts a location request and then shows
 * either the course list that CourseInfoModel already holds or a network fetch of it. Both network
 * replies come back through onSucceed and onFailed, told apart by tag. A fresh course list deletes
 * aerial-photo folders of changed or removed courses and is cached as JSON in shared preferences.
 * Tapping a course opens a progress dialog and downloads its aerial data, fetching sub-courses
 * first when they are missing. The callbacks share the coordinates, province, tapped course,
 * dialog and download task through fields.
 */
package cn.torsaza.golfmaster.course.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.activity.ProvinceListActivity;
import cn.torsaza.golfmaster.course.adapter.CourseListAdapter;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.beans.SubCoursesObject;
import cn.torsaza.golfmaster.course.model.CourseInfoModel;
import cn.torsaza.golfmaster.course.model.request.DownloadAerialPhotoDataTask;
import cn.torsaza.golfmaster.utils.FileUtil;
import cn.torsaza.golfmaster.utils.JsonProcessUtil;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ProgressDialogTitleView;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.amap.api.location.AMapLocation;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AroundFragment extends StatFragment implements View.OnClickListener, OnSucceedListener, OnFailedListener, AdapterView.OnItemClickListener, LocationUtil.RefreshLocationListener {
    private final String TAG = AroundFragment.class.getSimpleName();
    /**
     * Request tags handed to ResponseHandler. Only the course-list tag is checked by name;
     * onSucceed treats any other tag as the sub-course reply.
     */
    private static final String TAG_COURSELIST = "courseList";
    private static final String TAG_REQUEST_LOCATION = "location";
    private static final String TAG_SUBCOURSE = "subCourse";
    private LoadView loadView;
    private ListView lvCourse;
    private CourseListAdapter adapter;
    private EditText text_search;
    /**
     * Coordinates from the last location fix, 0.0 until refreshLocation runs. Every search and
     * province filter passes them along.
     */
    private double latitude;
    private double longitude;
    private TextView tvCurrentCity = null;
    /**
     * Province filter, null until the location fix, the province picker or a uniform result list
     * supplies one.
     */
    private String mCurrentProvince = null;
    /**
     * Kept so the dialog's cancel button can reach the running download.
     */
    private DownloadAerialPhotoDataTask doenAerialPhotoDataTask;
    /**
     * Replaced on each tap and handed to each new DownloadAerialPhotoDataTask; onSucceed reads it
     * to decide whether to start a download.
     */
    private ProgressDialog mProgress;
    /**
     * Course last tapped. The sub-course reply writes into it, so a second tap before that reply
     * arrives sends the reply to the newer course.
     */
    private CoursesObject coursesObject;
    public static final int WHAT_GOTTEN_LOCATION = 0x66;
    public static final int WHAT_LOAD_NETDATA = 0x69;
    /**
     * Root from onCreateView; initView and onActivityResult find children in it.
     */
    private View view = null;
    private ImageButton btn_cancel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the next two calls, since both the location callback and onItemFirstShow
        // use loadView, adapter and tvCurrentCity.
        initView();
        // refreshLocation stops updates on its first callback, so only one fix is used.
        LocationUtil.getInstance(getActivity()).startLocation(this);
        onItemFirstShow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root is also stored for later lookups.
        view = LinearLayout.inflate(getActivity(), R.layout.fragment_around, null);
        return view;
    }

    /**
     * The reply arrives tagged TAG_COURSELIST, and both success and failure redraw the list
     * afterwards.
     */
    void reloadAllData() {
        ResponseHandler handler = new ResponseHandler(TAG_COURSELIST);
        handler.setOnSucceedListener(this);
        handler.setOnFailedListener(this);
        CourseInfoModel.startSyncCourseList(handler);
    }

    /**
     * Replaces mProgress with a new horizontal dialog titled for the given course, starting at 0.
     */
    private void progressDialog(Context context, CoursesObject object) {
        mProgress = null;
        mProgress = new ProgressDialog(context);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Dismisses the dialog and interrupts the current download with cancel(true) if it has not
        // been cancelled yet.
        mProgress.setButton(context.getString(R.string.cancel_aysncCourse), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (doenAerialPhotoDataTask != null) {
                    if (!doenAerialPhotoDataTask.isCancelled()) {
                        doenAerialPhotoDataTask.cancel(true);
                    }
                }
            }
        });
        mProgress.setCustomTitle(new ProgressDialogTitleView(context, object).getView());
        if (!mProgress.isShowing()) {
            mProgress.show();
            // Back presses and outside taps can't close it, leaving the cancel button as the
            // dialog's own way out.
            mProgress.setCancelable(false);
            mProgress.setProgress(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored in a field because the sub-course reply arrives later in onSucceed and needs it.
        coursesObject = adapter.getItem(position);
        if (coursesObject != null) {
            progressDialog(getActivity(), coursesObject);
            // Each course's data goes into AERIALPHOTO_PATH + uuid + "/", the same folder
            // onSucceed deletes when a course changes or disappears.
            String savePAth = Contexts.AERIALPHOTO_PATH + coursesObject.getUuid() + "/";
            // With sub-courses loaded, the download starts now; otherwise they are requested first
            // and onSucceed starts the download.
            if (coursesObject.getSubCourses() != null) {
                if (mProgress == null) {
                    progressDialog(getActivity(), coursesObject);
                }
                doenAerialPhotoDataTask = new DownloadAerialPhotoDataTask(getActivity(), coursesObject, mProgress);
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queuing on the serial default.
                doenAerialPhotoDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { savePAth });
            } else {
                ResponseHandler handler = new ResponseHandler(TAG_SUBCOURSE);
                handler.setOnSucceedListener(this);
                handler.setOnFailedListener(this);
                CourseInfoModel.obtainSubCourseInfo(handler, coursesObject.getUuid());
            }
        }
    }

    private void initView() {
        view.findViewById(R.id.image_back).setOnClickListener(this);
        view.findViewById(R.id.btn_city).setOnClickListener(this);
        tvCurrentCity = (TextView) view.findViewById(R.id.tv_current_city);
		btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		text_search = (EditText) view.findViewById(R.id.edit_search);
        // Toggles the clear button, caps the length and reruns the search on each edit.
        text_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (s != null && s.length() > 0) {
                    btn_cancel.setVisibility(View.VISIBLE);
                } else {
                    btn_cancel.setVisibility(View.GONE);
                }
                editStart = text_search.getSelectionStart();
                editEnd = text_search.getSelectionEnd();
                // Over 15 characters shows a tip and deletes from one before the cursor to the
                // selection end. For example, a cursor at 16 with no selection removes the 16th
                // character.
                if (temp.length() > 15) {
                    ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.you_enter_the_number_of_words_has_exceeded_the_limit));
                    if (s != null) {
                        s.delete(editStart - 1, editEnd);
                    }
                    int tempSelection = editStart;
                    text_search.setText(s);
                    text_search.setSelection(tempSelection);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Blank or whitespace-only text falls back to the province list. Anything else
                // searches around the current coordinates with the untrimmed text.
                if ("".equals(s.toString().trim())) {
                    refreshDataByProvince();
                } else {
                    List<CoursesObject> coursesObjects = CourseInfoModel.searchAroundCourseList(longitude, latitude, s.toString(), "course");
                    adapter.setCoursesList(coursesObjects, latitude, longitude);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        text_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // A finger lift in the rightmost 38 pixels counts as a tap on the clear
                        // icon. For example, on a field 500 pixels wide, lifts at x above 462
                        // count.
                        int curX = (int) event.getX();
                        // 按钮区域
                        if (curX > v.getWidth() - 38) {
                            if (!TextUtils.isEmpty(text_search.getText())) {
                                text_search.setText("");
                                // Replays the touch while the input type is TYPE_NULL so the field
                                // handles it without its normal text input, then restores the
                                // original type.
                                int cacheInputType = text_search.getInputType();
                                text_search.setInputType(InputType.TYPE_NULL);
                                text_search.onTouchEvent(event);
                                text_search.setInputType(cacheInputType);
                                // Consumes only this case; every other touch returns false and
                                // keeps normal EditText behavior.
                                result = true;
                            }
                        }
                        break;
                }
                return result;
            }
        });
        loadView = (LoadView) view.findViewById(R.id.load_view);
        adapter = new CourseListAdapter(getActivity());
        // Retry from the error state refetches the whole course list from the network.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                reloadAllData();
            }
        });
        // The list stays hidden behind the loading view until refreshDataByProvince finds at least
        // one course.
        loadView.setStatus(LoadView.Status.loading);
        lvCourse = (ListView) view.findViewById(R.id.lv_course);
        lvCourse.setAdapter(adapter);
        lvCourse.setVisibility(View.GONE);
        lvCourse.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
			case R.id.btn_cancel:
				text_search.setText("");
				break;
            case R.id.btn_city:
                // Blocks the province picker until CourseInfoModel reports course data.
                if (!CourseInfoModel.checkData()) {
                    ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.tip_please_get_course_list_info));
                    return;
                }
                Intent intent = new Intent(getActivity(), ProvinceListActivity.class);
                // onActivityResult ignores this request code and switches on the result code
                // instead.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 33 with data is handled. The picked province replaces the
        // location-derived one and re-filters the list.
        switch (resultCode) {
            case 33:
                if (data != null) {
                    mCurrentProvince = data.getStringExtra("param_province");
                    tvCurrentCity = (TextView) view.findViewById(R.id.tv_current_city);
                    tvCurrentCity.setText(mCurrentProvince);
                    Button btn_city = (Button) view.findViewById(R.id.btn_city);
                    btn_city.setText(mCurrentProvince);
                    refreshDataByProvince();
                }
                break;
        }
    }

    @Override
    public void refreshLocation(AMapLocation location) {
        // Stopped on the first callback, so later movement doesn't update distances.
        LocationUtil.getInstance(getActivity()).stopLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            mCurrentProvince = location.getProvince();
            // A fix without a province shows the failure text, and the filter below then runs with
            // a null province.
            if (mCurrentProvince == null) {
                tvCurrentCity.setText(R.string.position_failure);
            } else {
                tvCurrentCity.setText(mCurrentProvince);
            }
            List<CoursesObject> allCoursesObject = CourseInfoModel.getCourseList("course");
            // Redraws only if a course list is already held. Otherwise the pending network reply
            // redraws later with these coordinates.
            if (allCoursesObject != null) {
                refreshDataByProvince();
            }
        }
    }

    /**
     * Central redraw: filters by province around the coordinates. A null or empty result shows the
     * network-error state with its retry button and hides the list.
     */
    private void refreshDataByProvince() {
        List<CoursesObject> coursesObjects = CourseInfoModel.searchCoursesByProvinces(longitude, latitude, mCurrentProvince);
        if (coursesObjects != null && coursesObjects.size() > 0) {
            loadView.setStatus(LoadView.Status.successed);
            lvCourse.setVisibility(View.VISIBLE);
            adapter.setCoursesList(coursesObjects, latitude, longitude);
            adapter.notifyDataSetChanged();
            // With no province known, adopts the one shared by the first and last results. For
            // example, first and last both in province A set A, while differing ones leave it
            // null; middle entries aren't checked.
            if (mCurrentProvince == null) {
                if (coursesObjects.get(0).getProvince().equals(coursesObjects.get(coursesObjects.size() - 1).getProvince())) {
                    mCurrentProvince = coursesObjects.get(0).getProvince();
                    tvCurrentCity.setText(mCurrentProvince);
                }
            }
        } else {
            loadView.setStatus(LoadView.Status.network_error);
            lvCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "测距_球场列表";
    }

    /**
     * Uses the course list CourseInfoModel already has; otherwise it fetches and keeps the loading
     * view until the reply.
     */
    public void onItemFirstShow() {
        loadView.setStatus(LoadView.Status.loading);
        List<CoursesObject> list = CourseInfoModel.getCourseList("course");
        if (list != null) {
            refreshDataByProvince();
        } else {
            reloadAllData();
        }
    }

    @Override
    public void onFailed(String tag, int resultCode, Object msg) {
        // Result code 0 shows the server-error tip; any other code shows the data-error tip.
        switch (resultCode) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;

            default:
                ToastUtil.show(R.string.tip_data_error);
                break;
        }

        // A failed course-list fetch still redraws from whatever is held. Clearing non-empty
        // search text fires onTextChanged, which redraws once already; the explicit call covers a
        // field that was already empty.
        if (TAG_COURSELIST.equals(tag)) {
            if (!"".equals(text_search.getText().toString())) {
                text_search.setText("");
            }
            refreshDataByProvince();
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        if (TAG_COURSELIST.equals(tag)) {
            // Unchecked cast; the course-list request is expected to yield an ArrayList of
            // CoursesObject.
            ArrayList<CoursesObject> courseList = (ArrayList<CoursesObject>) data;
            // A null or empty reply skips cleanup and caching but still redraws below.
            if (courseList != null && courseList.size() > 0) {
                // Matches the previously held list against the new one by uuid. For example, old A
                // and B against new A with a changed updated_at and C deletes the folders of A and
                // B and leaves C alone.
                List<CoursesObject> list = CourseInfoModel.getCourseList("course");
                if (list != null) {
                    for (CoursesObject oldCoursesObject : list) {
                        boolean isExist = false;
                        for (CoursesObject newCoursesObject : courseList) {
                            if (oldCoursesObject.getUuid().equals(newCoursesObject.getUuid())) {
                                isExist = true;
                                if (oldCoursesObject.getUpdated_at() != newCoursesObject.getUpdated_at()) {
                                    File file = new File(Contexts.AERIALPHOTO_PATH + oldCoursesObject.getUuid() + "/");
                                    if (file.exists()) {
                                        FileUtil.deleteFile(file);
                                    }
                                }
                                break;
                            }
                        }
                        if (!isExist) {
                            File file = new File(Contexts.AERIALPHOTO_PATH + oldCoursesObject.getUuid() + "/");
                            if (file.exists()) {
                                FileUtil.deleteFile(file);
                            }
                        }
                    }
                }
                // Stores the new list as JSON under key CourseListJson+v1 in preferences file
                // sharedPreference_name. Serialization errors are only printed, and the redraw
                // still follows.
                try {
                    String response = JsonProcessUtil.arrayListToJSON(courseList);

                    SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(GolfMasterApplication.getContext(), "sharedPreference_name");
                    preferencesUtils.commitString("CourseListJson+v1", response);
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Same clearing as in onFailed, so the province view is shown after the refresh.
            if (!"".equals(text_search.getText().toString())) {
                text_search.setText("");
            }
            refreshDataByProvince();
        } else {
            coursesObject.setSubCourses((ArrayList<SubCoursesObject>) data);
            String savePAth = Contexts.AERIALPHOTO_PATH + coursesObject.getUuid() + "/";
            if (mProgress.isShowing()) {
                doenAerialPhotoDataTask = new DownloadAerialPhotoDataTask(getActivity(), coursesObject, mProgress);
                if (!doenAerialPhotoDataTask.isCancelled() && doenAerialPhotoDataTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // execute uses AsyncTask's default serial executor, unlike the thread-pool
                    // call in onItemClick.
                    doenAerialPhotoDataTask.execute(new String[] { savePAth });
                }
            }
        }
    }
}
