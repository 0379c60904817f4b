/*
 * Lets the user pick one of seven "shoulder_style" values in the shared RoomRulesModel.entity
 * rules map. onViewCreated binds seven buttons to this listener. onActivityCreated, which runs
 * after it, marks the stored value's button as selected. Tapping a button leaves it as the only
 * selected one and records the matching key. save writes the key back into the map and finishes
 * the activity with RESULT_OK, so the caller reads the rule from the shared entity.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;

public class ShoulderRuleFragment extends RulesSettingBaseFragment implements View.OnClickListener {
    private Button btn_name0;
    private Button btn_name1;
    private Button btn_name2;
    private Button btn_name3;
    private Button btn_name4;
    private Button btn_name5;
    private Button btn_name6;


    /**
     * Index i matches btn_name i, and the strings are the same as the cases in onActivityCreated.
     */
    private final String KEY_VALUES[] = {"no", "par_add_2", "par_add_3", "par_add_4", "double_par", "double_par_add_1", "double_par_add_2"};


    /**
     * Current choice: loaded from the rules map, changed by taps, written by save.
     */
    private String keyValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_package_hole_rule, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_name0 = (Button) view.findViewById(R.id.btn_name0);
        btn_name1 = (Button) view.findViewById(R.id.btn_name1);
        btn_name2 = (Button) view.findViewById(R.id.btn_name2);
        btn_name3 = (Button) view.findViewById(R.id.btn_name3);
        btn_name4 = (Button) view.findViewById(R.id.btn_name4);
        btn_name5 = (Button) view.findViewById(R.id.btn_name5);
        btn_name6 = (Button) view.findViewById(R.id.btn_name6);

        btn_name0.setOnClickListener(this);
        btn_name1.setOnClickListener(this);
        btn_name2.setOnClickListener(this);
        btn_name3.setOnClickListener(this);
        btn_name4.setOnClickListener(this);
        btn_name5.setOnClickListener(this);
        btn_name6.setOnClickListener(this);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // RoomRulesModel.entity must be set and hold a non-null "shoulder_style" before this runs,
        // because a switch on a null string throws. A value not listed below leaves every button
        // unselected.
        keyValues = RoomRulesModel.entity.getRules().get("shoulder_style");
        switch (keyValues) {
            case "no":
                btn_name0.setSelected(true);
                break;
            case "par_add_2":
                btn_name1.setSelected(true);
                break;
            case "par_add_3":
                btn_name2.setSelected(true);
                break;
            case "par_add_4":
                btn_name3.setSelected(true);
                break;
            case "double_par":
                btn_name4.setSelected(true);
                break;
            case "double_par_add_1":
                btn_name5.setSelected(true);
                break;
            case "double_par_add_2":
                btn_name6.setSelected(true);
                break;
        }
    }

    /**
     * Clearing all seven first keeps at most one button selected after a tap.
     */
    private void resetButtonStatus() {
        btn_name0.setSelected(false);
        btn_name1.setSelected(false);
        btn_name2.setSelected(false);
        btn_name3.setSelected(false);
        btn_name4.setSelected(false);
        btn_name5.setSelected(false);
        btn_name6.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // Example: tapping btn_name3 selects it and stores KEY_VALUES[3], "par_add_4".
        switch (view.getId()) {
            case R.id.btn_name0:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[0];
                break;
            case R.id.btn_name1:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[1];
                break;
            case R.id.btn_name2:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[2];
                break;
            case R.id.btn_name3:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[3];
                break;
            case R.id.btn_name4:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[4];
                break;
            case R.id.btn_name5:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[5];
                break;
            case R.id.btn_name6:
                resetButtonStatus();
                view.setSelected(true);
                keyValues = KEY_VALUES[6];
                break;
        }
    }

    @Override
    public void save() {
        // If no button was tapped, this writes back the value loaded in onActivityCreated.
        RoomRulesModel.entity.getRules().put("shoulder_style",keyValues);
        // RESULT_OK tells the calling activity the rules in the shared entity may have changed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        // Page title shown by the rules-setting base.
        return "包洞规则";
    }
}
