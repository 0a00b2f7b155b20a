/*
 * Shows where to send a bank transfer for an order, then starts tracking that transfer. onCreate
 * reads the amount and order id from the intent and posts a confirm-info request, but the layout
 * is only inflated when that request succeeds. onSuccessResult then stores the company and user
 * accounts and calls initView. Pressing submit posts a progress request carrying the user account
 * data. A successful progress response opens the progress screen and closes this one; both
 * requests report back through the same two callbacks and are told apart by tag.
 */
package com.welvetor.torrevia.activity.transferpay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.TransferPayConfirmRes;
import com.welvetor.torrevia.entity.req.TransferPayConfirmReq;
import com.welvetor.torrevia.model.req.TransferPayProgressReq;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

public class TransferPayConfirmActivity extends BaseActivity {
	@InjectView(R.id.tv_acc_name)
	TextView mAccName;
	@InjectView(R.id.tv_acc_nbr)
	TextView mAccNbr;
	@InjectView(R.id.tv_bank_name)
	TextView mBankName;
	@InjectView(R.id.tv_amount)
	TextView mAmount;
	@InjectView(R.id.tv_code)
	TextView mCode;
	@InjectView(R.id.tv_pay_bank_info)
	TextView mPayBankInfo;
	@InjectView(R.id.btn_submit)
	Button mSubmit;

	private String amount = null;
	private String order_id = null;

	private Dialog progressDialog = null;

	private TransferPayConfirmRes mTransferPayConfirmRes;
	private TransferPayConfirmRes.CompanyAccount mCompanyAccount;
	private TransferPayConfirmRes.UserAccount mUserAccount;

	private final String TAG_GET_TRANSFER_CONFIRM_INFO = "get_transfer_confirm_info";
	private final String TAG_GET_TRANSFER_PROGRESS = "get_transfer_progress";

	/**
	 * onSuccessResult tells the two requests apart by these tag strings, so each loader's tag must
	 * stay equal to the constant it is checked against.
	 */
	private CacheDataLoader transferInfoLoader = new CacheDataLoader(
			TAG_GET_TRANSFER_CONFIRM_INFO, this);
	private CacheDataLoader transferProgressLoader = new CacheDataLoader(
			TAG_GET_TRANSFER_PROGRESS, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras may be null when the caller omits them; they are passed unchanged into both
		// requests.
		amount = getIntent().getStringExtra("pay_amount");
		order_id = getIntent().getStringExtra("order_id");
		initLoadingView();
		// No content view is set here, and the view fields stay null until the confirm-info
		// response arrives.
		getTransferConfirmInfo();
	}

	private void getTransferConfirmInfo() {
		TransferPayConfirmReq req = new TransferPayConfirmReq();
		req.setCmd(HttpTagDispatch.HttpTag.TRANSFER_PAY_CONFIRM);
		req.setOrd_id(order_id);
		req.setAmount(amount);
		HttpDataRequest mHttpDataRequest = HttpReqFactory.getInstance().post(
				req, this);
		transferInfoLoader.loadData(2, mHttpDataRequest);
	}

	private void getTransferProgress() {
		// The dialog is shown only for the progress request, and either result callback dismisses
		// it.
		progressDialog = showProgressDialog(false, false, null);
		TransferPayProgressReq req = new TransferPayProgressReq();
		req.setCmd(HttpTagDispatch.HttpTag.TRANSFER_PAY_PROGRESS);
		req.setOrd_id(order_id);
		req.setAmount(amount);
		// Without a user account from the confirm response, the request goes out with no account
		// name, number or certificate code.
		if(mUserAccount != null){
			req.setAcc_name(mUserAccount.getAcc_name());
			req.setAcc_no(mUserAccount.getAcc_nbr());
			req.setCertificate_code(mUserAccount.getCertificate_code());			
		}
		HttpDataRequest mHttpDataRequest = HttpReqFactory.getInstance().post(
				req, this);
		transferProgressLoader.loadData(2, mHttpDataRequest);
	}

	private void initView() {
		setContentView(R.layout.activity_transferpay_confirm);
		// Injection must follow setContentView so the ids resolve, and setupView must run after
		// both, since it writes to the injected fields.
		ButterKnife.inject(this);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTransferProgress();
			}
		});
		setupView();
	}

	private void setupView() {
		// Each account is handled on its own. A missing account leaves its text views at their
		// layout defaults.
		if (mCompanyAccount != null) {
			mAccName.setText(mCompanyAccount.getAcc_name());
			mAccNbr.setText(SensetiveInfoUtils.getFormatBankNum(mCompanyAccount
					.getAcc_nbr()));
			mBankName.setText(mCompanyAccount.getBank_name());
		}
		if (mUserAccount != null) {
			mPayBankInfo.setText(getString(R.string.transferpay_user_info,
					mUserAccount.getAcc_name(), mUserAccount.getAcc_nbr(),
					mUserAccount.getBank_name()));
			// The displayed amount comes from the server's user account, not the intent extra,
			// grouped and followed by the currency unit.
			mAmount.setText(StringUtil.formatAmountDecimalGrouped(mUserAccount.getAmount()) + " 元");
			mCode.setText(mUserAccount.getCertificate_code()
					+ getString(R.string.transferpay_progress_code_tips));
		}
	}

	@Override
	protected void onSuccessResult(String tag, BaseHttpResponseData response) {
		super.onSuccessResult(tag, response);
		// The dialog is still null until the first submit, and it is dismissed for any tag,
		// including the confirm-info one.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (TAG_GET_TRANSFER_CONFIRM_INFO.equals(tag)) {
			// If the data is not a TransferPayConfirmRes, initView never runs and the screen stays
			// without its layout.
			if (response.getData() instanceof TransferPayConfirmRes) {
				mTransferPayConfirmRes = (TransferPayConfirmRes) response
						.getData();
				mCompanyAccount = mTransferPayConfirmRes.getCompany_account();
				mUserAccount = mTransferPayConfirmRes.getUser_account();
				initView();
			}
		}else if(TAG_GET_TRANSFER_PROGRESS.equals(tag)){
			// The progress response body is not read; any success moves on.
			getToTransferProgress();
		}
	}

	@Override
	protected void onErrorResult(String tag, BaseHttpResponseData response) {
		super.onErrorResult(tag, response);
		// The submit button stays enabled after an error, so the user can send the progress
		// request again.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	private void getToTransferProgress(){
		go(TransferPayProgressActivity.class);
		// Finishing removes this screen, so going back from the progress screen does not return
		// here.
		finish();
	}
}
