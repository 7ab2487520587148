// Stand-in for the JPush SDK's receiver: turns the SDK's broadcasts into its callbacks.
package cn.jpush.android.service;

import static cn.jpush.android.api.JPushInterface.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub dispatches only three actions and ignores the rest; the JPush SDK's receiver
        // also reports custom messages, arriving notifications and alias and tag results through
        // other callbacks.
        switch (String.valueOf(intent.getAction())) {
            case ACTION_REGISTRATION_ID:
                String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
                preferences(context).edit().putString(EXTRA_REGISTRATION_ID, registrationId).apply();
                onRegister(context, registrationId);
                break;
            case ACTION_CONNECTION_CHANGE:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTION_CHANGE, false));
                break;
            case ACTION_NOTIFICATION_OPENED:
                NotificationMessage message = new NotificationMessage();
                message.msgId = intent.getStringExtra(EXTRA_MSG_ID);
                message.notificationTitle = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
                message.notificationContent = intent.getStringExtra(EXTRA_ALERT);
                message.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
                onNotifyMessageOpened(context, message);
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    // The SDK's default; this stand-in shows no notifications to open.
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
