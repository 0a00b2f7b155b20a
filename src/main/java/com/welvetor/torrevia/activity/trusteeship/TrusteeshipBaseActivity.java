/*
 * Runs one trusteeship operation per activity launch, chosen by an integer intent extra. The base
 * setup runs first, and then control passes to exactly one of the abstract hooks that subclasses
 * implement. An unknown or missing code closes the activity instead.
 */
package com.welvetor.torrevia.activity.trusteeship;

import android.os.Bundle;

import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;

public abstract class TrusteeshipBaseActivity extends BasePayEntryActivity {

    /**
     * 托管开户
     */
    public static final int TRUSTEESHIP_OPENING = 1;

    /**
     * 验证密码
     */
    public static final int TRUSTEESHIP_CHECK_PWD = 2;

    /**
     * 托管绑卡
     */
    public static final int TRUSTEESHIP_BIND_CARD = 3;

    /**
     * 提现
     */
    public static final int TRUSTEESHIP_WITHDRAW = 4;

    /**
     * 托管解绑卡
     */
    public static final int TRUSTEESHIP_UNBIND_CARD = 5;

    /**
     * 修改手机号
     */
    public static final int TRUSTEESHIP_CHANGE_PHONE = 6;

    /**
     * 托管重置密码
     */
    public static final int TRUSTEESHIP_RESET_PWD = 7;
    /**
     * Intent extra key whose int value must match one of the TRUSTEESHIP_* codes above.
     */
    public static final String KEY_TRUSTEESHIP_OP_TYPE = "trusteeship_op_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which matches no case, so the default branch closes the
        // screen.
        switch (getIntent().getIntExtra(KEY_TRUSTEESHIP_OP_TYPE, 0)) {
            case TRUSTEESHIP_OPENING:
                trusteeshipOpen();
                break;
            case TRUSTEESHIP_CHECK_PWD:
                checkPwd();
                break;
            case TRUSTEESHIP_BIND_CARD:
                bindCard();
                break;
            case TRUSTEESHIP_WITHDRAW:
                withdrawApply();
                break;
            case TRUSTEESHIP_UNBIND_CARD:
                unbindCard();
                break;
            case TRUSTEESHIP_CHANGE_PHONE:
                changePhone();
                break;
            case TRUSTEESHIP_RESET_PWD:
                resetPwd();
                break;
            default:
                finishActivity();
                break;
        }
    }

    /**
     * Unlike the other hooks it returns a String, but onCreate discards that value.
     */
    protected abstract String trusteeshipOpen();

    protected abstract void checkPwd();

    protected abstract void bindCard();

    protected abstract void withdrawApply();

    protected abstract void unbindCard();

    protected abstract void changePhone();

    protected abstract void resetPwd();


}
