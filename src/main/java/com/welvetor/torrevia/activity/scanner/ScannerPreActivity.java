/*
 * Shows instructions for paying an order from a PC by scanning, then launches ScannerActivity with
 * the same intent and waits for its result. The pc_pay_url extra fills an HTML-formatted tip, and
 * the detail link opens an H5 page through startMyBrowser. On RESULT_OK the instruction layout is
 * hidden and a stub is inflated that holds a confirm button. Pressing it calls finish, which,
 * because scannerResult is now set, also closes any open order and payment activities held in the
 * application's list. onCreate and onClick both report their calls to the UBC aspect in finally
 * blocks.
 */
package com.welvetor.torrevia.activity.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;
import com.welvetor.torrevia.activity.purchase.BankCardPay;
import com.welvetor.torrevia.activity.purchase.CreateOrderForPetrol;
import com.welvetor.torrevia.activity.purchase.EcoPayEntryActivity;
import com.welvetor.torrevia.activity.purchase.H5Pay;
import com.welvetor.torrevia.module.pay.NoaPayActivity;
import com.welvetor.torrevia.activity.purchase.OrderInfoDetail;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.activity.purchase.YeePayQuick;
import com.welvetor.torrevia.activity.purchase.YeePayBindCard;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.util.UBCAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScannerPreActivity extends BaseActivity implements View.OnClickListener {

    // join points of onCreate and onClick, reported to the UBC tracking aspect
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @InjectView(R.id.layout_go_to_scanner)
    View mViewScannerPre;

    @InjectView(R.id.tv_show_pc_url)
    TextView mTxtPCUrl;

    @InjectView(R.id.tv_pc_pay_limit)
    TextView mTxtPayLimit;

    @InjectView(R.id.tv_show_pc_pay_detail)
    TextView mTxtPayDetail;

    @InjectView(R.id.scanner_btn)
    Button mBtnScanner;

    @InjectView(R.id.view_stub)
    ViewStub mViewStub;

    private String url;
    /**
     * The only request code this screen uses; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Set only after a successful scan. finish reads it to decide whether to close the rest of the
     * order flow.
     */
    private boolean scannerResult;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScannerPreActivity.java", ScannerPreActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.welvetor.torrevia.activity.scanner.ScannerPreActivity",
                "android.os.Bundle", "bundle", "", "void"), 61);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.activity.scanner.ScannerPreActivity",
                "android.view.View", "v", "", "void"), 80);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        try {
            super.onCreate(bundle);

            url = getIntent().getStringExtra("pc_pay_url");
            setContentView(R.layout.activity_scanner_pre);
            // Must follow setContentView, because the injector finds the views in the inflated
            // layout, and initView uses them right after.
            ButterKnife.inject(this);
            initView();
        } finally {
            UBCAspectJ.aspectOf().onCreate(point);
        }
    }

    private void initView() {
        // Without a url, mTxtPCUrl keeps the text from the layout.
        if (!TextUtils.isEmpty(url)) {
            mTxtPCUrl.setText(Html.fromHtml(getResources().getString(R.string.scanner_pre_url_tips, url)));
        }
        mTxtPayLimit.setText(Html.fromHtml(getResources().getString(R.string.scanner_pre_pay_limit)));
        mTxtPayDetail.setText(Html.fromHtml(getResources().getString(R.string.scanner_pre_pc_pay_detail)));
        // The detail text and the scan button share onClick, which branches on the view id.
        mTxtPayDetail.setOnClickListener(this);

        mBtnScanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // The inner finally reports the click. The outer catch passes any throwable on
            // unchanged through sneakyThrow, without a throws clause.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.scanner_btn:
                        // The intent that started this screen is reused and retargeted, so all of
                        // its extras, including those ScannerActivity reads, go along.
                        Intent intent = getIntent();
                        intent.setClass(this, ScannerActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    case R.id.tv_show_pc_pay_detail:
                        startMyBrowser(IpConfig.h5_domain + "/html/bank/bank-desc.html");
                        break;
                    // confirm_btn exists only after the stub is inflated; its listener is set in
                    // onActivityResult.
                    case R.id.confirm_btn:
                        finish();
                        break;
                }
            } finally {
                UBCAspectJ.aspectOf().onClick(point, v);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other code leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            scannerResult = true;
            mViewScannerPre.setVisibility(View.GONE);
            // Inflating replaces the stub with its layout, so confirm_btn can be looked up only
            // after this call.
            mViewStub.inflate();
            ((Button) findViewById(R.id.confirm_btn)).setOnClickListener(this);
        }
    }

    @Override
    public void finish() {
        // Without a successful scan this is a plain finish, for example when the user leaves
        // before scanning.
        if (scannerResult) {
            // Walks the app-wide activity list and finishes each activity of the listed order and
            // payment types. The null and size checks skip the walk when the list is unset or
            // empty.
            List<Activity> activityList = Application.getInstance().activityList;
            if (activityList != null && activityList.size() > 0) {
                for (Activity activity : activityList) {
                    if (activity != null && activity instanceof IncomePrdOrder) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof CreateOrderForPetrol) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof PayMethodChooser) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof OrderInfoDetail) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof Browser) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof YeePayQuick) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof YeePayBindCard) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof YeePayQuick) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof EcoPayEntryActivity) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof H5Pay) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof BankCardPay) {
                        activity.finish();
                    }
                    if (activity != null && activity instanceof NoaPayActivity) {
                        activity.finish();
                    }
                }
            }
        }

        // Runs in every case, after any other activities are closed, so this screen itself always
        // finishes.
        super.finish();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown as it is.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
