/*
 * Receives the outcome of a UserInfoLoader load for the profile activity. On success it copies the
 * values held in Application into the activity's fields and redraws them; on failure it only shows
 * a toast.
 */
package com.welvetor.torrevia.module.ucenter;

import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.UserInfoLoader;

/**
 * Copies the loaded user info into the profile screen and refreshes its views.
 */
class ProfileUserInfoCallback implements UserInfoLoader.UserInfoCallback {

    final MyProfileActivity activity;

    ProfileUserInfoCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadEnd() {
        // Only the exact string "1" counts as verified. Any other value, null included, gives
        // false.
        activity.isAuth = "1".equals(Application.getInstance().getVerified());
        activity.mName = Application.getInstance().getName();
        activity.mIdentity = Application.getInstance().getIdentity_no();
        activity.set_passwd = Application.getInstance().getSetPwd();
        // Called last so the view reads the fields just assigned above.
        activity.updateUserInfoView();
    }

    @Override
    public void onLoadFailed() {
        // The activity's fields keep their previous values here.
        activity.showToast( "加载失败");
    }
}
