/*
 * Registers the WeChat native module with React Native: the package adds no views and one
 * WechatModule built with the given application context.
 */
package com.renlerel.client;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WechatPackage implements ReactPackage {
    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // Each call builds a fresh WechatModule, which registers the app again and replaces the
        // module's static context.
        modules.add(new WechatModule(reactContext));

        return modules;
    }
}
