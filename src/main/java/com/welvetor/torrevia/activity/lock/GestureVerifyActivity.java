/*
 * Shows a lock screen on which the user draws their saved gesture pattern to unlock the app.
 * onCreate reads the intent extras, binds the views, builds a GestureContentView around the
 * pattern stored in the "torrevia" preferences and then attaches click listeners. The view's
 * success and failure callbacks decide the outcome: success clears the stored failure count, marks
 * the app unlocked and finishes, while each failure raises the persisted count and at five logs
 * the user out. The "isJustVerify" extra switches between a check that returns a result to the
 * caller and a full lock screen. onCreate, onClick and onDestroy each build a join point and pass
 * it to UBCAspectJ in a finally block.
 */
package com.welvetor.torrevia.activity.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureContentView;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureDrawline;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 校验手势密码
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {

    /* 用户名textview */
    private TextView mTextPhoneNumber;
    /* 提示语 textview */
    private TextView mTextTip;
    /* 取消 */
    private TextView mTextCancel;
    /* 头部背景 */
    private RelativeLayout mTopLayout;
    /* 标题 */
    private TextView mTextTitle;
    /* 手机用户的头像 */
    private ImageView mImgUserLogo;
    /* 手势密码显示的自定义View控件 */
    private GestureContentView mGestureContentView;

    private FrameLayout mGestureContainer;
    /* 忘记手势密码 */
    private TextView mTextForget;
    /* 切换其他账号 */
    private TextView mTextOther;

    /* 手势密码输入错误次数 */
    private int failureTimes;

    private String mParamPhoneNumber;
    private int mParamIntentCode;

    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    private TextView mTextInputTip;

    private long mExitTime = 0;

    static {
        // Runs once when the class loads, so the static join-point parts exist before any
        // lifecycle method calls Factory.makeJP with them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GestureVerifyActivity.java", GestureVerifyActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onCreate",
                        "com.welvetor.torrevia.activity.lock.GestureVerifyActivity",
                        "android.os.Bundle",
                        "savedInstanceState", "", "void"), 56);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.welvetor.torrevia.activity.lock.GestureVerifyActivity",
                        "android.view.View", "v", "", "void"), 166);

        onDestroyPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "4",
                        "onDestroy",
                        "com.welvetor.torrevia.activity.lock.GestureVerifyActivity",
                        "", "", "", "void"), 182);
    }

    private static JoinPoint.StaticPart onCreatePoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before any setup runs so that the finally block can report it even if layout
        // inflation or view setup throws.
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this,
                savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            // 设置默认布局
            setContentView(R.layout.activity_gesture_verify);

            ObtainExtraData();
            // 初始化控件
            setUpViews();
            // 初始化事件
            setUpListeners();
        } finally {
            // Sits in finally, so the hook runs on both normal return and exception; the exception
            // still propagates afterwards.
            UBCAspectJ.aspectOf().onCreate(joinPoint);
        }
    }

    /**
     * 读取传入参数
     */
    private void ObtainExtraData() {
        mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
        mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
    }

    /**
     * 初始化控件
     */
    private void setUpViews() {
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextCancel = (TextView) findViewById(R.id.text_cancel);

        mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
        mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mTextInputTip = (TextView) findViewById(R.id.input_tips);
        // 手势区域容器
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        // 忘记手势？
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        // 切换账号
        mTextOther = (TextView) findViewById(R.id.text_other_account);

        // With "isJustVerify" set, the screen is a one-off check that returns a result to its
        // caller, so the extra input hint is shown.
        if (getIntent().getBooleanExtra("isJustVerify", false)) {
            // 需要显示提示语
            mTextInputTip.setVisibility(View.VISIBLE);
        } else {
            mTextInputTip.setVisibility(View.GONE);
        }
        String sessionPhoneNumber;

        // A missing "phone" session value becomes an empty string, so toString is only called on a
        // non-null value.
        if (SessionData.get().getVal("phone") == null) {
            sessionPhoneNumber = "";
        } else {
            sessionPhoneNumber = SessionData.get().getVal("phone").toString();
        }
        mTextPhoneNumber.setText(SensetiveInfoUtils
                .getPhoneNum(sessionPhoneNumber));

        SharedPreferences preferences = getSharedPreferences(
                "torrevia", Context.MODE_PRIVATE);
        failureTimes = preferences
                .getInt("gesture_failure_times", 0);

        String gesturePassword = preferences
                .getString("gesture_lock_pwd", "");

        // The stored pattern is handed to the view, which compares the drawn input itself and
        // reports the outcome only through these callbacks.
        mGestureContentView = new GestureContentView(this, true,
                gesturePassword, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {

            }

            @Override
            public void checkedSuccess() {
                mTextTip.setText("");
                // Clears the drawn lines at once on success, while a failure keeps them on screen
                // for 1.3 seconds so the user can see the wrong pattern.
                mGestureContentView.clearDrawlineState(0L);
                // 设置错误次数为0，并把错误次数持久化到sharedpreference中
                SharedPreferences preferences = getSharedPreferences(
                        "torrevia",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("gesture_failure_times", 0);
                // commit writes synchronously, so the reset count is on disk before the activity
                // finishes.
                editor.commit();
                // 手势校验成功，之后需要做的事情
                if(getIntent().getBooleanExtra("isJustVerify", false)){
                        // Only the verify-only caller receives RESULT_OK; in lock-screen mode no
                        // result is set.
                        setResult(Activity.RESULT_OK);
                }
                finish();
                // An enter animation of 0 means no incoming animation is played; only the lock
                // screen slides out.
                overridePendingTransition(0,R.anim.out_from_right);// 手势锁的界面向右滑动消失
                Application.getInstance().setScreenUnlocked(true);// 标记为已解锁
                Application.getInstance().setLastRunningTime(System.currentTimeMillis());// 记录页面消失的时候的时间戳
            }

            @Override
            public void checkedFail() {
                // 失败次数加1
                failureTimes++;
                // 清除绘制的手势，延迟1.3秒进行
                mGestureContentView.clearDrawlineState(1300L);
                // 设置提示语[绘图的手势区域上面一行提示語]
                mTextTip.setVisibility(View.VISIBLE);
                // The count is inserted into an HTML font tag so that Html.fromHtml renders the
                // message in red.
                mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误"
                        + failureTimes + "次</font>"));
                // 动画效果，抖动
                Animation shakeAnimation = AnimationUtils.loadAnimation(
                        GestureVerifyActivity.this, R.anim.shake);
                mTextTip.startAnimation(shakeAnimation);
                // 错误次数达到5次，退出登录并跳转到登录页
                if (failureTimes >= 5) {
                    loginOut();
                    destroyAll();
                    go(Login.class);
                } else {
                    // 否则 ，次数保存到sharedpreference中
                    SharedPreferences preferences = getSharedPreferences(
                            "torrevia",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("gesture_failure_times",
                            failureTimes);
                    editor.commit();
                }
            }
        });
        // The gesture view only appears on screen once it is attached to this container.
        mGestureContentView.setParentView(mGestureContainer);

    }

    /**
     * 初始化事件
     */
    private void setUpListeners() {
        // text_cancel has a listener, but onClick has no case for its id, so a tap on it falls
        // through to default and does nothing there.
        mTextCancel.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
        mTextOther.setOnClickListener(this);
    }

    @Override
    protected void onBtnBack() {
        // The back key cancels a verify-only check with result 0, which equals
        // Activity.RESULT_CANCELED; on the full lock screen it calls exit instead.
        if (getIntent().getBooleanExtra("isJustVerify", false)) {
            // 仅校验时返回取消结果
            setResult(0);
            finish();
            overridePendingTransition(0,R.anim.out_from_right);// 手势锁的界面向右滑动消失
        } else {
            exit();
        }
    }

    private static JoinPoint.StaticPart onClickPoint;

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view);
            try {
                switch (view.getId()) {
                    // Forgetting the gesture and switching accounts are handled the same way: the
                    // user is logged out, all screens are destroyed, and Login opens with
                    // "fromSettingCenter" set.
                    case R.id.text_forget_gesture:
                    case R.id.text_other_account:
                        loginOut();
                        destroyAll();
                        Intent intent = new Intent(this, Login.class);
                        intent.putExtra("fromSettingCenter", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            } finally {
                UBCAspectJ.aspectOf().onClick(joinPoint, view);
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the method unchanged, so callers see the
            // original exception type.
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onDestroyPoint;

    @Override
    protected void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyPoint, this, this);
            try {
                // The null check covers the case where setUpViews did not get as far as creating
                // the gesture view.
                super.onDestroy();
                if (mGestureContentView != null) {
                    mGestureContentView.recycle();
                }
            } finally {
                UBCAspectJ.aspectOf().onDestroy(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is; the RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

}
