/*
 * Prints, without asserting, what two module calls answer right after startup. The order matters:
 * the id is requested while none is stored, the broadcast then supplies one, and only idling the
 * main looper delivers it, so the waiting request prints rid1.
 */
package com.renlerel.client;

import static cn.jpush.android.api.JPushInterface.*;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.renlerel.client.push.PushModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// The app's start: Android starts MainApplication and MainActivity; this calls the host's modules as JS would.
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplicationContext react = ((ReactApplication) app).getReactNativeHost().getReactContext();
        PushModule push = react.getNativeModule(PushModule.class);

        // a[1] is the callback's second argument, the installed flag; the first argument is null.
        react.getNativeModule(WechatModule.class).isWXAppInstalled(a -> System.out.println("Wechat.isWXAppInstalled -> " + a[1]));
        push.getRegistrationId(id -> System.out.println("Push.getRegistrationId -> " + id));
        app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(app.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, "rid1"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
