/*
 * Connects an ICalcView to a CalcBiz that the constructor creates itself. calc passes its three
 * inputs to calcRequest and forwards whichever callback fires to the view: error details go to
 * handleError, and the result object goes unchanged to handleSuccess. The presenter keeps no state
 * beyond its two references, and nothing stops a second calc from starting before the first one
 * answers.
 */
package com.welvetor.torrevia.module.mvp.presenter;

import com.welvetor.torrevia.module.mvp.biz.CalcBiz;
import com.welvetor.torrevia.module.mvp.biz.IBizCallback;
import com.welvetor.torrevia.module.mvp.biz.IIncomeCalcBiz;
import com.welvetor.torrevia.module.mvp.view.ICalcView;

public class CalcPresenter {
    private ICalcView calcView;
    private IIncomeCalcBiz calcBiz;

    public CalcPresenter(ICalcView calcView) {
        this.calcView = calcView;
        this.calcBiz = new CalcBiz();
    }

    /**
     * lastMonthWage goes into the first slot of calcRequest. No parsing or validation happens
     * here, so empty or null inputs reach the biz as given.
     */
    public void calc(String lastMonthWage, String prdId, String returnType) {
        calcBiz.calcRequest(lastMonthWage, prdId, returnType, new IBizCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                calcView.handleError(errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                calcView.handleSuccess(obj);
            }
        });
    }
}
