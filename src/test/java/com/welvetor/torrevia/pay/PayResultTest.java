/*
 * Places an order for a product through the app's order screen, then drives each pay method the
 * chooser offers. Each test checks which screen the app opens next and what the Backend recorded
 * for the order and its payments. The static helpers order, chooseAndPay, payWith, payWithCard and
 * pageReturns are the shared steps. A typical path runs order, chooser, dispatch screen, channel
 * screen, then result screen, each step awaited with PayFlow.next. Every test starts with
 * PayFlow.server(), so the Backend it reads is the one the app talks to.
 */
package com.welvetor.torrevia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cashmgr.ConfirmWithdraw;
import com.welvetor.torrevia.activity.lianlian.LianlianPayEntryActivity;
import com.welvetor.torrevia.activity.lianlian.MobileSecurePayer;
import com.welvetor.torrevia.activity.product.IncomePrdOrder;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.activity.purchase.PayFail;
import com.welvetor.torrevia.activity.purchase.PayMethodDispatch;
import com.welvetor.torrevia.activity.purchase.H5Pay;
import com.welvetor.torrevia.activity.purchase.PayMethodChooser;
import com.welvetor.torrevia.activity.transferpay.TransferPayConfirmActivity;
import com.welvetor.torrevia.activity.purchase.YeePayBindCard;
import com.welvetor.torrevia.activity.purchase.YeePayQuick;
import com.welvetor.torrevia.activity.scanner.ScannerPreActivity;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.pay.PayOkActivity;
import com.welvetor.torrevia.module.pay.PayProcessingActivity;
import com.welvetor.torrevia.utils.SHA1;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;
import server.StubServer;

/** After an order: the pay-method chooser, the channel, and the result screen the order's state leads to. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    /**
     * Typed into the pay-password dialog; the user's tradePwd on the server is set to its
     * SHA1.crypt hash.
     */
    private static final String TRADE_PASSWORD = "135790";

    /**
     * Signs in (a user with a bound card and a trade password), orders amount yuan of a product
     * and brings up the pay-method chooser with its methods.
     */
    static PayMethodChooser order(Backend backend, String amount) throws Exception {
        return order(backend, amount, "ICBC", "工商银行");
    }

    /** The same, the bound card of the bank with this code and name. */
    static PayMethodChooser order(Backend backend, String amount, String bankCode, String bankName) throws Exception {
        Backend.User user = PayFlow.newUser(backend);
        // bindCard gives a card of a fixed bank; the bank code and name are then replaced, and
        // they decide which channel the card later pays through.
        Backend.Card card = PayFlow.bindCard(user);
        card.bankCode = bankCode;
        card.bankName = bankName;
        user.tradePwd = SHA1.crypt(TRADE_PASSWORD);
        PayFlow.signIn(user);
        // Opens the product's order screen through ProductOrderTest's step.
        IncomePrdOrder order = ProductOrderTest.openOrderScreen("稳盈30天");
        ((EditText) order.findViewById(R.id.edit_amount)).setText(amount);
        PayFlow.tap(order, order.findViewById(R.id.btn_make_order));
        final PayMethodChooser chooser = PayFlow.next(order);
        // The chooser fills its method row after loading, so the row must be visible before the
        // next tap.
        PayFlow.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chooser.findViewById(R.id.pay_method).getVisibility() == View.VISIBLE;
            }
        });
        return chooser;
    }

    /** Changes the method to the one named name in the chooser's dialog and taps pay; returns the dispatch. */
    static Activity chooseAndPay(PayMethodChooser chooser, String name) throws Exception {
        PayFlow.tap(chooser, chooser.findViewById(R.id.pay_method));
        // The method list lives in the dialog the tap just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView methods = (ListView) dialog.getWindow().getDecorView().findViewById(R.id.listview);
        int position = -1;
        // Scans every method without stopping, so with two of the same name the later position is
        // taken; -1 stays when none matches.
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (name.equals(((PayMethod) methods.getAdapter().getItem(i)).getName())) {
                position = i;
            }
        }
        assertTrue(name + " not offered", position >= 0);
        // Clicks the item with its own view, using its position as the id too.
        methods.performItemClick(methods.getAdapter().getView(position, null, methods), position, position);
        PayFlow.idle();
        // The chooser must show the chosen name before pay is tapped.
        assertEquals(name, ((TextView) chooser.findViewById(R.id.tv_pay_method_name)).getText().toString());
        PayFlow.tap(chooser, chooser.findViewById(R.id.btn_do_pay));
        // The screen started next is the dispatch that routes to the channel.
        return PayFlow.next(chooser);
    }

    /** Pays with the method named name; returns the channel's screen. */
    static Activity payWith(PayMethodChooser chooser, String name) throws Exception {
        // The dispatch in turn starts the channel's screen.
        return PayFlow.next(chooseAndPay(chooser, name));
    }

    /**
     * Pays with the bound card the chooser offers first: the trade password, the card check, then
     * the card's quick-pay channel (Lianlian), whose screen this returns.
     */
    static LianlianPayEntryActivity payWithCard(PayMethodChooser chooser) throws Exception {
        return (LianlianPayEntryActivity) payWithCard(chooser, "工商银行");
    }

    /** The same with the card of the bank named bankName; returns the screen of the channel its bank pays by. */
    static Activity payWithCard(PayMethodChooser chooser, String bankName) throws Exception {
        // The chooser's default method must be the bound card of that bank, whose name starts the
        // shown text.
        assertTrue(((TextView) chooser.findViewById(R.id.tv_pay_method_name)).getText().toString().startsWith(bankName));
        PayFlow.tap(chooser, chooser.findViewById(R.id.btn_do_pay));
        PayMethodDispatch dispatch = PayFlow.next(chooser);
        // The dispatch asks for the trade password first.
        final ConfirmWithdraw password = PayFlow.next(dispatch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewById(R.id.pay_password)).setText(TRADE_PASSWORD);
        PayFlow.await(() -> password.isFinishing());
        // Returns the password screen's result to the dispatch, which goes on to the card check.
        PayFlow.back(dispatch, password);
        CheckBankCardActivity check = PayFlow.next(dispatch);
        // The card check then starts the bank's channel screen, which is returned.
        return PayFlow.next(check);
    }

    /** The channel's web page sends the user back to the app's return address. */
    static void pageReturns(H5Pay page) {
        WebView web = (WebView) page.findViewById(R.id.wv_pkg_detail);
        // The return address the app gave the page, taken from its res_url extra.
        String back = page.getIntent().getStringExtra("res_url");
        // Tells the page's client that the return address started loading, as when the channel's
        // page redirects there.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        PayFlow.idle();
    }

    @Test
    public void paidOnTheChannelPageShowsOkScreenAndPaidOrder() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        H5Pay page = (H5Pay) payWith(chooser, "银联支付");
        // The server counts the order paid before the page returns, so the app's check after the
        // return finds it paid.
        assertTrue(backend.markPaid(orderId));
        pageReturns(page);

        PayOkActivity ok = PayFlow.next(page);
        assertTrue(PayFlow.texts(ok).toString(), PayFlow.texts(ok).contains(ok.getString(R.string.pay_ok_page_title)));
        // The chooser was finished along with the pay flow.
        assertTrue("the paid order's chooser stays under 完成", chooser.isFinishing());
        assertEquals(Backend.ORDER_PAID, backend.order(orderId).status);
        // The channel's payment is recorded as succeeded.
        assertEquals(Backend.PAY_SUCCESS, backend.order(orderId).payments.get(0).status);
    }

    /** Balance pay: the balance covers the order, the trade password confirms it, the success screen shows the amount. */
    @Test
    public void paidFromTheBalanceShowsTheAmountOnTheOkScreen() throws Exception {
        Backend backend = PayFlow.server();
        Backend.User user = PayFlow.newUser(backend);
        PayFlow.bindCard(user);
        user.tradePwd = SHA1.crypt(TRADE_PASSWORD);
        // 500000 hundredths is 5000 yuan, more than the 1000 ordered.
        user.balance = 500000;
        PayFlow.signIn(user);
        final IncomePrdOrder order = ProductOrderTest.openOrderScreen("稳盈30天");
        PayFlow.await(() -> order.findViewById(R.id.switch_use_balance).isShown());
        ((EditText) order.findViewById(R.id.edit_amount)).setText("1000");
        PayFlow.tap(order, order.findViewById(R.id.btn_make_order));
        // With the balance covering the order, make-order goes straight to the password screen,
        // not to the chooser.
        final ConfirmWithdraw password = PayFlow.next(order);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText(TRADE_PASSWORD);
        PayFlow.await(password::isFinishing);
        // Hands the password screen's result back to the order screen, which then opens the
        // success screen.
        PayFlow.back(order, password);

        PayOkActivity ok = PayFlow.next(order);
        assertTrue(PayFlow.texts(ok).toString(), PayFlow.texts(ok).contains("支付金额1000元"));
    }

    @Test
    public void unpaidOnTheChannelPageShowsProcessingScreen() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        H5Pay page = (H5Pay) payWith(chooser, "银联支付");
        // No markPaid here, so the order is still unpaid when the page returns.
        pageReturns(page);

        PayProcessingActivity processing = PayFlow.next(page);
        // The processing screen carries the order's id.
        assertEquals(orderId, processing.getIntent().getStringExtra("order_id"));
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
    }

    @Test
    public void cancelledOnTheCardChannelLeavesTheOrderUnpaid() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        LianlianPayEntryActivity channel = payWithCard(chooser);
        // Runs what the channel posted on closing.
        PayFlow.idle();

        // The user is back on the chooser: no result screen opens, the order is still to pay.
        assertTrue(channel.isFinishing());
        // Nothing was started after the channel closed.
        assertNull(shadowOf(channel).getNextStartedActivity());
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
        // The card payment is recorded and left processing, while the order stays unpaid.
        assertEquals("llpay", backend.order(orderId).payments.get(0).channel);
        assertEquals(Backend.PAY_PROCESSING, backend.order(orderId).payments.get(0).status);
    }

    @Test
    public void failureOfTheCardChannelShowsFailScreenWithItsCause() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        // Makes the channel's next pay answer a failure with this code and message; the fail
        // screen must show the message.
        MobileSecurePayer.setNextResult("{\"ret_code\":\"1004\",\"ret_msg\":\"银行卡余额不足\"}");
        LianlianPayEntryActivity channel = payWithCard(chooser);

        PayFail fail = PayFlow.next(channel);
        assertEquals("银行卡余额不足", ((TextView) fail.findViewById(R.id.tv_pay_fail_reason)).getText().toString());
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
    }

    /** A transfer: the screen shows the amount due (less the coupon) and the code; the order waits for the bank. */
    @Test
    public void transferShowsTheAmountAndCodeAndLeavesTheOrderWaiting() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        final TransferPayConfirmActivity confirm = (TransferPayConfirmActivity) payWith(chooser, "转账支付");
        PayFlow.await(() -> confirm.findViewById(R.id.btn_submit) != null);
        // 1000 ordered less the coupon: 990.00 due.
        assertTrue(PayFlow.texts(confirm).toString(), PayFlow.texts(confirm).contains("990.00 元"));
        assertTrue(PayFlow.texts(confirm).toString(),
                PayFlow.texts(confirm).contains(orderId + confirm.getString(R.string.transferpay_progress_code_tips)));
        PayFlow.tap(confirm, confirm.findViewById(R.id.btn_submit));
        // Submitting moves on to another screen; the payment is only recorded as processing.
        PayFlow.next(confirm);
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
        assertEquals("transfer", backend.order(orderId).payments.get(0).channel);
        assertEquals(Backend.PAY_PROCESSING, backend.order(orderId).payments.get(0).status);
    }

    /** The WeChat stand-in finds no WeChat app: the user is told so and the order stays to pay. */
    @Test
    public void weChatMissingIsToldAndTheOrderStaysUnpaid() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        final Activity dispatch = chooseAndPay(chooser, "微信支付");
        // The dialog appears once the dispatch looks for the app and finds none.
        PayFlow.await(() -> PayFlow.dialogTexts().contains("微信版本不支持或未安装微信"));
        PayFlow.click(PayFlow.dialogButton("确定"));
        // Confirming the dialog closes the dispatch.
        PayFlow.await(() -> dispatch.isFinishing());
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
        // A payment was still recorded for that channel.
        assertEquals("wx_app_pay", backend.order(orderId).payments.get(0).channel);
    }

    /**
     * A 招商银行 card pays through YeePay: the quick-pay screen asks for the SMS code the server sends
     * to the card's phone, the confirm takes it, and the order, still unpaid, shows as processing.
     */
    @Test
    public void cardOfTheYeePayBankConfirmsWithTheSmsCodeAndShowsProcessing() throws Exception {
        final Backend backend = PayFlow.server();
        // A card of this bank makes payWithCard end on the YeePayQuick screen instead of the card
        // channel of the other tests.
        PayMethodChooser chooser = order(backend, "1000", "CMB", "招商银行");
        String orderId = chooser.getIntent().getStringExtra("order_id");
        // The code goes to the signed-in user's phone, read from the session.
        final String tel = String.valueOf(SessionData.get().getVal("phone"));

        YeePayQuick quick = (YeePayQuick) payWithCard(chooser, "招商银行");
        // Waits until the server has sent a code and the code dialog's submit button is shown.
        PayFlow.await(() -> backend.lastSmsCode(tel) != null && PayFlow.dialogButton("提交") != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.validate_code)).setText(backend.lastSmsCode(tel));
        PayFlow.click(PayFlow.dialogButton("提交"));

        PayProcessingActivity processing = PayFlow.next(quick);
        assertEquals(orderId, processing.getIntent().getStringExtra("order_id"));
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
        assertEquals("yeepay", backend.order(orderId).payments.get(0).channel);
        // Confirming the code added no second payment.
        assertEquals(1, backend.order(orderId).payments.size());
    }

    /** Paying on a computer: the scan screen tells the address of the server's pay page to open there. */
    @Test
    public void payOnAComputerOpensTheScanScreenWithThePageToOpen() throws Exception {
        Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        String orderId = chooser.getIntent().getStringExtra("order_id");

        ScannerPreActivity scan = (ScannerPreActivity) payWith(chooser, "电脑扫码支付");
        assertTrue(PayFlow.texts(scan).toString(),
                PayFlow.texts(scan).contains("请在电脑上打开 " + StubServer.getBaseUrl() + "pay/pc"));
        assertEquals(orderId, scan.getIntent().getStringExtra("order_id"));
        assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
    }

    /**
     * YeePay's quick-pay screen without bind (the stand-in's pay/yee answer binds, so from the intent
     * CheckBankCardActivity gives it, less bind): the quick-pay screen asks the server to pay
     * the order with the credit card and, the card not bound there, hands over to the new-card
     * screen, where the user types its expiry, CVV2 and phone and pays: the server gets the
     * new-card pay request for the amount due and its confirm, and the order stays unpaid (processing).
     */
    @Test
    public void yeePayQuickAsksTheServerToPayTheOrderWithTheCardThenTheNewCardScreenPays() throws Exception {
        final Backend backend = PayFlow.server();
        PayMethodChooser chooser = order(backend, "1000");
        final String orderId = chooser.getIntent().getStringExtra("order_id");
        // A copy of the chooser's intent, order id included, aimed straight at YeePayQuick.
        Intent intent = new Intent(chooser.getIntent()).setClass(chooser, YeePayQuick.class);
        // The card details the card check would pass, without its bind flag.
        intent.putExtra("bank_card_no", "6222020200112233445");
        intent.putExtra("card_type", "2");
        intent.putExtra("bank_code", "ICBC");
        intent.putExtra("bank_name", "工商银行");
        final YeePayQuick quick = (YeePayQuick) AppHost.start(intent);
        // peek leaves the intent queued, so next below still picks it up.
        PayFlow.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        assertEquals(YeePayBindCard.class.getName(),
                shadowOf(quick).peekNextStartedActivity().getComponent().getClassName());
        // Reads the order while holding the backend's monitor, as every read of its orders in this
        // test does.
        synchronized (backend) {
            assertEquals("yeepay_quick_pay", backend.order(orderId).payments.get(0).channel);
            assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
        }

        // next takes the queued intent and brings up the new-card screen.
        YeePayBindCard newCard = PayFlow.next(quick);
        ((EditText) newCard.findViewById(R.id.input_date)).setText("1228");
        ((EditText) newCard.findViewById(R.id.input_cvv)).setText("123");
        ((EditText) newCard.findViewById(R.id.phone_no)).setText("13900001111");
        Thread.sleep(1100); // the pay button ignores a tap within 1 s of the app's last guarded tap
        PayFlow.tap(newCard, newCard.findViewById(R.id.btn_pay_next));
        // The new-card pay request adds a second payment to the order.
        PayFlow.await(() -> {
            synchronized (backend) {
                return backend.order(orderId).payments.size() == 2;
            }
        });
        synchronized (backend) {
            assertEquals("yeepay_request_pay", backend.order(orderId).payments.get(1).channel);
            // 99000 hundredths: the 1000 ordered less the coupon, the same 990 the transfer test
            // shows.
            assertEquals(99000, backend.order(orderId).payments.get(1).amount);
            assertEquals(Backend.ORDER_UNPAID, backend.order(orderId).status);
        }
        // The bank asks no SMS code: the payment is confirmed at once, and the unpaid order shows as processing.
        PayFlow.await(() -> shadowOf(newCard).peekNextStartedActivity() != null);
        assertEquals(PayProcessingActivity.class.getName(),
                shadowOf(newCard).peekNextStartedActivity().getComponent().getClassName());
        // The confirm added no third payment.
        assertEquals(2, backend.order(orderId).payments.size());
    }
}
