/*
 * Keeps the text in mText. In its own mode it splits the text into mLines during onMeasure and
 * draws those lines one under another in onDraw, so a measure pass must follow each change before
 * new lines show. setUseDefault hands measuring and drawing back to TextView.
 */
package com.torrevia.core.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view for long mixed Chinese and Latin text: text set with setMText breaks into lines at any
 * character, so every line is filled to the right edge (a plain text view breaks only between
 * words). With setUseDefault(true) it is a plain text view.
 */
public class MTextView extends TextView {
    private String mText;
    private boolean mUseDefault = true;
    private final List<String> mLines = new ArrayList<>();

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseDefault(boolean useDefault) {
        mUseDefault = useDefault;
        requestLayout();
        invalidate();
    }

    public void setMText(String text) {
        mText = text == null ? "" : text;
        mUseDefault = false;
        // The plain text stays set too, for readers of getText().
        setText(mText);
    }

    private boolean drawsItself() {
        // Also false when setUseDefault(false) comes before any setMText, because mText is still
        // null.
        return !mUseDefault && mText != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!drawsItself()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit the line is as wide as the whole text, so each paragraph stays
            // on one line.
            width = (int) Math.ceil(getPaint().measureText(mText)) + getPaddingLeft() + getPaddingRight();
        }
        breakLines(width - getPaddingLeft() - getPaddingRight());
        // Example: 3 lines of 40 px with 10 px padding top and bottom give 140 px, before
        // resolveSize applies the spec.
        int height = mLines.size() * getLineHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private void breakLines(int width) {
        mLines.clear();
        TextPaint paint = getPaint();
        // The -1 limit keeps trailing empty parts, so "a\n" gives two paragraphs and two lines.
        for (String paragraph : mText.split("\n", -1)) {
            int start = 0;
            while (start < paragraph.length()) {
                // breakText counts the characters that fit in the width. Example: 30 px per
                // character and width 100 turn "abcdefg" into "abc", "def", "g". A width of 0 or
                // less puts the rest of the paragraph on one line.
                int count = width > 0 ? paint.breakText(paragraph, start, paragraph.length(), true, width, null) : paragraph.length() - start;
                // At least one character per line, so a character wider than the line still moves
                // start on and the loop ends.
                count = Math.max(1, count);
                mLines.add(paragraph.substring(start, start + count));
                start += count;
            }
            // An empty paragraph still takes one line of height.
            if (paragraph.isEmpty()) {
                mLines.add("");
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawsItself()) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Read on every draw, so state-dependent text colours are followed.
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so the first baseline sits one ascent below the top padding. Lines
        // are left-aligned and gravity is not applied.
        float y = getPaddingTop() - metrics.ascent;
        for (String line : mLines) {
            canvas.drawText(line, getPaddingLeft(), y, paint);
            y += getLineHeight();
        }
    }
}
