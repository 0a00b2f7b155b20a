/*
 * Finishes activities tracked in the shared Application activity list: exit finishes all of them,
 * while destroyAll leaves any MainTabActivity running.
 */
package com.welvetor.torrevia.engine;

import android.app.Activity;

import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.system.Application;

import java.util.List;

public class ActivityEngine {
    /**
     * 退出
     */
    public static void exit() {
        List<Activity> list = Application.getInstance().activityList;
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁除首页以外的所有页面
     */
    public static void destroyAll() {
        List<Activity> list = Application.getInstance().activityList;
        for (Activity activity : list) {
            // instanceof also matches subclasses of MainTabActivity, so those are kept too, and
            // null entries are skipped.
            if (null != activity && !(activity instanceof MainTabActivity)) {
                activity.finish();
            }
        }
    }
}
