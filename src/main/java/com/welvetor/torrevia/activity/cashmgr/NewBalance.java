/*
 * Balance screen: shows the cash balance and an optional banner, and routes the withdraw button
 * according to the user's identity and card state. onCreate shows a loading view and requests the
 * balance under TAG_MY_BALANCE. The real layout is set and views injected only when that response
 * arrives, so balanceValue and balanceAdimg stay null until then. A local refresh broadcast only
 * sets needRefresh; onResume then refetches under TAG_REFRESH_BALANCE. The three loader tags share
 * onSuccessResult and are told apart by their tag strings.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.account.AddComplianceBankCard;
import com.welvetor.torrevia.activity.trusteeship.pa.BindBankCardAsTrustActivity;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.MyBalanceData;
import com.welvetor.torrevia.entity.pojo.Notification;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新余额页面
 *
 */
public class NewBalance extends BaseActivity {

	/**
	 * These tag strings pick the branch taken in onSuccessResult, onErrorResult and
	 * onQueryCanceled.
	 */
	private static final String TAG_REFRESH_BALANCE = "tag_refresh_balance";
	private static final String TAG_BANK_INFO = "tag_bank_info";
	private static final String TAG_MY_BALANCE = "tag_get_balance";

	@InjectView(R.id.balance_value)
	MagicTextView balanceValue;
	@InjectView(R.id.balance_adimg)
	ImageView balanceAdimg;

	/**
	 * Built from the class name; a local broadcast with this action marks the balance for refetch
	 * on the next resume.
	 */
	public static final String ACTION_REFRESH_BALANCE_DATA = NewBalance.class.getName() + ".refresh";
	/**
	 * Banner link copied from the balance response's notification; while it is null, a banner
	 * click navigates nowhere.
	 */
	private String url;
	private String mBalance;
	/**
	 * Set by the receiver and consumed once in onResume.
	 */
	private boolean needRefresh = false;
	private ImageLoader mImageLoader;

	private BroadcastReceiver mRefreshReceiver = null;

	/**
	 * Shown only on the card_bind "1" withdraw path; dismissed on the bank-info response or on a
	 * query error.
	 */
	private Dialog mWaitingDialog = null;

	private PayMethod payMethod;

	/**
	 * Managed users ("1"): card_bind "0" opens AddComplianceBankCard with add_from 1, "1" fetches
	 * the card list, and "2" opens WithDraw if set_password is "1", else gotoSetPwd(true). Other
	 * users: verified "1" follows the same WithDraw or gotoSetPwd() choice, and "0" opens
	 * IdentityInfo. A null userInfo or any other value does nothing.
	 */
	@OnClick(R.id.btn_withdraw)
	public void withdraw() {
		ResUserIdentityInfo userInfo = Application.getInstance().getUserIdentityInfo();

		if (userInfo != null) {
			if ("1".equals(userInfo.getManaged())) {
				if ("0".equals(userInfo.getCard_bind())) {
					// Reuses this activity's own intent, so its existing extras travel along;
					// setClass only changes the target.
					Intent intent = getIntent();
					intent.setClass(this, AddComplianceBankCard.class);
					intent.putExtra("add_from", 1);
					startActivity(intent);
				} else if ("1".equals(userInfo.getCard_bind())) {
					mWaitingDialog = showProgressDialog(false, true, null);
					getBankInfoRequest();
				} else if ("2".equals(userInfo.getCard_bind())) {
					if ("1".equals(userInfo.getSet_password())) {
						Intent intent = getIntent();
						intent.setClass(this, WithDraw.class);
						intent.putExtra("cash_balance", mBalance);
						if(!TextUtils.isEmpty(userInfo.getUser_name())){
							intent.putExtra("cust_name",userInfo.getUser_name());
						}
						if(!TextUtils.isEmpty(userInfo.getId_no())){
							intent.putExtra("identity_no",userInfo.getId_no());
						}
						startActivity(intent);
					} else {
						gotoSetPwd(true);
					}
				}
			} else {
				String verified = userInfo.getVerified();
				String set_password = userInfo.getSet_password();
				String user_name = userInfo.getUser_name();
				String id_no = userInfo.getId_no();
				if ("1".equals(verified)) {
					if ("1".equals(set_password)) {
						Intent intent = getIntent();
						intent.setClass(this, WithDraw.class);
						intent.putExtra("cash_balance", mBalance);
						if(!TextUtils.isEmpty(user_name)){
							intent.putExtra("cust_name",user_name);
						}
						if(!TextUtils.isEmpty(id_no)){
							intent.putExtra("identity_no",id_no);
						}
						startActivity(intent);
					} else {
						gotoSetPwd();
					}
				} else if ("0".equals(verified)) {
					Intent intent = new Intent(this, IdentityInfo.class);
					startActivityForResult(intent, 1);
				}
			}
		}
	}

	@OnClick(R.id.balance_adimg)
	void adImgClick(View view) {
		if (url != null) {
			AppFunctionDispatch provider = new AppFunctionDispatch(this);
			provider.gotoUrl(url, null);
		}
		// After any navigation, the balance_banner string is stored on the clicked view under
		// track_event_tag.
		view.setTag(R.id.track_event_tag,getString(R.string.balance_banner));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A placeholder loading view; onSuccessResult replaces it with the real layout.
		initLoadingView();
		getBalanceRequest();
		mImageLoader = Application.getInstance().getImageLoader();
		// The receiver only sets a flag, so the refetch waits until the screen resumes.
		mRefreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (ACTION_REFRESH_BALANCE_DATA.equals(intent.getAction())) {
					needRefresh = true;
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_BALANCE_DATA);
		// Registered for the activity's lifetime and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRefreshReceiver, intentFilter);
	}

	private void getBalanceRequest() {
		ReqObj req = new ReqObj();
		req.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);
		HttpDataRequest balanceReq = HttpReqFactory.getInstance().post(req,
				this);
		// A new loader per call; the response is handled as a first load, which rebuilds the
		// layout and banner.
		new CacheDataLoader(TAG_MY_BALANCE, this).loadData(
				2, balanceReq);
	}

	private void refreshBalanceRequest() {
		ReqObj req = new ReqObj();
		req.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);
		HttpDataRequest balanceReq = HttpReqFactory.getInstance().post(req,
				this);
		// Same request as getBalanceRequest, but under a different tag, so only the balance number
		// is updated.
		new CacheDataLoader(TAG_REFRESH_BALANCE, this).loadData(
				2, balanceReq);
	}

	/**
	 * Runs on each successful first load, including retries; inject must follow setContentView
	 * because it finds views in that layout.
	 */
	private void initView() {
		setContentView(R.layout.activity_new_balance);
		ButterKnife.inject(this);
	}

	private void getBankInfoRequest() {
		ReqObj req = new ReqObj();
		req.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);

		final HttpDataRequest bankRequest = HttpReqFactory.getInstance().post(
				req, this);
		// The response reaches onSuccessResult under TAG_BANK_INFO.
		new CacheDataLoader(TAG_BANK_INFO, this).loadData(
				2,
				bankRequest);
	}


	@Override
	protected void initMenu() {
		List<CustomMenuItem> menuItemList = new ArrayList<CustomMenuItem>();
		// 添加菜单
		CustomMenuItem item = new CustomMenuItem();
		item.setItemId(1);
		item.setMenuText(getString(R.string.deal_detail));
		menuItemList.add(item);
		// There is only one menu item, so any click opens DealDetail and then sets that item's
		// menu tag.
		setMenu(menuItemList, new CustomMenuItem.OnMenuClickListener() {
			@Override
			public void onClick(int index) {
				go(DealDetail.class);
				item.setMenuTag(getString(R.string.balance_detail));
			}
		});
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		super.onSuccessResult(tag, data);
		if (TAG_MY_BALANCE.equals(tag) && data.getData() instanceof MyBalanceData) {
			// The layout is set before the value is written so that balanceValue exists for
			// setMagicTextValue.
			initView();
			MyBalanceData app_data = (MyBalanceData) data.getData();
			if (app_data != null) {
				Notification notification = app_data.getNotification();
				mBalance = app_data.getCash_balance();
				setMagicTextValue(balanceValue, mBalance, new MagicTextListener(balanceValue));
				initAdView(notification);
			}
		} else if (TAG_REFRESH_BALANCE.equals(tag) && data.getData() instanceof MyBalanceData) {
			MyBalanceData app_data = (MyBalanceData) data.getData();
			mBalance = app_data.getCash_balance();
			setMagicTextValue(balanceValue, mBalance, new MagicTextListener(balanceValue));
		} else if (TAG_BANK_INFO.equals(tag)
				&& data.getData() instanceof BankCardListWrapper) {
			BankCardListWrapper bankCardListWrapper = (BankCardListWrapper) data
					.getData();
			// Only the first card in the returned list is used to build the PayMethod for
			// BindBankCardAsTrustActivity.
			BankCardInfo bankCardInfo = bankCardListWrapper.getBank_cards()
					.get(0);
			payMethod = new PayMethod();
			payMethod.setAcc_nbr(bankCardInfo.getAcc_nbr());
			payMethod.setAcc_name(bankCardInfo.getAcc_name());
			payMethod.setBank_name(bankCardInfo.getBank_name());
			payMethod.setTel(bankCardInfo.getTel());

			// Skipped while finishing, so the dialog is not dismissed on a closing window.
			if (mWaitingDialog != null && !isFinishing()) {
				mWaitingDialog.dismiss();
			}

			Intent intent = new Intent(this, BindBankCardAsTrustActivity.class);
			intent.putExtra("bankcard_info", payMethod);
			startActivity(intent);
		}
	}

	private void initAdView(Notification notification) {
		if (notification != null) {
			String icon = notification.getIcon();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			mImageLoader.displayImage(icon, balanceAdimg, options);
			url = notification.getUrl();
		}
	}

	@Override
	protected void onErrorTips(String tag, String title, String desc) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared once the request is sent, so several broadcasts between resumes lead
		// to a single refetch.
		if (needRefresh) {
			refreshBalanceRequest();
			needRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRefreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mRefreshReceiver);
			mRefreshReceiver = null;
		}
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData data) {
		super.onErrorResult(tag, data);
		// Only a failed first load shows the retry view; a retry re-shows loading and reissues the
		// request, unless it is a fast double click.
		if (TAG_MY_BALANCE.equals(tag)) {
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonClickControl.isFastDoubleClick()) {
						initLoadingView();
						getBalanceRequest();
					}
				}
			});
		}
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
		super.onQueryError(loader, code, msg);
		// Any loader error, whatever its tag, closes the waiting dialog so the withdraw flow is
		// not left blocked.
		if (mWaitingDialog != null && !isFinishing()) {
			mWaitingDialog.dismiss();
		}
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		super.onQueryCanceled(loader);
		// A cancel closes the dialog only for the refresh loader; other cancels leave it as it is.
		if (loader.getTag().equals(TAG_REFRESH_BALANCE)) {
			if (mWaitingDialog != null) {
				mWaitingDialog.dismiss();
			}
		}
	}
}
