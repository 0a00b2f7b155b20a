/*
 * Keeps a comma-separated history of saved usernames under one key in the private "torrevia"
 * preferences, with the most recently saved name last.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SpEngine {
    private static final String TAG_ALL_USERNAME= "allUsername";

    /**
     * 保存用户名
     */
    public static void saveUsername(Context context, String username){
        SharedPreferences sp = context.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // An absent key reads as empty, so the first save stores the name alone.
        String all_username = sp.getString(TAG_ALL_USERNAME,"");
        if (!TextUtils.isEmpty(all_username)){
            // Every entry equal to the name is removed before the name is appended last.
            // "a,b" saving "a" becomes "b,a".
            StringBuilder kept = new StringBuilder();
            for (String name : all_username.split(",")){
                // Empty pieces left by stray commas are dropped as well.
                if (!TextUtils.isEmpty(name) && !name.equals(username)){
                    if (kept.length() > 0){
                        kept.append(",");
                    }
                    kept.append(name);
                }
            }
            all_username = kept + "," + username;
        }else {
            all_username = username;
        }
        editor.putString(TAG_ALL_USERNAME,all_username);
        // commit writes synchronously and blocks until the preference file is saved.
        editor.commit();
    }
}
