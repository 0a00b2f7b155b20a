/*
 * Hosts one React component inside a fragment, using the shared instance manager. When its view is
 * created, it makes sure a bundle file is available and reads name, title and page id from its
 * arguments. It then gets a new root view from ReactViewManager, points the React context's
 * current activity at this fragment's activity, and attaches the view. Pause, resume and destroy
 * are forwarded to the instance manager, and showing or hiding the fragment sends a
 * controllerStateChange event to JavaScript.
 */
package com.welvetor.torrevia.rn.core;

import android.content.MutableContextWrapper;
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
import com.welvetor.torrevia.rn.hotfix.ReactHotfixManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class ReactFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {

    private PermissionListener mPermissionListener;
    private String name;
    private String title;
    private String pageId;
    private View rootView;
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Filled in onCreateView and read again by sendEvent and onDestroy, so those rely on the view
     * having been created first.
     */
    private ReactComponentInfo mComponentInfo = new ReactComponentInfo();

    /**
     * onCreateView reads these back, and a null or empty value leaves the matching field null.
     */
    public static ReactFragment newInstance(String name, String title,String pageId) {
        Bundle args = new Bundle();
        ReactFragment fragment = new ReactFragment();
        args.putString("title", title);
        args.putString("name", name);
        args.putString("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the root view is requested, because the instance manager picks its bundle
        // file when it is first built. If no bundle is found, the hotfix manager copies one.
        checkBundleFile();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            String name = mBundle.getString("name", "");
            String title = mBundle.getString("title", "");
            String pageId = mBundle.getString("pageId", "");
            if (!TextUtils.isEmpty(name)) {
                // The name is lower-cased, so "Home" in the arguments starts the component
                // registered as "home".
                this.name = name.toLowerCase();
            }
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            if (!TextUtils.isEmpty(pageId)){
                this.pageId = pageId;
            }
        }

        View viewLayout = inflater.inflate(R.layout.fragment_react, container, false);
        rootView = viewLayout;
        FrameLayout rootLayout = (FrameLayout) viewLayout.findViewById(R.id.fragment_layout);
        // Without a title the toolbar is hidden, and getRootView returns null to match.
        if (TextUtils.isEmpty(title)) {
            viewLayout.findViewById(R.id.toolBar).setVisibility(View.GONE);
        }
        mComponentInfo.setComponentName(name);
        mComponentInfo.setComponentTitle(title);
        mComponentInfo.setPageId(pageId);
        mReactInstanceManager = ReactViewManager.getReactInstanceManager();
        mReactRootView = ReactViewManager.getReactView(mContext, mComponentInfo);
        // Native modules such as the toast and user-info ones use getCurrentActivity, which this
        // points at the hosting activity. It is skipped when no React context exists yet.
        setReactContextCurrentActivity();

        if (mReactRootView != null) {
            try {
                // The view was built on a MutableContextWrapper, so the cast holds and its base
                // can be switched to this fragment's activity. Detaching it from any old parent
                // keeps addView from throwing for a view that already has a parent. Failures here
                // are swallowed.
                MutableContextWrapper mutableContext = (MutableContextWrapper) mReactRootView.getContext();
                mutableContext.setBaseContext(getActivity());
                ViewGroup parent = (ViewGroup) mReactRootView.getParent();
                if (parent != null){
                    parent.removeView(mReactRootView);
                }

            } catch (Exception e) {
            }
        }
        rootLayout.addView(mReactRootView);
        return viewLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public View getRootView() {
        if (TextUtils.isEmpty(title)) {
            return null;
        } else {
            return rootView;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    private void checkBundleFile() {
        if (!ReactHotfixManager.getInstance().findBundleFile()) {
            ReactHotfixManager.getInstance().copyBundleFile();
        }
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> menuItems) {

    }

    @Override
    public void onMenuItemSelected(int itemId) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Host lifecycle calls go to the shared manager; on resume, this fragment is passed as the
        // back-button handler.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    /**
     * 显示Fragment时，发送给RN viewDidAppear，隐藏时发送给RN viewDidDisappear
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            sendViewState("viewDidDisappear");
        }else{
            sendViewState("viewDidAppear");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // Unmounts the component before the view is detached and dropped, then reports host
            // destroy for the activity.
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

    /**
     * 向RN层传递消息
     * @param eventName
     * @param key
     * @param value
     */
    private void sendEvent(String eventName, String key, String value) {
        // The payload always carries moduleName plus one key. For example,
        // sendViewState("viewDidAppear") for component "home" emits {moduleName: "home",
        // viewState: "viewDidAppear"}. The event is dropped when there is no React context.
        WritableMap params = Arguments.createMap();
        params.putString("moduleName", mComponentInfo.getComponentName());
        params.putString(key, value);
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    /**
     * controllerStateChange：发送给RN层，用于控制ReactNative View的生命周期回调
     * @param viewState viewDidAppear、viewDidDisappear
     */
    private void sendViewState(String viewState){
        sendEvent("controllerStateChange", "viewState", viewState);
    }

    @Override
    public String getPageId() {
        return pageId;
    }



    /**
     * 设置当前的ReactContext的上下文对象
     * 这里是像修改ReactContext里的成员变量mCurrentActivity
     */
    private void setReactContextCurrentActivity() {
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        if (reactContext == null) {
            return;
        }
        // Looks for mCurrentActivity only on the direct superclass of the context's runtime class.
        // If the field is not declared there, the trace is printed and the current activity stays
        // unchanged.
        Class cls = reactContext.getClass().getSuperclass();
        try {
            Field field = cls.getDeclaredField("mCurrentActivity");
            field.setAccessible(true);
            // Stored as a WeakReference so the context does not keep the activity alive.
            field.set(reactContext, new WeakReference<>(getActivity()));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
