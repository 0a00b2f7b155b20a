/*
 * Supplies React Native with this app's native modules and view managers through the ReactPackage
 * callbacks. Each call builds new instances: the native modules receive the
 * ReactApplicationContext, the view managers are created without it, and no JavaScript modules are
 * declared.
 */
package com.welvetor.torrevia.rn.core;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.welvetor.torrevia.rn.components.ReactAppInfoNative;
import com.welvetor.torrevia.rn.components.ReactDialogNative;
import com.welvetor.torrevia.rn.components.ReactNativeBroadcast;
import com.welvetor.torrevia.rn.components.ReactNavigationNative;
import com.welvetor.torrevia.rn.components.ReactNetworkNative;
import com.welvetor.torrevia.rn.components.ReactSystemNative;
import com.welvetor.torrevia.rn.components.ReactToastNative;
import com.welvetor.torrevia.rn.components.ReactUBCNative;
import com.welvetor.torrevia.rn.components.ReactUserInfoNative;
import com.welvetor.torrevia.rn.module.ReactAddBankCardModule;
import com.welvetor.torrevia.rn.module.ReactChangeModule;
import com.welvetor.torrevia.rn.module.ReactFinanceModule;
import com.welvetor.torrevia.rn.view.ReactGradientShadowView;
import com.welvetor.torrevia.rn.view.ReactLoadingView;
import com.welvetor.torrevia.rn.view.ReactRenewInfoView;
import com.welvetor.torrevia.rn.view.ReactSwitchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules and view managers, handed to the shared React instance.
 * A name is registered once: ReactDialog is ReactDialogNative and ReactLoadingView is
 * ReactLoadingView (ReactUINative and LoadingView carry the same names).
 */
public class ReactPackageManager implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list is handed over in this order, and every module gets the same context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactToastNative(reactContext));
        modules.add(new ReactDialogNative(reactContext));
        modules.add(new ReactNativeBroadcast(reactContext));
        modules.add(new ReactAppInfoNative(reactContext));
        modules.add(new ReactSystemNative(reactContext));
        modules.add(new ReactUserInfoNative(reactContext));
        modules.add(new ReactNavigationNative(reactContext));
        modules.add(new ReactNetworkNative(reactContext));
        modules.add(new ReactUBCNative(reactContext));
        modules.add(new ReactAddBankCardModule(reactContext));
        modules.add(new ReactFinanceModule(reactContext));
        modules.add(new ReactChangeModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // An immutable empty list: this package declares no JavaScript modules.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Created fresh on every call, with no context argument.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new ReactGradientShadowView());
        viewManagers.add(new ReactSwitchView());
        viewManagers.add(new ReactLoadingView());
        viewManagers.add(new ReactRenewInfoView());
        return viewManagers;
    }
}
