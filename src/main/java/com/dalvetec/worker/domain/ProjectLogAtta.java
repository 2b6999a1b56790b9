/*
 * Holds one work-log attachment: the file's original name, the server host and path it was saved
 * under, an attachment type string, and the owning log. The log is kept as a whole LogBean object
 * instead of an id, and every accessor passes values through unchanged.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * 项目工作日志附件实体
 * 
 */
public class ProjectLogAtta extends BaseBean{

	/**
	 * Fixed serialization id for this attachment type.
	 */
	private static final long serialVersionUID = -1143359874888409179L;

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
	 * Holds the owning log as an object reference, so the setter shares the caller's LogBean
	 * instead of copying it.
	 */
	private LogBean logBean;	
	/**
	 * 项目日志类型
	 */
	private String logAttaType;

	public LogBean getLogBean() {
		return logBean;
	}

	public void setLogBean(LogBean logBean) {
		this.logBean = logBean;
	}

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

	/**
	 * Free-form String; no set of allowed types is enforced here.
	 */
	public String getLogAttaType() {
		return logAttaType;
	}

	public void setLogAttaType(String logAttaType) {
		this.logAttaType = logAttaType;
	}

}
