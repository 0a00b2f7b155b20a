/*
 * Loads the details of one charge, identified by product instance id and flow number. Its callback
 * type is not IBizCallback, so it keeps a single callback field and overrides every BaseBiz
 * deliver method to ignore the tag and notify that field. The result still comes from
 * BaseBiz.onQueryComplete, so the same code-"0" and action rules apply.
 */
package com.welvetor.torrevia.mvp.biz;

import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.model.CacheDataLoader;
import com.welvetor.torrevia.mvp.model.GetChargeDetailReq;
import com.welvetor.torrevia.system.Application;

public class GetChargeDetailBiz extends BaseBiz implements IGetChargeDetailBiz {
    
    /**
     * Holds only the latest caller's callback. Results from an earlier request that finish later
     * also go to whichever callback was set last.
     */
    private GetDetailRequsetCallback  detailCallback;
    private final String cacheKey = "get_charge_detail";
    private CacheDataLoader cacheLoader;
    
    public GetChargeDetailBiz(){
        cacheLoader = new CacheDataLoader(cacheKey, this);
    }
    
    /**
     * The tag is ignored because there is one loader and one callback, so mBizCallback is never
     * used here.
     */
    @Override
    void deliverError(String biztag, String errorMsg) {
        if (detailCallback != null) {
            detailCallback.onError(null, errorMsg,null);
        }
    }
    
    @Override
    void deliverCodedError(String biztag, String code, String msg,String action) {
        if (detailCallback != null) {
            detailCallback.onError(code, msg,action);
        }
    }
    
    /**
     * Kept as an override so that a success carrying an action reaches detailCallback as onError
     * before onSuccess, matching BaseBiz.
     */
    @Override
    void deliverFailure(String biztag, String code, String msg,String action) {
        deliverCodedError(biztag, code, msg, action);
    }
    
    @Override
    void deliverSuccess(String biztag, Object data) {
        if (detailCallback != null) {
            detailCallback.onSuccess(data);
        }
    }
    
    @Override
    public void initRequest(String prd_inst_id, String flow_num, 
            GetDetailRequsetCallback callback) {
        // Set before the request is built so the callback is in place when the loader reports
        // back.
        detailCallback = callback;
        GetChargeDetailReq request = new GetChargeDetailReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_CHARGE_DETAIL);
        request.setPrd_inst_id(prd_inst_id);
        request.setFlow_num(flow_num);
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request, 
                Application.getInstance().getApplication().getApplicationContext());
        cacheLoader.loadData(2, dataRequest);
    }
    
}
