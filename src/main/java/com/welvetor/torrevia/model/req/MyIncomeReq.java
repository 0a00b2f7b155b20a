/*
 * Pages income records using start and pagesize strings plus a list of query conditions. The list
 * is stored as passed rather than copied, so later changes made through the caller's reference
 * show up in this request.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.QueryConditionItem;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import java.util.List;

/**
 * Request of the income lists.
 */
public class MyIncomeReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String pagesize;
	private String start;
	private List<QueryConditionItem> query_conditions;

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public List<QueryConditionItem> getQuery_conditions() {
		return query_conditions;
	}

	public void setQuery_conditions(List<QueryConditionItem> query_conditions) {
		this.query_conditions = query_conditions;
	}
}
