/*
 * One booked period, with start and end as date text, plus the id and creation text inherited from
 * BaseBean.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 工人的一段档期（已接工的开工、完工日期，yyyy-MM-dd）
 */
public class WorkDateBean extends BaseBean {
	/**
	 * Plain strings, and nothing here checks that the start comes before the end.
	 */
	private String workStartDate;
	private String workEndDate;

	public String getWorkStartDate() {
		return workStartDate;
	}

	public void setWorkStartDate(String workStartDate) {
		this.workStartDate = workStartDate;
	}

	public String getWorkEndDate() {
		return workEndDate;
	}

	public void setWorkEndDate(String workEndDate) {
		this.workEndDate = workEndDate;
	}
}
