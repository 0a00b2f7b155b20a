/*
 * A touch listener that moves an EditText's cursor to the end of its text whenever a touch ends,
 * using the given Handler.
 */
package com.welvetor.torrevia.ui.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SelectionEndListener implements View.OnTouchListener {
    private EditText editText;
    private Handler handler;

    public SelectionEndListener(EditText editText, Handler handler) {
        this.editText = editText;
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Posting runs after the EditText has handled this touch and placed its own cursor, so
            // the end position wins.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    editText.setSelection(editText.getText().toString().length());
                }
            });
        }
        // Returning false lets the EditText still process the touch itself.
        return false;
    }
}
