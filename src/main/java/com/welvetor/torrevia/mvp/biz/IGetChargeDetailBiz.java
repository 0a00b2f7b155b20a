/*
 * Contract for loading charge details, with its own callback type whose error and success methods
 * match IBizCallback.
 */
package com.welvetor.torrevia.mvp.biz;

/**
 *数据层 接口
 */
public interface IGetChargeDetailBiz {

    /**
     * 充值详情 初始化接口
     */
    void initRequest(String prd_inst_id,String flow_num,GetDetailRequsetCallback callback);

    /**
     * Receives the same three values as IBizCallback.onError, or the response data on success.
     */
    interface GetDetailRequsetCallback{
        void onError(String code, String errorMsg,String action);
        void onSuccess(Object object);
    }
}
