/*
 * Joins a list of text segments into one line of text, each segment drawn in its own color and
 * able to report taps to its own listener. setDatas stores the list and rebuilds the text, laying
 * a ClickListener span over exactly the characters each segment added. The constructor installs
 * LinkMovementMethod so that touches reach those spans, and a transparent highlight so a tapped
 * segment gets no background flash.
 */
package com.torrevia.core.ui.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class MultiLinesTextView extends AppCompatTextView {

    /**
     * Read only when setDatas runs, so later changes to the list show only after setDatas is
     * called again.
     */
    private List<TxtInfo> mDatas;

    public MultiLinesTextView(Context context) {
        this(context, null);
    }

    public MultiLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
        // Fully transparent ARGB, which hides the selection highlight that LinkMovementMethod
        // would draw on a pressed span.
        setHighlightColor(0x00000000);
    }

    public void setDatas(List<TxtInfo> mDatas) {
        this.mDatas = mDatas;
        refreshViews();
    }

    private void refreshViews() {
        // With a null list the view keeps whatever text it already had; an empty list clears it.
        if (mDatas == null) return;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int start = 0, end = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            TxtInfo info = mDatas.get(i);
            spannableStringBuilder.append(info.getTxt());
            // Every segment's text must be non-null, since its length is read here. For the
            // segments "Agree " and "Terms", the spans cover [0,6) and [6,11).
            end += info.getTxt().length();
            // Exclusive at both ends, so text inserted at a boundary does not join either span.
            spannableStringBuilder.setSpan(new ClickListener(info), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
        setText(spannableStringBuilder);
    }

    @NBSInstrumented
    public class ClickListener extends ClickableSpan {
        TxtInfo info;

        public ClickListener(TxtInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View widget) {
            if (info.getListener() != null) {
                info.getListener().click(info);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base method is not called, so the default link color and underline are replaced
            // by the segment's own color alone.
            ds.setColor(info.getTxtColor());
        }
    }

    public interface OnClickTxtListener {
        void click(TxtInfo info);
    }

    public static class TxtInfo {
        private OnClickTxtListener listener;
        private String txt;
        private int txtColor;

        public TxtInfo(String txt, int txtColor) {
            this.txt = txt;
            this.txtColor = txtColor;
        }

        public OnClickTxtListener getListener() {
            return listener;
        }

        public void setListener(OnClickTxtListener listener) {
            this.listener = listener;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public int getTxtColor() {
            return txtColor;
        }

        public void setTxtColor(int txtColor) {
            this.txtColor = txtColor;
        }
    }
}
