/*
 * Shows a free-text feedback form whose tip line counts down the characters left, and posts the
 * trimmed text with channel, device model and OS release when the title-bar submit item is tapped.
 * initView builds the form and its watcher, and initMenu wires the submit item to sendFeedback.
 * sendFeedback either prompts for input when the text is blank or hands a FeedbackReq to a
 * BaseDataLoader. The outcome arrives through onSuccessResult, which confirms and closes the
 * screen, or onErrorResult, which shows the server message or a fallback.
 */
package com.welvetor.torrevia.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.FeedbackReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class SettingFeedback extends BaseActivity {

	private EditText et_feedback_content = null;
	private TextView et_feedback_tip = null;
	private MenuItem menuItem = null;

	@Override
	protected void onCreate(Bundle bundle) {
		// The join point pairs the static part built in the class initializer with this activity
		// and the bundle; the finally block passes it to UBCAspectJ even when super.onCreate or
		// initView throws.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, (Object) SettingFeedback.this, (Object) SettingFeedback.this, (Object) bundle);
		try {
			super.onCreate(bundle);
			initView();
		} finally {
			UBCAspectJ.aspectOf().onCreate(point);
		}
	}

	private void initView() {
		setContentView(R.layout.setting_feedback_layout);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_feedback_tip = (TextView) findViewById(R.id.et_feedback_tip);
		et_feedback_content.addTextChangedListener(new TextWatcher() {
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
				// The remaining count is 140 minus the current length and can go negative: 150
				// typed characters shows -10, since this watcher does not cap input.
				int wordNumber = 140 - s.length();
				// User status 0 picks the not-logged-in tip template and any other value picks the
				// plain limit template; in both, the #word_number placeholder is replaced with the
				// count.
				if (Application.getInstance().getUserStatus() == 0)
					et_feedback_tip.setText(getString(R.string.fb_notlogin_user_tips).replaceAll("#word_number", wordNumber+""));
				else
					et_feedback_tip.setText(getString(R.string.fb_word_number_limit).replaceAll("#word_number", wordNumber+""));
			}
		});
		// Sets the initial tip with the full 140, because the watcher only runs once the text
		// changes.
		if(Application.getInstance().getUserStatus() == 0)
			et_feedback_tip.setText(getString(R.string.fb_notlogin_user_tips).replaceAll("#word_number", "140"));
		else
			et_feedback_tip.setText(getString(R.string.fb_word_number_limit).replaceAll("#word_number", "140"));
		
	}

	@Override
	protected void initMenu() {
		// The title bar's submit item posts the form.
		List<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		CustomMenuItem item = new CustomMenuItem();
		// Id 1 is the only item, so onClick calls sendFeedback without checking itemId.
		item.setItemId(1);
		item.setMenuText(getString(R.string.submit));
		menuItems.add(item);
		setMenu(new CustomMenu(menuItems), new CustomMenuItem.OnMenuClickListener() {
			@Override
			public void onClick(int itemId) {
				sendFeedback();
			}
		});
	}

	private void sendFeedback() {
		String fbContent = et_feedback_content.getText().toString();
		// Blank or whitespace-only input shows a prompt dialog and sends nothing; the same trimmed
		// text is what gets sent.
		if (fbContent == null || TextUtils.isEmpty(fbContent.trim())) {
			String title = getResources().getString(R.string.fb_page_title);
			String ok = getResources().getString(R.string.ok);
			showOkCustomDialog(getResources().getString(
					R.string.fb_input_your_advice_please));
		} else {
			FeedbackReq feedbackReq = new FeedbackReq();
			feedbackReq.setChannel(Application.getInstance().getChannelId());
			feedbackReq.setDevice(MobileUtil.getProductType(this));
			feedbackReq.setOs(Build.VERSION.RELEASE);
			feedbackReq.setFeed_back_text(fbContent.trim());
			feedbackReq.setFeed_back_type("1");
			HttpDataRequest request = HttpReqFactory.getInstance().post(
					feedbackReq, SettingFeedback.this);
			BaseDataLoader dataLoader = new BaseDataLoader(SettingFeedback.this);
			dataLoader.loadData(2, request);
		}
	}

	/**
	 * Empty and without a super call, so the base implementation does not run for this screen.
	 */
	@Override
	protected void onErrorTips(String tag, String title, String msg) {
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
		super.onQueryError(loader, code, msg);
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isFromLocal) {
		super.onQueryComplete(loader, isFromLocal);
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData data) {
		// After the base handling, shows the success message; dismissing that dialog finishes the
		// activity.
		super.onSuccessResult(tag, data);
		String title = getResources().getString(R.string.fb_page_title);
		String ok = getResources().getString(R.string.ok);
		showOkCustomDialog(getResources().getString(R.string.fb_result_ok),
				new DialogBuilder.OnDismissListener(){

					@Override
					public void onDismiss() {
						SettingFeedback.this.finish();
					}
				});

	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData data) {
		super.onErrorResult(tag, data);
		// Prefers the message from the response data, falling back to the localized failure string
		// when it is null or empty.
		showOkCustomDialog(!TextUtils.isEmpty(data.getMsg()) ? data.getMsg()
				: getResources().getString(R.string.fb_result_fail));
	}

	 static {  
	        // Builds the onCreate static part once per class load, so each onCreate call only
	        // creates the dynamic join point.
	        Factory factory = new Factory("SettingFeedback.java", SettingFeedback.class);  
	      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.welvetor.torrevia.activity.setting.SettingFeedback", "android.os.Bundle", "bundle", "", "void"), 33);  
	    }  
	 
		private static final JoinPoint.StaticPart ajc$tjp_0;  
}
