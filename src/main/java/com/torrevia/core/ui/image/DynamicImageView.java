/*
 * Shows either a static image or a Lottie animation inside a RelativeLayout, configured from XML
 * attributes, from the Builder or through loadSrc. Each source string gets a Layer in layerHashMap
 * that snapshots the size and playback settings current when it was saved. A resource id or a
 * .png/.jpg source becomes a RoundedImageView, with Glide loading the string form. A .zip/.json
 * source goes through the presenter, which uses a local copy or copies from assets or downloads
 * and unzips, then reports to progressListener. reSizeBeforeShowLottie reads the animation size
 * off the main thread, and refreshLottieView then builds and plays the LottieAnimationView on it.
 */
package com.torrevia.core.ui.image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieResult;
import com.bumptech.glide.Glide;
import com.torrevia.core.R;
import com.torrevia.core.utils.FileUtil;
import com.torrevia.core.utils.LogUtils;
import com.torrevia.core.utils.ViewUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * lottie动画显示在reach上的类
 * 支持网络动效，本地动效
 * <p>
 * 静态图片 默认铺满宽度
 * 用到的第三方库:
 * glide  图片加载
 * roundImageView 圆角
 */
@NBSInstrumented
public class DynamicImageView extends RelativeLayout {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private LottieAnimationView animationView;
    private DynamicPresenter presenter;
    private View mProgress;

    /**
     * Layout size in pixels or the MATCH_PARENT/WRAP_CONTENT constants; child views and the
     * loading view use it unless a Layer for the source overrides it.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Drawable resource id; -1 means none, and a set id wins over srcUrl in buildLayoutByConfig.
     */
    private int src = -1;
    /**
     * Lottie repeat mode: 1 is ValueAnimator.RESTART, 2 is REVERSE.
     */
    private int repeatMode = 1;
    /**
     * Holds the Lottie repeat count, not the play count: -1 loops forever, -2 stands for a play
     * count of 0 and holds the first frame, and n >= 0 repeats n more times.
     */
    private int repeatCount = -1;
    private boolean autoPlay;
    private boolean showLoading;
    private int radius;
    private boolean isKeepViewBounds = true;
    private String srcUrl;
    /**
     * Kept as the ScaleType enum name; ScaleType.valueOf turns it back into the enum for the image
     * view.
     */
    private String scaleType = ScaleType.FIT_XY.name();

    /**
     * Per-source settings keyed by the source string; inflateNormalImg and refreshLottieView take
     * the width and height from here when an entry exists.
     */
    private HashMap<String, Layer> layerHashMap = new HashMap<String, Layer>();

    public DynamicImageView(Context context) {
        this(context, null);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With null attrs, as from the one-argument constructor, every read below returns its
        // default.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.dynamic, defStyleAttr, 0);
        try {
            width = typeArray.getLayoutDimension(R.styleable.dynamic_android_layout_width, MATCH_PARENT);
            height = typeArray.getLayoutDimension(R.styleable.dynamic_android_layout_height, WRAP_CONTENT);
            src = typeArray.getResourceId(R.styleable.dynamic_src, -1);
            srcUrl = typeArray.getString(R.styleable.dynamic_srcUrl);
            repeatMode = typeArray.getInt(R.styleable.dynamic_repeatMode, 1);
            repeatCount = typeArray.getInt(R.styleable.dynamic_playCount, -1);
            // The attribute is a play count and is converted once here, e.g. 3 becomes repeatCount
            // 2, 0 becomes -2 and -1 stays -1.
            repeatCount = transPlayCountToRepeatCount("" + repeatCount);
            autoPlay = typeArray.getBoolean(R.styleable.dynamic_autoPlay, true);
            showLoading = typeArray.getBoolean(R.styleable.dynamic_showLoading, false);
            radius = typeArray.getInteger(R.styleable.dynamic_imgRadius, 0);
            isKeepViewBounds = typeArray.getBoolean(R.styleable.dynamic_isKeepViewBounds, true);
            // The index maps straight onto ScaleType.values(), so the attribute's values must
            // follow the enum order; -1 keeps FIT_XY.
            int scaleTypeIndex = typeArray.getInt(R.styleable.dynamic_scaleType, -1);
            if (scaleTypeIndex >= 0) {
                scaleType = ScaleType.values()[scaleTypeIndex].name();
            }
            //如果在布局文件上面不设置宽高
            if (width == 0) {
                width = MATCH_PARENT;
            }
            if (height == 0) {
                height = WRAP_CONTENT;
            }
            //保存布局信息
            saveLayer(srcUrl);
        } finally {
            typeArray.recycle();
        }
        // init runs after the TypedArray is recycled and after saveLayer, so the Layer for srcUrl
        // already exists when buildLayoutByConfig inflates it.
        init(context, attrs);
    }

    private void saveLayer(String key) {
        saveLayer(key, width, height);
    }

    /**
     * Snapshots the current autoPlay, radius, repeat, scale and loading settings with the given
     * size under key, replacing any earlier Layer; a null or empty key stores nothing.
     */
    private void saveLayer(String key, int width, int height) {
        if (!TextUtils.isEmpty(key)) {
            Layer layer = new Layer();
            layer.setWidth(width);
            layer.setHeight(height);
            layer.setAutoPlay(this.autoPlay);
            layer.setRadius(this.radius);
            layer.setRepeatCount(this.repeatCount);
            layer.setRepeatMode(this.repeatMode);
            layer.setScaleType(this.scaleType);
            layer.setShowLoading(this.showLoading);
            layerHashMap.put(key, layer);
        }
    }

    /**
     * presenter must exist before buildLayoutByConfig, which uses it for the suffix checks.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        presenter = new DynamicPresenter(mContext);
        //默认浅灰色显示在占位的背景
        setBackgroundResource(R.color.bg_gray);
        //先从配置信息中开始生成widget
        buildLayoutByConfig();

    }

    /**
     * Runs from the constructor; with neither src nor srcUrl set, as for the Builder's base
     * instance, nothing is inflated.
     */
    private void buildLayoutByConfig() {
        if (src != -1) {   //设置了本地图片,优先级加载本地
            inflateNormalImg(src);
        } else {
            if (!TextUtils.isEmpty(srcUrl)) {
                inflateWidgetByType(srcUrl);
            }
        }
    }

    /**
     * A zip or json source goes to Lottie; otherwise a ".png" or ".jpg" anywhere in the string
     * (lastIndexOf, not endsWith) gives a static image, and any other string adds nothing.
     */
    private void inflateWidgetByType(String src) {
        //判断输入的src 是网络还是本地资源，是本地assets 还是手机本地存储
        //判断是否是lottie 还是普通图片 png jpg 等
        if (presenter.isZipSuffix(src) || presenter.isJsonSuffix(src)) {
            inflateLottieView(src);

        } else {
            if (src.lastIndexOf(".png") != -1 || src.lastIndexOf(".jpg") != -1) {
                inflateNormalImg(src);
            }
        }
    }

    /**
     * 加载普通图片方式
     *
     * @param mSrc
     */
    private void inflateNormalImg(Object mSrc) {
        // Integer sources are drawable ids shown at width by height; any other object is loaded by
        // Glide from its toString(), sized by the Layer saved for it if there is one.
        RoundedImageView mImageView = new RoundedImageView(mContext);
        int mWidth = width;
        int mHeight = height;
        //设置圆角
        mImageView.setCornerRadius(radius);
        mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //设置缩放类型
        mImageView.setScaleType(ScaleType.valueOf(scaleType));
        //只有 FIT_XY 模式下  助手来判断自适应的高度
        if (scaleType == ScaleType.FIT_XY.name() && isKeepViewBounds) {
            mImageView.setAdjustViewBounds(true);
        }
        if (mSrc instanceof Integer) {
            mImageView.setImageResource((int) mSrc);
        } else {
            Layer layer = layerHashMap.get(mSrc);
            if (layer != null) {
                mWidth = layer.getWidth();
                mHeight = layer.getHeight();
            }
            Glide.with(mContext)
                    .load(mSrc.toString())
                    .into(mImageView);
        }
        addView(mImageView, new RelativeLayout.LayoutParams(mWidth, mHeight));
        // White replaces the gray placeholder background once the image view is added.
        setBackgroundResource(R.color.white);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 如果不是url动画图 或者不是无限循环播放 就不做处理
        if (TextUtils.isEmpty(srcUrl) || repeatCount != -1 || (!presenter.isZipSuffix(srcUrl) && !presenter.isJsonSuffix(srcUrl))) {
            return;
        }
        // Reached only for a URL Lottie source with repeatCount -1: showing the window resumes
        // play when autoPlay is set, and any other visibility pauses it.
        if (visibility == View.VISIBLE) {
            if (autoPlay) {
                startAnimation();
            }
        } else {
            pauseAnimation();
        }
    }

    private void inflateLottieView(String url) {
        //判断lottie 文件是否存在
        int status = presenter.isExistSource(mContext, url);
        if (status == -1) {   //规则url 不存在
            LogUtils.dTag(TAG, "lottie url is erro,url:" + url);
            return;
        }
        //status = 1 代表本地文件存在
        if (status == 1) {
            //本地资源存在
            reSizeBeforeShowLottie(url);
            return;
        }
        //下载资源，并解压
        showProgress();
        // Assets are copied and unzipped, and network sources are downloaded and unzipped; both
        // report to progressListener, whose finish builds the view and whose exception clears it.
        if (presenter.isAssetFile(url)) {
            //从assets里面读取文件，并拷贝
            presenter.copyLottieFileAndUnZip(url, progressListener);
        } else {
            //下载文件并解压文件
            presenter.dowloadLottieFileAndUnZip(url, progressListener);
        }
    }

    /**
     * Carries presenter fetch results back into the view: finish passes the unpacked path on to
     * sizing and display, and exception removes every child, including the loading view.
     */
    DownloadProgressListener progressListener = new DownloadProgressListener() {
        @Override
        public void downloadBefore() {

        }

        @Override
        public void finish(String filePath) {
            reSizeBeforeShowLottie(filePath);
        }

        @Override
        public void exception() {
            removeAllViews();
        }
    };

    /**
     * Inflates default_loading at the view's own size only when showLoading is set; mProgress
     * keeps it so hideProgress can remove it later.
     */
    private void showProgress() {
        if (showLoading) {
            mProgress = View.inflate(mContext, R.layout.default_loading, null);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
            addView(mProgress, param);
        }
    }

    private void hideProgress() {
        if (mProgress != null) {
            try {
                removeView(mProgress);
                mProgress = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizing reads the animation json from disk, so it runs on an io thread, and the Lottie view
     * is then built on the main thread in onNext. paseSizeByJson is skipped when neither dimension
     * is WRAP_CONTENT.
     */
    private void reSizeBeforeShowLottie(String filePath) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                //开启子线程 查询jsonfile中的 w  h  静态参数 考虑动画参数
                if (width == WRAP_CONTENT || height == WRAP_CONTENT) {
                    paseSizeByJson(filePath);
                }
                e.onNext(filePath);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String json) {
                        refreshLottieView(filePath);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Runs on the main thread with the unpacked source: hides the loader, parses the data json
     * synchronously, then adds and configures the animation view. Any exception is only printed
     * and leaves the current children in place.
     */
    private void refreshLottieView(String url) {
        try {
            hideProgress();
            animationView = new LottieAnimationView(mContext);
            Layer layerN = layerHashMap.get(url);
            // CENTER_INSIDE keeps the animation inside its box without bound adjustment; every
            // other scale type is forced to FIT_XY with adjusted bounds.
            if (scaleType == ScaleType.CENTER_INSIDE.name()) {
                animationView.setScaleType(ScaleType.CENTER_INSIDE);
                animationView.setAdjustViewBounds(false);
            } else {
                animationView.setScaleType(ScaleType.FIT_XY);
                animationView.setAdjustViewBounds(true);
            }

            // The width comes from the Layer saved under this url if there is one; the height in
            // the layout params is always WRAP_CONTENT.
            int w = width;
            int h = height;
            if (layerN != null) {
                w = layerN.getWidth();
                h = layerN.getHeight();
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w,
                    WRAP_CONTENT);

            presenter.getLottieFileName(url);
            String jsonFilePath = presenter.getDataJsonFilePath(mContext, url);
            File mFile = new File(jsonFilePath);
            // The url doubles as the composition cache key; a null result or a result without a
            // composition clears the view.
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(mFile), url);
            if (result == null || result.getValue() == null) {
                removeAllViews();
                return;
            }
            try {
                animationView.setComposition(result.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            animationView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                    // Images the animation refers to are decoded by file name from the images
                    // folder of srcUrl; RGB_565 uses 2 bytes per pixel and has no alpha channel.
                    String imgFile = presenter.getImagesPath(mContext, srcUrl) + File.separator + lottieImageAsset.getFileName();
                    Options options = new Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;
                    return NBSBitmapFactoryInstrumentation.decodeFile(imgFile, options);
                }
            });
            addView(animationView, param);
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
            animationView.setVisibility(View.VISIBLE);
            // Repeat settings are applied after setComposition; play starts only with autoPlay and
            // repeatCount >= -1, so -2 (play count 0) never starts.
            animationView.setRepeatCount(repeatCount);
            animationView.setRepeatMode(repeatMode);
            if (autoPlay) {
                if (repeatCount >= -1) {
                    animationView.playAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs frame position and timing on each update. totalTime is the duration divided by |speed|
     * in seconds, e.g. 3000 ms at speed 1.5 gives 2.0; the logged progress is totalTime/100 times
     * the rounded percent, e.g. progress 0.456 gives 46 and 0.9 s.
     */
    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int currentFrame = animationView.getFrame();
            String maxFrame = String.format("" + animationView.getMaxFrame());
            float speed = Math.abs(animationView.getSpeed());

            DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
            mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            float totalTime = (float) animationView.getDuration() / speed / 1000.0f;
            LogUtils.dTag("wang", "current:" + currentFrame + "   maxFrame:" + maxFrame + "  totalTime:" + mDecimalFormat.format(totalTime) + "  progress:" + mDecimalFormat.format((totalTime / 100f) * Math.round(animationView.getProgress() * 100)));


        }
    };

    /**
     * 根据帧数设置动画进度，并暂停动画
     *
     * @param frameIndex
     */
    public void setAnimationProgress(int frameIndex) {
        if (animationView == null) {
            return;
        }
        int maxFrame = (int) animationView.getMaxFrame();  // 最大的帧数
        float speed = Math.abs(animationView.getSpeed());
        float totalTime = (float) animationView.getDuration() / speed / 1000.0f;
        // frameIndex is capped at maxFrame and turned into a 0–1 fraction, e.g. frame 1 with
        // maxFrame 60 gives about 0.0167; the animation is then paused there.
        int current = frameIndex <= maxFrame ? frameIndex : maxFrame;
        float progress = (float) current / maxFrame;
        animationView.setProgress(progress);
        animationView.pauseAnimation();
    }


    /**
     * Runs on the io thread. The json w and h are used as pixel sizes only for dimensions that are
     * not MATCH_PARENT, e.g. width MATCH_PARENT and height WRAP_CONTENT with w 750 and h 400 saves
     * (-1, 400) under srcUrl. A missing key or an unreadable file is logged and leaves the Layer
     * unchanged.
     */
    private void paseSizeByJson(String url) {
        if (width == WRAP_CONTENT || height == WRAP_CONTENT) {
            try {
                String jsonFilePath = presenter.getDataJsonFilePath(mContext, url);
                JSONObject jb = NBSJSONObjectInstrumentation.init(FileUtil.fileToString(new File(jsonFilePath)));
                int w = width;
                int h = height;
                if (jb.getInt("w") >= 0 && width != MATCH_PARENT) { //数字有效 并且没有设置为 matchparent
                    w = jb.getInt("w");
                }

                if (jb.getInt("h") >= 0 && height != MATCH_PARENT) {
                    h = jb.getInt("h");
                }
                saveLayer(srcUrl, w, h);
                LogUtils.dTag(TAG, "width:" + width + "  height:" + height);
            } catch (Exception e) {
                LogUtils.dTag(TAG, "get w or h erro by pase json..");
                e.printStackTrace();
            }

        }
    }


    /**
     * A missing play count defaults to "-1", which loops endlessly.
     */
    public void loadSrc(String src) {
        loadSrc(src, "-1");
    }

    /**
     * An empty src clears the view. Otherwise the play count is converted, srcUrl is switched and
     * a Layer is saved only if this src has none yet, so a size read earlier from its json is
     * kept; the children are then rebuilt.
     */
    public void loadSrc(String src, String playCount) {
        if (TextUtils.isEmpty(src)) {
            removeAllViews();
            return;
        }
        repeatCount = transPlayCountToRepeatCount(playCount);
        srcUrl = src;
        //保存布局信息
        Layer layer = layerHashMap.get(srcUrl);
        if (layer == null) {
            saveLayer(srcUrl);
        }
        removeAllViews();
        inflateWidgetByType(src);
    }


    /**
     * 返回lottie 对象
     *
     * @return
     */
    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    public void pauseAnimation() {
        if (animationView != null && animationView.isAnimating()) {
            LogUtils.dTag(TAG, "pause Animation");
            animationView.pauseAnimation();
        }
    }

    public void startAnimation() {
        if (animationView != null && !animationView.isAnimating()) {
            LogUtils.dTag(TAG, "start Animation");
            // repeatCount -2 (play count 0) blocks playback, so the view stays on its first frame.
            if (repeatCount >= -1) {
                animationView.playAnimation();
            }
        }
    }

    /**
     * Each setting is parked in a slot whose name does not match it (src in repeatCount, srcUrl in
     * scaleType, and so on); onRestoreInstanceState reads the same slots back, so both methods
     * must change together.
     */
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        DynamicSavedState ss = new DynamicSavedState(superState);
        ss.width = this.width;
        ss.height = this.height;
        ss.repeatCount = this.src;

        ss.scaleType = this.srcUrl;
        ss.radius = this.repeatMode;
        ss.autoPlay = this.autoPlay;

        ss.repeatMode = this.repeatCount;
        ss.showLoading = this.showLoading;
        ss.progress = this.radius;

        ss.filePath = this.scaleType;
        ss.playing = this.isKeepViewBounds;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof DynamicSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        DynamicSavedState ss = (DynamicSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.width = ss.width;
        this.height = ss.height;
        this.src = ss.repeatCount;

        this.srcUrl = ss.scaleType;
        this.repeatMode = ss.radius;
        this.autoPlay = ss.autoPlay;

        this.repeatCount = ss.repeatMode;
        this.showLoading = ss.showLoading;
        this.radius = ss.progress;

        this.scaleType = ss.filePath;
        this.isKeepViewBounds = ss.playing;
        // loadSrc expects a play count, so repeatCount is turned back: n >= 0 becomes n + 1, -2
        // becomes 0 and -1 stays -1. E.g. repeatCount 2 gives "3", which converts back to 2.
        loadSrc(srcUrl, "" + (repeatCount >= 0 ? repeatCount + 1 : (repeatCount == -2 ? 0 : repeatCount)));

    }


    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (animationView != null) {
            animationView.setRepeatMode(repeatMode);
        }
    }

    /**
     * Takes a play count. It is ignored before a Lottie view exists, so repeatCount keeps its
     * previous value until then.
     */
    public void setPlayCount(int repeatCount) {
        if (animationView == null) {
            return;
        }
        this.repeatCount = transPlayCountToRepeatCount("" + repeatCount);
        animationView.setRepeatCount(this.repeatCount);
    }

    /**
     * Maps a play count string to a Lottie repeat count: "3" gives 2, "1" gives 0, "0" gives -2,
     * and "-1", an empty string or an unparseable one give -1; other negatives pass through. For
     * 0, an existing animation is also moved to frame 1 and paused.
     */
    private int transPlayCountToRepeatCount(String playCount) {
        int result = -1;
        if (!TextUtils.isEmpty(playCount)) {
            try {
                result = Integer.parseInt(playCount);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == 0) {
            result = -2;   //代表结束播放，定位为开头的第一帧
            if (animationView != null) {
                setAnimationProgress(1);
            }
        } else {
            if (result > 0) {   //并不是执行玩repeatCount 次 是重复 repeatCount 次
                result = result - 1;
            }
        }
        return result;
    }

    /**
     * Switching autoPlay off on a built animation jumps to frame 1 and pauses; switching it on
     * only affects later starts.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (animationView != null) {
            if (!autoPlay) {
                setAnimationProgress(1);
            }
        }
    }

    /**
     * Read only when a static image is inflated, so it takes effect on the next load.
     */
    public void setKeepViewBounds(boolean keepViewBounds) {
        isKeepViewBounds = keepViewBounds;
    }


    /**
     * 通过构造者模式生成 DynamicImageView
     */
    public static class Builder {
        private String srcUrl;
        /**
         * The Builder defaults both sizes to WRAP_CONTENT, unlike the XML default width of
         * MATCH_PARENT.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int repeatMode = 1;
        /**
         * A play count, not a repeat count; build converts it.
         */
        private int playCount = -1;
        private boolean autoPlay = true;
        private boolean showLoading = false;
        private int radius = 0;
        private boolean keepViewBounds = true;
        private String scaleType = ScaleType.FIT_XY.name();
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder load(String src) {
            this.srcUrl = src;
            return this;
        }

        /**
         * Positive values are dp converted to pixels, 0 means WRAP_CONTENT, and negatives pass
         * through as layout constants, e.g. size(200, 0) gives dip2px(200) by WRAP_CONTENT.
         */
        public Builder size(int w, int h) {
            if (w > 0) {
                this.width = ViewUtil.dip2px(context, w);
            } else {
                this.width = w == 0 ? WRAP_CONTENT : w;
            }

            if (h > 0) {
                this.height = ViewUtil.dip2px(context, h);
            } else {
                this.height = h == 0 ? WRAP_CONTENT : h;
            }
            return this;
        }

        public Builder mode(int mode) {
            this.repeatMode = mode;
            return this;
        }

        public Builder play(boolean play) {
            this.autoPlay = play;
            return this;
        }

        public Builder count(int count) {
            this.playCount = count;
            return this;
        }

        public Builder showProgress(boolean show) {
            this.showLoading = show;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }
        public Builder scaleType(ScaleType type) {
            scaleType = type.name();
            return this;
        }

        public Builder keepViewBounds(boolean keepViewBounds) {
            this.keepViewBounds = keepViewBounds;
            return this;
        }

        public DynamicImageView build() {

            // The context-only constructor inflates nothing, because src and srcUrl are unset, and
            // the fields are then overwritten directly. They must all be set before saveLayer,
            // which copies them, and before inflateWidgetByType. The play count is converted while
            // no animation view exists, so 0 only yields -2.
            DynamicImageView dynamicImageView = new DynamicImageView(context);
            dynamicImageView.srcUrl = this.srcUrl;
            dynamicImageView.width = this.width;
            dynamicImageView.height = this.height;
            dynamicImageView.repeatMode = this.repeatMode;
            dynamicImageView.autoPlay = this.autoPlay;
            dynamicImageView.repeatCount = dynamicImageView.transPlayCountToRepeatCount("" + this.playCount);
            dynamicImageView.showLoading = this.showLoading;
            dynamicImageView.radius = this.radius;
            dynamicImageView.scaleType = this.scaleType;
            dynamicImageView.isKeepViewBounds = this.keepViewBounds;
            dynamicImageView.setBackgroundResource(R.color.bg_gray);
            dynamicImageView.saveLayer(this.srcUrl);
            if (!TextUtils.isEmpty(this.srcUrl)) {
                dynamicImageView.inflateWidgetByType(this.srcUrl);
            }
            return dynamicImageView;
        }
    }
}
