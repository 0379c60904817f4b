/*
 * Runs the booking order-submission screen. It reads the product, course name and tee date from
 * the launching intent and asks the server for an order preview with discounts, an upgrade offer
 * and the amount due. The user can then change the player count, discount, tee hour, players and
 * phone before the order is posted and its details screen opens. Clicks and activity results
 * update the shared fields number, upgradeTips, bookingTime, selectedPlayres and phone, which
 * refresh and commitOrder read. onResume requires a login before any preview is fetched, and all
 * requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.constants.Api;
import cn.torsaza.golfmaster.booking.bean.OrderBean;
import cn.torsaza.golfmaster.booking.bean.OrderPrew;
import cn.torsaza.golfmaster.booking.bean.Player;
import cn.torsaza.golfmaster.booking.bean.ProductBean;
import cn.torsaza.golfmaster.booking.util.BookingTimeUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the picker callback, so the tee-hour dialog reports its choice back through
 * onSelected.
 */
public class CommitOrderActivity extends StatActivity implements View.OnClickListener, DialogUtil.OnPickerDialogSelected {
    public static final String TAG = CommitOrderActivity.class.getCanonicalName();
    public static final String INTENT_PHONE = "phone";
    public static final String INTENT_PRODUCT = "product";
    public static final String INTENT_PLAYTIME = "playTime";
    public static final String INTENT_COURSENAME = "courseName";
    public static final String INTENT_UPGRADETIPS = "UpgradeTips";
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINESE);

    private TextView tv_name, ed_phone, image_phone, tv_agent, tv_number, tv_courseName, tv_preferential, tv_pay, tv_dayTime, tv_hourTime, tv_bookingInfo;
    private Button btn_commit_order;
    private View layout, layout_bottom;
    private LoadView loadView;
    private Dialog submitDialog;
    /**
     * Decides which title EditPhoneActivity receives: change the phone when a number is present,
     * add one when it is not.
     */
    private boolean isHavePhone = true;
    private View layout_preferential, layout_upgradeTips;
    /**
     * Latest preview from order_preview, null until the first successful response. The selected
     * flags on its discount list items are the discount choice that refresh and commitOrder send
     * back to the server.
     */
    private OrderPrew upgradeTips;

    private String name, phone, courseName;
    /**
     * Players returned by PlayerListActivity. Their uuids become player_uuids on submit and their
     * names fill tv_name.
     */
    private ArrayList<Player> selectedPlayres = new ArrayList<>();
    /**
     * number is the quantity sent to the server. nameCount is how many players are chosen, and the
     * minus button will not go below it.
     */
    private int number = 1, nameCount;
    private ProductBean productBean;
    /**
     * Tee hours for the booking day, fetched once and reused on later taps of the hour row.
     */
    private ArrayList<String> timeArray;
    private float price;
    /**
     * Milliseconds. It starts as the day from the intent, onSelected later sets its hour and
     * minute, and it is sent in seconds.
     */
    private long bookingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        initView();
        initData();
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "booking", map, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the preview is fetched again after the player
        // list, phone editor or login screen closes.
        if (!MyInfoModel.getInstance().isLogin()) {
            this.startActivityForResult(new Intent(this, LoginPassActivity.class),
                    RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        } else {
            refresh();
        }
    }

    private void initData() {
        // The product extra is required. Its string price is parsed into a float for the first
        // local estimate.
        productBean = (ProductBean) getIntent().getSerializableExtra(INTENT_PRODUCT);
        price = Float.valueOf(productBean.getPrice());
        courseName = getIntent().getStringExtra(INTENT_COURSENAME);
        // Defaults to 0 when the launching intent carries no tee time.
        bookingTime = getIntent().getLongExtra(INTENT_PLAYTIME, 0);
        tv_agent.setText(productBean.getTitle());
        tv_courseName.setText(courseName);
        initTime();
        // The quantity starts at the product's minimum player count, raised to 1 if that minimum
        // is below 1. For example, a minimum of 0 gives 1.
        number = productBean.getMinimal_player();
        number = number < 1 ? 1 : number;
        tv_number.setText(number + "");
        // A local estimate of unit price times minimum players. refreshData later replaces it with
        // the server's actual payment.
        String priceValue = "¥" + FormatUtil.bookingPriceFormat.format(price * productBean.getMinimal_player());
        tv_pay.setText(priceValue);
        // Plus is disabled at once when the starting count already reaches the stock quantity. For
        // example, a minimum of 4 with a quantity of 4 disables it.
        if (Integer.valueOf(tv_number.getText().toString()) >= productBean.getQuantity()) {
            findViewById(R.id.btn_add).setEnabled(false);
        } else {
            findViewById(R.id.btn_add).setEnabled(true);
        }
        // Minus starts disabled because the count begins at its minimum.
        findViewById(R.id.btn_deduction).setEnabled(false);
        tv_bookingInfo.setText(productBean.getPurchase_notes());
    }

    private void initTime() {
        tv_dayTime.setText(BookingTimeUtil.obtainBookingDay("MM月dd日", bookingTime));
        // Clearing the hour makes commitOrder refuse to submit until the user picks a tee time.
        tv_hourTime.setText(null);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.Submit_orders));
        tv_agent = (TextView) findViewById(R.id.tv_agent);
        tv_courseName = (TextView) findViewById(R.id.tv_courseName);
        tv_dayTime = (TextView) findViewById(R.id.tv_dayTime);
        tv_hourTime = (TextView) findViewById(R.id.tv_hourTime);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ed_phone= (TextView) findViewById(R.id.ed_phone);
        image_phone = (TextView) findViewById(R.id.image_phone);
        tv_bookingInfo = (TextView) findViewById(R.id.tv_bookingInfo);
        // Must follow the lookups of ed_phone and image_phone, because initPhone writes into both.
        initPhone();
        layout_preferential = findViewById(R.id.layout_preferential);
        layout_upgradeTips = findViewById(R.id.layout_upgradeTips);
        tv_preferential = (TextView) findViewById(R.id.tv_preferential);
        ((TextView)findViewById(R.id.tv_pay_type)).setText(getResources().getString(R.string.In_full_in_advance));
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        btn_commit_order = (Button) findViewById(R.id.btn_commit_order);
        layout = findViewById(R.id.layout);
        layout_bottom = findViewById(R.id.layout_bottom);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Only the successed status shows the form and bottom bar and redraws them from
        // upgradeTips. Loading, error and other statuses hide them.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        layout.setVisibility(View.VISIBLE);
                        layout_bottom.setVisibility(View.VISIBLE);
                        refreshData();
                        break;
                    default:
                        layout.setVisibility(View.GONE);
                        layout_bottom.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Starting in loading keeps the form hidden until the first preview arrives. It also makes
        // the first refresh use the loading state instead of a progress dialog.
        loadView.setStatus(LoadView.Status.loading);
    }

    /**
     * Rebuilds the discount row, the upgrade row and the amount due from upgradeTips. Call it only
     * after a preview has been stored.
     */
    private void refreshData() {
        TextView tv_deductible = (TextView) findViewById(R.id.tv_deductible);
        // Hidden on every pass, so an old saving does not stay on screen when the new preview has
        // none.
        tv_deductible.setVisibility(View.GONE);
        if (upgradeTips.getPreferential() != null) {
            layout_preferential.setVisibility(View.VISIBLE);
            tv_preferential.setText(upgradeTips.getPreferential().getDesc());
            // The discount row is shown whenever preferential exists, but it is tappable and shows
            // its arrow only when there are options to choose from.
            if (upgradeTips.getPreferential().getList() == null || upgradeTips.getPreferential().getList().size() == 0) {
                layout_preferential.setEnabled(false);
                findViewById(R.id.image_preferential).setVisibility(View.INVISIBLE);
            } else {
                layout_preferential.setEnabled(true);
                findViewById(R.id.image_preferential).setVisibility(View.VISIBLE);
            }
        } else {
            layout_preferential.setVisibility(View.GONE);
        }
        if (upgradeTips.getUpgrade() == null) {
            layout_upgradeTips.setVisibility(View.GONE);
        } else {
            layout_upgradeTips.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_upgradeTips)).setText(upgradeTips.getUpgrade().getDesc());
        }
        // Total minus actual payment. For example, 500 and 450 give "已减：¥50". Zero or a negative
        // difference leaves the line hidden.
        float diff = upgradeTips.getTotal_price() - upgradeTips.getActual_payment();
        //活动优惠金额
        if (diff > 0) {
            tv_deductible.setText("已减：¥" + FormatUtil.bookingPriceFormat.format(diff));
            tv_deductible.setVisibility(View.VISIBLE);
        }
        String priceValue = "¥" + FormatUtil.bookingPriceFormat.format(upgradeTips.getActual_payment());
        tv_pay.setText(priceValue);
    }

    private void refresh() {
        // Once the form is visible, a cancellable progress dialog covers it instead of switching
        // the load view back to loading. Cancelling that dialog closes the screen.
        if (loadView.getStatus() == LoadView.Status.successed) {
            submitDialog = DialogUtil.createProgressDialog(this);
            submitDialog.show();
            submitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            loadView.setStatus(LoadView.Status.loading);
        }
        HttpParams paramsAll = new HttpParams();
        paramsAll.put("quantity", number);
        // Only the first selected discount type is sent. With none selected, no discount_type
        // parameter is added.
        if (upgradeTips != null && upgradeTips.getPreferential() != null && upgradeTips.getPreferential().getList() != null) {
            List<OrderPrew.PreferentialBean.ListBean> list = upgradeTips.getPreferential().getList();
            if (list != null) {
                for (OrderPrew.PreferentialBean.ListBean dataBean : list) {
                    if (dataBean.isSelected()) {
                        paramsAll.put("discount_type", dataBean.getDiscount_type());
                        break;
                    }
                }
            }
        }
        // Sends quantity, user credentials and product uuid with caching disabled, so each preview
        // reflects the current count and discount.
        OkGo.<BaseResponse<OrderPrew>>get(Api.API_URL + "/v10/booking/orders/order_preview.json").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("product_uuid", productBean.getUuid())
                .params(paramsAll)
                .execute(new JsonCallback<BaseResponse<OrderPrew>>() {
                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CommitOrderActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<OrderPrew>> response) {
                        // Storing the data before setting successed matters, because the status
                        // listener calls refreshData and reads upgradeTips straight away.
                        upgradeTips = response.body().data;
                        loadView.setStatus(LoadView.Status.successed);
                        refreshData();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the dialog from the branch above
                        // never stays open.
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Does nothing when logged out. A phone already held in the field wins over the profile phone,
     * so a number returned from EditPhoneActivity is not overwritten.
     */
    private void initPhone() {
        if (MyInfoModel.getInstance().isLogin()) {
            UserInfoBean userBean = MyInfoModel.getInstance().getAll();
            if (TextUtils.isEmpty(phone)) {
                phone = userBean.getPhone();
            }
            // With no number, the row shows the enter-phone prompt in C5 and isHavePhone becomes
            // false. Otherwise it shows the number and the change-phone action.
            if (phone == null || "".equals(phone)){
                isHavePhone = false;
                image_phone.setText(getString(R.string.enter_phoneNumber));
                image_phone.setTextColor(getResources().getColor(R.color.C5));
                image_phone.setVisibility(View.VISIBLE);
            }else{
                isHavePhone = true;
                image_phone.setText(getString(R.string.change_the_phone));
                image_phone.setTextColor(getResources().getColor(R.color.C52));
                image_phone.setVisibility(View.VISIBLE);
                ed_phone.setTextColor(getResources().getColor(R.color.C1));
                ed_phone.setText(phone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_commit_order:
                commitOrder();
                break;
            case R.id.layout_preferential:
                // The row is only enabled with a non-empty list, but the size is checked again
                // before the dialog opens.
                List<OrderPrew.PreferentialBean.ListBean> list = upgradeTips.getPreferential().getList();
                if (list != null && list.size() > 0) {
                    showBottomDialog(this, upgradeTips.getPreferential().getList());
                }
                break;
            case R.id.btn_deduction:
                // Reads the current count from tv_number. The checks run in order: first the
                // chosen players, then the product minimum. For example, with 3 players chosen and
                // a count of 3, the result 2 triggers the remove-names toast. With a minimum of 2,
                // no players and a count of 3, the count becomes 2 and minus is disabled.
                int deductionNum = Integer.valueOf(tv_number.getText().toString()) - 1;
                if (deductionNum < nameCount) {
                    ToastUtil.showTips(R.drawable.tips_smile, getResources().getString(R.string.Please_cut_the_name));
                    return;
                } else if (deductionNum < productBean.getMinimal_player()) {
                    ToastUtil.showTips(R.drawable.tips_smile, String.format(getResources().getString(R.string.Minimum_number_of_order), "" + productBean.getMinimal_player()));
                    findViewById(R.id.btn_deduction).setEnabled(false);
                    return;
                } else if (deductionNum == productBean.getMinimal_player()) {
                    findViewById(R.id.btn_deduction).setEnabled(false);
                } else {
                    findViewById(R.id.btn_deduction).setEnabled(true);
                }
                findViewById(R.id.btn_add).setEnabled(true);
                number = deductionNum;
                tv_number.setText(String.valueOf(number));
                // Any discount choice is cleared because the quantity changed. refresh then
                // fetches a new preview for the new count.
                if (upgradeTips != null && upgradeTips.getPreferential() != null && upgradeTips.getPreferential().getList() != null) {
                    for (OrderPrew.PreferentialBean.ListBean data : upgradeTips.getPreferential().getList()) {
                        data.setSelected(false);
                    }
                }
                refresh();
                break;
            case R.id.btn_add:
                // For example, with a quantity of 4 and a count of 3, the count becomes 4 and plus
                // is disabled. A result above the quantity shows the toast and leaves the count
                // unchanged.
                int addNum = Integer.valueOf(tv_number.getText().toString()) + 1;
                if (addNum < productBean.getMinimal_player()) {
                    findViewById(R.id.btn_add).setEnabled(false);
                    ToastUtil.showTips(R.drawable.tips_smile, getResources().getString(R.string.Insufficient_number_of_remaining));
                    return;
                } else if (addNum > productBean.getQuantity()) {
                    findViewById(R.id.btn_add).setEnabled(false);
                    ToastUtil.showTips(R.drawable.tips_smile, getResources().getString(R.string.Insufficient_number_of_remaining));
                    return;
                } else if (addNum == productBean.getQuantity()) {
                    findViewById(R.id.btn_add).setEnabled(false);
                } else {
                    findViewById(R.id.btn_add).setEnabled(true);
                }
                findViewById(R.id.btn_deduction).setEnabled(true);
                number = addNum;
                tv_number.setText(String.valueOf(number));
                if (upgradeTips != null && upgradeTips.getPreferential() != null && upgradeTips.getPreferential().getList() != null) {
                    for (OrderPrew.PreferentialBean.ListBean data : upgradeTips.getPreferential().getList()) {
                        data.setSelected(false);
                    }
                }
                refresh();
                break;
            case R.id.layout_add_person:
                Intent i = new Intent(this, PlayerListActivity.class);
                // Passes the current selection and the stock quantity, as a string, as the maximum
                // number of players.
                i.putExtra("players", selectedPlayres);
                i.putExtra("maxnum", productBean.getQuantity() + "");
                startActivityForResult(i, RequestCodeUtil.getInstance().obtainRequestCode(PlayerListActivity.class));
                break;
            case R.id.layout_edit_phone:
                if (isHavePhone){
                    Intent intent = new Intent(this, EditPhoneActivity.class);
                    intent.putExtra("title", getString(R.string.change_the_phone));
                    // Request code 30 is matched in onActivityResult together with
                    // EditPhoneActivity.RESULT_CODE.
                    startActivityForResult(intent, 30);
                }else{
                    Intent intent = new Intent(this, EditPhoneActivity.class);
                    intent.putExtra("title", getString(R.string.add_phone_number));
                    startActivityForResult(intent, 30);
                }
                break;
            case R.id.layout_hourTime: {
                // Opens the picker from the cached hours. Otherwise it fetches them first, and the
                // picker opens when the response arrives.
                if (timeArray != null && timeArray.size() != 0) {
                    DialogUtil.showDatePakerDialog(CommitOrderActivity.this, timeArray, tv_hourTime.getText().toString(), CommitOrderActivity.this);
                } else {
                    obtianTimeControl();
                }
            }
            break;
            case R.id.layout_upgradeTips:
                // Opens the upgrade link through a scheme intent, and only when the link is
                // non-empty.
                if (!TextUtils.isEmpty(upgradeTips.getUpgrade().getApp_url())) {
                    ActivityUtil.startSchemeIntent(CommitOrderActivity.this, upgradeTips.getUpgrade().getApp_url());
                }
                break;
        }
    }

    /**
     * Shows the discount options as a full-width sheet that allows a single choice. Tapping a row
     * clears every flag in the list and sets the tapped one. Dismissing the sheet, even with no
     * change, calls refresh, so the preview is recomputed with the current choice.
     */
    public Dialog showBottomDialog(final FragmentActivity activity, final List<OrderPrew.PreferentialBean.ListBean> list) {
        final Dialog dialog = new Dialog(activity, R.style.screen_width_dialog);

        final View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_booking_breaks, null);

        ListView listView = (ListView) layout.findViewById(R.id.listView);
        final ArrayAdapter<OrderPrew.PreferentialBean.ListBean> adapter = new ArrayAdapter<OrderPrew.PreferentialBean.ListBean>(activity, R.layout.adapter_booking_breaks, R.id.text, list) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Rows are recycled, so the selected state is set again on every bind instead of
                // being kept with the view.
                view.findViewById(R.id.imageView).setSelected(getItem(position).isSelected());
                return view;
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // The spacer footer added below has no ListBean item, so taps on it are ignored.
                if (item instanceof OrderPrew.PreferentialBean.ListBean) {
                    OrderPrew.PreferentialBean.ListBean bean = (OrderPrew.PreferentialBean.ListBean) item;
                    for (OrderPrew.PreferentialBean.ListBean dataBean : list) {
                        dataBean.setSelected(false);
                    }
                    bean.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);

        TextView view = new TextView(activity);
        // A 10 dp empty footer that adds space below the last option.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 10)));
        listView.addFooterView(view);

        layout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refresh();
            }
        });
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // More than five options caps the height at half the screen height. For example, 6
            // options on a 1920 px screen give 960 px. Five or fewer wrap to their content.
            if (list.size() > 5) {
                lp.height = ScreenUtil.getScreenHeight() / 2;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            dialog.onWindowAttributesChanged(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Fetches the available tee hours for this product on the booking day and opens the picker
     * with them. The progress dialog is closed in onFinish whatever the outcome.
     */
    private void obtianTimeControl() {
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        OkGo.<BaseResponse<ArrayList<String>>>get(NetworkConstant.API_URL + "/v10/booking/courses/times").tag(this)
                .params("uuid", productBean.getUuid())
                .params("date", CourseInfoActivity.DAY_FORMAT.format(bookingTime))
                .execute(new JsonCallback<BaseResponse<ArrayList<String>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<String>>> response) {
                        // A cached response is ignored once a list is already held, so the picker
                        // does not open a second time from cache.
                        if (response.isFromCache() && timeArray != null) {
                            return;
                        }
                        timeArray = response.body().data;
                        DialogUtil.showDatePakerDialog(CommitOrderActivity.this, timeArray, tv_hourTime.getText().toString(), CommitOrderActivity.this);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An empty server message falls back to the generic server-error string.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Checks hour, then name, then phone, and stops with a toast at the first one missing. Only
     * after all three pass does it show progress and post the order.
     */
    private void commitOrder() {
        if (TextUtils.isEmpty(tv_hourTime.getText())) {
            tv_hourTime.setSelected(true);
            ToastUtil.show("请选择开球时间");
            return;
        }
        if (TextUtils.isEmpty(tv_name.getText())){
            tv_name.setSelected(true);
            ToastUtil.show("请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            image_phone.setTextColor(getResources().getColor(R.color.C52));
            ToastUtil.show(getString(R.string.enter_phoneNumber));
            return;
        }
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        // Joins player uuids with a trailing comma, which the player_uuids parameter strips with
        // substring. For example, "a,b," is sent as "a,b".
        StringBuffer sBuffer = new StringBuffer();
        for (Player player : selectedPlayres) {
            sBuffer.append(player.getUuid());
            sBuffer.append(",");
        }
        HttpParams paramsAll = new HttpParams();
        paramsAll.put("quantity", number);
        String discount_type = null;
        // Like refresh, it sends the first selected discount type, and only when that type is
        // non-empty.
        if (upgradeTips != null && upgradeTips.getPreferential() != null) {
            List<OrderPrew.PreferentialBean.ListBean> list = upgradeTips.getPreferential().getList();
            if (list != null) {
                for (OrderPrew.PreferentialBean.ListBean dataBean : list) {
                    if (dataBean.isSelected()) {
                        discount_type = dataBean.getDiscount_type();
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(discount_type)) {
            paramsAll.put("discount_type", discount_type);
        }
        OkGo.<BaseResponse<OrderBean>>post(NetworkConstant.API_URL + "/v10/booking/orders").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("product_uuid", productBean.getUuid())
                .params("planning_at", bookingTime / 1000)
                .params("player_uuids", sBuffer.substring(0, sBuffer.length() - 1))
                .params("phone", phone)
                .params(paramsAll)
                .execute(new JsonCallback<BaseResponse<OrderBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<OrderBean>> response) {
                        // Opens the new order's details and closes this screen, so going back does
                        // not return to the submitted form.
                        String order_uuid = response.body().data.getOrder().getUuid();
                        Intent intent = new Intent(CommitOrderActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("order_uuid", order_uuid);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNeedLogin() {
                        startActivity(new Intent(CommitOrderActivity.this, LoginPassActivity.class));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 80001 has its own message string. Other errors show the server
                        // message, or the generic string when the message is empty.
                        if (80001 == code) {
                            ToastUtil.show(R.string.status_80001);
                        } else if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                    }
                });
        // Logged as soon as the request is sent, whatever the server later answers.
        MobclickAgent.onEvent(this, "booking_submitOrder_submit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is obtained from RequestCodeUtil per activity class, so it must match
        // the one used when PlayerListActivity was launched.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PlayerListActivity.class) && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Replaces the whole selection with the returned list and rebuilds the comma-separated
            // names shown in tv_name.
            selectedPlayres = (ArrayList<Player>) data.getSerializableExtra("players");

            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < selectedPlayres.size(); i++) {
                Player bean = selectedPlayres.get(i);
                if (i == 0) {
                    sBuffer.append(bean.getName());
                } else {
                    sBuffer.append(",");
                    sBuffer.append(bean.getName());
                }
            }
            name = sBuffer.toString();
            tv_name.setText(name);
            if (selectedPlayres.size() > 0) {
                btn_commit_order.setEnabled(true);
            }

            nameCount = selectedPlayres.size();
            // When more players are chosen than the current count, the count rises to match. For
            // example, a count of 2 with 3 players becomes 3. Discounts are reset and the views
            // are redrawn, and onResume, which follows this callback, requests a new preview.
            if (number < nameCount) {
                number = nameCount;
                tv_number.setText(String.valueOf(number));
                if (upgradeTips != null && upgradeTips.getPreferential() != null && upgradeTips.getPreferential().getList() != null) {
                    for (OrderPrew.PreferentialBean.ListBean dataBean : upgradeTips.getPreferential().getList()) {
                        dataBean.setSelected(false);
                    }
                }
                refreshData();
                btn_commit_order.setText(R.string.confirm_order);
                // Plus is disabled when the player count already reaches the stock quantity. Minus
                // is re-enabled because the count rose.
                if (nameCount >= productBean.getQuantity()) {
                    findViewById(R.id.btn_add).setEnabled(false);
                } else {
                    findViewById(R.id.btn_add).setEnabled(true);
                }
                findViewById(R.id.btn_deduction).setEnabled(true);
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            // A cancelled login, or a return while still logged out, closes the screen, so it is
            // never used without a session.
            if (resultCode == RESULT_OK && MyInfoModel.getInstance().isLogin()) {
                initPhone();
            }else{
                finish();
            }
        }else if (requestCode==30&&resultCode==EditPhoneActivity.RESULT_CODE) {
            // Stores the edited phone first so that initPhone keeps it instead of reading the
            // profile phone.
            phone = data.getStringExtra("phone");
            initPhone();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelected(boolean cancel, String selectedHourTime) {
        if (!cancel) {
            tv_hourTime.setText(selectedHourTime);
            Calendar calendar = Calendar.getInstance();
            Calendar bookingCalendar = Calendar.getInstance();
            bookingCalendar.setTimeInMillis(bookingTime);
            calendar.set(Calendar.DATE, bookingCalendar.get(Calendar.DATE));
            calendar.set(Calendar.MONTH, bookingCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.YEAR, bookingCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MINUTE, Integer.valueOf(selectedHourTime.split(":")[1]));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(selectedHourTime.split(":")[0]));
            bookingTime = calendar.getTimeInMillis();
        }
    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity, so no callback updates the views after
        // the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Sent as the page value of the analytics event logged in onCreate.
        return "订场_提交订单";
    }
}
