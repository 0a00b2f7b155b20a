/*
 * Shows a message bar at the bottom centre of an activity's content view and removes it with a
 * fade. The constructor inflates the view and attaches it at once, so the bar is visible from
 * construction, and setMessage fills in its text. show only schedules the removal: after 2 s a 1 s
 * fade-out runs, and its end detaches the view and calls the dismiss listener. The Handler is
 * built with the constructing thread's looper, so construction must happen on a thread that has
 * one.
 */
package com.welvetor.torrevia.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;

public class CustomToast {
    private View toastView;
    private TextView messageView;
    private Activity activity;
    private Handler handler = new Handler();
    private OnDismissListener dismissListener;
    private String message;
    
    public CustomToast(Activity activity) {
        // With a null activity nothing is inflated or added, and the null checks in hideRunnable
        // keep show harmless.
        if(activity == null){
            return;
        }
        this.activity = activity;
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        toastView = activity.getLayoutInflater().inflate(R.layout.layout_custom_toast, null);
        
        // A view inflated with a null root has no parent, so this only matters if the inflation
        // returns an attached view.
        if (toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        init(contentView, toastView);
    }
    
    public CustomToast setMessage(String message){
        this.message = message;
        // A null or empty message leaves whatever text the layout already shows.
        if(!TextUtils.isEmpty(message) && messageView != null){
            messageView.setText(message);
        }
        return this;
    }
    

    public void show() {
        // 2000 ms of display followed by the 1000 ms fade gives roughly three seconds on screen
        // after show.
        handler.postDelayed(hideRunnable, 2000);
    }
    
    public void init(ViewGroup contentView,View view){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The dimension lifts the bar above the bottom edge of the content view.
        params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin_m82);
        contentView.addView(view, params);
        messageView = (TextView) view.findViewById(R.id.message);
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            Animation fadeOut = createFadeOutAnimation();
            // If the view was already removed, no fade starts and the dismiss listener is not
            // called.
            if (toastView != null && toastView.getParent() != null) {
                toastView.startAnimation(fadeOut);
            }
        }
    };

    private Animation createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal waits for the fade to end. Without fillAfter, the view would return
                // to full opacity once the animation stops.
                if (toastView != null && toastView.getParent() != null) {
                    ((ViewGroup) toastView.getParent()).removeView(toastView);
                }
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        return fadeOut;
    }

    public interface OnDismissListener {
        void dismiss();
    }

    public CustomToast setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }
}
