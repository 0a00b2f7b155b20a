package com.facebook.react;

import com.facebook.react.bridge.WritableNativeMap;

/**
 * Stand-in for React Native 0.45.1's JSCConfig: the configuration handed to the JavaScript
 * engine. The real EMPTY builds a native map (device code); the engine stand-in
 * (cxxbridge.JSCJavaScriptExecutor) takes no configuration, so EMPTY gives none.
 */
public interface JSCConfig {

    JSCConfig EMPTY = new JSCConfig() {
        @Override
        public WritableNativeMap getConfigMap() {
            return null;
        }
    };

    WritableNativeMap getConfigMap();
}
