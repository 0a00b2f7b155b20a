/*
 * Response data holding a total count and a list of log entries, where each entry is a flat record
 * of thirteen strings. The outer class extends BaseData and only stores what its setters receive,
 * and the nested AuthLogsEntity carries the per-record values. Nothing parses the amount or date
 * strings, and nothing ties TotalValidCount to the list size.
 */
package com.welvetor.torrevia.entity.req.trusteeship;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class AuthLogsRes extends BaseData{

    /**
     * Starts at 0 when never set, and the value is independent of AuthLogs.size(), so the two may
     * differ.
     */
    private int TotalValidCount;

    /**
     * Null until setAuthLogs is called, so callers must check for null before iterating.
     */
    private List<AuthLogsEntity> AuthLogs;

    public int getTotalValidCount() {
        return TotalValidCount;
    }

    public void setTotalValidCount(int TotalValidCount) {
        this.TotalValidCount = TotalValidCount;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this
     * object.
     */
    public List<AuthLogsEntity> getAuthLogs() {
        return AuthLogs;
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes to the caller's list show up
     * here.
     */
    public void setAuthLogs(List<AuthLogsEntity> AuthLogs) {
        this.AuthLogs = AuthLogs;
    }

    /**
     * Static, so entries can be created without an enclosing AuthLogsRes instance.
     */
    public static class AuthLogsEntity {
        private String AThirdLogNo;
        private String CustAcctId;
        private String CustName;
        /**
         * Amounts and dates are plain strings, so comparing them as text orders by characters, not
         * by value: "9" sorts after "10".
         */
        private String EndAmount;
        private String EndDate;
        private String FrontLogNo;
        private String Qydm;
        private String Qymc;
        private String SetFlag;
        private String StartAmount;
        private String StartDate;
        private String Status;
        /**
         * Field names start with a capital letter and the accessors keep that form, as in
         * getAThirdLogNo, so renaming a field means renaming its pair of accessors too.
         */
        private String ThirdCustId;

        public String getAThirdLogNo() {
            return AThirdLogNo;
        }

        public void setAThirdLogNo(String AThirdLogNo) {
            this.AThirdLogNo = AThirdLogNo;
        }

        public String getCustAcctId() {
            return CustAcctId;
        }

        public void setCustAcctId(String CustAcctId) {
            this.CustAcctId = CustAcctId;
        }

        public String getCustName() {
            return CustName;
        }

        public void setCustName(String CustName) {
            this.CustName = CustName;
        }

        public String getEndAmount() {
            return EndAmount;
        }

        public void setEndAmount(String EndAmount) {
            this.EndAmount = EndAmount;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getFrontLogNo() {
            return FrontLogNo;
        }

        public void setFrontLogNo(String FrontLogNo) {
            this.FrontLogNo = FrontLogNo;
        }

        public String getQydm() {
            return Qydm;
        }

        public void setQydm(String Qydm) {
            this.Qydm = Qydm;
        }

        public String getQymc() {
            return Qymc;
        }

        public void setQymc(String Qymc) {
            this.Qymc = Qymc;
        }

        public String getSetFlag() {
            return SetFlag;
        }

        public void setSetFlag(String SetFlag) {
            this.SetFlag = SetFlag;
        }

        public String getStartAmount() {
            return StartAmount;
        }

        public void setStartAmount(String StartAmount) {
            this.StartAmount = StartAmount;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getThirdCustId() {
            return ThirdCustId;
        }

        public void setThirdCustId(String ThirdCustId) {
            this.ThirdCustId = ThirdCustId;
        }
    }
}
