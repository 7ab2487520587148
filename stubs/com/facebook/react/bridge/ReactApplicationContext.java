// Stand-in for React Native's React context: holds the host's modules and the events JS received.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    public final List<NativeModule> modules = new ArrayList<>();
    public final List<Object[]> jsEvents = new ArrayList<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : modules) {
            if (moduleClass.isInstance(module)) return moduleClass.cast(module);
        }
        return null;
    }

    public <T> T getJSModule(Class<T> jsModuleClass) {
        // Events are only appended to jsEvents here; React Native delivers them to JavaScript
        // listeners.
        RCTDeviceEventEmitter emitter = (eventName, data) -> jsEvents.add(new Object[]{eventName, data});
        return jsModuleClass.cast(emitter);
    }
}
