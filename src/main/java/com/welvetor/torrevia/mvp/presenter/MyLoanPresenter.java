/*
 * Loads the loan data in two ways. init calls initRequest with no loading indicator, while refresh
 * shows one, calls updateRequest and hides it on either outcome. Each result carries 1 for init
 * and 2 for refresh, so the view can tell which load it belongs to.
 */
package com.welvetor.torrevia.mvp.presenter;

import com.welvetor.torrevia.mvp.biz.IBizCallback;
import com.welvetor.torrevia.mvp.biz.IMyLoanBiz;
import com.welvetor.torrevia.mvp.biz.MyLoanBiz;
import com.welvetor.torrevia.mvp.view.IMyLoanView;

public class MyLoanPresenter {

    private IMyLoanView view;
    private IMyLoanBiz biz;

    public MyLoanPresenter(IMyLoanView view) {
        this.view = view;
        biz = new MyLoanBiz();
    }

    public void init() {
        biz.initRequest(new IBizCallback() {

            @Override
            public void onError(String code, String message, String detail) {
                // 1 marks the init path, in both handleError and handleSuccess.
                view.handleError(1, code, message, detail);
            }

            @Override
            public void onSuccess(Object data) {
                view.handleSuccess(1, data);
            }
        });
    }

    public void refresh() {
        // Shown before the request and hidden in both callbacks, so the indicator never stays up
        // after a reply.
        view.showLoading();
        biz.updateRequest(new IBizCallback() {
            @Override
            public void onError(String code, String message, String detail) {
                view.hideLoading();
                // 2 marks the refresh path.
                view.handleError(2, code, message, detail);
            }

            @Override
            public void onSuccess(Object data) {
                view.hideLoading();
                view.handleSuccess(2, data);
            }
        });
    }

}
