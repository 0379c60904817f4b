/*
 * Lets the user choose one of three two-point drawing rules. Each choice is stored as a pair of
 * keys, "drawing-2_style" and "drawing_total", in RoomRulesModel.entity. onViewCreated builds the
 * list and its SingleChooseAdapter. onActivityCreated then works out the selected row from the
 * stored pair. Later, save turns the chosen row back into the pair and closes the host activity
 * with RESULT_OK.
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
 * 两点规则
 */

public class DrawingTwoRuleFregment extends RulesSettingBaseFragment{
    private ListView listView;
    private SingleChooseAdapter adapter;
    /**
     * Positions map to rule pairs. Row 0 is style "best_add_worst". Row 1 is "best_add_total" with
     * total "plus". Row 2 is "best_add_total" with total "multiple".
     */
    private String[] strings = {"最优+最差","最优+总杆相加","最优+总杆相乘"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawing_2_rules_fregment,null);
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
        // A tap only changes the highlight; the rules map is written in save.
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

        // The row is restored from two keys. "drawing-2_style" decides between row 0 and the
        // total-based rows, and only for "best_add_total" is "drawing_total" read to pick row 1 or
        // 2. For example, style "best_add_total" with total "multiple" selects row 2. Both keys
        // that get switched on must be present, since a null String in a switch throws
        // NullPointerException.
        switch (RoomRulesModel.entity.getRules().get("drawing-2_style")) {
            case "best_add_worst":
                adapter.setChoosePosition(0);
                adapter.notifyDataSetChanged();
                break;
            case "best_add_total":
                switch (RoomRulesModel.entity.getRules().get("drawing_total")) {
                    case "plus":
                        adapter.setChoosePosition(1);
                        adapter.notifyDataSetChanged();
                        break;
                    case "multiple":
                        adapter.setChoosePosition(2);
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }
    @Override
    public String getPageName() {
        return "规则设置_拉丝两点";
    }

    @Override
    public void save() {
        switch (adapter.getChoosePosition()) {
            // Row 0 writes only the style, so any earlier "drawing_total" stays in the map as it
            // was.
            case 0:
                RoomRulesModel.entity.getRules().put("drawing-2_style", "best_add_worst");
                break;
            case 1:
                RoomRulesModel.entity.getRules().put("drawing-2_style", "best_add_total");
                RoomRulesModel.entity.getRules().put("drawing_total", "plus");
                break;
            case 2:
                RoomRulesModel.entity.getRules().put("drawing-2_style", "best_add_total");
                RoomRulesModel.entity.getRules().put("drawing_total", "multiple");
                break;
        }
        // The activity finishes with RESULT_OK even when no case matched and nothing was written.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
