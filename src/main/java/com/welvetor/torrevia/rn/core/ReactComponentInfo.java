/*
 * Carries the settings for one React screen: the component to start, its title, page id, launch
 * options, an animation flag and a message, plus bundle and module names. Every constructor chains
 * down to the eight-argument one. Values a constructor does not take become null, and animated
 * becomes true where it is not given.
 */
package com.welvetor.torrevia.rn.core;

import android.os.Bundle;

public class ReactComponentInfo {

    private String bundleName;
    private String moduleName;
    private String componentName;
    private Bundle launchOptions;
    private boolean animated;
    private String componentTitle;
    private String pageId;

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    /**
     * msg is filled only by setMsg or by the constructors that take it; the seven-argument
     * constructor always sets it to null.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    public String getComponentName() {
        return componentName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean getAnimated() {
        return animated;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public String getComponentTitle() {
        return componentTitle;
    }

    public void setComponentTitle(String componentTitle) {
        this.componentTitle = componentTitle;
    }

    /**
     * Through the chain, this leaves every field null and animated true; ReactFragment starts from
     * such an instance and fills it with setters.
     */
    public ReactComponentInfo() {
        this(null);
    }

    public ReactComponentInfo(String componentName) {
        this(componentName, null);
    }

    public ReactComponentInfo(String componentName, String componentTitle) {
        // Example: new ReactComponentInfo("home", "Home") passes through the five-argument
        // constructor. It ends with componentName "home", componentTitle "Home", animated true,
        // and every other field null.
        this(componentName, componentTitle, null, null, true);
    }

    public ReactComponentInfo(String componentName, String componentTitle, String msg) {
        this(componentName, componentTitle, msg, null, true);
    }

    public ReactComponentInfo(String componentName, String componentTitle, Bundle launchOptions, boolean animated) {
        // The fifth argument here is pageId, passed as null. In the eight-argument constructor the
        // fifth slot is msg instead, so the two long constructors order their arguments
        // differently.
        this(null, null, componentName, componentTitle, null, launchOptions, animated);
    }

    public ReactComponentInfo(String componentName, String componentTitle, String msg, Bundle launchOptions, boolean animated) {
        // Routes to the eight-argument constructor, keeping msg and setting pageId and the bundle
        // and module names to null.
        this(null, null, componentName, componentTitle, msg, null, launchOptions, animated);
    }

    public ReactComponentInfo(String bundleName, String moduleName, String componentName, String componentTitle, String pageId, Bundle launchOptions, boolean animated) {
        this(bundleName, moduleName, componentName, componentTitle, null, pageId, launchOptions, animated);
    }

    public ReactComponentInfo(String bundleName, String moduleName, String componentName, String componentTitle, String msg, String pageId, Bundle launchOptions, boolean animated) {
        this.bundleName = bundleName;
        this.moduleName = moduleName;
        this.componentName = componentName;
        this.componentTitle = componentTitle;
        this.msg = msg;
        this.pageId = pageId;
        this.launchOptions = launchOptions;
        this.animated = animated;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
