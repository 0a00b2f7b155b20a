/*
 * Creates React root views on the shared instance manager and detaches them when their host is
 * destroyed. Each view wraps its activity in a MutableContextWrapper so a host can later swap the
 * base context.
 */
package com.welvetor.torrevia.rn.core;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class ReactViewManager {

    public static synchronized void init(Activity activity) {
        ReactRootView activityRootView = new ReactRootView(new MutableContextWrapper(activity));
        // Starts the component registered as "demo" with no launch options. The view is neither
        // returned nor stored, so only the effect on the shared instance manager remains.
        activityRootView.startReactApplication(getReactInstanceManager(), "demo", null);
    }

    public static synchronized ReactRootView getReactView(Activity activity, ReactComponentInfo componentInfo) {
        // Every call builds a new view and starts the component named in componentInfo with its
        // launch options; no view is cached or reused.
        ReactRootView activityRootView = new ReactRootView(new MutableContextWrapper(activity));
        activityRootView.startReactApplication(getReactInstanceManager(), componentInfo.getComponentName(), componentInfo.getLaunchOptions());
        return activityRootView;
    }

    public static ReactRootView getReactView(Activity activity, String componentName) {
        return getReactView(activity, new ReactComponentInfo(componentName));
    }

    /**
     * Only detaches the view from its parent. Unmounting is left to the caller, as ReactFragment
     * does before calling this, and any Throwable is printed and swallowed.
     */
    public static void onDestroy(Activity activity, ReactComponentInfo componentInfo, ReactRootView activityRootView) {

        try {
            ViewGroup parent = (ViewGroup) activityRootView.getParent();
            if (parent != null){
                parent.removeView(activityRootView);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    public static ReactInstanceManager getReactInstanceManager() {
        return ReactCoreManager.getReactInstance();
    }

}
