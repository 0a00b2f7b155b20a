/*
 * Works as a transparent, progress-only screen that chains two server calls around a browser page.
 * onCreate posts the first call. Its answer starts Browser for result, and onActivityResult then
 * posts the second call whatever the browser's result code. The second answer closes the screen
 * with RESULT_OK. authMode is kept from the first answer so it can be returned with the second. An
 * error tip from either call cancels the screen.
 */
package com.welvetor.torrevia.module.risk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.risk.ValidateActionRes;
import com.welvetor.torrevia.entity.pojo.risk.ValidateResultRes;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;

/**
 * 风控验证
 * Started for result when a request is stopped by risk control (code 10200018) with the
 * "auth_token" of that request. It asks the server which check the user has to pass
 * (RISK_VALIDATE_ACTION), opens the check's page, and after it asks for the outcome
 * (RISK_VALIDATION_RESULT). The caller gets RESULT_OK with "auth_mode" and, for the identity check
 * ("4"), the outcome as "result"; RESULT_CANCELED when the user leaves or no check can be loaded.
 */
public class ValidateEntryActivity extends BaseActivity {

    private static final String TAG_VALIDATE_ACTION = "validate_action";
    private static final String TAG_VALIDATE_RESULT = "validate_result";
    /**
     * Request code of the Browser page; results with other codes are not acted on.
     */
    private static final int REQCODE_VALIDATE_PAGE = 1;

    /**
     * Read once in onCreate and sent unchanged in both requests.
     */
    private String authToken;
    private String authMode;

    /**
     * Request of both risk commands: the token of the stopped request.
     */
    static class ValidateReq extends ReqObj {
        private static final long serialVersionUID = 1L;
        private String auth_token;

        public String getAuth_token() {
            return auth_token;
        }

        public void setAuth_token(String auth_token) {
            this.auth_token = auth_token;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_progress_dialog);
        // Fully transparent background, so only the progress layout shows over the caller.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        authToken = getIntent().getStringExtra("auth_token");
        send(HttpTagDispatch.HttpTag.RISK_VALIDATE_ACTION, TAG_VALIDATE_ACTION);
    }

    private void send(HttpTagDispatch.HttpTag cmd, String tag) {
        ValidateReq req = new ValidateReq();
        req.setAuth_token(authToken);
        req.setCmd(cmd);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        // A new loader per call; its tag lets onSuccessResult tell the two answers apart.
        new CacheDataLoader(tag, this).loadData(2, request);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        if (TAG_VALIDATE_ACTION.equals(tag)) {
            ValidateActionRes action = result == null ? null : (ValidateActionRes) result.getData();
            // No answer, or an empty auth_action url, leaves nothing to open, so the caller gets
            // RESULT_CANCELED.
            if (action == null || TextUtils.isEmpty(action.getAuth_action())) {
                cancel();
                return;
            }
            authMode = action.getAuth_mode();
            Intent intent = new Intent(this, Browser.class);
            intent.putExtra(Browser.KEY_URL, action.getAuth_action());
            intent.putExtra(Browser.KEY_TITLE, getString(R.string.risk_validate_title));
            startActivityForResult(intent, REQCODE_VALIDATE_PAGE);
        } else if (TAG_VALIDATE_RESULT.equals(tag)) {
            Intent data = new Intent();
            data.putExtra("auth_mode", authMode);
            // A missing or other-typed answer still ends with RESULT_OK, carrying an empty
            // ValidateResultRes as "result".
            if (result != null && result.getData() instanceof ValidateResultRes) {
                data.putExtra("result", (ValidateResultRes) result.getData());
            } else {
                data.putExtra("result", new ValidateResultRes());
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQCODE_VALIDATE_PAGE) {
            // Posted for any Browser result code, including the user backing out; the outcome
            // comes from the server's answer.
            send(HttpTagDispatch.HttpTag.RISK_VALIDATION_RESULT, TAG_VALIDATE_RESULT);
        }
    }

    @Override
    protected void onErrorTips(String tag, String code, String msg) {
        super.onErrorTips(tag, code, msg);
        // After the base handling of the tip, the caller gets RESULT_CANCELED.
        cancel();
    }

    private void cancel() {
        // No data intent, so the caller receives neither auth_mode nor result.
        setResult(RESULT_CANCELED);
        finish();
    }
}
