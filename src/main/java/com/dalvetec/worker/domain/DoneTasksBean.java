/*
 * Records one past task with its scores, comments and comment images, stored as parsed and read
 * back through accessors. Dates come in two forms: the work dates are text, while the comment
 * times are Date objects.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 参与过的任务及其评分
 */
public class DoneTasksBean extends BaseBean {

	/**
	 * Keep this id unchanged as long as the serialized fields stay compatible.
	 */
	private static final long serialVersionUID = 7726418052394618843L;

	/** 任务单号 */
	private String projectNo;
	/** 任务名称 */
	private String projectTitle;
	/** 工种 */
	private String workerTypeName;
	/** 开始时间 */
	private String workStartDate;
	/** 结束时间 */
	private String workEndDate;
	/** 以团队参与时不为空 */
	private String useTeam;
	/** 质量评分，未评论时为空或0 */
	private Double projectQuality;
	/** 速度评分 */
	private Double projectSpeed;
	/** 工作态度评分 */
	private Double projectAttitude;
	/** 综合评分 */
	private Double commentScore;
	/** 评论内容 */
	private String commentContent;
	/** 评论时间 */
	private Date commentTime;
	/** 追加评论内容 */
	private String commentContentAppend;
	/** 追加评论时间 */
	private Date appendTime;
	/** 评论图片（2普通评论，3追加评论） */
	private List<ProjectLogAtta> logAttaSet = new ArrayList<ProjectLogAtta>();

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

	public String getWorkerTypeName() {
		return workerTypeName;
	}

	public void setWorkerTypeName(String workerTypeName) {
		this.workerTypeName = workerTypeName;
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

	public String getUseTeam() {
		return useTeam;
	}

	public void setUseTeam(String useTeam) {
		this.useTeam = useTeam;
	}

	/**
	 * The scores are boxed Doubles. Check for null before unboxing, because a task without a
	 * comment may have null here as well as 0.
	 */
	public Double getProjectQuality() {
		return projectQuality;
	}

	public void setProjectQuality(Double projectQuality) {
		this.projectQuality = projectQuality;
	}

	public Double getProjectSpeed() {
		return projectSpeed;
	}

	public void setProjectSpeed(Double projectSpeed) {
		this.projectSpeed = projectSpeed;
	}

	public Double getProjectAttitude() {
		return projectAttitude;
	}

	public void setProjectAttitude(Double projectAttitude) {
		this.projectAttitude = projectAttitude;
	}

	/**
	 * commentScore is stored on its own, and nothing here derives it from the three other scores.
	 */
	public Double getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(Double commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	/**
	 * Comment times are Date objects, unlike the String work dates, so they must be formatted
	 * before display.
	 */
	public Date getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(Date commentTime) {
		this.commentTime = commentTime;
	}

	/**
	 * The appended comment and its time stay null unless they are set.
	 */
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
	 * Starts as an empty list, so a task without images loops zero times, but setLogAttaSet can
	 * replace it with null. Both kinds of comment image share this list, so callers must filter by
	 * each entry's type.
	 */
	public List<ProjectLogAtta> getLogAttaSet() {
		return logAttaSet;
	}

	public void setLogAttaSet(List<ProjectLogAtta> logAttaSet) {
		this.logAttaSet = logAttaSet;
	}
}
