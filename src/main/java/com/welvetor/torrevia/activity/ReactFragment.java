/*
 * Embeds a React Native component in a fragment. It reads the "name", "title" and "pageId"
 * arguments into a ReactComponentInfo, takes the shared ReactInstanceManager and a ReactRootView
 * from ReactViewManager, and adds the view to the layout. Pause, resume and destroy are forwarded
 * to the instance manager. Hide and show changes are sent to JavaScript as "controllerStateChange"
 * events. checkBundleFile runs first, so a bundle file is in place before the view is built.
 */
package com.welvetor.torrevia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.rn.core.ReactComponentInfo;
import com.welvetor.torrevia.rn.core.ReactViewManager;
import com.welvetor.torrevia.rn.hotfix.ReactHotfixManager;

import java.util.List;

public class ReactFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {

    /**
     * React component name
     */
    private String name;

    private String title;

    private String pageId;

    private View rootView;

    /**
     * Filled in onCreateView and used again as the identity passed to ReactViewManager.onDestroy
     * and as the moduleName of emitted events.
     */
    private ReactComponentInfo mComponentInfo = new ReactComponentInfo();

    private ReactInstanceManager mReactInstanceManager;

    private ReactRootView mReactRootView;

    private PermissionListener mPermissionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //检查jsbundlefile文件
        checkBundleFile();

        // A missing or empty argument leaves the field null, and that null is what goes into the
        // component info.
        if (getArguments() != null) {
            String intentName = getArguments().getString("name", "");
            String intentTitle = getArguments().getString("title", "");
            String intentPageId = getArguments().getString("pageId", "");

            if (!TextUtils.isEmpty(intentName)) {
                name = intentName;
            }

            if (!TextUtils.isEmpty(intentTitle)) {
                title = intentTitle;
            }

            if (!TextUtils.isEmpty(intentPageId)) {
                pageId = intentPageId;
            }
        }

        rootView = inflater.inflate(R.layout.fragment_react, container, false);

        FrameLayout fragment_layout = (FrameLayout) rootView.findViewById(R.id.fragment_layout);
        mComponentInfo.setComponentName(name);
        mComponentInfo.setComponentTitle(title);
        mComponentInfo.setPageId(pageId);
        // ReactViewManager supplies both the shared manager and a root view built from mContext
        // and the component info.
        mReactInstanceManager = ReactViewManager.getReactInstanceManager();
        mReactRootView = ReactViewManager.getReactView(mContext, mComponentInfo);
        fragment_layout.addView(mReactRootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNetTipsBar();
    }


    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> menuList) {

    }

    @Override
    public void onMenuItemSelected(int itemId) {

    }


    /**
     * 检查bundle文件
     */
    private void checkBundleFile() {
        // The bundle is copied only when findBundleFile reports none, so an existing bundle is
        // left in place.
        if (!ReactHotfixManager.getInstance().findBundleFile()) {
            ReactHotfixManager.getInstance().copyBundleFile();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is hidden or shown through a fragment transaction, not on pause
        // or resume.
        if (hidden) {
            sendViewState("viewDidDisappear");
        } else {
            sendViewState("viewDidAppear");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passes this fragment as the back-button handler; because invokeDefaultOnBackPressed
            // is empty, React's request for the default back action does nothing here.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmounts the React app and lets ReactViewManager release the view, then clears the field
        // so a repeated call skips this block; onHostDestroy runs whenever a manager exists.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            ReactViewManager.onDestroy(getActivity(), mComponentInfo, mReactRootView);
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    private void sendEvent(String eventName, String key, String value) {
        // The payload holds "moduleName" plus one key and value. For example,
        // sendViewState("viewDidAppear") emits controllerStateChange with moduleName set to the
        // component name and viewState set to "viewDidAppear". When there is no current React
        // context, the event is dropped.
        WritableMap params = Arguments.createMap();
        params.putString("moduleName", mComponentInfo.getComponentName());
        params.putString(key, value);
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    private void sendViewState(String state) {
        sendEvent("controllerStateChange", "viewState", state);
    }

}
