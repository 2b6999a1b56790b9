/*
 * Describes one co-worker as shown to a worker: avatar host and path, name, sex, level and level
 * name, contribution, experience, rating, state, trade name and code, daily pay and character.
 * Every value is a String with a plain getter and setter, so numbers such as the rating or pay
 * arrive as text and are not checked here.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * @Description:工伴 实体类
 */
public class PartnerBean extends BaseBean {

	/**
	 * Fixed so serialized instances still read back as long as it is unchanged; changing it breaks
	 * reading older serialized data.
	 */
	private static final long serialVersionUID = -6217806692895978911L;
	/**
	 * 工人头像主机地址
	 */
	private String headHost;
	/**
	 * 工人头像路径
	 */
	private String headPath;
	/**
	 * 工人姓名
	 */
	private String reallyName;
	/**
	 * 工人性别(1:男0:女)
	 */
	private String sex;
	/**
	 * 工人等级
	 */
	private String workerLevel;
	/**
	 * 贡献度
	 */
	private String workerContribution;
	/**
	 * 履历
	 */
	private String workerExperience;
	/**
	 * 综合评价 好评率
	 */
	private String goodCommentRate;
	/**
	 * 工人状态
	 */
	private String workerState;
	/**
	 * 工人类别名
	 */
	private String workTypeName;
	/**
	 * 工人工种编码
	 */
	private String workTypeCode;
	/**
	 * 日薪（外出劳务报酬）
	 */
	private String daySalary;
	/**
	 * 工人等级名称
	 */
	private String workerLevelName;

	/**
	 * 工人性格
	 */
	private String characters;

	/**
	 * Set separately from workerLevel; changing one does not update the other.
	 */
	public String getWorkerLevelName() {
		return workerLevelName;
	}

	public void setWorkerLevelName(String workerLevelName) {
		this.workerLevelName = workerLevelName;
	}

	public String getWorkTypeName() {
		return workTypeName;
	}

	public void setWorkTypeName(String workTypeName) {
		this.workTypeName = workTypeName;
	}

	public String getWorkerState() {
		return workerState;
	}

	public void setWorkerState(String workerState) {
		this.workerState = workerState;
	}

	public String getReallyName() {
		return reallyName;
	}

	public void setReallyName(String reallyName) {
		this.reallyName = reallyName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWorkerLevel() {
		return workerLevel;
	}

	public void setWorkerLevel(String workerLevel) {
		this.workerLevel = workerLevel;
	}

	public String getWorkerContribution() {
		return workerContribution;
	}

	public void setWorkerContribution(String workerContribution) {
		this.workerContribution = workerContribution;
	}

	public String getWorkerExperience() {
		return workerExperience;
	}

	public void setWorkerExperience(String workerExperience) {
		this.workerExperience = workerExperience;
	}

	/**
	 * Text, not a number; no percent or decimal format is enforced here.
	 */
	public String getGoodCommentRate() {
		return goodCommentRate;
	}

	public void setGoodCommentRate(String goodCommentRate) {
		this.goodCommentRate = goodCommentRate;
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
	 * Reads the daySalary field. Under JavaBeans naming this getter forms a read-only property
	 * externalSalary, while setDaySalary forms a write-only property daySalary, so a tool that
	 * pairs getters and setters by name sees two separate properties.
	 */
	public String getExternalSalary() {
		return daySalary;
	}

	/**
	 * Writes the same field that getExternalSalary returns.
	 */
	public void setDaySalary(String daySalary) {
		this.daySalary = daySalary;
	}

	public String getCharacters() {
		return characters;
	}

	public void setCharacters(String characters) {
		this.characters = characters;
	}

	/**
	 * @return the headHost
	 */
	public String getHeadHost() {
		return headHost;
	}

	/**
	 * @param headHost
	 *            the headHost to set
	 */
	public void setHeadHost(String headHost) {
		this.headHost = headHost;
	}

	/**
	 * @return the headPath
	 */
	public String getHeadPath() {
		return headPath;
	}

	/**
	 * @param headPath
	 *            the headPath to set
	 */
	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

}
