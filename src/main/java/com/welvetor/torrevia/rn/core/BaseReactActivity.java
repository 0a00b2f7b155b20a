/*
 * Hosts one React Native component inside an activity, using the ReactInstanceManager and root
 * view provided by ReactViewManager. onCreate makes sure the JS bundle file exists, reads the
 * component name, title, animation flag, launch options and page id from the intent into a
 * ReactComponentInfo, then moves the root view into this activity. Pause and resume are forwarded
 * to the instance manager and also emitted to JS as "controllerStateChange" events. onDestroy
 * unmounts the view and hands it back to ReactViewManager. Back presses, the menu key, permission
 * requests and activity results are routed through React Native.
 */
package com.welvetor.torrevia.rn.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.rn.hotfix.ReactHotfixManager;

public class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private static final String TAG = "MrReactActivity";

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private PermissionListener mPermissionListener;

    /**
     * Filled once in onCreate and read later to tag events, report the page id and tell
     * ReactViewManager which view to release.
     */
    private ReactComponentInfo mComponentInfo = new ReactComponentInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查bundle文件是否存在,不存在则拷贝
        checkBundleFile();

        Intent intent = getIntent();
        String moduleName = intent.getStringExtra("reactComponentName");
        String title = intent.getStringExtra("reactComponentTitle");
        // When the extra is missing, the animation flag defaults to true.
        boolean animated = intent.getBooleanExtra("reactComponentAnimated", true);
        Bundle launchOptions = intent.getBundleExtra("reactLaunchOption");
        String pageId = intent.getStringExtra("pageId");

        mComponentInfo.setComponentName(moduleName);
        mComponentInfo.setComponentTitle(title);
        mComponentInfo.setLaunchOptions(launchOptions);
        mComponentInfo.setAnimated(animated);
        mComponentInfo.setPageId(pageId);

        mReactInstanceManager = ReactViewManager.getReactInstanceManager();
        mReactRootView = ReactViewManager.getReactView(this, mComponentInfo);
        if (mReactRootView != null) {
            // 将reactView的context指向当前Activity
            ((MutableContextWrapper) mReactRootView.getContext()).setBaseContext(this);
            // 从之前的parent view中移除
            try {
                // A view can have only one parent, so a root view still attached to an earlier
                // parent must be detached here or setContentView would throw.
                ViewGroup v = (ViewGroup) mReactRootView.getParent();
                if (v != null) {
                    v.removeView(mReactRootView);
                }
            } catch (Exception e) {
                Log.e(TAG, "getParent error", e);
            }
        } else {
            // If no root view is available, the activity finishes and returns early, so
            // setContentView never runs with a null view.
            finishActivity();
            return;
        }

        // 设置标题
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            //沉浸式状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With no title, API 19 and later get a translucent status bar, ORed into the
                // existing window flags so the other flags are kept.
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            }
            withToolBar = false;
        }

        setContentView(mReactRootView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            // The host is paused before JS is told the view disappeared.
            mReactInstanceManager.onHostPause();
        }

        sendViewState("viewDidDisappear");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this activity as the back button handler lets React Native fall back to
            // invokeDefaultOnBackPressed when JS does not handle back.
            mReactInstanceManager.onHostResume(this, this);
        }
        // Sent on every resume, so JS sees "viewDidAppear" after each return to this page as well
        // as on first display.
        sendViewState("viewDidAppear");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁reactView
        if (mReactRootView != null) {
            // The React application is unmounted before the view goes back to ReactViewManager,
            // and the field is nulled so this activity no longer touches the view.
            mReactRootView.unmountReactApplication();
            // 移除reactView
            ReactViewManager.onDestroy(this, mComponentInfo, mReactRootView);
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // React Native gets the back press first and calls invokeDefaultOnBackPressed if JS
            // does not consume it.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            // The menu key opens the React Native developer options and is consumed by returning
            // true.
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds a map holding "moduleName" plus one name/value pair and emits it through
     * RCTDeviceEventEmitter. If the React context is not yet created, the event is dropped.
     */
    private void sendEvent(final String eventName, final String name, final String value) {
        WritableMap params = Arguments.createMap();
        params.putString("moduleName", mComponentInfo.getComponentName());
        params.putString(name, value);
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    private void sendViewState(final String viewState) {
        sendEvent("controllerStateChange", "viewState", viewState);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly; calling this class's onBackPressed would send the press
        // back to React Native.
        super.onBackPressed();
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only one listener is kept, so a new request replaces any pending one.
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is cleared only when it reports the result as handled; otherwise it keeps
        // receiving later results.
        if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    /**
     * 检查bundle文件是否存在,不存在则拷贝
     */
    private void checkBundleFile() {
        // Runs before the root view is fetched; the bundle is copied only when findBundleFile
        // reports it missing.
        if (!ReactHotfixManager.getInstance().findBundleFile()) {
            ReactHotfixManager.getInstance().copyBundleFile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactContext reactContext = mReactInstanceManager != null ? mReactInstanceManager.getCurrentReactContext() : null;
        if (reactContext != null) {
            // Forwards the result to React Native modules, but only once a React context exists.
            reactContext.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public String getPageId() {
        return mComponentInfo.getPageId();
    }

    @Override
    protected String getPageName() {
        String componentTitle = getIntent().getStringExtra("reactComponentTitle");
        // Uses the component title from the intent, falling back to the base class page name when
        // it is empty.
        return TextUtils.isEmpty(componentTitle) ? super.getPageName() : componentTitle;
    }
}
