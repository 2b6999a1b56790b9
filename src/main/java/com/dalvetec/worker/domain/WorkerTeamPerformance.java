/*
 * Carries one team-performance entry as plain fields behind getters and setters, with no checks or
 * conversions: strings for the project name, category, scale and year, the stored photo split into
 * host and path, the temporary-upload id of a newly picked photo, and an int position. Values come
 * out exactly as they were set, so null and empty strings pass through.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 明星施工队的一条团队业绩：项目名称、获奖荣誉、年完成规模、年份和业绩照片
 */
public class WorkerTeamPerformance extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String projectName;
	private String category;
	private String scale;
	private String yearTime;
	/** 已上传的业绩照片 */
	private String headHost;
	/**
	 * headHost and headPath stay two separate strings, and nothing here joins them into one
	 * address.
	 */
	private String headPath;
	/** 新业绩照片上传到临时区域后返回的id */
	private String tempImg;
	/** 在申请页中的序号 */
	private int tpIndex;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getYearTime() {
		return yearTime;
	}

	public void setYearTime(String yearTime) {
		this.yearTime = yearTime;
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

	public String getTempImg() {
		return tempImg;
	}

	public void setTempImg(String tempImg) {
		this.tempImg = tempImg;
	}

	public int getTpIndex() {
		return tpIndex;
	}

	public void setTpIndex(int tpIndex) {
		this.tpIndex = tpIndex;
	}
}
