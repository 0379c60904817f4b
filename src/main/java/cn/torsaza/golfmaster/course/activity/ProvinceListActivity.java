/*
 * Lets the user pick a province from the locally stored course list, hands it back to the caller
 * and closes.
 */
package cn.torsaza.golfmaster.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.course.model.CourseInfoModel;

import java.util.ArrayList;

/**
 * 选择省份：列出本地球场列表中的省份，选中的省份以结果码 33、param_province 交回
 */
public class ProvinceListActivity extends StatActivity {

    /**
     * Sent as the result code in place of RESULT_OK, so the caller has to compare against this
     * value to read the province.
     */
    public static final int RESULT_PROVINCE = 33;
    public static final String PARAM_PROVINCE = "param_province";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_list);
        // The same list backs the adapter and the click handler, so a tapped position indexes the
        // province shown; it is empty when no course list is stored.
        final ArrayList<String> provinces = CourseInfoModel.getProvinces();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, provinces));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(PARAM_PROVINCE, provinces.get(position));
                setResult(RESULT_PROVINCE, data);
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return "测距_选择省份";
    }
}
