/*
 * Loads one withdrawal's details by its tx number and reports through IGetChargeDetailView, the
 * same view interface GetChargeDetailPresenter uses, so one view implementation can serve both
 * presenters. The constructor creates a WithdrawDetailBiz, and getWithdrawDetail forwards error
 * details, or the result object unchanged, to the view.
 */
package com.welvetor.torrevia.module.mvp.presenter;

import com.welvetor.torrevia.module.mvp.biz.IWithdrawDetailBiz;
import com.welvetor.torrevia.module.mvp.biz.WithdrawDetailBiz;
import com.welvetor.torrevia.module.mvp.view.IGetChargeDetailView;

public class WithdrawDetailPresenter {
    private IGetChargeDetailView withdrawDetailView;
    private IWithdrawDetailBiz withdrawDetailBiz;

    public WithdrawDetailPresenter(IGetChargeDetailView chargeDetailView) {
        this.withdrawDetailView = chargeDetailView;
        this.withdrawDetailBiz = new WithdrawDetailBiz();
    }

    /**
     * txNo is passed through without checks, so a null or empty value reaches initRequest as
     * given.
     */
    public void getWithdrawDetail(String txNo) {
        withdrawDetailBiz.initRequest(txNo, new IWithdrawDetailBiz.GetDetailRequsetCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                withdrawDetailView.handleError(errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                withdrawDetailView.handleSuccess(obj);
            }
        });
    }
}
