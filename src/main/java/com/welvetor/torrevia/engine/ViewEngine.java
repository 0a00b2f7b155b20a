/*
 * Puts numeric strings into MagicTextView widgets, animating positive values and showing a plain
 * zero otherwise. The integer variant acts only once per view. The amount variant formats its
 * input through StringUtil.fen2yuanFormat and can hand the formatted text to a listener.
 */
package com.welvetor.torrevia.engine;

import android.text.TextUtils;

import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.StringUtil;

/**
 * MagicTextView动画管理类
 **/

public class ViewEngine {

    /**
     * 显示动画（显示整数部分）
     */
    public static void setMagicTextValueInt(MagicTextView mv, String data,
                                            MagicTextListener listener) {

        // The view's tag acts as a run-once guard. The first call stores data as the tag, even
        // when it is empty, and later calls on the same view return at once while the tag stays
        // non-null.
        if (null != mv.getTag()) {
            return;
        } else {
            mv.setTag(data);
        }

        if (!TextUtils.isEmpty(data)) {

            String dataInt = data;

            // A non-integer string such as "12.5" fails parseInt and stays 0, so the view shows
            // "0".
            int value = 0;
            try {
                value = Integer.parseInt(dataInt);
            } catch (NumberFormatException e) {
            }

            if (value > 0) {
                mv.setValue(value);
                mv.onScrollChanged(1, 0);
            } else {
                mv.setText("0");
            }
        } else {
            mv.setText("0");
        }
    }

    /**
     * 显示动画（全数据）
     */
    public static void setMagicTextValue(MagicTextView mv, String data,
                                         MagicTextListener listener) {

        if (!TextUtils.isEmpty(data)) {

            String dataTwo = StringUtil.fen2yuanFormat(data);

            double value = 0;
            try {
                value = Double.parseDouble(dataTwo);
            } catch (NumberFormatException e) {
            }

            // Zero, negative or unparsable amounts show "0.00" without animation, and the listener
            // is attached only for positive values.
            if (value > 0) {
                if (null != listener) {

                    listener.setDisplayedValue(dataTwo);
                    mv.setRefreshListener(listener);
                }
                mv.setValue(value);
                mv.onScrollChanged(1, 0);
            } else {
                mv.setText("0.00");
            }
        } else {
            mv.setText("0.00");
        }

    }
}
