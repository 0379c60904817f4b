/*
 * Builds and shows the app's standard dialogs and bottom pickers. Alert-style dialogs are created
 * and usually shown at once, with button callbacks that open the dialer, start an upgrade check or
 * reach the login screen through startLogin. Each picker inflates a layout, fills its PickerViews,
 * shows itself through createPickerWindow and wires confirm and cancel through setCancel,
 * reporting to a listener; the city picker keeps its three wheels consistent by refilling cities
 * and districts whenever a higher level changes. The returned PopupWindow or dialog lets callers
 * dismiss it later.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import cn.master.util.utils.RequestCodeUtil;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.TeeBean;
import cn.torsaza.golfmaster.scoring.listener.OnTeePickerDialogSelected;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.PickerView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

/**
 * 常用对话框：加载中、拨打电话、询问、版本过低、需要登录，时间、杆位和省市区选择框
 */
public class DialogUtil {

    /**
     * 时间选择框中的时间格式（时:分）
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * 时间选择框的结果
     */
    public interface OnPickerDialogSelected {
        /**
         * @param cancel 取消时为 true，selected 为 null
         */
        void onSelected(boolean cancel, String selected);
    }

    /**
     * 省市区选择框的结果
     */
    public interface OnCityPickerDialogSelected {
        /**
         * @param cancel 取消时为 true，其余参数为 null
         */
        void onSelected(boolean cancel, String province, String city, String district);
    }

    /**
     * 加载中对话框，点击外部不消失
     */
    public static Dialog createProgressDialog(Context context) {
        // Built with show set to false, so the caller decides when to show it; with no key
        // listener, Back keeps its default behavior.
        return showMessageDialog(context, null, context.getString(R.string.loading), null, false);
    }

    /**
     * 带标题和文字的加载框，立即显示，按键交给 onKeyListener
     */
    public static Dialog showMessageDialog(Context context, String title, String message, DialogInterface.OnKeyListener onKeyListener) {
        Dialog dialog = showMessageDialog(context, title, message, onKeyListener, true);
        return dialog;
    }

    /**
     * Lays out a spinner followed by the message, with 20dp padding converted to pixels for the
     * screen density.
     */
    private static Dialog showMessageDialog(Context context, String title, String message, DialogInterface.OnKeyListener onKeyListener, boolean show) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(message);
        layout.addView(textView);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
        // Outside taps are ignored so a stray touch cannot hide the loading state.
        dialog.setCanceledOnTouchOutside(false);
        if (onKeyListener != null) {
            // Only set when given, so a null listener leaves the default key handling in place.
            dialog.setOnKeyListener(onKeyListener);
        }
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 拨打电话确认框，确定后打开拨号盘（不需要电话权限）
     */
    public static void callPhoneDialog(Context context, int titleResId, String message, String phone) {
        callPhoneDialog(context, context.getString(titleResId), message, phone);
    }

    public static void callPhoneDialog(Context context, String title, String message, String phone) {
        // The number is appended as given, so any spaces or symbols in it go into the URI
        // unchanged.
        callPhoneDialog(context, title, message, Uri.parse("tel:" + phone));
    }

    /**
     * @param tel 网页中的 tel: 链接
     */
    public static void callPhoneDialog(final Context context, String title, String message, final Uri tel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer and the user still presses call,
                        // which is why no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, tel);
                        // NEW_TASK allows starting from a non-Activity context such as the
                        // application.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * 询问框：取消 / 确定
     */
    public static void showAskDialog(Context context, String title, String message, DialogInterface.OnClickListener onSureListener) {
        showAskDialog(context, title, message, context.getString(R.string.cancel), context.getString(R.string.sure), onSureListener);
    }

    public static void showAskDialog(Context context, String title, String message, String cancelText, String sureText, DialogInterface.OnClickListener onSureListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, onSureListener)
                .show();
    }

    /**
     * 客户端版本过低（服务器返回 403，或链接指向本版本没有的页面）：提示并检查升级
     *
     * @param message 服务器的提示，为空时显示默认文字
     */
    public static void clientVersionDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(message == null || message.length() == 0 ? context.getString(R.string.client_version_too_low) : message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the upgrade flow entirely to Beta.
                        Beta.checkUpgrade();
                    }
                }).show();
    }

    /**
     * 未登录时的提示，确定后打开登录页
     *
     * @param finish 取消时是否关闭当前页面
     */
    public static void showLoginDialog(final Context context, String message, final boolean finish) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an Activity can be finished; for other contexts cancel just closes
                        // the dialog.
                        if (finish && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLogin(context);
                    }
                }).show();
    }

    /**
     * 登录已失效（账号在其他设备登录）：确定后重新登录
     *
     * @param finish 取消时是否关闭当前页面
     * @return 显示的对话框（购物车借它避免重复弹出）
     */
    public static SweetAlertDialog resetLoginDialog(final Context context, final boolean finish) {
        // Each listener dismisses the dialog itself before acting, since closing is left to the
        // click handlers.
        return resetLoginDialog(context, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                startLogin(context);
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (finish && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * 登录已失效（Fragment 中的请求）：确定后由 Fragment 打开登录页，登录结果回到 Fragment 的 onActivityResult
     *
     * @param finish 取消时是否关闭 Fragment 所在的页面
     */
    public static void resetLoginDialog(final Fragment fragment, final boolean finish) {
        // Captured once before the dialog appears so the click listeners below always hold a
        // non-null Activity.
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            // Fragment 已离开页面
            return;
        }
        resetLoginDialog(activity, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(activity, LoginPassActivity.class);
                // Starting from the Fragment routes the result to the Fragment's onActivityResult;
                // the request code is the one RequestCodeUtil keeps for the login class.
                fragment.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (finish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 登录已失效，确定时由 onConfirmListener 处理
     */
    public static void resetLoginDialog(Context context, SweetAlertDialog.OnSweetClickListener onConfirmListener) {
        // Passes a null cancel listener, so what the cancel button does is left to
        // SweetAlertDialog's default.
        resetLoginDialog(context, onConfirmListener, null);
    }

    private static SweetAlertDialog resetLoginDialog(Context context, SweetAlertDialog.OnSweetClickListener onConfirmListener, SweetAlertDialog.OnSweetClickListener onCancelListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setTitleText(context.getString(R.string.tips));
        dialog.setContentText(context.getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
        dialog.setConfirmText(context.getString(R.string.Log_back_in));
        dialog.setCancelText(context.getString(R.string.cancel));
        dialog.showCancelButton(true);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setConfirmClickListener(onConfirmListener);
        dialog.setCancelClickListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 打开登录页；从 Activity 打开时带登录页的请求码，页面可在 onActivityResult 中处理登录结果
     */
    private static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginPassActivity.class);
        // Only an Activity can receive a result; any other context needs NEW_TASK to start an
        // Activity at all and gets no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 未填写手机号的提示
     */
    public static Dialog createNoPhoneDialog(Context context) {
        // Returned without being shown; the caller calls show.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(R.string.enter_phoneNumber)
                .create();
    }

    /**
     * 从底部弹出的时间选择框，选中 selected（不在 times 中时选中中间一项）
     */
    public static PopupWindow showDatePakerDialog(Activity activity, List<String> times, String selected, final OnPickerDialogSelected listener) {
        // Inflated without a parent, so the layout root's own size params are ignored and the
        // window's full-screen size applies.
        View view = LayoutInflater.from(activity).inflate(R.layout.windows_time_packer, null);
        final PickerView pickerView = (PickerView) view.findViewById(R.id.pickerView_time);
        pickerView.setData(times);
        pickerView.setSelected(selected);
        final PopupWindow window = createPickerWindow(activity, view);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback so the listener sees the window closed and may
                // open another.
                window.dismiss();
                listener.onSelected(false, pickerView.getCurrentSelectedItem());
            }
        });
        setCancel(view, window, new Runnable() {
            @Override
            public void run() {
                listener.onSelected(true, null);
            }
        });
        return window;
    }

    /**
     * 从底部弹出的杆位选择框，打开时选中 selected（没有时选中标记为已选的杆位）；
     * 确定后不关闭，由调用者在设置成功后关闭，取消时关闭并回调 (true, null)
     */
    public static PopupWindow showTeePakerDialog(Activity activity, final List<TeeBean> tees, TeeBean selected, final OnTeePickerDialogSelected listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.windows_tee_packer, null);
        final PickerView pickerView = (PickerView) view.findViewById(R.id.pickerView_tee);
        List<String> names = new ArrayList<>();
        // Holds the first tee flagged as selected, or -1 when none is.
        int index = -1;
        for (int i = 0; i < tees.size(); i++) {
            names.add(tees.get(i).getName());
            if (index == -1 && tees.get(i).isSelected()) {
                index = i;
            }
        }
        pickerView.setData(names);
        pickerView.setSelected(index);
        if (selected != null) {
            // A caller-given tee overrides the flagged one, matched by name.
            pickerView.setSelected(selected.getName());
        }
        final PopupWindow window = createPickerWindow(activity, view);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window stays open here; the caller closes it after applying the choice. Tees
                // sharing a name resolve to the first in the list, and a name with no match
                // triggers no callback.
                String name = pickerView.getCurrentSelectedItem();
                for (TeeBean tee : tees) {
                    if (tee.getName() != null && tee.getName().equals(name)) {
                        listener.onSelected(false, tee);
                        return;
                    }
                }
            }
        });
        setCancel(view, window, new Runnable() {
            @Override
            public void run() {
                listener.onSelected(true, null);
            }
        });
        return window;
    }

    /**
     * 从底部弹出的省、市、区县选择框（数据见 CityUtil），换省时市和区县回到第一项，换市时区县回到第一项；
     * 打开时选中给出的省市区（不在数据中时选第一项）
     */
    public static PopupWindow showCityPakerDialog(Activity activity, String province, String city, String district, final OnCityPickerDialogSelected listener) {
        // Parses the area file on this thread on first use unless it was preloaded with
        // CityUtil.getCitys.
        final LinkedHashMap<String, LinkedHashMap<String, List<String>>> citys = CityUtil.getCitys(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.windows_city_packer, null);
        final PickerView provinceView = (PickerView) view.findViewById(R.id.pickerView_province);
        final PickerView cityView = (PickerView) view.findViewById(R.id.pickerView_city);
        final PickerView districtView = (PickerView) view.findViewById(R.id.pickerView_region);

        List<String> provinces = new ArrayList<>(citys.keySet());
        provinceView.setData(provinces);
        // Falls back to the first province when the given one is null or absent.
        provinceView.setSelected(provinces.contains(province) ? provinces.indexOf(province) : 0);
        // Cities are filled for the province actually selected, not the argument, so a fallback
        // carries down to the city and district wheels.
        setCitys(citys, provinceView.getCurrentSelectedItem(), city, cityView);
        setDistricts(citys, provinceView.getCurrentSelectedItem(), cityView.getCurrentSelectedItem(), district, districtView);

        provinceView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // A new province passes null for city and district, so both reset to their first
                // entries.
                setCitys(citys, text, null, cityView);
                setDistricts(citys, text, cityView.getCurrentSelectedItem(), null, districtView);
            }
        });
        cityView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Reads the province from its wheel because only the changed city's text arrives
                // here.
                setDistricts(citys, provinceView.getCurrentSelectedItem(), text, null, districtView);
            }
        });

        final PopupWindow window = createPickerWindow(activity, view);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                listener.onSelected(false, provinceView.getCurrentSelectedItem(), cityView.getCurrentSelectedItem(), districtView.getCurrentSelectedItem());
            }
        });
        setCancel(view, window, new Runnable() {
            @Override
            public void run() {
                listener.onSelected(true, null, null, null);
            }
        });
        return window;
    }

    private static void setCitys(LinkedHashMap<String, LinkedHashMap<String, List<String>>> citys, String province, String city, PickerView cityView) {
        LinkedHashMap<String, List<String>> cityMap = citys.get(province);
        // An unknown province yields an empty list, so the wheel is cleared rather than left
        // showing the previous cities.
        List<String> cities = cityMap == null ? new ArrayList<String>() : new ArrayList<>(cityMap.keySet());
        cityView.setData(cities);
        cityView.setSelected(cities.contains(city) ? cities.indexOf(city) : 0);
    }

    private static void setDistricts(LinkedHashMap<String, LinkedHashMap<String, List<String>>> citys, String province, String city, String district, PickerView districtView) {
        LinkedHashMap<String, List<String>> cityMap = citys.get(province);
        // A missing province or city yields an empty district list.
        List<String> districts = cityMap == null || cityMap.get(city) == null ? new ArrayList<String>() : cityMap.get(city);
        districtView.setData(districts);
        // Checking contains before indexOf keeps -1 out of setSelected.
        districtView.setSelected(districts.contains(district) ? districts.indexOf(district) : 0);
    }

    /**
     * 铺满屏幕的弹出框（上方半透明），显示在页面底部
     */
    private static PopupWindow createPickerWindow(Activity activity, View view) {
        // MATCH_PARENT both ways makes the popup cover the whole screen, so its translucent
        // background receives taps outside the picker.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the window receive key events; Back then dismisses it without running the
        // cancel callback.
        window.setFocusable(true);
        window.setTouchable(true);
        // Anchored to the content view, so the Activity must already be attached to its window.
        window.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        return window;
    }

    /**
     * 取消按钮和上方的半透明处都关闭弹出框并回调 onCancel
     */
    private static void setCancel(View view, final PopupWindow window, final Runnable onCancel) {
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                onCancel.run();
            }
        };
        // The button and the background share one listener, so either path dismisses the window
        // and reports cancel once.
        view.findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        view.findViewById(R.id.layout_bg).setOnClickListener(cancel);
    }
}
