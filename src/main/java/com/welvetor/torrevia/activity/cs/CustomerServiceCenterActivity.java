/*
 * Customer service help screen: it first makes sure the user is logged in, then checks the
 * network, shows a loading layout and requests the question list. When the list arrives it keeps
 * the first page of questions, stores the avatar number in picno and plays an intro animation on
 * the loading layout. When the ring's rotation ends, the whole intro set is cancelled and initView
 * swaps in the main layout with the expandable question list, search box and online service entry.
 * mQuestionList (groups shown) and mTotalQuestionList (groups not yet shown) are shared by
 * initData, loadMoreData and the list adapter. Typing in the search box sends search requests, and
 * the results list replaces the question list until the box is cleared or the back key clears it.
 */
package com.welvetor.torrevia.activity.cs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.module.setting.QuestionDetailActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CustomerChildQuestion;
import com.welvetor.torrevia.entity.pojo.CustomerQuestion;
import com.welvetor.torrevia.entity.pojo.CustomerServicePojo;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.model.req.ServiceSearchReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.ui.view.ExpandableListViewForScrollView;
import com.welvetor.torrevia.utils.ButtonClickControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Both loaders are built with this activity, and their responses come back through onSuccessResult
 * and onQueryError, which tell them apart by the loader tag.
 */
public class CustomerServiceCenterActivity extends BaseActivity {
	/**
	 * Tag of the question-list loader; onSuccessResult and onQueryError compare against it.
	 */
	private final String TAG_CS_LOADER = "customer_service";
	private CacheDataLoader csLoader = new CacheDataLoader(TAG_CS_LOADER, CustomerServiceCenterActivity.this);
	/**
	 * Tag of the search loader, used the same way for search responses.
	 */
	private final String TAG_CS_SEARCH = "customer_service_search";
	private CacheDataLoader csSearch = new CacheDataLoader(TAG_CS_SEARCH, CustomerServiceCenterActivity.this);
	private ExpandableListViewForScrollView mExpandable;
	private EditText mSearch;
	private ListView mSearchResultView;
	/**
	 * Latest search response; null until the first search succeeds, and read by both the results
	 * adapter and the result click handler.
	 */
	private List<CustomerChildQuestion> mSearchResultList;
	private LinearLayout mOnlineService;
	private ImageView mAvatar;
	private TextView mNoTips;
	private TextView mServiceTime;
	private SearchResultAdapter mSearchResultAdapter;
	private ExpandableListAdapter mQuestionAdapter;
	/**
	 * Groups currently shown in the expandable list; it grows by pages of MAX_ITEM_AMOUNT as the
	 * footer is clicked.
	 */
	private List<CustomerQuestion> mQuestionList;
	/**
	 * The list object from the server itself; items are removed from it as they move into
	 * mQuestionList, so it holds only the groups not yet shown.
	 */
	private List<CustomerQuestion> mTotalQuestionList;
	private View mFooterView;
	/**
	 * Avatar number from the server; it builds the avatar drawable name and the tips text, and
	 * stays null until the first successful load.
	 */
	private String picno;
	/**
	 * Holds the whole intro AnimatorSet, not only the sectors, so the ring's end listener and
	 * onDestroy can cancel it and stop the endlessly repeating sector rotations.
	 */
	private Animator mSectorAni;
	/**
	 * Used both for the first page in initData and for each footer click in loadMoreData.
	 */
	private static final int MAX_ITEM_AMOUNT = 4;// 默认显示的数目
    /**
     * Request code that matches the login result in onActivityResult.
     */
    private static final int REQCODE_LOGIN = 0x385;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getThemeColor());
		}
		setTitleTextColor(Color.WHITE);
		setBackImageRes(R.drawable.btn_back_cs_selector);
		// A user status of 0 sends the user to Login first; any other value goes straight to the
		// network check.
		if (Application.getInstance().getUserStatus() != 0) {
			checkNetStatus();
		}else{
			Intent intent = new Intent(this,Login.class);
			intent.putExtra("from_home",true);
			startActivityForResult(intent,REQCODE_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQCODE_LOGIN){
			// Only RESULT_OK continues to loading; any other result closes this screen, so the
			// questions never load without a login.
			if(resultCode == Activity.RESULT_OK){
				checkNetStatus();
			}else{
				finish();
			}
		}
	}

	@Override
	public int getThemeColor() {
		return getResources().getColor(R.color.jyb_theme_blue);
	}

	@Override
	public Drawable getToolbarColor() {
		return new ColorDrawable(getThemeColor());
	}

	/**
	 * The response comes back asynchronously to onSuccessResult under TAG_CS_LOADER, or to
	 * onQueryError on failure.
	 */
	private void requestQuestion() {
		ReqObj cPojo = new ReqObj();
		cPojo.setCmd(HttpTagDispatch.HttpTag.CUSTOMER_SERVICE_CENTER);
		HttpDataRequest httpReq = HttpReqFactory.getInstance().post(cPojo, CustomerServiceCenterActivity.this);
		csLoader.loadData(2, httpReq);
	}

	/**
	 * Called on every text change that leaves the box non-empty, so each keystroke sends its own
	 * request; responses arrive under TAG_CS_SEARCH.
	 */
	private void requestSearch(String keyword) {
		ServiceSearchReq sPojo = new ServiceSearchReq();
		sPojo.setCmd(HttpTagDispatch.HttpTag.CUSTOMER_SERVICE_CENTER_SEARCH);
		sPojo.setKeyvalue(keyword);
		HttpDataRequest httpReq = HttpReqFactory.getInstance().post(sPojo, CustomerServiceCenterActivity.this);
		csSearch.loadData(2, httpReq);
	}

	/**
	 * Moves up to MAX_ITEM_AMOUNT leading items from rsp into mQuestionList, leaving the rest in
	 * rsp, which becomes mTotalQuestionList. Example: 10 questions give 4 shown and 6 remaining; 3
	 * questions give 3 shown and 0 remaining.
	 */
	private void initData(List<CustomerQuestion> rsp) {
		mTotalQuestionList = rsp;
		mQuestionList = new ArrayList<CustomerQuestion>();
		List<CustomerQuestion> remove = new ArrayList<>();
		for (int i = 0; i < MAX_ITEM_AMOUNT && i < mTotalQuestionList.size(); i++) {
			remove.add(mTotalQuestionList.get(i));
		}
		// removeAll drops every element equal to a moved one, so an equal duplicate further down
		// the list also leaves the remainder.
		mTotalQuestionList.removeAll(remove);
		mQuestionList.addAll(remove);
	}

	/**
	 * Pages the remaining groups into view on each footer click. Example with 10 questions: after
	 * initData 4 are shown and 6 remain; the first click (6 > 4) shows 8 and leaves 2; the second
	 * click (2 is not > 4) adds the last 2 and removes the footer. Exactly 4 remaining also takes
	 * the else branch.
	 */
	private void loadMoreData() {
		if (mTotalQuestionList.size() > MAX_ITEM_AMOUNT) {
			List<CustomerQuestion> remove = new ArrayList<>();
			for (int i = 0; i < MAX_ITEM_AMOUNT; i++) {
				remove.add(mTotalQuestionList.get(i));
			}
			mTotalQuestionList.removeAll(remove);
			mQuestionList.addAll(remove);
			mQuestionAdapter.notifyDataSetChanged();
		} else {
			// Once the footer is removed no further clicks can reach this method, so the remainder
			// is appended only once even though mTotalQuestionList is not emptied.
			mExpandable.removeFooterView(mFooterView);
			mQuestionList.addAll(mTotalQuestionList);
			mQuestionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the loading layout with the main content; it runs from the ring animation's end, so
	 * none of these views exist before the intro finishes. addListener must come last because it
	 * uses the fields set here.
	 */
	private void initView() {
		setContentView(R.layout.activity_customer_service_center);
		mSearchResultAdapter = new SearchResultAdapter();
		mQuestionAdapter = new ExpandableListAdapter();
		mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_cs_question_item, null);
		mExpandable = (ExpandableListViewForScrollView) findViewById(R.id.expandable_listview);
		// The footer is added before setAdapter, which older platform versions require for list
		// footers.
		mExpandable.addFooterView(mFooterView);
		mExpandable.setAdapter(mQuestionAdapter);
		// Hides the built-in group indicator; getGroupView shows and rotates its own arrow image
		// instead.
		mExpandable.setGroupIndicator(null);
		mSearchResultView = (ListView) findViewById(R.id.search_result_list);
		mSearchResultView.setVisibility(View.GONE);
		mAvatar = (ImageView) findViewById(R.id.iv_cs_avatar);
		mNoTips = (TextView) findViewById(R.id.tv_tips_right);
		mOnlineService = (LinearLayout) findViewById(R.id.layout_online_service);
		mSearch = (EditText) findViewById(R.id.et_search);
		// Service time comes from the "torrevia" preferences and falls back to the default string
		// resource.
		String st = getSharedPreferences("torrevia",Context.MODE_PRIVATE).getString("service_time",getString(R.string.default_service_time));
		mServiceTime = (TextView) findViewById(R.id.tv_service_time);
		mServiceTime.setText(String.format(getString(R.string.cs_online_service_time_tips),st));
		// Same picno lookup the intro avatar uses, so both show the same picture.
		mAvatar.setImageResource(picno2ResourceId());
		String tips;
		// With a null or empty picno the tips view shows the bare text "01" instead of the
		// formatted resource string.
		if(!TextUtils.isEmpty(picno)){
			tips = String.format(getString(R.string.cs_tips_right),picno);
		}else{
			tips = "01";
		}
		mNoTips.setText(tips);
		addListener();
	}

	/**
	 * A netStatus of 0 shows the loading-failed view, whose retry calls this method again; any
	 * other value shows the loading layout and requests the questions.
	 */
	private void checkNetStatus(){
		if (NetStatusReceiver.netStatus == 0) {
			initLoadingView();
			// This retry has no fast double-click guard, unlike the retry set up in onQueryError.
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkNetStatus();
				}
			});
			return;
		}
		initAniLayout();
		requestQuestion();
	}

	/**
	 * Shows the loading layout with avatar, tips, ring and sector hidden, so nothing appears until
	 * data arrives and executeAni makes each one visible.
	 */
	private void initAniLayout(){
		setContentView(R.layout.activity_customer_service_center_loading);
		((ImageView)findViewById(R.id.iv_avatar)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_tips)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.iv_ring)).setVisibility(View.GONE);
		findViewById(R.id.layout_sector).setVisibility(View.GONE);
	}

	/**
	 * Expects the loading layout from initAniLayout to still be the content view, because every
	 * create method looks up its views there. All four parts run in parallel, and the set is kept
	 * in mSectorAni so it can be cancelled.
	 */
	private void executeAni(){
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(createAvatar(),createTipsAni(),createRingAni(),createSectorAni());
		mSectorAni = animatorSet;
		animatorSet.start();
	}

	/**
	 * The avatar grows from scale 0 to 1 while fading in, both over 1000 ms.
	 */
	private Animator createAvatar(){
		ImageView avatar = (ImageView)findViewById(R.id.iv_avatar);
		avatar.setVisibility(View.VISIBLE);
		avatar.setImageResource(picno2ResourceId());
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",0f,1f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",0f,1f);
		ObjectAnimator animatorScale = ObjectAnimator.ofPropertyValuesHolder(avatar,scaleX,scaleY);
		animatorScale.setDuration(1000);
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(avatar,"alpha",0f,1f);
		animatorAlpha.setDuration(1000);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorScale,animatorAlpha);
		return animatorSet;
	}

	/**
	 * Alpha is set to 0 before the view is made visible, so the tips never flash at full opacity
	 * before the 1000 ms fade starts.
	 */
	private Animator createTipsAni(){
		TextView tips = (TextView)findViewById(R.id.tv_tips);
		tips.setVisibility(View.VISIBLE);
		tips.setAlpha(0f);
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(tips,"alpha",0f,1f);
		animatorAlpha.setInterpolator(new LinearInterpolator());
		animatorAlpha.setDuration(1000);
		return animatorAlpha;
	}

	/**
	 * The ring fades in from 700 ms to 1160 ms while rotating once over 1600 ms. The end of the
	 * rotation is the signal that ends the intro and builds the main screen, so the intro lasts
	 * about 1.6 s.
	 */
	private Animator createRingAni(){
		ImageView ring = (ImageView)findViewById(R.id.iv_ring);
		ring.setVisibility(View.VISIBLE);
		ring.setAlpha(0f);
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ring,"alpha",0f,1f);
		animatorAlpha.setInterpolator(new LinearInterpolator());
		animatorAlpha.setStartDelay(700);
		// 1000 * 0.46 gives 460 ms.
		animatorAlpha.setDuration((int)(1000*0.46));
		ObjectAnimator animatorObj = ObjectAnimator.ofFloat(ring,"rotation",0f,360f);
		animatorObj.setDuration((int)(1000*1.6));
		animatorObj.setInterpolator(new LinearInterpolator());
		animatorObj.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cancelling the stored set stops the sector rotations, which repeat forever and
				// would otherwise keep running.
				if (mSectorAni != null) {
					mSectorAni.cancel();
				}
				// Swaps the loading layout for the main layout once the ring has turned a full
				// circle.
				initView();
				super.onAnimationEnd(animation);
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorAlpha,animatorObj);
		return animatorSet;
	}

	/**
	 * Makes the sector container visible and runs its five sectors in parallel.
	 */
	private Animator createSectorAni(){
		findViewById(R.id.layout_sector).setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(createSectorAni1(),createSectorAni2(),createSectorAni3(),createSectorAni4(),createSectorAni5());
		return animatorSet;
	}

	/**
	 * Each sector stays at scale 0 for the 700 ms start delay, then grows to full size, while its
	 * alpha fades in at the default 300 ms duration with no delay. Sectors differ only in growth
	 * time and spin: here 340 ms of growth and a counter-clockwise turn (360 to 0) every 700 ms.
	 */
	private Animator createSectorAni1(){
		ImageView sector = (ImageView)findViewById(R.id.iv_sector1);
		// Zero scale before the start keeps the sector invisible during the delay, even though
		// alpha begins fading at once.
		sector.setScaleX(0);
		sector.setScaleY(0);
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(sector,"scaleX",0f,1f);
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(sector,"scaleY",0f,1f);
		AnimatorSet animatorSetScale = new AnimatorSet();
		animatorSetScale.playTogether(animatorScaleX,animatorScaleY);
		animatorSetScale.setStartDelay(700);
		animatorSetScale.setDuration((int)(1000*0.34));
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(sector,"alpha",0f,1f);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetScale.setDuration((int)(1000*0.34));
		ObjectAnimator animatorRotation= ObjectAnimator.ofFloat(sector,"rotation",360f,0f);
		animatorRotation.setDuration(700);
		// An infinite repeat never ends on its own; only cancelling mSectorAni stops it.
		animatorRotation.setRepeatCount(ValueAnimator.INFINITE);
		animatorRotation.setRepeatMode(ValueAnimator.RESTART);
		animatorRotation.setInterpolator(new LinearInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorSetScale,animatorAlpha,animatorRotation);
		return animatorSet;
	}

	/**
	 * 460 ms of growth and a clockwise turn every 1500 ms.
	 */
	private Animator createSectorAni2(){
		ImageView sector = (ImageView)findViewById(R.id.iv_sector2);
		sector.setScaleX(0);
		sector.setScaleY(0);
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(sector,"scaleX",0f,1f);
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(sector,"scaleY",0f,1f);
		AnimatorSet animatorSetScale = new AnimatorSet();
		animatorSetScale.playTogether(animatorScaleX,animatorScaleY);
		animatorSetScale.setStartDelay(700);
		animatorSetScale.setDuration((int)(1000*0.46));
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(sector,"alpha",0f,1f);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetScale.setDuration((int)(1000*0.46));
		ObjectAnimator animatorRotation= ObjectAnimator.ofFloat(sector,"rotation",0f,360f);
		animatorRotation.setDuration(1500);
		animatorRotation.setRepeatCount(ValueAnimator.INFINITE);
		animatorRotation.setRepeatMode(ValueAnimator.RESTART);
		animatorRotation.setInterpolator(new LinearInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorSetScale,animatorAlpha,animatorRotation);
		return animatorSet;
	}

	/**
	 * 580 ms of growth and a counter-clockwise turn every 1042 ms.
	 */
	private Animator createSectorAni3(){
		ImageView sector = (ImageView)findViewById(R.id.iv_sector3);
		sector.setScaleX(0);
		sector.setScaleY(0);
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(sector,"scaleX",0f,1f);
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(sector,"scaleY",0f,1f);
		AnimatorSet animatorSetScale = new AnimatorSet();
		animatorSetScale.playTogether(animatorScaleX,animatorScaleY);
		animatorSetScale.setStartDelay(700);
		animatorSetScale.setDuration((int)(1000*0.58));
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(sector,"alpha",0f,1f);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetScale.setDuration((int)(1000*0.58));
		ObjectAnimator animatorRotation= ObjectAnimator.ofFloat(sector,"rotation",360f,0f);
		animatorRotation.setDuration((int)(1000*1.042));
		animatorRotation.setRepeatCount(ValueAnimator.INFINITE);
		animatorRotation.setRepeatMode(ValueAnimator.RESTART);
		animatorRotation.setInterpolator(new LinearInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorSetScale,animatorAlpha,animatorRotation);
		return animatorSet;
	}

	/**
	 * 700 ms of growth and a clockwise turn every 3300 ms.
	 */
	private Animator createSectorAni4(){
		ImageView sector = (ImageView)findViewById(R.id.iv_sector4);
		sector.setScaleX(0);
		sector.setScaleY(0);
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(sector,"scaleX",0f,1f);
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(sector,"scaleY",0f,1f);
		AnimatorSet animatorSetScale = new AnimatorSet();
		animatorSetScale.playTogether(animatorScaleX,animatorScaleY);
		animatorSetScale.setStartDelay(700);
		animatorSetScale.setDuration((int)(1000*0.7));
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(sector,"alpha",0f,1f);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetScale.setDuration((int)(1000*0.7));
		ObjectAnimator animatorRotation= ObjectAnimator.ofFloat(sector,"rotation",0f,360f);
		animatorRotation.setDuration((int)(1000*3.3));
		animatorRotation.setRepeatCount(ValueAnimator.INFINITE);
		animatorRotation.setRepeatMode(ValueAnimator.RESTART);
		animatorRotation.setInterpolator(new LinearInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorSetScale,animatorAlpha,animatorRotation);
		return animatorSet;
	}

	/**
	 * 820 ms of growth and a counter-clockwise turn every 1042 ms. The five sectors reach full
	 * size at 1040, 1160, 1280, 1400 and 1520 ms, all before the ring ends the intro at 1600 ms.
	 */
	private Animator createSectorAni5() {
		ImageView sector = (ImageView) findViewById(R.id.iv_sector5);
		sector.setScaleX(0);
		sector.setScaleY(0);
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(sector, "scaleX", 0f, 1f);
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(sector, "scaleY", 0f, 1f);
		AnimatorSet animatorSetScale = new AnimatorSet();
		animatorSetScale.playTogether(animatorScaleX, animatorScaleY);
		animatorSetScale.setStartDelay(700);
		animatorSetScale.setDuration((int) (1000 * 0.82));
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(sector, "alpha", 0f, 1f);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetScale.setDuration((int) (1000 * 0.82));
		ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(sector, "rotation", 360f, 0f);
		animatorRotation.setDuration((int) (1000 * 1.042));
		animatorRotation.setRepeatCount(ValueAnimator.INFINITE);
		animatorRotation.setRepeatMode(ValueAnimator.RESTART);
		animatorRotation.setInterpolator(new LinearInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorSetScale, animatorAlpha, animatorRotation);
		return animatorSet;
	}

	private void addListener() {
		mExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A group without children opens its own detail page by group id; one with
				// children only expands or collapses.
				List<CustomerChildQuestion> childList = mQuestionList.get(groupPosition).getChildren();
				if (childList == null || childList.size() == 0) {
					Intent intent = new Intent(CustomerServiceCenterActivity.this, QuestionDetailActivity.class);
					intent.putExtra("faq_id", mQuestionList.get(groupPosition).getId());
					startActivity(intent);
				}
				// Returning false leaves the list's default expand and collapse handling in place.
				return false;
			}
		});

		mExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				List<CustomerChildQuestion> child = mQuestionList.get(groupPosition).getChildren();
				// The bounds check skips a child position that is not in the group's list.
				if (child != null && child.size() > childPosition) {
					Intent intent = new Intent(CustomerServiceCenterActivity.this, QuestionDetailActivity.class);
					intent.putExtra("faq_id", child.get(childPosition).getFaqid());
					startActivity(intent);
				}
				return false;
			}
		});

		mSearchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match because the results adapter reads the same mSearchResultList.
				CustomerChildQuestion cQuestion = mSearchResultList.get(position);
				Intent intent = new Intent(CustomerServiceCenterActivity.this, QuestionDetailActivity.class);
				intent.putExtra("faq_id", cQuestion.getFaqid());
				startActivity(intent);
			}
		});

		mOnlineService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerServiceCenterActivity.this,IMLoginActivity.class);
				startActivity(intent);
			}
		});


		mSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The emptiness check uses the untrimmed text, so whitespace-only input sends a
				// search with an empty keyword: "  " becomes requestSearch(""). Clearing the box
				// switches back to the question list.
				if (!s.toString().equals("")) {
					String keyword = s.toString().trim();
					requestSearch(keyword);
				} else {
					restoreView();
				}

			}
		});

		// Each footer click shows the next page through loadMoreData.
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreData();
			}
		});
	}

	/**
	 * Only switches visibility; mSearchResultList keeps the last results.
	 */
	private void restoreView() {
		mSearchResultView.setVisibility(View.GONE);
		mExpandable.setVisibility(View.VISIBLE);
	}

	private void showSearchResult() {
		// A response that arrives after the box was cleared is stored but not shown, so the
		// question list stays on screen.
		if (!mSearch.getText().toString().equals("")) {
			mExpandable.setVisibility(View.GONE);
			mSearchResultView.setVisibility(View.VISIBLE);
			mSearchResultView.setAdapter(mSearchResultAdapter);
			mSearchResultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * View holders are stored with setTag on each row so that recycled rows skip findViewById.
	 */
	class GroupItemViewHolder {
		public TextView parentTitle;
		public ImageView arrowImage;
	}

	class ChildItemViewHolder {
		public TextView childTitle;
	}

	class SearchResultViewHolder {
		public TextView titleView;
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData baseHttpResponseData) {
		super.onSuccessResult(tag, baseHttpResponseData);
		if (tag.equals(TAG_CS_LOADER)) {
			// Any other data type is ignored, which leaves the screen on the loading layout.
			if(baseHttpResponseData.getData() instanceof CustomerServicePojo) {
				CustomerServicePojo server = (CustomerServicePojo) baseHttpResponseData.getData();
				picno = server.getPicno();
				List<CustomerQuestion> rsp = server.getQuestionList();
				// With a null question list neither the animation nor initView runs, so the
				// loading layout stays.
				if (rsp != null) {
					initData(rsp);
					executeAni();
				}
			}
		} else if (tag.equals(TAG_CS_SEARCH)) {
			// Only the outer List type is checked; the cast to CustomerChildQuestion elements is
			// unchecked.
			if(!(baseHttpResponseData.getData() instanceof List)){
				return;
			}
			mSearchResultList = (List<CustomerChildQuestion>) baseHttpResponseData.getData();
			showSearchResult();
		}
	}

	@Override
	public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errorCode, String defaultInfo) {
		super.onQueryError(dataLoader, errorCode, defaultInfo);
		// Only question-list failures show the retry view; search failures go only to the base
		// class.
		if (dataLoader.getTag().equals(TAG_CS_LOADER)) {
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fast double-click guard stops repeated taps from starting several loads
					// at once.
					if (ButtonClickControl.isFastDoubleClick())
						return;
					checkNetStatus();
				}
			});
		}
	}

	/**
	 * Reads mQuestionList directly; loadMoreData calls notifyDataSetChanged after changing it.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// Zero groups until initData has created the list.
			return mQuestionList != null ? mQuestionList.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mQuestionList.get(groupPosition).getChildren() != null ? mQuestionList.get(groupPosition)
					.getChildren().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mQuestionList != null ? mQuestionList.get(groupPosition) : null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mQuestionList.get(groupPosition).getChildren() != null ? mQuestionList.get(groupPosition)
					.getChildren().get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Shows the arrow only for groups with children, turns it to 180 degrees when expanded and
		 * 0 when collapsed, and records the expanded state on the question object.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupItemViewHolder holder = null;

			if (convertView == null) {
				holder = new GroupItemViewHolder();
				convertView = LayoutInflater.from(CustomerServiceCenterActivity.this).inflate(R.layout.item_cs_group,
						null);
				holder.parentTitle = (TextView) convertView.findViewById(R.id.tv_parent_question);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
				convertView.setTag(holder);
			} else {
				holder = (GroupItemViewHolder) convertView.getTag();
			}

			CustomerQuestion p = mQuestionList.get(groupPosition);
			holder.parentTitle.setText(p.getName());
			if (p.getChildren() != null && p.getChildren().size() > 0) {
				holder.arrowImage.setVisibility(View.VISIBLE);
			} else {
				holder.arrowImage.setVisibility(View.GONE);
			}
			// The animation runs on every bind, but it starts from the current rotation, so an
			// arrow already at its target does not visibly move.
			if (isExpanded) {
				createObjAni(holder.arrowImage, 180);
			} else {
				createObjAni(holder.arrowImage, 0);
			}
			p.setIsExpanded(isExpanded);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildItemViewHolder();
				convertView = LayoutInflater.from(CustomerServiceCenterActivity.this).inflate(R.layout.item_cs_child,
						null);
				holder.childTitle = (TextView) convertView.findViewById(R.id.tv_child_question);
				convertView.setTag(holder);
			} else {
				holder = (ChildItemViewHolder) convertView.getTag();
			}
			// A null child list leaves the row's previous text in place.
			CustomerQuestion cQuestion = mQuestionList.get(groupPosition);
			if (cQuestion.getChildren() != null) {
				CustomerChildQuestion child = cQuestion.getChildren().get(childPosition);
				holder.childTitle.setText(child.getTitle());
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Rows come from mSearchResultList, which is replaced on each search response before
	 * showSearchResult refreshes the list.
	 */
	class SearchResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSearchResultList == null ? 0 : mSearchResultList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSearchResultList == null ? null : mSearchResultList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResultViewHolder holder = null;

			if (convertView == null) {
				holder = new SearchResultViewHolder();
				convertView = LayoutInflater.from(CustomerServiceCenterActivity.this).inflate(R.layout.item_search_result, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (SearchResultViewHolder) convertView.getTag();
			}

			holder.titleView.setText(mSearchResultList.get(position).getTitle());
			return convertView;
		}
	}

	/**
	 * With a single value, ofFloat animates from the view's current rotation to endProgress over
	 * 200 ms.
	 */
	private void createObjAni(View target,float endProgress){
		ObjectAnimator animator = ObjectAnimator.ofFloat(target,"rotation",endProgress);
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * Builds a drawable name from picno and resolves it with getIdentifier, which returns 0 when
	 * no such resource exists. Example: picno "03" resolves cs_head_03 if it exists; a null picno
	 * becomes "cs_head_null", fails, and falls back to cs_head_01.
	 */
	private int picno2ResourceId(){
		String resPakName = getPackageName();
		int id = -1;
		id = getResources().getIdentifier(resPakName+":drawable/cs_head_"+picno,null,null);
		if(id<=0){
			id = R.drawable.cs_head_01;
		}
		return id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// mSearch is null before initView, so during login or loading the back key keeps its
		// default behavior.
		if(keyCode == KeyEvent.KEYCODE_BACK && mSearch!=null && mSearch.getText().toString().length()>0){
			// Clearing the text fires the watcher, which calls restoreView; the key is consumed so
			// the screen stays open.
			mSearch.setText("");
			handle = true;
		}else{
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	protected void onDestroy() {
		// Stops the endlessly repeating sector rotations so they don't keep running after the
		// screen is gone.
		if (mSectorAni != null) {
			mSectorAni.cancel();
		}
		super.onDestroy();
	}
}
