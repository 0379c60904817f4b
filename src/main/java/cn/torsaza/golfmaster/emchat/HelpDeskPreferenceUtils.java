/*
 * A lazily created singleton that reads the customer-service chat account from the private
 * "helpdesk" preferences. When no account is stored, it falls back to the default_customer_account
 * string resource.
 */
package cn.torsaza.golfmaster.emchat;

import android.content.Context;
import android.content.SharedPreferences;

import cn.torsaza.golfmaster.R;

/**
 * 客服设置：聊天的客服账号（环信 IM 服务号），未设置时用应用自带的
 */
public class HelpDeskPreferenceUtils {

    private static final String PREFERENCE_NAME = "helpdesk";
    private static final String KEY_CUSTOMER_ACCOUNT = "customer_account";
    private static HelpDeskPreferenceUtils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private HelpDeskPreferenceUtils(Context context) {
        // The singleton keeps only the application context, so it does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized HelpDeskPreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HelpDeskPreferenceUtils(context);
        }
        return instance;
    }

    public String getSettingCustomerAccount() {
        return preferences.getString(KEY_CUSTOMER_ACCOUNT, context.getString(R.string.default_customer_account));
    }
}
