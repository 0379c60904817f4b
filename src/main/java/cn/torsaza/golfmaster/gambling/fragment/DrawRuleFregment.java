/*
 * Edits the draw rule settings in the shared RoomRulesModel.entity rules map through two
 * single-choice lists and a switch. The first list sets draw_meat_price and offers a third option
 * only when a drawing-1, drawing-2 or drawing-3 style is set. The second sets draw_style, and its
 * first row shows par, bird and eagle counts that can be edited in a popup with three pickers.
 * onViewCreated builds the options and adapters, onActivityCreated loads the stored values into
 * them, and save writes the choices back and finishes the activity with RESULT_OK.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.adapter.SingleChooseAdapter;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.PickerView;
import cn.torsaza.golfmaster.view.SlideSwitch;

import java.util.ArrayList;

/**
 * @ClassName: DrawRuleFregment
 * @PackageName cn.torsaza.golfmaster.gambling.fragment
 */
public class DrawRuleFregment extends RulesSettingBaseFragment {
    private ListView listView;
    private ListView listView2;

    private SlideSwitch toggleButton;
    private SingleChooseAdapter adapter;
    private SingleChooseAdapter adapter2;
    private TextView tv_title;

    /**
     * Filled in by initMeet with two or three entries. Positions 0, 1 and 2 map to the
     * draw_meat_price values one, point and draw.
     */
    private String[] strings;//肉算规则选项

    /**
     * The three placeholders take the par, bird and eagle values from pbg, in that order.
     */
    private String pbgstr = "帕%1$s鸟%2$s鹰%3$s";
    /**
     * Entry 0 is replaced by the formatted template once the counts are known. Positions 0..2 map
     * to the draw_style values pbg, all and pass.
     */
    private String[] strings2 = {"帕%1$s鸟%2$s鹰%3$s", "全收全炸", "顶洞即过"};//拉丝规则
    /**
     * One tip per draw_style row; only the editable first row has text.
     */
    private String[] tips = {"（点击可编辑）", "", ""};
    /**
     * Par, bird and eagle counts as strings. onActivityCreated loads them from the draw_pbg-*
     * keys, the picker popup replaces them, and save writes them back.
     */
    private String[] pbg = new String[3];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.draw_rules_fregment, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, because the first adapter is built from strings.
        initMeet();
        initView(view);

    }

    private void initMeet() {
        //drawing-1/2/3 规则都未设置时不提供第三个选项
        if (RoomRulesModel.entity.getRules().get("drawing-3_style") == null
                && RoomRulesModel.entity.getRules().get("drawing-2_style") == null
                && RoomRulesModel.entity.getRules().get("drawing-1_style") == null) {
            strings = new String[]{"肉算一点", "本洞赢几点肉算几点"};
        } else {
            strings = new String[]{"肉算一点", "本洞赢几点肉算几点", "拉丝几点算几点"};
        }
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        listView2 = (ListView) view.findViewById(R.id.list2);
        adapter = new SingleChooseAdapter(strings);
        adapter2 = new SingleChooseAdapter(strings2);
        adapter2.setTips(tips);
        listView.setAdapter(adapter);
        listView2.setAdapter(adapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setChoosePosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        toggleButton = (SlideSwitch) view.findViewById(R.id.toggleButton);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping row 0 opens the picker popup seeded with the current counts.
                if (position == 0) {
                    showCityPakerDialog(getActivity(), String.valueOf(pbg[0]), String.valueOf(pbg[1]), String.valueOf(pbg[2]), new DialogUtil.OnCityPickerDialogSelected() {
                        @Override
                        public void onSelected(boolean cancel, String strCity1, String strCity2, String strCity3) {
                            // Stores the three picks and reformats row 0; for example, picks 2, 3
                            // and 5 give 帕2鸟3鹰5. The popup's enter button calls this with cancel
                            // set to false.
                            if (!cancel) {
                                pbg[0] = String.valueOf(strCity1);
                                pbg[1] = String.valueOf(strCity2);
                                pbg[2] = String.valueOf(strCity3);
                                strings2[0] = String.format(pbgstr, pbg[0], pbg[1], pbg[2]);
                                adapter2.setList(strings2);
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    });

                }
                // The row is marked as chosen right away for every position, including row 0 while
                // its popup is still open.
                adapter2.setChoosePosition(position);
                adapter2.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing draw_meat_price hides the first list. save still maps whatever position its
        // adapter reports.
        if (RoomRulesModel.entity.getRules().get("draw_meat_price") == null) {
            listView.setVisibility(View.GONE);
        } else {
            String meat_price = RoomRulesModel.entity.getRules().get("draw_meat_price");
            // Position 2 exists only when initMeet added the third option.
            switch (meat_price) {
                case "one":
                    adapter.setChoosePosition(0);
                    adapter.notifyDataSetChanged();
                    break;
                case "point":
                    adapter.setChoosePosition(1);
                    adapter.notifyDataSetChanged();
                    break;
                case "draw":
                    adapter.setChoosePosition(2);
                    adapter.notifyDataSetChanged();
                    break;
            }
            listView.setVisibility(View.VISIBLE);
        }


        pbg[0] = RoomRulesModel.entity.getRules().get("draw_pbg-par");
        pbg[1] = RoomRulesModel.entity.getRules().get("draw_pbg-bird");
        pbg[2] = RoomRulesModel.entity.getRules().get("draw_pbg-eagle");

        // For example, stored counts "2", "3" and "4" turn entry 0 into 帕2鸟3鹰4.
        strings2[0] = String.format(pbgstr, pbg[0], pbg[1], pbg[2]);
        adapter2.setList(strings2);
        // draw_style must be present, since a switch on a null String throws NullPointerException.
        // An unknown value keeps the adapter's current position.
        String drawstyle = RoomRulesModel.entity.getRules().get("draw_style");
        switch (drawstyle) {
            case "pbg":
                adapter2.setChoosePosition(0);
                adapter2.notifyDataSetChanged();
                break;
            case "all":
                adapter2.setChoosePosition(1);
                adapter2.notifyDataSetChanged();
                break;
            case "pass":
                adapter2.setChoosePosition(2);
                adapter2.notifyDataSetChanged();
                break;
        }
        tv_title.setText("炸头不炸尾");
        // The bomb row is visible exactly when the rules contain a draw_bomb key, whatever its
        // value.
        if (getView() != null) {
            if (RoomRulesModel.entity.getRules().get("draw_bomb") == null) {
                getView().findViewById(R.id.draw_bomb).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.draw_bomb).setVisibility(View.VISIBLE);
            }
        }

        // Only the exact value "yes" turns the switch on; "no", null or any other value leaves it
        // off.
        if ("yes".equals(RoomRulesModel.entity.getRules().get("draw_bomb"))) {
            toggleButton.setState(true);
        } else {
            toggleButton.setState(false);
        }
    }

    @Override
    public void save() {
        // A position outside 0..2 leaves draw_meat_price unchanged.
        switch (adapter.getChoosePosition()) {
            case 0:
                RoomRulesModel.entity.getRules().put("draw_meat_price", "one");
                break;
            case 1:
                RoomRulesModel.entity.getRules().put("draw_meat_price", "point");
                break;
            case 2:
                RoomRulesModel.entity.getRules().put("draw_meat_price", "draw");
                break;
        }

        switch (adapter2.getChoosePosition()) {
            case 0:
                RoomRulesModel.entity.getRules().put("draw_style", "pbg");
                break;
            case 1:
                RoomRulesModel.entity.getRules().put("draw_style", "all");
                break;
            case 2:
                RoomRulesModel.entity.getRules().put("draw_style", "pass");
                break;
        }


        // These three keys are written on every save, whichever draw_style was chosen.
        RoomRulesModel.entity.getRules().put("draw_pbg-par", pbg[0]);
        RoomRulesModel.entity.getRules().put("draw_pbg-bird", pbg[1]);
        RoomRulesModel.entity.getRules().put("draw_pbg-eagle", pbg[2]);

        // The switch's value is written only if draw_bomb already exists, which matches when its
        // row is visible, so a rule set without the key never gains it.
        if (RoomRulesModel.entity.getRules().get("draw_bomb") != null) {
            RoomRulesModel.entity.getRules().put("draw_bomb", toggleButton.isOpen() ? "yes" : "no");
        }

        // The result is set before finish so the calling activity receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Shows a screen-sized popup with three pickers that each offer 1 to 10, preselected with par,
     * bird and eagle. The enter button passes the three current picks to listener with cancel
     * false and then dismisses the popup. The shown window is returned.
     */
    public PopupWindow showCityPakerDialog(Activity context, String par, String bird, String eagle, final DialogUtil.OnCityPickerDialogSelected listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.windows_draw_rule_packer, null);
        final PopupWindow window = new PopupWindow(view);
        window.setHeight(ScreenUtil.getScreenHeight());
        window.setWidth(ScreenUtil.getScreenWidth());
        window.setFocusable(true);
        window.setTouchable(true);

        final ArrayList<String> provinceList = new ArrayList<String>();
        final ArrayList<String> cityList = new ArrayList<String>();
        final ArrayList<String> townList = new ArrayList<String>();

        // Each list holds "1" through "10"; the i + 1 makes the range start at 1 instead of 0.
        for (int i = 0; i < 10; i++) {
            provinceList.add(String.valueOf(i + 1));
            cityList.add(String.valueOf(i + 1));
            townList.add(String.valueOf(i + 1));
        }
        final PickerView pickerView_province = (PickerView) view.findViewById(R.id.pickerView_province);
        pickerView_province.setData(provinceList);
        pickerView_province.setSelected(par);
        pickerView_province.setmMaxTextSize(context.getResources().getDimensionPixelSize(R.dimen.T1));
        pickerView_province.setmMinTextSize(context.getResources().getDimensionPixelSize(R.dimen.T1));

        final PickerView pickerView_city = (PickerView) view.findViewById(R.id.pickerView_city);
        pickerView_city.setData(cityList);
        pickerView_city.setSelected(bird);
        pickerView_city.setmMaxTextSize(context.getResources().getDimensionPixelSize(R.dimen.T1));
        pickerView_city.setmMinTextSize(context.getResources().getDimensionPixelSize(R.dimen.T1));

        final PickerView pickerView_region = (PickerView) view.findViewById(R.id.pickerView_region);
        pickerView_region.setData(townList);
        pickerView_region.setmMaxTextSize(context.getResources().getDimensionPixelSize(R.dimen.T1));
        pickerView_region.setmMinTextSize(context.getResources().getDimensionPixelSize(R.dimen.T1));
        pickerView_region.setSelected(eagle);

        Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityName1 = pickerView_province.getCurrentSelectedItem();
                String cityName2 = pickerView_city.getCurrentSelectedItem();
                String cityName3 = pickerView_region.getCurrentSelectedItem();
                listener.onSelected(false, cityName1, cityName2, cityName3);
                window.dismiss();
            }
        });

        // Anchored to the activity's content view at the bottom, with a 10-pixel offset on each
        // axis. Because the window is screen-sized, it covers the screen.
        window.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.BOTTOM, 10, 10);
        window.update();
        return window;
    }

    @Override
    public String getPageName() {
        return "规则设置_封顶规则";
    }
}
