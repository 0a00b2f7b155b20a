/*
 * Owns the single ReactInstanceManager shared by every React screen. It is created lazily on first
 * request, with the standard, app-specific and SVG packages registered and developer support off.
 * The JS bundle is taken from downloaded files when they exist, before falling back to the copy
 * packaged in the app's assets.
 */
package com.welvetor.torrevia.rn.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.system.Application;
import com.orhanobut.logger.Logger;

import java.io.File;

public class ReactCoreManager {

    private static ReactInstanceManager reactInstance;

    public static ReactInstanceManager getReactInstance() {

        // Double-checked locking on the class. The outer check avoids locking once the instance
        // exists, and the inner check stops two threads that both saw null from building two
        // managers.
        if (reactInstance == null) {
            synchronized (ReactCoreManager.class) {
                if (reactInstance == null) {
                    // Starts in BEFORE_RESUME; hosts move it forward with onHostResume, as
                    // ReactFragment does.
                    final ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                            .setApplication(Application.getInstance().getApplication())
                            .addPackage(new MainReactPackage())
                            .addPackage(new ReactPackageManager())
                            .addPackage(new SvgPackage())
                            .setUseDeveloperSupport(useDeveloperSupport())
                            .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
                    builder.setJSBundleFile(getJSBundlePath());
                    builder.setJSBundleFile(getJSBundlePath());
                    Logger.d("getJSBundleFile===>" + getJSBundlePath());
                    reactInstance = builder.build();
                }
            }
        }
        return reactInstance;
    }

    private static String getJSBundlePath() {
        // Lookup order is RN_PATH/current.bundle, then RN_PATH/index.android.bundle, then the
        // assets path. For example, if only index.android.bundle exists on disk, its file path is
        // returned.
        File file = new File(FileConstants.RN_PATH, "current.bundle");
        if (file.exists()) {
            return file.getPath();
        } else {
            file = new File(FileConstants.RN_PATH + File.separator + "index.android.bundle");
            if (file.exists()) {
                return file.getPath();
            }
        }
        return "assets://react_native/index.android.bundle";
    }

    /**
     * Always false, so developer support features such as loading from a development server stay
     * off.
     */
    private static boolean useDeveloperSupport() {
         return false;
    }

}
