package com.facebook.react.cxxbridge;

import com.facebook.react.bridge.WritableNativeMap;

/**
 * Stand-in for React Native 0.45.1's JavaScript engine (JavaScriptCore through JNI), which is
 * device code that can't run on the JVM host. The factory fails to create an engine, as on a
 * device without it: React Native reports the failure on its own background thread, the React
 * context is not created, and the screens' own Java code (root views, lifecycle, native module
 * classes) still runs.
 */
public class JSCJavaScriptExecutor extends JavaScriptExecutor {

    private JSCJavaScriptExecutor() {
        super(null);
    }

    public static class Factory implements JavaScriptExecutor.Factory {

        /**
         * The config is dropped; React Native's factory keeps it for the engine create builds.
         */
        public Factory(WritableNativeMap jscConfig) {
        }

        @Override
        public JavaScriptExecutor create() throws Exception {
            throw new Exception("JavaScriptCore is native code and can't run on this host");
        }
    }
}
