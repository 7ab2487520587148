// Stand-in for React Native's host: creates the React context and every listed package's modules once.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /**
     * Builds the context and its modules synchronously here; React Native builds them
     * asynchronously through ReactInstanceManager.
     */
    public ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                reactContext.modules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }
}
