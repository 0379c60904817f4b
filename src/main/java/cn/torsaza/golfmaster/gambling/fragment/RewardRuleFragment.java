/*
 * Lets the user pick a reward value for the rule key passed in the arguments, or choose no reward,
 * and stores the result in RoomRulesModel.entity. The grid shows RewardRuleAdapter values with a ×
 * or + sign taken from the "reward-algorithm" rule. A grid tap and the no-reward button cancel
 * each other's selection. The value field holds the current choice as a string: "0" means no
 * reward, a positive number is a grid value, and save refuses a negative one.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.adapter.RewardRuleAdapter;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;
import cn.master.util.utils.ToastUtil;

public class RewardRuleFragment extends RulesSettingBaseFragment{

    private RewardRuleAdapter adapter;

    //奖励算法的显示符号：乘、加
    private final String[] MODE = {"×","+"};

    //次按钮：不使用奖励
    private Button btn_noUse;

    private GridView gridView;

    /**
     * Replaced in onActivityCreated by the stored rule. save parses it with Integer.parseInt, so
     * it must hold an integer string by then.
     */
    private String value = "";
    private String key;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_rule,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.gridView);
        adapter = new RewardRuleAdapter();

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the no-reward button so that only one choice looks selected.
                btn_noUse.setSelected(false);
                adapter.setSelectedPosition(position);
                value = adapter.getItem(position);
                adapter.notifyDataSetChanged();
            }
        });

        // The grid listener refers to btn_noUse, which is assigned here before any tap can reach
        // that listener.
        btn_noUse = (Button) view.findViewById(R.id.btn_noUse);
        btn_noUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                value = "0";
                // A position of -1 clears the grid highlight, and value "0" is what save stores
                // for no reward.
                adapter.setSelectedPosition(-1);
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String mode = RoomRulesModel.entity.getRules().get("reward-algorithm");

        // "reward-algorithm" must be present, since switching on null throws. Any other value
        // leaves the adapter's sign unset.
        switch (mode) {
            case "multiple":
                adapter.setMode(MODE[0]);
                break;
            case "plus":
                adapter.setMode(MODE[1]);
                break;
        }

        key = (String) getArguments().get("key");
        // The rule stored under the argument key must exist and hold an integer, since toString
        // and parseInt both run on it.
        value = RoomRulesModel.entity.getRules().get(key).toString();

        // For example, a stored "5" highlights the grid item matching "5", "0" selects the
        // no-reward button, and a negative value selects nothing.
        if (Integer.parseInt(value) > 0) {
            adapter.setSelectedPosition(String.valueOf(value));
        } else if (Integer.parseInt(value) == 0) {
            btn_noUse.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "奖励规则";
    }

    @Override
    public void save() {
        // A negative value can only come from the stored rule when the user has not picked
        // anything. In that case saving is blocked and a prompt asks for a choice.
        if (Integer.parseInt(value) < 0) {
            ToastUtil.show(getActivity(),"请选择奖励");
        } else {
            RoomRulesModel.entity.getRules().put(key,value);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
