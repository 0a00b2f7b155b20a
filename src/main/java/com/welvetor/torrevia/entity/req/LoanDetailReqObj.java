/*
 * Asks for loan details by product type and order ID, with return_type picking the return kind;
 * all three are strings with plain accessors.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class LoanDetailReqObj extends ReqObj {
    private String prd_type;//产品类型，1--民生贷、投米-民生
    private String order_id;//贷款id
    /**
     * The codes are strings, so compare them with "1" and "2" via equals; other values are not
     * rejected here.
     */
    private String return_type;//1加息2红包

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getPrd_type() {
        return prd_type;
    }

    public void setPrd_type(String prd_type) {
        this.prd_type = prd_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
