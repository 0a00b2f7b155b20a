/*
 * Fuel product records: total saved, balance, charge, a product type code, the list of PetrolInst
 * instances and a notice, all amounts as strings.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class PetrolRecords extends BaseData {
    private String total_saved;
    private String balance;
    private String charge;
    /**
     * The field, getPrd_tpye and setPrd_tpye share this spelling; renaming one without the others
     * breaks the pairing.
     */
    private String prd_tpye;// 产品类型 HY: 加油宝 OT:油多多



    /**
     * Unset until setInsts is called, so null-check before iterating.
     */
    private List<PetrolInst> insts;
    private PrdDesc notification;// 注意事项

    public PrdDesc getNotification() {
        return notification;
    }

    public void setNotification(PrdDesc notification) {
        this.notification = notification;
    }

    public String getPrd_tpye() {
        return prd_tpye;
    }

    public void setPrd_tpye(String prd_tpye) {
        this.prd_tpye = prd_tpye;
    }

    public String getTotal_saved() {
        return total_saved;
    }

    public void setTotal_saved(String total_saved) {
        this.total_saved = total_saved;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }


    public List<PetrolInst> getInsts() {
        return insts;
    }

    public void setInsts(List<PetrolInst> insts) {
        this.insts = insts;
    }
}
