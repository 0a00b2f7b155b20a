/*
 * Static helpers that act on the activity stack tracked in Application.activityList, whose last
 * element is taken as the top. They push a React screen in a new BaseReactActivity, finish
 * everything except the main tab activity, or finish back down to a page identified by its page
 * ID. Native URLs are handed to AppFunctionDispatch.
 */
package com.welvetor.torrevia.rn.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.event.SwitchTabEvent;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.rn.core.BaseReactActivity;
import com.welvetor.torrevia.rn.core.ReactComponentInfo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.util.EventUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReactNavigation {
    /**
     * Builds a ReactComponentInfo from only a title and name, then delegates to the overload
     * below.
     */
    public static void pushReact(Context from, String componentTitle, String name, int skipCount) {
        ReactComponentInfo info = new ReactComponentInfo(componentTitle, name);

        pushReact(from, info, skipCount);
    }

    public static void pop(boolean animated) {
    }

    public static void popToRoot(boolean animated) {
        if (Application.activityList == null
                || Application.activityList.size() == 0) {
            return;
        }

        // Iterates over a copy, because each finish may remove the activity from the shared list
        // while the loop runs.
        List<Activity> listCopy = new CopyOnWriteArrayList<>(Application.activityList);
        for (Activity activity : listCopy) {
            if (activity instanceof MainTabActivity) {
                continue;
            }
            activity.finish();
        }
    }

    public static void popToModel(String model, boolean animated) {
        if (Application.activityList == null
                || Application.activityList.size() == 0
                || TextUtils.isEmpty(model)) {
            return;
        }
        String actifityID = model;
        // All five tab names map to the page ID "index" so they return to the main tab page. model
        // itself is still what SwitchTabEvent carries.
        if ("index".equals(model) || "financing".equals(model) || "my".equals(model) ||
                "safe".equals(model) || "service".equals(model)) {
            actifityID = "index";
        }
        int activityIndex = -1;// 记录遍历到的Activity
        List<Activity> list = Application.activityList;
        // The loop runs from top to bottom without breaking, so activityIndex ends at the lowest
        // matching position: with matches at 1 and 4 it is 1.
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            String pageID = EventUtil.getPageId(activity);
            LogUtils.dTag("navdebug", "activity_id--" + EventUtil.getPageId(activity));
            if (!TextUtils.isEmpty(pageID) && pageID.equals(actifityID)) {
                activityIndex = i;
            }
        }

        // 遍历找到Activity
        if (activityIndex != -1) {
            // 结束此Activity之后到list末尾的所有Activity
            List<Activity> listCopy = new CopyOnWriteArrayList<>(list);
            // Finishes every activity above the match. With the match at 1 in a list of 5,
            // positions 2, 3 and 4 finish. Only position 4, the top, gets the tab event and exit
            // animation, and only when animated.
            for (int j = activityIndex + 1; j < listCopy.size(); j++) {
                Activity a = listCopy.get(j);
                if (j == listCopy.size() - 1) {
                    a.finish();
                    if (animated) {
                        if ("index".equals(actifityID)) {
                            EventBus.getDefault().post(new SwitchTabEvent(model));
                        }
                        a.overridePendingTransition(0, R.anim.out_from_right);
                    }
                    // model则设置切换tab
                } else {
                    a.finish();
                }
            }
        }
    }

    public static void pushReact(Context from, ReactComponentInfo info, int skipCount) {
        int currentIndex = Application.activityList.size();
        // Finishes those of the top skipCount activities that are BaseReactActivity instances, so
        // the new screen replaces them. Other activities in that range stay.
        for (int i = 1; i <= skipCount; i++) {
            Activity a = Application.activityList.get(currentIndex - i);
            if (a instanceof BaseReactActivity) {
                a.finish();
            }
        }

        Intent intent = new Intent(from, BaseReactActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The four extras carry the component name, launch options, animation flag and title to
        // the new BaseReactActivity under fixed keys.
        intent.putExtra("reactComponentName", info.getComponentName());
        intent.putExtra("reactLaunchOption", info.getLaunchOptions());
        intent.putExtra("reactComponentAnimated", info.getAnimated());
        intent.putExtra("reactComponentTitle", info.getComponentTitle());

        from.startActivity(intent);
    }

    public static void pushNative(Context from, String url, ReadableMap launchOptions, boolean animated) {
        AppFunctionDispatch appFunctionDispatch = new AppFunctionDispatch(from);
        appFunctionDispatch.gotoUrl(url, null);
    }
}
