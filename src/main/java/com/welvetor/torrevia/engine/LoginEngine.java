/*
 * Keeps app state in step with login and logout. After a login it records the user in crash
 * reporting, the in-memory session and the "torrevia" preferences, and sets the user status. It
 * then starts IM login, dialog and notice config downloads, a user info request, a push-id report
 * and push channel updates. On logout it signs out of IM, drops cached ads and notices, resets the
 * unlock state and last running time, and wipes the stored lock settings and IM password.
 */
package com.welvetor.torrevia.engine;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvetor.torrevia.db.AppDbHelperEngine;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.http.EmptyDataLoaderCallback;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录、登出时数据管理类
 **/

public class LoginEngine {

    /**
     * 登录成功后维护数据
     *
     * @param loginRsp 登录响应数据
     * @param phone    手机号
     */
    public static void saveDataAfterLogin(CustomerPojo loginRsp, String phone) {

        // The crash report user id is skipped when the response carries no user id.
        if (!TextUtils.isEmpty(loginRsp.getUserid())) {
            CrashReport.setUserId(loginRsp.getUserid());
        }
        SessionData.get().setVal("userid", loginRsp.getUserid());
        SessionData.get().setVal("token", loginRsp.getToken());
        SessionData.get().setVal("phone", phone);
        SessionData.get().setVal("cust_flag", loginRsp.getCust_flag());

        SharedPreferences sp = Application.getInstance().getApplication()
                .getSharedPreferences("torrevia", 0);
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putString("userid", loginRsp.getUserid());
        editor.putString("phone_num", phone);
        editor.commit();

        // Status is 1 only when cust_flag is exactly "1"; any other value, null included, gives
        // status 2.
        if ("1".equals(loginRsp.getCust_flag())) {
            Application.getInstance().setUserStatus(1);
        } else {
            Application.getInstance().setUserStatus(2);
        }

        // The fully qualified name is needed because this package has its own SpEngine class with
        // different methods.
        com.welvetor.torrevia.utils.SpEngine.saveUsername(
                Application.getInstance().getApplication(), phone);

        IMUtils.loginBackground();

        // Both replies arrive in AppConfigEngine's loaders, so cached ad dialogs and notices are
        // refreshed for the account that just logged in.
        AppConfigEngine.instance().getDialogConfigListByNet();
        AppConfigEngine.instance().getNoticeConfigListByNet();
        // 登录成功后获取用户信息
        new UserInfoLoader(Application.getInstance().getApplication()).getUserInfoRequest();

        String jPushId = Application.getInstance().getJPushId();
        String smRegId = Application.getInstance().getSmId();
        ReportCustPropReq reportReq = new ReportCustPropReq();
        reportReq.setCmd(HttpTagDispatch.HttpTag.REPORT_CUST_PROP);
        Map<String, String> otherKv = new HashMap<>();
        // Only the push ids that are present go into the report; when neither id is available, no
        // report request is sent.
        if (!TextUtils.isEmpty(jPushId)) {
            otherKv.put("jpush_id", jPushId);
        }
        if (!TextUtils.isEmpty(smRegId)) {
            otherKv.put("sm_id", smRegId);
        }
        if (!otherKv.isEmpty()) {
            reportReq.setPairs(otherKv);
            HttpDataRequest dataRequest = HttpReqFactory.getInstance()
                    .post(reportReq, Application
                            .getInstance().getApplication());

            CacheDataLoader loader = new CacheDataLoader("tag_report_prop",
                    new EmptyDataLoaderCallback());
            loader.loadData(2,
                    dataRequest);
        }
        // Runs whether or not the push-id report was sent.
        DeviceRegister.updateAllPushChannel(Application.getInstance().getApplication());
    }


    /**
     * 退出登录时维护数据
     */
    public static void clearDataByLogout() {
        //退出IM账号
        IMUtils.logout();
        //清空所有的广告
        AppDbHelperEngine.instance().deleteAllAd();
        //清空所有的公告信息
        AppConfigEngine.instance().removeAllNotice();
        Application.getInstance().setScreenUnlocked(false);
        Application.getInstance().setLastRunningTime(0);

        clearGestureData();
    }

    public static void clearGestureData() {

        // Public so it can run without the rest of the logout cleanup; clearDataByLogout calls it
        // as its final step.
        SharedPreferences.Editor editor = Application.getInstance().getApplication()
                .getSharedPreferences("torrevia", 0).edit();
        editor.putInt("set_gesture_lock_status", 0);
        editor.putInt("fingerprint_lock_status", 0);
        editor.putString("gesture_lock_pwd", "");
        editor.putBoolean("key_gesture_lock_pwd_path", true);
        editor.putString("im_pwd", "");
        editor.putBoolean("order_tips", false);
        editor.commit();
    }
}
