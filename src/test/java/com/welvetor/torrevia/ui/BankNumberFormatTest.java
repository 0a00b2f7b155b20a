/*
 * Checks the grouping text watcher on a plain EditText. Digits go in one at a time at the current
 * cursor, as typing would, and the watcher must both space the text and leave the cursor right
 * after the digit.
 */
package com.welvetor.torrevia.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.welvetor.torrevia.ui.view.BankNumFormatTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card-number field of the bank-card screens groups the digits in fours as they are typed, and
 * the cursor stays after the digit just typed.
 */
@RunWith(RobolectricTestRunner.class)
public class BankNumberFormatTest {

    @Test
    public void typedDigitsAreGroupedInFoursAndCursorFollows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.addTextChangedListener(new BankNumFormatTextWatcher(field));

        // Each digit goes in at getSelectionEnd, so a cursor left before an inserted space would
        // put the next digit in the wrong place.
        for (char digit : "6222020200112233".toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(digit));
        }
        // 16 digits in four groups take three spaces, 19 characters in all, with the cursor at the
        // end.
        assertEquals("6222 0202 0011 2233", field.getText().toString());
        assertEquals(19, field.getSelectionEnd());

        // A digit typed in the middle: the groups move on, the cursor stays after the new digit.
        field.setSelection(7);
        // Index 7 falls between "6222 02" and "02"; the new 9 pushes one digit into each later
        // group, leaving a lone 3 at the end.
        field.getText().insert(7, "9");
        assertEquals("6222 0290 2001 1223 3", field.getText().toString());
        // The 9 sits at index 7, so the cursor after it is at 8.
        assertEquals(8, field.getSelectionEnd());
    }
}
