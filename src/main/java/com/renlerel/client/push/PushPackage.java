package com.renlerel.client.push;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.renlerel.client.Helper;

import java.util.Collections;
import java.util.List;

/**
 * Registers the push bridge module with React Native; it contributes no views.
 */
public class PushPackage implements ReactPackage {
    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // From here on the push receivers hand their events to this context.
        Helper.reactContext = reactContext;
        return Collections.singletonList(new PushModule(reactContext));
    }
}
