/*
 * Helpers that act as a user on a Robolectric-built screen. Each step first checks, through
 * assertDrawn and hasWord, that its target is shown, has a non-zero size after a layout at the
 * display size, carries a word or picture and is enabled. Only then does it set text or perform a
 * click and hand control to AppHost.run so the app can react. Dialogs are read through
 * Robolectric's record of the latest dialog, and text lookups go through AppHost.find and
 * AppHost.texts. logIn chains these steps on the login screen, and every failed check ends the
 * test with an assertion naming the view or the texts on screen.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on a screen of the user part: types into a field, taps what he sees, reads the
 * dialog or the toast the screen answers with.
 */
final class UserSteps {

    /**
     * Only static steps; no instance is made.
     */
    private UserSteps() {
    }

    /**
     * The cast means id must name a TextView or a subclass such as EditText; any other view throws
     * ClassCastException before any check runs.
     */
    static void type(Activity screen, int id, String text) {
        TextView field = (TextView) screen.findViewById(id);
        // The entry name is looked up even when the field is found, so an id that is no resource
        // at all throws Resources.NotFoundException here.
        assertNotNull("no field " + screen.getResources().getResourceEntryName(id), field);
        assertDrawn(field);
        field.setText(text);
        AppHost.run(100);
    }

    /** Taps a view the user can tap (drawn with a word on it, and enabled), then lets the app answer. */
    static void tap(View view) {
        // The null check comes first so that a missing view fails with an assertion rather than a
        // NullPointerException inside assertDrawn.
        assertNotNull(view);
        assertDrawn(view);
        // A bare switch passes only when another view in its row carries a word; see hasWord.
        assertTrue("no word on " + view, hasWord(view));
        assertTrue("not tappable: " + view, view.isEnabled());
        view.performClick();
        AppHost.run(300);
    }

    static void tap(Activity screen, int id) {
        // findViewById gives null for an id not on the screen, which the first check in tap
        // reports.
        tap(screen.findViewById(id));
    }

    /**
     * Taps a row that ignores a tap within a second of the tap before, on any screen
     * (ButtonClickControl reads the wall clock): the user waits a second first.
     */
    static void tapAfterASecond(Activity screen, int id) {
        try {
            // The real sleep is what a wall-clock check sees. If it is interrupted, the flag is
            // set again and the step goes on without the full wait, so the tap can land within the
            // second.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AppHost.run(1000);
        tap(screen, id);
    }

    /** Taps the view that shows the text (or the nearest tappable view around it). */
    static void tapText(Activity screen, String text) {
        // Searches the whole window from its decor view; the failure message lists every text
        // AppHost.texts gathers, to show what was there instead.
        View view = AppHost.find(screen.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + screen.getClass().getSimpleName()
                + ": " + AppHost.texts(screen), view);
        // Climbs to the first clickable ancestor: a TextView inside a clickable row gives the row.
        // At the root, whose parent is not a View, the climb stops and the root is tapped, and the
        // checks in tap decide.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The texts of the dialog shown last, or an empty list. */
    static List<String> dialog() {
        // Never null: with no dialog, a dismissed one or one without a window, the list stays
        // empty, so the result can go straight into failure messages.
        List<String> out = new ArrayList<String>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.addAll(AppHost.texts(dialog.getWindow().getDecorView()));
        }
        return out;
    }

    /** Whether the screen shows the text now (the app's toasts are views on the screen). */
    static boolean shows(Activity screen, String text) {
        // Matches one whole text exactly, not a substring.
        return AppHost.texts(screen).contains(text);
    }

    /** A view of the dialog shown last. */
    static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = dialog.getWindow().getDecorView().findViewById(id);
        // The message lists the texts of the dialog, which is empty when it is no longer showing.
        assertNotNull("no such view in " + dialog(), view);
        return view;
    }

    /** Taps the button of the dialog shown last that reads text. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The found view is tapped as it is, with no climb to a clickable parent as in tapText.
        View view = AppHost.find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + dialog(), view);
        tap(view);
    }

    /** The next screen the app started, shown. */
    static Activity next() {
        Activity screen = AppHost.next();
        assertNotNull("the app started no screen", screen);
        return screen;
    }

    /** Logs the user in on the login screen, as the account tab opens it. */
    static void logIn(String tel, String password) {
        // Login is started with a bare intent carrying no extras.
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        type(login, R.id.phone_no, tel);
        type(login, R.id.password, password);
        tap(login, R.id.login_btn);
        // Finishing the login screen counts as success; if runUntil, given 5000, returns false,
        // the message shows the dialog texts the screen left.
        assertTrue("login did not finish: " + dialog(), AppHost.runUntil(() -> finished(login), 5000));
    }

    /**
     * Asserts the user sees the view: shown, and of some size once its window is laid out at the
     * display's size, as the next frame does.
     */
    static void assertDrawn(View view) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue("not shown: " + view, view.isShown());
        View root = view.getRootView();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Width is EXACTLY the display width and height is AT_MOST the display height. On a
        // 480x800 display, the root is measured 480 wide and at most 800 tall, then laid out from
        // 0,0 to its measured size, which gives every child its width and height before the check.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        assertTrue("drawn at 0 px: " + view, view.getWidth() > 0 && view.getHeight() > 0);
    }

    /**
     * Whether a word (or, on an image, a picture) is drawn on the view or on what it holds; a
     * switch takes the word of the row it sits in.
     */
    static boolean hasWord(View view) {
        // A view that is INVISIBLE or GONE has no word even when its text is set; through the
        // recursion, the same holds for children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A CompoundButton with empty text borrows the word of any other child of its parent; the
        // cast assumes that parent is a ViewGroup.
        if (view instanceof CompoundButton && ((CompoundButton) view).getText().length() == 0) {
            ViewGroup row = (ViewGroup) view.getParent();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) != view && hasWord(row.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // Whitespace alone does not count: "  " gives false. A labelled CompoundButton ends here
        // too, as it is a TextView.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim().length() > 0;
        }
        if (view instanceof ImageView) {
            // An image counts with either a drawable or a background.
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        // A group counts when any visible child has a word at any depth, so an empty group has
        // none.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasWord(group.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // Any other view, such as a plain View with only a background, counts as having no word.
        return false;
    }

    /**
     * Used as the condition logIn passes to AppHost.runUntil.
     */
    static boolean finished(Activity screen) {
        return screen.isFinishing();
    }
}
