/*
 * Builds a 3×3 grid of node ImageViews and records each node's pixel bounds in a GesturePoint
 * numbered 1 to 9. The same point list goes to a GestureDrawline, which receives the verify flag,
 * stored gesture and callback. setParentView adds the grid and the drawline to the parent at the
 * same size and centred, so the drawline sits over the nodes. Whether the path is hidden comes
 * from a shared-preferences flag read once at construction.
 */
package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup {
    private int baseNum;
    private List<GesturePoint> list;
    private GestureDrawline gestureDrawline;
    private int blockWidth;
    private int spanceWidth;
    private Context context;
    private int width;
    private boolean isVerify;

    public GestureContentView(Context context, boolean isVerifyAction, String gesturePsd, GestureDrawline.GestureCallBack gestureCallBack) {
        super(context);
        this.baseNum = 6;
        Util.getScreenDispaly(context);
        // Three 60dp blocks plus two 30dp gaps come to exactly 240dp, so the grid fills the square
        // view.
        this.width = MobileUtil.dpToPx(context, 240);
        this.blockWidth = MobileUtil.dpToPx(context, 60);
        this.spanceWidth = MobileUtil.dpToPx(context, 30);
        this.list = new ArrayList<>();
        this.context = context;
        this.isVerify = isVerifyAction;
        this.addChild();
        // addChild() must run first so the drawline receives all nine points.
        this.gestureDrawline = new GestureDrawline(context, this.list, isVerifyAction, gesturePsd, gestureCallBack);
        // The default of true shows the path unless the stored flag turns it off.
        boolean showPath = this.context.getSharedPreferences("torrevia", Context.MODE_PRIVATE)
                .getBoolean("key_gesture_lock_pwd_path", true);
        this.gestureDrawline.setHidePath(!showPath);
    }

    private void addChild() {
        // Row is i/3 and column is i%3. For i=5: row 1, column 2, left 2×60+2×30=180dp, right
        // 240dp, top 90dp, bottom 150dp, point number 6.
        for (int j, h, k, m, n, i = 0; i < 9; i++) {
            ImageView iv = new ImageView(this.context);
            iv.setBackgroundResource(R.drawable.gesture_node_normal);
            this.addView(iv);
            this.invalidate();
            h = i / 3;
            k = i % 3;
            j = this.blockWidth * k + k * this.spanceWidth;
            m = this.blockWidth * h + h * this.spanceWidth;
            n = j + this.blockWidth;
            int b = m + this.blockWidth;
            GesturePoint p = new GesturePoint(j, n, m, b, iv, i + 1);
            this.list.add(p);
        }

    }

    public void setParentView(ViewGroup parent) {
        // Both views share one set of layout params, so the drawline covers the grid exactly; the
        // gravity applies only when the parent lays out FrameLayout params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width, this.width);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        this.gestureDrawline.setLayoutParams(layoutParams);
        parent.addView(this);
        // Added after the grid, so it draws on top of the nodes.
        parent.addView(this.gestureDrawline);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same formula as addChild(), so each child sits exactly on the bounds stored in its
        // GesturePoint.
        for (int k, h, j, m, n, i = 0; i < this.getChildCount(); i++) {
            h = i / 3;
            j = i % 3;
            k = this.blockWidth * j + j * this.spanceWidth;
            m = this.blockWidth * h + h * this.spanceWidth;
            n = k + this.blockWidth;
            int p = m + this.blockWidth;
            this.getChildAt(i).layout(k, m, n, p);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < this.getChildCount(); i++) {
            // Children are measured with the parent's specs, but onLayout places them with the
            // fixed block size.
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void clearDrawlineState(long delayTime) {
        this.gestureDrawline.clearDrawlineState(delayTime);
    }

    public void recycle() {
        // Guards the delegation when the drawline field is null.
        if (this.gestureDrawline != null) {
            this.gestureDrawline.recycle();
        }
    }

    public GestureDrawline getGestureDrawline() {
        return this.gestureDrawline;
    }
}
