/*
 * Contract for views that can show and hide a loading indicator.
 */
package com.welvetor.torrevia.base;

public interface IBaseView {
    void showLoading();

    void hideLoading();
}
