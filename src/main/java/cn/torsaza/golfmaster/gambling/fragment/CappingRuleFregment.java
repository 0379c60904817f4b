/*
 * Lets the user pick one of four capping styles and keeps the choice under capping_style in the
 * shared RoomRulesModel.entity rules map. onViewCreated builds the single-choice list,
 * onActivityCreated preselects the stored style, and save writes the chosen code back and finishes
 * the host activity with RESULT_OK. The label order, the load switch and the save switch must stay
 * aligned.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.adapter.SingleChooseAdapter;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;

/**
 * @ClassName: CappingRuleFregment
 * @PackageName cn.torsaza.golfmaster.gambling.fragment
 */
public class CappingRuleFregment extends RulesSettingBaseFragment {
    private ListView listView;
    private SingleChooseAdapter adapter;


    /**
     * Position i pairs with a capping_style code: 0 no, 1 double_par, 2 double_par_add_1, 3
     * double_par_add_2.
     */
    private String[] strings = {"不封顶", "双帕", "双帕+1", "双帕+2"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the root means the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.capping_rules_fregment, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before onActivityCreated runs, because that method sets the
        // stored selection on it.
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new SingleChooseAdapter(strings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as the single choice, and the refresh redraws every row so
                // the old mark disappears.
                adapter.setChoosePosition(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // capping_style must be present, since a switch on a null String throws
        // NullPointerException. An unrecognised value keeps the adapter's default position.
        String style = RoomRulesModel.entity.getRules().get("capping_style");
        switch (style) {
            case "no":
                adapter.setChoosePosition(0);
                adapter.notifyDataSetChanged();
                break;
            case "double_par":
                adapter.setChoosePosition(1);
                adapter.notifyDataSetChanged();
                break;
            case "double_par_add_1":
                adapter.setChoosePosition(2);
                adapter.notifyDataSetChanged();
                break;
            case "double_par_add_2":
                adapter.setChoosePosition(3);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void save() {
        // A position outside 0..3 writes nothing, so the stored style stays as it was, yet the
        // activity still finishes with RESULT_OK.
        switch (adapter.getChoosePosition()) {
            case 0:
                RoomRulesModel.entity.getRules().put("capping_style", "no");
                break;
            case 1:
                RoomRulesModel.entity.getRules().put("capping_style", "double_par");
                break;
            case 2:
                RoomRulesModel.entity.getRules().put("capping_style", "double_par_add_1");
                break;
            case 3:
                RoomRulesModel.entity.getRules().put("capping_style", "double_par_add_2");
                break;
        }
        // The result is set before finish so the calling activity receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "规则设置_封顶规则";
    }
}
