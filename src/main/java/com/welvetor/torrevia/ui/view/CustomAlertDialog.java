/*
 * Alert dialog that can be made not cancelable and sets its title through the dialog's internal
 * controller. setCancelable only records a flag and ties touch-outside cancelling to it.
 * onBackPressed then checks that flag, so back closes the dialog only while it is true.
 */
package com.welvetor.torrevia.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @ClassName: CustomAlertDialog 
 * @Description: 基础组件CusttomAlertDialog（需要处理不可关闭对话框场景）
 *
 */
public class CustomAlertDialog extends AlertDialog {

	protected boolean mCancelable = true;

	protected CustomAlertDialog(Context context) {
		super(context);
	}

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null title is turned into empty text before either path below runs.
		if (title == null) {
			title = "";
		}
		try {
			// 通过反射直接设置内部AlertController的标题，失败时回退到默认实现
			Field field = AlertDialog.class.getDeclaredField("mAlert");
			field.setAccessible(true);
			Object ac = field.get(this);

			Class<?> acClass = ac.getClass();
			Method m = acClass.getMethod("setTitle", CharSequence.class);
			m.invoke(ac, title);

		} catch (Exception e) {
			super.setTitle(title);
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		// super.setCancelable is not called, so back handling depends on this flag through
		// onBackPressed.
		mCancelable = flag;
        setCanceledOnTouchOutside(flag);
	}

	@Override
	public void onBackPressed() {
		if (mCancelable) {
			super.onBackPressed();
		}
	}

}
