/*
 * Holds one worker log entry and the employer's rating of it: the log text, weather, temperature
 * and time, the attachment list, the project and employer it belongs to, and the score, comment,
 * follow-up comment and their times. Each field is a private value with a plain getter and setter
 * and no checks or derived values, so fields can be filled in any order and unset ones stay null.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializable is declared on top of BaseBean, so every field type, including the attachment
 * list's element type, must itself be serializable for default Java serialization to write an
 * instance out.
 */
public class LogBean extends BaseBean implements Serializable{
	/**
	 * Fixes the serialized form's version; changing it makes previously serialized instances fail
	 * to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -549594353417587795L;
	
	/**
	 * Kept as free text; no unit or format is checked here.
	 */
	private String temperature;
	/**
	 * 用户id
	 */
	private String workerId;
	/**
	 * 项目id
	 */
	private String projectId;
	/**
	 * 项目标题
	 */
	private String projectTitle;
	/**
	 * 项目雇主名字
	 */
	
	private String employerReallyName;
	/**
	 * 招工企业名称
	 */
	private String employerCompanyName;
	/**
	 * 民工评价分数
	 */
	private Double commentScore;
	/**
	 * 民工评价时间
	 */
	private Date commentTime;
	/**
	 * 工人日志附件列表
	 */
	private List<ProjectLogAtta> logAttaSet = new ArrayList<ProjectLogAtta>();
	
	
	
	
	/**
	 * 工人日志内容
	 */
	private String logContent;
	/**
	 * 工人日志天气
	 */
	private String weather;
	/**
	 * 工人日志时间
	 */
	private Date logTime;
	/**
	 * 评价内容
	 */
	private String commentContent;
	/**
	 * 评价追加内容
	 */
	private String commentContentAppend;
	
	/**
	 * 追评时间
	 */
	private Date appendTime;
	
	/**
	 * The backing field is declared below these accessors, which Java allows; it stays null until
	 * the setter runs.
	 */
	public String getCommenterId() {
		return commenterId;
	}

	public void setCommenterId(String commenterId) {
		this.commenterId = commenterId;
	}

	/**
	 * 评论者id
	 */
	private String commenterId;
	
	
	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getCommentContentAppend() {
		return commentContentAppend;
	}

	public void setCommentContentAppend(String commentContentAppend) {
		this.commentContentAppend = commentContentAppend;
	}

	public Date getAppendTime() {
		return appendTime;
	}

	public void setAppendTime(Date appendTime) {
		this.appendTime = appendTime;
	}

	/**
	 * Returns the live list itself, not a copy, so items a caller adds show up in this bean; it
	 * starts empty rather than null.
	 */
	public List<ProjectLogAtta> getLogAttaSet() {
		return logAttaSet;
	}

	/**
	 * Stores the given reference as is, so passing null replaces the initial empty list and later
	 * readers must then handle null.
	 */
	public void setLogAttaSet(List<ProjectLogAtta> logAttaSet) {
		this.logAttaSet = logAttaSet;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	
	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public Date getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(Date commentTime) {
		this.commentTime = commentTime;
	}

	/**
	 * Boxed Double: null means no score, and unboxing it into a double throws
	 * NullPointerException.
	 */
	public Double getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(Double commentScore) {
		this.commentScore = commentScore;
	}

	public String getEmployerCompanyName() {
		return employerCompanyName;
	}

	public void setEmployerCompanyName(String employerCompanyName) {
		this.employerCompanyName = employerCompanyName;
	}

	public String getEmployerReallyName() {
		return employerReallyName;
	}

	public void setEmployerReallyName(String employerReallyName) {
		this.employerReallyName = employerReallyName;
	}

	public String getProjectTitle() {
		return projectTitle;
	}

	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}
}
