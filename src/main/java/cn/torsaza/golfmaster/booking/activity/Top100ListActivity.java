/*
 * Lists top-ranked courses near the device. Creating the screen asks the Tencent location helper
 * for a position, then fetches the list with a GET request that carries the coordinates and, when
 * logged in, the user id and token. The result feeds Top100Adapter, which also supplies the city
 * and mode options shown in a filter popup; a second popup picks the sort order. Both popups are
 * built in initView before the list adapter exists, and setViewValue then reads the sort adapter's
 * default, so that order must hold. Pull-to-refresh, the reload button, the re-login dialog and
 * the login result all go back through refreshLocation or a list refresh.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.adapter.SortWindowsAdapter;
import cn.torsaza.golfmaster.booking.adapter.Top100Adapter;
import cn.torsaza.golfmaster.booking.bean.SortBean;
import cn.torsaza.golfmaster.booking.bean.Top100CourseBean;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.location.TencentMapLocation;
import cn.torsaza.golfmaster.utils.location.TencentMapLocationUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 百佳列表界面
 **/
public class Top100ListActivity extends FragmentActivity implements View.OnClickListener, RefreshTimeListener {

    /**
     * Sort and filter dropdowns. Each is built once during initView and shown again on every tab
     * click; dismissing one restores its tab label's arrow and colour.
     */
    private PopupWindow pw_sort, pw_filter;
    private View pwv_sort, pwv_filter;

    private ImageButton btn_back;
    private FrameLayout fl_sorting, fl_filter;
    private TextView lb_sorting, lb_filter;

    /**
     * Main course list, with pull-to-refresh enabled and pull-to-load disabled in setViewValue.
     */
    private XListView xlv_content;
    private Top100Adapter adapter;
    /**
     * Holds the last loaded result. A non-null value makes later cached responses be ignored in
     * onSuccess.
     */
    private ArrayList<Top100CourseBean> courseBeans;

    private SortWindowsAdapter sortadapter;
    private ListView lv_sort_criteria;

    private ListView lv_filter_condition, lv_filter_content;

    private FilterConditionAdapter adapter_filter_condition;
    private FilterCityAdapter adapter_filter_city;
    private FilterModeAdapter adapter_filter_mode;
    private Button btn_clear, btn_submit;

    private LoadView loadView;

    private boolean isSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_top_100);
        initView();
        Map<String, String> kvs = new HashMap<>();
        kvs.put("page", "百佳球场");
        MobclickAgent.onEventValue(Top100ListActivity.this, "booking", kvs, 1);
        // Shows the loading state before the location lookup starts the request chain.
        loadView.setStatus(LoadView.Status.loading);
        refreshLocation();
    }

    /**
     * Builds the query from the given coordinates, which are (0, 0) when no location was found.
     * user_uuid and token are added only for a logged-in user. The request is tagged with this
     * activity so that onStop can cancel it.
     */
    public void loaddate(double longitude, double latitude) {
        HttpParams params = new HttpParams();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        if (MyInfoModel.getInstance().isLogin()) {
            params.put("user_uuid", MyInfoModel.getInstance().getMyId());
            params.put("token", MyInfoModel.getInstance().getToken());
        }

        OkGo.<BaseResponse<ArrayList<Top100CourseBean>>>get(NetworkConstant.API_URL + "/v1/booking/courses/top_100").tag(this)
                .params(params)
                .execute(
                        new JsonCallback<BaseResponse<ArrayList<Top100CourseBean>>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<ArrayList<Top100CourseBean>>> response) {
                                // A response served from cache is dropped once courseBeans already
                                // holds an earlier result, so it never replaces data already on
                                // screen. On the first load, a cached copy is shown.
                                if(response.isFromCache() && courseBeans != null) {
                                    return;
                                }
                                courseBeans = response.body().data;
                                // A null list and an empty list both give the no-data state. In
                                // that case the list and filter adapters are not updated.
                                if (courseBeans == null || courseBeans.size() == 0) {
                                    loadView.setStatus(LoadView.Status.not_data);
                                } else {
                                    loadView.setStatus(LoadView.Status.successed);
                                    adapter.setTop100s(courseBeans);
                                    // The filter options are read from the list adapter only after
                                    // setTop100s, so this order is needed. The pending selections
                                    // in the filter adapters are then seeded from the selections
                                    // the list adapter currently applies.
                                    adapter_filter_city.setCitys(adapter.getFilterCitys());
                                    adapter_filter_mode.setModes(adapter.getFilterModes());
                                    adapter_filter_city.setSelectCityBeans(adapter.getCitys());
                                    adapter_filter_mode.setSelectModes(adapter.getModes());

                                    // Records when the last load succeeded under the TOP100COURSE
                                    // key; onRefreshTime reads it back for the pull header text.
                                    LastUpdateTimeUtil.getInstance(Top100ListActivity.this).saveTime(
                                            AppConstant.LastUpdateTimeKey.TOP100COURSE.toString(), System.currentTimeMillis());
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // When an earlier load succeeded, its list stays visible and only
                                // the toast reports the error; otherwise the error page replaces
                                // the loading view.
                                if (loadView.getStatus() != LoadView.Status.successed) {
                                    loadView.setStatus(LoadView.Status.network_error);
                                }
                                ToastUtil.show(R.string.servererrortips);
                            }

                            @Override
                            public void onFinish() {
                                // Stops the pull-to-refresh indicator once the request ends.
                                xlv_content.stopRefresh();
                            }

                            @Override
                            public void onNeedLogin() {
                                // Asks the user to log in again. The dialog cannot be cancelled by
                                // back or outside touches, so one of its two buttons must be
                                // pressed.
                                final SweetAlertDialog showCusDialog = new SweetAlertDialog(Top100ListActivity.this);
                                showCusDialog.setTitleText(getString(R.string.tips));
                                showCusDialog.setContentText(getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
                                showCusDialog.setConfirmText(getString(R.string.Log_back_in));
                                showCusDialog.setCancelText(getString(R.string.cancel));
                                showCusDialog.setCancelable(false);
                                showCusDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        showCusDialog.dismiss();
                                        Intent intent = new Intent(Top100ListActivity.this, LoginPassActivity.class);
                                        // The request code comes from RequestCodeUtil for
                                        // LoginPassActivity; onActivityResult matches the same
                                        // code.
                                        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                                    }
                                });
                                showCusDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        showCusDialog.dismiss();
                                        // Declining to log in reloads the list anyway, this time
                                        // without changing the login state.
                                        refreshLocation();
                                    }
                                });
                                showCusDialog.show();
                            }
                        });
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.ibtn_back);

        lb_sorting = (TextView) findViewById(R.id.lb_sorting);
        lb_filter = (TextView) findViewById(R.id.lb_filter);

        fl_sorting = (FrameLayout) findViewById(R.id.fl_sorting);
        fl_filter = (FrameLayout) findViewById(R.id.fl_filter);


        xlv_content = (XListView) findViewById(R.id.xlv_content);


        loadView = (LoadView) findViewById(R.id.load_view);

        xlv_content.setRefreshTimeListener(this);

        // The popup height is the screen height minus the sort label's top y plus a label's
        // height. For example, with a 1920 px screen, a label top at 200 and a label height of
        // 100, each popup is 1920 - 300 = 1620 px tall. Both popups use the sort label's y
        // position.
        int[] location = new int[2];
        lb_sorting.getLocationOnScreen(location);
        getSortPopupWindow(location[1] + lb_sorting.getHeight());
        getFilterPopupWindow(location[1] + lb_filter.getHeight());

        // Must run after the popups are built, because setViewValue reads sortadapter.
        setViewValue();

    }

    private void setViewValue() {
        btn_back.setOnClickListener(this);
        fl_sorting.setOnClickListener(this);
        fl_filter.setOnClickListener(this);

        adapter = new Top100Adapter(this);
        xlv_content.setAdapter(adapter);
        // Pull-to-load is turned off, so the empty onLoadMore below is never expected to do work.
        xlv_content.setPullLoadEnable(false);
        xlv_content.setPullRefreshEnable(true);

        // The list starts with the sort adapter's default sort type and label.
        adapter.setCompareType(sortadapter.getSelecttype());
        lb_sorting.setText(sortadapter.getSelectName());

        loadView.setStatus(LoadView.Status.loading);

        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload restarts the whole location-then-request chain.
                loadView.setStatus(LoadView.Status.loading);
                refreshLocation();
            }
        });

        xlv_content.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                refreshLocation();
            }

            @Override
            public void onLoadMore() {

            }
        });

        xlv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's own adapter at the clicked position. Only a
                // Top100CourseBean opens CourseInfoActivity, passing its uuid as the "uuid" extra;
                // any other item does nothing.
                Object object = parent.getAdapter().getItem(position);
                if (object != null && object instanceof Top100CourseBean) {
                    Top100CourseBean courseBean = (Top100CourseBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(Top100ListActivity.this, CourseInfoActivity.class);
                    intent.putExtra("uuid", courseBean.getUuid());
                    Top100ListActivity.this.startActivity(intent);
                }
            }
        });
    }

    public void refreshLocation() {
        // The location arrives asynchronously. A null location still loads, with longitude and
        // latitude 0; a non-null one is expected to carry a result with a location.
        TencentMapLocationUtil.obtainTencentMapLocation(new TencentMapLocationUtil.TencentMapListener() {
            @Override
            public void refreshLocation(TencentMapLocation tencentMapLocation) {
                if (tencentMapLocation == null) {
                    loaddate(0, 0);
                } else {
                    loaddate(tencentMapLocation.getResult().getLocation().getLng(), tencentMapLocation.getResult().getLocation().getLat());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;

            case R.id.fl_sorting:
                // The popup opens 1 px below the tapped tab. The up arrow and the C52 colour mark
                // the tab as open until the dismiss listener resets them.
                pw_sort.showAsDropDown(v, 0, 1);
                lb_sorting.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_arraw_up, 0);
                lb_sorting.setTextColor(getResources().getColor(R.color.C52));
                break;
            case R.id.fl_filter:
                // Before the filter opens, its pending selections are reset to what the list
                // adapter currently applies, so choices left unsubmitted on an earlier opening are
                // dropped. The condition flags mark whether the city or mode group has any choice.
                adapter_filter_city.setSelectCityBeans(adapter.getCitys());
                adapter_filter_mode.setSelectModes(adapter.getModes());
                adapter_filter_condition.setIscityhaschoose(adapter_filter_city.getSelectCityBeans().size() > 0);
                adapter_filter_condition.setIsmodehaschoose(adapter_filter_mode.getSelectModes().size() > 0);
                pw_filter.showAsDropDown(v, 0, 1);
                lb_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_arraw_up, 0);
                lb_filter.setTextColor(getResources().getColor(R.color.C52));
                break;
            case R.id.btn_submit:
                // Only submit pushes the pending city and mode choices into the list adapter;
                // dismissing the popup then resets the filter tab's look.
                adapter.setCitysAndModes(adapter_filter_city.getSelectCityBeans(), adapter_filter_mode.getSelectModes());
                pw_filter.dismiss();
                break;
            case R.id.btn_clear:
                // Clear empties only the pending choices in the popup. The list keeps its current
                // filter until submit is pressed.
                adapter_filter_city.clear();
                adapter_filter_mode.clear();
                adapter_filter_condition.setIscityhaschoose(adapter_filter_city.getSelectCityBeans().size() > 0);
                adapter_filter_condition.setIsmodehaschoose(adapter_filter_mode.getSelectModes().size() > 0);
                break;
            default:
                break;
        }
    }

    protected View initSortPopupWindowView() {
        pwv_sort = getLayoutInflater().inflate(R.layout.window_sorting, null, false);

        lv_sort_criteria = (ListView) pwv_sort.findViewById(R.id.lv_sort_criteria);
        sortadapter = new SortWindowsAdapter();
        lv_sort_criteria.setAdapter(sortadapter);
        lv_sort_criteria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a sort stores its type, closes the popup, shows its name on the tab,
                // re-sorts the list adapter and scrolls back to the top.
                sortadapter.setSelecttype(((SortBean) parent.getAdapter().getItem(position)).type);
                pw_sort.dismiss();
                lb_sorting.setText(((SortBean) parent.getAdapter().getItem(position)).name);
                adapter.setCompareType(sortadapter.getSelecttype());
                xlv_content.setSelection(0);
            }
        });

        return pwv_sort;
    }

    protected View initFilterPopupWindowView() {
        pwv_filter = LayoutInflater.from(this).inflate(R.layout.window_filter, null);
        lv_filter_condition = (ListView) pwv_filter.findViewById(R.id.lv_filter_condition);
        lv_filter_content = (ListView) pwv_filter.findViewById(R.id.lv_filter_content);
        btn_clear = (Button) pwv_filter.findViewById(R.id.btn_clear);
        btn_submit = (Button) pwv_filter.findViewById(R.id.btn_submit);

        btn_clear.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        adapter_filter_condition = new FilterConditionAdapter();
        lv_filter_condition.setAdapter(adapter_filter_condition);
        lv_filter_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_filter_condition.setSelectid(position);
                // The condition adapter's item id chooses the content list: id 0 shows cities, and
                // any other id shows modes.
                lv_filter_content.setAdapter(adapter_filter_condition.getItemId(position) == 0 ? adapter_filter_city : adapter_filter_mode);
                xlv_content.setSelection(0);
            }
        });

        adapter_filter_city = new FilterCityAdapter();
        adapter_filter_mode = new FilterModeAdapter();
        // Both content adapters must exist before this line, since either one may be chosen for
        // the currently selected condition.
        lv_filter_content.setAdapter(adapter_filter_condition.getItemId(adapter_filter_condition.getSelectid()) == 0 ? adapter_filter_city : adapter_filter_mode);
        lv_filter_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap goes to whichever content list is showing: id 0 updates the city choice,
                // id 1 updates the mode choice, and other ids are ignored. The matching condition
                // flag is then recomputed from whether any choice remains.
                if (adapter_filter_condition.getItemId(adapter_filter_condition.getSelectid()) == 0) {
                    adapter_filter_city.setSelectid(position);
                    adapter_filter_condition.setIscityhaschoose(adapter_filter_city.getSelectCityBeans().size() > 0);
                } else if (adapter_filter_condition.getItemId(adapter_filter_condition.getSelectid()) == 1) {
                    adapter_filter_mode.setSelectid(position);
                    adapter_filter_condition.setIsmodehaschoose(adapter_filter_mode.getSelectModes().size() > 0);
                }
            }
        });
        return pwv_filter;
    }

    protected void initSortPopupWindow(int topmargin) {
        pwv_sort = initSortPopupWindowView();
        // The popup fills the width and reaches from the tab bar to the screen bottom. The last
        // argument makes it focusable, so it takes touches and the back key while shown.
        pw_sort = new PopupWindow(pwv_sort, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenHeight() - topmargin, true);
        pw_sort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lb_sorting.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_arraw_down, 0);
                lb_sorting.setTextColor(Top100ListActivity.this.getResources().getColor(R.color.C1));
            }
        });
        // 设置PopupWindow以外布局的监听
        pwv_sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches that no child view handles, such as the blank area under the list, reach
                // this listener and close the popup. Returning false leaves the event unconsumed.
                if (pw_sort != null && pw_sort.isShowing()) {
                    pw_sort.dismiss();
                }
                return false;
            }
        });
    }

    protected void initFilterPopupWindow(int topmargin) {
        pwv_filter = initFilterPopupWindowView();
        // Sized and made focusable in the same way as the sort popup.
        pw_filter = new PopupWindow(pwv_filter, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenHeight() - topmargin, true);
        pw_filter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lb_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_arraw_down, 0);
                lb_filter.setTextColor(Top100ListActivity.this.getResources().getColor(R.color.C1));
            }
        });
        // 设置PopupWindow以外布局的监听
        pwv_filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Works like the sort popup's handler: touches that no child handles close the
                // filter popup without consuming the event.
                if (pw_filter != null && pw_filter.isShowing()) {
                    pw_filter.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * The first call builds the popup, and later calls only dismiss it. initView is its only
     * caller, so in practice it builds the popup.
     */
    private void getSortPopupWindow(int topmargin) {
        if (pw_sort != null) {
            pw_sort.dismiss();
        } else {
            this.initSortPopupWindow(topmargin);
        }
    }

    /**
     * Follows the same rule as getSortPopupWindow, for the filter popup.
     */
    private void getFilterPopupWindow(int topmargin) {
        if (pw_filter != null) {
            pw_filter.dismiss();
        } else {
            initFilterPopupWindow(topmargin);
        }
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Formats the time of the last successful load, as saved in onSuccess, for the refresh
        // header.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(), LastUpdateTimeUtil.getInstance(this).obtainTime(
                AppConstant.LastUpdateTimeKey.TOP100COURSE.toString())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both an OK and a cancelled login result refresh the list, so it reloads whether or not
        // the user logged back in. Other result codes do nothing.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (Activity.RESULT_OK == resultCode) {
                xlv_content.firstRefresh();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                xlv_content.firstRefresh();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged with this activity in loaddate; a later refresh has to
        // start a new request.
        OkGo.getInstance().cancelTag(this);
    }
}
