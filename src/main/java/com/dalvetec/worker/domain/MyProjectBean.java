/*
 * One row of the task list, with texts and flags coded as strings. It carries projectId in
 * addition to the id it inherits.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 我的任务列表中的一个任务
 */
public class MyProjectBean extends BaseBean {
	/**
	 * projectId names the task and is stored apart from the id inherited from BaseBean.
	 */
	private String projectId;
	private String projectNo;
	private String projectTitle;
	private String projectContent;
	/**
	 * Codes are strings, so compare them as text: "2".equals(getProjectType()) picks out a team
	 * task.
	 */
	private String projectType; // 2：团队任务
	private String enrollStateText2; // 报名状态
	private String priorityType; // 优先级
	/**
	 * Likewise "1".equals(getUseBusi()) is the enterprise case, and every other value, null
	 * included, falls through.
	 */
	private String useBusi; // 1：企业发布

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getProjectTitle() {
		return projectTitle;
	}

	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}

	public String getProjectContent() {
		return projectContent;
	}

	public void setProjectContent(String projectContent) {
		this.projectContent = projectContent;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getEnrollStateText2() {
		return enrollStateText2;
	}

	public void setEnrollStateText2(String enrollStateText2) {
		this.enrollStateText2 = enrollStateText2;
	}

	public String getPriorityType() {
		return priorityType;
	}

	public void setPriorityType(String priorityType) {
		this.priorityType = priorityType;
	}

	public String getUseBusi() {
		return useBusi;
	}

	public void setUseBusi(String useBusi) {
		this.useBusi = useBusi;
	}
}
