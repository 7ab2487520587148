/*
 * Handles JPush receiver callbacks and forwards them to the React side. A registration id resolves
 * pending getRegistrationId promises in PushModule, and an opened notification is converted by
 * PushHelper and emitted as a notificationOpened event.
 */
package com.renlerel.client.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.facebook.react.bridge.WritableMap;
import com.renlerel.client.Helper;

public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String registrationId) {
        PushModule.onRegister(registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        // Connect events are used only when a React context exists; the id is read again so that
        // promises queued before registration can still be resolved.
        if (!connected) return;
        if (Helper.reactContext == null) return;

        final String registrationId = JPushInterface.getRegistrationID(context);
        if (!Helper.stringIsEmpty(registrationId)) {
            PushModule.onRegister(registrationId);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.d("JPush", "onNotifyMessageOpened " + notificationMessage.msgId);

        if (Helper.reactContext != null) {
            Log.d("JPush", "isAppForeground: " + (Helper.isAppForeground ? "true" : "false"));
            // Launches the app when it is not in the foreground, before emitting the event.
            if (!Helper.isAppForeground) {
                Helper.launchApp(context);
            }

            WritableMap message = PushHelper.convertNotificationToMap(notificationMessage);
            Helper.sendEvent("notificationOpened", message);
        } else {
            // With no React context, JPush's default handling takes over.
            super.onNotifyMessageOpened(context, notificationMessage);
        }
    }
}
