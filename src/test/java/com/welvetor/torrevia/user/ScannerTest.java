/*
 * Starts the pre-scan screen with an order id, an amount and a desktop pay URL, and checks that
 * the screen tells the user to open that URL on a computer. The scanner is never run. Robolectric
 * records the intent the scan button fires, and RESULT_OK is handed back directly as a finished
 * scan would. After that the go-to-scanner layout must be hidden and confirm must finish the
 * screen.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.scanner.ScannerActivity;
import com.welvetor.torrevia.activity.scanner.ScannerPreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying an order on a computer: the scan screen the pay dispatcher opens, its scan button and the confirm after a scan. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theScanButtonOpensTheScannerAndAScanEndsWithConfirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerPreActivity.class);
        intent.putExtra("order_id", "O1");
        intent.putExtra("pay_amount", "100000");
        intent.putExtra("pc_pay_url", "http://127.0.0.1/pc/pay");
        Activity pre = AppHost.start(intent);
        assertTrue(AppHost.texts(pre).toString(), AppHost.texts(pre).contains("请在电脑上打开 http://127.0.0.1/pc/pay"));

        UserSteps.tap(pre, R.id.scanner_btn);
        // getNextStartedActivity returns the fired intent without launching it. The order id must
        // pass through to the scanner unchanged.
        Intent started = shadowOf(pre).getNextStartedActivity();
        assertTrue(String.valueOf(started), ScannerActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue("O1".equals(started.getStringExtra("order_id")));

        shadowOf(pre).receiveResult(started, Activity.RESULT_OK, new Intent());
        // The short run lets the result handling redraw before visibility is checked.
        AppHost.run(100);
        assertTrue(!pre.findViewById(R.id.layout_go_to_scanner).isShown());
        UserSteps.tap(pre, R.id.confirm_btn);
        assertTrue(pre.isFinishing());
    }
}
