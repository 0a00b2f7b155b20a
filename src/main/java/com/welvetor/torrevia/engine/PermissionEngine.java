/*
 * Helpers for permission prompts: one turns a list of permission names into a numbered description
 * text, and the other reports whether notifications are enabled for the app.
 */
package com.welvetor.torrevia.engine;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import java.util.List;

public class PermissionEngine {
    /**
     * 获取权限对应的信息描述
     */
    public static String getPermissionDescForType(List<String> permissions){

        StringBuffer desc = new StringBuffer();

        boolean hasRwExternal = false;
        int index = 0;
        // Only the storage permissions add text, and read and write share one line. For example,
        // [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA] gives "1:读写储存卡\n", and a list
        // without either storage permission gives "".
        for (String permission: permissions) {

            switch (permission){
                //写入外部存储权限和读取外部存储权限 都返回（读写存储卡），且只返回一次
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (!hasRwExternal) {
                        index++;
                        desc.append(index + ":读写储存卡"+"\n");
                        hasRwExternal = true;
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    break;
                default:
                    break;
            }
        }

        return desc.toString();
    }

    /**
     * 判断用户是否允许通知
     */
    public static boolean isNotificationEnabled(Context context) {
        // areNotificationsEnabled reflects the user's notification setting for the app behind the
        // given context.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }
}
