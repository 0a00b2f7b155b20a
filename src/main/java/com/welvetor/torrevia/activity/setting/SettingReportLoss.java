/*
 * Collects a loss report for the card number passed in the launching intent, with contact name,
 * phone, identity number and an optional replacement card number, and posts it as a
 * ReportLossPojo. setupViews fills the card row, shows the stored phone number masked, and
 * attaches a watcher that enables submit only while name, phone, ID and card are all non-blank,
 * plus a grouping formatter on the new-card field. The phone field keeps the stored number unless
 * the user focuses it and types, which puts the typed input in phoneInput. Submit runs the phone,
 * ID and card checks in that order, posts through a BaseDataLoader and shows a progress dialog.
 */
package com.welvetor.torrevia.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReportLossPojo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.CustomProgressDialogNew;
import com.welvetor.torrevia.ui.view.FocusChangeEvent;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.ubc.util.UBCAspectJ;

import java.lang.invoke.MethodHandles;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SettingReportLoss extends BaseActivity implements
		BaseDataLoader.DataLoaderCallback {

	private CacheDataLoader loader = new CacheDataLoader("profile", this);
	private TextView mCard;
	private ClearEditText newCard;
	private ClearEditText mPhoneNo;
	private ClearEditText mName;
	private ClearEditText mId;
	/**
	 * Number typed after focusing the phone field; while it is empty, checkPhoneNo and submission
	 * fall back to savedPhoneNumber.
	 */
	private String phoneInput;
	/**
	 * True only while the phone field has focus; the phone watcher ignores changes when it is
	 * false.
	 */
	private boolean isPhoneEditted;
	private HashMap checkMap = new HashMap();
	private Button submitButton;
	private BaseDataLoader reportLossLoader;
	private CustomProgressDialogNew mProgressDialog = null;
	/**
	 * Card being reported, read from the "card_no" intent extra and sent as card_no.
	 */
	private String cardNo;
	/**
	 * Full stored number, empty if none is saved; the field only ever displays its masked form.
	 */
	private String savedPhoneNumber;

	@Override
	protected void onCreate(Bundle bundle) {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, (Object) SettingReportLoss.this, (Object) SettingReportLoss.this, (Object) bundle);
		try {
			super.onCreate(bundle);
			withToolBar = false;
			setContentView(R.layout.setting_report_loss_layout);
			setupViews();
			submitButton = (Button) findViewById(R.id.submit);
			initOnClick(R.id.submit);
		} finally {
			UBCAspectJ.aspectOf().onCreate(point);
		}
	}

	private void setupViews() {
		getActionBar().setTitle(getResources().getText(R.string.affrl));
		View tempView;
		initItemByLabelAndValue(R.id.card, getResources().getText(R.string.cards2));
		tempView = findViewById(R.id.card);
		mCard = ((TextView) tempView.findViewById(R.id.value_tv));
		// A missing extra leaves the card row empty, which keeps emptyValueCheck false so the
		// watchers never enable submit.
		cardNo = getIntent().getStringExtra("card_no");
		mCard.setText(cardNo);
		mName = ((ClearEditText) findViewById(R.id.profile_name));
		mPhoneNo = ((ClearEditText) findViewById(R.id.profile_mobile));
		savedPhoneNumber = Application
				.getInstance()
				.getApplication()
				.getSharedPreferences("torrevia", Context.MODE_PRIVATE)
				.getString("phone_num", "");
		// This setText runs before any watcher is attached, so it triggers none of them.
		mPhoneNo.setText(SensetiveInfoUtils.getPhoneNum(savedPhoneNumber));
		mId = ((ClearEditText) findViewById(R.id.profile_idcard));
		newCard = (ClearEditText) findViewById(R.id.et_new_card);
		TextWatcher tw = new TextWatcher() {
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
				// emptyValueCheck returns true when every required field is filled, so true
				// enables the button.
				if (emptyValueCheck()) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		};
		// The same watcher also goes on the ID field below; the new-card field only gets the
		// formatter, so it never changes the button state.
		mName.addTextChangedListener(tw);
		mPhoneNo.addTextChangedListener(tw);
		newCard.addTextChangedListener(new FormatTextWatcher(newCard));
		// ID card formatting watcher; built but not attached to any field
		TextWatcher tws = new TextWatcher() {
			private StringBuffer formatBuffer = new StringBuffer();
			private int previousLength;
			boolean formatPending = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts characters without spaces and flags formatting only when that count
				// changed and exceeds 6. The setText in afterTextChanged changes only spaces, so
				// its nested call sees an equal count and clears the flag instead of looping.
				int currentLen = s.toString().replaceAll(" ", "").length();
				if (currentLen != previousLength && currentLen > 6
						&& !formatPending) {
					formatPending = true;
				} else {
					formatPending = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				previousLength = s.toString().replaceAll(" ", "").length();
			}

			@Override
			public void afterTextChanged(final Editable s) {
				if (formatPending) {
					int position = mId.getSelectionEnd();
					if (s != null && s.length() > 0) {
						int spaceNum = 0;
						for (int i = 0; i < position
								&& i < s.toString().length(); i++) {
							if (s.toString().charAt(i) == ' ') {
								spaceNum++;
							}
						}
						position = position - spaceNum;
						if (position < 0)
							position = 0;
						int len = 0;
						formatBuffer.delete(0, formatBuffer.length());
						formatBuffer.append(s.toString().replaceAll(" ", ""));
						for (int i = 0; i < formatBuffer.length(); i++) {
							// Spaces go at index 6 and then at 11, 16 and so on in the growing
							// buffer, giving groups of 6, 4, 4, 4: 123456789012345678 becomes
							// 123456 7890 1234 5678, and i++ steps over each inserted space.
							if (i == 6 || (i > 6 && (i - 7) % 5 == 4)) {
								formatBuffer.insert(i, ' ');
								i++;
							}
						}
						// Maps a count of non-space characters before the cursor to a position in
						// the spaced text: for 6, (6-7)/4 truncates to 0, plus 1 gives 7; for 11,
						// 4/4+1 = 2 gives 13. The result is then clamped to the text bounds.
						len = position < 6 ? 0 : (position - 7) / 4 + 1;
						position = position + len;
						String text = formatBuffer.toString();
						if (position > text.length())
							position = text.length();
						else if (position < 0) {
							position = 0;
						}
						formatPending = false;
						mId.setText(text);
						mId.setSelection(position);
					}
				}
				if (emptyValueCheck()) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		};
		mId.addTextChangedListener(tw);
		mPhoneNo.addFocusChangeEvent(new FocusChangeEvent() {
			@Override
			public void focusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isPhoneEditted) {
						isPhoneEditted = true;
					}
				} else {
					isPhoneEditted = false;
				}
			}
		});
		mPhoneNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The first change after focus, made while no number has been typed, resets the
				// field to just the inserted characters and drops the masked text: typing 5 leaves
				// "5" in the field and in phoneInput. A deletion inserts nothing, so it clears the
				// field. The nested setText re-enters this method and takes the else branch,
				// because phoneInput is already set. Clearing the field later empties phoneInput,
				// so submission falls back to the stored number.
				if (isPhoneEditted) {
					if (TextUtils.isEmpty(phoneInput)) {
						if (s != null && s.length() > 0) {
							String string = s.toString().substring(start,
									start + count);
							phoneInput = string;
							mPhoneNo.setText(string);
							mPhoneNo.setSelection(mPhoneNo.getText().length());
						}
					} else {
						phoneInput = mPhoneNo.getText().toString();
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void initOnClick(int viewId) {
		View tempView = findViewById(viewId);
		switch (viewId) {
		case R.id.submit:
			tempView.setOnClickListener(new View.OnClickListener() {
				// The static part is kept per listener instance and built in the instance
				// initializer; lookupClass yields this anonymous class.
				private JoinPoint.StaticPart ajc$tjp_0 = null;

				{
					ajc$preClinit();
				}

				private void ajc$preClinit() {
					Factory factory = new Factory("SettingReportLoss.java", MethodHandles.lookup().lookupClass());
					ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.activity.setting.SettingReportLoss$5", "android.view.View", "v", "", "void"), 287);
				}

				@Override
				public void onClick(View v) {
					try {
					JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
					try {
						// The checks stop at the first failure, so at most one error dialog
						// appears; a blank phone fails without any dialog.
						if (checkPhoneNo(true) && checkIDNo(true) && checkCardNo(true)) {
							ReportLossPojo reportLossPojo = new ReportLossPojo();
							reportLossPojo.tel = !TextUtils.isEmpty(phoneInput) ? phoneInput : savedPhoneNumber;
							reportLossPojo.apply_type = "0";
							reportLossPojo.card_no = cardNo;
							reportLossPojo.link_name = mName.getText().toString();
							// Identity and new card number are sent without spaces, which undoes
							// the display grouping; new_card_no stays unset when its field is
							// blank.
							reportLossPojo.identity = mId.getText().toString().trim().replaceAll(" ", "");
							String newCText = newCard.getText().toString();
							if (newCText != null && !TextUtils.isEmpty(newCText.trim())) {
								reportLossPojo.new_card_no = newCText.trim().replaceAll(" ", "");
							}
							HttpDataRequest request = HttpReqFactory.getInstance().post(reportLossPojo, SettingReportLoss.this);
							reportLossLoader = new BaseDataLoader(SettingReportLoss.this);
							reportLossLoader.loadData(2, request);
							mProgressDialog = new CustomProgressDialogNew(SettingReportLoss.this);
							mProgressDialog.setProgressStyle(0);
							mProgressDialog.setMessage("正在提交中...");
							mProgressDialog.setCancelable(true);
							mProgressDialog.show();
						}
					} finally {
						UBCAspectJ.aspectOf().onClick(point, v);
					}
					} catch (Throwable thrown) {
						// Because rethrow is declared to return RuntimeException, this statement
						// compiles without a throws clause on onClick, while the original
						// throwable propagates unchanged after the finally has reported the click.
						throw rethrow(thrown);
					}
				}

			});
			break;
		}
	}

	/**
	 * Uses the typed number when present and the stored one otherwise. A blank result returns
	 * false silently, while a number failing StringUtil.isPhoneNo shows a dialog only when
	 * requested.
	 */
	private boolean checkPhoneNo(boolean shouldShoCustomDialog) {
		String phoneNoCurrent = null;
		if (!TextUtils.isEmpty(phoneInput)) {
			phoneNoCurrent = phoneInput;
		} else {
			phoneNoCurrent = savedPhoneNumber;
		}
		if (phoneNoCurrent == null
				|| TextUtils.isEmpty(phoneNoCurrent.trim())) {
			return false;
		}
		if (!StringUtil.isPhoneNo(phoneNoCurrent)) {
			if (shouldShoCustomDialog) {
				showOkCustomDialog(getResources().getString(
						R.string.phone_no_not_correct));
			}
			return false;
		}

		return true;
	}

	private boolean checkIDNo(boolean shouldShoCustomDialog) {
		String idNumber = mId.getText().toString();
		// Trims and strips spaces so the grouped text is verified as one plain string.
		if (!IDCard.getInstance().verify(
				idNumber.trim().replaceAll(" ", ""))) {
			if (shouldShoCustomDialog) {
				showOkCustomDialog(getResources().getString(
						R.string.identity_card_not_correct));
			}
			return false;
		}
		return true;
	}

	private boolean checkCardNo(boolean shouldShoCustomDialog) {
		String newCText = newCard.getText().toString();
		if (newCText != null && !TextUtils.isEmpty(newCText.trim())) {
			String noSpaceStr = newCText.replaceAll(" ", "");
			// A non-blank new card number must have exactly 16 or 19 characters once spaces are
			// removed: 1234 5678 9012 3456 passes with 16. Only the length is checked.
			if (!(noSpaceStr.length() == 19 || noSpaceStr.length() == 16)) {
				if (shouldShoCustomDialog) {
					showOkCustomDialog(getResources().getString(
							R.string.buy_card_no_length_tip));
				}
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 is handled, and it needs data carrying a "bundle" extra with a "card"
		// string; the value is written only to the displayed card row.
		if (resultCode == 1) {
			Bundle bundle = data.getBundleExtra("bundle");
			String cardNo = bundle.getString("card");
			View tempView = findViewById(R.id.card);
			((TextView) tempView.findViewById(R.id.value_tv)).setText(cardNo);
		}
	}

	/**
	 * Groups the new card number into blocks of 4 separated by spaces, keeping the cursor after
	 * the same number of non-space characters.
	 */
	class FormatTextWatcher implements TextWatcher {
		private EditText editText;
		private StringBuffer formatBuffer = new StringBuffer();
		private int previousLength;
		boolean formatPending = false;

		public FormatTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int currentLen = s.toString().replaceAll(" ", "").length();
			// Formatting starts only when the count of non-space characters has changed and
			// exceeds 4; the nested setText moves only spaces, so it clears the flag instead of
			// recursing.
			if (currentLen != previousLength && currentLen > 4
					&& !formatPending) {
				formatPending = true;
			} else {
				formatPending = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			previousLength = s.toString().replaceAll(" ", "").length();
		}

		@Override
		public void afterTextChanged(final Editable s) {
			if (formatPending) {
				int position = editText.getSelectionEnd();
				if (s != null && s.length() > 0) {
					int spaceNum = 0;
					for (int i = 0; i < position && i < s.toString().length(); i++) {
						if (s.toString().charAt(i) == ' ') {
							spaceNum++;
						}
					}
					position = position - spaceNum;
					if (position < 0)
						position = 0;
					int len = 0;
					formatBuffer.delete(0, formatBuffer.length());
					formatBuffer.append(s.toString().replaceAll(" ", ""));
					for (int i = 0; i < formatBuffer.length(); i++) {
						// Indexes 4, 9, 14 and so on in the growing buffer get a space, so
						// 12345678 becomes 1234 5678.
						if (i % 5 == 4) {
							formatBuffer.insert(i, ' ');
							i++;
						}
					}
					// Adds one slot per full group of 4 before the cursor: 5 characters gives 5/4
					// = 1, so position 6 at the end of "1234 5"; 8 characters gives 10, which is
					// clamped to length 9.
					len = position < 4 ? 0 : position / 4;
					position = position + len;
					String text = formatBuffer.toString();
					if (position > text.length())
						position = text.length();
					else if (position < 0) {
						position = 0;
					}
					formatPending = false;
					editText.setText(text);
					editText.setSelection(position);
				}
			}
		}

	}

	/**
	 * Sets the row's label_tv text when both the row and the label exist, and returns the row,
	 * which may be null.
	 */
	private View initItemByLabelAndValue(int id, CharSequence labelValue) {
		View tempView = findViewById(id);
		if (tempView != null) {
			TextView textview = (TextView) tempView.findViewById(R.id.label_tv);
			if (textview != null) {
				textview.setText(labelValue);
			}
		}
		return tempView;
	}

	private View initItemByLabel(int id, CharSequence labelValue) {
		View tempView = findViewById(id);
		if (tempView != null) {
			TextView textview = (TextView) tempView.findViewById(R.id.label_tv);
			if (textview != null) {
				textview.setText(labelValue);
			}
		}
		return tempView;
	}

	/**
	 * True only when phone, name, card and the space-stripped ID are all non-blank; the optional
	 * new card field is not considered.
	 */
	private boolean emptyValueCheck() {
		String phone = mPhoneNo.getText().toString();
		String name = mName.getText().toString();
		String card = mCard.getText().toString();
		String idCard = mId.getText().toString().trim()
				.replaceAll(" ", "");
		return (phone == null || TextUtils.isEmpty(phone.trim()))
				|| (name == null || TextUtils.isEmpty(name.trim()))
				|| (card == null || TextUtils.isEmpty(card.trim()))
				|| (idCard == null || TextUtils.isEmpty(idCard.trim())) ? false
				: true;
	}

	@Override
	public void onStartQuery(BaseDataLoader loader) {
	}

	@Override
	public void onQuerying(BaseDataLoader loader) {
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
		// Dismisses the progress dialog before the base error handling runs.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onQueryError(loader, code, msg);
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isFromLocal) {
		super.onQueryComplete(loader, isFromLocal);
	}

	@Override
	protected void onSuccessResult(String aurl, BaseHttpResponseData data) {
		super.onSuccessResult(aurl, data);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// Dismisses the progress dialog, then shows a fixed message; dismissing that dialog
		// finishes the activity.
		showOkCustomDialog("你的挂失申请已提交，客服人员将及时处理",
				new DialogBuilder.OnDismissListener() {

					@Override
					public void onDismiss() {
						SettingReportLoss.this.finish();
					}
				});
	}

	@Override
	protected void onErrorResult(String aurl, BaseHttpResponseData data) {
		super.onErrorResult(aurl, data);
	}

	@Override
	protected void onErrorTips(String aurl, String type, String msg) {
		// Every error tip on this screen shows the same fixed failure dialog in place of the base
		// behaviour.
		showOkCustomDialog("提交挂失申请失败！");
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		// A cancelled query is handled like a failure: the progress dialog is closed and the same
		// failure text is shown.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		showOkCustomDialog("提交挂失申请失败！");
	}

	static {
		// Builds the static part for the onCreate join point once, when the class loads.
		Factory factory = new Factory("SettingReportLoss.java",
				SettingReportLoss.class);
		ajc$tjp_0 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("4", "onCreate",
								"com.welvetor.torrevia.activity.setting.SettingReportLoss", "android.os.Bundle", "bundle", "", "void"),
						70);
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
