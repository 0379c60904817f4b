/*
 * Hosts one rule-setting fragment, chosen by the string passed under KEY in the launching intent,
 * and sets the matching title. The save button hands off to that fragment's save method. The
 * detail button opens ActivitiesActivity on a rule-details URI built from the same key. The three
 * reward keys share RewardRuleFragment, which receives the key as an argument to tell them apart,
 * while each of the three drawing keys has its own fragment.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.fragment.CappingRuleFregment;
import cn.torsaza.golfmaster.gambling.fragment.DrawRuleFregment;
import cn.torsaza.golfmaster.gambling.fragment.DrawingOneRuleFregment;
import cn.torsaza.golfmaster.gambling.fragment.DrawingThreeRuleFregment;
import cn.torsaza.golfmaster.gambling.fragment.DrawingTwoRuleFregment;
import cn.torsaza.golfmaster.gambling.fragment.RewardRuleFragment;
import cn.torsaza.golfmaster.gambling.fragment.RulesSettingBaseFragment;
import cn.torsaza.golfmaster.gambling.fragment.ShoulderRuleFragment;
import cn.master.util.utils.ToastUtil;

public class RulesActivity extends StatActivity{
    /**
     * Used as the name of the intent extra read here and of the argument passed to
     * RewardRuleFragment.
     */
    public static final String KEY = "key";
    /**
     * Read once in onCreate and reused by onClick to choose the details URI.
     */
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_setting_rules_activity);
        key = getIntent().getStringExtra(KEY);
        // With no key the user gets only a toast and the content area stays empty. A key that
        // matches no case below also adds no fragment and keeps the default title.
        if(TextUtils.isEmpty(key)) {
            ToastUtil.show(RulesActivity.this, "KEY is null");
        }else{
            switch (key){
                case "drawing-1":
                    // replace puts the fragment into R.id.content, where onClick later looks it
                    // up. commitAllowingStateLoss lets the commit go ahead even if the activity
                    // state has already been saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,new DrawingOneRuleFregment()).commitAllowingStateLoss();
                    setTitle("拉丝一点规则");
                    break;
                case "drawing-2":
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,new DrawingTwoRuleFregment()).commitAllowingStateLoss();
                    setTitle("拉丝两点规则");
                    break;
                case "drawing-3":
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,new DrawingThreeRuleFregment()).commitAllowingStateLoss();
                    setTitle("拉丝三点规则");
                    break;
                case "capping":
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,new CappingRuleFregment()).commitAllowingStateLoss();
                    setTitle("封顶规则");
                    break;
                case "draw":
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,new DrawRuleFregment()).commitAllowingStateLoss();
                    setTitle("顶洞规则");
                    break;
                case "shoulder":
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,new ShoulderRuleFragment()).commitAllowingStateLoss();
                    setTitle("包洞规则");
                    break;
                case "reward-bird":
                    // Three keys share the reward fragment, so the key itself goes into its
                    // arguments; all three show the same title.
                    RewardRuleFragment rewardBird = new RewardRuleFragment();
                    Bundle argumentsBird =new Bundle();
                    argumentsBird.putString(KEY,key);
                    rewardBird.setArguments(argumentsBird);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,rewardBird).commitAllowingStateLoss();
                    setTitle("奖励规则");
                    break;
                case "reward-eagle":
                    RewardRuleFragment rewardEagle = new RewardRuleFragment();
                    Bundle argumentsEagle =new Bundle();
                    argumentsEagle.putString(KEY,key);
                    rewardEagle.setArguments(argumentsEagle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,rewardEagle).commitAllowingStateLoss();
                    setTitle("奖励规则");
                    break;
                case "reward-albatross":
                    RewardRuleFragment rewardAlbatross = new RewardRuleFragment();
                    Bundle argumentsBatross =new Bundle();
                    argumentsBatross.putString(KEY,key);
                    rewardAlbatross.setArguments(argumentsBatross);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,rewardAlbatross).commitAllowingStateLoss();
                    setTitle("奖励规则");
                    break;
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save:
                // Only fragments that extend RulesSettingBaseFragment can save. If the content
                // holds anything else, or nothing, the click does nothing.
                if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof RulesSettingBaseFragment) {
                    ((RulesSettingBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content)).save();
                }
                break;
            case R.id.btn_rules_detail:
                Intent intent = new Intent(RulesActivity.this, ActivitiesActivity.class);
                // Each key maps to a slug formatted into NetworkConstant.RULE_DETAILS. The three
                // drawing keys share "drawing", the three reward keys share "reward", and capping,
                // draw and shoulder use their own names. A key outside these cases starts
                // ActivitiesActivity with no data URI.
                switch (key){
                    case "drawing-1":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "drawing")));
                        break;
                    case "drawing-2":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "drawing")));
                        break;
                    case "drawing-3":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "drawing")));
                        break;
                    case "capping":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "capping")));
                        break;
                    case "draw":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "draw")));
                        break;
                    case "shoulder":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "shoulder")));
                        break;
                    case "reward-bird":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "reward")));
                        break;
                    case "reward-eagle":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "reward")));
                        break;
                    case "reward-albatross":
                        intent.setData(Uri.parse(String.format(NetworkConstant.RULE_DETAILS, "reward")));
                        break;
                }
                startActivity(intent);
                break;
            default:
                // Other view ids go to StatActivity's onClick.
                super.onClick(view);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "竞猜_规则";
    }
}
