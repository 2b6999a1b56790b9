package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.Date;

/**
 * @Description: 招工计划实体
 */
public class LoadPlanBean extends BaseBean {
	/**
	 * Fixed so serialized instances stay compatible when the field list changes.
	 */
	private static final long serialVersionUID = -3159427045462615825L;
	/**
	 * 邀请功能使用 是否选中
	 */
	private boolean isCheck;
	/**
	 * 工人类别编码
	 */
	private String workTypeCode;
	/**
	 * 工人类别名称
	 */
	private String workTypeName;
	/**
	 * 项目工人民工等级 2:精英工人 1:普通工人
	 */
	private String isElite;
	/**
	 * 日薪："日薪"定义为"该工人的预期外出劳务报酬"
	 */
	private Double externalSalary;
	/**
	 * 人员入场时间begin
	 */
	private Date workStartDate;
	/**
	 * 人员入场时间end
	 */
	private Date workEndDate;
	/**
	 * 延期支付时间；此时间为计划时间不是实际支付时间
	 */
	private Date latePaymentTime;
	/**
	 * 民工服务评价均值
	 */
	private Double commentScoreAvg;
	/**
	 * 项目id
	 */
	private String projectId;
	/**
	 * 头像主机地址
	 */
	private String headHost;
	/**
	 * 头像路径
	 */
	private String headPath;
	/**
	 * 工人等级
	 */
	private String workerLevel;
	/**
	 * 工人工号
	 */
	private String workerNo;
	/**
	 * 工人姓名
	 */
	private String reallyName;
	/**
	 * 项目报名id(项目状态 为己报名 必须 要提供的参数)
	 */
	private String projectEnrollId;
	/**
	 * 项目详情id
	 */
	private String projectDetailsId;
	/**
	 * 工人id
	 */
	private String workerId;
	/**
	 * 工人酬金/期望日薪
	 */
	private Double amountWorkerReward;
	/**
	 * 全部开始日期
	 */
	private Date allStartDate;
	/**
	 * 全部结束日期
	 */
	private Date allEndDate;
	/**
	 * 总金额
	 */
	private Double totalAmount;
	/**
	 * 工人总金额
	 */
	private Double workerAmount;
	/**
	 * 聘用时间
	 */
	private Date employTime;
	/**
	 * 工人等级名称
	 */
	private String workerLevelName;
	/**
	 * 项目详情邀请组队状态(招工总结使用) 0:已邀请组队 1：还未邀请组队
	 */
	private String inviteState;

	public String getWorkTypeName() {
		return workTypeName;
	}

	public void setWorkTypeName(String workTypeName) {
		this.workTypeName = workTypeName;
	}

	public String getWorkerLevelName() {
		return workerLevelName;
	}

	public String getWorkerNo() {
		return workerNo;
	}

	public void setWorkerNo(String workerNo) {
		this.workerNo = workerNo;
	}

	public String getReallyName() {
		return reallyName;
	}

	public void setReallyName(String reallyName) {
		this.reallyName = reallyName;
	}

	public String getWorkerLevel() {
		return workerLevel;
	}

	public void setWorkerLevel(String workerLevel) {
		this.workerLevel = workerLevel;
	}

	public String getHeadHost() {
		return headHost;
	}

	public void setHeadHost(String headHost) {
		this.headHost = headHost;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	/**
	 * "2" marks an elite worker and "1" an ordinary one. The values are strings, so compare them
	 * as text.
	 */
	public String getIsElite() {
		return isElite;
	}

	public void setIsElite(String isElite) {
		this.isElite = isElite;
	}

	/**
	 * The Double fields in this class may be null. Unboxing a null into a primitive double throws
	 * NullPointerException.
	 */
	public Double getCommentScoreAvg() {
		return commentScoreAvg;
	}

	public void setCommentScoreAvg(Double commentScoreAvg) {
		this.commentScoreAvg = commentScoreAvg;
	}

	public String getProjectDetailsId() {
		return projectDetailsId;
	}

	public void setProjectDetailsId(String projectDetailsId) {
		this.projectDetailsId = projectDetailsId;
	}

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

	/**
	 * The Date getters return the stored object itself, and Date is mutable. A caller that
	 * modifies the returned value changes this bean.
	 */
	public Date getWorkStartDate() {
		return workStartDate;
	}

	public void setWorkStartDate(Date workStartDate) {
		this.workStartDate = workStartDate;
	}

	public Date getWorkEndDate() {
		return workEndDate;
	}

	public void setWorkEndDate(Date workEndDate) {
		this.workEndDate = workEndDate;
	}

	/**
	 * @param workerLevelName
	 *            the workerLevelName to set
	 */
	public void setWorkerLevelName(String workerLevelName) {
		this.workerLevelName = workerLevelName;
	}

	/**
	 * @return workTypeCode
	 */
	public String getWorkTypeCode() {
		return workTypeCode;
	}

	/**
	 * @param workTypeCode
	 *            the workTypeCode to set
	 */
	public void setWorkTypeCode(String workTypeCode) {
		this.workTypeCode = workTypeCode;
	}

	/**
	 * @return the isCheck
	 */
	public boolean isCheck() {
		// Under JavaBeans naming, isCheck and setCheck expose this as property "check", not
		// "isCheck". It defaults to false until the invite selection sets it.
		return isCheck;
	}

	/**
	 * @param isCheck
	 *            the isCheck to set
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * @return allStartDate
	 */
	public Date getAllStartDate() {
		return allStartDate;
	}

	/**
	 * @param allStartDate
	 *            the allStartDate to set
	 */
	public void setAllStartDate(Date allStartDate) {
		this.allStartDate = allStartDate;
	}

	/**
	 * @return allEndDate
	 */
	public Date getAllEndDate() {
		return allEndDate;
	}

	/**
	 * @param allEndDate
	 *            the allEndDate to set
	 */
	public void setAllEndDate(Date allEndDate) {
		this.allEndDate = allEndDate;
	}

	/**
	 * @return totalAmount
	 */
	public Double getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return workerAmount
	 */
	public Double getWorkerAmount() {
		return workerAmount;
	}

	/**
	 * @param workerAmount
	 *            the workerAmount to set
	 */
	public void setWorkerAmount(Double workerAmount) {
		this.workerAmount = workerAmount;
	}

	/**
	 * @return employTime
	 */
	public Date getEmployTime() {
		return employTime;
	}

	/**
	 * @param employTime
	 *            the employTime to set
	 */
	public void setEmployTime(Date employTime) {
		this.employTime = employTime;
	}

	/**
	 * @return projectEnrollId
	 */
	public String getProjectEnrollId() {
		return projectEnrollId;
	}

	/**
	 * @param projectEnrollId
	 *            the projectEnrollId to set
	 */
	public void setProjectEnrollId(String projectEnrollId) {
		this.projectEnrollId = projectEnrollId;
	}

	/**
	 * @return projectId
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return latePaymentTime
	 */
	public Date getLatePaymentTime() {
		// This is the planned payment date and is never updated to an actual payment time here.
		return latePaymentTime;
	}

	/**
	 * @param latePaymentTime
	 *            the latePaymentTime to set
	 */
	public void setLatePaymentTime(Date latePaymentTime) {
		this.latePaymentTime = latePaymentTime;
	}

	/**
	 * Read as daySalary but written through setExternalSalary. Both names reach the same
	 * externalSalary field, so property-based mappers see a read-only "daySalary" and a write-only
	 * "externalSalary".
	 */
	public Double getDaySalary() {
		return externalSalary;
	}

	public void setExternalSalary(Double externalSalary) {
		this.externalSalary = externalSalary;
	}

	/**
	 * "0" means the team invitation was already sent, "1" that it has not been sent. Compare the
	 * strings with equals.
	 */
	public String getInviteState() {
		return inviteState;
	}

	public void setInviteState(String inviteState) {
		this.inviteState = inviteState;
	}

}
