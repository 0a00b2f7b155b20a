/*
 * Result of an authorization log query: a count of valid records and a list of AuthLogsEntity
 * rows. Each row has flags, log numbers, customer and account IDs, a date range, an amount range,
 * a status and the Qydm and Qymc fields. All row values are kept as strings, so any date or amount
 * parsing is left to callers.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

/**
 * 查询分发签约授权日志
 * 
 */
public class AuthLogsRes extends BaseData {

	/**
	 * An int, so it reads 0 when never set, which cannot be told apart from a real count of zero.
	 */
	private int TotalValidCount;

	/**
	 * Null when never set, not an empty list.
	 */
	private List<AuthLogsEntity> AuthLogs;

	public int getTotalValidCount() {
		return TotalValidCount;
	}

	/**
	 * The field name starts with a capital letter, so the lower-case parameter does not shadow it
	 * and no this. is needed; the nested setters rely on the same difference.
	 */
	public void setTotalValidCount(int totalValidCount) {
		TotalValidCount = totalValidCount;
	}

	public List<AuthLogsEntity> getAuthLogs() {
		return AuthLogs;
	}

	public void setAuthLogs(List<AuthLogsEntity> authLogs) {
		AuthLogs = authLogs;
	}

	/**
	 * Static nested, so rows can be created without an AuthLogsRes instance.
	 */
	public static class AuthLogsEntity {
		private String SetFlag;

		private String AThirdLogNo;

		private String ThirdCustId;

		private String CustAcctId;

		private String StartDate;

		private String EndDate;

		private String CustName;

		private String FrontLogNo;

		private String Status;

		private String Qydm;

		private String Qymc;

		private String StartAmount;

		private String EndAmount;

		public String getAThirdLogNo() {
			return AThirdLogNo;
		}

		public void setAThirdLogNo(String aThirdLogNo) {
			AThirdLogNo = aThirdLogNo;
		}

		public String getCustAcctId() {
			return CustAcctId;
		}

		public void setCustAcctId(String custAcctId) {
			CustAcctId = custAcctId;
		}

		public String getCustName() {
			return CustName;
		}

		public void setCustName(String custName) {
			CustName = custName;
		}

		public String getEndAmount() {
			return EndAmount;
		}

		public void setEndAmount(String endAmount) {
			EndAmount = endAmount;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String endDate) {
			EndDate = endDate;
		}

		public String getFrontLogNo() {
			return FrontLogNo;
		}

		public void setFrontLogNo(String frontLogNo) {
			FrontLogNo = frontLogNo;
		}

		public String getQydm() {
			return Qydm;
		}

		public void setQydm(String qydm) {
			Qydm = qydm;
		}

		public String getQymc() {
			return Qymc;
		}

		public void setQymc(String qymc) {
			Qymc = qymc;
		}

		public String getSetFlag() {
			return SetFlag;
		}

		public void setSetFlag(String setFlag) {
			SetFlag = setFlag;
		}

		public String getStartAmount() {
			return StartAmount;
		}

		public void setStartAmount(String startAmount) {
			StartAmount = startAmount;
		}

		public String getStartDate() {
			return StartDate;
		}

		public void setStartDate(String startDate) {
			StartDate = startDate;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}

		public String getThirdCustId() {
			return ThirdCustId;
		}

		public void setThirdCustId(String thirdCustId) {
			ThirdCustId = thirdCustId;
		}
	}
}
