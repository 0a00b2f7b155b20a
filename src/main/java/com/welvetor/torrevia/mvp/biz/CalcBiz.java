/*
 * Sends an income-calculation request for a product, amount and return type. It registers the
 * caller's callback under the same key as its single CacheDataLoader so that BaseBiz can route the
 * result back. One loader and one callback slot serve every call, so a new request replaces the
 * callback of any earlier one.
 */
package com.welvetor.torrevia.mvp.biz;

import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.model.CacheDataLoader;
import com.welvetor.torrevia.mvp.model.CalcReqObj;
import com.welvetor.torrevia.system.Application;

public class CalcBiz extends BaseBiz implements IIncomeCalcBiz{
    
    /**
     * Serves both as the loader's tag and as the key into mBizCallback. The two uses must match,
     * or results find no callback.
     */
    private final String cacheKey = "init_calc";
    private CacheDataLoader cacheLoader;
    
    public CalcBiz(){
        cacheLoader = new CacheDataLoader(cacheKey, this);
    }
    /**
     * 计算收益
     */
    @Override
    public void calcRequest(String prd_id,String amount,String return_type,
            final IBizCallback callback) {
        // Registered before loading so the callback is in place when the loader reports back. A
        // second call overwrites the first callback.
        mBizCallback.put(cacheKey, callback);
        CalcReqObj reqObj = new CalcReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.INCOME_CALC);
        reqObj.setPrd_id(prd_id);
        reqObj.setAmount(amount);
        reqObj.setReturn_type(return_type);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj,
                Application.getInstance().getApplication().getApplicationContext());
        cacheLoader.loadData(2, request);
    }
    
}
