/*
 * Holds a room's game type, hall name, and game options. Each option has a rule name, its list of
 * detail choices, and one chosen detail in ruleBean. getRuleUuid joins the uuids of the chosen
 * details into one string. ruleDetailNames lists an option's detail names in their list order.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomOptionBean {

    private String game_type;
    private List<GameOptionsBean> game_options;

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public List<GameOptionsBean> getGame_options() {
        return game_options;
    }

    public void setGame_options(List<GameOptionsBean> game_options) {
        this.game_options = game_options;
    }

    // Comma-separated uuids of the selected rule of each option
    public String getRuleUuid() {
        StringBuffer uuids = new StringBuffer();
        // getGame_options() must not be null here, or the loop throws a NullPointerException.
        for (GameOptionsBean bean : getGame_options()) {
            // Options with no chosen detail or a null uuid are skipped; for example, chosen uuids
            // a, none, b give "a,b".
            if (bean.getRuleBean() != null && bean.getRuleBean().getUuid() != null) {
                // A comma goes before every uuid except the first, so there is never a leading or
                // trailing separator.
                if (uuids.length() != 0) {
                    uuids.append(",");
                }

                uuids.append(bean.getRuleBean().getUuid());
            }
        }
        // Returns an empty string when no option has a chosen uuid.
        return uuids.toString();
    }


    public static class GameOptionsBean {

        private String rule;
        /**
         * The detail currently picked for this option; getRuleUuid reads it.
         */
        private RuleDetailBean ruleBean;
        private List<RuleDetailBean> rule_detail;


        public String getRule() {
            return rule;
        }

        /**
         * Copies each detail's name in list order; rule_detail must be non-null. It reads the
         * private name field directly, which the enclosing class is allowed to do.
         */
        public ArrayList<String> ruleDetailNames() {
            final ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < rule_detail.size(); i++) {
                strings.add(rule_detail.get(i).name);
            }
            return strings;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public List<RuleDetailBean> getRule_detail() {
            return rule_detail;
        }

        public void setRule_detail(List<RuleDetailBean> rule_detail) {
            this.rule_detail = rule_detail;
        }

        public RuleDetailBean getRuleBean() {
            return ruleBean;
        }

        public void setRuleBean(RuleDetailBean ruleBean) {
            this.ruleBean = ruleBean;
        }


        public static class RuleDetailBean {
            private String uuid;
            private String name;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    private String hall_name;

    public String getHall_name() {
        return hall_name;
    }

    public void setHall_name(String hall_name) {
        this.hall_name = hall_name;
    }
}
