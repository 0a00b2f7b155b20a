/*
 * Connects ICalcView to CalcBiz. calc passes the amount, product id and return type to calcRequest
 * with a new callback. That callback hands the error triple or the success object to the view
 * unchanged.
 */
package com.welvetor.torrevia.mvp.presenter;

import com.welvetor.torrevia.mvp.biz.CalcBiz;
import com.welvetor.torrevia.mvp.biz.IBizCallback;
import com.welvetor.torrevia.mvp.biz.IIncomeCalcBiz;
import com.welvetor.torrevia.mvp.view.ICalcView;

public class CalcPresenter {

    private ICalcView view;
    private IIncomeCalcBiz biz;

    public CalcPresenter(ICalcView view) {
        this.view = view;
        this.biz = new CalcBiz();
    }

    public void calc(String amount, String prdID, String returnType) {
        // The arguments go in the same order as calc's own parameters, amount first, so reordering
        // either signature silently swaps values.
        biz.calcRequest(amount, prdID, returnType, new IBizCallback() {
            @Override
            public void onError(String code, String message, String detail) {
                view.handleError(code, message, detail);
            }

            @Override
            public void onSuccess(Object obj) {
                view.handleSuccess(obj);
            }
        });
    }
}
