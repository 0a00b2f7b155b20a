/*
 * Loads one charge's details for an IGetChargeDetailView. The constructor builds its own
 * GetChargeDetailBiz, and getChargeDetail hands the two ids to initRequest with a callback. That
 * callback forwards error details to handleError and the result object unchanged to handleSuccess.
 * No loading indicator is shown on this path, unlike MyLoanPresenter.refresh and the
 * NoaPayPresenter requests, so any progress display is up to the view.
 */
package com.welvetor.torrevia.module.mvp.presenter;

import com.welvetor.torrevia.module.mvp.biz.GetChargeDetailBiz;
import com.welvetor.torrevia.module.mvp.biz.IGetChargeDetailBiz;
import com.welvetor.torrevia.module.mvp.view.IGetChargeDetailView;

public class GetChargeDetailPresenter {
    private IGetChargeDetailView chargeDetailView;
    private IGetChargeDetailBiz chargeDetailBiz;

    public GetChargeDetailPresenter(IGetChargeDetailView chargeDetailView) {
        this.chargeDetailView = chargeDetailView;
        this.chargeDetailBiz = new GetChargeDetailBiz();
    }

    /**
     * chargeId and productCode go to initRequest in that order without checks, so null or empty
     * ids reach the biz as given.
     */
    public void getChargeDetail(String chargeId, String productCode) {
        chargeDetailBiz.initRequest(chargeId, productCode, new IGetChargeDetailBiz.GetDetailRequsetCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String errorObj) {
                chargeDetailView.handleError(errorCode, errorMsg, errorObj);
            }

            @Override
            public void onSuccess(Object obj) {
                chargeDetailView.handleSuccess(obj);
            }
        });
    }
}
