/*
 * Gives React Native the application's host, whose package list decides which native modules
 * JavaScript can reach: those of WechatPackage, then PushPackage.
 */
package com.renlerel.client;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.renlerel.client.push.PushPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The application: its React host lists the bridge packages.
 */
public class MainApplication extends Application implements ReactApplication {
    /**
     * Built once per application object; getReactNativeHost always returns this same instance.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new WechatPackage(), new PushPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
