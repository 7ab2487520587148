/*
 * Exposes a JavaScript module named Push that wraps JPush. The constructor turns off debug mode,
 * reads the JPUSH_APPKEY manifest meta-data and registers for a push token. JavaScript can ask for
 * the registration id and the notification that launched the app, and can set the badge. Id
 * requests made before an id exists wait in a static list that onRegister empties once the
 * receiver reports one.
 */
package com.renlerel.client.push;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renlerel.client.Helper;

import java.util.ArrayList;
import java.util.List;

public class PushModule extends ReactContextBaseJavaModule {
    /**
     * Static, so it is shared by all module instances; it holds promises still waiting for a
     * registration id.
     */
    private static List<Promise> registrationIdPromises = new ArrayList<>();

    public PushModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);

        JPushInterface.setDebugMode(false);

        String appKey = null;
        try {
            ApplicationInfo info = reactContext.getPackageManager().getApplicationInfo(reactContext.getPackageName(), PackageManager.GET_META_DATA);
            // Read from manifest meta-data. If the meta-data is absent or the lookup fails, the
            // exception is caught and appKey stays null.
            appKey = info.metaData.getString("JPUSH_APPKEY", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token result is only logged.
        JPushUPSManager.registerToken(reactContext, appKey, null, "", new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                Log.d("PUSH", tokenResult.getReturnCode() + " " + tokenResult.getToken());
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return "Push";
    }

    @ReactMethod
    public void getRegistrationId(Promise promise) {
        String registrationId = JPushInterface.getRegistrationID(getReactApplicationContext());
        // The promise is queued rather than rejected and stays pending until onRegister runs.
        if (Helper.stringIsEmpty(registrationId)) {
            registrationIdPromises.add(promise);
        } else {
            promise.resolve(registrationId);
        }
    }

    @ReactMethod
    public void getNotificationOnLaunch(Promise promise) {
        // The launch notification is used once: it is cleared after resolving, so a second call
        // resolves null.
        if (MessageReceiver.NOTIFICATION_BUNDLE != null) {
            promise.resolve(PushHelper.convertNotificationBundleToMap(MessageReceiver.NOTIFICATION_BUNDLE));
            MessageReceiver.NOTIFICATION_BUNDLE = null;
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void setBadge(int value) {
        // Negative values are clamped, so -3 sets the badge to 0.
        if (value < 0) {
            value = 0;
        }

        JPushInterface.setBadgeNumber(getReactApplicationContext(), value);
    }

    public static void onRegister(String registerId) {
        // Resolves in queue order with the same id, removing the head each time; an empty list
        // does nothing.
        while (registrationIdPromises.size() > 0) {
            Promise p = registrationIdPromises.get(0);
            p.resolve(registerId);
            registrationIdPromises.remove(0);
        }
    }
}
