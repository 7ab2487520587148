// Stand-in for the JPush SDK: keeps the registration id and the badge in the app's preferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION",
            ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION",
            ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED",
            EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID",
            EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE",
            EXTRA_MSG_ID = "cn.jpush.android.MSG_ID",
            EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE",
            EXTRA_ALERT = "cn.jpush.android.ALERT",
            EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /**
     * Does nothing in this stub; in the JPush SDK this flag turns the SDK's debug logging on or
     * off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static String getRegistrationID(Context context) {
        return preferences(context).getString(EXTRA_REGISTRATION_ID, "");
    }

    /** Stands for the launcher's badge. */
    public static void setBadgeNumber(Context context, int number) {
        preferences(context).edit().putInt("badge", number).apply();
    }
}
