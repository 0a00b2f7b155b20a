/*
 * Tracks one finger stroke over the nodes in list. Each touch position is mapped to the node whose
 * bounds contain it; the node is recorded once in passList and its number appended to passWordSb.
 * onDraw connects the centres of the recorded nodes and adds a trailing line to the finger.
 * Lifting the finger locks further input and reports to GestureCallBack. Input stays locked until
 * the owner calls clearDrawlineState, whose posted Runnable resets nodes, path and code on the
 * main thread, and recycle drops any such pending reset.
 */
package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the gesture path over the node grid of GestureContentView and turns the touched nodes
 * into a code (their numbers 1 to 9 in order). In verify mode the code is checked against the
 * stored one; otherwise it is handed to the callback as input.
 */
public class GestureDrawline extends View {
    private List<GesturePoint> list;
    private List<GesturePoint> passList;
    private StringBuilder passWordSb;
    private boolean isVerify;
    private String passWord;
    private GestureCallBack callBack;
    /**
     * Cleared on finger up and by a delayed clear; while false, touches are consumed but ignored.
     */
    private boolean isDrawEnable = true;
    /**
     * When set, node states get the hidden flag and onDraw draws no lines.
     */
    private boolean hidePath;
    private boolean isError;
    /**
     * -1 marks that no finger is down; onDraw draws the trailing segment only while both are
     * non-negative.
     */
    private int moveX = -1;
    private int moveY = -1;
    private Paint paint;
    /**
     * Main-looper handler, so the delayed clear always runs on the UI thread, whichever thread
     * calls clearDrawlineState.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String passWord,
                           GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        this.passList = new ArrayList<>();
        this.passWordSb = new StringBuilder();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(10f);
        this.paint.setColor(Color.rgb(47, 143, 232));
    }

    public void setHidePath(boolean hidePath) {
        this.hidePath = hidePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even while locked, so the touch is still consumed and not passed on.
        if (!isDrawEnable) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Down and move both add the node under the finger, so sliding across nodes adds each
            // one in the order it is entered.
            case MotionEvent.ACTION_DOWN:
                moveX = x;
                moveY = y;
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = x;
                moveY = y;
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                moveX = -1;
                moveY = -1;
                // Lifting without having touched any node ends nothing: drawing stays enabled and
                // no callback runs.
                if (passList.isEmpty()) {
                    break;
                }
                // No more drawing until the owner clears the state.
                isDrawEnable = false;
                String code = passWordSb.toString();
                if (isVerify) {
                    // A null passWord never equals the code, so in that case verification always
                    // fails.
                    if (code.equals(passWord)) {
                        callBack.checkedSuccess();
                    } else {
                        isError = true;
                        for (GesturePoint p : passList) {
                            p.setPointState(2, hidePath);
                        }
                        callBack.checkedFail();
                    }
                } else {
                    callBack.onGestureCodeInput(code);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(int x, int y) {
        GesturePoint point = getPointAt(x, y);
        // A node already in the path is skipped, so each node counts once: passing nodes 1, 2, 1,
        // 3 yields "123".
        if (point != null && !passList.contains(point)) {
            passList.add(point);
            passWordSb.append(point.getNum());
            point.setPointState(1, hidePath);
        }
    }

    private GesturePoint getPointAt(int x, int y) {
        for (GesturePoint p : list) {
            // Bounds are half-open, with left and top included and right and bottom excluded, so a
            // point on a shared edge belongs to one node; the first match in list wins.
            if (x >= p.getLeftX() && x < p.getRightX() && y >= p.getTopY() && y < p.getBottomY()) {
                return p;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a single node there is no segment between nodes; only the trailing line to the
        // finger is drawn.
        if (hidePath || passList.isEmpty()) {
            return;
        }
        paint.setColor(isError ? Color.rgb(199, 12, 30) : Color.rgb(47, 143, 232));
        for (int i = 1; i < passList.size(); i++) {
            GesturePoint a = passList.get(i - 1);
            GesturePoint b = passList.get(i);
            canvas.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), paint);
        }
        if (moveX >= 0 && moveY >= 0) {
            GesturePoint last = passList.get(passList.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), moveX, moveY, paint);
        }
    }

    /**
     * Clears the drawn path and node states after the delay, then accepts drawing again.
     */
    public void clearDrawlineState(long delayTime) {
        // A positive delay locks drawing at once, so the finished path can't be extended while it
        // stays visible. With 0 the reset is still posted, so it runs after the current event.
        if (delayTime > 0) {
            isDrawEnable = false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every node is reset, not only those on the path.
                for (GesturePoint p : list) {
                    p.setPointState(0, hidePath);
                }
                passList.clear();
                passWordSb.setLength(0);
                isError = false;
                isDrawEnable = true;
                invalidate();
            }
        }, delayTime);
    }

    /**
     * Removes every pending reset so that none runs after the owner is gone; node states stay as
     * they are.
     */
    public void recycle() {
        handler.removeCallbacksAndMessages(null);
        passList.clear();
    }

    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }
}
