/*
 * Lets the user pick which player names go on a booking, up to a maximum passed in by the caller.
 * onCreate runs initView, which builds the SelectPersonNameAdapter and the list. It then runs
 * initData, which merges names saved in shared preferences with the user's own nickname and
 * pre-checks the comma-separated names passed in. The adapter's name list and check map are the
 * shared state that the add button, commit and back dialog all read and change. saveNames stores
 * the name list without the nickname and returns the checked names to the caller as an ArrayList
 * extra.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.SelectPersonNameAdapter;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.JsonProcessUtil;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.XListView;
import cn.master.util.utils.StringUtil;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddPersonNameActivity extends StatActivity implements View.OnClickListener {

    /**
     * Result code returned to the caller along with the chosen names; it is 10, not RESULT_OK, so
     * the caller must test for this value.
     */
    public static final int RESULT_CODE = 10;
    /**
     * Intent extra key whose value must be a decimal string, because initData parses it with
     * Integer.parseInt.
     */
    public static final String MAX_PERSON = "maxnum";
    private String checkedNames;
    private EditText edit_name;
    private ImageView image_name;
    private XListView listView;
    /**
     * Preferences key, in the file named sharedPreference_name, that holds the remembered names as
     * a JSON string array.
     */
    private static final String JSON_NAMES = "jsonNames";
    /**
     * Maximum number of names that may be checked; it stays 0 until initData reads the extra.
     */
    private int max_num;
    private SelectPersonNameAdapter adapter;

    @Override
    public String getPageName() {
        return "订场_添加打球人名";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_add_person);

        // initView must run first, because initData uses adapter and listView, which are null
        // until initView creates them.
        initView();

        initData();

        // ##################### start 自定义事件 #################
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        // Counts one visit under the Umeng "booking" event, tagged with this page's name.
        MobclickAgent.onEventValue(this, "booking", map, 1);
        // ##################### end 自定义事件 #################
    }

    private void initData() {
        checkedNames = getIntent().getStringExtra("playerNames");
        //获取已经保存过得名字
        String jsonNames = new SharedPreferencesUtils(this, "sharedPreference_name").getString(JSON_NAMES, null);
        // If the "maxnum" extra is missing or not numeric, parseInt throws NumberFormatException
        // and the screen crashes.
        max_num = Integer.parseInt(getIntent().getStringExtra(MAX_PERSON));
        ArrayList<String> names = null;
        if (jsonNames != null) {
            // A parse failure is only logged; names stays null, so the fallback below applies.
            try {
                names = JsonProcessUtil.arrayListFromJSON(jsonNames, String.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null or empty falls back to a fresh mutable list, so the nickname can still be appended.
        if (names == null || names.size() <= 0) {
            names = new ArrayList<>();
        }

        //获取用户自己名字
        UserInfoBean userBean = MyInfoModel.getInstance().getAll();
        // The nickname goes after the saved names, e.g. saved ["Li","Wang"] with nickname "Zhang"
        // gives ["Li","Wang","Zhang"]; saveNames strips it again before storing.
        names.add(userBean.getNickname());

        //选中的人名
        if (checkedNames != null) {
            // E.g. "Li,Zhang" marks both Li and Zhang as checked in the adapter's map.
            String[] selectedNames = checkedNames.split(",");
            for (String string : selectedNames) {
                adapter.getIsCheckMap().put(string, true);
            }
        }

        // Sets the real limit, replacing the 0 that initView passed, before the names are handed
        // over.
        adapter.setMax(max_num);
        adapter.setNames(names);

        listView.stopRefresh();
    }

    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_add_person_name);
        edit_name = (EditText) findViewById(R.id.edit_name);
        image_name = (ImageView) findViewById(R.id.image_add);

        adapter = new SelectPersonNameAdapter(this);
        adapter.setMax(max_num);
        listView = (XListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        image_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.ibtn_commit:
                ArrayList<String> names = adapter.getCheckedName();
                // Commit is refused until at least one name is checked.
                if (names.size() == 0) {
                    ToastUtil.show(getResources().getString(R.string.Please_select_at_least_one_playing_staff));
                } else {
                    saveNames(names);
                }

                break;
            case R.id.image_add:
                // The text is trimmed, so input made only of whitespace counts as empty and is
                // cleared from the field.
                String name = edit_name.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(name)) {
                    ToastUtil.show(getResources().getString(R.string.The_name_cannot_be_empty));
                    edit_name.setText("");
                    break;
                }

                // Exact, case-sensitive match against every listed name, the nickname included; a
                // duplicate returns early and leaves the text in the field.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (name.equals(adapter.getNames().get(i))) {
                        ToastUtil.show(getResources().getString(R.string.Name_already_exists));
                        return;
                    }
                }

                // Inserted at index 0, so the new name appears at the top of the list.
                adapter.getNames().add(0, name);

                // A new name is pre-checked only while there is room: with max_num 4, three
                // checked names means it is checked, and four means it is added unchecked.
                if (adapter.checkSize() < max_num) {
                    adapter.getIsCheckMap().put(name, true);
                } else {
                    adapter.getIsCheckMap().put(name, false);
                }
                adapter.notifyDataSetChanged();
                edit_name.setText("");

                break;
        }
    }

    /**
     * Intercepts back with a confirm dialog. Cancel only dismisses it and stays on the screen;
     * confirm saves the checked names, even an empty selection, and closes.
     */
    public void onBackPressed() {
        new SweetAlertDialog(this).setTitleText(getResources().getString(R.string.Give_up_add_player_name))
                .setCancelText(getResources().getString(R.string.back))
                .setConfirmText(getResources().getString(R.string.sure))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                ArrayList<String> names = adapter.getCheckedName();
                saveNames(names);
                sweetAlertDialog.dismiss();
                finish();
            }
        })
                .show();
    }

    private void saveNames(ArrayList<String> names) {
        UserInfoBean userBean = MyInfoModel.getInstance().getAll();
        //移除自己姓名
        for (String string : adapter.getNames()) {
            if (string.equals(userBean.getNickname())) {
                adapter.getNames().remove(string);
                break;
            }
        }
        try {
            // The whole adapter list, typed names included, is stored; a serialization error is
            // only logged, and the result is still returned.
            String string = JsonProcessUtil.arrayListToJSON(adapter.getNames());
            new SharedPreferencesUtils(this, "sharedPreference_name").commitString(JSON_NAMES, string);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This intent only carries result data back through setResult; it does not start
        // CommitOrderActivity.
        Intent intent = new Intent(this, CommitOrderActivity.class);
        intent.putStringArrayListExtra("playerNames", names);
        setResult(RESULT_CODE, intent);
        finish();
    }
}
