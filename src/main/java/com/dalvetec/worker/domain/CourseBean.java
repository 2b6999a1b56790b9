/*
 * Carries one course as the server sends it, with its flags as strings and its list of surveys. It
 * holds no logic, only accessors.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.List;

/**
 * 课程
 */
public class CourseBean extends BaseBean {

	/**
	 * An explicit version id keeps Java serialization from depending on a compiler-generated
	 * value.
	 */
	private static final long serialVersionUID = 5409717326619904423L;

	/** 课程标题 */
	private String title;
	/** 课程内容 */
	private String content;
	/** 课程类型（1线下） */
	private String category;
	/** 是否热课（1是） */
	private String isHot;
	/** 是否新课（1是） */
	private String isNew;
	/** 封面图片主机 */
	private String pictureHost;
	/** 封面图片路径 */
	private String picturePath;
	/** 视频地址 */
	private String videoPath;
	/** 参加人数 */
	private String partakeNum;
	/** 课程状态 */
	private String state;
	/** 是否已报名 */
	private String isEnroll;
	/** 课程的试卷 */
	private List<SurveyBean> surveyList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Flags such as isHot and isNew are strings, so a check must compare text, for example
	 * "1".equals(getIsHot()).
	 */
	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getPictureHost() {
		return pictureHost;
	}

	public void setPictureHost(String pictureHost) {
		this.pictureHost = pictureHost;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	/**
	 * The video address is a single string, not split into host and path like the cover picture.
	 */
	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * The number of participants arrives as text and must be parsed before any arithmetic.
	 */
	public String getPartakeNum() {
		return partakeNum;
	}

	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsEnroll() {
		return isEnroll;
	}

	public void setIsEnroll(String isEnroll) {
		this.isEnroll = isEnroll;
	}

	/**
	 * The list has no default, so this returns null when the course arrived without surveys.
	 */
	public List<SurveyBean> getSurveyList() {
		return surveyList;
	}

	public void setSurveyList(List<SurveyBean> surveyList) {
		this.surveyList = surveyList;
	}
}
