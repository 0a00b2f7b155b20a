/*
 * Scans a QR code with the camera and submits it as a PC_PAY request, together with the order id,
 * product name and amount from the launching intent. The ZXing scanner view uses a custom view
 * finder that can also show loading, error and normal states. The camera runs only between
 * onResume and onPause. A decoded result triggers a short vibration and then the request. The
 * loader's outcome comes back through onSuccessResult or onErrorResult, filtered by tag: success
 * returns RESULT_OK to the caller and finishes, and an error without a message shows a default tip
 * and resumes scanning after one second.
 */
package com.welvetor.torrevia.activity.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.PCPayObj;
import com.welvetor.torrevia.ui.view.CustomViewFinderView;
import com.welvetor.ubc.util.UBCAspectJ;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    // join point of onCreate, reported to the UBC tracking aspect
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    /**
     * Created in the constructor. Field initializers run before the constructor body, so
     * TAG_PC_PAY is already set when the loader takes it.
     */
    private CacheDataLoader dataLoader;

    private ZXingScannerView mZXingScannerView;
    private CustomViewFinderView mCustomViewFinderView;
    private String TAG_PC_PAY = "pc_pay";

    private String orderId;
    private String prdName;
    private String amount;
    /**
     * Text of the most recent decode; each new result overwrites it before the request is built.
     */
    private String qrcode;

    /**
     * Bound to the looper of the thread that constructs the activity; the delayed runnable in
     * onErrorResult runs there.
     */
    private Handler mHandler = new Handler();

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScannerActivity.java", ScannerActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.welvetor.torrevia.activity.scanner.ScannerActivity",
                "android.os.Bundle", "bundle", "", "void"), 48);
    }

    public ScannerActivity() {
        dataLoader = new CacheDataLoader(TAG_PC_PAY, this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        try {
            // Cleared before super.onCreate, so the value is already in place for anything the
            // base class does during its own setup.
            withToolBar = false;
            super.onCreate(bundle);
            orderId = getIntent().getStringExtra("order_id");
            prdName = getIntent().getStringExtra("prd_name");
            amount = getIntent().getStringExtra("pay_amount");

            setContentView(R.layout.activity_scanner);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            mCustomViewFinderView = new CustomViewFinderView(this);
            // The anonymous subclass overrides createViewFinderView, so the scanner draws the
            // custom finder that this activity drives for its loading and error states.
            mZXingScannerView = new ZXingScannerView(this) {
                @Override
                protected IViewFinder createViewFinderView(Context context) {
                    return mCustomViewFinderView;
                }
            };
            FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
            mFrameLayout.addView(mZXingScannerView);
        } finally {
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // The up arrow finishes without setting a result, so the caller receives the default
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered before startCamera, so decodes reach handleResult as soon as
        // the camera runs.
        mZXingScannerView.setResultHandler(this);
        mZXingScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here releases the camera whenever the activity leaves the foreground; onResume
        // starts it again.
        mZXingScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The scanner does not resume on its own after a result. Only the empty-message error path
        // below resumes the preview.
        qrcode = rawResult.getText();

        vibrate();

        pcPayRequest();
    }

    private void vibrate() {
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms.
        vibe.vibrate(200);
    }

    @SuppressWarnings("unchecked")
    private void pcPayRequest() {
        // The loading state stays until success restores the finder or an error replaces it with a
        // tip.
        mCustomViewFinderView.showLoading();
        PCPayObj pcPayObj = new PCPayObj();
        pcPayObj.setCmd(HttpTagDispatch.HttpTag.PC_PAY);
        pcPayObj.setOrder_id(orderId);
        pcPayObj.setPrd_desc(prdName);
        pcPayObj.setAmount(amount);
        pcPayObj.setQrcode(qrcode);
        HttpDataRequest request = HttpReqFactory.getInstance().post(pcPayObj, this);
        dataLoader.loadData(2, request);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData dataRes) {
        super.onSuccessResult(tag, dataRes);
        if (TAG_PC_PAY.equals(tag)) {
            mCustomViewFinderView.restoreView();
            // The result intent is empty; ScannerPreActivity checks only the result and request
            // codes.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData dataRes) {
        super.onErrorResult(tag, dataRes);
        if (TAG_PC_PAY.equals(tag)) {
            // When the server supplies a message, that message is shown and no resume is
            // scheduled.
            if (!TextUtils.isEmpty(dataRes.getMsg())) {
                mCustomViewFinderView.showErrorTips(dataRes.getMsg());
            } else {
                mCustomViewFinderView.showErrorTips(getResources().getString(R.string.scanner_fail_result_tips));
                // The 1000 ms delay keeps the default tip visible for one second, then restores
                // the finder and resumes the preview with this activity as handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCustomViewFinderView.restoreView();
                        mZXingScannerView.resumeCameraPreview(ScannerActivity.this);
                    }
                }, 1000);
            }
        }
    }
}
