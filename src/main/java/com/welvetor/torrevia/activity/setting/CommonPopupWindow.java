/*
 * Full-width popup built from a layout passed in by the caller, which must contain btn_ok and may
 * contain btn_cancel. The constructor inflates the layout, makes cancel dismiss the popup and
 * gives btn_ok the caller's listener. It then sets size, focus, animation style and a translucent
 * dark background. A touch listener on the root view dismisses the popup when a finger lifts above
 * the top edge of the view found by the root's own id.
 */
package com.welvetor.torrevia.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welvetor.torrevia.R;

public class CommonPopupWindow extends PopupWindow {

    private Button btn_ok;
    private Button btn_cancel;

    private View popView;

    /**
     * layoutId is inflated with no parent; itemOnClickListener receives clicks on btn_ok only.
     */
    public CommonPopupWindow(Activity context, int layoutId, View.OnClickListener itemOnClickListener ) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(layoutId, null);

        btn_ok = (Button) popView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);

        if(btn_cancel != null){
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });}
        // Unlike btn_cancel, btn_ok is not null-checked here, so the layout has to provide it.
        btn_ok.setOnClickListener(itemOnClickListener);
        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touch and key input while shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupWindowTheme);
        // The colour is black at alpha 0xb0, so content behind the popup stays partly visible.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        popView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = popView.findViewById(popView.getId()).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those that do
                // not dismiss.
                return true;
            }
        });
    }
}
