/*
 * Turns one launch Intent into one trusteeship operation: onCreate reads the integer stored under
 * KEY_TRUSTEESHIP_OP_TYPE and calls the matching abstract hook, which a concrete subclass
 * implements. Codes outside the seven constants go to otherOpType, and the activity finishes
 * unless that hook claims the code.
 */
package com.welvetor.torrevia.module.trusteeship;

import android.content.Intent;
import android.os.Bundle;

import com.welvetor.torrevia.activity.purchase.BasePayEntryActivity;

public abstract class TrusteeshipBaseActivity extends BasePayEntryActivity {

	public static final String KEY_TRUSTEESHIP_OP_TYPE = "trusteeship_op_type";

	public static final int TRUSTEESHIP_OPENING = 1;
	public static final int TRUSTEESHIP_CHECK_PWD = 2;
	public static final int TRUSTEESHIP_BIND_CARD = 3;
	public static final int TRUSTEESHIP_WITHDRAW = 4;
	public static final int TRUSTEESHIP_UNBIND_CARD = 5;
	public static final int TRUSTEESHIP_CHANGE_PHONE = 6;
	public static final int TRUSTEESHIP_RESET_PWD = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		// A missing extra yields 0, which matches no constant, so an Intent without an op type
		// always ends in the default branch.
		int opType = it.getIntExtra(KEY_TRUSTEESHIP_OP_TYPE, 0);
		switch (opType) {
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
			// The base otherOpType returns false, so an unknown code such as 0 closes the
			// activity; a subclass that overrides it and returns true keeps the activity open.
			if (!otherOpType(opType)) {
				finishActivity();
			}
			break;
		}
	}

	protected abstract String trusteeshipOpen();

	protected abstract void checkPwd();

	protected abstract void bindCard();

	protected abstract void withdrawApply();

	protected abstract void unbindCard();

	protected abstract void changePhone();

	protected abstract void resetPwd();

	protected boolean otherOpType(int opType) {
		return false;
	}

}
