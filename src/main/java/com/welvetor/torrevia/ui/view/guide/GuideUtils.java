/*
 * Reads screen pixel size from the activity's default display and computes the on-screen rectangle
 * of one cell in a GridView that is assumed to have four columns. Guide code uses that rectangle
 * as a highlight area.
 */
package com.welvetor.torrevia.ui.view.guide;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.welvetor.torrevia.utils.Util;

public class GuideUtils {
	public static int[] getScreenSize(Activity acivity) {
		DisplayMetrics metrics = new DisplayMetrics();
		acivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public static int getScreenWidth(Activity acivity) {
		DisplayMetrics metrics = new DisplayMetrics();
		acivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeigh(Activity acivity) {
		DisplayMetrics metrics = new DisplayMetrics();
		acivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}


	/**
	 * Ceiling division for non-negative inputs: for 10 and 4, 10 / 4 = 2 with remainder 2, giving
	 * 3. If b is 0, it throws ArithmeticException.
	 */
	public static int calc(int a, int b) {
		int num = 0;
		num = a / b;
		if (a % b > 0) {
			num = num + 1;
		}
		return num;
	}

	/**
	 * 计算GridView中指定位置条目的高亮区域
	 *
	 * @param activity        调用此方法的Activity
	 * @param v               gridview
	 * @param guidePosition   引导页的位置
	 * @return	SpecialModel
	 */

	@NonNull
	public static SpecialModel getSpecialModelForGridView(Activity activity, View v, int guidePosition) {
		int[] viewRawLocation = new int[2];
		v.getLocationInWindow(viewRawLocation);
		GridView view = (GridView) v;
		ListAdapter adapter = view.getAdapter();
		int count = adapter.getCount();
		// The row count assumes exactly four columns. The adapter needs at least one item, or row
		// is 0 and the height / row step below throws.
		int row = calc(count, 4);
		int padding = Util.dip2px(activity, 7.0F);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// MATCH_PARENT (-1) uses the full screen size, and any other negative value (such as
		// WRAP_CONTENT) uses the laid-out size. Otherwise the fixed layout value is used.
		int widths = params.width == -1 ? GuideUtils.getScreenWidth(activity) : params.width < 0 ? view.getWidth() : params.width;
		int height = params.height == -1 ? GuideUtils.getScreenHeigh(activity) : params.height < 0 ? view.getHeight() : params.height;
		SpecialModel model = new SpecialModel();
		// 设置其大小
		model.setWidth(widths / 4 - padding * 2);
		model.setHeight(height / row);
		// Example: widths 1080 and padding 21 px gives a 270 px cell. For guidePosition 2, left is
		// x + 540 + 21 and width is 270 − 42 = 228. Top is always the grid's own top, so the
		// rectangle lies in the first row.
		model.setLeft(viewRawLocation[0] + guidePosition * (widths / 4) + padding);
		model.setTop(viewRawLocation[1]);
		model.setRight(model.left + model.width);
		model.setButtom(viewRawLocation[1] + height / row);
		return model;
	}

}
