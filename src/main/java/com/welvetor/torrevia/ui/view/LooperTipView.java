/*
 * A rotating notice line that slides one tip up and out while the next slides in, and opens the
 * current tip's URL on click. Two copies of the same layout are stacked, and
 * updateTipAndPlayAnimation uses the parity of curTipIndex to choose which copy gets the next
 * NoticeItem and which one leaves. The end of the outgoing animation starts the next cycle, so
 * rotation keeps going while there are two or more tips. act_url changes 2000 ms after each text
 * update, which matches the animations' start offset.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.NoticeItem;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

public class LooperTipView extends FrameLayout {
    /**
     * Each slide lasts 300 ms after a 2000 ms start offset, so a tip rests about 2 s before it
     * moves.
     */
    private static final int ANIM_DURATION = 300; //milliseconds
    private static final int ANIM_DELAYED_MILLIONS = 2000; //milliseconds

    private View tip_out;
    private View tip_in;
    /**
     * Counts the tips handed out. Its parity picks which view gets the next tip, and the count
     * modulo the list size picks the tip.
     */
    private int curTipIndex = 0;
    private int textColor;
    private int defaultTextColor = 0xff4A4B5D;
    private AppFunctionDispatch appFunc;
    private String act_url;
    private List<NoticeItem> tipList;
    private Animation anim_out;
    private Animation anim_in;
    /**
     * Tip last handed out by getNextTip; the delayed URL update reads it.
     */
    private NoticeItem module;

    public LooperTipView(Context context) {
        this(context, null);
    }

    public LooperTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LooperTipView,
                defStyleAttr, 0);
        // Attribute index 0 sets the label color for both copies.
        textColor = ta.getColor(0, defaultTextColor);
        ta.recycle();

        initTipFrame();
        initAnimation();
    }

    private void initTipFrame() {
        appFunc = new AppFunctionDispatch(getContext());
        tip_out = inflate(getContext(),R.layout.looper_tip_view, null);
        tip_in = inflate(getContext(),R.layout.looper_tip_view, null);
        // tip_out is added last, so it is drawn above tip_in.
        addView(tip_in);
        addView(tip_out);
    }

    public void setTipList(List<NoticeItem> tipList) {
        this.tipList = tipList;
        // Restarting at 0 sends the first tip to tip_out; the first cycle then runs with
        // curTipIndex 1 and loads tip_in.
        curTipIndex = 0;
        updateTip(tip_out);
        // module now holds the first tip, so its URL applies at once instead of after the delay.
        act_url = module == null ? null : module.getUrl();
        addTipClickListener();
        // A single tip stays still. With two or more, the cycle starts here and then keeps itself
        // going through anim_out's end callback.
        if (tipList != null && tipList.size() > 1) {
            updateTipAndPlayAnimation();
        }
    }

    /**
     * A detach (the home rebuilds its modules and puts this notice back) drops each tip's animation,
     * and with it the end that starts the next cycle: both tips would then rest one over the other.
     * Back on the window, the rotation starts again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tipList != null && tipList.size() > 1 && tip_out.getAnimation() == null) {
            updateTipAndPlayAnimation();
        }
    }

    private void initAnimation() {
        // The out slide moves from its place to one own height up; the in slide moves from one
        // height below to its place.
        anim_out = newAnimation(0f, -1f);
        anim_in = newAnimation(1f, 0f);
        // Only the outgoing animation drives the loop, so its end both loads the next tip and
        // swaps the two views' roles.
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateTipAndPlayAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void updateTipAndPlayAnimation() {
        // Even count: tip_out gets new text and slides in while tip_in leaves. Odd count: the
        // reverse.
        if (curTipIndex % 2 == 0) {
            updateTip(tip_out);
            tip_in.startAnimation(anim_out);
            tip_out.startAnimation(anim_in);
        } else {
            updateTip(tip_in);
            tip_out.startAnimation(anim_out);
            tip_in.startAnimation(anim_in);
        }
    }

    private void updateTip(View parentView) {
        // The color is set again on every update.
        TextView tv = (TextView) parentView.findViewById(R.id.label_tv);
        tv.setTextColor(textColor);
        module = getNextTip();
        // no tips to show
        if (module == null) {
            return;
        }
        String label = module.getContent();
        // Empty content keeps the view's previous text.
        if (!TextUtils.isEmpty(label)) {
            tv.setText(label);
        }

        // The URL follows the text change after the start offset. It reads module when it runs, so
        // it takes the last tip handed out at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (module != null) {
                    act_url = module.getUrl();
                }
            }
        }, ANIM_DELAYED_MILLIONS);
    }

    private void addTipClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever act_url holds at click time; it is null when the list was empty.
                appFunc.gotoUrl(act_url, null);
            }
        });
    }

    public String getCurrentActUrl() {
        return act_url;
    }

    private NoticeItem getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        }
        // The post-increment with modulo wraps around: with three tips, counts 0 to 5 give items
        // 0, 1, 2, 0, 1, 2.
        return tipList.get(curTipIndex++ % tipList.size());
    }

    /**
     * Vertical slide measured in fractions of the view's own height, with x fixed.
     */
    private Animation newAnimation(float y1, float y2) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, y1, Animation.RELATIVE_TO_SELF, y2);
        animation.setDuration(ANIM_DURATION);
        animation.setStartOffset(ANIM_DELAYED_MILLIONS);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
