/*
 * Drives the app's dialog fragment on a Robolectric activity in two ways: built through its
 * Builder, and configured through its chained setters. Each test shows a dialog through the
 * activity's fragment manager and runs the main looper so the fragment's view exists. It then
 * reads texts by view id and clicks the buttons. A callback order is read from the shared calls
 * list, and whether a dialog closed is read from isAdded().
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's dialog: built with its Builder (confirmations, the change-phone dialog) or with its
 * chained setters (the SMS-code dialog), it shows the given title, text and buttons, and a button
 * calls back its own listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    /**
     * A fresh activity from setUp, so every test starts with an empty fragment manager.
     */
    private AppCompatActivity activity;
    /**
     * Each listener appends its name here, so one toString() shows both which callbacks ran and in
     * what order; it is an instance field, so JUnit's new instance per test starts it empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void builderDialogShowsTextsAndButtonCallsBackAndCloses() {
        CustomDialogFragment dialog = new CustomDialogFragment.Builder(activity)
                .setTitle("解绑银行卡")
                .setMessage("确定解绑该银行卡吗？")
                .setNegativeButton("取消", record("cancel"))
                .setPositiveButton("确定", record("ok"))
                .setOnDismissListener(new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        calls.add("dismissed");
                    }
                })
                .createDialog();
        // show() commits a fragment transaction, which does not run at once; the idle() after it
        // runs the looper so getView() returns the inflated layout rather than null.
        dialog.show(activity.getSupportFragmentManager());
        idle();

        View root = dialog.getView();
        assertEquals("解绑银行卡", text(root, R.id.tv_title));
        assertEquals("确定解绑该银行卡吗？", text(root, R.id.tv_message));
        assertEquals("取消", text(root, R.id.btn_cancel));
        assertEquals("确定", text(root, R.id.btn_positive));

        // Clicking happens on the real button view, so the dialog's own click wiring, not the
        // listener directly, decides what runs.
        root.findViewById(R.id.btn_positive).performClick();
        idle();
        // The dismiss listener is recorded before the positive button's listener, so the dialog
        // closes itself first and only then calls back the button.
        assertEquals("[dismissed, ok]", calls.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void eachOpenDialogKeepsItsOwnButtons() {
        // The SMS-code dialog, set up with the chained setters, stays open on submit.
        CustomDialogFragment codeDialog = new CustomDialogFragment();
        codeDialog.setTitle("验证手机号");
        EditText codeInput = new EditText(activity);
        codeDialog.setContentView(codeInput);
        // Turns off closing on a button tap, which is why submit leaves this dialog open further
        // down, while cancel still closes it.
        codeDialog.isAutoDismiss(false);
        codeDialog.setCancelButton("取消", new CustomDialogFragment.OnClickListener() {
            @Override
            public void onClick() {
                calls.add("cancel");
            }
        });
        codeDialog.setPositiveButton("提交", new CustomDialogFragment.OnClickListener() {
            @Override
            public void onClick() {
                calls.add("submit code");
            }
        });
        codeDialog.show(activity.getSupportFragmentManager(), "");
        idle();
        View codeRoot = codeDialog.getView();
        assertEquals("验证手机号", text(codeRoot, R.id.tv_title));
        // A parent on the EditText proves setContentView placed the supplied view into the
        // dialog's layout.
        assertNotNull(codeInput.getParent());

        // A failed request opens a message dialog over it.
        CustomDialogFragment message = new CustomDialogFragment.Builder(activity)
                .setMessage("验证码发送失败")
                .setPositiveButton("确定", record("ok"))
                .createDialog();
        message.show(activity.getSupportFragmentManager());
        idle();

        // codeRoot was read before the message dialog opened, so this clicks the lower dialog's
        // submit button while another dialog sits on top of it.
        codeRoot.findViewById(R.id.btn_positive).performClick();
        idle();
        assertEquals("[submit code]", calls.toString());
        // Both dialogs are still added: the click reached only the code dialog's listener and
        // auto-dismiss is off.
        assertTrue(codeDialog.isAdded());
        assertTrue(message.isAdded());

        message.getView().findViewById(R.id.btn_positive).performClick();
        idle();
        assertEquals("[submit code, ok]", calls.toString());
        assertFalse(message.isAdded());
        // Closing the message dialog leaves the code dialog added, so one dialog's dismissal does
        // not take the other with it.
        assertTrue(codeDialog.isAdded());

        codeRoot.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals("[submit code, ok, cancel]", calls.toString());
        assertFalse(codeDialog.isAdded());
    }

    /**
     * Wraps a name in a View.OnClickListener that appends it to calls, the listener type the
     * Builder's button setters take.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add(name);
            }
        };
    }

    /**
     * Casts the found view to TextView, which works for the buttons as well because Button extends
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, including pending fragment transactions and
     * posted clicks or dismissals.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
