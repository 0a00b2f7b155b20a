/*
 * Checks the gates the withdraw link passes before the withdraw screen, driving the app through
 * AssetFlow against the backend that AssetFlow.server() returns. The first test follows the
 * missing-password path into SettingTradePwd and feeds it bad input in a fixed order. Only after
 * every refusal does it confirm that nothing was stored, and then it submits a valid password. The
 * second test follows the card-binding and identity branches, which open CardAndIdentity with
 * different page types. Backend user fields are read only while holding the backend's lock.
 */
package com.welvetor.torrevia.asset;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/**
 * What the withdraw link asks before the withdraw screen: a verified name, a bound card and a trade
 * password. Without a password the app offers to set it, and the setting screen takes only six
 * digits typed the same twice (with the holder's ID checked first).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawEntryRuleTest {

    /**
     * Fills all four fields of the setting screen and submits. The name is always AssetFlow.NAME,
     * so each call varies only the ID and the two password entries, and each refusal can be pinned
     * to one of those fields.
     */
    private static void type(SettingTradePwd screen, String id, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.cust_name)).setText(AssetFlow.NAME);
        ((EditText) screen.findViewById(R.id.identity_no)).setText(id);
        ((EditText) screen.findViewById(R.id.tradepwd_setting)).setText(pwd);
        ((EditText) screen.findViewById(R.id.tradepwd_confirm)).setText(confirm);
        // Clicking submits the form, so one call runs one validation round, and the screen stays
        // open after a refusal for the next call.
        AssetFlow.click(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void withdrawWithoutTradePasswordLeadsToSettingOneOfSixSameDigits() throws Exception {
        Backend backend = AssetFlow.server();
        Backend.User user = AssetFlow.verifiedUser(backend, 50000, true, false);
        FragmentActivity home = AssetFlow.host();
        // The withdraw link goes through the same dispatcher a tapped link would use, so the gate
        // checks run exactly as they do in the app.
        new AppFunctionDispatch(home).gotoUrl("jtjr://balance/withdraw");
        AssetFlow.awaitText(home, "您还没有设置交易密码，请先设置交易密码");
        AssetFlow.clickInDialog("设置支付密码");
        // The dialog button opens the setting screen as the activity next started from home.
        final SettingTradePwd set = AssetFlow.next(home);

        // The passwords here are valid, so this round fails only on the ID, which shows the ID is
        // checked before the password rules.
        type(set, "110101199003071234", AssetFlow.TRADE_PASSWORD, AssetFlow.TRADE_PASSWORD);
        AssetFlow.awaitText(set, "身份证号码不正确");
        // Six characters that are not all digits are refused, and so are five digits in the next
        // round. Both give the same six-digit message.
        type(set, AssetFlow.ID_NO, "14725a", "14725a");
        AssetFlow.assertShows(set, "支付密码为6位数字");
        type(set, AssetFlow.ID_NO, "14725", "14725");
        AssetFlow.assertShows(set, "支付密码为6位数字");
        // Both entries are six digits but differ, so only the match rule can fail here.
        type(set, AssetFlow.ID_NO, AssetFlow.TRADE_PASSWORD, "147259");
        AssetFlow.assertShows(set, "两次输入的密码不一致");
        // After three refused rounds, the backend must still hold no trade password for this user.
        synchronized (backend) {
            assertEquals(null, user.tradePwd);
        }

        type(set, AssetFlow.ID_NO, AssetFlow.TRADE_PASSWORD, AssetFlow.TRADE_PASSWORD);
        // The screen finishes itself on success, so waiting for isFinishing marks the point where
        // the backend call has completed.
        AssetFlow.await(set::isFinishing);
        synchronized (backend) {
            // The backend stores the SHA1.crypt form of the password, never the typed digits.
            assertEquals(SHA1.crypt(AssetFlow.TRADE_PASSWORD), user.tradePwd);
        }
    }

    @Test
    public void withdrawWithoutACardOpensCardBindingAndWithoutANameTheIdentityPage() throws Exception {
        Backend backend = AssetFlow.server();
        // This user is built with a different argument list than in the first test, and the link
        // leads to card binding instead of the password prompt.
        AssetFlow.verifiedUser(backend, 50000, false);
        CardAndIdentity card = AssetFlow.open(AssetFlow.host(), "jtjr://balance/withdraw");
        // Page type 2 means the card-binding page, and the verified name is passed along with it.
        // A missing extra would read as 0 and fail both this check and the one for type 1.
        assertEquals(2, card.getIntent().getIntExtra("exa_page_type", 0));
        assertEquals(AssetFlow.NAME, card.getIntent().getStringExtra("cust_name"));

        // After signIn the user has no verified name, so the same link opens page type 1, the
        // identity page, ahead of card binding.
        AssetFlow.signIn(backend);
        CardAndIdentity identity = AssetFlow.open(AssetFlow.host(), "jtjr://balance/withdraw");
        assertEquals(1, identity.getIntent().getIntExtra("exa_page_type", 0));
    }
}
