/*
 * Carries one work-detail row of a project: the trade and its code, planned and actual headcount,
 * work dates, amounts, and many enrollment, invitation, leader, log, delay and pay-adjustment
 * fields. Flags and states are kept as free-form Strings and numbers as boxed Integer or Double,
 * so any of them may be null. No setter validates or derives anything, so callers must keep
 * related fields consistent themselves. The class only stores state, apart from a toString that
 * reports a subset of the fields.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.Date;

/**
 * 工作细则表 代表每个人负责的工作
 * 
 */
public class ProjectDetails extends BaseBean {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7130243391020080936L;

	// 详情编号
	private String projectDetailsId;
	// 工种
	private String workerTypeName;
	// 工种类型代码
	private String workTypeCode;
	// 用工人数
	private Integer workerNum;
	// 实际用工数
	private Integer actualNum;
	// 用户编号
	private String workerId;
	// 工作开始日期
	private Date workStartDate;
	// 工作结束日期
	private Date workEndDate;
	// 禁用/解绑标识
	private String validFlag;
	// 项目的总的费用
	private Double totalAmount;
	// 一个工人赚的工资
	private Double workerAmount;
	// 详情说明
	private String detailContent;
	// 是否完成工作计划 0 未完成 1 已完成（老板完成项目）
	private String isFinishWorkPlan;
	// 项目编号
	private String projectId;
	// 项目报名编号
	private String projectEnrollId;
	// 报名状态名称
	private String enrollStateName;
	// 报名状态显示文字
	private String enrollStateText2;
	// 当前报名项目的工人是否正在上班 start 工作中 stop 没去上班
	private String enrollState;
	// 当前工人是否允许接取邀请
	private String promptState;
	// 是否录用
	private String isEmploy;
	// 交今日工作日志
	private String isLog4Today;
	// 是否是指派负责人
	private String isWorkPlanLeader;
	// 使用队伍
	private String useTeam;
	// 负责人编号
	private String workPlanLeaderId;

	// 延期标志 0 未延期 1 已延期
	private String isDelay;

	// 邀请队伍
	private String InvitationTeam;

	/**
	 * 组长确认工资
	 */
	// 状态 0 未确认 1 提前确定 2 发工资
	private String enrollNum;
	// 调整金额
	private Double modifyPay;
	// 调整时间
	private Date modifyPayTime;

	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this bean's adjustment
	 * time as well.
	 */
	public Date getModifyPayTime() {
		return modifyPayTime;
	}

	public void setModifyPayTime(Date modifyPayTime) {
		this.modifyPayTime = modifyPayTime;
	}

	/**
	 * Boxed Double; unboxing it in arithmetic throws NullPointerException when no adjustment has
	 * been set.
	 */
	public Double getModifyPay() {
		return modifyPay;
	}

	public void setModifyPay(Double modifyPay) {
		this.modifyPay = modifyPay;
	}

	/**
	 * Reads the field spelled with a capital I, which differs from the usual camel case of the
	 * other fields.
	 */
	public String getInvitationTeam() {
		return InvitationTeam;
	}

	/**
	 * The parameter name differs in case from the field, so the assignment needs no this qualifier
	 * and still targets the field.
	 */
	public void setInvitationTeam(String invitationTeam) {
		InvitationTeam = invitationTeam;
	}

	public String getIsDelay() {
		return isDelay;
	}

	public void setIsDelay(String isDelay) {
		this.isDelay = isDelay;
	}

	/**
	 * Despite the name, this is a String status code, not a numeric count.
	 */
	public String getEnrollNum() {
		return enrollNum;
	}

	public void setEnrollNum(String enrollNum) {
		this.enrollNum = enrollNum;
	}

	public String getWorkPlanLeaderId() {
		return workPlanLeaderId;
	}

	public void setWorkPlanLeaderId(String workPlanLeaderId) {
		this.workPlanLeaderId = workPlanLeaderId;
	}

	/**
	 * Stored as an arbitrary String; nothing here restricts it to a yes/no value.
	 */
	public String getIsWorkPlanLeader() {
		return isWorkPlanLeader;
	}

	public void setIsWorkPlanLeader(String isWorkPlanLeader) {
		this.isWorkPlanLeader = isWorkPlanLeader;
	}

	public String getUseTeam() {
		return useTeam;
	}

	public void setUseTeam(String useTeam) {
		this.useTeam = useTeam;
	}

	public String getIsLog4Today() {
		return isLog4Today;
	}

	public void setIsLog4Today(String isLog4Today) {
		this.isLog4Today = isLog4Today;
	}

	public String getIsEmploy() {
		return isEmploy;
	}

	public void setIsEmploy(String isEmploy) {
		this.isEmploy = isEmploy;
	}

	public String getPromptState() {
		return promptState;
	}

	public void setPromptState(String promptState) {
		this.promptState = promptState;
	}

	public String getEnrollState() {
		return enrollState;
	}

	public void setEnrollState(String enrollState) {
		this.enrollState = enrollState;
	}

	public String getEnrollStateText2() {
		return enrollStateText2;
	}

	public void setEnrollStateText2(String enrollStateText2) {
		this.enrollStateText2 = enrollStateText2;
	}

	public String getEnrollStateName() {
		return enrollStateName;
	}

	public void setEnrollStateName(String enrollStateName) {
		this.enrollStateName = enrollStateName;
	}

	public String getProjectEnrollId() {
		return projectEnrollId;
	}

	public void setProjectEnrollId(String projectEnrollId) {
		this.projectEnrollId = projectEnrollId;
	}

	public String getProjectDetailsId() {
		return projectDetailsId;
	}

	public void setProjectDetailsId(String projectDetailsId) {
		this.projectDetailsId = projectDetailsId;
	}

	public String getWorkerTypeName() {
		return workerTypeName;
	}

	public void setWorkerTypeName(String workerTypeName) {
		this.workerTypeName = workerTypeName;
	}

	public String getWorkTypeCode() {
		return workTypeCode;
	}

	public void setWorkTypeCode(String workTypeCode) {
		this.workTypeCode = workTypeCode;
	}

	/**
	 * Hands out the same mutable Date instance that is stored, so no defensive copy protects the
	 * start date.
	 */
	public Date getWorkStartDate() {
		return workStartDate;
	}

	public void setWorkStartDate(Date workStartDate) {
		this.workStartDate = workStartDate;
	}

	/**
	 * No check ensures the end date falls on or after the start date.
	 */
	public Date getWorkEndDate() {
		return workEndDate;
	}

	public void setWorkEndDate(Date workEndDate) {
		this.workEndDate = workEndDate;
	}

	/**
	 * Boxed Integer that may be null; comparing it with workerNum through unboxing throws
	 * NullPointerException when either is unset.
	 */
	public Integer getActualNum() {
		return actualNum;
	}

	public void setActualNum(Integer actualNum) {
		this.actualNum = actualNum;
	}

	public Integer getWorkerNum() {
		return workerNum;
	}

	public void setWorkerNum(Integer workerNum) {
		this.workerNum = workerNum;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	/**
	 * Nothing here keeps totalAmount in step with workerAmount times any headcount; both are set
	 * independently.
	 */
	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Double getWorkerAmount() {
		return workerAmount;
	}

	public void setWorkerAmount(Double workerAmount) {
		this.workerAmount = workerAmount;
	}

	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Kept as a String, so comparisons must use equals against the code values described on the
	 * field.
	 */
	public String getIsFinishWorkPlan() {
		return isFinishWorkPlan;
	}

	public void setIsFinishWorkPlan(String isFinishWorkPlan) {
		this.isFinishWorkPlan = isFinishWorkPlan;
	}

	/**
	 * Lists 13 fields (trade, counts, worker, dates, flag, amounts, content, finish flag, project)
	 * and omits the ids, enrollment, leader, delay, invitation and pay-adjustment fields; null
	 * values print as the text null.
	 */
	@Override
	public String toString() {
		return "ProjectDetails [workerTypeName=" + workerTypeName + ", workTypeCode=" + workTypeCode + ", workerNum="
				+ workerNum + ", actualNum=" + actualNum + ", workerId=" + workerId + ", workStartDate="
				+ workStartDate + ", workEndDate=" + workEndDate + ", validFlag=" + validFlag + ", totalAmount="
				+ totalAmount + ", workerAmount=" + workerAmount + ", detailContent=" + detailContent
				+ ", isFinishWorkPlan=" + isFinishWorkPlan + ", projectId=" + projectId + "]";
	}

}
