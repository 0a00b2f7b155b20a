/*
 * Collects a card number typed twice and a phone number, checks them, and posts a bind request
 * through a tag-keyed loader, returning the card details to the caller on success. The card fields
 * regroup their digits into blocks of four as the user types. Every change to the card or phone
 * fields decides again whether the submit button is enabled. The phone field first shows a masked
 * form of the session's saved number, and the first keystroke there replaces the mask with the
 * typed digits, which then become the number sent. Loader callbacks branch on the loader tag: the
 * bind tag drives the progress dialog, and the check tag fills in or unlocks the name field.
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

public class BindCard extends BaseActivity {

	public static final String RES_CODE = "code";
	/**
	 * Loader tags; query callbacks compare loader.getTag() against these to tell which request
	 * finished.
	 */
	private static final String TAG_CHECK_CARD = "checkCard";
	private static final String TAG_BIND_CARD = "bindCard";
	private Button submitButton = null;
	private ClearEditText et_card_no = null;
	private ClearEditText et_cust_name = null;
	private ClearEditText et_card_no_confirm = null;
	private ClearEditText et_phone_number = null;
	private String prd_inst_id = null;
	private Dialog mDialog = null;

	/**
	 * Unmasked phone number from the session, or "" when absent; it is checked and submitted
	 * whenever the user has typed nothing.
	 */
	private String savedPhoneNumber;
	/**
	 * Digits the user typed into the phone field; when empty, savedPhoneNumber is used instead.
	 */
	private String phoneInput;
	private String holderName;
	/**
	 * Captured at submit time so the success dialog's result intent reports what was actually
	 * sent.
	 */
	private String committedPhoneNumber;
	private String committedName;
	private String card_no;
	
	private CacheDataLoader bindCardLoader = new CacheDataLoader(
			TAG_BIND_CARD, this);
	
	private CacheDataLoader checkCardLoader = new CacheDataLoader(
			TAG_CHECK_CARD, this);
	private boolean isLoadingName;
	private TextView cardHelp;
	/**
	 * True while the phone field has focus; the phone watcher records input only then.
	 */
	private boolean isPhoneEditted;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.bind_card_layout);
		// 小于SDK8才处理
		if(Build.VERSION.SDK_INT<8){
			findViewById(R.id.ll_border1).setBackgroundResource(
					R.drawable.normal_border_deep);
		}
		submitButton = (Button) findViewById(R.id.btn_bind_card);
		et_card_no = (ClearEditText) findViewById(R.id.et_card_no);
		et_card_no_confirm = (ClearEditText) findViewById(R.id.et_card_no_confirm);
		et_cust_name = (ClearEditText) findViewById(R.id.et_cust_name);
		et_phone_number = (ClearEditText) findViewById(R.id.et_phone_number);
		submitButton.setTextColor(getResources().getColor(R.color.font_color_white));
		// Mapping a missing value to "" lets the later isEmpty checks treat "no saved phone" as
		// empty, not null.
		savedPhoneNumber = SessionData.get().getVal("phone") == null? "": SessionData.get().getVal("phone").toString();
		et_phone_number.setText(SensetiveInfoUtils.getPhoneNum(savedPhoneNumber));
		cardHelp = (TextView) findViewById(R.id.tv_apply_card_help);
		prd_inst_id = this.getIntent().getStringExtra("prd_inst_id");
	}

	private void initListener() {
		// The card fields skip emptyCheck because FormatTextWatcher already re-evaluates the
		// button after formatting.
		et_card_no.addTextChangedListener(new FormatTextWatcher(et_card_no));
		et_card_no_confirm.addTextChangedListener(new FormatTextWatcher(et_card_no_confirm));
		// Shared by the name and phone fields; note emptyValueCheck does not look at the name, so
		// the name only re-triggers the check.
		TextWatcher emptyCheck = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(emptyValueCheck()){
					submitButton.setEnabled(true);
				}else{
					submitButton.setEnabled(false);
				}
			}
		};
		et_cust_name.addTextChangedListener(emptyCheck);
		et_phone_number.addTextChangedListener(emptyCheck);
		
		// 提交绑卡信息
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ButtonClickControl.isFastDoubleClick())
					return;

				// Card checks run first and each failure shows its own dialog, so at most one
				// dialog appears per click.
				if (!checkCardNo(true)) return;
				if (!checkPhoneNo(true)) return;

				// The formatter inserts spaces, so they are stripped here: "1234 5678 9012 3456"
				// is sent as "1234567890123456".
				card_no = et_card_no.getText().toString().replace(" ", "");
				//优先使用用户输入的手机号，没有输入时使用保存的手机号
				committedPhoneNumber = TextUtils.isEmpty(phoneInput) ? savedPhoneNumber
						: phoneInput;
				// The request carries only card number and phone; the name is kept just for the
				// result intent.
				committedName = et_cust_name.getText().toString().trim();

				AddCardReq req = new AddCardReq();
				req.setCard_no(card_no);
				req.setTel(committedPhoneNumber);
				HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req,BindCard.this);
				bindCardLoader.loadData(2,httpDataRequest);

				// Kept in mDialog so the bind-tag callbacks and onQueryCanceled can dismiss it.
				mDialog = showProgressDialog(true, false, null);
			}
		});
		
		et_phone_number.addFocusChangeEvent(new FocusChangeEvent() {

			@Override
			public void focusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(!isPhoneEditted){
						isPhoneEditted = true;
					}
				}else{
					isPhoneEditted = false;
				}
				
			}
		});
		
		//当前使用savePhone替代保存的手机号，用户点击手机号进行编辑后更新当前要保存与提交的手机号
		et_phone_number.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The first change while phoneInput is empty replaces the whole masked text with
				// just the inserted characters s[start, start+count). Typing one digit at the end
				// gives count 1, so the field shows only that digit; deleting a character gives
				// count 0, so the field is cleared. The nested setText re-enters this method and
				// takes the else branch.
				if(isPhoneEditted){
					if(TextUtils.isEmpty(phoneInput)){
						if(s!=null&&s.length()>0){
							String charInput = s.toString().substring(start, start + count);
							phoneInput = charInput;
							et_phone_number.setText(phoneInput);
							et_phone_number.setSelection(et_phone_number.getText().length());
						}
					}else{
						// After the first keystroke phoneInput tracks the full field text; if it
						// is cleared to "", the next keystroke goes through the replace branch
						// again.
						phoneInput = et_phone_number.getText().toString();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		cardHelp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startMyBrowser(null,
						IpConfig.protocol_domain
								+ "/html/card-introduce.html", true,
						false, false);
			}
		});
	}

	/**
	 * True only when both card fields hold non-space text and the phone field is non-blank.
	 * Length, match and phone format are left to the submit-time checks.
	 */
	public boolean emptyValueCheck() {
		boolean checkResult = false;
		
		String cardNo = et_card_no.getText().toString();
		if (cardNo != null && !TextUtils.isEmpty(cardNo.trim().replace(" ", ""))) {
			String cardNoConfirm = et_card_no_confirm.getText().toString();
			if (cardNoConfirm != null && !TextUtils.isEmpty(cardNoConfirm.trim().replace(" ", ""))) {
				String phoneNoInput = et_phone_number.getText().toString();
				if (phoneNoInput != null
						&& !TextUtils.isEmpty(phoneNoInput.trim())) {
					 checkResult = true;
				}
			}
		}
		return checkResult;
	}

	/**
	 * Returns false with no dialog when either card field is blank; dialogs appear only when
	 * isNeedAlert is set.
	 */
	private boolean checkCardNo(boolean isNeedAlert) {
		boolean checkResult = false;
		String cardNoInput = et_card_no.getText().toString();
		String cardNoConfirmInput = et_card_no_confirm.getText().toString();
		
		if (cardNoInput != null
				&& !TextUtils.isEmpty(cardNoInput.trim())) {
			if (cardNoConfirmInput != null
					&& !TextUtils.isEmpty(cardNoConfirmInput.trim())) {
				int cardLen = cardNoInput.replaceAll(" ", "").length();
				// Only 16 or 19 digits are accepted, not counting spaces. The match check compares
				// the texts with their spaces removed, so differing spacing does not matter.
				if (!(cardLen == 19 || cardLen == 16)) {
					if(isNeedAlert)
						showOkCustomDialog(getResources().getString(R.string.buy_card_no_length_tip));
				} else if (!cardNoInput.replaceAll(" ", "").equals(cardNoConfirmInput.replaceAll(" ", ""))) {
					if(isNeedAlert)
					showOkCustomDialog(getResources().getString(R.string.card_no_not_same));
				} else {
					checkResult = true;					
				}
			}
		}			
		return checkResult;
	}
	/**
	 * True when the lookup supplied a holder name, or when the name field is editable and
	 * non-empty.
	 */
	private boolean checkCustName() {
		boolean checkResult = false;
		if(!TextUtils.isEmpty(holderName)){
			checkResult = true;
		}else if(et_cust_name.isEnabled() && !TextUtils.isEmpty(et_cust_name.getText().toString()) ){
			checkResult = true; 
		}
		return checkResult;
	}
	
	/**
	 * Validates the typed number if any, else the saved one; an empty number fails silently, and a
	 * malformed one shows a dialog.
	 */
	private boolean checkPhoneNo(boolean isNeedAlert) {
		boolean checkResult = false;
		String phoneInputed = TextUtils.isEmpty(phoneInput)?savedPhoneNumber:phoneInput;
		if(phoneInputed == null || TextUtils.isEmpty(phoneInputed.trim())){
			
		}else if (!StringUtil.isPhoneNo(phoneInputed)) {
			if(isNeedAlert)
				showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
		}else{
			checkResult = true;
		}

		return checkResult;
	}
	

	@Override
	protected void onErrorTips(String errtip, String url, String errRet) {

	}

	/**
	 * Bind failure dismisses the progress dialog and shows a generic message. Check failure
	 * unlocks the card field and resets the name field to editable and empty.
	 */
	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String message) {
		super.onQueryError(loader,code,message);
		if (loader.getTag().equals(TAG_BIND_CARD)) {

			if (mDialog != null)
				mDialog.dismiss();
			
			showOkCustomDialog(this.getResources().getString(R.string.bind_fail));
		}	else if (loader.getTag().equals(TAG_CHECK_CARD)) {
			isLoadingName = false;
			et_card_no.setEnabled(true);
			this.loadNameResult(null);		
		}
	
	}
	
	@Override
	protected void onErrorResult(String errorTip, BaseHttpResponseData data) {
		super.onErrorResult(errorTip, data);
		bindCardFailed(data.getCode(),data.getMsg());
	}
	
	@Override
	protected void onSuccessResult(String successTip, BaseHttpResponseData data){
		super.onSuccessResult(successTip, data);
		showOkCustomDialog(this.getResources().getString(R.string.bind_success),
				new DialogBuilder.OnDismissListener() {
					@Override
					public void onDismiss() {

						Intent i = new Intent();
						i.putExtra("card_holder", committedName);
						i.putExtra("card_no", card_no);
						i.putExtra("tel", committedPhoneNumber);
						setResult(RESULT_OK, i);
						finish();
						overridePendingTransition(0, R.anim.out_from_right);
					}
				});
		sendRefreshBroadcast();
	
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isSuccess) {
		super.onQueryComplete(loader, isSuccess);

		if (loader.getTag().equals(TAG_BIND_CARD)) {

			if (mDialog != null)
				mDialog.dismiss();

		} else if (loader.getTag().equals(TAG_CHECK_CARD)) {
			isLoadingName = false;
			et_card_no.setEnabled(true);
			Object responseTag = loader.getData();
			if (responseTag instanceof GasCardRes) {
				GasCardRes resp = (GasCardRes)responseTag;
				holderName = resp.getCard_holder();
				if(holderName!=null&&holderName.length()>0){
					loadNameResult(holderName);
				}else{
					loadNameResult(null);
				}
			}
			else{
				loadNameResult(null);
			}
			
		}

	}

	/**
	 * Spans three callbacks: beforeTextChanged stores the digit count, onTextChanged flags a
	 * change, and afterTextChanged rewrites the text with a space after every four digits, keeping
	 * the cursor after the same digit.
	 */
	class FormatTextWatcher implements TextWatcher {

		private EditText editText;
		private int previousLength;
		private StringBuffer formatBuffer = new StringBuffer();
		boolean needsFormat = false;

		public FormatTextWatcher(EditText text) {
			editText = text;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

			int currentLength = s.toString().replaceAll(" ", "").length();
			// Counts ignore spaces, so adding or removing a space alone never flags a reformat,
			// and four or fewer digits need no grouping. When setText re-enters the watcher, the
			// digit count is unchanged, so no second format runs.
			if (currentLength != previousLength && currentLength > 4 && !needsFormat) {
				needsFormat = true;
			} else {
				needsFormat = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			int length = s.toString().replaceAll(" ", "").length();
			previousLength = length;
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (needsFormat) {
				int selectionStart = editText.getSelectionEnd();

				if (s != null && s.length() > 0) {
					// Counting the spaces before the cursor gives the number of digits before it,
					// which survives regrouping.
					int spaceCount = 0; 
					for (int i = 0; i < selectionStart&&i < s.toString().length(); i++) {
						if (s.toString().charAt(i) == ' ') {
							spaceCount ++;
						}
					}
					
					int pureNumberLen =  selectionStart - spaceCount;
					pureNumberLen = pureNumberLen<0?0:pureNumberLen;
					
					formatBuffer.delete(0, formatBuffer.length());
					formatBuffer.append(s.toString().replaceAll(" ", ""));
					
					// Inserts at indexes 4, 9, 14 and so on, and i++ steps over the new space:
					// "12345678" becomes "1234 5678".
					for(int i=0;i<formatBuffer.length();i++){
						if(i%5 == 4){
							formatBuffer.insert(i, ' ');
							i++;
						}
					}
					// Adds one space per full group before the cursor. With 5 digits the cursor
					// goes to 5+1=6, right after "1234 5". With 8 digits it would be 10, which is
					// clamped to the length 9 of "1234 5678".
					selectionStart = pureNumberLen + (pureNumberLen<4?0:pureNumberLen/4);
					String  formattedResult = formatBuffer.toString();
					if(selectionStart > formattedResult.length()){
						selectionStart = formattedResult.length();
					}else if (selectionStart<0)
						selectionStart = 0;

					// Cleared before setText because setText calls this watcher again
					// synchronously.
					needsFormat = false;
					editText.setText(formattedResult);
					editText.setSelection(selectionStart);
				}
			}
			// Runs on every change, formatted or not, so the button state stays current.
			if(emptyValueCheck()){
				submitButton.setEnabled(true);
			}else{
				submitButton.setEnabled(false);
			}
		}
	}

	/**
	 * Sends two app-local broadcasts so screens registered for these actions can reload after a
	 * successful bind.
	 */
	private void sendRefreshBroadcast() {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(BindCard.this);
		Intent intent = new Intent("jyb.main.REFRESH");
		mLocalBroadcastManager.sendBroadcast(intent);

		Intent intent2 = new Intent("jyb.petrolindex.REFRESH");
		mLocalBroadcastManager.sendBroadcast(intent2);
	}

	/**
	 * Clears the name field; while loading it is locked with a loading hint, otherwise it is
	 * unlocked with the entry hint.
	 */
	private void setLoadingView(boolean isloading) {

		if (isloading) {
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
	 * A non-empty name is shown masked and the field is locked; an empty or null name leaves an
	 * editable, empty field. The button state is then re-evaluated.
	 */
	private void loadNameResult(String holdeName) {
		if (TextUtils.isEmpty(holdeName)) {
			et_cust_name.setText("");
			et_cust_name.setHint(R.string.enter_name);
			et_cust_name.setEnabled(true);
		} else {
			et_cust_name.setText(SensetiveInfoUtils.getName(holdeName));
			et_cust_name.setEnabled(false);
		}
		
		if(emptyValueCheck()){
			submitButton.setEnabled(true);
		}else{
			submitButton.setEnabled(false);
		}

	}

	
	private void bindCardFailed(String errorCode,String msg) {
		if (!TextUtils.isEmpty(msg)) {
			this.showOkCustomDialog(msg);
		} else {
			this.showOkCustomDialog(getString(R.string.string_http_service_error));
		}

	}

	/**
	 * Dismisses the progress dialog for any canceled loader, whatever its tag.
	 */
	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		if (mDialog != null)
			mDialog.dismiss();
	}
}
