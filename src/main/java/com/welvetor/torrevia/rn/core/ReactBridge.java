/*
 * Lets native code tell the JavaScript side to clear its storage by emitting a "storage-clear"
 * device event with no payload.
 */
package com.welvetor.torrevia.rn.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactBridge {

    public static void clearStorage() {
        // getReactInstance builds the shared manager if needed. The event is emitted only once a
        // React context exists, so before JS has started the call does nothing.
        ReactInstanceManager reactInstanceManager = ReactCoreManager.getReactInstance();
        if (reactInstanceManager != null) {
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("storage-clear", null);
            }
        }
    }
}
