/*
 * Declares a callback with one method, complete(), which takes no arguments and returns nothing.
 */
package com.welvetor.torrevia.activity;

public interface OnInitCallback {
    void complete();
}
