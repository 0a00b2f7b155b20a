/*
 * Shows an AlertDialog in which the user requests a payment verification code and submits it. Code
 * requests are YEEPAY_VALIDATE posts sent through a CacheDataLoader that has this object as its
 * callback. Callers should call setParams and setListener before show, because the tip text and
 * later requests read those values. Each show builds new views and a TimeCount on the obtain
 * button, and either sends a request at once or waits for the button. On response code "0",
 * onQueryComplete starts the counter and shows the tip; on any other code, or on an HTTP error, it
 * enables the button again and shows a toast.
 */
package com.welvetor.torrevia.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.YeePayValidateReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.purchase.YeePayQuick;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.TimeCount;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VerifyCodeDialog implements BaseDataLoader.DataLoaderCallback {

	// join point reported to the UBC aspect when the obtain button is clicked
	private static final JoinPoint.StaticPart obtainClickPart;

	static {
		Factory factory = new Factory("VerifyCodeDialog.java", VerifyCodeDialog.class);
		obtainClickPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.ui.view.VerifyCodeDialog$1",
				"android.view.View", "v", "", "void"), 85);
	}

	private Context context;
	
	/**
	 * The same tag names the loader and is checked in onQueryComplete, so only this loader's
	 * results are handled.
	 */
	private final String validateTag = "validate_code";
	
	private CacheDataLoader loader = new CacheDataLoader(validateTag, this);
	
	private EditText codeEdit;
	
	private Button obtainCodeButton;
	
	private TextView tipsView;
	
	private TimeCount timeCounter;

	private ValidateCodeCommitListener listener;

	private String phone;

	private String orderId;

	private String txNo;
	
	public VerifyCodeDialog(Context context) {
		this.context = context;
	}

	/**
	 * The request carries only the order and transaction numbers from setParams; the phone is used
	 * only for the tip text.
	 */
	private void requestValidateCode() {
		YeePayValidateReq req = new YeePayValidateReq();
		req.setOrder_id(orderId);
		req.setTxno(txNo);
		req.setCmd(HttpTagDispatch.HttpTag.YEEPAY_VALIDATE);

		HttpDataRequest request = HttpReqFactory.getInstance().post(req, context);
		// The result comes back asynchronously through onQueryComplete or onQueryError below.
		loader.loadData(2, request);
	}
	
	public void setListener(ValidateCodeCommitListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置手机号、订单号和交易号
	 */
	public void setParams(String phone, String orderId, String txNo) {
		this.phone = phone;
		this.orderId = orderId;
		this.txNo = txNo;
	}

	/**
	 * Every call inflates a new view and replaces codeEdit, obtainCodeButton, tipsView and
	 * timeCounter, so later callbacks act on the views of the latest dialog.
	 */
	public void show(boolean requestNow) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getText(R.string.title_yeepay));
		LayoutInflater infalter = LayoutInflater.from(context);
		View view = infalter.inflate(R.layout.dialog_validate_view, null);
		codeEdit = (EditText) view.findViewById(R.id.validate_code);
		obtainCodeButton = (Button) view.findViewById(R.id.obtain_validate_code);
		tipsView = (TextView) view.findViewById(R.id.tips_validate_code);
		obtainCodeButton.setTextColor(context.getResources().getColor(R.color.font_color_white));
		obtainCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					JoinPoint joinPoint = Factory.makeJP(obtainClickPart, this, this, v);
					try {
						// The button stays disabled until onQueryComplete reports a failure or
						// onQueryError runs.
						requestValidateCode();
						obtainCodeButton.setEnabled(false);
					} finally {
						UBCAspectJ.aspectOf().onClick(joinPoint, v);
						NBSEventTraceEngine.onClickEventExit();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}

			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
		// The phone number is masked through SensetiveInfoUtils; when it is null or empty, a fixed
		// literal is shown instead.
		tipsView.setText(String.format(context.getString(R.string.tips_validate_code_send), (!TextUtils.isEmpty(phone)) ? SensetiveInfoUtils.getPhoneNum(phone) : "未知"));
		builder.setView(view);
		timeCounter = new TimeCount(60000, 1000, obtainCodeButton);
		final AlertDialog dialog = builder.create();
		// Touching outside does not close the dialog, so it is left only through submit or cancel.
		dialog.setCanceledOnTouchOutside(false);
		// Submit passes the raw input, even if empty, to the listener. As with any AlertDialog
		// button, the dialog then closes.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.submit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.commit(codeEdit.getText().toString());
				}
			}
		});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel finishes the host only when it is YeePayQuick; otherwise just the
				// dialog closes.
				if (context instanceof YeePayQuick) {
					((YeePayQuick) context).finish();
				}
			}
		});
		dialog.show();
		// Both branches start the counter, and requestNow also sends the request and disables the
		// button. On success, onQueryComplete calls start on the counter again.
		if (requestNow) {
			requestValidateCode();
			timeCounter.start();
			obtainCodeButton.setEnabled(false);
		} else {
			timeCounter.start();
		}
	}
	
	@Override
	public void onStartQuery(BaseDataLoader loader) {
	}

	@Override
	public void onQuerying(BaseDataLoader loader) {
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean isFromCache) {
		if (loader.getTag().equals(validateTag)) {
			BaseHttpResponseData baseHttpResponseData = (BaseHttpResponseData) loader.getData();
			// Comparing with the literal first means a null code counts as a failure rather than
			// throwing.
			if ("0".equals(baseHttpResponseData.getCode())) {
				timeCounter.start();
				tipsView.setVisibility(View.VISIBLE);
				return;
			}
			obtainCodeButton.setEnabled(true);
			// The server's message is preferred, and the default failure text is used only when it
			// is empty.
			if (!TextUtils.isEmpty(baseHttpResponseData.getMsg())) {
				Toast.makeText(context, baseHttpResponseData.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getText(R.string.get_validate_code_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
		// Any HTTP error enables the button again and shows a generic service error, whatever the
		// code or message.
		obtainCodeButton.setEnabled(true);
		Toast.makeText(context, context.getText(R.string.string_http_service_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
	}


}
