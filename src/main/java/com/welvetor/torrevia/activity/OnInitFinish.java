/*
 * Declares a callback with one method, finish(), which takes no arguments and returns nothing.
 */
package com.welvetor.torrevia.activity;

public interface OnInitFinish {
    void finish();
}
