/*
 * If a broadcast arrives while no React context exists, saves the intent's extras for PushModule
 * and starts MainActivity; once a context exists it does nothing.
 */
package com.renlerel.client.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlerel.client.Helper;

/**
 * Keeps a notification opened while React is not live, for PushModule.getNotificationOnLaunch.
 */
public class MessageReceiver extends BroadcastReceiver {
    public static Bundle NOTIFICATION_BUNDLE = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Helper.reactContext == null) {
            NOTIFICATION_BUNDLE = intent.getExtras();
            Helper.launchApp(context);
        }
    }
}
