/*
 * Full-screen guide with four swipeable pages, each playing a bundled video from the assets
 * through its own MediaPlayer drawn on a TextureView. The players are created first in initVideo
 * and then handed to per-page TextureListeners in initViews, which prepare them once their surface
 * exists; on prepare only page 0 starts. Changing page starts the selected page's player and
 * pauses and rewinds any other that is playing, while the dot indicators mark the current page. A
 * page whose player reports an error shows a still image instead. The close or enter button leaves
 * either to the main tab screen or back to the caller.
 */
package com.welvetor.torrevia.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.welvetor.torrevia.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页类
 */
public class Brief extends FullScreenActivity implements View.OnClickListener {

    public static final String EXTRA_KEY_SHOW_MAIN_TAB = "show_main_tab";
    public static final String PREV_PAGE = "prev_page";

    private ViewPager mViewPager = null;
    private ImageView mP1 = null;
    private ImageView mP2 = null;
    private ImageView mP3 = null;
    private ImageView mP4 = null;
    private ImageView mP5 = null;
    private Button close = null;
    private View bottomPanel = null;
    private float startX = 0;
    private int mCurrIndex = 0;// 当前展示视图的索引
    private float prevX = 0;
    private boolean isShowMainTab = true;

    private List<View> views = new ArrayList<View>();
    /**
     * Fallback stills indexed by page position; the error listener uses the page index to pick the
     * one matching views.
     */
    private int[] picRes = new int[]{R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three, R.drawable.guide_four};

    /**
     * Filled only if all four players load; list positions match page positions, which
     * onPageSelected relies on.
     */
    private List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>(4);
    private MediaPlayer mediaPlayerOne;
    private MediaPlayer mediaPlayerTwo;
    private MediaPlayer mediaPlayerThree;
    private MediaPlayer mediaPlayerFour;

    private TextureView textureViewOne;
    private TextureView textureViewTwo;
    private TextureView textureViewThree;
    private TextureView textureViewFour;


    /**
     * Binds one player to one page's TextureView; index is both the page position and the key into
     * views and picRes.
     */
    class TextureListener implements TextureView.SurfaceTextureListener {

        private MediaPlayer mediaPlayer;
        private int index;

        public TextureListener(MediaPlayer mediaPlayer, int index) {
            this.mediaPlayer = mediaPlayer;
            this.index = index;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                              int height) {
            // Wraps the texture in a Surface so the player can render into it.
            Surface surface = new Surface(surfaceTexture);
            // A null player means its asset failed to load in initVideo, so nothing is prepared
            // for this page.
            if (mediaPlayer == null) {
                return;
            }

            mediaPlayer.setSurface(surface);
            try {
                // Prepared asynchronously; the IllegalStateException MediaPlayer throws when
                // preparing is not allowed in its current state is ignored.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (index == 0) {
                        //只有第一个MediaPlayer准备好之后才播放，其它MediaPlayer准备好之后将进度置为0
                        mp.start();
                    } else {
                        mp.seekTo(0);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Shows the still for this page as the page background; returning false makes
                    // MediaPlayer also call its completion listener, as the Android API defines.
                    views.get(index).setBackgroundResource(picRes[index]);
                    return false;
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                                                int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Stops and releases the player when the page's surface goes away; only this
            // listener's reference is cleared, and the same object stays in mediaPlayers.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so without the extra the guide leads into MainTabActivity.
        isShowMainTab = getIntent()
                .getBooleanExtra(EXTRA_KEY_SHOW_MAIN_TAB, true);
        // Players must exist before initViews, which passes them to the texture listeners.
        initVideo();
        initViews();
        initViewPager();

    }

    private void initVideo() {
        try {
            mediaPlayerOne = createMediaPlayer("guide/guide_one.mp4");
            mediaPlayerTwo = createMediaPlayer("guide/guide_two.mp4");
            mediaPlayerThree = createMediaPlayer("guide/guide_three.mp4");
            mediaPlayerFour = createMediaPlayer("guide/guide_four.mp4");
            mediaPlayers.add(mediaPlayerOne);
            mediaPlayers.add(mediaPlayerTwo);
            mediaPlayers.add(mediaPlayerThree);
            mediaPlayers.add(mediaPlayerFour);
        } catch (IOException e) {
            // If any asset cannot be opened the screen closes; since the add calls come after all
            // four creates, none of the players is added to mediaPlayers.
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            // The top close button and the last page's enter button leave the guide the same way.
            case R.id.btn_enter_immediately:
                if (isShowMainTab) {
                    go(MainTabActivity.class);
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                } else {
                    finish();
                    // Returning to the caller uses no transition animation.
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    private MediaPlayer createMediaPlayer(String path) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // openFd gives a descriptor for a region of the package file, so its offset and length
        // must be passed with it to setDataSource.
        AssetFileDescriptor afd = getAssets().openFd(path);
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        return mediaPlayer;
    }

    /**
     * 初始化
     */
    private void initViews() {
        setContentView(R.layout.brief);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mP1 = (ImageView) findViewById(R.id.p1);
        mP2 = (ImageView) findViewById(R.id.p2);
        mP3 = (ImageView) findViewById(R.id.p3);
        mP4 = (ImageView) findViewById(R.id.p4);
        mP5 = (ImageView) findViewById(R.id.p5);
        // There are only four pages, so the fifth indicator is hidden.
        mP5.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater mLi = LayoutInflater.from(this);
        View view1 = mLi.inflate(R.layout.brief_1, null);
        View view2 = mLi.inflate(R.layout.brief_2, null);
        View view3 = mLi.inflate(R.layout.brief_3, null);
        View view4 = mLi.inflate(R.layout.brief_4, null);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        textureViewOne = (TextureView) view1.findViewById(R.id.texture_view);
        textureViewTwo = (TextureView) view2.findViewById(R.id.texture_view);
        textureViewThree = (TextureView) view3.findViewById(R.id.texture_view);
        textureViewFour = (TextureView) view4.findViewById(R.id.texture_view);
        // Each listener gets the player of the same page; a player left null by a failed load
        // makes its listener skip preparing.
        textureViewOne.setSurfaceTextureListener(new TextureListener(mediaPlayerOne, 0));
        textureViewTwo.setSurfaceTextureListener(new TextureListener(mediaPlayerTwo, 1));
        textureViewThree.setSurfaceTextureListener(new TextureListener(mediaPlayerThree, 2));
        textureViewFour.setSurfaceTextureListener(new TextureListener(mediaPlayerFour, 3));

        // The enter button exists only in the last page's layout.
        Button btn = (Button) view4.findViewById(R.id.btn_enter_immediately);
        btn.setOnClickListener(this);
        close = (Button) findViewById(R.id.close);
        close.setOnClickListener(this);
    }

    private void initViewPager() {
        mViewPager.setAdapter(adapter);
        // With a limit equal to the page count (4), no page falls outside the limit, so pages are
        // not removed as they leave the screen.
        mViewPager.setOffscreenPageLimit(views.size());
        mViewPager.addOnPageChangeListener(changeListener);
    }

    final ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mCurrIndex = position;
            // Highlights the dot for the selected page; only positions 0 to 3 exist.
            switch (position) {
                case 0:
                    mP1.setBackgroundResource(R.drawable.page_now);
                    mP2.setBackgroundResource(R.drawable.page);
                    mP3.setBackgroundResource(R.drawable.page);
                    mP4.setBackgroundResource(R.drawable.page);
                    break;
                case 1:
                    mP1.setBackgroundResource(R.drawable.page);
                    mP2.setBackgroundResource(R.drawable.page_now);
                    mP3.setBackgroundResource(R.drawable.page);
                    mP4.setBackgroundResource(R.drawable.page);
                    break;
                case 2:
                    mP1.setBackgroundResource(R.drawable.page);
                    mP2.setBackgroundResource(R.drawable.page);
                    mP3.setBackgroundResource(R.drawable.page_now);
                    mP4.setBackgroundResource(R.drawable.page);
                    break;
                case 3:
                    mP1.setBackgroundResource(R.drawable.page);
                    mP2.setBackgroundResource(R.drawable.page);
                    mP3.setBackgroundResource(R.drawable.page);
                    mP4.setBackgroundResource(R.drawable.page_now);
                    break;
            }
            // start, pause and seekTo throw IllegalStateException when a player is not prepared or
            // already released; the catch swallows it, which also ends the loop for the remaining
            // players.
            try {
                // Example: selecting page 2 starts player 2 and pauses and rewinds players 0, 1
                // and 3 if they are playing, so going back to a page replays it from the start; an
                // empty list makes the loop do nothing.
                for (int i = 0; i < mediaPlayers.size(); i++) {
                    MediaPlayer mp = mediaPlayers.get(i);
                    if (i == position) {
                        mp.start();
                    } else if (mp.isPlaying()) {
                        mp.pause();
                        mp.seekTo(0);
                    }
                }
            } catch (IllegalStateException e) {
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from views rather than using the passed object; both refer to
            // the same view.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
