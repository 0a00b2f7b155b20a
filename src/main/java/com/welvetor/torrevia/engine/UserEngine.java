/*
 * Checks the cached account state before the user can go on with an account action. The checks
 * cover whether a custodial account must be opened, whether identity, bank card and payment
 * password are set, and, in the newer flow, whether the trade password and auto-tender are
 * enabled. Each check reads ResUserIdentityInfo and the user status from the Application
 * singleton. When a step is missing, it shows a CustomDialogFragment whose positive button opens
 * the matching screen, opens that screen directly, or reports through a StatusCheckCallback.
 * isUserStatusOK chains them; checkTrusteeshipStatus and checkTrusteeshipBankCard return true when
 * blocked, while the other checks return true when the user may proceed.
 */
package com.welvetor.torrevia.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.engine.dialog.DialogEngine;
import com.welvetor.torrevia.entity.event.BadgeMessageEvent;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.activity.purchase.BankCardPay;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.utils.UserInfoLoader;

import org.greenrobot.eventbus.EventBus;

public class UserEngine {

	/**
	 * Each method matches one blocking state found by checkPingAnStatus or
	 * checkTrusteeshipBankCard; UserStatusCheckCallback turns them into dialogs.
	 */
	public static interface StatusCheckCallback {
		void toAutoTender();
		void toNewTrustshipPwd();
		void toBindTrustshipCard(String custName, String identityNo);
		void onAccontFrozen();
		void onUserInfoFailed();
	}

	/**
	 * 检查用户当前信息状态
	 * @return true表示状态正常
	 */
	public static boolean isUserStatusOK(FragmentActivity activity, OpeningAction action,
										 OpeningListener listener) {
		boolean ok = true;
		// A true result means the opening dialog has just been shown, so the user is not ready and
		// the later checks are skipped.
		if (checkTrusteeshipStatus(activity, action, listener)) {
			return false;
		}
		if (TrusteeshipUtil.isNewPingAn()) {
			// 新平安流程
			if (!checkPingAnStatus(activity, false, new UserStatusCheckCallback(activity))) {
				return false;
			}
			// True here means no custodial card is bound and the bind-card dialog has been shown.
			if (checkTrusteeshipBankCard(new UserStatusCheckCallback(activity))) {
				return false;
			}
		} else {
			// 老托管流程
			if (!checkUserIdInfo(activity, true, false, false)) {
				return false;
			}
		}
		return ok;
	}

	/**
	 * Turns each blocking state into a dialog on the stored activity; onUserInfoFailed does
	 * nothing, so a failed info load shows nothing.
	 */
	public static class UserStatusCheckCallback implements StatusCheckCallback {

		private FragmentActivity activity;

		public UserStatusCheckCallback(FragmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void toAutoTender() {
			showConfirmDialog(activity,
					activity.getString(R.string.auto_tender_title),
					activity.getString(R.string.auto_tender_tips),
					activity.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					},
					activity.getString(R.string.auto_tender_btn), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Cancel only closes the dialog; confirming hands off to
							// TrusteeshipUtil.jumpToPA with this dialog's code.
							TrusteeshipUtil.jumpToPA(activity, 15);
						}
					});
		}

		@Override
		public void toNewTrustshipPwd() {
			showConfirmDialog(activity,
					activity.getString(R.string.set_tradepwd_title),
					activity.getString(R.string.set_tradepwd_tips),
					activity.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					},
					activity.getString(R.string.set_tradepwd_btn), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TrusteeshipUtil.jumpToPA(activity, 9);
						}
					});
		}

		@Override
		public void toBindTrustshipCard(final String custName, final String identityNo) {
			new CustomDialogFragment.Builder(activity)
					.setMessage(activity.getString(R.string.bing_card_dialog_msg))
					.setNegativeButton(activity.getString(R.string.cancel), null)
					.setPositiveButton(activity.getString(R.string.btn_add_bank_card), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// When bindCard returns false, the card is bound through the app's own
							// CardAndIdentity card page instead.
							if (!TrusteeshipUtil.bindCard(activity)) {
								Intent intent = new Intent(activity, CardAndIdentity.class);
								intent.putExtra("exa_page_type", 2);
								// Null or empty name and ID become "", so the extras are never
								// null.
								String name = !TextUtils.isEmpty(custName) ? custName : "";
								intent.putExtra("cust_name", name);
								String certiNum = !TextUtils.isEmpty(identityNo) ? identityNo : "";
								intent.putExtra("identity_no", certiNum);
								activity.startActivity(intent);
							}
						}
					}).createDialog().show(activity.getSupportFragmentManager());
		}

		@Override
		public void onAccontFrozen() {
			showConfirmDialog(activity,
					activity.getString(R.string.set_tradepwd_frozen_title),
					activity.getString(R.string.set_tradepwd_frozen_tips),
					activity.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					},
					activity.getString(R.string.reset_tradepwd_btn), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TrusteeshipUtil.jumpToPA(activity, 11);
						}
					});
		}

		@Override
		public void onUserInfoFailed() {
		}
	}

	/**
	 * 检查用户托管信息是否需要开户
	 */
	public static boolean checkTrusteeshipStatus(FragmentActivity activity, OpeningAction action,
														 OpeningListener listener) {
		// Status 0 skips the opening check entirely, as does a missing identity info or an already
		// managed account.
		if (Application.getInstance().getUserStatus() == 0) {
			return false;
		}
		ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
		if (info == null) {
			return false;
		}
		if (info.isManaged()) {
			return false;
		}
		boolean ret = true;
		// The interval is in days; zero or negative falls back to one day.
		long time = StringUtil.parseLong(info.getNotice_inteval());
		time = time > 0? time : 1;
		String style = info.getTrusteeship_style();
		if (TextUtils.isEmpty(style)) {
			return false;
		}
		// Style "1" forces the dialog on every call; "3" shows an optional dialog at most once per
		// interval; every other style, empty excluded above, lets the user through.
		switch (style) {
			case "1" :
				if (action != null) {
					action.setForce(true);
				}
				showTrusteeshipDialog(activity, action, listener);
				break;
			case "3" :
				String userid = (String)SessionData.get().getVal("userid");
				SharedPreferences sp = activity.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
				long lastTime = SpEngine.getLastIgnoreTime(userid, sp);
				// time is a long, so the product is computed in long; an interval of 3 gives 3 ×
				// 86,400,000 = 259,200,000 ms.
				if (System.currentTimeMillis() - lastTime > time * 24 * 3600 * 1000) {
					// The tip time is saved before the dialog is shown, so calls within the next
					// interval return false without prompting.
					SpEngine.updateTipsTime(userid, sp);
					if (action != null) {
						action.setForce(false);
					}
					showTrusteeshipDialog(activity, action, listener);
					EventBus.getDefault().post(new BadgeMessageEvent());
				} else {
					ret = false;
				}
				break;
			case "2" :
			case "0" :
			default:
				ret = false;
				break;
		}

		return ret;
	}

	public static void showTrusteeshipDialog(FragmentActivity activity, OpeningAction action,
											 OpeningListener listener) {
		DialogEngine.instance().showTrusteeshipDialog(action, listener, activity);
	}

	/**
	 * Returns false when identity info exists and set_password is not "1"; flag only decides
	 * whether the prompt dialog is shown. Missing info counts as set.
	 */
	public static boolean checkSetPwd(final Context context, boolean flag) {
		ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
		if (info != null) {
			if (!"1".equals(info.getSet_password())) {
				if (flag) {
					new CustomDialogFragment.Builder(context)
							.setMessage(context.getString(R.string.tips_set_pwd))
							.setNegativeButton(context.getString(R.string.cancel), null)
							.setPositiveButton(context.getString(R.string.title_set_pay_pwd), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i ;
									if(context instanceof Activity){
										// Reusing the current activity's intent carries its extras
										// on to SettingTradePwd; showing the dialog casts context
										// to FragmentActivity.
										i=((Activity)context).getIntent();
									}else {
										i=new Intent();
									}
									i.setClass(context, SettingTradePwd.class);
									i.putExtra("page_parms_form", "form_notg");
									context.startActivity(i);
								}
							}).createDialog().show(((FragmentActivity) context).getSupportFragmentManager());
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查用户是否绑卡/实名/设置支付密码
	 * @param flag true时同时检查是否设置支付密码
	 */
	public static boolean checkUserIdInfo(final Context context, final boolean flag, boolean direct) {
		// Shows dialogs when direct is false.
		return checkUserIdInfo(context, flag, direct, true);
	}

	/**
	 * Checks run in order: identity, then card, then (if flag) payment password; the first missing
	 * step acts and returns false.
	 */
	public static boolean checkUserIdInfo(final Context context, final boolean flag,
										  boolean direct, boolean showDialog) {
		final ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
		if (info != null) {
			if (!"1".equals(info.getVerified())) {
				// Direct mode or disabled dialogs open the verification page right away.
				if (direct || !showDialog) {
					Intent intent = new Intent(context,
							CardAndIdentity.class);
					intent.putExtra("exa_page_type", 1);
					intent.putExtra("flag", flag);
					context.startActivity(intent);
				} else {
					new CustomDialogFragment.Builder(context)
							.setTitle(context.getString(R.string.title_id_auth))
							.setMessage(context.getString(R.string.tips_id_auth))
							.setNegativeButton(context.getString(R.string.cancel), null)
							.setPositiveButton(context.getString(R.string.goto_id_auth), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(context,
											CardAndIdentity.class);
									intent.putExtra("exa_page_type", 1);
									intent.putExtra("flag", flag);
									context.startActivity(intent);
								}
							}).createDialog().show(((FragmentActivity) context).getSupportFragmentManager());
				}
				return false;
			} else if ("0".equals(info.getCard_bind())) {
				// Direct mode goes to BankCardPay with the current intent's extras, not to the
				// card page.
				if (direct) {
					Intent i ;
					if(context instanceof Activity){
						i=((Activity)context).getIntent();
					}else {
						i=new Intent();
					}
					i.setClass(context, BankCardPay.class);
					context.startActivity(i);
				} else if (showDialog) {
					new CustomDialogFragment.Builder(context)
							.setTitle(context.getString(R.string.title_add_card))
							.setMessage(context.getString(R.string.tips_add_card))
							.setNegativeButton(context.getString(R.string.cancel), null)
							.setPositiveButton(context.getString(R.string.goto_add_card), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, CardAndIdentity.class);
									intent.putExtra("exa_page_type", 2);
									intent.putExtra("cust_name",
											info.getUser_name());
									intent.putExtra("identity_no",
											info.getId_no());
									context.startActivity(intent);
								}
							}).createDialog().show(((FragmentActivity) context).getSupportFragmentManager());
				} else {
					Intent intent = new Intent(context, CardAndIdentity.class);
					intent.putExtra("exa_page_type", 2);
					intent.putExtra("cust_name", info.getUser_name());
					intent.putExtra("identity_no", info.getId_no());
					context.startActivity(intent);
				}
				return false;
			} else if (flag) {
				// This prompt is shown even when showDialog is false.
				if (!"1".equals(info.getSet_password())) {
					new CustomDialogFragment.Builder(context)
							.setMessage(context.getString(R.string.tips_set_pwd))
							.setNegativeButton(context.getString(R.string.cancel), null)
							.setPositiveButton(context.getString(R.string.title_set_pay_pwd), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i ;
									if(context instanceof Activity){
										i=((Activity)context).getIntent();
									}else {
										i=new Intent();
									}
									i.setClass(context, SettingTradePwd.class);
									context.startActivity(i);
								}
							}).createDialog().show(((FragmentActivity) context).getSupportFragmentManager());
					return false;
				}
			}
		} else {
			// Missing identity info is treated as passing every check.
			return true;
		}
		return true;
	}

	/**
	 * @param checkAutoTender 是否检查自动投标状态
	 * @param callback 状态检查结果回调
	 */
	public static boolean checkPingAnStatus(Context context, boolean checkAutoTender, StatusCheckCallback callback) {
		// When the new strategy is off, every account passes.
		if (!TrusteeshipUtil.isNewPingAnStrategy()) {
			return true;
		}
		ResUserIdentityInfo info = Application.getInstance().getUserIdentityInfo();
		// Null info or an account not yet managed passes; only managed accounts are checked
		// further.
		if (info != null && info.isManaged()) {
			if (checkAutoTender) {
				// "0" means not enabled and "1" enabled; any other value is treated as a failed
				// load, so the callback is told and the user info is requested again.
				if ("0".equals(info.getIs_auto_tender())) {
					// 未开通自动投标
					if (callback != null) {
						callback.toAutoTender();
					}
					return false;
				} else if (!"1".equals(info.getIs_auto_tender())) {
					// 接口失败
					if (callback != null) {
						callback.onUserInfoFailed();
					}
					new UserInfoLoader(context).getUserInfoRequest();
					return false;
				}
			}
			// Trade password codes: "0" not set, "3" temporarily frozen, "1" set; anything else is
			// handled like a failed load.
			if ("0".equals(info.getIs_set_trade_passwd())) {
				// 未设置托管交易密码
				if (callback != null) {
					callback.toNewTrustshipPwd();
				}
				return false;
			} else if ("3".equals(info.getIs_set_trade_passwd())) {
				// 临时冻结
				if (callback != null) {
					callback.onAccontFrozen();
				}
				return false;
			} else if (!"1".equals(info.getIs_set_trade_passwd())) {
				// 接口失败
				if (callback != null) {
					callback.onUserInfoFailed();
				}
				new UserInfoLoader(context).getUserInfoRequest();
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查用户是否在托管绑卡
	 */
	public static boolean checkTrusteeshipBankCard(StatusCheckCallback callback) {
		// Status 0 means nothing to check, so it is reported as not blocked.
		if (Application.getInstance().getUserStatus() == 0) {
			return false;
		}
		ResUserIdentityInfo identityInfo = Application.getInstance().getUserIdentityInfo();
		if (identityInfo == null) {
			if (callback != null) {
				callback.onUserInfoFailed();
			}
			return false;
		}
		// Blocked only when no card is bound and the payment card count parses to 0; a positive
		// count passes.
		if (!identityInfo.isBindCard() &&
				StringUtil.parseInteger(identityInfo.getPayment_card_num()) == 0) {
			if (callback != null) {
				callback.toBindTrustshipCard(identityInfo.getUser_name(), identityInfo.getId_no());
			}
			// Unlike checkPingAnStatus, true here means the user is blocked.
			return true;
		}
		return false;
	}

	/**
	 * btn1 is the negative (left) button and btn2 the positive one.
	 */
	private static void showConfirmDialog(FragmentActivity activity, String title, String msg,
										 String btn1text, View.OnClickListener btn1Listener,
										 String btn2text, View.OnClickListener btn2Listener) {
		new CustomDialogFragment.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setNegativeButton(btn1text, btn1Listener)
				.setPositiveButton(btn2text, btn2Listener)
				.createDialog().show(activity.getSupportFragmentManager());
	}

	/**
	 * Carries how the opening screen is launched; force is set by checkTrusteeshipStatus to tell a
	 * mandatory prompt from an optional one.
	 */
	public static class OpeningAction {
		boolean jumpResult;
		int requestCode;
		boolean force;
		public OpeningAction(boolean jumpResult, int requestCode) {
			this.jumpResult = jumpResult;
			this.requestCode = requestCode;
		}
		/**
		 * requestCode stays 0, so toTrusteeshipOpen uses the overload without a request code.
		 */
		public OpeningAction(boolean jumpResult) {
			this.jumpResult = jumpResult;
		}
		public boolean isForce() {
			return force;
		}
		public void setForce(boolean force) {
			this.force = force;
		}
		public boolean isJumpResult() {
			return jumpResult;
		}
		public void setJumpResult(boolean jumpResult) {
			this.jumpResult = jumpResult;
		}
		public int getRequestCode() {
			return requestCode;
		}
		public void setRequestCode(int requestCode) {
			this.requestCode = requestCode;
		}
	}

	/**
	 * Passed through checkTrusteeshipStatus to DialogEngine, which calls it from the opening
	 * dialog.
	 */
	public static interface OpeningListener {
		String getCustomPageId();
		void toOpenAction(Activity activity, OpeningAction action);
		void onCancel();
	}

	public static void toTrusteeshipOpen(Activity activity, OpeningAction action) {
		// Only a positive request code selects the overload that takes one; 0 or negative opens
		// without it.
		if (action.getRequestCode() > 0) {
			TrusteeshipUtil.opening(activity, action.isJumpResult(), action.getRequestCode());
		} else {
			TrusteeshipUtil.opening(activity, action.isJumpResult());
		}
	}
}
