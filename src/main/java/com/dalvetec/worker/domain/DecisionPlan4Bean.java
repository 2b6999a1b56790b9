/*
 * A plain holder with no base class, so it has no id or createDate of its own and is not
 * Serializable. The worker is identified only by workerId.
 */
package com.dalvetec.worker.domain;

/**
 * 施工计划中一位工匠的安排：工匠id、酬劳、进场和出场日期（yyyy-MM-dd），提交时转成JSON
 */
public class DecisionPlan4Bean {
	private String workerId;
	/**
	 * Boxed, so an unset reward stays null rather than 0.
	 */
	private Double amountWorkerReward;
	private String workStartDate;
	private String workEndDate;

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public Double getAmountWorkerReward() {
		return amountWorkerReward;
	}

	public void setAmountWorkerReward(Double amountWorkerReward) {
		this.amountWorkerReward = amountWorkerReward;
	}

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
