/*
 * Connects IGetChargeDetailView to GetChargeDetailBiz. getChargeDetail sends the product instance
 * id and flow number, then passes the error triple or the result object straight to the view.
 */
package com.welvetor.torrevia.mvp.presenter;

import com.welvetor.torrevia.mvp.biz.GetChargeDetailBiz;
import com.welvetor.torrevia.mvp.biz.IGetChargeDetailBiz;
import com.welvetor.torrevia.mvp.view.IGetChargeDetailView;

public class GetChargeDetailPresenter {

    private IGetChargeDetailView view;
    private IGetChargeDetailBiz biz;

    public GetChargeDetailPresenter(IGetChargeDetailView view) {
        this.view = view;
        this.biz = new GetChargeDetailBiz();
    }

    public void getChargeDetail(String prd_inst_id, String flow_num) {
        // A fresh callback is built on each call, and the view reference captured here is used
        // whenever the reply arrives.
        biz.initRequest(prd_inst_id, flow_num, new IGetChargeDetailBiz.GetDetailRequsetCallback() {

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
