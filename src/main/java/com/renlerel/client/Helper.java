/*
 * Holds the static state shared by PushPackage, MainActivity and MessageReceiver: the live React
 * context and whether MainActivity is in front. It also has small helpers that start MainActivity
 * or emit an event to JavaScript through that context.
 */
package com.renlerel.client;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class Helper {
    // The live React context, set when the host creates PushModule.
    public static ReactApplicationContext reactContext = null;
    // True while MainActivity is resumed.
    public static boolean isAppForeground = false;

    public static boolean stringIsEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void launchApp(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed when a context that is not an activity, such as a
        // receiver's, starts an activity.
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void sendEvent(String eventName, WritableMap params) {
        // Precondition: reactContext must already be set, otherwise this throws
        // NullPointerException.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
