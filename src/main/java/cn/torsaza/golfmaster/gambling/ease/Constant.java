/*
 * String constants, on top of those inherited from EaseConstant: four item_ names, a message
 * attribute key, two action names, two account-state values and a default service account name.
 */
package cn.torsaza.golfmaster.gambling.ease;

import com.hyphenate.easeui.EaseConstant;

/**
 * 常量
 *
 */
public class Constant extends EaseConstant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

	public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";

	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";

	public static final String DEFAULT_COSTOMER_ACCOUNT  = "mastergolf_comster_service";
}
