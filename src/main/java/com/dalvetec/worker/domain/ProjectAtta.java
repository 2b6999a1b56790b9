/*
 * Holds one project attachment record. It stores the uploaded file's original name, the server
 * host and path it was saved under, and the owning project id, all exposed through plain getters
 * and setters on top of BaseBean.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * 项目附件实体
 * 
 */
public class ProjectAtta extends BaseBean{

	/**
	 * Fixed serialization id, so serialized instances stay readable as long as the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = -8841298236513869271L;

	/**
	 * 原始文件名
	 */
	private String origName;
	/**
	 * 保存服务器名
	 */
	private String savedHost;
	/**
	 * 保存文件路径
	 */
	private String savedPath;
	/**
	 * 项目编号
	 */
	private String projectId;
	public String getOrigName() {
		return origName;
	}
	public void setOrigName(String origName) {
		this.origName = origName;
	}
	public String getSavedHost() {
		return savedHost;
	}
	public void setSavedHost(String savedHost) {
		this.savedHost = savedHost;
	}
	public String getSavedPath() {
		return savedPath;
	}
	public void setSavedPath(String savedPath) {
		this.savedPath = savedPath;
	}
	public String getProjectId() {
		return projectId;
	}
	/**
	 * Links the attachment to its project; no check is made that the id is non-null or exists.
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
