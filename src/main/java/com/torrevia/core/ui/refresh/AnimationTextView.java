/*
 * Shows text a few characters at a time, like typing. animateText stores the target, clears the
 * view and posts a message. Each handled message appends the next charIncrease characters and
 * schedules itself again after a random delay. When the shown length reaches the target, the
 * listener is told. setProgress sets a prefix directly instead, and detaching from the window
 * drops any pending step.
 */
package com.torrevia.core.ui.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torrevia.core.R;

import java.util.Random;

/**
 *  逐字显示文字的AnimationTextView
 *  通过Handler动态添加文字
 */
public class AnimationTextView extends AppCompatTextView {
    /**
     * Message code that marks a typing step, so pending steps can be removed by this code.
     */
    public static final int INVALIDATE = 1895;
    /**
     * The text to animate
     */
    private CharSequence mText;

    /**
     * A random object
     */
    private Random random;

    /**
     * The speed in milliseconds when between each letter
     */
    private int typerSpeed;

    /**
     * The Handler used to animate the text
     */
    private Handler handler;

    private int charIncrease;

    private AnimationListener animationListener;

    public AnimationTextView(Context context) {
        this(context, null);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.AnimationTextView);
        typerSpeed = styledAttributes.getInt(R.styleable.AnimationTextView_speed, 100);
        // Without these attributes, the defaults are a 100 ms base delay and one character per
        // step.
        charIncrease = styledAttributes.getInt(R.styleable.AnimationTextView_charIncrease, 1);
        styledAttributes.recycle();
        random = new Random();
        mText = getText();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The next start index is the length already shown, so the view's text must stay a
                // prefix of mText while typing; if it is changed elsewhere, appending resumes from
                // the wrong place.
                int beginIndex = getText().length();
                if (beginIndex < mText.length()) {
                    // If fewer than charIncrease characters remain, only the remaining characters
                    // are appended. Example: length 5 with charIncrease 2 appends 2, 2, then 1.
                    int endIndex = beginIndex + charIncrease;
                    if(endIndex > mText.length()){
                        endIndex = mText.length();
                    }
                    final CharSequence subSequence = mText.subSequence(beginIndex, endIndex);
                    append(subSequence);
                    // The delay is typerSpeed plus a random value below typerSpeed, so 100 gives
                    // 100 to 199 ms. nextInt needs a positive bound, so a typerSpeed of zero or
                    // less throws here.
                    final long delay = typerSpeed + random.nextInt(typerSpeed);
                    Message message = Message.obtain();
                    message.what = INVALIDATE;
                    handler.sendMessageDelayed(message, delay);
                } else {
                    //动画结束回调
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(AnimationTextView.this);
                    }
                }
                return true;
            }


        });
    }



    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * 添加文字的阻塞时间
     *
     * @return 返回Speed
     */
    public int getTyperSpeed() {
        return this.typerSpeed;
    }

    /**
     * 设置添加文字阻塞的时间
     */
    public void setTyperSpeed(int typerSpeed) {
        this.typerSpeed = typerSpeed;
    }

    /**
     * 文字每次增加多少个
     *
     * @return 返回charIncrease
     */
    public int getCharIncrease() {
        return this.charIncrease;
    }

    /**
     * 设置每次添加文字的个数
     */
    public void setCharIncrease(int charIncrease) {
        this.charIncrease = charIncrease;
    }

    public void setProgress(float progress){
        // Shows the first length*progress characters; 10 characters at 0.35 show 3. progress must
        // stay within 0 to 1, or subSequence throws.
        setText(mText.subSequence(0,(int) (mText.length()*progress)));
    }

    /**
     * 开始添加动画
     *
     * @param text 需要添加的文字
     */
    public void animateText(CharSequence text) {
        if (text == null) {
            return;
        }
        clearComposingText();
        // Cancels steps from an earlier call so that two typing runs don't interleave.
        handler.removeMessages(INVALIDATE);
        mText = text;
        setText("");
        Message message = Message.obtain();
        message.what = INVALIDATE;
        // The first step runs without delay on the looper the handler was created on.
        handler.sendMessage(message);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops typing once the view leaves the window, so the end callback never fires for that
        // run.
        handler.removeMessages(INVALIDATE);
    }
}
