/*
 * Contract for loading withdrawal details by product instance id, with a dedicated callback type
 * whose error and success methods mirror IBizCallback.
 */
package com.welvetor.torrevia.mvp.biz;

/**
 *数据层 接口
 */
public interface IWithdrawDetailBiz {
    /**
     * 取现 初始化接口
     */
    void initRequest(String prd_inst_id, GetDetailRequsetCallback callback);

    interface GetDetailRequsetCallback{
        void onError(String code, String errorMsg,String action);
        void onSuccess(Object object);
    }
}
