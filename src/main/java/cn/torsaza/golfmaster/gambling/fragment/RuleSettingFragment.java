/*
 * Shows a room's rule settings as up to two titled list sections built from the shared
 * RoomRulesModel.entity, and writes the user's choices back into that entity's rules map.
 * refreshView decides how many sections to show from the display-rule groups and gives each list a
 * new Adapter over one group. The Adapter picks a row type per rule key: a slide switch for yes/no
 * rules, two radio buttons for the reward algorithm, or a tappable row that shows the current
 * value as text and opens RulesActivity to edit it. The view fields are bound in onViewCreated, so
 * refreshView must only be called after that.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.RulesActivity;
import cn.torsaza.golfmaster.gambling.bean.PreCreateRoomSettingEntity;
import cn.torsaza.golfmaster.gambling.model.RoomRulesModel;
import cn.torsaza.golfmaster.view.NoScrollListView;
import cn.torsaza.golfmaster.view.SlideSwitch;
import cn.master.util.utils.RequestCodeUtil;

public class RuleSettingFragment extends Fragment {


    /**
     * Each section pairs a container, a title label and a list; refreshView shows or hides a
     * section through its container.
     */
    private LinearLayout ll_1;
    private TextView lb_1;
    private NoScrollListView list1;
    private LinearLayout ll_2;
    private TextView lb_2;
    private NoScrollListView list2;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root attributes are not resolved against
        // the container; the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_rule_setting,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view field is bound here, and refreshView uses them directly, so calling
        // refreshView before this point would dereference null fields.
        lb_1 = (TextView) view.findViewById(R.id.lb_1);
        list1 = (NoScrollListView) view.findViewById(R.id.list1);
        lb_2 = (TextView) view.findViewById(R.id.lb_2);
        list2 = (NoScrollListView) view.findViewById(R.id.list2);
        ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);



    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    /**
     * Rebuilds the sections from RoomRulesModel.entity, and leaves the views untouched when no
     * entity is loaded yet. Each call creates fresh Adapter instances, so every row re-reads the
     * current rules map.
     */
    public void refreshView(){
        if (RoomRulesModel.entity==null){
            return;
        }

        // Exactly two groups fill both sections; exactly one hides the second; null, empty or more
        // than two hides both. The two-group branch sets both sections visible.
        if (RoomRulesModel.entity.getDisplay_rules()!=null && RoomRulesModel.entity.getDisplay_rules().size()==2) {

            lb_1.setText(RoomRulesModel.entity.getDisplay_rules().get(0).getTitle());
            lb_2.setText(RoomRulesModel.entity.getDisplay_rules().get(1).getTitle());
            list1.setAdapter(new Adapter(RoomRulesModel.entity.getDisplay_rules().get(0)));
            list2.setAdapter(new Adapter(RoomRulesModel.entity.getDisplay_rules().get(1)));
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
        }else if (RoomRulesModel.entity.getDisplay_rules()!=null && RoomRulesModel.entity.getDisplay_rules().size()==1){
            lb_1.setText(RoomRulesModel.entity.getDisplay_rules().get(0).getTitle());
            list1.setAdapter(new Adapter(RoomRulesModel.entity.getDisplay_rules().get(0)));
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
        }else{
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
        }



    }

    /**
     * Lists the rules of one display group. The adapter is also the listener for its radio buttons
     * and select rows, telling them apart by view id or by the key tag.
     */
    class Adapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


        /**
         * May be null, in which case getCount reports zero rows.
         */
        private final PreCreateRoomSettingEntity.DisplayRulesBean displayRulesBean;

        public Adapter(PreCreateRoomSettingEntity.DisplayRulesBean displayRulesBean){

            this.displayRulesBean=displayRulesBean;

        }

        @Override
        public int getCount() {
            if (displayRulesBean==null){
                return 0;
            }

            // One row per rule in the group; for example, a group holding five rules yields five
            // rows, each resolved through getItem.
            return displayRulesBean.getRules().size();
        }

        @Override
        public PreCreateRoomSettingEntity.DisplayRulesBean.RulesBean getItem(int position) {
            return displayRulesBean.getRules().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since rules carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Chooses the row layout from the rule key; draw_bomb and any unlisted key get a blank
            // placeholder View that is bound to no setting.
            switch (getItem(position).getKey()) {
                case "draw_bomb":
                    return new View(parent.getContext());
                case "reward-dual":
                    // reward-dual is the only key rendered as a yes/no switch.
                    return drawingBombView(position,convertView,parent,getItem(position).getKey());
                case "drawing-2":
                case "drawing-1":
                case "drawing-3":
                case "capping":
                case "draw":
                case "shoulder":
                case "reward-bird":
                case "reward-eagle":
                case "reward-albatross":
                    return drawingSelectView(position,convertView,parent,getItem(position).getKey());
                case "reward-algorithm":
                    return drawingRadioGroupView(position,convertView,parent);
                default:
                    return new View(parent.getContext());
            }
        }

        /**
         * Holder kept in the tag of a radio row so a recycled row skips findViewById.
         */
        class RadioGroupView{
            RadioButton radio1;
            RadioButton radio2;
        }

        /**
         * Holder kept in the tag of a switch row for reuse.
         */
        class SwitchView{
            TextView tv_title;
            SlideSwitch toggleButton;

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            // Only the button becoming checked writes; the matching uncheck event from the other
            // button is ignored, so each user tap stores one value.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.radio1:  //乘法
                        RoomRulesModel.entity.getRules().put("reward-algorithm", "multiple");
                        break;
                    case R.id.radio2:  //加法
                        RoomRulesModel.entity.getRules().put("reward-algorithm", "plus");
                        break;
                }
                // Redraws all rows so reward-bird, reward-eagle and reward-albatross pick up the
                // new × or + prefix from valueName.
                notifyDataSetChanged();
            }

        }




        @Override
        public void onClick(View v) {
            // The rule key comes from the R.id.key tag set in drawingSelectView; the request code
            // is obtained from RequestCodeUtil for RulesActivity, and startActivityForResult is
            // the enclosing fragment's method.
            Intent intent = new Intent(v.getContext(), RulesActivity.class);
            intent.putExtra("key", (String) v.getTag(R.id.key));
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(RulesActivity.class));
        }

        /**
         * Builds or reuses a switch row for a rule stored as "yes" or "no" under key.
         */
        private View drawingBombView(int position, View convertView, ViewGroup parent, final String key) {
            View view = convertView;
            final SwitchView bomb;
            // A convertView is reused only when its default tag holds a SwitchView; a recycled row
            // of another type is replaced by a freshly inflated one.
            if (view == null || view.getTag() == null || !(view.getTag() instanceof SwitchView)) {
                bomb = new SwitchView();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_swich_view, null);
                bomb.tv_title = (TextView) view.findViewById(R.id.tv_title);
                bomb.toggleButton = (SlideSwitch) view.findViewById(R.id.toggleButton);

                // Attached only when the row is created, so it writes under the key captured at
                // that moment.
                bomb.toggleButton.setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void open() {
                        RoomRulesModel.entity.getRules().put(key, "yes");

                    }

                    @Override
                    public void close() {
                        RoomRulesModel.entity.getRules().put(key, "no");
                    }
                });

                view.setTag(bomb);
            } else {
                bomb = ((SwitchView) view.getTag());
            }


            bomb.tv_title.setText(getItem(position).getTitle());
            // A rule with no stored value is written as "no" on first display, so the map and the
            // switch agree from then on.
            if (RoomRulesModel.entity.getRules().get(key) == null) {
                RoomRulesModel.entity.getRules().put(key, "no");
            }
            // Any stored value other than exactly "yes" shows the switch as off.
            if ("yes".equals(RoomRulesModel.entity.getRules().get(key))) {
                bomb.toggleButton.setState(true);
            } else {
                bomb.toggleButton.setState(false);
            }

            // The key tag uses the R.id.key slot, so it does not replace the SwitchView
            // holder kept in the default tag.
            bomb.toggleButton.setTag(R.id.key, key);
            return view;
        }


        /**
         * Builds or reuses the two-button row for reward-algorithm, with radio1 standing for
         * "multiple" and radio2 for "plus".
         */
        private View drawingRadioGroupView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final RadioGroupView radioGroup;
            if (view == null || view.getTag() == null || !(view.getTag() instanceof RadioGroupView)) {
                radioGroup = new RadioGroupView();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_two_single_view, null);
                radioGroup.radio1 = (RadioButton) view.findViewById(R.id.radio1);
                radioGroup.radio2 = (RadioButton) view.findViewById(R.id.radio2);
                // The adapter itself handles both buttons and tells them apart by id in
                // onCheckedChanged.
                radioGroup.radio1.setOnCheckedChangeListener(this);
                radioGroup.radio2.setOnCheckedChangeListener(this);
                view.setTag(radioGroup);
            } else {
                radioGroup = ((RadioGroupView) view.getTag());
            }


            // Checking a button here after the listeners are attached also fires onCheckedChanged
            // when the state changes, which stores the same value again and requests another
            // redraw. A value other than multiple or plus leaves both buttons unchecked.
            switch (RoomRulesModel.entity.getRules().get("reward-algorithm")) {

                case "multiple":  //乘法
                    radioGroup.radio1.setChecked(true);
                    radioGroup.radio2.setChecked(false);
                    break;
                case "plus":  //加法
                    radioGroup.radio1.setChecked(false);
                    radioGroup.radio2.setChecked(true);
                    break;
                default:
                    radioGroup.radio1.setChecked(false);
                    radioGroup.radio2.setChecked(false);
                    break;

            }

            return view;
        }


        /**
         * Holder for a select row's title and value labels.
         */
        class SelectView {
            TextView name;
            TextView value;
        }

        /**
         * Builds or reuses a row that shows a rule's title and its current value as text; tapping
         * it opens RulesActivity through onClick.
         */
        private View drawingSelectView(int position, View convertView, ViewGroup parent, final String key) {
            View view = convertView;

            SelectView selectView;
            if (view == null || view.getTag() == null || !(view.getTag() instanceof SelectView)) {


                selectView = new SelectView();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_select_view, null);
                selectView.name = (TextView) view.findViewById(R.id.name);
                selectView.value = (TextView) view.findViewById(R.id.value);


                view.setTag(selectView);
            } else {
                selectView = ((SelectView) view.getTag());
            }


            // The title comes from the rule bean, while the value text is derived from the rules
            // map.
            selectView.name.setText(getItem(position).getTitle());


            selectView.value.setText(valueName(key));


            // The key goes on the row under R.id.key, leaving the default tag free for the
            // SelectView holder; onClick reads it back.
            view.setTag(R.id.key, key);
            // Set on every bind, so a recycled row always carries this adapter as its click
            // handler along with the new key.
            view.setOnClickListener(this);

            return view;
        }

        /**
         * Turns the stored settings behind one select row into its display label. Several keys are
         * shown through companion entries such as drawing-1_style, drawing_total or draw_style
         * rather than their own value, and any unmatched combination ends at the fallback label.
         */
        private String valueName(String key) {

            switch (key) {
                case "drawing_bomb":  //炸弹抽奖
                    return "yes".equals(RoomRulesModel.entity.getRules().get("draw_bomb")) ? "是" : "否";
                // head gives a fixed label; total defers to drawing_total, and any other pair
                // breaks out to the fallback.
                case "drawing-1":
                    switch (RoomRulesModel.entity.getRules().get("drawing-1_style")) {
                        case "head":
                            return "最优";
                        case "total":
                            switch (RoomRulesModel.entity.getRules().get("drawing_total")) {
                                case "plus":
                                    return "总杆相加";
                                case "multiple":
                                    return "总杆相乘";
                            }
                    }
                    break;
                // Same scheme as drawing-1, but it reads drawing-2_style and names the
                // best_add_worst and best_add_total styles.
                case "drawing-2":
                    switch (RoomRulesModel.entity.getRules().get("drawing-2_style")) {
                        case "best_add_worst":
                            return "最优+最差";
                        case "best_add_total":
                            switch (RoomRulesModel.entity.getRules().get("drawing_total")) {
                                case "plus":
                                    return "最优+总杆相加";
                                case "multiple":
                                    return "最优+总杆相乘";
                            }

                            break;
                    }
                    break;
                // drawing-3 has no style entry of its own and depends only on drawing_total.
                case "drawing-3":
                    switch (RoomRulesModel.entity.getRules().get("drawing_total")) {
                        case "plus":
                            return "最优+最差+总杆相加";
                        case "multiple":
                            return "最优+最差+总杆相乘";
                    }
                    break;
                case "draw":
                    String str = "";
                    // Unlike the other cases, an unmatched style is turned into the fallback text
                    // inside the switch and returned directly.
                    switch (RoomRulesModel.entity.getRules().get("draw_style")) {
                        case "all":
                            str = "全收全炸";
                            break;
                        case "pass":
                            str = "顶洞即过";
                            break;
                        case "pbg":

                            // Fills the template by position with par, bird and eagle; for
                            // example, stored values "1", "2" and "3" give 帕1鸟2鹰3.
                            str = String.format("帕%1$s鸟%2$s鹰%3$s", RoomRulesModel.entity.getRules().get("draw_pbg-par"),
                                    RoomRulesModel.entity.getRules().get("draw_pbg-bird"),
                                    RoomRulesModel.entity.getRules().get("draw_pbg-eagle"));
                            break;
                        default:
                            str = "未知";
                            break;
                    }
                    return str;
                case "shoulder":
                    // Each case returns, so control never falls through to capping.
                    switch (RoomRulesModel.entity.getRules().get("shoulder_style")) {
                        case "no":
                            return "不包洞";
                        case "double_par":
                            return "双帕";
                        case "double_par_add_1":
                            return "双帕+1";
                        case "double_par_add_2":
                            return "双帕+2及以上";
                        case "par_add_2":
                            return "帕+2";
                        case "par_add_3":
                            return "帕+3";
                        case "par_add_4":
                            return "帕+4";
                        case "par_add_5":
                            return "帕+5";
                        default:
                            return "未知";
                    }

                case "capping":
                    // Accepts a smaller set of styles than shoulder; par_add values fall to the
                    // fallback label.
                    switch (RoomRulesModel.entity.getRules().get("capping_style")) {
                        case "no":
                            return "不封顶";
                        case "double_par":
                            return "双帕";
                        case "double_par_add_1":
                            return "双帕+1";
                        case "double_par_add_2":
                            return "双帕+2";

                        default:
                            return "未知";
                    }
                case "reward-algorithm":  //计算方法
                    switch (RoomRulesModel.entity.getRules().get("reward-algorithm")) {
                        case "multiple":  //乘法
                            return "乘法";
                        case "plus":  //加法
                            return "加法";
                        default:
                            return "未知";
                    }
                case "reward-bird":   //鸟蛋奖励
                case "reward-eagle":   //鹰蛋奖励
                case "reward-albatross":   //信天翁奖励
                    // Compares via toString, so a stored 0 matches whether it is held as a number
                    // or as the string "0"; zero means the reward is not used.
                    if ("0".equals(RoomRulesModel.entity.getRules().get(key).toString())) {
                        return "不使用";
                    }
                    // A nonzero reward is prefixed by the algorithm; for example, reward-bird 2
                    // under multiple shows ×2, and under plus shows +2.
                    switch (RoomRulesModel.entity.getRules().get("reward-algorithm")) {

                        case "multiple":  //乘法
                            return "×" + String.valueOf(RoomRulesModel.entity.getRules().get(key));
                        case "plus":  //加法
                            return "+" + String.valueOf(RoomRulesModel.entity.getRules().get(key));
                        default:
                            return "未知";
                    }
                default:
                    return "未知";

            }
            // Reached by the inner breaks when a companion value matches no case.
            return "未知";
        }



    }


}
