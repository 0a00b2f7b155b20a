/*
 * Lets the user bind a card by typing its number twice, with the phone number prefilled from the
 * session and shown masked. Both card fields are regrouped into blocks of four digits as the user
 * types. After every edit, emptyValueCheck decides whether the submit button is enabled. On
 * submit, the card number and phone are checked, an AddCardReq is posted through addCardLoader and
 * a progress dialog is shown. Replies come back by tag through onSuccessResult, onErrorResult,
 * onQueryError and onQueryCanceled, each of which dismisses that dialog. A success sends two local
 * refresh broadcasts and returns the card data to the caller as the activity result.
 */
package com.welvetor.torrevia.activity.card;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.model.pojo.AddCardReq;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.GasCardRes;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.FocusChangeEvent;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

public class AddCard extends BaseActivity {

	public static final String CODE_SUCCESS = "0";
	public static final String RES_CODE = "code";
	private static final String TAG_ADD_CARD = "addCard";
	private static final String TAG_CHECK_CARD = "checkCard";

	private Button submitButton = null;
	private ClearEditText et_card_no = null;
	private ClearEditText et_card_no_confirm = null;
	private ClearEditText et_cust_name = null;	
	private TextView cardHelp;
	
	private Dialog mDialog = null;

	/**
	 * Card number with every space removed; it is sent in the request and returned in the result
	 * intent.
	 */
	private String card_no;
	private CacheDataLoader addCardLoader = new CacheDataLoader(TAG_ADD_CARD, this);
	private boolean isLoadingName;
	private String holderName;

	private ClearEditText et_phone_number = null;
	/**
	 * Phone actually sent: the typed number if there is one, else the session number; it is also
	 * returned in the result intent.
	 */
	private String committedPhoneNumber;
	/**
	 * Unmasked phone from the session, or "" when the session has none; the field only ever shows
	 * the masked form.
	 */
	private String savedPhoneNumber;
	private String committedName;
	/**
	 * True only while the phone field has focus, so the text set in initView, before any listener
	 * exists, is never taken as user input.
	 */
	private boolean isPhoneEditted;
	/**
	 * Phone typed by the user once the masked default has been replaced; while empty, the session
	 * number is used.
	 */
	private String phoneInput;
	private CacheDataLoader checkCardLoader = new CacheDataLoader(TAG_CHECK_CARD, this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
		initListener();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setContentView(R.layout.bind_card_layout);
		// Devices below API level 8 get a different border drawable on this container.
		if (Build.VERSION.SDK_INT < 8) {
			findViewById(R.id.ll_border1).setBackgroundResource(R.drawable.normal_border_deep);
		}
		submitButton = (Button) findViewById(R.id.btn_bind_card);
		et_card_no = (ClearEditText) findViewById(R.id.et_card_no);
		et_card_no_confirm = (ClearEditText) findViewById(R.id.et_card_no_confirm);
		et_cust_name = (ClearEditText) findViewById(R.id.et_cust_name);
		et_phone_number = (ClearEditText) findViewById(R.id.et_phone_number);
		cardHelp = (TextView) findViewById(R.id.tv_apply_card_help);

        Object phone = SessionData.get().getVal("phone");
        savedPhoneNumber = phone==null?"":SessionData.get().getVal("phone").toString();
		et_phone_number.setText(SensetiveInfoUtils.getPhoneNum(savedPhoneNumber));
		
		submitButton.setTextColor(getResources().getColor(R.color.font_color_white));
	}

	
	/**
	 * 初始化交互行为
	 */
	private void initListener() {
		et_card_no.addTextChangedListener(new FormatTextWatcher(et_card_no));
		et_card_no_confirm.addTextChangedListener(new FormatTextWatcher(et_card_no_confirm));

		// Shared by the name and phone fields so that the button state follows them too; the card
		// fields do the same check at the end of FormatTextWatcher.
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(emptyValueCheck()){
					submitButton.setEnabled(true);
				}else{
					submitButton.setEnabled(false);
				}
			}

		};
		
		et_cust_name.addTextChangedListener(tw);
		et_phone_number.addTextChangedListener(tw);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps in quick succession are dropped here, so they cannot post the
				// request twice.
				if (ButtonClickControl.isFastDoubleClick()) {
					return;
				} else {
					// Both checks run with dialogs on, and the card check short-circuits the phone
					// check, so at most one error dialog appears.
					if(checkCardNo(true) && checkPhoneNo(true)) {
						card_no = et_card_no.getText().toString().replace(" ", "");
						committedPhoneNumber = TextUtils.isEmpty(phoneInput)?savedPhoneNumber:phoneInput;
						AddCardReq req = new AddCardReq();
						req.setCard_no(card_no);
						req.setTel(committedPhoneNumber);
						
						HttpDataRequest httpRequest = HttpReqFactory.getInstance()
								.post(req, AddCard.this);
						// The dialog is shown after the request is queued; every result callback
						// for this tag dismisses it through mDialog.
						addCardLoader.loadData(2,
								httpRequest);
						mDialog = showProgressDialog(true, false, null);
					}
				}
			}
		});
		
		et_phone_number.addFocusChangeEvent(new FocusChangeEvent() {
			
			@Override
			public void focusChange(View view, boolean focus) {
				
				if (focus) {// 获取焦点
					if(!isPhoneEditted) {
						isPhoneEditted = true;
					}
				} else {// 失去焦点
					isPhoneEditted = false;
				}
			}

		});
		

		et_phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				if(isPhoneEditted) {
					if(TextUtils.isEmpty(phoneInput)) {
						// The first edit while focused replaces the whole masked default with only
						// the characters just inserted. Text "138****5678" plus a typed "9"
						// becomes "9". A deletion inserts nothing, so the field is cleared and
						// phoneInput stays empty. The setText re-enters this method; since
						// phoneInput is no longer empty, the next branch just copies the field.
						if(sequence != null && sequence.length() > 0) { //每次编辑呈现的单个字符
							phoneInput = sequence.toString().substring(start, (start + count));
							et_phone_number.setText(phoneInput);
							et_phone_number.setSelection(et_phone_number.getText().length());
						}
					} else { //当已去除了默认手机号转而变为手动从键盘输入手机号，将输入加入到phoneInput中
						phoneInput = et_phone_number.getText().toString();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		cardHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(R.id.track_event_tag, AddCard.this.getString(R.string.addjycard_howhandle));
				// The tag set on the view just before this line labels the tap; the click then
				// opens the card-introduction page under IpConfig.protocol_domain in the in-app
				// browser.
				startMyBrowser(null, IpConfig.protocol_domain + "/html/card-introduce.html", true, false, false);
			}
		});
	}

	/**
	 * 自定义空值校验
	 * 
	 * @return
	 */
	public boolean emptyValueCheck() {
		// Returns true only when both card fields have a non-space character and the phone field
		// is not blank. The name field is not read, so the button can be enabled while it is
		// empty.
		boolean b = false;
		String cardNo = et_card_no.getText().toString();
		if(cardNo!=null && !TextUtils.isEmpty(cardNo.trim().replace(" ", ""))){
			cardNo = et_card_no_confirm.getText().toString();
			if(cardNo!=null && !TextUtils.isEmpty(cardNo.trim().replace(" ", ""))){
				String phone = et_phone_number.getText().toString();
				if(phone!=null && !TextUtils.isEmpty(phone.trim())){
					b = true;
				}
			}
		}
		return b;
	}

	/**
	 * 判断卡号格式是否正确
	 * 
	 * @param isEditText: true to show a dialog when the card number is wrong
	 * 
	 * @return true for right, false for wrong
	 */
	private boolean checkCardNo(boolean isEditText) {
		boolean result = false;
		String inputCardNo = et_card_no.getText().toString();
		String inputCardNo2 = et_card_no_confirm.getText().toString();
		// If either field is blank this returns false with no dialog. Otherwise, once spaces are
		// removed, the number must be 16 or 19 digits long and match the confirmation: "1234 5678
		// 9012 3456" gives 16 digits and passes.
		if(inputCardNo!=null && !TextUtils.isEmpty(inputCardNo.trim()) && inputCardNo2!=null && !TextUtils.isEmpty(inputCardNo2.trim())){
			String cardNo = inputCardNo.replaceAll(" ", "");
			if (cardNo.length() != 19 && cardNo.length() != 16) {
				if (isEditText) {
					showOkCustomDialog(getResources().getString(R.string.buy_card_no_length_tip));
				}
			} else if (!cardNo.equals(inputCardNo2.replaceAll(" ", ""))) {
				if (isEditText) {
					showOkCustomDialog(getResources().getString(R.string.card_no_not_same));
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	private boolean checkPhoneNo(boolean isEditText){
		boolean b = false;
		
		String phoneNum = null;
		
		// Reads the stored values rather than the field, because the field may hold the masked
		// session number.
		if (!TextUtils.isEmpty(phoneInput)) {
			phoneNum = phoneInput;
		} else {
			phoneNum = savedPhoneNumber;
		}
		
		// A blank number, such as an empty session phone that was never replaced, fails without a
		// dialog; only a non-blank number that StringUtil rejects shows one.
		if(phoneNum!=null && !TextUtils.isEmpty(phoneNum.trim())){
			if (!StringUtil.isPhoneNo(phoneNum)) {
				if (isEditText) {
					showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
				}
			}else{
				b = true;
			}
		}
		return b;
	}
	
	
	
	/**
	 * Regroups a card field into blocks of four digits. beforeTextChanged records the digit count,
	 * onTextChanged decides whether to reformat, and afterTextChanged rewrites the text and moves
	 * the cursor.
	 */
	class FormatTextWatcher implements TextWatcher {
		private EditText editText;
		private StringBuffer formattedText = new StringBuffer();
		private int previousLength;
		boolean needsFormat = false;

		public FormatTextWatcher(EditText editText) {
			super();
			this.editText = editText;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String cardNo = s.toString().replaceAll(" ", "");
			int len = cardNo.length();
			// Formatting is skipped when the digit count did not change, which is the case for the
			// re-entrant call caused by setText, or when there are four digits or fewer. Also, a
			// true flag is reset to false rather than kept.
			if (len == previousLength || len <= 4 || needsFormat) {
				needsFormat = false;
			} else {
				needsFormat = true;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			String cardNo = s.toString().replaceAll(" ", "");
			previousLength = cardNo.length();
		}

		public void afterTextChanged(Editable s) {
			if (needsFormat) {
				int currentCursoreplace = editText.getSelectionEnd();
				if (s != null && s.length() > 0) {
					int spaces = 0;
					// Counts the spaces before the cursor, so the cursor becomes a digit index:
					// cursor 6 in "1234 5" becomes 5.
					for (int i = 0; i < currentCursoreplace && i < s.toString().length(); i++) {
						if (s.toString().charAt(i) == ' ')
							spaces++;
					}
					currentCursoreplace = currentCursoreplace - spaces;
					currentCursoreplace = currentCursoreplace < 0 ? 0 : currentCursoreplace;
					formattedText.delete(0, formattedText.length());
					formattedText.append(s.toString().replaceAll(" ", ""));
					// group digits in fours separated by a space
					for (int i = 0; i < formattedText.length(); i++) {
						// Inserting at indices 4, 9, 14 and so on, and stepping over each inserted
						// space, turns "12345678" into "1234 5678".
						if (i % 5 == 4) {
							formattedText.insert(i, ' ');
							++i;
						}
					}

					// Adds one space for each full group of four digits before the cursor, then
					// clamps to the text length. With 5 digits, 5 + 1 = 6 in "1234 5". With 8
					// digits, 8 + 2 = 10 is clamped to 9 in "1234 5678".
					currentCursoreplace = currentCursoreplace
							+ (currentCursoreplace < 4 ? 0 : (currentCursoreplace / 4));
					String formatStr = formattedText.toString();
					currentCursoreplace = currentCursoreplace > formatStr.length() ? formatStr
							.length() : (currentCursoreplace < 0 ? 0 : currentCursoreplace);
					// Cleared before setText, because setText calls this watcher again, and there
					// the unchanged digit count keeps the flag false, so the text is not formatted
					// twice.
					needsFormat = false;
					editText.setText(formatStr);
					editText.setSelection(currentCursoreplace);

				}
			}
			
			if(emptyValueCheck()){
				submitButton.setEnabled(true);
			}else{
				submitButton.setEnabled(false);
			}
		}
	}

	/**
	 * 发送加油卡列表刷新广播
	 */
	private void sendRefreshBroadcast() {
		LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(this);
		// Sends two separate local broadcasts so that receivers for either action reload their
		// card lists.
		Intent intent = new Intent("jyb.gascardlist.REFRESH");
		lbc.sendBroadcast(intent);
		lbc.sendBroadcast(new Intent("yhj.cards.refresh"));
	}

	@Override
	protected void onErrorTips(String title, String message, String code) {
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
		super.onQueryError(loader, code, msg);
		// Only the add-card request owns the progress dialog, so failures on other loaders leave
		// it alone.
		if(loader.getTag().equals(TAG_ADD_CARD)&&mDialog!=null){
			mDialog.dismiss();
		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData t) {
		super.onSuccessResult(tag, t);

		if(tag.equals(TAG_ADD_CARD)) {
			if(mDialog!=null){
				mDialog.dismiss();
			}

			// The result intent is set and the activity finishes only after the user dismisses the
			// success dialog. The refresh broadcasts below are sent right away, without waiting
			// for that.
			showOkCustomDialog(getResources().getString(R.string.add_gascard_success), new DialogBuilder.OnDismissListener() {

				@Override
				public void onDismiss() {
					Intent intent = new Intent();
					// committedName is never assigned in this class, so this extra is null unless
					// set elsewhere.
					intent.putExtra("card_holder", committedName);
					intent.putExtra("card_no", card_no);
					intent.putExtra("tel", committedPhoneNumber);
					AddCard.this.setResult(RESULT_OK, intent);
                    AddCard.this.finish();
				}
			});

			sendRefreshBroadcast();
		} else if (tag.equals(TAG_CHECK_CARD)) {
			isLoadingName = false;
			et_card_no.setEnabled(true);
			// A missing, empty or non-GasCardRes payload falls back to loadNameResult(null), which
			// reopens the name field for manual entry.
			if (t.getData() instanceof GasCardRes) {
				holderName = ((GasCardRes) t.getData()).getCard_holder();
				if (holderName != null && holderName.length() > 0) {
					loadNameResult(holderName);
				} else {
					loadNameResult(null);

				}
			} else {
				loadNameResult(null);
			}
		}
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData t) {
		super.onErrorResult(tag, t);
		if(tag.equals(TAG_ADD_CARD)) {
			if(mDialog!=null){
				mDialog.dismiss();
			}
			// Failure dialogs are shown only after the progress dialog is gone.
			bindCardFailed(t.getCode(), t.getMsg());
		} else if (tag.equals(TAG_CHECK_CARD)) {
			isLoadingName = false;
			et_card_no.setEnabled(true);
			// 加载数据失败
			loadNameResult(null);
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean hasCache) {
		super.onQueryComplete(loader, hasCache);
	}

	/**
	 * Empties the name field and, while loading, disables it with a loading hint; otherwise it is
	 * enabled with the entry hint.
	 */
	private void setLoadingView(boolean start) {
		if (start) {
			et_cust_name.setText("");
			et_cust_name.setHint(R.string.loading_cust_name);
			et_cust_name.setEnabled(false);
		} else {
			et_cust_name.setText("");
			et_cust_name.setHint(R.string.enter_name);
			et_cust_name.setEnabled(true);
		}

	}

	/**
	 * 加载查询加油卡结果
	 * 
	 * @param result
	 */
	private void loadNameResult(String result) {
		// A non-empty name is shown masked and locked against editing; an empty one reopens the
		// field. The button state is recomputed either way, since the field changed.
		if (TextUtils.isEmpty(result)) {
			et_cust_name.setText("");
			et_cust_name.setHint(R.string.enter_name);
			et_cust_name.setEnabled(true);
		} else {
			et_cust_name.setText(SensetiveInfoUtils.getName(result));
			et_cust_name.setEnabled(false);
		}
		
		if(emptyValueCheck()){
			submitButton.setEnabled(true);
		}else{
			submitButton.setEnabled(false);
		}
	}

	/**
	 * 加油卡绑定失败
	 * 
	 * @param errCode
	 * @param message
	 */
	private void bindCardFailed(String errCode, String message) {
		// A message from the server takes precedence. Without one, code 10101902 selects the
		// already-added text and every other code uses the generic add-failed text.
		if(!TextUtils.isEmpty(message)){
			showOkCustomDialog(message);
		}else{
			String msg = getResources().getString(R.string.add_gascard_error);
			if ("10101901".equals(errCode)) {
				msg = getResources().getString(R.string.add_gascard_error);
			} else if ("10101902".equals(errCode)) {
				msg = getResources().getString(R.string.card_already_added);
			}
			showOkCustomDialog(msg);
		}
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		// Dismisses the progress dialog for any cancelled loader, not only the add-card one.
		if(mDialog!=null){
			mDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
