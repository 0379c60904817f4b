/*
 * Lets the user pick one of three drawing-1 rules and stores the choice in the shared
 * RoomRulesModel.entity rules map under two keys. drawing-1_style is head or total, and when it is
 * total, drawing_total is plus or multiple. onViewCreated builds the list, onActivityCreated
 * preselects from the stored keys, and save writes them back and finishes the activity with
 * RESULT_OK.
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
 * @ClassName: DrawingOneRuleFregment
 * @PackageName cn.torsaza.golfmaster.gambling.fragment
 */
public class DrawingOneRuleFregment extends RulesSettingBaseFragment {
    private ListView listView;
    private SingleChooseAdapter adapter;

    /**
     * Positions map to head, to total with plus, and to total with multiple.
     */
    private String[] strings = {"最优", "总杆相加", "总杆相乘"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawing_1_rules_fregment, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before onActivityCreated sets the stored selection on it.
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new SingleChooseAdapter(strings);
        listView.setAdapter(adapter);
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


        // drawing-1_style must be present, since a switch on a null String throws
        // NullPointerException. For example, total with multiple selects position 2.
        String drawing_1_style = RoomRulesModel.entity.getRules().get("drawing-1_style");
        switch (drawing_1_style) {
            case "head":
                adapter.setChoosePosition(0);
                adapter.notifyDataSetChanged();
                break;
            case "total":
                // drawing_total is read only under total, and it must be present there too. An
                // unknown value keeps the default position.
                String drawing_total = RoomRulesModel.entity.getRules().get("drawing_total");
                switch (drawing_total) {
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
    public void save() {

        // Position 0 writes only drawing-1_style and leaves any earlier drawing_total in place. On
        // reload, head does not read drawing_total. A position outside 0..2 writes nothing.
        switch (adapter.getChoosePosition()) {
            case 0:
                RoomRulesModel.entity.getRules().put("drawing-1_style", "head");
                break;
            case 1:
                RoomRulesModel.entity.getRules().put("drawing-1_style", "total");
                RoomRulesModel.entity.getRules().put("drawing_total", "plus");
                break;
            case 2:
                RoomRulesModel.entity.getRules().put("drawing-1_style", "total");
                RoomRulesModel.entity.getRules().put("drawing_total", "multiple");
                break;
        }
        // The result is set before finish so the calling activity receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "规则设置_拉丝一点";
    }
}
