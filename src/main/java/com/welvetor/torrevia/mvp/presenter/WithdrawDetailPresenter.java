/*
 * Connects a view to WithdrawDetailBiz. It reuses IGetChargeDetailView, so the same view contract
 * serves charge and withdrawal details. getWithdrawDetail sends the transaction number and passes
 * the error triple or the result object straight to the view.
 */
package com.welvetor.torrevia.mvp.presenter;

import com.welvetor.torrevia.mvp.biz.IWithdrawDetailBiz;
import com.welvetor.torrevia.mvp.biz.WithdrawDetailBiz;
import com.welvetor.torrevia.mvp.view.IGetChargeDetailView;

public class WithdrawDetailPresenter {

    private IGetChargeDetailView view;
    private IWithdrawDetailBiz biz;

    public WithdrawDetailPresenter(IGetChargeDetailView view) {
        this.view = view;
        this.biz = new WithdrawDetailBiz();
    }

    public void getWithdrawDetail(String txNo) {

        // A new callback on each call; WithdrawDetailBiz stores it in place of any earlier one.
        biz.initRequest(txNo, new IWithdrawDetailBiz.GetDetailRequsetCallback() {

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
