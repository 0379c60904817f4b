/*
 * Base for rule-setting fragments, each of which must implement save.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import cn.torsaza.golfmaster.StatFragment;

public abstract class RulesSettingBaseFragment extends StatFragment{

    public abstract void save();



}
