/*
 * Draws a full-screen dimmed overlay on top of an Activity's content view, with transparent
 * cut-outs over target areas, a hint image placed by type, and a button image near the bottom. An
 * instance comes from builder(), is set up with chained setters and is then attached by show() to
 * android.R.id.content. The mask is an offscreen ARGB_4444 bitmap that is filled with the mask
 * color at construction. Each onDraw punches holes in it with a DST_IN paint, draws the images
 * onto it, and then copies it to the screen. Every touch is consumed, and a tap on the button (or
 * any release, when outside dismissal is on) removes the view, notifies the listener and recycles
 * every bitmap.
 */
package com.welvetor.torrevia.ui.view.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.verifypaysdk.view.component.utils.UiUtils;
import com.welvetor.torrevia.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GuideView extends View {

    /**
     * The value is the class simple name, which is the same for every instance, so show() can find
     * and replace a GuideView added earlier to the same root.
     */
    public final String TAG = GuideView.class.getSimpleName();
    // 高亮形状
    // 矩形
    public static final int VIEWSTYLE_RECT = 0;
    // 圆形
    public static final int VIEWSTYLE_CIRCLE = 1;
    // 椭圆
    public static final int VIEWSTYLE_OVAL = 2;
    // 类型
    public static final int TYPE_RED_PACKAGE = 0;
    /**
     * These type codes pick the hint image and the placement rule in drawReminder, and TYPE_MY
     * also moves the button in drawBottmButton and onTouchEvent; any other value draws no hint
     * image.
     */
    public static final int TYPE_PHONE_RECHARGE = 1;
    public static final int TYPE_OIL_RECHARGE = 3;
    public static final int TYPE_ACTIVITY = 4;
    public static final int TYPE_MY = 5;
    public static final int TYPE_PHONE_OTHER_MODULE = 6;
    // 是否需要点击外部消失
    private boolean touchOutsideCancel = false;
    // 画笔
    private Paint mPaint;
    private Paint mButtonPaint;
    /**
     * Scratch value that drawHighLightRect recomputes for each target in circle style.
     */
    private int radius;
    // Activity对象
    private Activity activity;
    // 屏幕宽高
    private int screenW;
    /**
     * Screen size is read once at construction; it sizes the mask bitmap and anchors the bottom
     * button.
     */
    private int screenH;
    // 点击完一步最外部dialog的回调
    private OnDismissListener onDismissListener;
    // rootView,用于显示Guideview
    private View rootView;
    private static final int margin = 40;
    // 是否需要箭头引导线
    private boolean isDrawArrow;
    // 目标聚集对象
    private ArrayList<Object> targetViews;
    // 最终底图
    private Bitmap fgBitmap;
    /**
     * Wraps fgBitmap, so every hole and image is drawn into the mask rather than straight onto the
     * view's canvas.
     */
    private Canvas mCanvas;
    private int highLightStyle = VIEWSTYLE_RECT;
    public int maskblurstyle = MASKBLURSTYLE_SOLID;

    /**
     * Semi-transparent black, painted over the whole bitmap once in init.
     */
    private int maskColor = 0xbf000000;
    private int borderWitdh = 10;
    /**
     * init overwrites these three values with dp-converted sizes, and they define both the drawn
     * button rect and its touch area.
     */
    private int buttonMarginLeft = 60;
    private int buttonMarginButtom = 60;
    private int buttonHeight = 120;
    private int showType;
    // 填充
    public static final int MASKBLURSTYLE_SOLID = 0;
    // 模糊
    public static final int MASKBLURSTYLE_NORMAL = 1;
    /**
     * Shrinks each side of the rect and oval highlights and adds half its value to the circle
     * radius; the list overload of addHighLightGuidView also sets it.
     */
    private int highLisghtPadding = 0;
    /**
     * Decoded once in initBitMap and recycled in clickDismiss; the button uses the next or start
     * image, and drawReminder uses one hint image per showType.
     */
    private Bitmap mGuideNextBitmap;
    private Bitmap mGuideStartBitmap;
    private Bitmap mGuideRedPackageBitmap;
    private Bitmap mGuideOilRechargeBitmap;
    private Bitmap mGuidePhoneRechargeBitmap;
    private Bitmap mGuideActivityBitmap;
    private Bitmap mGuidePhoneRechargeBitmap2;
    private Bitmap mGuideMy;

    /**
     * Private so that instances come from builder(); all bitmaps, paints and the mask are created
     * here, and rootView is resolved from android.R.id.content, so if it is null show() adds
     * nothing.
     */
    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    /**
     * Setup chain is builder(activity), then setters that each return this, then show().
     */
    public static GuideView builder(Activity activity) {
        GuideView guideView = new GuideView(activity);
        return guideView;
    }

    /**
     * Casts the parameter to Activity and takes indices 0 and 1 of GuideUtils.getScreenSize as
     * width and height.
     */
    private void initScreen(Context activity) {
        int[] screens = GuideUtils.getScreenSize((Activity) activity);
        screenW = screens[0];
        screenH = screens[1];
    }

    /**
     * Order matters: the screen size comes first because initBitMap sizes fgBitmap from it, and
     * mCanvas can only wrap fgBitmap once it exists.
     */
    private void init(Context activity) {
        initScreen(this.activity);
        initBitMap(activity);
        initPaint();
        // The left margin is applied on both sides, so the button width is the screen width minus
        // twice this value.
        buttonMarginLeft = UiUtils.dip2px(activity, 90);
        buttonHeight = UiUtils.dip2px(activity, 51);
        buttonMarginButtom = UiUtils.dip2px(activity, 58);
        // 初始化集合对象
        targetViews = new ArrayList<Object>();
        // 获取rootView
        rootView = ((Activity) getContext()).findViewById(android.R.id.content);
        // 创建底图
        mCanvas = new Canvas(fgBitmap);
        // The mask is filled only here; onDraw only removes from it, and setMaskColor draws over
        // this fill.
        mCanvas.drawColor(maskColor);
    }

    private void initBitMap(Context activity) {
        // 初始化FG底图
        fgBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_4444);
        mGuideNextBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.ic_guide_next);
        mGuideStartBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.ic_guide_start);
        mGuideRedPackageBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_guide_red_package);
        mGuideOilRechargeBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_guide_oil_recharge);
        mGuidePhoneRechargeBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_guide_phone_recharge);
        mGuidePhoneRechargeBitmap2 = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_guide_phone_recharge2);
        mGuideActivityBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_guide_activity);
        mGuideMy = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_guide_my);
    }

    private void initPaint() {
        // 初始化画笔
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // With alpha 0 and DST_IN, the destination is multiplied by the source alpha, so every
        // shape this paint draws turns that part of the mask fully transparent; the RGB values
        // have no effect.
        mPaint.setARGB(0, 255, 0, 0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (targetViews == null) {
            return;
        }
        if (targetViews.size() > 0) {
            for (int i = 0; i < targetViews.size(); i++) {
                Object targetView = targetViews.get(i);
                int left = 0;
                int top = 0;
                int right = 0;
                int buttom = 0;
                int height = 0;
                int width = 0;
                // For a View, the hole follows its visible part in screen coordinates from
                // getGlobalVisibleRect, while width and height come from its full size; if the
                // call throws, the edges stay 0.
                if (targetView instanceof View) {
                    View view = ((View) targetView);
                    width = view.getWidth();
                    height = view.getHeight();
                    try {
                        // 获取目标在整个屏幕内的绝对坐标
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        left = rect.left;
                        top = rect.top;
                        right = rect.right;
                        buttom = rect.bottom;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (targetView instanceof SpecialModel) {
                    SpecialModel model = (SpecialModel) targetView;
                    left = model.getLeft();
                    top = model.getTop();
                    right = model.getRight();
                    buttom = model.getButtom();
                    height = model.getHeight();
                    width = model.getWidth();
                }
                drawHighLightRect(left, top, right, buttom, height, width);
            }
            // The hint and button are drawn after the holes so that the DST_IN paint does not
            // erase them.
            drawReminder();
            drawBottmButton();
        }
        canvas.drawBitmap(fgBitmap, 0, 0, null);
    }


    /**
     * Positions a hint image relative to targetViews.get(0) only, using dp offsets; onDraw calls
     * it only when the list is non-empty.
     */
    private void drawReminder() {
        int imageMarginTop;
        int imageWidth;
        Rect rrect;
        switch (showType) {
            case TYPE_PHONE_RECHARGE:
                if (targetViews != null) {
                    Object targetView = targetViews.get(0);
                    int buttom = 0;
                    int left = 0;
                    int top = 0;
                    if (targetView instanceof SpecialModel) {
                        SpecialModel model = (SpecialModel) targetView;
                        buttom = model.getButtom();
                        top = model.getTop();
                        left = model.getLeft();
                    } else if (targetView instanceof View) {
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        buttom = rect.bottom;
                        left = rect.left;
                        top = rect.top;
                    }
                    // Chooses placement by the target's left edge. For example, screenW 1080 gives
                    // a cutoff of 270: a target at left 100 gets the alternate image above it,
                    // ending at its top, while a target at left 500 gets the image from
                    // bottom+16dp to bottom+118dp. Both branches start at fixed x offsets, not at
                    // the target's x.
                    if (left < screenW / 4) {
                        imageWidth = UiUtils.dip2px(activity, 165);
                        int imageMarginLeft = UiUtils.dip2px(activity, 71);
                        imageMarginTop = UiUtils.dip2px(activity, 102);
                        rrect = new Rect(imageMarginLeft, top - imageMarginTop, imageMarginLeft + imageWidth, top);
                        mCanvas.drawBitmap(mGuidePhoneRechargeBitmap2, null, rrect, mButtonPaint);
                    } else {
                        imageWidth = UiUtils.dip2px(activity, 165);
                        int imageMarginLeft = UiUtils.dip2px(activity, 127);
                        imageMarginTop = UiUtils.dip2px(activity, 16);
                        int imageMarginTop2 = UiUtils.dip2px(activity, 118);
                        rrect = new Rect(imageMarginLeft, buttom + imageMarginTop, imageMarginLeft + imageWidth, buttom + imageMarginTop2);
                        mCanvas.drawBitmap(mGuidePhoneRechargeBitmap, null, rrect, mButtonPaint);
                    }
                }
                break;
            case TYPE_OIL_RECHARGE:
                // Uses a fixed x of 106dp and only the target's bottom; the image spans
                // bottom+16dp to bottom+118dp.
                int imageMarginLeft = UiUtils.dip2px(activity, 106);
                if (targetViews != null) {
                    Object targetView = targetViews.get(0);
                    int buttom = 0;
                    if (targetView instanceof SpecialModel) {
                        SpecialModel model = (SpecialModel) targetView;
                        buttom = model.getButtom();
                    } else if (targetView instanceof View) {
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        buttom = rect.bottom;
                    }
                    imageWidth = UiUtils.dip2px(activity, 165);
                    imageMarginTop = UiUtils.dip2px(activity, 16);
                    int imageMarginTop2 = UiUtils.dip2px(activity, 118);
                    rrect = new Rect(imageMarginLeft, buttom + imageMarginTop, imageMarginLeft + imageWidth, buttom + imageMarginTop2);
                    mCanvas.drawBitmap(mGuideOilRechargeBitmap, null, rrect, mButtonPaint);
                }
                break;
            case TYPE_RED_PACKAGE:
                if (mGuideRedPackageBitmap != null && targetViews != null) {
                    int imageMarginTop1 = 0;
                    int imageMarginLeft1 = 0;
                    Object targetView = targetViews.get(0);
                    if (targetView instanceof SpecialModel) {
                        SpecialModel model = (SpecialModel) targetView;
                        imageMarginTop1 = model.getButtom();
                        imageMarginLeft1 = model.getRight();
                    } else if (targetView instanceof View) {
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        imageMarginTop1 = rect.bottom;
                        imageMarginLeft1 = rect.right;
                    }
                    // The image starts 50dp left of the target's right edge, is 165dp wide, and
                    // spans bottom+13dp to bottom+115dp.
                    imageMarginLeft = imageMarginLeft1 - UiUtils.dip2px(activity, 50);
                    int imageWidth1 = UiUtils.dip2px(activity, 165);
                    int topMargin = UiUtils.dip2px(activity, 13);
                    int topMargin2 = UiUtils.dip2px(activity, 115);
                    rrect = new Rect(imageMarginLeft, imageMarginTop1 + topMargin, imageMarginLeft + imageWidth1, imageMarginTop1 + topMargin2);
                    mCanvas.drawBitmap(mGuideRedPackageBitmap, null, rrect, mButtonPaint);
                }
                break;
            case TYPE_ACTIVITY:
                int imageWidth1 = UiUtils.dip2px(activity, 156);
                // x = (screenW - 156dp) / 2; the rect then runs 165dp from that x and ends at the
                // target's top, 102dp tall.
                imageMarginLeft = (screenW - imageWidth1) / 2;
                if (targetViews != null) {
                    Object targetView = targetViews.get(0);
                    int top = 0;
                    if (targetView instanceof SpecialModel) {
                        SpecialModel model = (SpecialModel) targetView;
                        top = model.getTop();
                    } else if (targetView instanceof View) {
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        top = rect.top;
                    }
                    imageWidth = UiUtils.dip2px(activity, 165);
                    imageMarginTop = UiUtils.dip2px(activity, 102);
                    rrect = new Rect(imageMarginLeft, top - imageMarginTop, imageMarginLeft + imageWidth, top);
                    mCanvas.drawBitmap(mGuideActivityBitmap, null, rrect, mButtonPaint);
                }
                break;
            case TYPE_MY:
                Rect image = new Rect();
                imageWidth = UiUtils.dip2px(activity, 170);
                // The image is 170dp wide and starts 85dp left of the screen middle, so it is
                // centred; vertically it spans from 112dp to 10dp above the target's top.
                imageMarginLeft = GuideUtils.getScreenWidth(activity) / 2 - UiUtils.dip2px(activity, 85);
                if (targetViews != null) {
                    Object targetView = targetViews.get(0);
                    int top = 0;
                    if (targetView instanceof SpecialModel) {
                        SpecialModel model = (SpecialModel) targetView;
                        top = model.getTop();
                    } else if (targetView instanceof View) {
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        top = rect.top;
                    }

                    int topMargin = UiUtils.dip2px(activity, 112);
                    image.set(imageMarginLeft, top - topMargin, imageMarginLeft + imageWidth, top - UiUtils.dip2px(activity, 10));
                    mCanvas.drawBitmap(mGuideMy, null, image, mButtonPaint);
                }
                break;
            case TYPE_PHONE_OTHER_MODULE:
                if (targetViews != null) {
                    Object targetView = targetViews.get(0);
                    int buttom = 0;
                    int left = 0;
                    int right = 0;
                    int top = 0;
                    if (targetView instanceof SpecialModel) {
                        SpecialModel model = (SpecialModel) targetView;
                        buttom = model.getButtom();
                        top = model.getTop();
                        left = model.getLeft();
                        right = model.getRight();
                    } else if (targetView instanceof View) {
                        final Rect rect = new Rect();
                        ((View) targetView).getGlobalVisibleRect(rect);
                        buttom = rect.bottom;
                        left = rect.left;
                        top = rect.top;
                        right = rect.right;
                    }

                    // Starts 20dp left of the target's right edge and sits directly above the
                    // target, 102dp tall, using the alternate phone image.
                    int imageMarginLeftNew = right - UiUtils.dip2px(activity, 20);
                    imageWidth = UiUtils.dip2px(activity, 165);
                    imageMarginTop = UiUtils.dip2px(activity, 102);
                    rrect = new Rect(imageMarginLeftNew, top - imageMarginTop, imageMarginLeftNew + imageWidth, top);
                    mCanvas.drawBitmap(mGuidePhoneRechargeBitmap2, null, rrect, mButtonPaint);
                }
                break;
            default:
                break;
        }

    }


    /**
     * For TYPE_MY the start image ends 220dp above the screen bottom; other types draw the next
     * image ending buttonMarginButtom above it. These bounds must match the hit test in
     * onTouchEvent.
     */
    private void drawBottmButton() {
        if (showType == TYPE_MY) {
            Rect rect = new Rect(buttonMarginLeft, screenH - UiUtils.dip2px(activity, 220) - buttonHeight, screenW - buttonMarginLeft, screenH - UiUtils.dip2px(activity, 220));
            mCanvas.drawBitmap(mGuideStartBitmap, null, rect, mButtonPaint);
        } else {
            Rect rect = new Rect(buttonMarginLeft, screenH - buttonMarginButtom - buttonHeight, screenW - buttonMarginLeft, screenH - buttonMarginButtom);
            mCanvas.drawBitmap(mGuideNextBitmap, null, rect, mButtonPaint);
        }

    }

    /**
     * 根据背景高亮的形状-画出适合形状
     */
    private void drawHighLightRect(int left, int top, int right, int buttom, int height, int width) {
        //     在中间扣一个洞
        switch (highLightStyle) {
            case VIEWSTYLE_RECT:
                // The border widens each side and the padding narrows it: with borderWitdh 10,
                // padding 0 and a target at left 100, the hole starts at 90. Corners use 20px
                // radii.
                final RectF fBoudary = new RectF(left - borderWitdh + highLisghtPadding, top - borderWitdh + highLisghtPadding, right + borderWitdh - highLisghtPadding, buttom + borderWitdh - highLisghtPadding);
                mCanvas.drawRoundRect(fBoudary, 20, 20, mPaint);
                break;
            case VIEWSTYLE_CIRCLE:
                // Radius is half the larger side plus half the padding: an 80x40 target with
                // padding 10 gives 40+5=45, which is under 50 and so becomes 100. The centre comes
                // from left/top plus half the size, not from right/bottom.
                radius = (width > height ? width / 2 : height / 2) + highLisghtPadding / 2;
                if (radius < 50) {
                    radius = 100;
                }
                mCanvas.drawCircle(left + width / 2, top + height / 2, radius, mPaint);
                break;
            case VIEWSTYLE_OVAL:
                // The oval is inscribed in the target bounds shrunk by the padding, with no border
                // added.
                final RectF fBoudary1 = new RectF(left + highLisghtPadding, top + highLisghtPadding, right - highLisghtPadding, buttom - highLisghtPadding);
                mCanvas.drawOval(fBoudary1, mPaint);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without outside dismissal, only a press inside the button rect closes the guide;
                // raw screen coordinates are compared against the bounds drawBottmButton uses,
                // with exclusive edges.
                if (!touchOutsideCancel) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (showType == TYPE_MY) {
                        if (x > buttonMarginLeft && (y > screenH - UiUtils.dip2px(activity, 220) - buttonHeight) && y < screenH - UiUtils.dip2px(activity, 220) && x < screenW - buttonMarginLeft) {
                            clickDismiss();
                            return true;
                        }
                    } else {
                        if (x > buttonMarginLeft && (y > screenH - buttonMarginButtom - buttonHeight) && y < screenH - buttonMarginButtom && x < screenW - buttonMarginLeft) {
                            clickDismiss();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // With outside dismissal, a release anywhere closes the guide, including over the
                // button.
                if (touchOutsideCancel) {
                    clickDismiss();
                    return true;
                }
                break;
        }
        return true;
    }

    /**
     * Removes the view, notifies the listener, then recycles every bitmap, so this instance must
     * not be drawn or shown again; a next guide step needs a new builder().
     */
    private void clickDismiss() {
        setVisibility(View.GONE);
        if (rootView != null) {
            ((ViewGroup) rootView).removeView(GuideView.this);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        recyBitmap(fgBitmap);
        recyBitmap(mGuideNextBitmap);
        recyBitmap(mGuideStartBitmap);
        recyBitmap(mGuideRedPackageBitmap);
        recyBitmap(mGuideOilRechargeBitmap);
        recyBitmap(mGuidePhoneRechargeBitmap);
        recyBitmap(mGuidePhoneRechargeBitmap2);
        recyBitmap(mGuideActivityBitmap);
        recyBitmap(mGuideMy);
    }

    private void recyBitmap(Bitmap bm) {
        // Skips null entries, such as a resource that failed to decode.
        if (null != bm) bm.recycle();

    }

    // 设置蒙板颜色
    public GuideView setMaskColor(int clr) {
        // clr is a color resource id resolved through ContextCompat. The color is composited over
        // the current mask instead of replacing it, and a lookup failure is only logged.
        try {
            maskColor = ContextCompat.getColor(getContext(), clr);
            mCanvas.drawColor(maskColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    // 设置 需要高亮的区域 形状
    public GuideView setHighLightStyle(int viewstyle) {
        highLightStyle = viewstyle;
        return this;
    }

    // 设置蒙板模糊样式
    public GuideView setMaskblurstyle(int maskblurstyle) {
        this.maskblurstyle = maskblurstyle;
        return this;
    }

    /**
     * 设置需要高亮的View
     */
    public GuideView addHighLightGuidView(View highLightGuidView) {
        try {
            targetViews.add(highLightGuidView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置多个需要高亮的View及高亮内边距
     */
    public GuideView addHighLightGuidView(List highLightGuidView, int position) {
        try {
            // The int sets the highlight padding for all targets and is not a list index; the list
            // is appended, so earlier targets remain.
            highLisghtPadding = position;
            targetViews.addAll(highLightGuidView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GuideView addHighLightGuidView(SpecialModel model) {
        try {
            targetViews.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    // 类型
    public GuideView showType(int type) {
        showType = type;
        return this;
    }

    // 设置点击除了需要高亮的区域外部是否取消
    public GuideView setTouchOutsideDismiss(boolean touchOutsideCanceled) {
        touchOutsideCancel = touchOutsideCanceled;
        return this;
    }

    // 设置高亮边框的宽
    public GuideView setBorderWidth(int borderWidth) {
        this.borderWitdh = borderWidth;
        return this;
    }

    /**
     * Writes the same field as the list overload of addHighLightGuidView, so the later call wins.
     */
    public GuideView setHighLisghtPadding(int highLisghtPadding) {
        this.highLisghtPadding = highLisghtPadding;
        return this;
    }

    // 设置点击一步引导回调
    public GuideView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Removes any earlier guide found by the shared tag, then adds this one as the last child of
     * the content root so that it draws on top and fills the root; does nothing if rootView is
     * null.
     */
    public void show() {
        if (rootView != null) {
            View preGuideView = rootView.findViewWithTag(TAG);
            if (preGuideView != null) {
                ((ViewGroup) rootView).removeView(preGuideView);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setTag(TAG);
            ((ViewGroup) rootView).addView(this, ((ViewGroup) rootView).getChildCount(), params);
        }
    }

    /**
     * clickDismiss calls it after removing the view and before recycling the bitmaps.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }
}
