/*
 * Fills an authorization form from a PAAuthorizationReq passed in the intent, or from an empty one
 * when none is passed, and posts the edited request through HttpReqFactory and a CacheDataLoader.
 * Whether a request arrived decides the buttons: without one only submit is shown, with one only
 * the change and cancel layout. All three buttons go through send, which writes the chosen type,
 * function code and amounts back into the same mReq object before posting it. Any successful
 * response closes the screen with RESULT_OK.
 */
package com.welvetor.torrevia.module.trusteeship.pa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PAAuthorizationReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;

/**
 * 平安授权设置
 * Shows the authorization that TrusteeshipUtil.jumpToPAAuthorizationSetting hands over
 * ("pa_authorization_req": type, date range, single amount range) and sends it to the bank as a new,
 * changed or cancelled authorization (PA_AUTO_TENDER).
 */
public class AuthorizationSettingActivity extends BaseActivity {

    TextView mTvAutoTender;
    TextView mTvAutoPay;
    TextView mTvTimeStart;
    TextView mTvTimeEnd;
    EditText mEtAmountStart;
    EditText mEtAmountEnd;
    View mLayoutCancelAuthorization;
    Button mBtnSubmitAuthorization;
    Button mBtnChangeAuthorization;
    Button mBtnCancelAuthorization;

    /**
     * Holds the incoming request or a fresh one. Every send overwrites its type, function code,
     * amounts and command, so repeated clicks don't carry earlier choices over; fields the screen
     * never writes keep the values that arrived.
     */
    private PAAuthorizationReq mReq;
    /**
     * One loader serves all three actions and is built with the class name and this activity when
     * the field is initialised.
     */
    private final CacheDataLoader authorizationLoader =
            new CacheDataLoader(AuthorizationSettingActivity.class.getName(), this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_setting);
        new AuthorizationSettingActivity_ViewBinding(this);

        mReq = (PAAuthorizationReq) getIntent().getSerializableExtra("pa_authorization_req");
        // Captured before the fallback below replaces null, so it records whether an authorization
        // was passed in.
        boolean authorized = mReq != null;
        if (mReq == null) {
            mReq = new PAAuthorizationReq();
        }
        String authType = mReq.getAuth_type();
        // Both toggles come from one auth_type value: AUTO_TENDER_PAY selects both, AUTO_TENDER or
        // AUTO_PAY selects one, and any other value, including null from a fresh request, selects
        // neither.
        mTvAutoTender.setSelected(PAAuthorizationReq.AUTO_TENDER.equals(authType)
                || PAAuthorizationReq.AUTO_TENDER_PAY.equals(authType));
        mTvAutoPay.setSelected(PAAuthorizationReq.AUTO_PAY.equals(authType)
                || PAAuthorizationReq.AUTO_TENDER_PAY.equals(authType));
        mTvTimeStart.setText(mReq.getAuth_start_date());
        mTvTimeEnd.setText(mReq.getAuth_end_date());
        mEtAmountStart.setText(mReq.getAuth_min_amount());
        mEtAmountEnd.setText(mReq.getAuth_max_amount());

        // A new authorization is submitted; an existing one can be changed or cancelled.
        mBtnSubmitAuthorization.setVisibility(authorized ? View.GONE : View.VISIBLE);
        mLayoutCancelAuthorization.setVisibility(authorized ? View.VISIBLE : View.GONE);

        // Each type toggle only flips its own selected state; send reads the combination back.
        View.OnClickListener typeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        };
        mTvAutoTender.setOnClickListener(typeClick);
        mTvAutoPay.setOnClickListener(typeClick);
        mBtnSubmitAuthorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(PAAuthorizationReq.ADD_AUTHORIZATION_TYPE);
            }
        });
        mBtnChangeAuthorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(PAAuthorizationReq.CHANGE_AUTHORIZATION_TYPE);
            }
        });
        mBtnCancelAuthorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(PAAuthorizationReq.CANCEL_AUTHORIZATION_TYPE);
            }
        });
    }

    /**
     * Amounts are read as trimmed text, and no numeric check is made on them.
     */
    private void send(String funcCode) {
        String minAmount = mEtAmountStart.getText().toString().trim();
        String maxAmount = mEtAmountEnd.getText().toString().trim();
        // Submit and change need both amounts; a cancel is sent even with blank fields.
        if (!PAAuthorizationReq.CANCEL_AUTHORIZATION_TYPE.equals(funcCode)
                && (TextUtils.isEmpty(minAmount) || TextUtils.isEmpty(maxAmount))) {
            showOkCustomDialog(getString(R.string.authorization_amount_empty));
            return;
        }
        boolean tender = mTvAutoTender.isSelected();
        boolean pay = mTvAutoPay.isSelected();
        // Inverse of the mapping in onCreate: both selected gives AUTO_TENDER_PAY, only tender
        // gives AUTO_TENDER, only pay gives AUTO_PAY, and neither gives AUTO_NOT_TENDER_PAY.
        mReq.setAuth_type(tender ? (pay ? PAAuthorizationReq.AUTO_TENDER_PAY : PAAuthorizationReq.AUTO_TENDER)
                : (pay ? PAAuthorizationReq.AUTO_PAY : PAAuthorizationReq.AUTO_NOT_TENDER_PAY));
        mReq.setFunc_code(funcCode);
        mReq.setAuth_min_amount(minAmount);
        mReq.setAuth_max_amount(maxAmount);
        mReq.setCmd(HttpTagDispatch.HttpTag.PA_AUTO_TENDER);
        HttpDataRequest request = HttpReqFactory.getInstance().post(mReq, this);
        // The response comes back through onSuccessResult below.
        authorizationLoader.loadData(2, request);
    }

    /**
     * Any successful response closes the screen with RESULT_OK whichever action was sent, because
     * the tag is not checked; the exit slides out to the right.
     */
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.out_from_right);
    }
}
