/*
 * Runs the phone login screen in one of two modes: password or SMS code. The mode is whichever
 * input is visible. The login button checks the phone, builds a LoginReqObj and posts it through
 * loginLoader. The result comes back through onSuccessResult or onErrorResult, which pick a
 * loader's result by its tag string. A dropdown popup offers up to three earlier phone numbers
 * read from the "allUsername" preference. A 60-second CountDownTimer locks the code button after a
 * code request succeeds. Every exit path also finishes any other Login instances listed in
 * Application.activityList.
 */
package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.SmsCodeDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.model.req.LoginReqObj;
import com.welvetor.torrevia.entity.req.ReportCustPropReq;
import com.welvetor.torrevia.engine.LoginEngine;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.SHA1;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.welvetor.torrevia.utils.Util;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Login extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell a return from Register apart from a return
	 * from ForgetPassword.
	 */
	private static final int REQCODE_REGISTER = 0;
	private static final int REQCODE_FORGETPASSWORD = 1;
	/**
	 * Loader tags that the result callbacks compare against; onErrorTips suppresses the generic
	 * error tip for both of these tags.
	 */
	private final String TAG_LOGIN_LOADER = "login";
	private final String TAG_JPUSH_REPORT = "jpush";

	private Button mLoginBtn = null;
	private Button mValidationCodeBtn = null;
	private ClearEditText mPhoneEdit = null;
	private ClearEditText mPassEdit = null;
	private ClearEditText mValidationCodeEdit = null;
	private EditText mFakeEdit = null;
	private TextView mForgetPassText = null;
	private TextView mSwtichLoginText = null;
	/**
	 * Taken from the "web_url" extra and opened with startMyBrowser once login, registration or
	 * password recovery ends in success.
	 */
	private String webUrl;
	private Dialog mWaitingDialog = null;
	private LinearLayout mLayoutValidationCode = null;
	private ImageView phoneSelect = null;
	private PopupWindow popupWindow;
	private PhoneAdapter adapter;
	/**
	 * True while the phone dropdown is on screen; the arrow click toggles it, and onBtnBack
	 * dismisses the popup before it leaves the screen.
	 */
	private boolean isShowPopupWindow;
	/**
	 * Shared by the popup's row clicks and the delete handler, so it must stay in the same order
	 * as the adapter's list.
	 */
	private List<String> phones;
	private SharedPreferences pref;
	private CountDownTimer mTimer;
	/**
	 * True when no countdown is running; the text watcher re-enables the code button only then, so
	 * typing cannot unlock it during the 60 seconds.
	 */
	private boolean countFinshed = true;
	private CacheDataLoader loginLoader = new CacheDataLoader(TAG_LOGIN_LOADER,
			this);
	private CacheDataLoader jpushLoader = new CacheDataLoader(TAG_JPUSH_REPORT,
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before the views are built so that every later success path can open the page.
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("web_url");

		initView();
		initListener();

		// The timer is only created here; onSuccessResult starts it when the code request
		// succeeds.
		initValidationCodeTimer();

		// Hides the dropdown arrow unless the stored list holds at least one digit, so an empty
		// string or a string of only commas shows no arrow; initPopWindow applies the same test.
		Pattern pattern = Pattern.compile(".*\\d+.*");
		String username = pref.getString("allUsername", "");
		Matcher mc = pattern.matcher(username);
		if (!mc.matches()) {
			phoneSelect.setVisibility(View.GONE);
		}
	}

	private void initView() {
		// pref must be set before onCreate reads "allUsername", so it is assigned here, before
		// anything else.
		pref = getSharedPreferences("torrevia", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_login);
		// Below API level 8, the first border container gets a different background drawable.
		if (Build.VERSION.SDK_INT < 8) {
			findViewById(R.id.ll_border1)
					.setBackgroundResource(R.drawable.normal_border_deep);
		}
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mValidationCodeBtn = (Button) findViewById(R.id.btn_obtain_validation_code);
		phoneSelect = (ImageView) findViewById(R.id.phone_select);
		mPhoneEdit = (ClearEditText) findViewById(R.id.phone_no);
		mPassEdit = (ClearEditText) findViewById(R.id.password);
		mValidationCodeEdit = (ClearEditText) findViewById(R.id.et_validation_code);
		mForgetPassText = (TextView) findViewById(R.id.tv_forget_password);
		mSwtichLoginText = (TextView) findViewById(R.id.tv_switch_login);
		mLoginBtn.setTextColor(this.getResources().getColor(
				R.color.font_color_white));
		mLayoutValidationCode = (LinearLayout) findViewById(R.id.layout_validation_code);
		mLayoutValidationCode.setVisibility(View.GONE);
		initPhoneEdit();
	}

	private void initPhoneEdit() {
		// The phone comes from the "tel" extra; if that is empty, it comes from "phone_num" in the
		// same "torrevia" preferences, opened through the application instance.
		String phone = getIntent().getStringExtra("tel");
		if (!TextUtils.isEmpty(phone)) {
			mPhoneEdit.setText(phone);
			mPhoneEdit.setSelection(phone.length());
		} else {
			SharedPreferences pref = Application.getInstance().getApplication()
					.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
			mPhoneEdit.setText(pref.getString("phone_num", ""));
		}
		// With a phone already filled in, focus moves straight to the password field.
		if (mPhoneEdit.getText().toString().trim().length() > 0) {
			mPassEdit.requestFocus();
		}
	}

	private void initListener() {
		phoneSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The clear icon's visibility is always the opposite of isShowPopupWindow, so it
				// is hidden while the dropdown is open.
				if (isShowPopupWindow) {
					if (popupWindow != null) {
						popupWindow.dismiss();
						isShowPopupWindow = false;
						if (!TextUtils.isEmpty(mPhoneEdit.getText().toString()))
							mPhoneEdit.setClearIconVisible(isShowPopupWindow ? false
									: true);
					}
				} else {
					// initPopWindow sets isShowPopupWindow to true only when the stored list
					// passes the digit test; otherwise the flag stays false and the clear icon is
					// shown.
					initPopWindow();
					mPhoneEdit.setClearIconVisible(isShowPopupWindow ? false
							: true);
				}
			}

		});
		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkPhone(true) shows a dialog for a malformed number and stops the login.
				hideInputMethod();
				if (!checkPhone(true))
					return;

				LoginReqObj loginReq = new LoginReqObj();
				loginReq.setTel(mPhoneEdit.getText().toString());
				// The mode is taken from visibility. Password mode sends LOGIN with SHA1.crypt of
				// the password, after checkPass rejects anything under 6 characters. Code mode
				// sends SHORTCUT_LOGIN with the code text as typed.
				if (mPassEdit.getVisibility() == View.VISIBLE) {
					if (!checkPass(true))
						return;
					loginReq.setCmd(HttpTagDispatch.HttpTag.LOGIN);
					loginReq.setPwd(SHA1.crypt(mPassEdit.getText()
							.toString()));
				} else if (mLayoutValidationCode.getVisibility() == View.VISIBLE) {
					loginReq.setCmd(HttpTagDispatch.HttpTag.SHORTCUT_LOGIN);
					loginReq.setSmscode(mValidationCodeEdit.getText()
							.toString());
				}
				// The dialog is kept in mWaitingDialog so that the success, error, query-error and
				// cancel callbacks can dismiss it.
				HttpDataRequest request = HttpReqFactory.getInstance().post(
						loginReq, Login.this);
				loginLoader.loadData(2, request);
				mWaitingDialog = showProgressDialog(false, true, null);
			}
		});
		// Tapping the phone field brings the clear icon back, unless the dropdown is open.
		mPhoneEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mPhoneEdit.getText().toString()))
					mPhoneEdit.setClearIconVisible(isShowPopupWindow ? false
							: true);
			}
		});

		// One watcher serves all three fields. Every edit recomputes the login button, and the
		// code button only when no countdown is running.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setLoginBtn();
				if (countFinshed)
					setValidationCodeBtn();
			}
		};
		mPhoneEdit.addTextChangedListener(watcher);
		mPassEdit.addTextChangedListener(watcher);
		mValidationCodeEdit.addTextChangedListener(watcher);
		mForgetPassText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses this screen's own intent, so the extras it was started with (such as
				// web_url and tel) go on to ForgetPassword.
				Intent intent = getIntent();
				intent.setClass(Login.this, ForgetPassword.class);
				startActivityForResult(intent, REQCODE_FORGETPASSWORD);
			}
		});
		mSwtichLoginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the password field and the code layout. The label then names the other
				// mode, and the code button is recomputed from the phone's validity.
				if (mPassEdit.getVisibility() == View.VISIBLE) {
					mValidationCodeEdit.requestFocus();
					mLayoutValidationCode.setVisibility(View.VISIBLE);
					mPassEdit.setVisibility(View.GONE);
					mSwtichLoginText.setText(R.string.common_login);
					setValidationCodeBtn();
				} else if (mLayoutValidationCode.getVisibility() == View.VISIBLE) {
					mPassEdit.setVisibility(View.VISIBLE);
					mPassEdit.requestFocus();
					mLayoutValidationCode.setVisibility(View.GONE);
					mSwtichLoginText.setText(R.string.shortcut_login);
				}
			}
		});
		mValidationCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled at once. It only comes back through onErrorResult or
				// through the countdown's onFinish after a successful request.
				addSmsReceiver();
				String phone = mPhoneEdit.getText().toString();
				VerifyCodeReq verifyCodeReq = new VerifyCodeReq();
				verifyCodeReq.setCmd(HttpTagDispatch.HttpTag.SMSCODE);
				verifyCodeReq.setTel(phone);
				// The scene sent is the SHORTCUT_LOGIN tag's name, marking the code as one meant
				// for code login.
				verifyCodeReq.setScene(HttpTagDispatch.HttpTag.SHORTCUT_LOGIN.toString());
				HttpDataRequest smsCodeRequest = HttpReqFactory.getInstance()
						.post(verifyCodeReq, Login.this);

				SmsCodeDataLoader loader = new SmsCodeDataLoader(Login.this);

				loader.loadData(2, smsCodeRequest);

				mValidationCodeBtn.setEnabled(false);
			}
		});
	}

	/**
	 * 加载手机号列表
	 */
	private void initPopWindow() {
		hideInputMethod();

		View popWin = LayoutInflater.from(Login.this).inflate(
				R.layout.phone_popup_layout, null);
		popWin.setBackgroundResource(R.color.list_normal_bg);

		{
			phones = new ArrayList<String>();

			// 正则表达式规则
			Pattern pattern = Pattern.compile(".*\\d+.*");
			// "allUsername" is read as comma-separated entries, newest last. Walking from the end
			// skips empty entries and duplicates and stops at 3. For example, "111,222,,111,333"
			// gives [333, 111, 222].
			String username = pref.getString("allUsername", "");
			Matcher mc = pattern.matcher(username);
			if (mc.matches()) {

				phones = new ArrayList<String>();
				String usernames[] = username.split(",");
				for (int i = usernames.length - 1; i >= 0; i--) {
					if (!phones.contains(usernames[i])
							&& !TextUtils.isEmpty(usernames[i])
							&& phones.size() < 3) {
						phones.add(usernames[i]);
					}
				}

				// The popup is sized to its row count by adjustPopupWindowHeight, and its width is
				// the first value from Util.getScreenDispaly.
				int height = adjustPopupWindowHeight(phones);
				popupWindow = new PopupWindow(popWin,
						Util.getScreenDispaly(this)[0], height);

				popupWindow.setContentView(popWin);
				// However the popup closes, the arrow goes back to the expand drawable.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						phoneSelect.setImageResource(R.drawable.expand_arrow);
					}
				});
				ListView myList = (ListView) popWin
						.findViewById(R.id.phone_list);
				adapter = new PhoneAdapter(phones);
				myList.setAdapter(adapter);

				myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes phones, which the delete handler keeps in the same
						// order as the adapter's list.
						mPhoneEdit.setText(phones.get(position));
						mPhoneEdit.setSelection(phones.get(position).length());

						popupWindow.dismiss();
						isShowPopupWindow = false;
					}
				});

				// Any key event on the list dismisses the popup; returning false lets the event go
				// on to other handlers.
				myList.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						popupWindow.dismiss();
						return false;
					}
				});

				popupWindow.getContentView()
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								int location[] = new int[2];
								int rootLocation[] = new int[2];
								phoneSelect.getLocationOnScreen(location);
								findViewById(R.id.root).getLocationOnScreen(
										rootLocation);
								// Outside touches above the root view's top are consumed without
								// closing the popup. A touch right of the arrow's left edge and
								// within its height is left to the arrow's own listener. All other
								// outside touches close the popup.
								if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
									if (event.getRawY() < rootLocation[1])
										return true;
									// touches on the phone selector arrow are left to its own click listener
									if ((event.getRawX() > location[0])
											&& event.getRawY() > location[1]
											&& event.getRawY() < location[1]
													+ phoneSelect.getMeasuredHeight()) {
									} else {
										popupWindow.dismiss();
										isShowPopupWindow = false;
									}
								}
								return true;
							}
						});
				// With touch modal turned off, outside touches reach the screen below, while
				// setOutsideTouchable lets the content view still get ACTION_OUTSIDE.
				setPopupWindowTouchModal(popupWindow, false);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);

				// The y offset is one row height plus one divider height below logo_layout, the
				// same sum that adjustPopupWindowHeight uses for each row.
				popupWindow.showAsDropDown(
						findViewById(R.id.logo_layout),
						0,
						(int) getResources().getDimension(
								R.dimen.common_height_h52)
								+ (int) getResources().getDimension(
										R.dimen.common_height_h0_67));
				phoneSelect.setImageResource(R.drawable.collapse_arrow);
				isShowPopupWindow = true;
			}
		}

	}

	/**
	 * The height is the row count times (h52 + h0_67), capped at 700 pixels. For example, if those
	 * dimensions are 104 and 2, then 3 rows give 318, and 7 rows would give 742, capped to 700.
	 */
	private int adjustPopupWindowHeight(List<String> phones) {
		int popHeight = (int) (phones.size() * (getResources().getDimension(
                R.dimen.common_height_h52) + getResources().getDimension(R.dimen.common_height_h0_67)));
		popHeight = (popHeight <= 700) ? popHeight : 700;
		return popHeight;
	}

	/**
	 * Holds a row's views so getView can fetch them from the view's tag instead of calling
	 * findViewById again.
	 */
	class ViewHolder {
		ImageView image;
		TextView phoneText;
	}

	/**
	 * A null popup does nothing. If the reflective call fails, the exception is printed and
	 * ignored, so the popup is still shown without the change.
	 */
	public static void setPopupWindowTouchModal(PopupWindow popupWindow,
			boolean touchModal) {
		if (null == popupWindow) {
			return;
		}
		Method method;
		try {
			// setTouchModal is hidden API, so it is invoked by reflection
			method = PopupWindow.class.getDeclaredMethod("setTouchModal",
					boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter's list is replaced through setItems rather than changed in place, so deleting a
	 * row never changes the list the adapter currently holds.
	 */
	class PhoneAdapter extends BaseAdapter {

		private List<String> items;

		PhoneAdapter(List<String> phones) {
			this.items = phones;
		}

		public void setItems(List<String> phones) {
			items = phones;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are always 0; row clicks rely only on the position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_phone_user, parent, false);
				holder = new ViewHolder();
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.txt);
				holder.image = (ImageView) convertView.findViewById(R.id.del_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String phone = items.get(position);
			holder.phoneText.setText(phone);
			// The listener is rebuilt on each bind, so it always holds the position and phone of
			// the row it is currently showing.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Builds a copy without the clicked row and resizes the popup to match. When
					// it is the last remaining row, the popup is dismissed instead.
					List<String> newphones = new ArrayList<String>();
					if (items.size() > 1) {
						if (position == 0) {
							newphones.addAll(items.subList(position + 1,
									items.size()));
						} else if (position == items.size() - 1) {
							newphones.addAll(items.subList(0, position));
						} else {
							newphones.addAll(items.subList(0, position));
							newphones.addAll(items.subList(position + 1,
									items.size()));
						}
						popupWindow.update(Util.getScreenDispaly(Login.this)[0],
								adjustPopupWindowHeight(newphones));
						adapter.setItems(newphones);
						adapter.notifyDataSetChanged();
					} else {
						popupWindow.dismiss();
					}
					// Removes every occurrence of the phone's text from the stored string and
					// leaves its commas behind; the reader in initPopWindow skips those empty
					// entries.
					SharedPreferences.Editor editor = pref.edit();// 获取编辑器
					String usernames = pref.getString("allUsername", "");
					usernames = usernames.replace(phone, "");
					editor.putString("allUsername", usernames);
					editor.commit();// 提交修改
					// Removing from phones keeps it matched with the adapter's new list, since
					// both lose the same entry. When none are left, the arrow is hidden.
					phones.remove(phone);
					if (phones.size() == 0) {
						phoneSelect.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onVCodeReceived(String vcode) {
		if (TextUtils.isEmpty(mValidationCodeEdit.getText().toString()))
			mValidationCodeEdit.setText(vcode);
	}

	private void initValidationCodeTimer() {
		// Counts 60 seconds in 1-second ticks. The label shows whole seconds left, so 45500 ms
		// becomes "45秒".
		mTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mValidationCodeBtn.setEnabled(false);
				mValidationCodeBtn.setText(millisUntilFinished / 1000 + "秒");
				countFinshed = false;
			}

			@Override
			public void onFinish() {
				// Also called directly after cancel() in the error paths, to reset the button at
				// once.
				mValidationCodeBtn.setEnabled(true);
				mValidationCodeBtn.setText(R.string.obtain_again);
				countFinshed = true;
			}
		};
	}

	/**
	 * In password mode the phone must be non-blank and the password non-empty, not trimmed, so
	 * spaces count. In code mode both phone and code must be non-blank after trimming.
	 */
	private void setLoginBtn() {
		String phone = mPhoneEdit.getText().toString();
		String password = mPassEdit.getText().toString();
		String vCode = mValidationCodeEdit.getText().toString();
		if (mPassEdit.getVisibility() == View.VISIBLE) {
			if (phone != null && !TextUtils.isEmpty(phone.trim())
					&& password != null && !TextUtils.isEmpty(password)) {
				mLoginBtn.setEnabled(true);
			} else
				mLoginBtn.setEnabled(false);
		} else if (mLayoutValidationCode.getVisibility() == View.VISIBLE) {
			if (phone != null && !TextUtils.isEmpty(phone.trim())
					&& vCode != null && !TextUtils.isEmpty(vCode.trim())) {
				mLoginBtn.setEnabled(true);
			} else
				mLoginBtn.setEnabled(false);
		}
	}

	/**
	 * Follows the phone's validity without showing a dialog, because it runs on every edit.
	 */
	private void setValidationCodeBtn() {
		if (checkPhone(false))
			mValidationCodeBtn.setEnabled(true);
		else
			mValidationCodeBtn.setEnabled(false);
	}

	/**
	 * The only menu item, id 1, opens Register with this screen's intent, so its extras go along.
	 */
	@Override
	protected void initMenu() {
		List<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		CustomMenuItem item = new CustomMenuItem();
		item.setItemId(1);
		item.setMenuText(getString(R.string.register_btn_text));

		menuItems.add(item);

		CustomMenu menu = new CustomMenu(menuItems);

		setMenu(menu, new CustomMenuItem.OnMenuClickListener() {
			@Override
			public void onClick(int itemId) {
				Intent intent = getIntent();
				intent.setClass(Login.this, Register.class);
				startActivityForResult(intent, REQCODE_REGISTER);
			}
		});
	}

	@Override
	protected void onBtnBack() {
		// While the dropdown is open, the first back press only closes it.
		if (isShowPopupWindow && popupWindow != null) {
			popupWindow.dismiss();
			isShowPopupWindow = false;
		} else {
			setResult(Activity.RESULT_CANCELED);
			goBack();
		}
	}

	/**
	 * Empty input fails silently. Input shorter than 6 characters fails, and shows a dialog only
	 * when asked to.
	 */
	private boolean checkPass(boolean isShowDialog) {
		String password = mPassEdit.getText().toString();
		if (TextUtils.isEmpty(password))
			return false;

		if (password.length() < 6) {
			if (isShowDialog)
				showOkCustomDialog(getResources().getString(
						R.string.reg_pass_limit));

			return false;
		}
		return true;
	}

	/**
	 * An empty field fails silently, and the format is checked on the trimmed text. The request
	 * itself sends the untrimmed text.
	 */
	private boolean checkPhone(boolean isShowDialog) {
		String phone = mPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone))
			return false;

		if (!StringUtil.isPhoneNo(phone.trim())) {
			if (isShowDialog)
				showOkCustomDialog(getResources().getString(
						R.string.phone_no_not_correct));
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK return from Register that carries "tel" refills the phone field, and the screen
		// stays. RESULT_OK is treated as logged in: it refreshes home, loads user info, passes
		// data back and closes.
		switch (requestCode) {
		case REQCODE_REGISTER:
			// 判断登录是否成功，如果成功，向前一页传递退出码
			if (resultCode != RESULT_OK) {
				if (data != null) {
					String phone = data.getStringExtra("tel");
					if (!TextUtils.isEmpty(phone)) {
						mPhoneEdit.setText(phone);
						mPhoneEdit.setSelection(phone.length());
					}
				}
				break;
			} else {
				refreshHomePage(this);

				new UserInfoLoader(this).getUserInfoRequest();

				setResult(RESULT_OK, data);
				closeAllLoginPage();
				finish();
				overridePendingTransition(0, R.anim.push_out_bottom);
				if (!TextUtils.isEmpty(webUrl))
					startMyBrowser(null, webUrl, true, true, false);
			}
			break;
		// Only RESULT_OK is acted on here, through the same success path as registration.
		case REQCODE_FORGETPASSWORD:
			// 判断登录是否成功，如果成功，向前一页传递退出码
			if (resultCode == RESULT_OK) {
				refreshHomePage(this);

				new UserInfoLoader(this).getUserInfoRequest();

				setResult(RESULT_OK, data);
				closeAllLoginPage();
				finish();
				overridePendingTransition(0, R.anim.push_out_bottom);
				if (!TextUtils.isEmpty(webUrl))
					startMyBrowser(null, webUrl, true, true, false);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes every other Login instance, then this one. The exit animation depends on the
	 * "fromSettingCenter" extra.
	 */
	private void goBack() {
		closeAllLoginPage();
		finish();
		boolean isFromSettingCenter = getIntent().getBooleanExtra(
				"fromSettingCenter", false);
		if (!isFromSettingCenter)
			overridePendingTransition(0, R.anim.push_out_bottom);
		else
			overridePendingTransition(0, R.anim.out_from_right);
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean showError) {
		super.onQueryComplete(loader, showError);
	}

	/**
	 * This instance is skipped because each caller finishes it itself.
	 */
	private void closeAllLoginPage() {
		List<Activity> activityList = Application.getInstance().activityList;
		if (activityList != null && activityList.size() > 0) {
			for (Activity activity : activityList) {
				if (activity != this && activity instanceof Login) {
					activity.finish();
				}
			}
		}
	}

	// 顶层错误
	@Override
	protected void onErrorTips(String tag, String errorCode, String errorMsg) {
		// Errors for the login and jpush tags skip the generic tip; onErrorResult shows its own
		// dialogs for login.
		if (TAG_JPUSH_REPORT.equals(tag) || TAG_LOGIN_LOADER.equals(tag)) {
			return;
		}
		super.onErrorTips(tag, errorCode, errorMsg);
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData data) {
		super.onErrorResult(tag, data);
		// A failed code request stops the countdown and runs onFinish, so the button reads "obtain
		// again" at once. The server message is shown if there is one, otherwise a toast.
		if ("tag_smscode_loader".equals(tag)) {
			mTimer.cancel();
			mTimer.onFinish();
			mValidationCodeBtn.setEnabled(true);
			if (!TextUtils.isEmpty(data.getMsg())) {
				showOkCustomDialog(data.getMsg());
			} else {
				showToast(getResources().getString(R.string.get_validate_code_fail));
			}
		}
		if (tag.equals(TAG_LOGIN_LOADER)) {
			if (mWaitingDialog != null && !isFinishing())
				mWaitingDialog.dismiss();

			// For this code the dialog shows the server message or phone_not_registered, and
			// offers to go back or to open Register with the typed phone as "tel".
			if ("10100207".equals(data.getCode())) {
				String errorMsg = getResources().getString(
						R.string.phone_not_registered);
				if (!TextUtils.isEmpty(data.getMsg())) {
					errorMsg = data.getMsg();
				}

				showYesNoCustomDialog(errorMsg, getResources().getString(
						R.string.go_back), null,
						getResources().getString(R.string.goto_register),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Login.this,
										Register.class);
								intent.putExtra("tel", mPhoneEdit.getText()
										.toString());
								startActivityForResult(intent, REQCODE_REGISTER);
							}

						});
			} else {
				// Any server message takes priority. Without one, known codes get fixed dialogs;
				// dismissing the 10000102 dialog clears the code field and resets the timer.
				String errorMsg = data.getMsg();
				if (!TextUtils.isEmpty(errorMsg)) {
					showOkCustomDialog(errorMsg);
				} else {
					if ("10100203".equals(data.getCode())) {
						showOkCustomDialog(getString(R.string.phone_or_passwd_err));
					} else if ("10000102".equals(data.getCode())) {
						showOkCustomDialog(getResources().getString(
								R.string.validate_code_not_correct),
								new DialogBuilder.OnDismissListener() {

									@Override
									public void onDismiss() {
										mValidationCodeEdit.setText("");
										mTimer.cancel();
										mTimer.onFinish();
									}
								});
					} else {
						showToast(getResources().getString(
								R.string.string_http_service_error));
					}
				}
			}
		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		super.onSuccessResult(tag, data);
		// The countdown starts only after the code request succeeds.
		if ("tag_smscode_loader".equals(tag)) {
			mTimer.start();
		}
		if (tag.equals(TAG_LOGIN_LOADER)) {
			if (mWaitingDialog != null && !isFinishing())
				mWaitingDialog.dismiss();

			// loginRes stays null when the response carries no data, and it is still passed to
			// saveDataAfterLogin along with the typed phone.
			CustomerPojo loginRes = null;
			if (data.getData() != null)
				loginRes = (CustomerPojo) data.getData();
			// 会话、IM、通知与弹窗配置、用户信息、推送上报
			LoginEngine.saveDataAfterLogin(loginRes, mPhoneEdit.getText().toString());
			// 登陆后，把自动抓取验证码标志更新
			resetAutoVCodeFlag();

			// "from_home" defaults to true: return RESULT_OK and close, then open webUrl if set.
			// When it is false, every activity other than Login and MainTabActivity is finished
			// and MainTabActivity is opened.
			if (getIntent().getBooleanExtra("from_home", true)) {
				setResult(RESULT_OK);
				closeAllLoginPage();
				finish();
				boolean isFromSettingCenter = getIntent().getBooleanExtra(
						"fromSettingCenter", false);
				if (!isFromSettingCenter)
					overridePendingTransition(0, R.anim.push_out_bottom);
				else
					overridePendingTransition(0, R.anim.out_from_right);
				if (!TextUtils.isEmpty(webUrl))
					startMyBrowser(null, webUrl, true, true, false);
			} else {
				// 关闭除登录页和主页之外所有打开的Activity
				List<Activity> activityList = Application.getInstance().activityList;
				if (activityList != null && activityList.size() > 0) {
					for (Activity activity : activityList) {
						if (activity != null && !(activity instanceof Login)
								&& !(activity instanceof MainTabActivity)) {
							activity.finish();
						}
					}
				}
				go(MainTabActivity.class);
				finish();
				boolean isFromSettingCenter = getIntent().getBooleanExtra(
						"fromSettingCenter", false);
				if (!isFromSettingCenter)
					overridePendingTransition(0, R.anim.push_out_bottom);
				else
					overridePendingTransition(0, R.anim.out_from_right);
			}

			// finish() does not end this method, so these calls still run after either way of
			// leaving the screen.
			initPropRequest();

			BaseActivity.refreshHomePage(this);
		}
	}

	@Override
	public void onQueryError(BaseDataLoader DataLoader, HttpEngine.HttpCode httpCode,
			String msg) {
		super.onQueryError(DataLoader, httpCode, msg);
		// Dismisses the waiting dialog on any query error, whatever the loader's tag.
		if (mWaitingDialog != null && !isFinishing())
			mWaitingDialog.dismiss();
	}

	@Override
	public void onQueryCanceled(BaseDataLoader DataLoader) {
		super.onQueryCanceled(DataLoader);
		// A cancel dismisses the dialog only for the login loader.
		if (DataLoader.getTag().equals(TAG_LOGIN_LOADER)
				&& mWaitingDialog != null)
			mWaitingDialog.dismiss();
	}
}
