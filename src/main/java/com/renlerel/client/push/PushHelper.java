/*
 * Converts JPush payloads into React Native WritableMaps for sending to JavaScript. Notification
 * objects, launch-notification Bundles and custom messages all take the same shape of messageID,
 * title, content and extras, with extras parsed from a JSON string by convertExtrasToMap. Results
 * of JPush alias and tag operations become a map of code and sequence, plus fields chosen by an
 * integer type.
 */
package com.renlerel.client.push;

import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.renlerel.client.Helper;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class PushHelper {
    public static WritableMap convertNotificationToMap(@NotNull NotificationMessage notificationMessage) {
        WritableMap message = Arguments.createMap();

        message.putString("messageID", notificationMessage.msgId);
        message.putString("title", notificationMessage.notificationTitle);
        message.putString("content", notificationMessage.notificationContent);

        final WritableMap jsonExtras = convertExtrasToMap(notificationMessage.notificationExtras);
        message.putMap("extras", jsonExtras);

        return message;
    }

    public static WritableMap convertNotificationBundleToMap(@NotNull Bundle notificationBundle) {
        WritableMap message = Arguments.createMap();

        // Missing bundle keys fall back to empty strings rather than null.
        message.putString("messageID", notificationBundle.getString("cn.jpush.android.MSG_ID", ""));
        message.putString("title", notificationBundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", ""));
        message.putString("content", notificationBundle.getString("cn.jpush.android.ALERT", ""));

        // An absent extras key becomes "" and so yields an empty extras map.
        final WritableMap jsonExtras = convertExtrasToMap(notificationBundle.getString("cn.jpush.android.EXTRA", ""));
        message.putMap("extras", jsonExtras);

        return message;
    }

    public static WritableMap convertCustomMessageToMap(@NotNull CustomMessage customMessage) {
        WritableMap message = Arguments.createMap();

        message.putString("messageID", customMessage.messageId);
        message.putString("title", customMessage.title);
        message.putString("content", customMessage.message);

        final WritableMap jsonExtras = convertExtrasToMap(customMessage.extra);
        message.putMap("extras", jsonExtras);

        return message;
    }

    /**
     * The type selects the extra fields: 3 adds alias, 2 adds the tag check result and tag, 1 adds
     * the tag set; any other value leaves only code and sequence.
     */
    public static WritableMap convertJPushMessageToMap(int type, @NotNull JPushMessage jPushMessage) {
        WritableMap message = Arguments.createMap();

        message.putInt("code", jPushMessage.getErrorCode());
        message.putInt("sequence", jPushMessage.getSequence());

        switch (type) {
            case 3:
                message.putString("alias", jPushMessage.getAlias());
                break;
            case 2:
                message.putBoolean("tagEnable", jPushMessage.getTagCheckStateResult());
                message.putString("tag", jPushMessage.getCheckTag());
                break;
            case 1:
                Set<String> tags = jPushMessage.getTags();
                WritableArray arr = Arguments.createArray();
                // A null or empty tag set still produces an empty tags array.
                if (tags != null && !tags.isEmpty()) {
                    for (String tag : tags) {
                        arr.pushString(tag);
                    }
                }
                message.putArray("tags", arr);
                break;
        }

        return message;
    }

    /**
     * Empty input or "{}" returns an empty map. Every value is read with getString, which coerces
     * it to text, so {"id":5,"x":{"a":1}} gives id "5" and x "{\"a\":1}". Any Throwable is logged,
     * and the keys copied before it stay in the result.
     */
    private static WritableMap convertExtrasToMap(String extras) {
        WritableMap data = Arguments.createMap();

        if (Helper.stringIsEmpty(extras) || extras.equals("{}")) {
            return data;
        }

        try {
            final JSONObject json = new JSONObject(extras);

            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                final String key = it.next();
                final String value = json.getString(key);
                data.putString(key, value);
            }
        } catch (Throwable ex) {
            Log.w("JSON", "convertExtras error:" + ex.getMessage());
        }

        return data;
    }
}
