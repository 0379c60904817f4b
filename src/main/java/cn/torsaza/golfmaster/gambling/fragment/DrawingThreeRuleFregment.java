/*
 * Lets the user choose how the three-point drawing rule combines best, worst and total scores:
 * added or multiplied. onViewCreated builds the list and its SingleChooseAdapter.
 * onActivityCreated then preselects a row from the shared RoomRulesModel.entity rules. Later, save
 * writes the chosen row back and closes the host activity with RESULT_OK. The adapter already
 * exists when onActivityCreated runs, because the Fragment lifecycle calls onViewCreated first.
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
 * 规则设置
 * 拉丝
 * 三点规则
 */

public class DrawingThreeRuleFregment extends RulesSettingBaseFragment{
    private ListView listView;
    private SingleChooseAdapter adapter;
    /**
     * Row order is the contract: position 0 means "plus" and position 1 means "multiple", both
     * when restoring in onActivityCreated and when writing in save.
     */
    private String[] strings = {"最优+最差+总杆相加","最优+最差+总杆相乘"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawing_3_rules_fregment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        listView = view.findViewById(R.id.list);
        adapter = new SingleChooseAdapter(strings);
        listView.setAdapter(adapter);
        // A tap only moves the highlighted row. Nothing reaches the rules map until save is
        // called.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setChoosePosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The map must hold "drawing_total", because switching on a null String throws
        // NullPointerException. Any value other than "plus" or "multiple" leaves the adapter's
        // default choice in place.
        switch (RoomRulesModel.entity.getRules().get("drawing_total")) {
            case "plus":
                adapter.setChoosePosition(0);
                adapter.notifyDataSetChanged();
                break;
            case "multiple":
                adapter.setChoosePosition(1);
                adapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public String getPageName() {
        return "规则设置_拉丝三点";
    }

    @Override
    public void save() {
        // Both cases write the same "drawing-3_style"; only "drawing_total" differs. If the
        // adapter reports a position other than 0 or 1, no rule is written, but the activity still
        // finishes with RESULT_OK.
        switch (adapter.getChoosePosition()) {
            case 0:
                RoomRulesModel.entity.getRules().put("drawing-3_style", "best_add_worst_add_total");
                RoomRulesModel.entity.getRules().put("drawing_total", "plus");
                break;
            case 1:
                RoomRulesModel.entity.getRules().put("drawing-3_style", "best_add_worst_add_total");
                RoomRulesModel.entity.getRules().put("drawing_total", "multiple");
                break;
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
